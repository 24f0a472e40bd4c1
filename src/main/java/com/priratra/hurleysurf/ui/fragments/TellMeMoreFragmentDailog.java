/*
 * Shows a bundled HTML page in a dialog, chosen by the page number passed to newInstance, and
 * closes the dialog when its button is pressed. Links followed inside the page load in the same
 * web view.
 */
package com.priratra.hurleysurf.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priratra.hurleysurfapp.R;

/**
 * A dialog showing the bundled "tell me more" page of the given number, closed by its button.
 */
public class TellMeMoreFragmentDailog extends DialogFragment {

	private static final String ARG_PAGE = "page";

	public static TellMeMoreFragmentDailog newInstance(int page) {
		TellMeMoreFragmentDailog dialog = new TellMeMoreFragmentDailog();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_tell_me_more, container, false);
		WebView web = (WebView) view.findViewById(R.id.tellMoreWeb);
		web.setWebViewClient(new InPageWebViewClient(this));
		// The number goes straight into the asset name, so page 2 loads tell_me_more_2.html from
		// the app's assets.
		web.loadUrl("file:///android_asset/tell_me_more_" + getArguments().getInt(ARG_PAGE) + ".html");
		view.findViewById(R.id.tellMoreClose).setOnClickListener(new CloseClickListener(this));
		return view;
	}

	static class InPageWebViewClient extends WebViewClient {
		final TellMeMoreFragmentDailog fragment;

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this view and returning true keeps every followed link inside
			// the dialog instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		InPageWebViewClient(TellMeMoreFragmentDailog fragment) {
			this.fragment = fragment;
		}
	}

	static class CloseClickListener implements View.OnClickListener {
		final TellMeMoreFragmentDailog fragment;

		CloseClickListener(TellMeMoreFragmentDailog fragment) {
			this.fragment = fragment;
		}

		public void onClick(View v) {
			fragment.getDialog().dismiss();
		}
	}
}
