package com.priratra.hurleysurf.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.MenuItem;
import com.priratra.hurleysurf.ui.slidingmenu.DrawerMenu;
import com.priratra.hurleysurfapp.R;

/**
 * An activity with the navigation menu. The menu either slides over the whole window or is a
 * drawer over the content below the action bar; the action bar's home button toggles it, or goes
 * up through onUpClickListener.
 */
public class BaseHurleySlidingActivity extends BaseHurleyActivity {

	public enum MenuStyle {
		Sliding, Drawer
	}

	/* Called when home is pressed while the up button shows */
	protected View.OnClickListener onUpClickListener;

	protected DrawerMenu mMenuManager;

	private boolean mUpButton = false;

	/**
	 * The menu over the whole window; call after setContentView.
	 */
	public void enableSlidingMenu() {
		mMenuManager = createMenu();
		mMenuManager.attachToActivity(this);
	}

	/**
	 * The menu over the content below the action bar; call after setContentView.
	 */
	public void enableDrawerMenu() {
		mMenuManager = createMenu();
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			// Below the drawer's own frames, so the menu draws over the content
			mMenuManager.addView(child, mMenuManager.getChildCount() - 2, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		content.addView(mMenuManager);
	}

	private DrawerMenu createMenu() {
		DrawerMenu menu = new DrawerMenu(this);
		menu.setMenu(R.layout.menu_frame);
		float density = getResources().getDisplayMetrics().density;
		int width = getResources().getDisplayMetrics().widthPixels;
		menu.setMenuWidth(Math.min(width * 4 / 5, (int) (320 * density)));
		return menu;
	}

	/**
	 * Home toggles the menu.
	 */
	public void showMenuButton() {
		mUpButton = false;
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * Home calls onUpClickListener.
	 */
	public void showUpButton() {
		mUpButton = true;
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mUpButton) {
				if (onUpClickListener != null) {
					onUpClickListener.onClick(null);
				}
			} else if (mMenuManager != null) {
				mMenuManager.toggle();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
