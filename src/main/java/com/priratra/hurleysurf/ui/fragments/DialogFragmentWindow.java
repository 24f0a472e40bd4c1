/*
 * Plays one stream in a dialog window whose content position, ad position and ad-seen flag live in
 * static fields. The four listeners added in onCreateView write those fields while playback runs.
 * The next onCreateView hands them to loadAndPlay, which returns the ad flag to keep. Going
 * fullscreen closes the window.
 */
package com.priratra.hurleysurf.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.priratra.hurleysurf.player.PriraTraPJWPlayer;
import com.priratra.hurleysurfapp.R;

/**
 * The video player in a window over the location details (tablets). The positions and the ad flag
 * are static, so a reopened window resumes where the last one stopped, without a second pre-roll.
 */
public class DialogFragmentWindow extends DialogFragment {

	private static final String ARG_STREAM = "stream";

	public static long vidoPlayerPosition;
	public static long adVideoPosition;
	public static boolean isAdSeen;

	JWPlayerView playerView;

	/**
	 * Use this rather than the constructor, because onCreateView reads the stream from the
	 * arguments set here.
	 */
	public static DialogFragmentWindow newInstance(String stream) {
		DialogFragmentWindow dialog = new DialogFragmentWindow();
		Bundle args = new Bundle();
		args.putString(ARG_STREAM, stream);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window shows the player alone, with no title band above it
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_window, container, false);
		playerView = (JWPlayerView) view.findViewById(R.id.playerView);
		playerView.addOnFullscreenListener(new DismissOnFullscreenListener(this));
		playerView.addOnTimeListener(new PositionListener(this));
		playerView.addOnAdTimeListener(new AdPositionListener(this));
		playerView.addOnAdCompleteListener(new AdCompleteListener(this));

		PlaylistItem item = PriraTraPJWPlayer.createPlaylistItem(getActivity(), getArguments().getString(ARG_STREAM));
		// The saved ad and content positions are passed in, and the flag is replaced by
		// loadAndPlay's result. AdCompleteListener can still set it true later.
		isAdSeen = PriraTraPJWPlayer.loadAndPlay(playerView, item, isAdSeen, adVideoPosition, vidoPlayerPosition);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog frame wraps the root it was handed and pads it: the window takes the player's
		// size from the layout instead, on the root's black
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.black);
		// playerView was set in onCreateView, which runs before onStart. The sizes are whatever
		// the layout gave the player, and may be the MATCH_PARENT or WRAP_CONTENT constants.
		getDialog().getWindow().setLayout(playerView.getLayoutParams().width, playerView.getLayoutParams().height);
	}

	@Override
	public void onResume() {
		super.onResume();
		playerView.onResume();
	}

	@Override
	public void onPause() {
		// The player pauses before the fragment does, the reverse of the order in onResume.
		playerView.onPause();
		super.onPause();
	}

	// Fullscreen listener for Jw Player
	static class DismissOnFullscreenListener implements VideoPlayerEvents.OnFullscreenListener {
		final DialogFragmentWindow fragment;

		DismissOnFullscreenListener(DialogFragmentWindow fragment) {
			this.fragment = fragment;
		}

		public void onFullscreen(boolean status) {
			if (status) {
				// Only entering fullscreen closes the window; leaving fullscreen does nothing
				// here.
				fragment.getDialog().dismiss();
			}
		}
	}

	static class PositionListener implements VideoPlayerEvents.OnTimeListener {
		final DialogFragmentWindow fragment;

		PositionListener(DialogFragmentWindow fragment) {
			this.fragment = fragment;
		}

		public void onTime(long position, long duration) {
			// Overwritten on each tick, so it holds the last position reported before the window
			// closed.
			DialogFragmentWindow.vidoPlayerPosition = position;
		}
	}

	static class AdPositionListener implements AdvertisingEvents.OnAdTimeListenerV2 {
		final DialogFragmentWindow fragment;

		AdPositionListener(DialogFragmentWindow fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAdTime(AdTimeEvent adTimeEvent) {
			DialogFragmentWindow.adVideoPosition = adTimeEvent.getPosition();
		}
	}

	static class AdCompleteListener implements AdvertisingEvents.OnAdCompleteListenerV2 {
		final DialogFragmentWindow fragment;

		AdCompleteListener(DialogFragmentWindow fragment) {
			this.fragment = fragment;
		}

		public void onAdComplete(AdCompleteEvent adEvent) {
			// Once the ad has finished, its position is cleared and the flag set, so the next
			// window's loadAndPlay gets a zero ad position.
			DialogFragmentWindow.adVideoPosition = 0L;
			DialogFragmentWindow.isAdSeen = true;
		}
	}
}
