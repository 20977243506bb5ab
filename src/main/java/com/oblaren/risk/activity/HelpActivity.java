package com.oblaren.risk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.oblaren.risk.R;

/**
 * Shows the rules and controls of the game as one scrolling text.
 */
public class HelpActivity extends Activity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        RelativeLayout relativeLayout = findViewById(R.id.RelativeLayout1);
        relativeLayout.setBackgroundResource(R.drawable.background);
    }
}
