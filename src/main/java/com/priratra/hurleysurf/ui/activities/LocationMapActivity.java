/*
 * Shows a Google map with either one marker for a location passed in the "location" extra, centred
 * at zoom 12, or one marker for each store loaded in the background. The title comes from the
 * location's name in upper case, or "STORE LOCATIONS" when there is no extra. mData records which
 * object each marker stands for.
 */
package com.priratra.hurleysurf.ui.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.priratra.hurleysurf.domain.HurleyStore;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.ui.fragments.NiceSupportMapFragment;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationMapActivity extends BaseHurleyActivity {
    private static final String TAG = "LMA";
    private ProgressDialog mDialog;
    private LocationTuple<LocationConditions> mLocation;
    private List<HurleyStore> mStores = null;
    private HurleyStore mStore = null;

    /**
     * Values are either the LocationTuple or a HurleyStore, depending on which path added the
     * marker.
     */
    private Map<Marker, Object> mData = new HashMap<Marker, Object>();
    private GoogleMap mMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_map);

        if (getIntent().hasExtra("location")) {
            mLocation = (LocationTuple<LocationConditions>) getIntent().getSerializableExtra("location");

            // A location extra is expected to carry a name, since it is upper-cased for the title.
            setTitle(mLocation.getName().toUpperCase());
        } else {
            setTitle("STORE LOCATIONS");
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mMap = ((NiceSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        if (mLocation != null) {
            LatLng position = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            mData.put(mMap.addMarker(new MarkerOptions().position(position).title(mLocation.getName())), mLocation);
            // Zoom level 12 frames the single marker at a town-sized view.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
        } else {
            // Without a location, stores are fetched instead; the two paths never both add
            // markers.
            new LoadStoresTask().execute();
        }
    }

    /** Reads the stores in the background behind mDialog, then puts one marker on the map for each. */
    private class LoadStoresTask extends AsyncTask<Void, Void, List<HurleyStore>> {
        @Override
        protected void onPreExecute() {
            // Indeterminate dialog kept in a field, so onPostExecute can dismiss it.
            mDialog = ProgressDialog.show(LocationMapActivity.this, "", "Loading stores...", true);
        }

        @Override
        protected List<HurleyStore> doInBackground(Void... params) {
            // Runs the service call off the main thread.
            return getCwService().findAllHurleyStores();
        }

        @Override
        protected void onPostExecute(List<HurleyStore> stores) {
            mStores = stores;
            // The snippet reads address, comma, suburb, then state, for example "1 Main Rd,
            // Northside QLD".
            for (HurleyStore store : stores) {
                Marker marker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(store.getLatitude(), store.getLongitude()))
                        .title(store.getName())
                        .snippet(store.getAddress1() + ", " + store.getSuburb() + " " + store.getState()));
                mData.put(marker, store);
            }
            // Dismissed only after every marker is placed.
            mDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        AppApplicationClass.getInstance().trackScreenView("LocationMap Activity");

    }


}
