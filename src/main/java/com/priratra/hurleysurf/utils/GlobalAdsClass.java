/*
 * Starts an ad load on the given PublisherAdView, using a default request that sets no targeting
 * options.
 */
package com.priratra.hurleysurf.utils;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class GlobalAdsClass {
  public static void loadAds(PublisherAdView adView){
    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

    // Start loading the ad in the background.
    adView.loadAd(adRequest);
  }
}
