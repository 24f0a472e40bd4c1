/*
 * Checks the map screen in its two modes. With no extra, it places one marker for each store the
 * activity's service returns, in the same order, each titled with the store name. With a location
 * extra, it shows only that location's marker, centres the camera on it and uses the upper-cased
 * name as the title.
 */
package com.priratra.hurleysurf.ui.activities;

import static com.priratra.hurleysurf.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.priratra.hurleysurf.domain.HurleyStore;
import com.priratra.hurleysurf.domain.Location;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.ui.fragments.NiceSupportMapFragment;
import com.priratra.hurleysurfapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationMapActivityTest {

    /**
     * Reaches the map through the fragment in R.id.map; the cast fails if that slot holds another
     * fragment type.
     */
    private static GoogleMap mapOf(LocationMapActivity a) {
        return ((NiceSupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void storeMapHasOneMarkerPerValidStoreRow() throws Exception {
        LocationMapActivity a = Robolectric.buildActivity(LocationMapActivity.class).setup().get();
        GoogleMap map = mapOf(a);
        // The condition handed to await is that at least one marker exists, since a count taken
        // earlier could be zero.
        await(() -> !map.getMarkers().isEmpty());

        List<HurleyStore> stores = a.getCwService().findAllHurleyStores();
        int rows = 0;
        // Counts every line of the asset, header included, so the total can be compared with the
        // store count.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("hurley.csv"), "utf-8"))) {
            while (r.readLine() != null) rows++;
        }
        // The asset's header row and rows without coordinates get no marker.
        assertTrue(stores.size() < rows);
        assertEquals(stores.size(), map.getMarkers().size());
        // Marker i must match store i, so markers are expected in the service's list order.
        for (int i = 0; i < stores.size(); i++) {
            Marker m = map.getMarkers().get(i);
            assertEquals(stores.get(i).getName(), m.getTitle());
            assertEquals(new LatLng(stores.get(i).getLatitude(), stores.get(i).getLongitude()), m.getPosition());
        }
        assertEquals("STORE LOCATIONS", a.getTitle().toString());
    }

    @Test
    public void locationExtraShowsThatLocationsMarker() {
        Location l = new Location();
        l.setName("Bells Beach");
        l.setLatitude(-38.37);
        l.setLongitude(144.28);
        // The tuple's conditions part is null, so only the location's name and coordinates feed
        // the screen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationMapActivity.class)
                .putExtra("location", new LocationTuple<LocationConditions>(l, null));
        LocationMapActivity a = Robolectric.buildActivity(LocationMapActivity.class, i).setup().get();

        GoogleMap map = mapOf(a);
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(-38.37, 144.28), map.getMarkers().get(0).getPosition());
        // The camera target must equal the marker position exactly; both come from -38.37, 144.28.
        assertEquals(new LatLng(-38.37, 144.28), map.getCameraTarget());
        assertEquals("BELLS BEACH", a.getTitle().toString());
    }
}
