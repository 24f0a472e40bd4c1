/*
 * Fills the shared info-page layout with the first page's title and text. It hides the skip and
 * tell-more buttons and lets the start button open the main screen.
 */
package com.priratra.hurleysurf.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratra.hurleysurf.ui.activities.MainActivity;
import com.priratra.hurleysurfapp.R;

/**
 * The first info page: what the app shows; its button opens the main screen.
 */
public class FirstInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_page, container, false);
		((TextView) view.findViewById(R.id.infoTitle)).setText(R.string.info_first_title);
		((TextView) view.findViewById(R.id.infoText)).setText(R.string.info_first_text);
		view.findViewById(R.id.infoStart).setOnClickListener(new StartClickListener(this));
		// The same layout serves the third page, where these buttons are used; here only start
		// stays visible.
		view.findViewById(R.id.infoSkip).setVisibility(View.GONE);
		view.findViewById(R.id.infoTellMore).setVisibility(View.GONE);
		return view;
	}

	static class StartClickListener implements View.OnClickListener {
		final FirstInfoFragment fragment;

		StartClickListener(FirstInfoFragment fragment) {
			this.fragment = fragment;
		}

		public void onClick(View v) {
			Intent mainScreenIntent = new Intent(fragment.getActivity(), MainActivity.class);
			fragment.startActivity(mainScreenIntent);
			// Finishing the host activity takes the info pages off the back stack, so pressing
			// back on the main screen does not return here.
			fragment.getActivity().finish();
		}
	}
}
