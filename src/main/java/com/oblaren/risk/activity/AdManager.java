package com.oblaren.risk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Creates and shows interstitial ads.
 */
public class AdManager {

    // Tag for LogCat messages
    private static final String LOG_TAG = "AdManager";

    // The Activity that the ad will appear over
    private final Activity activity;

    // The interstitial ad
    private InterstitialAd googleInterstitial;

    // The FireBase Analytics instance
    private final FirebaseAnalytics firebaseAnalytics;

    // The current ad unit (with the eCPM id).  We start with the highest and work our way
    // down.
    private AdUnit adUnit = AdUnit.HIGH_ECPM;


    public AdManager(final Activity activity, final FirebaseAnalytics firebaseAnalytics) {
        this.activity = activity;
        this.firebaseAnalytics = firebaseAnalytics;
    }


    /**
     * Shows an ad if one has been loaded by loadNextGoogleAd().
     */
    public void showGoogleAd() {
        // Show the ad if it's ready
        if (googleInterstitial != null) {
            // The reference is only cleared by onAdShowedFullScreenContent, not by this call.
            googleInterstitial.show(activity);
            Log.d(LOG_TAG, adUnit.name + " ad was shown");
            Bundle params = new Bundle();
            // The event name uses the enum constant name, e.g. "interstitialAdShown_HIGH_ECPM",
            // while the log line uses the friendly name field.
            firebaseAnalytics.logEvent("interstitialAdShown_" + adUnit.name(), params);
        } else {
            Bundle params = new Bundle();
            firebaseAnalytics.logEvent("interstitialAdNotShown", params);
            Log.d(LOG_TAG, "The interstitial ad wasn't ready yet");
        }
    }


    /**
     * Loads the next ad in preparation for showing it when appropriate.
     */
    public void loadNextGoogleAd() {
        // The load is posted to the UI thread, and its callbacks replace googleInterstitial and
        // adUnit there.
        activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        Log.d(LOG_TAG, "Loading " + adUnit.name + " ad...");
                        InterstitialAd.load(
                                activity,
                                adUnit.adUnitId,
                                adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(final InterstitialAd interstitialad) {
                                        googleInterstitial = interstitialad;
                                        setAdFullScreenContentCallbacks();
                                        Log.d(LOG_TAG, adUnit.name + " ad loaded");
                                    }

                                    @Override
                                    public void onAdFailedToLoad(final LoadAdError adError) {
                                        Log.d(LOG_TAG, adUnit.name + " ad failed to load: " + adError.getMessage());
                                        googleInterstitial = null;
                                        // Fall back to the next lower ad unit until the lowest has been tried
                                        if (adUnit != AdUnit.LOW_ECPM) {
                                            adUnit = adUnit.nextLower();
                                            // This recursive call posts a fresh load using the
                                            // lowered unit.
                                            loadNextGoogleAd();
                                        }
                                    }
                                });
                    }
                }
        );
    }


    /**
     * Called so that when it tries to show an ad it tries to show the highest
     * eCPM one.
     */
    public void resetAdECPM() {
        // This does not reload anything; it only takes effect at the next loadNextGoogleAd.
        adUnit = AdUnit.HIGH_ECPM;
    }


    /**
     * Requires googleInterstitial to be non-null; it is only called from onAdLoaded, right after
     * assignment.
     */
    private void setAdFullScreenContentCallbacks() {
        googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Bundle params = new Bundle();
                firebaseAnalytics.logEvent("interstitialAdDismissed", params);
                // The reset must come before the load so the next ad is requested from HIGH_ECPM
                // again.
                resetAdECPM();
                loadNextGoogleAd();
                // Runs after the reset, so it always logs the High eCPM name.
                Log.d(LOG_TAG, "The " + adUnit.name + " ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d(LOG_TAG, "The " + adUnit.name + " ad failed to show: " + adError.getMessage());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Make sure to set your reference to null so you don't show it a second time.
                googleInterstitial = null;
                Log.d(LOG_TAG, "The " + adUnit.name + " ad was shown.");
            }

            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                firebaseAnalytics.logEvent("interstitialAdClickedOn", new Bundle());
                Log.d(LOG_TAG, "The " + adUnit.name + " ad was clicked on.");
            }
        });
    }


    /**
     * The ad units with their AdMob ids.
     */
    private enum AdUnit {
        LOW_ECPM(1, "Low eCPM", "YOUR_LOW_ECPM_AD_UNIT_ID"),
        MEDIUM_ECPM(2, "Medium eCPM", "YOUR_MEDIUM_ECPM_AD_UNIT_ID"),
        HIGH_ECPM(3, "High eCPM", "YOUR_HIGH_ECPM_AD_UNIT_ID"),
        ;

        // Numeric id of this ad unit
        private int id;

        // Friendly name of this ad unit, used in log messages
        private String name;

        // Id of this ad unit in AdMob
        private String adUnitId;

        AdUnit(final int id, final String name, final String adUnitId) {
            this.id = id;
            this.name = name;
            this.adUnitId = adUnitId;
        }


        /**
         * @return The next lower ad unit, or the lowest if already the lowest
         */
        public AdUnit nextLower() {
            // LOW_ECPM maps to itself; onAdFailedToLoad checks for LOW_ECPM so the fallback chain
            // ends.
            if (this == HIGH_ECPM) {
                return MEDIUM_ECPM;
            } else if (this == MEDIUM_ECPM) {
                return LOW_ECPM;
            } else {
                return LOW_ECPM;
            }
        }
    }

}
