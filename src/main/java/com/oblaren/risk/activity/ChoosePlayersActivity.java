package com.oblaren.risk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.risk.Game;
import com.oblaren.risk.InitialPlayers;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerType;
import com.oblaren.risk.R;
import com.oblaren.risk.db.GameDao;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Free play setup: lists the six seats, each with a check box for taking part, and opens
 * PlayerConfigurationActivity for a tapped seat. Start saves the seats and opens the game with the
 * active ones. Launched with an optional SHARE_TEXT extra.
 */
public class ChoosePlayersActivity extends Activity {

    private static final int CONFIGURE_PLAYER = 1;

    private GameDao gameDao;

    /** All six seats in seat order, active or not. */
    private List<Player> players;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.chooseplayers);

        RelativeLayout relativeLayout = findViewById(R.id.RelativeLayout1);
        relativeLayout.setBackgroundResource(R.drawable.background);

        gameDao = new GameDao(this);
        players = new InitialPlayers().getPlayers(gameDao);

        buildPlayers();

        buildStartButton();

        // Open the share chooser if share text was passed in; a plain launch has no extras.
        Bundle extras = getIntent().getExtras();
        if (null != extras && null != extras.getString("SHARE_TEXT")) {
            shareGame(extras.getString("SHARE_TEXT"));
        }
    }

    private void shareGame(final String shareText) {
        Bundle params = new Bundle();
        firebaseAnalytics.logEvent("shareFreePlay", params);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * One row a seat: check box, colour marker and "name - type", plus the difficulty of a
     * computer. The rows are rebuilt whenever a seat is replaced.
     */
    private void buildPlayers() {
        LinearLayout playersLayout = findViewById(R.id.playersLayout);
        playersLayout.removeAllViews();
        for (int i = 0; i < players.size(); i++) {
            final int index = i;
            final Player player = players.get(i);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            CheckBox checkBox = new CheckBox(this);
            checkBox.setChecked(player.isActive());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    player.setActive(isChecked);
                }
            });
            linearLayout.addView(checkBox);

            ImageView markerImage = new ImageView(this);
            markerImage.setImageResource(player.getColor().getDrawableId());
            linearLayout.addView(markerImage);

            TextView txtPlayer = new TextView(this);
            String text = player.getName() + " - " + player.getType().getName();
            if (player.getType() == PlayerType.COMPUTER) {
                text += " - " + player.getDifficulty().getName();
            }
            txtPlayer.setText(text);
            txtPlayer.setTextColor(Color.WHITE);
            txtPlayer.setPadding(16, 0, 0, 0);
            linearLayout.addView(txtPlayer);

            // The check box takes its own taps; a tap anywhere else on the row edits the seat.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    Intent intent = new Intent(ChoosePlayersActivity.this, PlayerConfigurationActivity.class);
                    intent.putExtra("PLAYER", players.get(index));
                    intent.putExtra("INDEX", index);
                    startActivityForResult(intent, CONFIGURE_PLAYER);
                }
            });
            playersLayout.addView(linearLayout);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONFIGURE_PLAYER && resultCode == RESULT_OK) {
            Player player = (Player) data.getSerializableExtra("PLAYER");
            players.set(data.getIntExtra("INDEX", 0), player);
            buildPlayers();
        }
    }

    private void buildStartButton() {
        Button btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                startGame();
            }
        });
    }

    /**
     * The placement covers 2 to 6 players and a game with no human is over at once, so at least
     * two active seats, one of them human, are needed.
     */
    private void startGame() {
        List<Player> activePlayers = new ArrayList<>();
        boolean hasHuman = false;
        for (Player player : players) {
            if (player.isActive()) {
                activePlayers.add(player);
                if (player.getType().isHuman()) {
                    hasHuman = true;
                }
            }
        }
        if (activePlayers.size() < 2 || !hasHuman) {
            Toast.makeText(this, "Choose at least two players, one of them human.", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle params = new Bundle();
        params.putString("numberOfPlayers", String.valueOf(activePlayers.size()));
        firebaseAnalytics.logEvent("startFreePlay", params);

        // All six seats are saved in seat order, so they load again with ids 1 to 6.
        gameDao.saveInitialPlayers(players);

        // Clearing comes before saving so the new players are not wiped.
        gameDao.clearGame(activePlayers);
        gameDao.savePlayers(activePlayers);
        Game.getInstance().setMission(null);

        Intent intent = new Intent(ChoosePlayersActivity.this, GameActivity.class);
        startActivity(intent);
    }

}
