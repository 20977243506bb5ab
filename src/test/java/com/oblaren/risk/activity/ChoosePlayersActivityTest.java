/*
 * Checks the player selection screen through its views, plus a short check of the help screen. The
 * screen has six seats in playersLayout, and each seat has a switch as child 0 and a description
 * as child 2. Tapping a seat row opens PlayerConfigurationActivity for a result, and that result
 * is fed back by hand. Start saves the switched-on seats through GameDao and opens the game only
 * with at least two seats and a human. The test reopens the screen to show that choices survive a
 * start.
 */
package com.oblaren.risk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oblaren.risk.Game;
import com.oblaren.risk.Player;
import com.oblaren.risk.R;
import com.oblaren.risk.db.GameDao;
import com.oblaren.risk.mission.Mission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePlayersActivityTest {

    private ChoosePlayersActivity open(Intent intent) {
        return Robolectric.buildActivity(ChoosePlayersActivity.class, intent).setup().get();
    }

    /**
     * The seat index runs from 0. The saved player ids run from 1, so seat 0 is player 1.
     */
    private ViewGroup seat(Activity activity, int index) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.playersLayout)).getChildAt(index);
    }

    /**
     * Clicking a switch toggles it. Every seat starts switched on here, so one click per index
     * turns that seat off.
     */
    private void switchOff(Activity activity, int... indexes) {
        for (int index : indexes) {
            seat(activity, index).getChildAt(0).performClick();
        }
    }

    /** Each seat as "switch text", one a line. */
    private String seats(Activity activity) {
        StringBuilder sb = new StringBuilder();
        // The screen always has six seats. Reading a seventh would fail on a null child.
        for (int i = 0; i < 6; i++) {
            sb.append(((CheckBox) seat(activity, i).getChildAt(0)).isChecked()).append(' ')
                    .append(((TextView) seat(activity, i).getChildAt(2)).getText()).append('\n');
        }
        return sb.toString();
    }

    private void start(Activity activity) {
        activity.findViewById(R.id.btnStart).performClick();
    }

    @Test
    public void choicesPersistAfterStart() {
        ChoosePlayersActivity activity = open(null);
        switchOff(activity, 1);
        // Tapping the row rather than its switch opens the configuration screen. Its request is
        // read back from the shadow, so the result can be delivered to this screen as if the
        // system had done it.
        seat(activity, 2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        PlayerConfigurationActivity configuration =
                Robolectric.buildActivity(PlayerConfigurationActivity.class, request.intent).setup().get();
        ((EditText) configuration.findViewById(R.id.playerConfiguration_text_name)).setText("Zed");
        configuration.findViewById(R.id.playerConfiguration_button_ok).performClick();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                shadowOf(configuration).getResultIntent());
        String chosen = seats(activity);
        // Seat 1 is off, and seat 2 now carries the name Zed in place of its default. Only the
        // first three lines are checked.
        assertTrue(chosen.startsWith("true Alex - Human\nfalse Beth - Computer - Easy\ntrue Zed - Computer - Easy\n"));
        start(activity);

        // A new instance reads back the stored choices, so its six lines must match the ones shown
        // before the start.
        assertEquals(chosen, seats(open(null)));
    }

    @Test
    public void startSavesActiveSeatsInOrderAndOpensGame() {
        // A mission left over from earlier must be cleared, because a free game started from this
        // screen carries no mission.
        Game.getInstance().setMission(Mission.ALL_EASY);
        ChoosePlayersActivity activity = open(null);
        switchOff(activity, 1, 3, 5);
        start(activity);

        List<String> saved = new ArrayList<>();
        for (Player player : new GameDao(activity).loadPlayers()) {
            saved.add(player.getId() + " " + player.getName());
        }
        // With seats 1, 3 and 5 off, seats 0, 2 and 4 are saved in seat order as players 1, 3 and
        // 5.
        assertEquals("[1 Alex, 3 Chloe, 5 Evan]", saved.toString());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("MISSION"));
        assertNull(Game.getInstance().getMission());
    }

    @Test
    public void startNeedsTwoSeatsAndAHuman() {
        ChoosePlayersActivity alone = open(null);
        // A game with one seat, and a game with the human seat 0 off, are each refused with a
        // toast and start nothing.
        switchOff(alone, 1, 2, 3, 4, 5);
        start(alone);
        ChoosePlayersActivity noHuman = open(null);
        switchOff(noHuman, 0);
        start(noHuman);

        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(alone).getNextStartedActivity());
        assertNull(shadowOf(noHuman).getNextStartedActivity());
    }

    @Test
    public void shareTextOpensChooser() {
        // A SHARE_TEXT extra makes the screen open a chooser right away. The text rides in the
        // chooser's inner send intent.
        ChoosePlayersActivity activity = open(new Intent().putExtra("SHARE_TEXT", "I won"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I won", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpShowsRulesAndControls() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();

        ArrayList<View> found = new ArrayList<>();
        // The control name must appear exactly once and be visible, not just present in the
        // layout.
        activity.getWindow().getDecorView().findViewsWithText(found, "End Fortify", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }
}
