/*
 * Scores a country for reinforcement by comparing the armies still to place with its strongest
 * enemy neighbor: the further the armies fall short, the higher the likelihood, rising from 0.3 to
 * 0.7.
 */
package com.oblaren.risk.rule.reinforce;

import com.oblaren.risk.Country;
import com.oblaren.risk.Player;
import com.oblaren.risk.Probability;

/**
 * Handles reinforcing border countries based on the difference between the remaining armies and
 * the strongest neighboring enemy country for simple front line defense.
 */
public class ArmyDifferentialReinforceRule extends ReinforceRule {

    @Override
    public Probability runRule(Country country, int remainingArmies) {
        Player player = country.getPlayer();

        boolean hasEnemyNeighbors = false;
        int maxArmyCount = 0;
        // Neighbors owned by another player count as enemies even with zero armies, so such a
        // border is still scored, against a strongest enemy of 0.
        for (Country neighbor: country.getConnectedCountries()) {
            if (!neighbor.getPlayer().equals(player)) {
                if (neighbor.getArmyCount() > maxArmyCount) {
                    maxArmyCount = neighbor.getArmyCount();
                }
                hasEnemyNeighbors = true;
            }
        }

        // Not a border country, don't defend it
        if (!hasEnemyNeighbors) return new Probability(0, 0.5);

        // Example: 3 armies left against an enemy neighbor holding 6 gives -3, so likelihood 0.65
        // with weight 0.3.
        int armyDifference = remainingArmies - maxArmyCount;
        if (armyDifference >= 5){
            return new Probability(0.3, 0.3);
        } else if (armyDifference == 4){
            return new Probability(0.32, 0.3);
        } else if (armyDifference == 3){
            return new Probability(0.35, 0.3);
        } else if (armyDifference == 2){
            return new Probability(0.4, 0.3);
        } else if (armyDifference == 1){
            return new Probability(0.45, 0.2);
        } else if (armyDifference == 0){
            // An even match gets the lowest weight, 0.1, so this rule counts least here when
            // results are combined.
            return new Probability(0.5, 0.1);
        } else if (armyDifference == -1){
            return new Probability(0.55, 0.2);
        } else if (armyDifference == -2){
            return new Probability(0.6, 0.3);
        } else if (armyDifference == -3){
            return new Probability(0.65, 0.3);
        } else if (armyDifference == -4){
            return new Probability(0.68, 0.3);
        } else if (armyDifference == -5){
            return new Probability(0.7, 0.3);
        }
        // Differences below -5 land here and score the same as -5.
        return new Probability(0.7, 0.3);
    }
}
