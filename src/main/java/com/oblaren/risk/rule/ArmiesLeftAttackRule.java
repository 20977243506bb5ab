package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Probability;

public class ArmiesLeftAttackRule extends AttackRule {

	@Override
	public Probability runRule(Attack attack) {
		// With four or more armies the rule has weight 0, so it has no effect on the weighted
		// average.
		int armiesLeft = attack.getFromCountry().getArmyCount();
		
		// One army cannot attack. Likelihood 0 at weight 100 outweighs every other rule's vote.
		if (armiesLeft <= 1) {
			return new Probability(0.0, 100);
		}
		else if (armiesLeft == 2) {
			// Win, lose
			// 1/3, 2/3
			// I this isn't far off, but you'll end up with a single army next attack
			return new Probability(2.0/5.0, 1);
		}
		else if (armiesLeft == 3) {
			// Win, lose
			// 2/3, 1/3
			return new Probability(9.0/20.0, 0.5);
		}
		else {
			// Win, lose
			// A lot depends on the the odds of winning this left.  If you can nail a lot of them then just 
			// hammer on with > 3 left
			return new Probability(0.5, 0.0);
		}
	}

}
