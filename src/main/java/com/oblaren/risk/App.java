package com.oblaren.risk;

import android.app.Application;

/**
 * The application: sets up the app open ad when the process starts.
 */
public class App extends Application {

    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
