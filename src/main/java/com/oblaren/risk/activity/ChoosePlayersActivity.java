package com.oblaren.risk.activity;

import android.app.Activity;

/**
 * Placeholder until this screen is written.
 */
public class ChoosePlayersActivity extends Activity {
}
