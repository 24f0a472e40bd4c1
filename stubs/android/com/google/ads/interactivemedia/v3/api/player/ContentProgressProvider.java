// Stand-in for the IMA ads SDK's ContentProgressProvider: what an ads request is given to read the content's
// progress by (AdsRequest.setContentProgressProvider); the stand-in's pre-rolls never read it.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
}
