/*
 * Edits one player passed in the PLAYER extra: its name, whether it is human or computer, and its
 * computer difficulty. onCreate fills the text field and two spinners from that player and enables
 * the difficulty spinner only for non-human types. applyChanges runs from both the OK button and
 * back. It reads the controls, updates a player taken from the extras, returns it with the
 * unchanged INDEX as a RESULT_OK result, and then finishes.
 */
package com.oblaren.risk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.oblaren.risk.Difficulty;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerType;
import com.oblaren.risk.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Would allow the player to configure another players settings.
 */
public class PlayerConfigurationActivity extends Activity {

	private FirebaseAnalytics firebaseAnalytics;

	@Override
	public void onBackPressed() {
		// Back goes through applyChanges too, so edits are returned rather than discarded.
		applyChanges();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		setContentView(R.layout.playerconfiguration);
		Bundle bundle = getIntent().getExtras();
		RelativeLayout relativeLayout = findViewById(R.id.RelativeLayout1);
		relativeLayout.setBackgroundResource(R.drawable.background);
		Player player = (Player) bundle.getSerializable("PLAYER");
		EditText editText = findViewById(R.id.playerConfiguration_text_name);
		editText.setText(player.getName());


		// Drop down menu for player type
		final Spinner difficultySpinner = findViewById(R.id.playerConfiguration_difficulty_spinner);
		final Spinner typeSpinner = findViewById(R.id.playerConfiguration_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.playerConfiguration_spinner, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		if(player.getType().equals(PlayerType.HUMAN)) {
			// These positions assume the type array lists the human entry first; the listener and
			// applyChanges recognise that entry by the text "Human".
			typeSpinner.setSelection(0);
			difficultySpinner.setEnabled(false);
		} else {
			typeSpinner.setSelection(1);
			difficultySpinner.setEnabled(true);
		}
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String type = typeSpinner.getSelectedItem().toString();
				// Any type label other than "Human" enables the difficulty choice.
				difficultySpinner.setEnabled(!type.equals("Human"));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		
		// Drop down menu for difficulty
		ArrayAdapter<CharSequence> difficultyAdapter = ArrayAdapter.createFromResource(this,
				R.array.playerConfiguration_difficulty_spinner, android.R.layout.simple_spinner_item);
		difficultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		difficultySpinner.setAdapter(difficultyAdapter);
		if(player.getDifficulty() == Difficulty.EASY) {
			difficultySpinner.setSelection(0);
		}
		else if(player.getDifficulty() == Difficulty.MEDIUM) {
			difficultySpinner.setSelection(1);
		} else {
			difficultySpinner.setSelection(2);
		}

		Button okButton = findViewById(R.id.playerConfiguration_button_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				applyChanges();
			}
		});
	}

	/** Saves the changes to the player */
	private void applyChanges() {
		EditText editText = findViewById(R.id.playerConfiguration_text_name);
		Spinner difficultySpinner = findViewById(R.id.playerConfiguration_difficulty_spinner);
		Spinner spinner = findViewById(R.id.playerConfiguration_spinner);
		// The player is read again from the intent extras rather than kept from onCreate; a
		// missing INDEX gives 0.
		Bundle bundle = getIntent().getExtras();
		int index = bundle.getInt("INDEX");
		Player player = (Player) bundle.getSerializable("PLAYER");
		Intent intent = new Intent();
		player.setName(editText.getText().toString());
		if (spinner.getSelectedItem().toString().equals("Human")) {
			player.setType(PlayerType.HUMAN);
		} else {
			player.setType(PlayerType.COMPUTER);
		}
		// Difficulty changes only for computer players; a human keeps whatever difficulty it
		// arrived with.
		if (player.getType() == PlayerType.COMPUTER) {
			String difficultyString = difficultySpinner.getSelectedItem().toString();
			if (difficultyString.equals("Easy")) {
				player.setDifficulty(Difficulty.EASY);
			} else if (difficultyString.equals("Medium")) {
				player.setDifficulty(Difficulty.MEDIUM);
			} else {
				player.setDifficulty(Difficulty.HARD);
			}
		}
		intent.putExtra("PLAYER", player);
		// INDEX is echoed back unchanged alongside the edited player.
		intent.putExtra("INDEX", index);
		setResult(RESULT_OK, intent);
		finish();
	}

}
