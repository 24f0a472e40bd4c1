/*
 * Builds the location rows for one list mode from all summaries returned by MainService and keeps
 * the remembered location checked. updateListContents clears and refills mItems, the list the
 * adapter was built with, then notifies the adapter. Favourites keeps flagged items, State keeps
 * exact state matches, NearMe keeps items within NEAR_ME_METRES of the newest last-known fix
 * sorted nearest first, and any other mode keeps everything. A content observer is registered from
 * onResume to onPause and refreshes the list on every change. Row taps and thumbnail toggles go to
 * the host activity, which is cast to OnLocationSelectionListener.
 */
package com.priratra.hurleysurf.ui.locationlist;

import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.hurleysurf.domain.ConditionsSummary;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.provider.CWContract;
import com.priratra.hurleysurf.services.MainService;
import com.priratra.hurleysurf.utils.FontHelper;
import com.priratra.hurleysurfapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the locations of one mode (favourites, a state, or those near the device) and hands a
 * tapped location to the host activity, an {@link OnLocationSelectionListener}.
 * <p>
 * Arguments: show-title, show-thumbs, mode, state and location (the row shown selected).
 */
public class LocationListFragment extends Fragment {

	/* NearMe lists the locations within this distance of the device */
	static final float NEAR_ME_METRES = 100000f;

	/**
	 * Set from the "mode" argument, defaulting to Favourites when the argument is absent.
	 */
	private LocationListMode mMode;
	private String mState;
	/**
	 * Id of the row to show checked; set from the "location" argument and from each tap. It may
	 * name a location that is not in the current list.
	 */
	private Integer mSelectedId;
	private boolean mThumbs;

	private ListView mList;
	private TextView mEmpty;
	private Button mThumbsToggle;
	private LocationListAdapter mAdapter;
	/**
	 * Refilled in place by updateListContents and passed to the adapter at creation; onRowClick
	 * indexes it by row position.
	 */
	private List<LocationTuple<ConditionsSummary>> mItems = new ArrayList<LocationTuple<ConditionsSummary>>();

	/* Reloads the list when the locations change */
	LocationsObserver mObserver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		// LocationListMode.valueOf throws IllegalArgumentException if the "mode" argument is not a
		// constant name.
		mMode = LocationListMode.valueOf(args.getString("mode", LocationListMode.Favourites.name()));
		mState = args.getString("state");
		mThumbs = args.getBoolean("show-thumbs", false);
		// An absent key gives null, so no row is checked, rather than id 0.
		mSelectedId = args.containsKey("location") ? args.getInt("location") : null;

		View view = inflater.inflate(R.layout.fragment_location_list, container, false);
		FontHelper fonts = new FontHelper(getActivity().getAssets());

		TextView title = (TextView) view.findViewById(R.id.listTitle);
		if (args.getBoolean("show-title", false)) {
			title.setText(getTitle());
			fonts.setFontface(title, FontHelper.FONT_FUTURAICG_BOLD);
		} else {
			title.setVisibility(View.GONE);
		}

		mEmpty = (TextView) view.findViewById(R.id.listEmpty);
		fonts.setFontface(mEmpty, FontHelper.FONT_FUTURAICG);
		mList = (ListView) view.findViewById(R.id.locationList);
		mList.setEmptyView(mEmpty);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setOnItemClickListener((parent, v, position, id) -> onRowClick(position));

		mThumbsToggle = (Button) view.findViewById(R.id.thumbsToggle);
		mThumbsToggle.setOnClickListener(v -> toggleThumbs());
		updateToggleText();

