package com.oblaren.risk.activity;

import android.app.Activity;

/**
 * Placeholder until this screen is written.
 */
public class GameActivity extends Activity implements MainScreenLauncher {
    @Override
    public void mainScreen() {
    }

    @Override
    public void showGoogleAd() {
    }
}
