/*
 * Exercises saving and resuming a game, together with stored settings, starting seats and
 * completed missions, through the GameDao held by GameFixture. The reload helper saves the game
 * and player statistics, sets up a new board from the players read back and loads the game into
 * it, so each assertion sees values that went through storage. Game.getInstance() and the Mission
 * constants keep state across tests, so restore clears the game's mission and every mission's
 * completed flag after each one.
 */
package com.oblaren.risk.db;

import static com.oblaren.risk.CountryEnum.*;
import static com.oblaren.risk.GameFixture.country;
import static com.oblaren.risk.GameFixture.give;
import static com.oblaren.risk.GameFixture.player;
import static org.junit.Assert.*;

import com.oblaren.risk.Country;
import com.oblaren.risk.Difficulty;
import com.oblaren.risk.Game;
import com.oblaren.risk.GameFixture;
import com.oblaren.risk.GameState;
import com.oblaren.risk.InitialPlayers;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerColor;
import com.oblaren.risk.PlayerType;
import com.oblaren.risk.Settings;
import com.oblaren.risk.mission.Mission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @After
    public void restore() {
        Game.getInstance().setMission(null);
        for (Mission mission : Mission.values()) {
            mission.setCompleted(false);
        }
    }

    /** Saves the game and its statistics, then resumes it on a new board from the saved players. */
    private static Game reload(Game game) {
        GameFixture.gameDao.saveGame(game);
        GameFixture.gameDao.savePlayerStatistics(game.getPlayers());
        // The players come from storage, not from the game passed in, so the resumed game has only
        // the players that were saved.
        game = GameFixture.setUp(GameFixture.gameDao.loadPlayers().toArray(new Player[0]));
        // loadGame fills the freshly set up game in place, and that game is the one returned.
        GameFixture.gameDao.loadGame(game);
        return game;
    }

    @Test
    public void aSavedGameResumesWithOwnersArmiesTurnMissionAndStatistics() {
        Player human = player(1, PlayerType.HUMAN);
        Player three = player(3, PlayerType.COMPUTER);
        Game game = GameFixture.setUp(human, player(2, PlayerType.COMPUTER), three);
        give(game.getPlayers().get(1), 2);
        // Alaska is marked selected so the reload shows whether a selection survives.
        give(human, 5, ALASKA).setSelected(true);
        give(three, 3, PERU);
        three.setReinforcements(7);
        human.getPlayerStatistics().setNumberOfTurns(4);
        human.getPlayerStatistics().incrementNumberOfAttacks();
        // Index 1 is the second seat, which after reloading is expected to be the player with id
        // 2.
        game.setCurrentPlayerIndex(1);
        game.setState(GameState.FORTIFY);
        game.setMission(Mission.ALL_HARD);

        game = reload(game);
        Country alaska = country(ALASKA);
        // The list pairs owner id with army count for Alaska (1, 5), Peru (3, 3) and Greenland (2,
        // 2).
        assertEquals(Arrays.asList(1, 5, 3, 3, 2, 2), Arrays.asList(alaska.getPlayer().getId(), alaska.getArmyCount(),
                country(PERU).getPlayer().getId(), country(PERU).getArmyCount(),
                country(GREENLAND).getPlayer().getId(), country(GREENLAND).getArmyCount()));
        assertTrue(alaska.isSelected());
        assertEquals(GameState.FORTIFY, game.getState());
        assertEquals(2, game.getCurrentPlayer().getId());
        assertSame(Mission.ALL_HARD, game.getMission());
        // Index 2 is player three, whose 7 reinforcements must survive the save.
        assertEquals(7, game.getPlayers().get(2).getReinforcements());
        assertEquals(4, game.getHumanPlayer().getPlayerStatistics().getNumberOfTurns());
        assertEquals(1, game.getHumanPlayer().getPlayerStatistics().getNumberOfAttacks());

        game.setState(GameState.ATTACK);
        // The selection saved with Alaska is dropped when play resumes in ATTACK.
        assertTrue(reload(game).getSelectedCountries().isEmpty());
    }

    @Test
    public void loadingSanitizesStatesThatCannotResume() {
        Player human = player(1, PlayerType.HUMAN);
        Game game = GameFixture.setUp(human, player(2, PlayerType.COMPUTER), player(3, PlayerType.COMPUTER));
        give(game.getPlayers().get(1), 1);
        give(human, 1, ALASKA);
        human.setReinforcements(2);
        // BATTLE_MOVE_ARMIES is saved while the current player still has reinforcements, and is
        // expected to load as PLACE_REINFORCEMENTS.
        game.setState(GameState.BATTLE_MOVE_ARMIES);
        game = reload(game);
        assertEquals(GameState.PLACE_REINFORCEMENTS, game.getState());
        // Of the three players set up, only two are expected back after the reload.
        assertEquals(2, game.getPlayers().size());
        // The current player is expected to hold 12 reinforcements after loading, not the 2 that
        // were saved.
        assertEquals(12, game.getCurrentPlayer().getReinforcements());

        // With no reinforcements left, the same saved state is expected to load as ATTACK instead.
        game.getCurrentPlayer().setReinforcements(0);
        game.setState(GameState.BATTLE_MOVE_ARMIES);
        assertEquals(GameState.ATTACK, reload(game).getState());
        // INITIALIZING on the shared instance is also expected to load as ATTACK.
        Game.getInstance().setState(GameState.INITIALIZING);
        assertEquals(GameState.ATTACK, reload(Game.getInstance()).getState());
    }

    @Test
    public void settingsSeatsAndCompletedMissionsRoundTrip() {
        Game game = GameFixture.setUp();
        GameDao gameDao = GameFixture.gameDao;
        Settings settings = gameDao.loadSettings();
        // These are the values loadSettings gives before anything is saved: name Human, medium
        // speed, zoom on.
        assertEquals(Arrays.asList("Human", Settings.ComputerSpeed.MEDIUM, true),
                Arrays.asList(settings.getMissionsPlayerName(), settings.getComputerSpeed(), settings.isEnableZoom()));
        settings.setMissionsPlayerName("Zed");
        settings.setComputerSpeed(Settings.ComputerSpeed.SLOW);
        settings.setEnableZoom(false);
        gameDao.saveSettings(settings);
        settings = gameDao.loadSettings();
        assertEquals(Arrays.asList("Zed", Settings.ComputerSpeed.SLOW, false),
                Arrays.asList(settings.getMissionsPlayerName(), settings.getComputerSpeed(), settings.isEnableZoom()));

        List<Player> seats = new InitialPlayers().getPlayers(gameDao);
        // With no seats saved, six seats are expected and every one is active.
        assertEquals(6, seats.size());
        for (Player seat : seats) {
            assertTrue(seat.isActive());
        }
        // Only seats 1 and 6 are saved, and seat 6 is saved inactive.
        gameDao.saveInitialPlayers(Arrays.asList(new Player(1, PlayerColor.BLUE, PlayerType.HUMAN, "Zoe", true, Difficulty.EASY),
                new Player(6, PlayerColor.RED, PlayerType.COMPUTER, "Rex", false, Difficulty.HARD)));
        seats = new InitialPlayers().getPlayers(gameDao);
        // Saved seats replace the defaults at their positions, Zoe first and Rex sixth, while the
        // unsaved second seat keeps the name Beth.
        assertEquals(Arrays.asList("Zoe", "Beth", "Rex"), Arrays.asList(seats.get(0).getName(), seats.get(1).getName(), seats.get(5).getName()));
        // Once some seats are saved, the unsaved second seat comes back inactive, and the saved
        // active flags come back as given.
        assertEquals(Arrays.asList(true, false, false), Arrays.asList(seats.get(0).isActive(), seats.get(1).isActive(), seats.get(5).isActive()));
        // The sixth seat keeps Rex's type and difficulty but reports id 2 instead of the 6 it was
        // saved with.
        assertEquals(Arrays.asList(PlayerType.COMPUTER, Difficulty.HARD, 2), Arrays.asList(seats.get(5).getType(), seats.get(5).getDifficulty(), seats.get(5).getId()));

        MissionDataSource missions = new MissionDataSource(game.getContext());
        missions.completeMission(Mission.ALL_EASY);
        missions.completeMission(Mission.DETOUR);
        // ATTACK_RIGHT is completed only in memory, so loading the completed missions is expected
        // to turn it back to false.
        Mission.ATTACK_RIGHT.setCompleted(true);
        missions.loadCompletedMissions();
        assertEquals(Arrays.asList(true, true, false),
                Arrays.asList(Mission.ALL_EASY.isCompleted(), Mission.DETOUR.isCompleted(), Mission.ATTACK_RIGHT.isCompleted()));
    }
}