		mAdapter = new LocationListAdapter(getActivity(), mItems, mThumbs);
		mList.setAdapter(mAdapter);
		// The first fill happens here; onResume loads the list again after it registers the
		// observer.
		updateListContents();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mObserver = new LocationsObserver(this, new Handler());
		getActivity().getContentResolver().registerContentObserver(CWContract.Locations.CONTENT_URI, true, mObserver);
		// Changes made while no observer listened (a sync ending while paused) are read now
		updateListContents();
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
	}

	private String getTitle() {
		if (mMode == LocationListMode.NearMe) {
			return getResources().getString(R.string.title_nearme);
		} else if (mMode == LocationListMode.State) {
			// The state name is upper-cased in the device locale; a null state gives an empty
			// title.
			return mState == null ? "" : mState.toUpperCase(getResources().getConfiguration().locale);
		} else if (mMode == LocationListMode.States) {
			return getResources().getString(R.string.title_all_locations);
		}
		return getResources().getString(R.string.title_favourites);
	}

	/**
	 * Reloads the rows of the current mode from the local data.
	 */
	void updateListContents() {
		// Observer callbacks can arrive after the fragment is detached; returning here avoids
		// building MainService with a null context.
		if (getActivity() == null) {
			return;
		}
		List<LocationTuple<ConditionsSummary>> all = new MainService(getActivity()).findAllLocationSummaries();
		mItems.clear();
		// This is the default empty message; Favourites and NearMe replace it with their own.
		mEmpty.setText(R.string.list_empty);

		if (mMode == LocationListMode.Favourites) {
			for (LocationTuple<ConditionsSummary> item : all) {
				if (item.isFavourite()) {
					mItems.add(item);
				}
			}
			mEmpty.setText(R.string.list_empty_favourites);
		} else if (mMode == LocationListMode.State) {
			for (LocationTuple<ConditionsSummary> item : all) {
				// The match is exact and case-sensitive, and items with a null state never match.
				if (item.getState() != null && item.getState().equals(mState)) {
					mItems.add(item);
				}
			}
		} else if (mMode == LocationListMode.NearMe) {
			android.location.Location here = findLastKnownLocation();
			// With no fix from any provider the list stays empty and shows the no-fix message.
			if (here == null) {
				mEmpty.setText(R.string.list_no_fix);
			} else {
				mEmpty.setText(R.string.list_empty_nearme);
				final Map<LocationTuple<ConditionsSummary>, Float> distances = new HashMap<LocationTuple<ConditionsSummary>, Float>();
				// distanceBetween writes the distance in metres to result[0], so one array is
				// reused for every item.
				float[] result = new float[1];
				for (LocationTuple<ConditionsSummary> item : all) {
					android.location.Location.distanceBetween(here.getLatitude(), here.getLongitude(),
							item.getLatitude(), item.getLongitude(), result);
					// The bound is inclusive: an item 99 km away is listed and one 100.5 km away
					// is not.
					if (result[0] <= NEAR_ME_METRES) {
						distances.put(item, result[0]);
						mItems.add(item);
					}
				}
				// Sorts nearest first using the distances computed above.
				Collections.sort(mItems, (a, b) -> Float.compare(distances.get(a), distances.get(b)));
			}
		} else {
			// States mode, and any mode not named above, shows every location.
			mItems.addAll(all);
		}

		mAdapter.notifyDataSetChanged();
		// Positions change after a reload, so the check is cleared and set again. If the selected
		// id is not listed, findLocation returns a negative value and no row is checked.
		mList.clearChoices();
		if (mSelectedId != null) {
			int position = mAdapter.findLocation(mSelectedId);
			if (position >= 0) {
				mList.setItemChecked(position, true);
			}
		}
	}

	/**
	 * The most recent fix any provider has, or null.
	 */
	private android.location.Location findLastKnownLocation() {
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		android.location.Location best = null;
		for (String provider : lm.getAllProviders()) {
			try {
				android.location.Location fix = lm.getLastKnownLocation(provider);
				// Keeps the fix with the newest time across providers: a network fix 1 minute old
				// beats a GPS fix 10 minutes old.
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			} catch (SecurityException e) {
				// No permission for this provider
			}
		}
		return best;
	}

	private void onRowClick(int position) {
		LocationTuple<ConditionsSummary> item = mItems.get(position);
		// Remembered so the same location stays checked after later reloads and toggles.
		mSelectedId = item.getId();
		((OnLocationSelectionListener) getActivity()).onLocationSelection(item);
	}

	private void toggleThumbs() {
		mThumbs = !mThumbs;
		mAdapter.setThumbs(mThumbs);
		// A new adapter drops the recycled rows, so every row is inflated again in the new style
		mList.setAdapter(mAdapter);
		if (mSelectedId != null && mAdapter.findLocation(mSelectedId) >= 0) {
			mList.setItemChecked(mAdapter.findLocation(mSelectedId), true);
		}
		updateToggleText();
		((OnLocationSelectionListener) getActivity()).onThumbsViewChange(mThumbs);
	}

	private void updateToggleText() {
		mThumbsToggle.setText(mThumbs ? R.string.list_view_rows : R.string.list_view_tiles);
	}

	/**
	 * Holds the fragment and reloads it on every notification, including self changes, while
	 * registered.
	 */
	static class LocationsObserver extends ContentObserver {
		final LocationListFragment fragment;

		LocationsObserver(LocationListFragment fragment, Handler handler) {
			super(handler);
			this.fragment = fragment;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Every change notification, including self changes, triggers a full list refresh.
			this.fragment.updateListContents();
		}
	}
}
