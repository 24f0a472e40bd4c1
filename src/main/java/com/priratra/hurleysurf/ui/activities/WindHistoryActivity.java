/*
 * Shows the wind history graph for one location passed in through the launching intent. onCreate
 * reads that location, titles the screen with its name, builds the tracking view name and hands
 * the wind history to the graph view. The home button closes the screen, and each resume logs a
 * screen view.
 */
package com.priratra.hurleysurf.ui.activities;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.ui.views.WindGraphView;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;

public class WindHistoryActivity extends BaseHurleyActivity {
	private LocationTuple<LocationConditions> mData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wind_history);
		setTitle("WIND HISTORY");

		// The caller must store a LocationTuple of LocationConditions under "location". The cast
		// is unchecked, and if the extra is missing, mData is null and the next line throws.
		mData = (LocationTuple<LocationConditions>) getIntent()
				.getSerializableExtra("location");

		setSubtitle(" - " + mData.getName());
		// Builds the inherited view name from the location id, so id 42 gives
		// "/LOCATION/42/WINDHISTORY".
		mViewName = "/LOCATION/" + mData.getId() + "/WINDHISTORY";

		WindGraphView windGraphView = (WindGraphView) findViewById(R.id.windGraph);
		windGraphView.setData(mData.getData().getWindHistory());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home or up item just closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AppApplicationClass.getInstance().trackScreenView("Wind History");
	}
}
