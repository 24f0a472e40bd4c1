/*
 * Decides at launch whether to show the info pages, using a flag in the default shared
 * preferences. If the flag is already set, it starts MainActivity and finishes itself. Otherwise
 * it sets the flag, hides the action bar and pages through three info fragments.
 */
package com.priratra.hurleysurf.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.priratra.hurleysurf.ui.fragments.FirstInfoFragment;
import com.priratra.hurleysurf.ui.fragments.SecondInfoFragment;
import com.priratra.hurleysurf.ui.fragments.ThirdInfoFragment;
import com.priratra.hurleysurfapp.R;

/**
 * The launcher: shows the three info pages on the first start, else goes straight on to the main
 * screen.
 */
public class InfoPagesActivity extends BaseHurleyActivity {

	/**
	 * Stored in the default preferences, not in "hurley_prefs", so
	 * SharedPreferencesManager.deleteAll leaves it set.
	 */
	static final String PREF_INFO_SHOWN = "info_pages_shown";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A non-null savedInstanceState means the activity is being recreated while the pages show
		// (after a rotation, say); the flag is already true by then, and this check keeps the
		// pages on screen instead of jumping to the main screen.
		if (savedInstanceState == null && prefs.getBoolean(PREF_INFO_SHOWN, false)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		// Set before the pages appear, so leaving partway still skips them on the next start.
		prefs.edit().putBoolean(PREF_INFO_SHOWN, true).commit();

		getSupportActionBar().hide();
		setContentView(R.layout.activity_info_pages);
		ViewPager pager = (ViewPager) findViewById(R.id.infoPager);
		pager.setAdapter(new InfoPagesAdapter(getSupportFragmentManager()));
	}

	private static class InfoPagesAdapter extends FragmentPagerAdapter {

		InfoPagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives the first page and 1 the second; default covers 2, and getCount
			// keeps positions in 0 to 2.
			switch (position) {
				case 0:
					return new FirstInfoFragment();
				case 1:
					return new SecondInfoFragment();
				default:
					return new ThirdInfoFragment();
			}
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
}
