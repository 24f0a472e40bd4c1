package com.priratra.hurleysurf.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.priratra.hurleysurf.domain.HurleyStore;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationMapActivity extends BaseHurleyActivity {
    private static final String TAG = "LMA";
    private ProgressDialog mDialog;
    private LocationTuple<LocationConditions> mLocation;
    private List<HurleyStore> mStores = null;
    private HurleyStore mStore = null;

    private Map<Marker, Object> mData = new HashMap<Marker, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_map);

        // The title comes from the passed location, upper-cased. Without that extra, the store
        // list title is used.
        if (getIntent().hasExtra("location")) {
            mLocation = (LocationTuple<LocationConditions>) getIntent().getSerializableExtra("location");

            setTitle(mLocation.getName().toUpperCase());
        } else {
            setTitle("STORE LOCATIONS");
        }


        // Shows the up arrow. The activity has no handler for it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();

        AppApplicationClass.getInstance().trackScreenView("LocationMap Activity");

    }


}
