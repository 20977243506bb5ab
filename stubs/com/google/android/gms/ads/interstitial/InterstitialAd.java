/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a blank interstitial ad.
 */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;

public class InterstitialAd extends BlankFullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        answerLoad(loadCallback, new InterstitialAd());
    }
}
