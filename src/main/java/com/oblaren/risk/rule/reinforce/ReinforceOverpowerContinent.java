/*
 * Scores a country by how much enemy strength sits on its own continent, and only if it touches an
 * enemy-held country there. The total of enemy armies on the continent picks a likelihood and
 * weight from a falling table. The likelihood is then lowered when the continent has two to five
 * border countries.
 */
package com.oblaren.risk.rule.reinforce;

import com.oblaren.risk.Country;
import com.oblaren.risk.Player;
import com.oblaren.risk.Probability;

public class ReinforceOverpowerContinent extends ReinforceRule {

    @Override
    public Probability runRule(Country country, int remainingArmies) {
        Player player = country.getPlayer();

        // Calculate enemy forces on continent
        int enemyArmies = 0;
        boolean borderCountry = false;
        // Enemy armies are summed over the whole continent, not just over neighbors, while
        // borderCountry becomes true only when one of those enemy countries is directly connected
        // to this one.
        for (Country continentCountry: country.getContinent().getCountries()){
            if (!continentCountry.getPlayer().equals(player)){
                enemyArmies += continentCountry.getArmyCount();
                if (country.getConnectedCountries().contains(continentCountry)) {
                    borderCountry = true;
                }
            }
        }

        // Only process if an enemy country exists on the continent
        // The country with the reinforcement on needs to be on the border
        if (enemyArmies == 0 || !borderCountry){
            return new Probability(0,0);
        }

        Probability probability;

        // Zero enemy armies have already returned, so this first band means exactly 1. Example:
        // enemies holding 3 and 4 sum to 7, which falls in the <= 9 band and gives 0.75 with
        // weight 1.
        if (enemyArmies <= 1){
            probability = new Probability(1, 5);
        } else if (enemyArmies <= 2){
            probability = new Probability(0.9, 5);
        } else if (enemyArmies <= 4){
            probability = new Probability(0.8, 3);
        } else if (enemyArmies <= 6){
            probability = new Probability(0.7, 1.5);
        } else if (enemyArmies <= 9){
            probability = new Probability(0.75, 1);
        } else if (enemyArmies <= 14){
            probability = new Probability(0.7, 0.8);
        } else if (enemyArmies <= 20){
            probability = new Probability(0.6, 0.6);
        } else if (enemyArmies <= 25){
            probability = new Probability(0.55, 0.5);
        } else if (enemyArmies <= 35){
            probability = new Probability(0.52, 0.25);
        } else {
            // Above 35 enemy armies the weight is 0, so this rule drops out of the weighted
            // average.
            probability = new Probability(0.5, 0);
        }

        // Continents with one border country or more than five get no decrement; with four, a
        // likelihood of 0.75 becomes 0.65.
        int borders = country.getContinent().getBorderCountries().size();
        double decrement = 0;
        if (borders == 2){
            decrement = 0.01;
        } else if (borders == 3) {
            decrement = 0.05;
        } else if (borders == 4) {
            decrement = 0.1;
        } else if (borders == 5) {
            decrement = 0.15;
        }

        probability.setLikelihood(probability.getLikelihood() - decrement);

        return probability;
    }
}
