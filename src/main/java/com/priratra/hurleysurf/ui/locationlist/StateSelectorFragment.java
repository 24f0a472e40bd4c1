/*
 * Shows each state with its number of locations, taken from MainService and sorted by state name
 * through a TreeMap. updateStates refills two lists in the same order, mStates with names and
 * mRows with labels, so a tapped row's position indexes its state name. A content observer is
 * registered from onResume to onPause and refreshes the counts whenever the locations change.
 */
package com.priratra.hurleysurf.ui.locationlist;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.hurleysurf.provider.CWContract;
import com.priratra.hurleysurf.services.MainService;
import com.priratra.hurleysurfapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists the states with their location counts; a tap hands the state to the host activity, an
 * {@link IStateSelectedListener}.
 */
public class StateSelectorFragment extends Fragment {

	public interface IStateSelectedListener {
		public void onStateSelected(String state);
	}

	/**
	 * Same order and length as mRows; the item click reads the state name from here at the row's
	 * position.
	 */
	private final List<String> mStates = new ArrayList<String>();
	/**
	 * Display labels backing the ArrayAdapter, such as "East (12)".
	 */
	private final List<String> mRows = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private ContentObserver mObserver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the location list layout with the title and thumbnail toggle hidden.
		View view = inflater.inflate(R.layout.fragment_location_list, container, false);
		view.findViewById(R.id.listTitle).setVisibility(View.GONE);
		view.findViewById(R.id.thumbsToggle).setVisibility(View.GONE);

		ListView list = (ListView) view.findViewById(R.id.locationList);
		TextView empty = (TextView) view.findViewById(R.id.listEmpty);
		empty.setText(R.string.list_empty);
		list.setEmptyView(empty);

		mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_state_row, R.id.stateName, mRows);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener((parent, v, position, id) ->
				((IStateSelectedListener) getActivity()).onStateSelected(mStates.get(position)));
		updateStates();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mObserver = new ChangeObserver(new Handler());
		getActivity().getContentResolver().registerContentObserver(CWContract.Locations.CONTENT_URI, true, mObserver);
		// Changes made while no observer listened (a sync ending while paused) are read now
		updateStates();
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
	}

	void updateStates() {
		// Skips the reload when the fragment is detached, since MainService needs the activity.
		if (getActivity() == null) {
			return;
		}
		// TreeMap orders the names naturally: counts {North=3, East=12} give rows "East (12)" then
		// "North (3)".
		Map<String, Integer> counts = new TreeMap<String, Integer>(new MainService(getActivity()).getLocationCountByState());
		mStates.clear();
		mRows.clear();
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			mStates.add(entry.getKey());
			mRows.add(entry.getKey() + " (" + entry.getValue() + ")");
		}
		mAdapter.notifyDataSetChanged();
	}

	/* Reloads the states when the locations change */
	private class ChangeObserver extends ContentObserver {
		ChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateStates();
		}
	}
}
