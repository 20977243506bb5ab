package com.oblaren.risk.activity;

import android.app.Activity;

/**
 * Placeholder until this screen is written.
 */
public class HelpActivity extends Activity {
}
