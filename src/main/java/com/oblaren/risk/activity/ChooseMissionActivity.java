/*
 * Shows the missions of one stage and lets the player start one. onCreate reads the STAGE and
 * HUMAN_NAME extras, lists the stage's missions as radio buttons with a completion flag, and wires
 * the Back, Next and Start buttons; Back and Next reopen this same screen for a neighbouring
 * stage, passing the name along. Start asks for confirmation, logs the choice, creates and saves
 * the players through GameDao and launches GameActivity. Optional SHARE_TEXT and
 * MISSION_ID_COMPLETED extras open a share chooser or request an in-app review when the screen
 * appears.
 */
package com.oblaren.risk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.risk.Game;
import com.oblaren.risk.Player;
import com.oblaren.risk.R;
import com.oblaren.risk.Settings;
import com.oblaren.risk.db.GameDao;
import com.oblaren.risk.db.MissionDataSource;
import com.oblaren.risk.mission.Mission;
import com.oblaren.risk.mission.MissionPlayers;
import com.oblaren.risk.mission.Stage;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseMissionActivity extends Activity {

    // If any mission with these ids are completed, it will prompt the user for a review
    private static final List<String> MISSIONS_TO_REQUEST_REVIEWS = Arrays.asList(
            Mission.ONE_DEFEATS.getIdString(),
            Mission.NO_CONTINENT_BONUS.getIdString(),
            Mission.ORDERLY_DEFEAT.getIdString(),
            Mission.TWO_DEFEATS.getIdString(),
            Mission.ALL_HARD.getIdString(),
            Mission.IMPOSSIBLE.getIdString());

    /**
     * The stage whose missions are listed; it is set from the STAGE extra and used by every
     * builder and by the Back and Next handlers.
     */
    private Stage stage;

    /**
     * Holds one button per listed mission and is filled in buildMissions; the click handlers and
     * Start read it, so it must match the buttons on screen.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();

    /**
     * Carried unchanged into every stage intent and given to MissionPlayers when a mission starts.
     */
    private String humanName;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.missions);

        // The extras must exist: getExtras returns null for an intent without any, and the calls
        // below would then throw.
        Bundle extras = getIntent().getExtras();

        stage = Stage.fromId(extras.getInt("STAGE"));
        humanName = extras.getString("HUMAN_NAME");

        RelativeLayout relativeLayout = findViewById(R.id.RelativeLayout1);
        relativeLayout.setBackgroundResource(R.drawable.background);

        // buildMissions fills radioButtons; the Start handler reads that list only when it is
        // clicked, so it sees the built buttons.
        buildMissions();

        buildBackButton();

        buildNextStageButton();

        buildStartMissionButton();

        // Open the share chooser if share text was passed in
        String shareText = extras.getString("SHARE_TEXT");
        if (null != shareText) {
            shareMission(shareText);
        }

        // if a completed mission id was passed in, prompt them for a rating
        String missionIdCompleted = extras.getString("MISSION_ID_COMPLETED");
        // A missing MISSION_ID_COMPLETED gives null, which the review check ignores.
        showReviewPopupIfAppropriate(missionIdCompleted);
    }


    /**
     * If the mission that was completed is one that we prompt the user for reviews about, prompt them.
     *
     * @param missionIdCompleted The id of the mission that was completed
     */
    private void showReviewPopupIfAppropriate(final String missionIdCompleted) {
        if (null != missionIdCompleted && MISSIONS_TO_REQUEST_REVIEWS.contains(missionIdCompleted)) {
            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            if (request != null) {
                // requestReviewFlow is asynchronous; the review dialog is launched only from this
                // completion listener, once a ReviewInfo is available.
                request.addOnCompleteListener(
                        task -> {
                            if (task.isSuccessful()) {
                                // We can get the ReviewInfo object
                                ReviewInfo reviewInfo = task.getResult();
                                // launchReviewFlow needs the ReviewInfo from the successful
                                // request; its own completion is only logged, whatever the player
                                // did.
                                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                                Log.d("ChooseMissionActivity", "Review requested");
                                flow.addOnCompleteListener(
                                        flowTask -> Log.d("ChooseMissionActivity", "Review completed")
                                );
                            } else {
                                // There was some problem, continue regardless of the result.
                                Log.w("ChooseMissionActivity", "Error in requesting review: " + task.getException().toString());
                            }
                        }
                );
            }
        }
    }


    private void shareMission(final String shareText) {
        // Share the given text
        Bundle params = new Bundle();
        firebaseAnalytics.logEvent("shareMission", params);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        // A null title leaves the chooser with its default title; the chosen app receives the text
        // as plain text.
        startActivity(Intent.createChooser(shareIntent, null));
    }


    private void buildMissions() {
        TextView txtStage = findViewById(R.id.txtStage);
        // The heading shows the stage number, e.g. "Stage 2".
        txtStage.setText("Stage " + stage.getId());

        TextView txtStageSubtitle = findViewById(R.id.txtStageSubtitle);
        // STAGE_FIVE gets a closing message instead of the move-on requirement; a stage needing 3
        // shows "3 missions need to be completed to move on to next stage".
        if (this.stage == Stage.STAGE_FIVE) {
            txtStageSubtitle.setText(
                    "That's all the missions for now. Thanks for playing!"
            );
        } else {
            txtStageSubtitle.setText(
                    stage.getCompletedToMoveOn() + " missions need to be completed to move on to next stage"
            );
        }

        MissionDataSource missionDataSource = new MissionDataSource(this);
        // Completed missions are loaded before the isCompleted calls below, which drive the flag
        // icons and the progress count.
        missionDataSource.loadCompletedMissions();

        LinearLayout missionLayout = this.findViewById(R.id.missionLayout);
        // Rebuilt fresh so the list holds only this stage's buttons.
        radioButtons = new ArrayList<RadioButton>();
        boolean isFirst = true;
        // Each mission gets its own row with a flag icon and a radio button; the buttons sit in
        // separate rows rather than one RadioGroup, so Android does not make them exclusive, which
        // is why the click listener below does it.
        for (Mission missionIt : this.stage.getMissions()) {
            LinearLayout linearLayout = new LinearLayout(this);
            ImageView flagImage = new ImageView(this);
            if (missionIt.isCompleted()) {
                Drawable d = getResources().getDrawable(R.drawable.flag_complete);
                flagImage.setImageDrawable(d);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.flag_incomplete);
                flagImage.setImageDrawable(d);
            }
            linearLayout.addView(flagImage);
            RadioButton radioButton = new RadioButton(this);
            // The button's view id is the mission id, which is how the Start handler maps the
            // checked button back through Mission.fromId; ids must differ between missions for
            // selection to work.
            radioButton.setId(missionIt.getId());
            radioButton.setText(missionIt.getName());
            // Pre-selects the first incomplete mission: with missions done, not done, not done,
            // the second is checked. If every mission in the stage is complete, nothing is
            // checked.
            if (isFirst && !missionIt.isCompleted()) {
                radioButton.setChecked(true);
                isFirst = false;
            }
            linearLayout.addView(radioButton);
            missionLayout.addView(linearLayout);
            radioButtons.add(radioButton);
            // Checks the clicked button and unchecks every other one, matching by id, so at most
            // one stays selected.
            radioButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    final int id = v.getId();
                    for (RadioButton radioButton : radioButtons) {
                        if (id == radioButton.getId()) {
                            radioButton.setChecked(true);
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                }
            });
        }

        // Build the number complete / total complete
        TextView txtMissionProgress = findViewById(R.id.txtMissionProgress);
        int numberCompleted = 0;
        // Counts over the missions of every stage, not just this one; e.g. 12 completed of 30
        // shows "12/30 missions completed".
        for (Mission missionIt : Mission.values()) {
            if (missionIt.isCompleted()) {
                numberCompleted += 1;
            }
        }
        int totalMissions = Mission.values().length;
        if (numberCompleted == totalMissions) {
            txtMissionProgress.setText("Congratulations, you've completed " +
                    "all the missions!");
        } else {
            txtMissionProgress.setText(numberCompleted + "/" + totalMissions + " missions completed");
        }
    }

    private void buildBackButton() {
        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Stage 1 leads back to the main menu; later stages reopen this screen for the
                // previous stage, and a null previous stage leaves the click with no effect.
                if (ChooseMissionActivity.this.stage.getId() == 1) {
                    Intent intent = new Intent(ChooseMissionActivity.this, MainMenuActivity.class);
                    ChooseMissionActivity.this.startActivity(intent);
                } else {
                    Stage previousStage = ChooseMissionActivity.this.stage.getPreviousStage();
                    if (previousStage != null) {
                        Intent intent = new Intent(ChooseMissionActivity.this, ChooseMissionActivity.class);
                        intent.putExtra("STAGE", previousStage.getId());
                        intent.putExtra("HUMAN_NAME", humanName);
                        ChooseMissionActivity.this.startActivity(intent);
                    }
                }
            }
        });
    }

    private void buildNextStageButton() {
        final Button btnNext = findViewById(R.id.btnNext);
        final Stage nextStage = stage.getNextStage();
        // Next is disabled when the stage's completion requirement isn't met (ignored in TEST
        // mode) or when there is no next stage; a disabled button receives no clicks, which keeps
        // the handler from using a null nextStage.
        if (!this.stage.canMoveOn() && Game.GAME_MODE != Game.GameMode.TEST) {
            btnNext.setEnabled(false);
        }
        if (nextStage == null) {
            btnNext.setEnabled(false);
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                Intent intent = new Intent(ChooseMissionActivity.this, ChooseMissionActivity.class);
                intent.putExtra("STAGE", nextStage.getId());
                intent.putExtra("HUMAN_NAME", humanName);
                ChooseMissionActivity.this.startActivity(intent);
            }
        });
    }

    private void buildStartMissionButton() {
        final Button btnStartMission = findViewById(R.id.btnStartMission);
        btnStartMission.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                Mission selectedMission = null;
                // Scans every button; the click listener keeps at most one checked, so this finds
                // the selected mission or leaves it null.
                for (RadioButton radioButton : radioButtons) {
                    if (radioButton.isChecked()) {
                        selectedMission = Mission.fromId(radioButton.getId());
                    }
                }
                // With nothing checked, as when every mission in the stage is already complete and
                // none was clicked, Start does nothing.
                if (null == selectedMission) {
                    return;
                }
                // A final copy so the dialog's anonymous listener can use it.
                final Mission missionToStart = selectedMission;
                AlertDialog.Builder builder = new AlertDialog.Builder(ChooseMissionActivity.this);
                String message = selectedMission.getDescription();
                // If they've already completed this mission, warn them
                if (selectedMission.isCompleted()) {
                    message += "\n\n" +
                            "You have already completed this mission. Are you sure you want to play it again?";
                }
                // The dialog is not cancelable, so back or outside taps don't dismiss it; only Ok
                // starts the mission, and Cancel just closes it.
                builder.setTitle(selectedMission.getName())
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        ChooseMissionActivity.this.startMission(missionToStart);
                                    }
                                }
                        )
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // do nothing
                                    }
                                }
                        );
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }


    private void startMission(final Mission mission) {
        GameDao gameDao = new GameDao(this);
        // The settings are loaded here only to report zoom and computer speed with the
        // startMission event.
        Settings settings = gameDao.loadSettings();

        Bundle params = new Bundle();
        params.putString("missionId", mission.getIdString());
        params.putString("missionName", mission.getName());
        params.putString("enableZoom", String.valueOf(settings.isEnableZoom()));
        params.putString("computerSpeed", settings.getComputerSpeed().toString());
        firebaseAnalytics.logEvent("startMission", params);

        // Creates the players for the mission, with the human named from HUMAN_NAME.
        List<Player> players = new MissionPlayers().createPlayers(mission, this.humanName);

        // The stored game is cleared with the new players before they are saved; the players are
        // not put in the intent, only the Mission is.
        gameDao.clearGame(players);
        gameDao.savePlayers(players);

        Intent intent = new Intent(ChooseMissionActivity.this, GameActivity.class);
        // The Mission goes in as an extra; Java enums are Serializable, so this uses the
        // Serializable overload.
        intent.putExtra("MISSION", mission);
        ChooseMissionActivity.this.startActivity(intent);
    }

}
