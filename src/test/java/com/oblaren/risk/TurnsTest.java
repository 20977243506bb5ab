/*
 * Checks how the game singleton moves between players and ends a game. Each test builds a fresh
 * game with GameFixture.setUp from players numbered 1 to 4, where only number 1 is human. It then
 * drives incrementPlayer, nextPlayer or removePlayer directly. The outcome helper reads the win or
 * loss dialog, counts the ad and confirms the dialog. Game and the Mission values keep state
 * between tests, so restore clears them after each one.
 */
package com.oblaren.risk;

import static com.oblaren.risk.CountryEnum.*;
import static com.oblaren.risk.GameFixture.give;
import static com.oblaren.risk.GameFixture.player;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.oblaren.risk.activity.ChooseMissionActivity;
import com.oblaren.risk.activity.ChoosePlayersActivity;
import com.oblaren.risk.db.MissionDataSource;
import com.oblaren.risk.mission.Mission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TurnsTest {
    /**
     * The player objects are shared with GameFixture.give and with every setUp call in a test, so
     * the identity checks with assertSame compare these exact objects.
     */
    private final Player human = player(1, PlayerType.HUMAN);
    private final Player two = player(2, PlayerType.COMPUTER);
    private final Player three = player(3, PlayerType.COMPUTER);
    private final Player four = player(4, PlayerType.COMPUTER);

    @After
    public void restore() {
        // Game is a singleton and each Mission value holds its own completed flag, so a mission
        // set or won in one test would otherwise change the outcome message and stage of the next.
        Game.getInstance().setMission(null);
        for (Mission mission : Mission.values()) {
            mission.setCompleted(false);
        }
    }

    @Test
    public void turnOrderWrapsAndCountsTurnsAway() {
        Game game = GameFixture.setUp(human, two, three, four);
        // Seat 2 is player three. Counting forward with wraparound, human at seat 0 is 4 - 2 + 0 =
        // 2 turns away, the current player is 0 away, and a player not in the game gives -1.
        game.setCurrentPlayerIndex(2);
        assertEquals(2, game.getPlayerTurns(human));
        assertEquals(0, game.getPlayerTurns(three));
        assertEquals(-1, game.getPlayerTurns(player(5, PlayerType.COMPUTER)));
        // From seat 2 the order goes to seat 3 and then wraps to seat 0. From seat 0, player four
        // is 3 turns away.
        assertSame(four, game.incrementPlayer());
        assertSame(human, game.incrementPlayer());
        assertEquals(3, game.getPlayerTurns(four));
    }

    @Test
    public void nextPlayerStartsAFreshTurnAndSavesAfterAHuman() {
        // The order is computer, human, human. Both moves go to a human, but only the move that
        // leaves a human's turn is expected to save.
        Player second = player(3, PlayerType.HUMAN);
        Game game = GameFixture.setUp(two, second, human);
        give(human, 1);
        give(second, 1, ALASKA).setSelected(true);
        game.setCurrentPlayerIndex(0);
        game.setState(GameState.FORTIFY);
        second.setDefeatedCountriesThisTurn(4);
        // Starting a turn counts it in the statistics, clears the defeated count of 4, hands out
        // reinforcements, returns to the placing state and drops the selected Alaska.
        assertSame(second, game.nextPlayer());
        assertEquals(1, second.getPlayerStatistics().getNumberOfTurns());
        assertEquals(0, second.getDefeatedCountriesThisTurn());
        assertEquals(3, second.getReinforcements());
        assertEquals(GameState.PLACE_REINFORCEMENTS, game.getState());
        assertTrue(game.getSelectedCountries().isEmpty());
        assertFalse(GameFixture.gameDao.hasSavedGame());
        game.nextPlayer();
        assertEquals(2, game.getCurrentPlayerIndex());
        assertEquals(13 + 2 + 3 + 5 + 7 + 2, human.getReinforcements());
        assertTrue(GameFixture.gameDao.hasSavedGame());
    }

    @Test
    public void removingAPlayerKeepsTheTurnAndRewardsTheCurrentPlayer() {
        Game game = GameFixture.setUp(human, two, three, four);
        game.setCurrentPlayerIndex(3);
        // Removing seat 1 shifts player four from index 3 to 2, so the index moves with it and the
        // turn stays with the same player. The remover is rewarded with 10 reinforcements.
        game.removePlayer(two);
        assertEquals(2, game.getCurrentPlayerIndex());
        assertSame(four, game.getCurrentPlayer());
        assertEquals(10, four.getReinforcements());
        game.setCurrentPlayerIndex(0);
        // Play continues with two players left, so no end dialog or ad may appear.
        game.removePlayer(three);
        assertSame(human, game.getCurrentPlayer());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, GameFixture.adsShown);
    }

    /**
     * Exactly one ad is expected before the dialog. Clicking the positive button posts its work to
     * the main looper, and idling runs that work so the next activity has been started when the
     * caller checks.
     */
    private static AlertDialog outcome(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals(1, GameFixture.adsShown);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void lastHumanStandingWinsAndLosingTheHumanLoses() {
        Game game = GameFixture.setUp(human, two);
        // Removing the last computer leaves only the human, which wins. The confirm button then
        // leads back to choosing players.
        game.removePlayer(two);
        outcome("World domination! Good job!");
        Intent next = shadowOf(game.getContext()).getNextStartedActivity();
        assertEquals(ChoosePlayersActivity.class.getName(), next.getComponent().getClassName());

        game = GameFixture.setUp(human, two, three);
        game.setCurrentPlayerIndex(1);
        // The human is removed while two computers remain, so the game is lost even though other
        // players go on.
        game.removePlayer(human);
        outcome("Game Over. You lost.");
        assertEquals("Game Lost", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void winningAMissionRecordsItAndOffersTheNextMission() {
        Game game = GameFixture.setUp(human, two);
        game.setMission(Mission.ALL_EASY);
        game.removePlayer(two);
        outcome("Congratulations! You completed the mission \"Take it easy\" successfully.");
        // Reloading from the database proves that the win was stored and not only flagged in
        // memory.
        new MissionDataSource(game.getContext()).loadCompletedMissions();
        assertTrue(Mission.ALL_EASY.isCompleted());
        Intent next = shadowOf(game.getContext()).getNextStartedActivity();
        assertEquals(ChooseMissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("STAGE", 0));
    }
}
