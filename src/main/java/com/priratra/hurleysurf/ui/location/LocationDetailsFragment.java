/*
 * Shows one location's conditions and plays its camera stream inline in a JW Player view. Playback
 * state moves to and from JWPlayerFullScreenActivity through that activity's static fields.
 * setLocation stores the tuple, and showLocation fills the views once mRoot exists. Clicks go to
 * the host through mListener, while a tap on the still picks a stream URL, checks the login token
 * and calls startPlayer. The nested listeners write player position, pre-roll position and
 * isAdSeen onto the fragment; onFullscreen copies these out and onResume copies them back. The
 * host must implement LocationDetailsListener before onAttach, and the still container must be
 * laid out before startPlayer can size the player.
 */
package com.priratra.hurleysurf.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.priratra.hurleysurf.domain.ApplicationState;
import com.priratra.hurleysurf.domain.JWPlayerFullScreenModeDetails;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.domain.TideEvent;
import com.priratra.hurleysurf.domain.Tides;
import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.domain.WeatherForecast;
import com.priratra.hurleysurf.domain.WindConditions;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.dto.ViewInfo;
import com.priratra.hurleysurf.player.PriraTraPJWPlayer;
import com.priratra.hurleysurf.sharedpref.SharedPreferencesManager;
import com.priratra.hurleysurf.ui.activities.JWPlayerFullScreenActivity;
import com.priratra.hurleysurf.ui.activities.LoginActivity;
import com.priratra.hurleysurf.ui.fragments.DialogFragmentWindow;
import com.priratra.hurleysurf.ui.views.ForecastGraphView;
import com.priratra.hurleysurf.ui.views.WeatherForecastView;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurf.utils.DataKey;
import com.priratra.hurleysurf.utils.FormatHelper;
import com.priratra.hurleysurf.utils.GlobalAdsClass;
import com.priratra.hurleysurfapp.R;
import com.squareup.picasso.Picasso;

import java.util.Date;

/**
 * The conditions of one location: the camera still (which plays the stream inline), the surf
 * report, swell, water, wind, tide, the surf and weather forecasts and a banner ad. It stays
 * empty until setLocation is given the loaded location.
 */
