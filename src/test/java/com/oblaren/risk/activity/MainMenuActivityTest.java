/*
 * Drives the main menu under Robolectric on a fixed 1280 by 720 landscape screen and checks which
 * activity each touched area starts. Each test gets a freshly set-up activity. The touch helper
 * sends one down event to the frame, runs pending main-looper work, then takes the next started
 * intent, so a null result means nothing was launched.
 */
package com.oblaren.risk.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.oblaren.risk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainMenuActivityTest {

    private MainMenuActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /** Touches the centre of the menu area whose top edge is at y. */
    private Intent touch(int y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at x 640, the middle of the 1280 wide screen, and 50 below the
        // given top edge; touch(182) presses at y 232.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 640, y + 50, 0);
        activity.findViewById(R.id.my_frame).dispatchTouchEvent(event);
        // Idling the main looper lets any work posted by the touch run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachAreaOpensItsScreen() {
        // The area tops used are 50, 182, 314, 446 and 578, each 132 apart; 314 is checked
        // separately because it starts nothing here.
        assertEquals(ChoosePlayersActivity.class.getName(), touch(50).getComponent().getClassName());
        Intent missions = touch(182);
        assertEquals(ChooseMissionActivity.class.getName(), missions.getComponent().getClassName());
        // The default of 0 makes a missing STAGE extra fail instead of matching the expected 1.
        assertEquals(1, missions.getIntExtra("STAGE", 0));
        assertEquals(SettingsActivity.class.getName(), touch(446).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), touch(578).getComponent().getClassName());
    }

    @Test
    public void resumeWithNothingSavedSaysSo() {
        // With no saved game the resume area starts no activity and shows an alert dialog instead.
        assertNull(touch(314));
        assertEquals("You don't have a saved game.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
