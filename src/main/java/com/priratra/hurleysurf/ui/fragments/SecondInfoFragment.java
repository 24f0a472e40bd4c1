/*
 * Fills the shared info page layout with the second page's title and text. Its start button opens
 * MainActivity and finishes the host activity. Its tell more button opens a dialog fragment that
 * loads bundled page 1. The skip button is hidden on this page.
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
 * The second info page: the live streams; its buttons open the main screen or tell more.
 */
public class SecondInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same layout serves all three info pages; each page sets the texts and decides which
		// buttons stay visible.
		View view = inflater.inflate(R.layout.fragment_info_page, container, false);
		((TextView) view.findViewById(R.id.infoTitle)).setText(R.string.info_second_title);
		((TextView) view.findViewById(R.id.infoText)).setText(R.string.info_second_text);
		view.findViewById(R.id.infoStart).setOnClickListener(new StartClickListener(this));
		// GONE rather than INVISIBLE, so the hidden button also takes no space.
		view.findViewById(R.id.infoSkip).setVisibility(View.GONE);
		view.findViewById(R.id.infoTellMore).setOnClickListener(new TellMeMoreClickListener(this));
		return view;
	}

	static class StartClickListener implements View.OnClickListener {
		/**
		 * The listener keeps the fragment itself, since the host activity is reached through it at
		 * click time.
		 */
		final SecondInfoFragment fragment;

		StartClickListener(SecondInfoFragment fragment) {
			this.fragment = fragment;
		}

		public void onClick(View v) {
			Intent mainScreenIntent = new Intent(fragment.getActivity(), MainActivity.class);
			fragment.startActivity(mainScreenIntent);
			// Finishing the host after the launch means Back from the main screen does not return
			// to the info pages.
			fragment.getActivity().finish();
		}
	}

	static class TellMeMoreClickListener implements View.OnClickListener {
		final SecondInfoFragment fragment;

		TellMeMoreClickListener(SecondInfoFragment fragment) {
			this.fragment = fragment;
		}

		public void onClick(View v) {
			FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
			// A dialog already shown under "telldialog" is removed in the same transaction, so at most
			// one stays open, and addToBackStack lets Back undo it.
			Fragment prev = fragment.getFragmentManager().findFragmentByTag("telldialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			// Page 1 makes the dialog load tell_me_more_1.html.
			DialogFragment newFragment = TellMeMoreFragmentDailog.newInstance(1);
			// show adds the dialog under the tag and commits the transaction, so no separate
			// commit is needed.
			newFragment.show(ft, "telldialog");
		}
	}
}
