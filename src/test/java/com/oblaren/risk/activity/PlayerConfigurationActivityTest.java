/*
 * Checks that the player configuration screen edits a Player passed in by intent and returns it.
 * The activity starts with PLAYER and INDEX extras, the name field and both spinners are changed,
 * and clicking OK must set RESULT_OK with a result intent that carries the edited player and the
 * unchanged index.
 */
package com.oblaren.risk.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.oblaren.risk.Difficulty;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerColor;
import com.oblaren.risk.PlayerType;
import com.oblaren.risk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerConfigurationActivityTest {

    @Test
    public void okReturnsTheEditedPlayer() {
        // The incoming player is a human named Sam on easy difficulty, so every asserted value
        // differs from where it started.
        Intent intent = new Intent()
                .putExtra("PLAYER", new Player(3, PlayerColor.GREEN, PlayerType.HUMAN, "Sam", true, Difficulty.EASY))
                .putExtra("INDEX", 2);
        Activity activity = Robolectric.buildActivity(PlayerConfigurationActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.playerConfiguration_text_name)).setText("Kim");
        ((Spinner) activity.findViewById(R.id.playerConfiguration_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.playerConfiguration_difficulty_spinner)).setSelection(2);
        activity.findViewById(R.id.playerConfiguration_button_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        Player player = (Player) result.getSerializableExtra("PLAYER");
        assertEquals("Kim", player.getName());
        assertEquals(PlayerType.COMPUTER, player.getType());
        assertEquals(Difficulty.HARD, player.getDifficulty());
        // The -1 default keeps a missing INDEX extra from passing as the index 2 that was sent in.
        assertEquals(2, result.getIntExtra("INDEX", -1));
    }
}
