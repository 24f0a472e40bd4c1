// Stand-in for the publisher ads library's PublisherAdView: a plain view that serves no ad; loadAd keeps the request.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {
	private PublisherAdRequest request;

	public PublisherAdView(Context context) {
		super(context);
	}

	public PublisherAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(PublisherAdRequest request) {
		this.request = request;
	}

	/** Stand-in only: the last request given to loadAd, or null. */
	public PublisherAdRequest getLastRequest() {
		return request;
	}
}
