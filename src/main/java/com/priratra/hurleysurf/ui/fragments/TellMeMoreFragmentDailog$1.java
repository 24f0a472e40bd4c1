package com.priratra.hurleysurf.ui.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TellMeMoreFragmentDailog$1 extends WebViewClient
{

	final TellMeMoreFragmentDailog this$0;

	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Every link loads inside this WebView, and returning true keeps other apps from handling
		// it.
		view.loadUrl(url);
		return true;
	}

	TellMeMoreFragmentDailog$1(TellMeMoreFragmentDailog this$0)
	{
		this.this$0 = this$0;
	}
}
