package com.priratra.hurleysurf.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.priratra.hurleysurf.AppException;
import com.priratra.hurleysurf.domain.ApplicationState;
import com.priratra.hurleysurf.domain.JWPlayerFullScreenModeDetails;
import com.priratra.hurleysurf.domain.Location;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.ui.location.LocationDetailsFragment;
import com.priratra.hurleysurf.ui.locationlist.LocationListFragment;
import com.priratra.hurleysurf.ui.locationlist.LocationListMode;
import com.priratra.hurleysurf.ui.locationlist.OnLocationSelectionListener;
import com.priratra.hurleysurf.ui.locationlist.StateSelectorFragment;
import com.priratra.hurleysurf.ui.locationmap.LocationMapFragment;
import com.priratra.hurleysurf.ui.slidingmenu.DefaultSlidingMenuActions;
import com.priratra.hurleysurf.ui.slidingmenu.ISlidingMenuActions;
import com.priratra.hurleysurf.ui.slidingmenu.SlidingMenuFragment;
import com.priratra.hurleysurfapp.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The app implements a browser-like navigation for viewing locations and
 * location details.
 *
 * ApplicationState implements the equivalent of a stack holding what the
 * application is currently displaying. It is saved with the instance state,
 * so the navigation can be restored when the activity is recreated.
 *
 * The navigation is shown with one of two menu styles, a sliding menu or a
 * drawer. On screens with permanent navigation the location list stays
 * visible beside the content area.
 *
 * This class is responsible for driving the appropriate UI functionality,
 * leaving the MenuManager to implement the user interaction.
 *
 * The ApplicationState is manipulated and maintained with this single activity.
 */
