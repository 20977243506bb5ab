/*
 * Scores an attack by the attacker's armies minus the defender's: a deficit beyond three gives
 * zero likelihood at heavy weight, and each step upward raises likelihood from 0.1 to 0.7 while
 * the weight falls to 0.5.
 */
package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Probability;

public class ArmyDifferentialAttackRule extends AttackRule {

	@Override
	public Probability runRule(Attack attack) {
		// Example: 5 attacking armies against 3 defending give a difference of 2, which selects
		// 0.54 at weight 0.5; anything above 5 lands in the final else.
		int difference = attack.getFromCountry().getArmyCount() - attack.getToCountry().getArmyCount();
		Probability rule = null;
		
		if (difference < -3) {
			rule = new Probability(0.0, 10);
		}
		else if (difference == -3) {
			rule = new Probability(0.1, 6);
		}
		else if (difference == -2) {
			rule = new Probability(0.2, 4);
		}
		else if (difference == -1) {
			rule = new Probability(0.25, 3);
		}
		else if (difference == 0) {
			rule = new Probability(0.45, 1);
		}
		else if (difference == 1) {
			rule = new Probability(0.52, 0.5);
		}
		else if (difference == 2) {
			rule = new Probability(0.54, 0.5);
		}
		else if (difference == 3) {
			rule = new Probability(0.56, 0.5);
		}
		else if (difference == 4) {
			rule = new Probability(0.6, 0.5);
		}
		else if (difference == 5) {
			rule = new Probability(0.65, 0.5);
		}
		else {
			rule = new Probability(0.7, 0.5);
		}
		
		return rule;
	}

}
