package com.oblaren.risk.rule.reinforce;

import com.oblaren.risk.Country;
import com.oblaren.risk.Player;
import com.oblaren.risk.Probability;

/**
 * Scores only border countries of a continent that the country's owner holds entirely. Every other
 * case returns weight 0, so it adds nothing to the combined likelihood.
 */
public class ContinentBorderReinforceRule extends ReinforceRule {

    @Override
    public Probability runRule(Country country, int remainingArmies) {
        Player player = country.getPlayer();

        // Only reinforce if the player owns the entire continent
        for (Country continentCountry: country.getContinent().getCountries()) {
            if (!continentCountry.getPlayer().equals(player)) {
                return new Probability(0,0);
            }
        }

        // Only reinforce border countries
        if (!country.getContinent().getBorderCountries().contains(country)){
            return new Probability(0,0);
        }

        // Find the strongest neighboring enemy country
        int maxArmyCount = 0;
        for (Country neighbor: country.getConnectedCountries()) {
            if (neighbor.getPlayer().equals(player)) {
                continue;  // Only considering neighboring enemy countries
            }
            if (neighbor.getArmyCount() > maxArmyCount) {
                maxArmyCount = neighbor.getArmyCount();
            }
        }
        int armyDifference = remainingArmies - maxArmyCount;

        // With few remaining armies, favor placing them here
        if (remainingArmies < 5){
            if (remainingArmies == 1) {
                return new Probability(1, 5);
            } else if (remainingArmies == 2) {
                return new Probability(0.9, 4);
            } else if (remainingArmies == 3) {
                return new Probability(0.8, 3);
            } else {
                return new Probability(0.7, 2);
            }
        }

        // The weaker this border is compared to its strongest enemy neighbor, the higher the priority
        if (armyDifference < -1) {
            return new Probability(1, 10);
        } else if (armyDifference == -1) {
            return new Probability(1, 5);
        } else if (armyDifference == 0) {
            return new Probability(0.9, 1);
        } else if (armyDifference == 1){
            return new Probability(0.65, 0.8);
        } else if (armyDifference == 2){
            return new Probability(0.55, 0.5);
        }

        return new Probability(0, 0);  // Stop reinforcing at this point
    }
}
