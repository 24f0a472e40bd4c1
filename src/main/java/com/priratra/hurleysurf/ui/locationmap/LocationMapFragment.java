/*
 * Puts a NiceSupportMapFragment into map_container once the activity is created and shows one
 * marker for the location at zoom 12. setLocation and onActivityCreated both call showLocation,
 * which draws only when both the location and the map fragment exist, so either call order works.
 * onDestroyView removes the map fragment unless the activity is finishing.
 */
package com.priratra.hurleysurf.ui.locationmap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.ui.fragments.NiceSupportMapFragment;
import com.priratra.hurleysurfapp.R;

/**
 * Shows one location's marker on a map. The map fragment sits in this fragment's map_container
 * and goes with this fragment's view.
 */
public class LocationMapFragment extends Fragment {
	/**
	 * Tag used when the map fragment is added to the fragment manager.
	 */
	public static final String MAP_TAG = "location-map-view";

	private LocationTuple<LocationConditions> mLocation;
	private NiceSupportMapFragment mMapFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_location_map, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mMapFragment = new NiceSupportMapFragment();
		// The map fragment goes into this fragment's own fragment manager, so onDestroyView has to
		// remove it explicitly.
		getFragmentManager().beginTransaction().replace(R.id.map_container, mMapFragment, MAP_TAG).commit();
		showLocation();
	}

	@Override
	public void onDestroyView() {
		if (mMapFragment != null && !getActivity().isFinishing()) {
			// commitAllowingStateLoss lets the removal go through even if the activity has already
			// saved its state.
			getFragmentManager().beginTransaction().remove(mMapFragment).commitAllowingStateLoss();
			mMapFragment = null;
		}
		super.onDestroyView();
	}

	public void setLocation(LocationTuple<LocationConditions> location) {
		mLocation = location;
		showLocation();
	}

	private void showLocation() {
		// Returns quietly until both the location and the map fragment exist.
		if (mLocation == null || mMapFragment == null) {
			return;
		}
		GoogleMap map = mMapFragment.getMap();
		LatLng position = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
		// Clearing first leaves only the current location's marker on the map.
		map.clear();
		map.addMarker(new MarkerOptions().position(position).title(mLocation.getName()));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
	}
}
