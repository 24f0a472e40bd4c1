/*
 * Fills the shared info-page layout with the third page's title and text and wires its three
 * buttons. Start and skip both open the main screen and finish the host activity. Tell-more shows
 * page 2 of the tell-me-more dialog, replacing any dialog already shown under the same tag.
 */
package com.priratra.hurleysurf.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratra.hurleysurf.ui.activities.MainActivity;
import com.priratra.hurleysurfapp.R;

/**
 * The third info page: replays and membership; its buttons open the main screen or tell more.
 */
public class ThirdInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_page, container, false);
		((TextView) view.findViewById(R.id.infoTitle)).setText(R.string.info_third_title);
		((TextView) view.findViewById(R.id.infoText)).setText(R.string.info_third_text);
		view.findViewById(R.id.infoStart).setOnClickListener(new StartClickListener(this));
		view.findViewById(R.id.infoSkip).setOnClickListener(new SkipClickListener(this));
		view.findViewById(R.id.infoTellMore).setOnClickListener(new TellMeMoreClickListener(this));
		return view;
	}

	static class StartClickListener implements View.OnClickListener {
		final ThirdInfoFragment fragment;

		StartClickListener(ThirdInfoFragment fragment) {
			this.fragment = fragment;
		}

		public void onClick(View v) {
			Intent mainScreenIntent = new Intent(fragment.getActivity(), MainActivity.class);
			fragment.startActivity(mainScreenIntent);
			// Finishing the host activity keeps the info pages out of the back stack once the main
			// screen is up.
			fragment.getActivity().finish();
		}
	}

	static class SkipClickListener implements View.OnClickListener {
		final ThirdInfoFragment fragment;

		SkipClickListener(ThirdInfoFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Skip does the same as start.
		 */
		public void onClick(View v) {
			Intent mainScreenIntent = new Intent(fragment.getActivity(), MainActivity.class);
			fragment.startActivity(mainScreenIntent);
			fragment.getActivity().finish();
		}
	}

	static class TellMeMoreClickListener implements View.OnClickListener {
		final ThirdInfoFragment fragment;

		TellMeMoreClickListener(ThirdInfoFragment fragment) {
			this.fragment = fragment;
		}

		public void onClick(View v) {
			FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
			// An older dialog under the tag is removed in the same transaction, so a second tap
			// replaces it rather than stacking another.
			Fragment prev = fragment.getFragmentManager().findFragmentByTag("telldialog");
			if (prev != null) {
				ft.remove(prev);
			}
			// With the transaction on the back stack, pressing back reverses it and closes the
			// dialog.
			ft.addToBackStack(null);
			// Page 2 selects tell_me_more_2.html in the dialog.
			DialogFragment newFragment = TellMeMoreFragmentDailog.newInstance(2);
			newFragment.show(ft, "telldialog");
		}
	}
}
