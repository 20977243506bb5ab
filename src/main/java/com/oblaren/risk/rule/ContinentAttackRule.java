/*
 * Favours attacks into continents the attacker nearly holds. It counts countries on the target's
 * continent whose owner differs from the attacking country's owner, and fewer such countries give
 * both a higher likelihood and a higher weight.
 */
package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Country;
import com.oblaren.risk.Player;
import com.oblaren.risk.Probability;

public class ContinentAttackRule extends AttackRule {

	@Override
	public Probability runRule(Attack attack) {
		Player myPlayer = attack.getFromCountry().getPlayer();
		
		int countriesNotMine = 0;
		
		for (Country toCountry : attack.getToCountry().getContinent().getCountries()) {
			if (!toCountry.getPlayer().equals(myPlayer)) {
				countriesNotMine++;
			}
		}
		
		// The target, when held by another player, is counted too, so 1 means taking it finishes
		// the continent; ten or more falls through to 0.30 at weight 0.25.
		if (countriesNotMine <= 1) {
			return new Probability(0.80, 2);
		}
		else if (countriesNotMine == 2) {
			return new Probability(0.70, 1.5);
		}
		else if (countriesNotMine == 3) {
			return new Probability(0.65,1);
		}
		else if (countriesNotMine == 4) {
			return new Probability(0.60, 1);
		}
		else if (countriesNotMine == 5) {
			return new Probability(0.58, .75);
		}
		else if (countriesNotMine == 6) {
			return new Probability(0.50, .5);
		}
		else if (countriesNotMine == 7) {
			return new Probability(0.45, .25);
		}
		else if (countriesNotMine == 8) {
			return new Probability(0.40, .25);
		}
		else if (countriesNotMine == 9) {
			return new Probability(0.35, .25);
		}
		
		return new Probability(0.30, .25);
	}

}
