package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Probability;

public class OpponentAlmostDeadRule extends AttackRule {

	@Override
	public Probability runRule(Attack attack) {
		// Counts the defender's countries. Above two, the rule returns weight 0 and has no effect.
		int countries = attack.getToCountry().getPlayer().getCountries().size();
		
		if (countries > 2) {
			return new Probability(0.5, 0);
		}
		
		int difference = attack.getFromCountry().getArmyCount() - attack.getToCountry().getArmyCount();
		if (countries == 2) {
			if (difference > 1) {
				return new Probability(0.80, 2);
			}
			else if (difference == 1) {
				return new Probability(0.60, 1);
			}
			else if (difference == 0) {
				return new Probability(0.55, 1);
			}
		}
		else {
			// Defender's last country: a lead of two or more gives 1.00 at weight 4, a lead of one
			// gives 0.80, a tie gives 0.70, and being one behind gives 0.55.
			if (difference > 1) {
				return new Probability(1.00, 4);
			}
			else if (difference == 1) {
				return new Probability(0.80, 2);
			}
			else if (difference == 0) {
				return new Probability(0.70, 2);
			}
			else if (difference == -1) {
				return new Probability(0.55, 1);
			}
		}
		
		// Every case not matched above falls back to weight 0.
		return new Probability(0.5, 0);
	}

}
