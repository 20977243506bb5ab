/*
 * Resolves one attack roll. The attacker gets at most three dice, one fewer than its armies, and
 * the defender at most two. The current mission may alter the attacker's dice, then both sides are
 * sorted high to low and compared pair by pair, with each side's losses counted in a DiceResults.
 */
package com.oblaren.risk;

import android.util.Log;

import com.oblaren.risk.mission.MissionLogic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Dice {
    private static final String LOGGER = "Dice";

    private Random random = new Random();

    public DiceResults roll(int offenseArmies, int defenseArmies) {
        // With a single attacking army offenseRolls is 0, so no pair is compared and both losses
        // stay 0.
        int offenseRolls = offenseArmies - 1;
        if (offenseRolls > 3) {
            offenseRolls = 3;
        }
        if (defenseArmies > 2) {
            defenseArmies = 2;
        }

        List<Integer> offense = generateDice(offenseRolls);
        offense = new MissionLogic().modifyRoll(Game.getInstance().getMission(), offense);
        Collections.sort(offense);
        Collections.reverse(offense);

        List<Integer> defense = generateDice(defenseArmies);
        Collections.sort(defense);
        Collections.reverse(defense);

        DiceResults diceResults = new DiceResults();

        int numberToCompare = Math.min(offenseRolls, defenseArmies);
        for(int ii = 0 ; ii < numberToCompare; ii++) {
            int offenseRoll = offense.get(ii);
            int defenseRoll = defense.get(ii);
            // Ties go to the defender: for example, a 5 against a 5 costs the attacker one army.
            if(defenseRoll >= offenseRoll) {
                diceResults.incrementOffenseLoss();
            } else {
                diceResults.incrementDefenseLoss();
            }
        }

        if (Game.GAME_MODE == Game.GameMode.TEST) {
            Log.d(LOGGER, "Offense: " + offense.toString());
            Log.d(LOGGER, "Defense: " + defense.toString());
            Log.d(LOGGER, "Offense Loss: " + diceResults.getOffenseLoss() + ", "
                    + "Defense Loss: " + diceResults.getDefenseLoss());
        }

        return diceResults;
    }

    /**
     * Each value is uniform from 1 to 6; an n of zero or less gives an empty list.
     */
    List<Integer> generateDice(int n) {
        List<Integer> results = new ArrayList<Integer>();
        for(int ii =0; ii < n; ii++) {
            results.add(random.nextInt(6) + 1);
        }
        return results;
    }

    /**
     * The loss counters start at zero and only grow; after a roll their sum equals the number of
     * pairs compared.
     */
    public static class DiceResults {

        private int offenseLoss = 0;
        private int defenseLoss = 0;

        public void incrementOffenseLoss() {
            this.offenseLoss++;
        }

        public void incrementDefenseLoss() {
            this.defenseLoss++;
        }

        public int getOffenseLoss() {
            return offenseLoss;
        }

        public int getDefenseLoss() {
            return defenseLoss;
        }
    }


}
