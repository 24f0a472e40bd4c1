package com.priratra.hurleysurf.ui.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.priratra.hurleysurf.services.MainService;
import com.priratra.hurleysurf.utils.FontHelper;

/**
 * Base of the app's activities: the fonts, the data service and the action bar subtitle.
 */
public class BaseHurleyActivity extends SherlockFragmentActivity {

	protected FontHelper fonts;

	/* The name of the view the activity shows */
	protected String mViewName;

	private MainService mCwService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fonts = new FontHelper(getAssets());
	}

	public MainService getCwService() {
		if (mCwService == null) {
			mCwService = new MainService(this);
		}
		return mCwService;
	}

	public void setSubtitle(String subtitle) {
		getSupportActionBar().setSubtitle(subtitle);
	}
}
