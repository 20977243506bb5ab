/*
 * Shows a full-screen app open ad each time the whole app returns to the foreground, loading one
 * in advance and keeping it for at most four hours. The constructor hooks into the process
 * lifecycle, whose start event triggers showAdIfAvailable. It also hooks into the activity
 * callbacks, which keep currentActivity pointing at the activity the ad is shown over. A loaded ad
 * stays in appOpenAd until it is shown, and after a dismissal or a failed show fetchAd requests
 * the next one. Ad events are reported to Firebase Analytics.
 */
package com.oblaren.risk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

/** Shows an app open ad when the app comes to the foreground. */
    public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
        private static final String LOG_TAG = "AppOpenManager";
        private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        private AppOpenAd appOpenAd = null;
        private AppOpenAd.AppOpenAdLoadCallback loadCallback;
        private final App myApplication;
        private Activity currentActivity;
        /**
         * Static, so every instance shares this flag; it is set once the SDK reports the ad on
         * screen and cleared on dismissal.
         */
        private static boolean isShowingAd = false;
        /**
         * Time in milliseconds when appOpenAd was loaded, read by the four-hour expiry check.
         */
        private long loadTime = 0;
        private long lastAdTimestamp = 0;
        private FirebaseAnalytics firebaseAnalytics;

        /**
         * The analytics instance is fetched before the callbacks are registered because the ad
         * callbacks log through it.
         */
        public AppOpenManager(App myApplication) {
            this.myApplication = myApplication;
            firebaseAnalytics = FirebaseAnalytics.getInstance(this.myApplication);
            this.myApplication.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }

        /**
         * ProcessLifecycleOwner sends ON_START when the first activity of the app starts, not for
         * each activity, so this runs on a return to the foreground.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            showAdIfAvailable();
            Log.d(LOG_TAG, "onStart");
        }


        /**
         * Returns at once while an unexpired ad is held, so repeated calls do not replace a usable
         * ad.
         */
        public void fetchAd() {
            if (isAdAvailable()) {
                return;
            }

            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        /**
                         * Called when an app open ad has loaded.
                         *
                         * @param ad the loaded app open ad.
                         */
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Storing the ad together with its load time makes isAdAvailable true
                            // for the next four hours.
                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                            Log.d(LOG_TAG, "Ad loaded");
                            firebaseAnalytics.logEvent("adOpenLoaded", new Bundle());
                        }

                        /**
                         * Called when an app open ad has failed to load.
                         *
                         * @param loadAdError the error.
                         */
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // On failure appOpenAd is left as it was, so the next foreground start
                            // calls fetchAd again.
                            Log.d(LOG_TAG, "Ad failed to load: " + loadAdError.getMessage());
                            firebaseAnalytics.logEvent("adOpenFailedToLoad", new Bundle());
                        }
                    };
            AdRequest request = getAdRequest();
            AppOpenAd.load(
                    myApplication, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
        }

        /** Creates and returns ad request. */
        private AdRequest getAdRequest() {
            return new AdRequest.Builder().build();
        }

        /** Shows the ad if one isn't already showing. */
        public void showAdIfAvailable() {
            // Both cases end in fetchAd; while an ad is on screen appOpenAd is still set, so that
            // call returns without loading unless the ad has expired.
            if (isShowingAd || !isAdAvailable()) {
                Log.d(LOG_TAG, "Ad not yet available, fetching ad.");
                fetchAd();
                return;
            }

            Log.d(LOG_TAG, "Showing ad.");

            lastAdTimestamp = System.currentTimeMillis();

            FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    // The reference must be dropped before fetchAd runs, since fetchAd would
                    // otherwise see an available ad and load nothing.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;

                        fetchAd();
                        firebaseAnalytics.logEvent("adOpenDismissed", new Bundle());
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(LOG_TAG, "The ad failed to show: " + adError.getMessage());
                        // Dropped like a dismissed ad, so the next foreground gets a new one.
                        appOpenAd = null;
                        fetchAd();
                        firebaseAnalytics.logEvent("adOpenFailedToShow", new Bundle());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        firebaseAnalytics.logEvent("adOpenShown", new Bundle());
                        // isShowingAd becomes true only here, after the SDK reports the ad on
                        // screen, not when show is requested.
                        isShowingAd = true;
                    }

                    @Override
                    public void onAdClicked() {
                        firebaseAnalytics.logEvent("adOpenClickedOn", new Bundle());
                    }
                };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

            // Show the ad after a short delay.
            new Handler().postDelayed(new Runnable() { public void run() {
                // The no-argument Handler posts to the calling thread's looper, and
                // currentActivity is read only after the 100 ms delay, so the ad goes over
                // whichever activity is current at that moment.
                appOpenAd.show(currentActivity);
                // TODO: should I keep track of these ads so I can delete them??
            }}, 100);

        }

    /** Check if ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example: with numHours 4 the limit is 4 × 3,600,000 = 14,400,000 ms; an ad loaded 3
            // h 59 min ago passes, while one loaded exactly 4 h ago fails because the test is
            // strict.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /** Check if ad exists and can be shown. */
        public boolean isAdAvailable() {
            // The null test comes first because loadTime only means something once an ad has been
            // stored.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation and each start update this, so it holds the activity in front.
            currentActivity = activity;
        }

        /**
         * Updating on every start, not only on creation, means returning to an existing activity
         * also makes it the target.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is the one held, so destroying a background
            // activity keeps the current target.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
