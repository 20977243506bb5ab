/*
 * Checks MissionLogic's mission rules, along with MissionPlayers seating and Stage progress, on
 * boards built by GameFixture. Each test sets up a game from the three shared players, puts a
 * mission on the shared Game instance and calls the logic directly; mission failures are counted
 * through GameFixture.adsShown. MissionLogic is a single shared instance holding per-mission
 * reinforcement records and a first-player-destroyed flag, so restore resets these along with the
 * game's mission and all completed flags.
 */
package com.oblaren.risk.mission;

import static com.oblaren.risk.CountryEnum.*;
import static com.oblaren.risk.GameFixture.country;
import static com.oblaren.risk.GameFixture.give;
import static com.oblaren.risk.GameFixture.player;
import static org.junit.Assert.*;

import com.oblaren.risk.Continent;
import com.oblaren.risk.Country;
import com.oblaren.risk.CountryEnum;
import com.oblaren.risk.Game;
import com.oblaren.risk.GameFixture;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest {
    private final Player human = player(1, PlayerType.HUMAN);
    private final Player two = player(2, PlayerType.COMPUTER);
    private final Player three = player(3, PlayerType.COMPUTER);
    private final MissionLogic logic = MissionLogic.getInstance();

    @After
    public void restore() {
        // The record of reinforced countries for BROAD_FORTIFICATION would otherwise carry over
        // into the next test.
        logic.clearReinforcements(Mission.BROAD_FORTIFICATION);
        logic.setFirstPlayerDestroyed(false);
        Game.getInstance().setMission(null);
        for (Mission mission : Mission.values()) {
            mission.setCompleted(false);
        }
    }

    @Test
    public void rightOnlyAttacksAndOneReinforcementPerCountryATurn() {
        GameFixture.setUp(human, two);
        Country alaska = country(ALASKA);
        Country kamchatka = country(KAMCHATKA);
        // Under ATTACK_RIGHT the human cannot attack from Alaska to Kamchatka but can in the other
        // direction; the limit does not touch a computer player or a null mission.
        assertFalse(logic.canAttackCountry(Mission.ATTACK_RIGHT, alaska, kamchatka, human));
        assertTrue(logic.canAttackCountry(Mission.ATTACK_RIGHT, kamchatka, alaska, human));
        assertTrue(logic.canAttackCountry(Mission.ATTACK_RIGHT, alaska, kamchatka, two));
        assertTrue(logic.canAttackCountry(null, alaska, kamchatka, human));

        // BROAD_FORTIFICATION allows one reinforcement per country until cleared: a second try on
        // Alaska fails while Kamchatka still succeeds.
        assertTrue(logic.canAddReinforcement(Mission.BROAD_FORTIFICATION, alaska));
        assertFalse(logic.canAddReinforcement(Mission.BROAD_FORTIFICATION, alaska));
        assertTrue(logic.canAddReinforcement(Mission.BROAD_FORTIFICATION, kamchatka));
        // A mission without this limit accepts Alaska again.
        assertTrue(logic.canAddReinforcement(Mission.ATTACK_RIGHT, alaska));
        // Clearing for another mission leaves the BROAD_FORTIFICATION record in place, and only
        // clearing that mission lets Alaska be reinforced again.
        logic.clearReinforcements(Mission.ATTACK_RIGHT);
        assertFalse(logic.canAddReinforcement(Mission.BROAD_FORTIFICATION, alaska));
        logic.clearReinforcements(Mission.BROAD_FORTIFICATION);
        assertTrue(logic.canAddReinforcement(Mission.BROAD_FORTIFICATION, alaska));
    }

    @Test
    public void orderlyDefeatAndContinentFirstLoseTheMission() {
        Game game = GameFixture.setUp(two, three, human);
        game.setMission(Mission.ORDERLY_DEFEAT);
        // Under ORDERLY_DEFEAT, destroying player two shows no ad, and destroying three next shows
        // one.
        logic.prePlayerDestroyed(Mission.ORDERLY_DEFEAT, two);
        assertEquals(0, GameFixture.adsShown);
        logic.prePlayerDestroyed(Mission.ORDERLY_DEFEAT, three);
        assertEquals(1, GameFixture.adsShown);

        game.setMission(Mission.CONTINENT_AFRICA);
        give(two, 1);
        // The human takes all six African countries; give returns the last of them, Madagascar.
        Country madagascar = give(human, 1, NORTH_AFRICA, EGYPT, EAST_AFRICA, CONGO, SOUTH_AFRICA, MADAGASCAR);
        // With Africa fully held, neither this conquest nor the one in South America raises the
        // count.
        logic.countryDestroyed(Mission.CONTINENT_AFRICA, madagascar, human);
        Country peru = give(human, 1, VENEZUELA, BRAZIL, ARGENTINA, PERU);
        logic.countryDestroyed(Mission.CONTINENT_AFRICA, peru, human);
        assertEquals(1, GameFixture.adsShown);

        // Once player two holds Madagascar, the human no longer holds Africa; the next two calls
        // together raise the count by one, and a further human conquest under CONTINENT_AFRICA
        // raises it again.
        give(two, 1, MADAGASCAR);
        logic.countryDestroyed(Mission.CONTINENT_AFRICA, peru, two);
        logic.countryDestroyed(Mission.CONTINENT_EUROPE, peru, human);
        assertEquals(2, GameFixture.adsShown);
        logic.countryDestroyed(Mission.CONTINENT_AFRICA, peru, human);
        assertEquals(3, GameFixture.adsShown);
    }

    @Test
    public void conquestsPerTurnSpreadThinAndAtomicBomb() {
        Game game = GameFixture.setUp(human, two, three);
        give(two, 1);
        give(three, 1, ARGENTINA);
        give(human, 2, ALASKA, ALBERTA, PERU, BRAZIL);
        // Rows 0 and 1 use ONE_DEFEATS with 0 and 1 conquests, and rows 2 and 3 use TWO_DEFEATS
        // with 1 and 2, so fortifying is allowed only on odd rows, where the count reaches the
        // mission's number.
        int[] conquests = {0, 1, 1, 2};
        for (int row = 0; row < conquests.length; row++) {
            game.setMission(row < 2 ? Mission.ONE_DEFEATS : Mission.TWO_DEFEATS);
            human.setDefeatedCountriesThisTurn(conquests[row]);
            assertEquals("row " + row, row % 2 == 1, logic.canProceedToFortify());
        }
        // The human holds four countries with 2 armies each; the four-country version passes, the
        // three-country version fails, and it passes again on a computer's turn.
        game.setMission(Mission.SPREAD_THIN_4_COUNTRIES);
        assertTrue(logic.canProceedToFortify());
        game.setMission(Mission.SPREAD_THIN_3_COUNTRIES);
        assertFalse(logic.canProceedToFortify());
        game.setCurrentPlayerIndex(1);
        assertTrue(logic.canProceedToFortify());

        game.setCurrentPlayerIndex(0);
        game.setMission(Mission.NUCLEAR_BOMB);
        // After three is removed, two checks in a row raise the count by exactly one.
        game.removePlayer(three);
        assertEquals(0, GameFixture.adsShown);
        logic.checkDestroyedAllOpponents(Mission.NUCLEAR_BOMB);
        logic.checkDestroyedAllOpponents(Mission.NUCLEAR_BOMB);
        assertEquals(1, GameFixture.adsShown);
    }

    @Test
    public void missionLayoutsAndSeats() {
        // One string per mission in ordinal order, one letter per computer seat, taken from the
        // first letter of its difficulty; there are 25 entries, so the table must follow the order
        // of Mission.values().
        String[] computers = {"EEE", "EMH", "EMHH", "EMHH", "EMHH", "MMMMM", "MMHHH", "EMHH", "EMHH", "EEMHH",
                "MMHH", "EMHH", "EMHH", "EMHH", "EMHH", "EEE", "EMHH", "EMHH", "EMMHH", "EEMM",
                "HHHHH", "EMHH", "EMHH", "EMHH", "HHHH"};
        for (Mission mission : Mission.values()) {
            // Even with a null name the first seat is expected to be named Sam.
            List<Player> players = new MissionPlayers().createPlayers(mission, null);
            StringBuilder difficulties = new StringBuilder();
            // Seat 0 is the human's, so only the later seats are read and each must be a computer.
            for (Player player : players.subList(1, players.size())) {
                assertEquals(PlayerType.COMPUTER, player.getType());
                difficulties.append(player.getDifficulty().name().charAt(0));
            }
            assertEquals(mission.name(), computers[mission.ordinal()], difficulties.toString());
            assertEquals("Sam", players.get(0).getName());
        }

        // Expected human countries for each layout, in the same order as the layouts array.
        CountryEnum[][] humanCountries = {{NORTHERN_EUROPE}, {WESTERN_US, PERU, CONGO, NORTHERN_EUROPE, MONGOLIA, WESTERN_AUSTRALIA},
                {INDONESIA, NEW_GUINEA, WESTERN_AUSTRALIA}};
        Mission[] layouts = {Mission.EVERYONE_STARTS_WITH_A_CONTINENT, Mission.ONE_IN_EACH_CONTINENT, Mission.DETOUR};
        for (int layout = 0; layout < layouts.length; layout++) {
            Game game = GameFixture.setUp(new MissionPlayers().createPlayers(layouts[layout], "Zed").toArray(new Player[0]));
            // With no mission set, assignCountries returns false; once the layout mission is set
            // it returns true and fills the board.
            assertFalse(logic.assignCountries());
            game.setMission(layouts[layout]);
            assertTrue(logic.assignCountries());
            EnumSet<CountryEnum> owned = EnumSet.noneOf(CountryEnum.class);
            for (Country country : game.getHumanPlayer().getCountries()) {
                owned.add(country.getCountryEnum());
            }
            assertEquals(EnumSet.copyOf(Arrays.asList(humanCountries[layout])), owned);
            // Every country must end with an owner and at least one army.
            for (Country country : game.getBoard().getCountries()) {
                assertNotNull(country.getPlayer());
                assertTrue(country.getArmyCount() >= 1);
            }
        }
        // These checks read the board left by DETOUR, the last layout assigned in the loop.
        assertTrue(Continent.AFRICA.isOwnedBy(Game.getInstance().getComputerPlayers().get(0)));
        assertSame(Game.getInstance().getComputerPlayers().get(0), country(EASTERN_AUSTRALIA).getPlayer());
    }

    @Test
    public void stagesOpenAfterEnoughCompletedMissions() {
        // STAGE_ONE opens only once both ALL_EASY and ATTACK_RIGHT are done; with just those two,
        // STAGE_THREE stays shut while STAGE_FIVE already reports true.
        Mission.ALL_EASY.setCompleted(true);
        assertFalse(Stage.STAGE_ONE.canMoveOn());
        Mission.ATTACK_RIGHT.setCompleted(true);
        assertTrue(Stage.STAGE_ONE.canMoveOn());
        assertFalse(Stage.STAGE_THREE.canMoveOn());
        assertTrue(Stage.STAGE_FIVE.canMoveOn());
        assertNull(Stage.STAGE_ONE.getPreviousStage());
        assertSame(Stage.STAGE_TWO, Stage.STAGE_ONE.getNextStage());
        assertSame(Stage.STAGE_FOUR, Stage.STAGE_FIVE.getPreviousStage());
        assertNull(Stage.STAGE_FIVE.getNextStage());
    }
}
