/*
 * Drives the game screen the way a player does: through saved players, intents, and real touch
 * events on the content view. Before each test, the settings are saved with the fast computer
 * speed. Each test then starts GameActivity and waits, because the placing and the computer
 * players run on their own threads. The tap helpers find screen points through
 * Country.containsPoint on the board's MapGraphic. Every point is searched left of the
 * players-turn graphic, so a country tap never lands on the sidebar. State lives in the Game
 * singleton, in GameDao's database and in the static GAME_MODE. The activity controller and
 * GAME_MODE are reset after each test.
 */
package com.oblaren.risk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblaren.risk.Board;
import com.oblaren.risk.Country;
import com.oblaren.risk.CountryEnum;
import com.oblaren.risk.Game;
import com.oblaren.risk.GameState;
import com.oblaren.risk.InitialPlayers;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerType;
import com.oblaren.risk.R;
import com.oblaren.risk.Settings;
import com.oblaren.risk.db.GameDao;
import com.oblaren.risk.db.MissionDataSource;
import com.oblaren.risk.mission.Mission;
import com.oblaren.risk.mission.MissionPlayers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game screen as its users reach it, on a 1280 x 720 landscape screen with a fast computer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GameActivityTest {

    private GameDao gameDao;
    /**
     * This is the singleton that the activity also uses, so the tests read the live game through
     * it.
     */
    private Game game = Game.getInstance();
    /**
     * Set by start and by the resume test. It is kept so tearDown can destroy whichever activity
     * is still running.
     */
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() {
        gameDao = new GameDao(RuntimeEnvironment.getApplication());
        Settings settings = new Settings();
        settings.setComputerSpeed(Settings.ComputerSpeed.FAST);
        // The settings are saved before any activity starts, so the game reads the fast speed when
        // it loads them.
        gameDao.saveSettings(settings);
        // The log is cleared so that tag lookups for AdManager and Dice see only this test's
        // entries.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // GAME_MODE is static and outlives the test, so a TEST-mode game would otherwise carry
        // over to the next test.
        Game.GAME_MODE = Game.GameMode.NORMAL;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void newFreePlayDealsEveryCountryAndWaitsForTheFirstSeat() {
        GameActivity activity = startFreePlay(3);

        List<Player> players = game.getPlayers();
        int armies = 0;
        for (Country country : game.getBoard().getCountries()) {
            assertNotNull(country.getPlayer());
            armies += country.getArmyCount();
        }
        // Three seats get 35 armies each, spread over the dealt countries: 3 * 35 = 105.
        assertEquals(3 * 35, armies);
        assertSame(players.get(0), game.getCurrentPlayer());
        assertEquals(players.get(0).calculateReinforcements(), players.get(0).getReinforcements());
        assertTrue(gameDao.hasSavedGame());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSavedGameResumesWhereItWasLeft() {
        startFreePlay(3);
        Map<CountryEnum, String> board = describe(game.getBoard());
        int currentPlayerId = game.getCurrentPlayer().getId();
        controller.pause().stop().destroy();

        // An intent with no extras reopens the stored game instead of dealing a new one.
        controller = Robolectric.buildActivity(GameActivity.class, new Intent()).setup();
        idle();

        assertEquals(board, describe(game.getBoard()));
        assertEquals(currentPlayerId, game.getCurrentPlayer().getId());
        assertEquals(GameState.PLACE_REINFORCEMENTS, game.getState());
    }

    @Test
    public void aHumanTurnByTapsThenTheComputersPlay() {
        GameActivity activity = startFreePlay(3);
        Player human = game.getCurrentPlayer();
        Country from = null;
        Country to = null;
        // The from == null check keeps the first own country found with a foreign neighbour. Later
        // pairs are skipped.
        for (Country country : human.getCountries()) {
            for (Country neighbour : country.getConnectedCountries()) {
                if (neighbour.getPlayer() != human && from == null) {
                    from = country;
                    to = neighbour;
                }
            }
        }
        int reinforcements = human.getReinforcements();
        int fromArmies = from.getArmyCount();

        // One tap places one reinforcement. The button then places the rest on the same country
        // and ends the placing phase.
        tap(activity, from);
        assertEquals(fromArmies + 1, from.getArmyCount());
        tapButton(activity);
        assertEquals(fromArmies + reinforcements, from.getArmyCount());
        assertEquals(GameState.ATTACK, game.getState());

        // Sixty armies make a conquest within 100 attacks almost certain. The loop stops once the
        // neighbour changes owner.
        from.setArmyCount(60);
        tap(activity, from);
        for (int roll = 0; roll < 100 && to.getPlayer() != human; roll++) {
            tap(activity, to);
        }
        assertEquals(GameState.BATTLE_MOVE_ARMIES, game.getState());
        // Taken before the move: the button leaves one army behind and moves every other army into
        // the conquered country.
        int moving = from.getArmyCount() + to.getArmyCount() + human.getReinforcements();
        tapButton(activity);
        assertEquals(1, from.getArmyCount());
        assertEquals(moving - 1, to.getArmyCount());
        assertEquals(GameState.ATTACK, game.getState());

        tapButton(activity);
        assertEquals(GameState.FORTIFY, game.getState());
        // Fortifying from the new country back to the old one moves a single army per tap
        // sequence, giving 2 and moving - 2.
        tap(activity, to);
        tap(activity, from);
        assertEquals(2, from.getArmyCount());
        assertEquals(moving - 2, to.getArmyCount());

        tapButton(activity);
        // Ending the turn hands play to the computers on other threads. The wait lasts until play
        // comes back to the human and its second turn has begun.
        waitFor(() -> game.getCurrentPlayer() == human && game.getState() == GameState.PLACE_REINFORCEMENTS);
        assertEquals(human.calculateReinforcements(), human.getReinforcements());
        assertEquals(2, human.getPlayerStatistics().getNumberOfTurns());
    }

    @Test
    public void aMissionStartedFromItsListPlacesItsOwnLayout() {
        Intent missions = new Intent(RuntimeEnvironment.getApplication(), ChooseMissionActivity.class);
        missions.putExtra("STAGE", 1);
        missions.putExtra("HUMAN_NAME", "Sam");
        ChooseMissionActivity list = Robolectric.buildActivity(ChooseMissionActivity.class, missions).setup().get();
        ((RadioButton) list.findViewById(Mission.ONE_IN_EACH_CONTINENT.getId())).performClick();
        list.findViewById(R.id.btnStartMission).performClick();
        // Starting a mission first asks for confirmation. The new game starts only after the
        // positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        idle();
        // The list screen's started intent carries the mission, so the game opens exactly as a
        // user reaches it.
        GameActivity activity = start(shadowOf(list).getNextStartedActivity());

        assertSame(Mission.ONE_IN_EACH_CONTINENT, game.getMission());
        Player human = game.getCurrentPlayer();
        assertEquals("Sam", human.getName());
        assertEquals(6, human.getCountries().size());
        assertEquals(GameState.PLACE_REINFORCEMENTS, game.getState());

        // A tap just below the map's anchor, at x = 140, must open the mission's description.
        tap(activity, 140, game.getBoard().getMapGraphic().getAnchorY() + 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Mission.ONE_IN_EACH_CONTINENT.getDescription(), shadowOf(dialog).getMessage());
    }

    @Test
    public void takingTheLastCountryWinsAndShowsAnAd() {
        GameActivity activity = startFreePlay(2);
        Player human = game.getCurrentPlayer();
        // The second player keeps only its first country. Every other country goes to the human,
        // so taking that one country ends the game.
        Country last = game.getPlayers().get(1).getCountries().get(0);
        for (Country country : game.getBoard().getCountries()) {
            if (country != last) {
                human.assignCountry(country);
            }
        }
        conquer(activity, last);

        assertTrue(ShadowLog.getLogsForTag("AdManager").toString().contains("The High eCPM ad was shown."));
        assertEquals("World domination! Good job!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aMissionWonUnderBadLuckIsStoredAndItsDiceStayLow() {
        // TEST mode gives the human every country but Western US and logs the dice compared.
        Game.GAME_MODE = Game.GameMode.TEST;
        // The stored game is cleared with no players, and the mission's own players are saved.
        // Then the MISSION extra makes the game set them up for that mission.
        gameDao.clearGame(new ArrayList<Player>());
        gameDao.savePlayers(new MissionPlayers().createPlayers(Mission.WEIGHTED_DICE, "Sam"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("MISSION", Mission.WEIGHTED_DICE);
        GameActivity activity = start(intent);

        Country westernUs = game.getComputerPlayers().get(0).getCountries().get(0);
        conquer(activity, westernUs);

        String dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(dialog.startsWith("Congratulations! You completed the mission \"Bad luck\""));
        new MissionDataSource(activity).loadCompletedMissions();
        assertTrue(Mission.WEIGHTED_DICE.isCompleted());
        int rolls = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Dice")) {
            if (item.msg.startsWith("Offense: ")) {
                rolls++;
                // Each offense line is reduced to its digits and commas. Every die listed must be
                // at most 4, and at least one attack must have been logged.
                for (String die : item.msg.replaceAll("[^0-9,]", "").split(",")) {
                    assertTrue(item.msg, Integer.parseInt(die) <= 4);
                }
            }
        }
        assertTrue(rolls > 0);
        // The completed flag lives on the enum value, so it is reset for later tests.
        Mission.WEIGHTED_DICE.setCompleted(false);
    }

    /** The human places all reinforcements next to the target, then attacks it until it falls. */
    private void conquer(GameActivity activity, Country target) {
        Country from = null;
        // If more than one neighbour belongs to the current player, the last one found is used.
        for (Country neighbour : target.getConnectedCountries()) {
            if (neighbour.getPlayer() == game.getCurrentPlayer()) {
                from = neighbour;
            }
        }
        tap(activity, from);
        tapButton(activity);
        // The army count is set after the placing phase ends, so the armies placed don't matter.
        // Attacks continue until only one player is left or 100 taps have been made.
        from.setArmyCount(100);
        tap(activity, from);
        for (int roll = 0; roll < 100 && game.getPlayers().size() > 1; roll++) {
            tap(activity, target);
        }
        idle();
    }

    private GameActivity startFreePlay(int seats) {
        // InitialPlayers lists seats in the order the selection screen uses. Only the first seat
        // must be human, since the tests play it as the current player.
        List<Player> players = new InitialPlayers().getPlayers(gameDao).subList(0, seats);
        assertEquals(PlayerType.HUMAN, players.get(0).getType());
        gameDao.clearGame(players);
        gameDao.savePlayers(players);
        game.setMission(null);
        GameActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
        // The game is dealt and saved on another thread. The wait covers both the placing state
        // and the save.
        waitFor(() -> game.getState() == GameState.PLACE_REINFORCEMENTS && gameDao.hasSavedGame());
        return activity;
    }

    private GameActivity start(Intent intent) {
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static Map<CountryEnum, String> describe(Board board) {
        Map<CountryEnum, String> owners = new HashMap<>();
        for (Country country : board.getCountries()) {
            // Each entry pairs the owner id with the army count, for example "2:5", so a resumed
            // board must match on both.
            owners.put(country.getCountryEnum(), country.getPlayer().getId() + ":" + country.getArmyCount());
        }
        return owners;
    }

    /** A screen point that the board gives to this country: the map's offset plus its map point times the zoom. */
    private void tap(GameActivity activity, Country country) {
        Board board = game.getBoard();
        // The search steps every 3 pixels. For each point, the first country that contains it is
        // the one checked. A point claimed by another country first is skipped, and the break
        // moves the search on to the next point.
        for (int y = 0; y < 720; y += 3) {
            for (int x = 0; x < board.getPlayersTurnGraphic().getBitmapPositionX(); x += 3) {
                for (Country first : board.getCountries()) {
                    if (first.containsPoint(x, y, board.getMapGraphic())) {
                        if (first == country) {
                            tap(activity, x, y);
                            return;
                        }
                        break;
                    }
                }
            }
        }
        throw new AssertionError("no point on screen for " + country);
    }

    /** The sidebar's button sits at its bottom right, 35 pixels above the bottom edge. */
    private void tapButton(GameActivity activity) {
        // On the 1280 x 720 screen, this taps (1200, 660).
        tap(activity, game.getScreenWidth() - 80, game.getScreenHeight() - 35 - 25);
    }

    private void tap(GameActivity activity, int x, int y) {
        View view = activity.findViewById(android.R.id.content);
        long now = SystemClock.uptimeMillis();
        // The down and up events are sent 50 ms apart at the same point, so they form a tap rather
        // than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A single tap is confirmed once the double-tap timeout has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The placer and the computer play on their own threads, in real time. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is polled every 20 ms for up to 60 seconds. Each pass idles the main
        // looper, so work posted by the game threads runs. The final idle flushes what the last
        // change posted.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