@Instrumented
public class MainActivity extends BaseHurleySlidingActivity implements
		OnLocationSelectionListener, ISlidingMenuActions, StateSelectorFragment.IStateSelectedListener,
		LocationDetailsFragment.LocationDetailsListener {

	private static final String TAG = "MainActivity";

	private static final String BUNDLE_NAVIGATION_MODE = "nav-mode";
	private static final String BUNDLE_STATE_VIEW = "nav-state";
	private static final String BUNDLE_LOCATION_ID = "locationId";
	private static final String BUNDLE_THUMBS_VIEW = "nav-thumbs";
	private static final String FRAGMENT_LOCATION = "location-details";
	private static final String FRAGMENT_LOCATION_MAP = "location-map";
	private static final int REQUEST_LOCATION_PERMISSION = 1;

	private boolean mPermanentNav = false;
	private MenuStyle mMenuStyle = MenuStyle.Sliding;
	/* Allow view toggle between graphs and map */
	private boolean mMapToggle = false;

	private View mContentPlaceholder = null;

	private int mMenuFrame, mNavigationFrame;

	/*
	 * Maintain a stack of what the user has navigated, instead of storing the
	 * state of each component. This means that any screen can be restored on
	 * a configuration change.
	 * 
	 * Refer to ApplicationState for how this "Stack" works.
	 */
	private ApplicationState backstack;

	/*
	 * The last location loaded, together with its conditions.
	 */
	LocationTuple<LocationConditions> mLocation;
	private AsyncTask<Integer, Void, Boolean> mLoadLocationTask;
	/* A load that onStop cancelled while it ran, to start again in onStart */
	private boolean mReloadOnStart;
	/* The dialog shown while the login check for a stream runs */
	private ProgressDialog mStreamDialog;

	private MenuItem mFavourite, mMapToggleIcon;

	private ISlidingMenuActions mDefaultSlidingMenuActions;

	/* Near me asks for the location permission once each time it is chosen or restored */
	private boolean mLocationPermissionAsked = false;

	/**
	 * The up button behaves like the back button.
	 */
	public MainActivity() {
		// The up button calls onBackPressed, so up and back step through the same backstack.
		this.onUpClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				MainActivity.this.onBackPressed();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        // Lock the orientation to the current rotation
        try {
            // Only ROTATION_90 and ROTATION_180 lock the orientation, to landscape and portrait
            // respectively; any other rotation leaves the requested orientation as it was.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getOrientation();
            switch(rotation) {
                case Surface.ROTATION_90:
                    //set landscape
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    //set portrait
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        } catch (Resources.NotFoundException e) {

        }

		// These resource values choose the layout mode, so they must be read before the navigation
		// frame and menu style are set up below. MenuStyle.valueOf throws IllegalArgumentException
		// unless the string exactly matches a constant name.
		mPermanentNav = getResources().getBoolean(R.bool.permanent_nav);
		mMenuStyle = MenuStyle.valueOf(getResources().getString(R.string.menu));
		mMapToggle = getResources().getBoolean(R.bool.map_toggle);

		mDefaultSlidingMenuActions = new DefaultSlidingMenuActions(this);

		// Can we restore the backstate if one is available?
		if (savedInstanceState != null && savedInstanceState.containsKey("backstack")) {
			// A saved backstack takes priority. The full-screen player's copy is used only when
			// nothing was saved and isFromFullScreen is set.
			backstack = (ApplicationState) savedInstanceState.getSerializable("backstack");
		} else if (backstack == null && JWPlayerFullScreenActivity.isFromFullScreen) {
			// If backstack is null and we are coming back from full screen player
			// then we restore its state
			backstack = JWPlayerFullScreenActivity.currentBackstack;
		} else {
			// No then start fresh, default to favourites, unless there aren't any - then all
			// locations
			if (getCwService().hasFavourites()) {
				backstack = new ApplicationState(LocationListMode.Favourites, null, null, false, false);
			} else {
				backstack = new ApplicationState(LocationListMode.States, null, null, false, false);
			}
		}

		// With permanent navigation the list has its own frame and the content
		// area shows a placeholder until a location is selected.
		if (mPermanentNav) {
			// With permanent navigation the list has its own frame. Otherwise the list and the
			// location share content_area, and getShowingList decides which one occupies it.
			mNavigationFrame = R.id.navigation_frame;
			mContentPlaceholder = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.content_placeholder, null);

			TextView contentText = (TextView) mContentPlaceholder.findViewById(R.id.contentText);
			contentText.setTypeface(fonts.getFontFace("FuturaICG.ttf"));
		} else {
			mNavigationFrame = R.id.content_area;
		}

		// Set the menu function based on the sliding menu style
		if (mMenuStyle == MenuStyle.Sliding) {
			enableSlidingMenu();
		} else if (mMenuStyle == MenuStyle.Drawer) {
			enableDrawerMenu();
		}

		// The menu fragment is replaced on every create, including recreation after a
		// configuration change.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuFragment()).commit();

		// Both calls rebuild their fragments from the backstack alone, so the same calls serve a
		// fresh start and a restore.
		updateNavigationMode();
		updateContentArea();

		// Started last: the sync disables every location while it runs, so hasFavourites above
		// must not overlap it.
		new SyncTask().execute();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// cancel(true) interrupts the load, and a cancelled AsyncTask never runs onPostExecute, so
		// no fragment is updated after the activity stops. A load still running then starts again
		// in onStart.
		if (mLoadLocationTask != null){
			mReloadOnStart = mLoadLocationTask.getStatus() == AsyncTask.Status.RUNNING;
			mLoadLocationTask.cancel(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mReloadOnStart) {
			mReloadOnStart = false;
			updateContentArea();
		}
	}

	/**
	 * When the user presses the back button, the menu is closed if it is
	 * showing.
	 * <p>
	 * Otherwise the backstack goes back one step; when there is nothing left
	 * to go back to, the activity is finished.
	 */
	@Override
	public void onBackPressed() {
		if (mMenuManager.isShowing()) {
			mMenuManager.hideMenu();
		} else {
			// back() returns false when there is nothing left to go back to. finish() does not
			// return early, so the UI below is still refreshed from the backstack.
			if (!backstack.back()) {
				finish();
			}
			/*
			 * If the backstack has changed what the current content should be,
			 * then update the UI.
			 */
			updateContentArea();
			updateNavigationMode();

			// This rebuilds the options menu, so the favourite and map items appear only while a
			// location is shown.
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Shows the placeholder or the location content for the current backstack
	 * state, and loads the location data when the location has changed.
	 */
	private void updateContentArea() {
		// Only update if the content area isn't taken by the list
		if (mPermanentNav || !backstack.getShowingList()) {
			// Does anything even need showing yet?
			if (mContentPlaceholder != null && backstack.getLocationId() == null) {
				// Display the placeholder for want of nothing more important
				// to display

				// Drop what we had before, in case this is a configuration
				// change
				Fragment oldFrag = getSupportFragmentManager().findFragmentById(R.id.content_area);
				if (oldFrag != null) {
					getSupportFragmentManager().beginTransaction().remove(oldFrag).commit();
				}
				((ViewGroup) findViewById(R.id.content_area)).removeAllViews();
				((ViewGroup) findViewById(R.id.content_area)).addView(mContentPlaceholder);

			} else if (backstack.getLocationId() != null) {

				// Example: mLocation holds id 12 and the backstack points at 12. No reload is
				// started, and the new fragment gets the cached tuple immediately. If the
				// backstack points at 15, the fragment starts empty and waits for the load.
				boolean refreshData = false;

				/*
				 * mLocation represents the last object fetched.
				 * 
				 * When we are not loading a different location, then we don't
				 * require the load step and can immediately update the
				 * fragments with data.
				 */
				if (mLocation == null || !backstack.getLocationId().equals(mLocation.getId())) {
					refreshData = true;
				}

				// Show the map view or the details view
				if (backstack.getMapView()) {
					Fragment content = new LocationMapFragment();
					Bundle b = new Bundle();
					b.putInt(BUNDLE_LOCATION_ID, backstack.getLocationId());
					content.setArguments(b);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_area, content, FRAGMENT_LOCATION_MAP).commit();

					/*
					 * When the location hasn't changed, reuse the loaded data
					 * instead of reloading it
					 */
					if (!refreshData) {
						((LocationMapFragment) content).setLocation(mLocation);
					}

				} else {
					Fragment content = new LocationDetailsFragment();
					Bundle b = new Bundle();
					b.putInt(BUNDLE_LOCATION_ID, backstack.getLocationId());
					// The details fragment also receives the whole backstack, serialized under
					// "currentBackstack".
					b.putSerializable("currentBackstack", backstack);
					content.setArguments(b);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_area, content, FRAGMENT_LOCATION).commit();
					/* See above for explanation */
					if (!refreshData) {
						((LocationDetailsFragment) content).setLocation(mLocation);
					}
				}

				if (mContentPlaceholder != null) {
					mContentPlaceholder.setVisibility(View.GONE);
				}

				// Showing a location always closes the menu.
				mMenuManager.hideMenu();

				// Fetch the data again
				if (mLoadLocationTask != null) {
					// Any earlier load is cancelled before a new task replaces it, so its
					// onPostExecute does not deliver data into the new fragment.
					mLoadLocationTask.cancel(true);
				}

				// A task is created on every call but started only when refreshData is true;
				// otherwise it is never executed.
				mLoadLocationTask = new AsyncTask<Integer, Void, Boolean>() {
					// Kept here until onPostExecute, so a cancelled load never replaces mLocation.
					private LocationTuple<LocationConditions> mLoaded;

					protected Boolean doInBackground(Integer... params) {
						boolean success = true;

						try {

							mLoaded = getCwService().findLocationWeather(params[0]);
						} catch (AppException e) {
							success = false;
						}

						return success;
					}

					protected void onPostExecute(Boolean result) {
						// If the result of the execution was successful, let
						// the clients know!
						if (result) {
							mLocation = mLoaded;
						}
						if (result && mLocation != null) {

							updateFavourite();

							// The result goes to whichever fragment is in content_area when the
							// load ends, because the user may have toggled between map and details
							// in the meantime.
							Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_area);
							if (current instanceof LocationDetailsFragment) {
								((LocationDetailsFragment) current).setLocation(mLocation);
							} else if (current instanceof LocationMapFragment) {
								((LocationMapFragment) current).setLocation(mLocation);
							}
						}
					}
				};

				if (refreshData) {
					this.mLoadLocationTask.execute(backstack.getLocationId());
				}
			}

			// updateUi runs here only when the content area branch was entered.
			updateUi();
		}
	}

	/**
	 * Shows the state selector or the location list for the current
	 * navigation mode, either in the permanent navigation frame or in the
	 * content area.
	 */
	private void updateNavigationMode() {
		// Only show if permanent nav, or non-permanent nav and currently showing list
		if (mPermanentNav || (!mPermanentNav && backstack.getShowingList())) {
			
			// States mode shows the state selector instead of a location list.
			if (LocationListMode.States.equals(backstack.getNavigationMode())) {
				
				getSupportFragmentManager().beginTransaction().replace(mNavigationFrame,
						new StateSelectorFragment())
						.commit();
				
				this.setTitle(getResources().getString(R.string.title_all_locations));
				
			} else {
				
				// The navigation frame shows the location list when we restore
				// or the user navigates.
				Fragment content = new LocationListFragment();
				Bundle b = new Bundle();
				// The list shows its own title only with permanent navigation, where the action
				// bar title stays empty until a location is chosen.
				b.putBoolean("show-title", mPermanentNav);
				b.putBoolean("show-thumbs", backstack.getThumbsView());
				b.putString("mode", backstack.getNavigationMode().name());
				b.putString("state", backstack.getState());

				if (backstack.getLocationId() != null) {
					b.putInt("location", backstack.getLocationId());
				}
				content.setArguments(b);
	
				getSupportFragmentManager().beginTransaction().replace(mNavigationFrame, content).commit();
	
				if (LocationListMode.NearMe.equals(backstack.getNavigationMode())) {
					this.setTitle(getResources().getString(R.string.title_nearme));
					requestLocationPermission();
				} else if (LocationListMode.Favourites.equals(backstack.getNavigationMode())) {
					this.setTitle(getResources().getString(R.string.title_favourites));
				} else if (LocationListMode.State.equals(backstack.getNavigationMode())) {
					// getState must be non-null in State mode. The updateUi call at the end may
					// replace this title.
					this.setTitle(this.backstack.getState().toUpperCase(getResources().getConfiguration().locale));
				}
			}			
		}		
		// updateUi runs whether or not the list was rebuilt, and it sets the final title and
		// button.
		updateUi();
	}

	/**
	 * updateUi - updates the title and control action buttons based on the state
	 * of the backstack.
	 */
	private void updateUi() {
		// Nothing is selected yet and we are in permanent nav
		if (mPermanentNav && backstack.getLocationId() == null) {
			// An empty title and the menu button are shown until a location is chosen.
			setTitle("");
			showMenuButton();
		}
		// We are in non - permanent nav and the list is showing
		else if (!mPermanentNav && backstack.getShowingList()) {
			if (backstack.getNavigationMode() == LocationListMode.Favourites) {
				setTitle(this.getResources().getString(R.string.title_favourites));
			} else if (backstack.getNavigationMode() == LocationListMode.NearMe) {
				setTitle(this.getResources().getString(R.string.title_nearme));
			} else if (backstack.getNavigationMode() == LocationListMode.State) {
				setTitle(backstack.getState());
			} else if (backstack.getNavigationMode() == LocationListMode.States) {
				setTitle(this.getResources().getString(R.string.title_all_locations));
			}

			showMenuButton();

		} else if (backstack.getLocationId() != null) {

			try {
				Location location;
				// This lookup runs on the UI thread. If it throws AppException, the title keeps
				// its previous value.
				location = getCwService().findLocationById(backstack.getLocationId());
				setTitle(location.getName().toUpperCase(getResources().getConfiguration().locale));
			} catch (AppException e) {
				e.printStackTrace();
			}

			// We are showing information now on a particular location
			if (mPermanentNav) {
				showMenuButton();
			} else {
				// Single mode location details
				showUpButton();
			}
		} else {
			// Nothing known to show
			setTitle("UNKNOWN");
		}
	}

	/*
	 * Store the current backstack, so the navigation can be restored when the
	 * activity is recreated.
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This key must match the one read back in onCreate.
		outState.putSerializable("backstack", backstack);
	}

	@Override
	public void onLocationSelection(Location location) {

		// Selecting a location keeps the current navigation mode. updateContentArea decides
		// whether the data must be reloaded.
		backstack.setLocationId(location.getId());

		// Content update might swap to a new screen!
		updateContentArea();
		// The favourite and map items appear now that a location is shown.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onFavourites() {
		// Changing the navigation mode rebuilds only the list; the content area is left untouched.
		backstack.setNavigationMode(LocationListMode.Favourites);

		updateNavigationMode();
		mMenuManager.hideMenu();
	}

	/**
	 * Asks for the location that Near me needs, unless it is allowed or was asked for already.
	 * Android 12 ignores a request for the precise location alone, so the approximate one is asked
	 * with it; either is enough for the list.
	 */
	private void requestLocationPermission() {
		if (!mLocationPermissionAsked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			mLocationPermissionAsked = true;
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION_PERMISSION);
		}
	}

	/**
	 * An allowed location rebuilds the Near me list, which then finds the locations around it. A
	 * refusal leaves the list saying the location is not known.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_LOCATION_PERMISSION) {
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_GRANTED) {
					updateNavigationMode();
					return;
				}
			}
		}
	}

	@Override
	public void onNearMe() {
		mLocationPermissionAsked = false;
		backstack.setNavigationMode(LocationListMode.NearMe);
		updateNavigationMode();
		mMenuManager.hideMenu();
	}

	@Override
	public void onAllLocations() {
		backstack.setNavigationMode(LocationListMode.States);

		updateNavigationMode();
		mMenuManager.hideMenu();
	}

	@Override
	public void onLiveStreaming() {
		// Live streaming goes through the login page
		Intent login = new Intent(this, LoginActivity.class);
		// Live streaming from the menu always opens the login page, whether or not the user is
		// already logged in.
		startActivity(login);
	}

	@Override
	public void onShopHurley() {
		mDefaultSlidingMenuActions.onShopHurley();
	}

	@Override
	public void onHurleyBlog() {
		mDefaultSlidingMenuActions.onHurleyBlog();
	}

	@Override
	public void onStoreLocations() {
		mDefaultSlidingMenuActions.onStoreLocations();
	}

	@Override
	public void onSettings() {
		mDefaultSlidingMenuActions.onSettings();
	}

	@Override
	public void onFollowUs() {
		mDefaultSlidingMenuActions.onFollowUs();
	}

	@Override
	public void onTellAFriend() {
		mDefaultSlidingMenuActions.onTellAFriend();
	}

	@Override
	public void onStateSelected(String state){

		backstack.setState(state);
		// The state is set before the mode, so the State list reads the new state when it is
		// built.
		backstack.setNavigationMode(LocationListMode.State);
		updateNavigationMode();
		mMenuManager.hideMenu();
	}

	@Override
	public void onShowLocationMap() {

		// This always switches to the map view, whereas toggleMapDetailsView flips between the two
		// views.
		backstack.setMapView(true);
		updateContentArea();
	}

	@Override
	public void setIsPlayerInFullScreenMode(JWPlayerFullScreenModeDetails jwPlayerFullScreenModeDetails) {
		backstack.setJwPlayerFullScreenModeDetails(jwPlayerFullScreenModeDetails);
	}

	/**
	 * toggleMapDetailsView will alter the map view flag of the backstack before
	 * explicitly calling the updateContentArea
	 * <p>
	 * The content area then shows either the map view or the details view.
	 */
	private void toggleMapDetailsView() {

		// Toggle the view to be the alternate type
		backstack.setMapView(!backstack.getMapView());
		// This builds a fresh fragment for the new flag. The loaded data is reused because the
		// location id is unchanged.
		updateContentArea();

		// Set the menu icon, based on which view we are now
		// showing
		if (mMapToggleIcon != null) {
			if (backstack.getMapView()) {
				// The icon shows the view the toggle switches to: a bar graph while the map is
				// shown, a map while the details are shown.
				mMapToggleIcon.setIcon(R.drawable.ic_bar_graph);
			} else {
				mMapToggleIcon.setIcon(R.drawable.ic_folded_map);
			}
		}
	}

	@Override
	public void onShowBeaufortScale() {
		new AlertDialog.Builder(this).setTitle(R.string.beaufort_title)
				.setItems(R.array.beaufort_scale, null).setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public void onShowLocationWindHistory(LocationTuple<LocationConditions> location) {
		Intent i = new Intent(this, WindHistoryActivity.class);
		i.putExtra("location", location);
		startActivity(i);
	}

	@Override
	public void startFullScreenJWPlayer() {
		Intent i = new Intent(this, JWPlayerFullScreenActivity.class);
		startActivity(i);
	}

	@Override
	public void onShowLocationStream(int locationId) {
		// Perform login check first
		AsyncTask<Void, Void, UserAccount> execCheck = new AsyncTask<Void, Void, UserAccount>() {
			private ProgressDialog dlg;
			private int mLocationId;

			protected void onPreExecute() {
				this.dlg = new ProgressDialog(MainActivity.this);
				mStreamDialog = this.dlg;
				this.dlg.setTitle("Preparing stream");
				this.dlg.setMessage("Contacting the server");
				this.dlg.setCancelable(true);

				this.dlg.show();
			}

			protected UserAccount doInBackground(Void... params) {
				try {
					return getCwService().login();
				} catch (AppException e) {
					Log.e(TAG, "Error checking account for live stream", e);
					return null;
				}
			}

			protected void onPostExecute(UserAccount ua) {
				this.dlg.dismiss();

				Intent i;
				// A null account means either not logged in or a failed check; both cases open the
				// login page.
				if (ua == null) {
					i = new Intent(MainActivity.this, LoginActivity.class);
				} else {
					i = new Intent(MainActivity.this, JWPlayerFullScreenActivity.class);
					i.putExtra("isLiveStreamSelected", true);
					i.putExtra("stream", getLocationLiveStreamURL(this.mLocationId, true));
					i.putExtra("id", this.mLocationId);
				}
				startActivity(i);
			}

			// This lets the anonymous task carry the location id. It returns the task itself so
			// the call can be chained before execute.
			protected AsyncTask<Void, Void, UserAccount> setParameter(int locationId) {
				this.mLocationId = locationId;
				return this;
			}

		}.setParameter(locationId);

		execCheck.execute();
	}

	@Override
	public void onShowLocationLiveStream(int locationId) {
		Location location;
		try {
			location = getCwService().findLocationById(locationId);
		} catch (AppException e) {
			// For an unknown location nothing is opened.
			return;
		}

		String source;

		// API 14 and above stream with HLS; older versions use RTSP.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Ice Cream Sandwich and up should stream with HLS
			source = location.getHlsStreamUrl();
		} else {
			// Older Android systems stream with RTSP
			source = location.getRtspStreamUrl();
		}

		Intent i = new Intent(this, JWPlayerFullScreenActivity.class);
		i.putExtra("isLiveStreamSelected", true);
		i.putExtra("stream", source);
		i.putExtra("id", locationId);
		startActivity(i);
	}

	@Override
	public String getLocationLiveStreamURL(int locationId, boolean isLive) {
		if(isLive) {
			Location location;
			try {
				location = getCwService().findLocationById(locationId);
			} catch (AppException e) {
				// When the lookup fails the result is an empty string, never null.
				return "";
			}
			String source;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Ice cream sandwich and up should stream with HLS
				source = location.getHlsStreamUrl();
			} else {
				// Older devices stream with RTSP
				source = location.getRtspStreamUrl();
			}
			return source;
		} else {
			// For replays, the result is an empty string when there is no replay URL or the lookup
			// fails.
			String source = "";
			try {
				Location location = getCwService().findLocationById(locationId);

				if(location.getReplayUrl() != null && location.getReplayUrl().length() != 0){
					source = location.getReplayUrl();
				}

			} catch (AppException e) {
			}

			return source;
		}
	}

	/**
	 * Adds the location actions (map toggle and favourite) when a location is
	 * shown; otherwise no favourite item is available.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No location, or non-permanent navigation with the list showing: the action items are left out.
		if (backstack.getLocationId() == null || (!mPermanentNav && backstack.getShowingList())) {
			// No location is shown, so there is no favourite to toggle
			mFavourite = null;
		} else {

			if (mMapToggle) {
				getSupportMenuInflater().inflate(R.menu.map_toggle, menu);

				// Grab instance of the toggle item, to alter the
				// icon for the map/details view change
				mMapToggleIcon = menu.findItem(R.id.mapDetails);
				// The icon is chosen from the fragment currently in content_area, not from the
				// backstack flag.
				updateToggleIcon();
			}

			getSupportMenuInflater().inflate(R.menu.location, menu);
			mFavourite = menu.findItem(R.id.favourite);
			updateFavourite();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch(item.getItemId()) {
			case R.id.favourite: {
				// Until a location has finished loading, pressing favourite does nothing.
				if (mLocation != null) {
					mLocation.setFavourite(!mLocation.isFavourite());
					// The in-memory flag is flipped first, and that new value is what gets
					// persisted.
					getCwService().updateFavourite(mLocation.getId(), mLocation.isFavourite());

					updateFavourite();
				}
				break;
			}

			case R.id.mapDetails: {
				toggleMapDetailsView();
				break;
			}

			default: {
				// Any other item, such as home, goes to the superclass.
				handled = super.onOptionsItemSelected(item);
				break;
			}
		}

		return handled;
	}

	final void updateFavourite() {
		if (mLocation != null && mFavourite != null) {
			if (mLocation.isFavourite()) {
				mFavourite.setIcon(R.drawable.ic_star_on);
			} else {
				mFavourite.setIcon(R.drawable.ic_star_off);
			}
		}
	}

	/**
	 * Update the toggle icon to match the fragment shown in the content area.
	 */
	private void updateToggleIcon() {
		// Obtain the active fragment to decide which view to show in detail area
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_area);

		if (fragment instanceof LocationDetailsFragment) {
			if (mMapToggleIcon != null) {
				mMapToggleIcon.setIcon(R.drawable.ic_folded_map);
			}
		} else if (fragment instanceof LocationMapFragment) {

			if (mMapToggleIcon != null) {
				mMapToggleIcon.setIcon(R.drawable.ic_bar_graph);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The window of a login check's dialog goes with the activity.
		if (mStreamDialog != null) {
			mStreamDialog.dismiss();
		}
		super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
	}

	@Override
	public void onThumbsViewChange(boolean thumbView) {
		backstack.setThumbsView(thumbView);
	}

	@Override
	public void onShowLocationReplay(int locationId) {

		try {
			Location location = getCwService().findLocationById(locationId);
			// A replay opens only when the URL is non-empty; otherwise the call does nothing.
			if (location.getReplayUrl() != null && location.getReplayUrl().length() != 0) {

				JWPlayerFullScreenActivity.isLiveStreamSelected = false;
				Intent i = new Intent(MainActivity.this, JWPlayerFullScreenActivity.class);
				i.putExtra("stream", location.getReplayUrl());

				// So we can identify which location we were watching when we come back
				i.putExtra("id", locationId);

				MainActivity.this.startActivity(i);
			}
		} catch (AppException e) {
			// do nothing when no location.
		}

	}

	/**
	 * Refreshes the locations and their summaries from the server; the lists reload through the
	 * provider's change notifications.
	 */
	private class SyncTask extends AsyncTask<Void, Void, AppException> {
		protected AppException doInBackground(Void... params) {
			try {
				getCwService().updateSummaryData();
				return null;
			} catch (AppException e) {
				return e;
			}
		}

		protected void onPostExecute(AppException error) {
			if (error != null) {
				Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
