/*
 * Shows the stored computer speed and zoom setting, loaded through GameDao, as radio buttons and a
 * checkbox. The choices are written back when the screen is left by its back button or the system
 * back key. saveChanges updates the running game's Settings object when one exists, otherwise a
 * new one, and stores it.
 */
package com.oblaren.risk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.oblaren.risk.Game;
import com.oblaren.risk.R;
import com.oblaren.risk.Settings;
import com.oblaren.risk.db.GameDao;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Lets the player change game settings.
 */
public class SettingsActivity extends Activity {

	private GameDao gameDao;
	private FirebaseAnalytics firebaseAnalytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		setContentView(R.layout.settings);
		gameDao = new GameDao(this);
		Settings settings = gameDao.loadSettings();

		RelativeLayout relativeLayout = findViewById(R.id.RelativeLayout1);
		relativeLayout.setBackgroundResource(R.drawable.background);

		Button backButton = findViewById(R.id.settings_button_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveChanges();
				finish();
			}
		});
		loadSettingToUi(settings);
	}

	private void loadSettingToUi(Settings settings) {
		Settings.ComputerSpeed computerSpeed = settings.getComputerSpeed();
		switch (computerSpeed) {
		case SLOW:
			((RadioButton) findViewById(R.id.settings_speed_slow)).setChecked(true);
			break;
		case MEDIUM:
			((RadioButton) findViewById(R.id.settings_speed_medium)).setChecked(true);
			break;
		case FAST:
			((RadioButton) findViewById(R.id.settings_speed_fast)).setChecked(true);
			break;
		}
		((CheckBox) findViewById(R.id.settings_checkbox_zoom)).setChecked(settings.isEnableZoom());
	}

	@Override
	public void onBackPressed() {
		saveChanges();
		finish();
	}

	private void saveChanges() {
		boolean enableZoom = ((CheckBox) findViewById(R.id.settings_checkbox_zoom)).isChecked();
		Settings.ComputerSpeed computerSpeed;
		if (((RadioButton) findViewById(R.id.settings_speed_slow)).isChecked()) {
			computerSpeed = Settings.ComputerSpeed.SLOW;
		} else if (((RadioButton) findViewById(R.id.settings_speed_medium)).isChecked()) {
			computerSpeed = Settings.ComputerSpeed.MEDIUM;
		} else {
			computerSpeed = Settings.ComputerSpeed.FAST;
		}
		Settings settings;
		// Updating the game's existing Settings keeps its other fields, and any holder of that
		// object sees the new speed and zoom.
		if(Game.getInstance().getSettings() != null) {
			settings = Game.getInstance().getSettings();
		} else {
			settings = new Settings();
		}
		settings.setComputerSpeed(computerSpeed);
		settings.setEnableZoom(enableZoom);
		gameDao.saveSettings(settings);
	}
}
