/*
 * Scores attacks from a continent the attacking player fully owns. It compares the attacking
 * country's armies with the largest enemy stack next to it, and the smaller that lead, the lower
 * the likelihood and the higher the weight.
 */
package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Country;
import com.oblaren.risk.Probability;

public class ContinentBorderAttackRule extends AttackRule {

	@Override
	public Probability runRule(Attack attack) {
		// A weight of 0 drops out of the weighted mean, so this rule has no effect off an owned
		// continent or when the lead exceeds three.
		if (!attack.getFromCountry().getContinent().isOwnedBy(attack.getFromCountry().getPlayer())) {
			return new Probability(0,0);
		}
		
		int friendlyArmies = attack.getFromCountry().getArmyCount();
		int enemyArmies = 0;
		
		for (Country country : attack.getFromCountry().getConnectedCountries()) {
			if (!country.getPlayer().equals(attack.getFromCountry().getPlayer())) {
				if (country.getArmyCount() > enemyArmies) {
					enemyArmies = country.getArmyCount();
				}
			}
		}
		
		// Example: 4 armies facing a largest enemy neighbour of 3 give a difference of 1, so 0.30
		// at weight 1.
		int difference = friendlyArmies - enemyArmies;
		
		if (difference < 0) {
			return new Probability(0.10, 3);
		}
		else if (difference == 0) {
			return new Probability(0.25, 2);
		}
		else if (difference == 1) {
			return new Probability(0.30, 1);
		}
		else if (difference == 2) {
			return new Probability(0.40, 0.5);
		}
		else if (difference == 3) {
			return new Probability(0.45, 0.25);
		}
		
		return new Probability(0,0);
	}

}
