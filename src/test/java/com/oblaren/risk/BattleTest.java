/*
 * Drives battles, fortifying, reinforcement placing and the sidebar buttons through
 * Country.onTouch and Board.onTouch on a fixture game, with dice made predictable by FixedDice.
 * Country keeps its Dice in a static field, so one test swaps FixedDice in by reflection and
 * restore puts the saved object back; the mission is cleared as well, since both outlive a single
 * test.
 */
package com.oblaren.risk;

import static com.oblaren.risk.CountryEnum.*;
import static com.oblaren.risk.GameFixture.country;
import static com.oblaren.risk.GameFixture.give;
import static com.oblaren.risk.GameFixture.player;
import static org.junit.Assert.*;

import com.oblaren.risk.mission.Mission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {

    /** Hands out the given dice in turn (offense, then defense) and records how many were asked. */
    static class FixedDice extends Dice {
        /**
         * Dice counts asked for, in call order; its size also picks the next value array.
         */
        final List<Integer> asked = new ArrayList<>();
        final int[][] dice;

        FixedDice(int[]... dice) {
            this.dice = dice;
        }

        @Override
        List<Integer> generateDice(int count) {
            // With two arrays the calls alternate: even calls get the first (offense) values, odd
            // calls the second (defense) values.
            int[] values = dice[asked.size() % dice.length];
            asked.add(count);
            List<Integer> rolled = new ArrayList<>();
            for (int die = 0; die < count; die++) {
                rolled.add(values[die]);
            }
            return rolled;
        }
    }

    private final Player human = player(1, PlayerType.HUMAN);
    private final Player other = player(2, PlayerType.COMPUTER);
    /**
     * The Dice that Country held before a test replaced it; null when no test did, and then
     * restore leaves the field alone.
     */
    private Dice sharedDice;

    @After
    public void restore() throws Exception {
        Game.getInstance().setMission(null);
        if (sharedDice != null) {
            // The field is static, so the instance argument is null.
            countryDice().set(null, sharedDice);
        }
    }

    private static Field countryDice() throws Exception {
        Field field = Country.class.getDeclaredField("dice");
        field.setAccessible(true);
        return field;
    }

    private static void assertLosses(int offense, int defense, Dice.DiceResults results) {
        assertEquals(offense, results.getOffenseLoss());
        assertEquals(defense, results.getDefenseLoss());
    }

    @Test
    public void diceComparesAtMostThreeAgainstTwoHighestFirstWithTiesToTheDefender() {
        GameFixture.setUp(human, other);
        FixedDice dice = new FixedDice(new int[]{2, 6, 3}, new int[]{1, 5});
        // Offense 6, 3, 2 against defense 5, 1: 6 beats 5 and 3 beats 1, so the defense loses two.
        assertLosses(0, 2, dice.roll(10, 10));
        // An attacker with two armies rolls one die, and its 2 loses to the defender's 5.
        assertLosses(1, 0, dice.roll(2, 7));
        assertLosses(0, 1, dice.roll(3, 1));
        // The counts match min(3, attacker armies - 1) and min(2, defender armies): 3 and 2, then
        // 1 and 2, then 2 and 1.
        assertEquals(Arrays.asList(3, 2, 1, 2, 2, 1), dice.asked);
        // Both compared pairs are 4 against 4, so the attacker loses two.
        assertLosses(2, 0, new FixedDice(new int[]{4, 4, 4}, new int[]{4, 4}).roll(4, 2));

        // "Bad luck" rerolls the attacker's dice from 1 to 4, so sixes cannot beat fives.
        Game.getInstance().setMission(Mission.WEIGHTED_DICE);
        assertLosses(2, 0, new FixedDice(new int[]{6, 6, 6}, new int[]{5, 5}).roll(4, 2));
    }

    @Test
    public void attackNeedsANeighbourAndTwoArmiesAndAConquestMovesIn() throws Exception {
        Game game = GameFixture.setUp(human, other);
        FixedDice dice = new FixedDice(new int[]{6, 6, 6}, new int[]{1, 1});
        // The real dice are kept so restore can put them back.
        sharedDice = (Dice) countryDice().get(null);
        countryDice().set(null, dice);
        give(other, 1);
        Country alaska = give(human, 5, ALASKA);
        Country territory = give(human, 1, NORTHWEST_TERRITORY);
        game.setState(GameState.ATTACK);

        // Northwest Territory has only one army and Greenland does not border Alaska, so none of
        // these four touches rolls any dice.
        territory.onTouch();
        country(ALBERTA).onTouch();
        alaska.onTouch();
        country(GREENLAND).onTouch();
        assertTrue(dice.asked.isEmpty());
        assertEquals(5, alaska.getArmyCount());

        Country kamchatka = country(KAMCHATKA);
        // Kamchatka borders Alaska across the board edge, and three sixes against its single die
        // take its only army.
        kamchatka.onTouch();
        assertSame(human, kamchatka.getPlayer());
        assertEquals(1, kamchatka.getArmyCount());
        // One army moves in and one stays behind; the other 5 - 2 = 3 are held as reinforcements
        // to share out.
        assertEquals(1, alaska.getArmyCount());
        assertEquals(3, human.getReinforcements());
        assertEquals(GameState.BATTLE_MOVE_ARMIES, game.getState());

        // The armies go only to the two selected countries; the last one returns to ATTACK.
        territory.onTouch();
        kamchatka.onTouch();
        alaska.onTouch();
        kamchatka.onTouch();
        // Kamchatka got two of the three armies and Alaska one, while Northwest Territory stayed
        // at 1.
        assertEquals(Arrays.asList(1, 3, 2), Arrays.asList(territory.getArmyCount(), kamchatka.getArmyCount(), alaska.getArmyCount()));
        assertEquals(0, human.getReinforcements());
        assertEquals(GameState.ATTACK, game.getState());
        assertTrue(game.getSelectedCountries().isEmpty());
    }

    @Test
    public void fortifyMovesOneArmyAtATimeAndReinforcementsStopAtZero() {
        Game game = GameFixture.setUp(human, other);
        give(other, 1);
        Country alaska = give(human, 2, ALASKA);
        Country territory = give(human, 1, NORTHWEST_TERRITORY);
        Country greenland = give(human, 1, GREENLAND);
        game.setState(GameState.FORTIFY);
        territory.onTouch();
        // A country with a single army cannot be a source, so it is not selected.
        assertFalse(territory.isSelected());
        alaska.onTouch();
        greenland.onTouch();
        country(ALBERTA).onTouch();
        // With Alaska selected, Greenland (not a neighbour) and Alberta (foreign) take nothing;
        // the first touch here moves one army from Alaska, and the second moves none because
        // Alaska is down to its last army.
        territory.onTouch();
        territory.onTouch();
        assertEquals(Arrays.asList(1, 2, 1), Arrays.asList(alaska.getArmyCount(), territory.getArmyCount(), greenland.getArmyCount()));

        game.setState(GameState.PLACE_REINFORCEMENTS);
        human.setReinforcements(2);
        // Alberta belongs to the other player, so it gets none of the two armies.
        country(ALBERTA).onTouch();
        greenland.onTouch();
        greenland.onTouch();
        assertEquals(3, greenland.getArmyCount());
        // Spending the last reinforcement moves the game on to ATTACK.
        assertEquals(GameState.ATTACK, game.getState());
        game.setState(GameState.PLACE_REINFORCEMENTS);
        // With no reinforcements left, this touch adds nothing.
        greenland.onTouch();
        game.setCurrentPlayerIndex(1);
        human.setReinforcements(1);
        // During the other player's turn, a touch on the human's country adds nothing, even with a
        // reinforcement to spare.
        greenland.onTouch();
        assertEquals(3, greenland.getArmyCount());
    }

    /** Redraws the sidebar and returns where its button was drawn. */
    private static Rectangle button(Game game) throws Exception {
        PlayersTurnGraphic graphic = game.getBoard().getPlayersTurnGraphic();
        graphic.regenerateBitmap();
        // buttonRectangle is private, so it is read by reflection.
        Field field = PlayersTurnGraphic.class.getDeclaredField("buttonRectangle");
        field.setAccessible(true);
        return (Rectangle) field.get(graphic);
    }

    private static void touch(Game game, Rectangle button) {
        // The rectangle is in the sidebar bitmap's coordinates, so x is shifted by the bitmap's
        // left edge on screen, while y is used as it is.
        game.getBoard().onTouch(game.getBoard().getPlayersTurnGraphic().getBitmapPositionX() + (button.getMinX() + button.getMaxX()) / 2,
                (button.getMinY() + button.getMaxY()) / 2);
    }

    private static void pressButton(Game game) throws Exception {
        touch(game, button(game));
    }

    @Test
    public void sidebarButtonsEndAttackEndFortifyPlaceAllAndMoveAll() throws Exception {
        Player second = player(3, PlayerType.HUMAN);
        Game game = GameFixture.setUp(human, second);
        give(human, 1);
        Country alaska = give(second, 2, ALASKA);
        Country peru = give(second, 2, PERU);
        game.setState(GameState.ATTACK);
        // In ATTACK the button ends the attack.
        pressButton(game);
        assertEquals(GameState.FORTIFY, game.getState());
        Rectangle endFortify = button(game);
        touch(game, endFortify);
        // End Fortify passes the turn to the second human, whose two countries give the floor of 3
        // reinforcements.
        assertSame(second, game.getCurrentPlayer());
        assertEquals(GameState.PLACE_REINFORCEMENTS, game.getState());
        assertEquals(3, second.getReinforcements());

        // Place All is not drawn while no country is selected.
        touch(game, endFortify);
        assertEquals(3, second.getReinforcements());
        alaska.setSelected(true);
        pressButton(game);
        // Place All puts all three on the selected country: 2 + 3 = 5.
        assertEquals(5, alaska.getArmyCount());
        assertEquals(0, second.getReinforcements());
        assertEquals(GameState.ATTACK, game.getState());

        game.setState(GameState.BATTLE_MOVE_ARMIES);
        second.setReinforcements(4);
        pressButton(game);
        // In BATTLE_MOVE_ARMIES the button moves all four at once, and the test expects them on
        // Peru: 2 + 4 = 6.
        assertEquals(6, peru.getArmyCount());
        assertEquals(GameState.ATTACK, game.getState());
    }

    @Test
    public void noButtonIsPressedDuringAComputersTurn() throws Exception {
        Game game = GameFixture.setUp(human, other);
        give(other, 1);
        game.setState(GameState.ATTACK);
        Rectangle endAttack = button(game);
        game.setCurrentPlayerIndex(1);
        // Redrawn for the computer's turn, after which the old End Attack spot must do nothing.
        button(game);
        touch(game, endAttack);
        assertEquals(GameState.ATTACK, game.getState());
    }
}
