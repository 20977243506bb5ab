/*
 * Checks the reinforcement formula and the random opening placement, each on a Game singleton that
 * GameFixture sets up afresh, by reading players' countries, armies and reinforcements afterwards.
 */
package com.oblaren.risk;

import static com.oblaren.risk.CountryEnum.*;
import static com.oblaren.risk.GameFixture.give;
import static com.oblaren.risk.GameFixture.player;
import static org.junit.Assert.*;

import com.oblaren.risk.mission.Mission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArmiesTest {

    /**
     * The mission lives in the Game singleton and outlives a test, so it is cleared to keep
     * NO_CONTINENT_BONUS out of later tests.
     */
    @After
    public void noMission() {
        Game.getInstance().setMission(null);
    }

    @Test
    public void reinforcementsAreAThirdOfTheCountriesWithAFloorOfThreePlusContinents() {
        Player one = player(1, PlayerType.HUMAN);
        Player two = player(2, PlayerType.COMPUTER);
        Game game = GameFixture.setUp(one, two);
        give(one, 1);
        // All 42 countries give 42 / 3 = 14, plus the six continent bonuses, which add up to 24.
        assertEquals(14 + 5 + 2 + 3 + 5 + 7 + 2, one.calculateReinforcements());
        game.setMission(Mission.NO_CONTINENT_BONUS);
        assertEquals(14, one.calculateReinforcements());
        game.setMission(null);

        give(two, 1, WESTERN_AUSTRALIA, EASTERN_AUSTRALIA, INDONESIA, NEW_GUINEA, ALASKA, EGYPT);
        // Player one keeps 36 countries, 36 / 3 = 12, and loses the continents of the six given
        // away, keeping bonuses of 2, 5 and 7.
        assertEquals(12 + 2 + 5 + 7, one.calculateReinforcements());
        // Six countries give 2, raised to the floor of 3, plus 2 for holding all four Australian
        // countries.
        assertEquals(3 + 2, two.calculateReinforcements());
        give(two, 1, NEW_GUINEA);
        give(one, 1, WESTERN_AUSTRALIA, EASTERN_AUSTRALIA, INDONESIA);
        // Three countries and no whole continent: 1, raised to 3.
        assertEquals(3, two.calculateReinforcements());
    }

    @Test
    public void placementDealsEveryCountryAndStartingArmiesByPlayerCount() throws Exception {
        int[] startingArmies = {0, 0, 40, 35, 30, 25, 20};
        for (int count = 2; count <= 6; count++) {
            Player[] players = new Player[count];
            for (int id = 1; id <= count; id++) {
                players[id - 1] = player(id, PlayerType.HUMAN);
            }
            Game game = GameFixture.setUp(players);
            game.getSettings().setComputerSpeed(Settings.ComputerSpeed.FAST);
            GameFixture.gameDao.clearGame(game.getPlayers());
            game.assignCountriesRandom();
            // Placement runs on a timer thread and saves the game last.
            for (int wait = 0; wait < 600 && !GameFixture.gameDao.hasSavedGame(); wait++) {
                Thread.sleep(50);
            }
            assertEquals(GameState.PLACE_REINFORCEMENTS, game.getState());
            int dealt = 0;
            for (Player player : players) {
                assertEquals(count + " players", startingArmies[count], player.getTotalArmies());
                // Each player gets 42 / count countries, give or take one, so 10 or 11 each with
                // four players.
                assertEquals(42 / count, player.getCountries().size(), 1);
                dealt += player.getCountries().size();
            }
            assertEquals(42, dealt);
            // When placement ends, the first player is expected to hold exactly its computed
            // reinforcements.
            assertEquals(players[0].calculateReinforcements(), players[0].getReinforcements());
        }
    }
}
