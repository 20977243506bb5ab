/*
 * Opens the mission list for stage 1 through its intent extras and checks what it shows and where
 * it leads. The open helper always passes a stage of 1 and a human name, and passes the completed
 * mission id as given. Completed missions are stored through MissionDataSource before the screen
 * opens, and that storage is what unlocks the next stage.
 */
package com.oblaren.risk.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblaren.risk.R;
import com.oblaren.risk.db.MissionDataSource;
import com.oblaren.risk.mission.Mission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseMissionActivityTest {

    private ChooseMissionActivity open(String missionIdCompleted) {
        Intent intent = new Intent().putExtra("STAGE", 1).putExtra("HUMAN_NAME", "Sam")
                .putExtra("MISSION_ID_COMPLETED", missionIdCompleted);
        // setup() runs the activity through create, start and resume, so the views are already
        // built when the helper returns.
        return Robolectric.buildActivity(ChooseMissionActivity.class, intent).setup().get();
    }

    private int missionCount(ChooseMissionActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.missionLayout)).getChildCount();
    }

    @Test
    public void stageOneListsItsMissionsAndLocksTheNextStage() {
        ChooseMissionActivity activity = open(null);
        // Stage 1 shows five missions. The first, ALL_EASY, is selected by default. With none
        // completed, the next stage stays locked.
        assertEquals(5, missionCount(activity));
        assertTrue(((RadioButton) activity.findViewById(Mission.ALL_EASY.getId())).isChecked());
        assertEquals("0/25 missions completed",
                ((TextView) activity.findViewById(R.id.txtMissionProgress)).getText().toString());
        assertFalse(activity.findViewById(R.id.btnNext).isEnabled());
    }

    @Test
    public void twoCompletedMissionsOpenStageTwo() {
        MissionDataSource missionDataSource = new MissionDataSource(RuntimeEnvironment.getApplication());
        // Two completed stage-1 missions are enough to enable the button that opens stage 2.
        missionDataSource.completeMission(Mission.ALL_EASY);
        missionDataSource.completeMission(Mission.ATTACK_RIGHT);
        ChooseMissionActivity activity = open(null);
        assertTrue(activity.findViewById(R.id.btnNext).performClick());
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("STAGE", 0));
    }

    @Test
    public void failedReviewRequestLeavesTheScreenOn() {
        // A completed mission id in the intent makes the screen ask for a review. Under
        // Robolectric that request fails. Idling lets the failure arrive, and the screen must log
        // it and stay open with its list intact.
        ChooseMissionActivity activity = open("1.5");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(5, missionCount(activity));
        assertTrue(ShadowLog.getLogsForTag("ChooseMissionActivity").get(0).msg.startsWith("Error in requesting review"));
    }
}