public class LocationDetailsFragment extends Fragment implements View.OnClickListener,
		VideoPlayerEvents.OnFullscreenListener {

	/**
	 * What the details screen asks of its host.
	 */
	public interface LocationDetailsListener {
		void onShowLocationMap();

		/**
		 * Called with true as the first argument when entering full screen (onFullscreen) and with
		 * false when returning (onResume).
		 */
		void setIsPlayerInFullScreenMode(JWPlayerFullScreenModeDetails jwPlayerFullScreenModeDetails);

		void onShowBeaufortScale();

		void onShowLocationWindHistory(LocationTuple<LocationConditions> location);

		void startFullScreenJWPlayer();

		void onShowLocationStream(int locationId);

		void onShowLocationLiveStream(int locationId);

		/**
		 * onStillClick asks first with isLive true for the live stream, then with false for the
		 * replay; a null or empty result means there is no stream of that kind.
		 */
		String getLocationLiveStreamURL(int locationId, boolean isLive);

		void onShowLocationReplay(int locationId);
	}

	/**
	 * The host activity, set by the cast in onAttach; every click and stream lookup goes through
	 * it.
	 */
	LocationDetailsListener mListener;
	/**
	 * Null until setLocation runs; onClick ignores every click while it is null.
	 */
	LocationTuple<LocationConditions> mLocation;
	/**
	 * Set only when the "locationId" argument is present, otherwise it stays null rather than 0.
	 */
	Integer mLocationId;
	/**
	 * Read from the arguments and handed to the full-screen activity in onFullscreen.
	 */
	ApplicationState currentBackstack;
	FormatHelper mFormatHelper;

	View mRoot;
	ViewGroup stillContainer;
	ImageView stillImage;
	JWPlayerView playerView;
	View loginButton;
	PlaylistItem playlistItem;

	/* Set by StillContainerLayoutListener once stillContainer has been laid out */
	ViewInfo viewInfo;
	/**
	 * Latest playback position from PositionListener; reset to 0 for each new stream and exchanged
	 * with the full-screen activity.
	 */
	long vidoPlayerPosition;
	/**
	 * Position within the pre-roll from AdPositionListener; 0 before an ad starts and after
	 * AdCompleteListener runs.
	 */
	long adVideoPosition;
	/**
	 * True once the pre-roll has completed; startPlayer replaces it with the value loadAndPlay
	 * returns.
	 */
	boolean isAdSeen;
	/**
	 * True when the live URL was non-empty; it picks the analytics event name in PlayListener and
	 * is passed to the full-screen player.
	 */
	boolean isLiveStreamSelected;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException at attach time if the host activity does not
		// implement LocationDetailsListener.
		mListener = (LocationDetailsListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("locationId")) {
				mLocationId = args.getInt("locationId");
			}
			currentBackstack = (ApplicationState) args.getSerializable("currentBackstack");
		}
		// Uses the device locale; the same helper formats every age and tide time in showLocation.
		mFormatHelper = new FormatHelper(getResources().getConfiguration().locale);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_location_details, container, false);
		stillContainer = (ViewGroup) mRoot.findViewById(R.id.stillContainer);
		stillImage = (ImageView) mRoot.findViewById(R.id.still);
		playerView = (JWPlayerView) mRoot.findViewById(R.id.playerView);
		loginButton = mRoot.findViewById(R.id.loginButton);

		// Records the container's measured size in viewInfo so startPlayer can give the player the
		// same size as the still.
		stillContainer.getViewTreeObserver().addOnGlobalLayoutListener(new StillContainerLayoutListener(this));
		stillImage.setOnClickListener(this);
		loginButton.setOnClickListener(new LoginClickListener(this));

		// These listeners keep positions and the ad flag on the fragment, so the values are
		// current when playback moves to full screen.
		playerView.addOnTimeListener(new PositionListener(this));
		playerView.addOnAdTimeListener(new AdPositionListener(this));
		playerView.addOnAdPlayListener(new AdPlayListener(this));
		playerView.addOnAdCompleteListener(new AdCompleteListener(this));
		playerView.addOnPlayListener(new PlayListener(this));
		playerView.addOnErrorListener(new ErrorListener(this));
		playerView.addOnFullscreenListener(this);
		// Full-screen requests from the player go to PriraTraPJWPlayer, and onFullscreen in this
		// fragment hands playback to the full-screen activity.
		playerView.setFullscreenHandler(new PriraTraPJWPlayer(getActivity(), playerView));

		mRoot.findViewById(R.id.windHistoryButton).setOnClickListener(this);
		mRoot.findViewById(R.id.beaufortButton).setOnClickListener(this);
		mRoot.findViewById(R.id.liveButton).setOnClickListener(this);
		mRoot.findViewById(R.id.replayButton).setOnClickListener(this);
		View mapButton = mRoot.findViewById(R.id.mapButton);
		mapButton.setOnClickListener(this);
		// With the action bar toggle the map is reached from there instead.
		mapButton.setVisibility(getResources().getBoolean(R.bool.map_toggle) ? View.GONE : View.VISIBLE);

		// The banner ad is loaded each time the view is created.
		GlobalAdsClass.loadAds((PublisherAdView) mRoot.findViewById(R.id.adView));

		// A location given to setLocation before the view existed is shown now.
		if (mLocation != null) {
			showLocation();
		}
		return mRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The player gets the same resume and pause calls as the fragment.
		playerView.onResume();
		// Back from the full-screen player: carry on inline from where it stopped.
		if (JWPlayerFullScreenActivity.isFromFullScreen && playlistItem != null) {
			// Clearing the flag first means a later resume does not restart playback a second
			// time.
			JWPlayerFullScreenActivity.isFromFullScreen = false;
			vidoPlayerPosition = JWPlayerFullScreenActivity.vidoPlayerPosition;
			adVideoPosition = JWPlayerFullScreenActivity.adVideoPosition;
			isAdSeen = JWPlayerFullScreenActivity.isAdSeen;
			// The first argument false tells the host that the player has left full screen.
			mListener.setIsPlayerInFullScreenMode(new JWPlayerFullScreenModeDetails(false, isLiveStreamSelected, true,
					playlistItem, vidoPlayerPosition, adVideoPosition, false));
			startPlayer();
		}
	}

	@Override
	public void onPause() {
		playerView.onPause();
		super.onPause();
	}

	/**
	 * Fills the screen with the loaded location; before the view exists it is kept until then.
	 */
	public void setLocation(LocationTuple<LocationConditions> location) {
		mLocation = location;
		// Before the view is inflated, only the tuple is stored; onCreateView shows it later.
		if (mRoot != null) {
			showLocation();
		}
	}

	/**
	 * Expects mLocation to be set and mRoot to be inflated. Each section is guarded by a null
	 * check on its data, so a missing section keeps whatever text its views already had.
	 */
	private void showLocation() {
		LocationConditions data = mLocation.getData();
		// Ages are computed in seconds: a still taken 90000 ms ago gives 90000 / 1000 = 90, which
		// is passed to asAgo.
		long now = new Date().getTime();

		if (data.getStillThumbUrl() != null) {
			Picasso.with(getActivity()).load(data.getStillThumbUrl()).into(stillImage);
		}
		if (data.getStillTimestamp() != null) {
			setText(R.id.stillAge, mFormatHelper.asAgo((now - data.getStillTimestamp().getTime()) / 1000) + " ago");
		}

		TextView outage = (TextView) mRoot.findViewById(R.id.outageText);
		// The outage banner is visible only while the data carries an outage.
		if (data.getOutage() != null) {
			outage.setText(data.getOutage().getMessage());
			outage.setVisibility(View.VISIBLE);
		} else {
			outage.setVisibility(View.GONE);
		}

		// Rating, reporter and age are filled only when report text exists.
		if (data.getSurfReport() != null) {
			setText(R.id.surfRating, data.getSurfRating() + "/10");
			setText(R.id.surfReport, data.getSurfReport());
			setText(R.id.surfReporter, data.getSurfReporter());
			if (data.getSurfReportTimestamp() != null) {
				setText(R.id.surfReportAge,
						mFormatHelper.asAgo((now - data.getSurfReportTimestamp().getTime()) / 1000) + " ago");
			}
		}
		if (data.getSwellSize() != null) {
			setText(R.id.swellSize, data.getSwellSize() + "ft");
			setText(R.id.swellDirection, data.getSwellDirection());
			// "%.0f" rounds the period to whole seconds, so 9.6 becomes "10s".
			setText(R.id.swellPeriod, String.format("%.0fs", data.getSwellPeriod()));
		}
		if (data.getWaterTemperature() != null) {
			setText(R.id.waterTemp, String.format("%.0f\u00B0", data.getWaterTemperature()));
		}

		WindConditions wind = data.getCurrentWind();
		// Gust and direction are written only when a wind speed is present.
		if (wind != null && wind.getWindSpeed() != null) {
			setText(R.id.windSpeed, wind.getWindSpeed() + "kn");
			setText(R.id.windGust, "gust " + wind.getWindGust() + "kn");
			setText(R.id.windDirection, wind.getWindDirection());
			if (wind.getAirTemperature() != null) {
				setText(R.id.airTemp, String.format("%.0f\u00B0", wind.getAirTemperature()));
			}
		}

		Tides tides = data.getTides();
		if (tides != null && tides.getTideState() != null) {
			setText(R.id.tideState, tides.getTideState().name());
			TideEvent next = tides.getNextTide();
			if (next != null) {
				// The height is rounded to one decimal, so 1.84 is shown as " 1.8m" after the
				// state name and time.
				setText(R.id.nextTide, next.getState().name() + " " + mFormatHelper.asTime(next.getTime())
						+ String.format(" %.1fm", next.getHeight()));
			}
			// The percentage is a fraction: 0.634 * 100 = 63.4, which rounds to 63 and is shown as
			// "63%".
			setText(R.id.tidePercentage, Math.round(tides.getTidePercentage() * 100) + "%");
		}

		// The icon is looked up by name at runtime, so each precis value must match a drawable
		// named "ic_weather_" plus that value.
		if (data.getCurrentPrecis() != null) {
			((ImageView) mRoot.findViewById(R.id.todayPrecisIcon)).setImageResource(getResources().getIdentifier(
					"ic_weather_" + data.getCurrentPrecis(), "drawable", getActivity().getPackageName()));
		}

		((ForecastGraphView) mRoot.findViewById(R.id.forecastGraph)).setData(data.getSurfForecast());

		LinearLayout days = (LinearLayout) mRoot.findViewById(R.id.weatherForecast);
		// Removing the old day views keeps a second call to showLocation from duplicating them.
		days.removeAllViews();
		for (WeatherForecast day : data.getWeatherForecast()) {
			WeatherForecastView view = new WeatherForecastView(getActivity());
			view.setWeatherForecast(day);
			// Width 0 with weight 1 splits the row width equally among the days.
			days.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * The id must name a TextView inside mRoot.
	 */
	private void setText(int id, String text) {
		((TextView) mRoot.findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		if (mLocation == null) {
			// Nothing loaded yet
			return;
		}
		int id = mLocation.getId();
		switch (v.getId()) {
			case R.id.windHistoryButton:
				mListener.onShowLocationWindHistory(mLocation);
				break;
			case R.id.mapButton:
				mListener.onShowLocationMap();
				break;
			case R.id.beaufortButton:
				mListener.onShowBeaufortScale();
				break;
			case R.id.liveButton:
				// A free location opens the live-stream screen; any other location opens the
				// stream screen.
				if (mLocation.getData().isFree()) {
					mListener.onShowLocationLiveStream(id);
				} else {
					mListener.onShowLocationStream(id);
				}
				break;
			case R.id.replayButton:
				mListener.onShowLocationReplay(id);
				break;
			// Tapping the still plays inline instead of opening a new screen.
			case R.id.still:
				onStillClick(id);
				break;
		}
	}

	/**
	 * Plays the live stream (the replay when there is none) in place of the still.
	 */
	void onStillClick(int id) {
		// Example: an empty live URL sets isLiveStreamSelected to false and the replay URL is
		// tried; if that is empty too, nothing happens.
		String stream = mListener.getLocationLiveStreamURL(id, true);
		isLiveStreamSelected = stream != null && stream.length() != 0;
		if (!isLiveStreamSelected) {
			stream = mListener.getLocationLiveStreamURL(id, false);
		}
		if (stream == null || stream.length() == 0) {
			return;
		}
		// A paid location with no stored user token shows the login button instead of playing. A
		// missing token reads as "" and so counts as no token.
		if (!mLocation.getData().isFree()
				&& SharedPreferencesManager.getStringPreference(DataKey.USER_TOKEN, "").length() == 0) {
			loginButton.setVisibility(View.VISIBLE);
			return;
		}
		// With permanent_nav the stream plays in a dialog, and the inline player state is left
		// unchanged.
		if (getResources().getBoolean(R.bool.permanent_nav)) {
			DialogFragmentWindow.newInstance(stream).show(getFragmentManager(), "player");
			return;
		}
		// A new stream starts from position 0 with the pre-roll not yet seen.
		playlistItem = PriraTraPJWPlayer.createPlaylistItem(getActivity(), stream);
		vidoPlayerPosition = 0;
		adVideoPosition = 0;
		isAdSeen = false;
		startPlayer();
	}

	/**
	 * Loads playlistItem into the inline player sized to the still, keeping the resume rules of
	 * the full-screen player (no second pre-roll once it was seen).
	 */
	private void startPlayer() {
		// When viewInfo is null (no layout yet) or its width is 0, the player keeps the size from
		// the layout file.
		if (viewInfo != null && viewInfo.getWidth() > 0) {
			ViewGroup.LayoutParams params = playerView.getLayoutParams();
			params.width = viewInfo.getWidth();
			params.height = viewInfo.getHeight();
			playerView.setLayoutParams(params);
		}
		loginButton.setVisibility(View.GONE);
		playerView.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the still's space, so the container keeps its measured
		// size.
		stillImage.setVisibility(View.INVISIBLE);
		isAdSeen = PriraTraPJWPlayer.loadAndPlay(playerView, playlistItem, isAdSeen, adVideoPosition,
				vidoPlayerPosition);
	}

	/**
	 * Going full screen hands the inline state to the full-screen player.
	 */
	@Override
	public void onFullscreen(boolean fullscreen) {
		// Leaving full screen, and any full-screen event with no stream loaded, are ignored here.
		if (!fullscreen || playlistItem == null) {
			return;
		}
		playerView.onPause();
		// The inline player is taken out of full screen and paused, so only the full-screen
		// activity plays.
		playerView.setFullscreen(false, false);
		// These statics are how state reaches JWPlayerFullScreenActivity; onResume reads them back
		// only when isFromFullScreen is true.
		JWPlayerFullScreenActivity.playItem = playlistItem;
		JWPlayerFullScreenActivity.vidoPlayerPosition = vidoPlayerPosition;
		JWPlayerFullScreenActivity.adVideoPosition = adVideoPosition;
		JWPlayerFullScreenActivity.isAdSeen = isAdSeen;
		JWPlayerFullScreenActivity.isLiveStreamSelected = isLiveStreamSelected;
		JWPlayerFullScreenActivity.currentBackstack = currentBackstack;
		// onResume restarts inline playback only if this flag is true by the time the fragment
		// resumes.
		JWPlayerFullScreenActivity.isFromFullScreen = false;
		// The last argument is true while a pre-roll is part way through: adVideoPosition 5 gives
		// true, 0 gives false.
		mListener.setIsPlayerInFullScreenMode(new JWPlayerFullScreenModeDetails(true, isLiveStreamSelected, true,
				playlistItem, vidoPlayerPosition, adVideoPosition, adVideoPosition > 0));
		mListener.startFullScreenJWPlayer();
	}

	/**
	 * Runs after layout to record the still container's size in viewInfo, which startPlayer uses
	 * to size the player.
	 */
	static class StillContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final LocationDetailsFragment fragment;

		StillContainerLayoutListener(LocationDetailsFragment fragment) {
			this.fragment = fragment;
		}

		public void onGlobalLayout() {
			// viewInfo becomes non-null before its sizes are set, but both sizes are set in this
			// same call.
			this.fragment.viewInfo = new ViewInfo();
			// Unregistering on the first call makes this run only once. Measured sizes are valid only
			// after a layout pass, which is why they are read here.
			this.fragment.stillContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			int width = this.fragment.stillContainer.getMeasuredWidth();
			int height = this.fragment.stillContainer.getMeasuredHeight();
			this.fragment.viewInfo.setHeight(height);
			this.fragment.viewInfo.setWidth(width);
		}
	}

	static class PositionListener implements VideoPlayerEvents.OnTimeListener {
		final LocationDetailsFragment fragment;

		PositionListener(LocationDetailsFragment fragment) {
			this.fragment = fragment;
		}

		public void onTime(long position, long duration) {
			// Called repeatedly during playback; only the latest position is kept on the fragment.
			this.fragment.vidoPlayerPosition = position;
		}
	}

	static class AdPositionListener implements AdvertisingEvents.OnAdTimeListenerV2 {
		final LocationDetailsFragment fragment;

		AdPositionListener(LocationDetailsFragment fragment) {
			this.fragment = fragment;
		}

		public void onAdTime(AdTimeEvent event) {
			// Tracks progress through the pre-roll; the ad-complete listener resets this to zero.
			this.fragment.adVideoPosition = event.getPosition();
		}
	}

	static class AdPlayListener implements AdvertisingEvents.OnAdPlayListenerV2 {
		final LocationDetailsFragment fragment;

		AdPlayListener(LocationDetailsFragment fragment) {
			this.fragment = fragment;
		}

		public void onAdPlay(AdPlayEvent adPlayEvent) {
			String is_subscriber = "NO";
			// Only a stored member type equal to Plus, ignoring case, counts as a subscriber. A missing
			// type reads as empty and logs NO.
			if (SharedPreferencesManager.getStringPreference("type", "").equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
				is_subscriber = "YES";
			}
			// Logged when the pre-roll starts, as a request; the impression is logged separately on
			// completion.
			AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_pre_roll_request",is_subscriber);
		}
	}

	/**
	 * Marks the pre-roll as finished, so a resumed or full-screen player does not show it again.
	 */
	static class AdCompleteListener implements AdvertisingEvents.OnAdCompleteListenerV2 {
		final LocationDetailsFragment fragment;

		AdCompleteListener(LocationDetailsFragment fragment) {
			this.fragment = fragment;
		}

		public void onAdComplete(AdCompleteEvent adCompleteEvent) {
			// The zero position and the isAdSeen flag record that the pre-roll finished. The impression
			// event is logged only here, never on ad play.
			this.fragment.adVideoPosition = 0L;
			this.fragment.isAdSeen = true;
			String is_subscriber = "NO";
			if (SharedPreferencesManager.getStringPreference("type", "").equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
				is_subscriber = "YES";
			}
			AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_pre_roll_impression",is_subscriber);
		}
	}

	static class PlayListener implements VideoPlayerEvents.OnPlayListener {
		final LocationDetailsFragment fragment;

		PlayListener(LocationDetailsFragment fragment) {
			this.fragment = fragment;
		}

		public void onPlay(PlayerState newState) {
			String is_subscriber = "NO";
			if (SharedPreferencesManager.getStringPreference("type", "").equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
				is_subscriber = "YES";
			}
			// One play callback serves both live and replay playback, and isLiveStreamSelected picks the
			// event name. Subscriber status is derived the same way as in the ad listeners.
			if (this.fragment.isLiveStreamSelected)
				AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_play", is_subscriber);
			else
				AppApplicationClass.getInstance().manageFirebaseEventLog("replay_cam_play", is_subscriber);
		}
	}

	static class ErrorListener implements VideoPlayerEvents.OnErrorListenerV2 {
		final LocationDetailsFragment fragment;

		ErrorListener(LocationDetailsFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Errors reach this listener but change no fragment state.
		 */
		public void onError(ErrorEvent errorEvent) {}
	}

	/**
	 * Opens LoginActivity from the button that onStillClick shows for paid locations when there is
	 * no token.
	 */
	static class LoginClickListener implements View.OnClickListener {
		final LocationDetailsFragment fragment;

		LoginClickListener(LocationDetailsFragment fragment) {
			this.fragment = fragment;
		}

		public void onClick(View v) {
			// getActivity() must be non-null here, so the fragment has to be attached when clicked.
			Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
			this.fragment.startActivity(intent);
		}
	}
}
