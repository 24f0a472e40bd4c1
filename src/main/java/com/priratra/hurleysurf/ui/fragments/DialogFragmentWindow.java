package com.priratra.hurleysurf.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.longtailvideo.jwplayer.JWPlayerView;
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
		playerView.addOnFullscreenListener(new DialogFragmentWindow$1(this));
		playerView.addOnTimeListener(new DialogFragmentWindow$2(this));
		playerView.addOnAdTimeListener(new DialogFragmentWindow$3(this));
		playerView.addOnAdCompleteListener(new DialogFragmentWindow$4(this));

		PlaylistItem item = PriraTraPJWPlayer.createPlaylistItem(getActivity(), getArguments().getString(ARG_STREAM));
		isAdSeen = PriraTraPJWPlayer.loadAndPlay(playerView, item, isAdSeen, adVideoPosition, vidoPlayerPosition);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog frame wraps the root it was handed and pads it: the window takes the player's
		// size from the layout instead, on the root's black
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.black);
		getDialog().getWindow().setLayout(playerView.getLayoutParams().width, playerView.getLayoutParams().height);
	}

	@Override
	public void onResume() {
		super.onResume();
		playerView.onResume();
	}

	@Override
	public void onPause() {
		playerView.onPause();
		super.onPause();
	}
}
