package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Probability;

import java.util.Random;

public class RandomAttackRule extends AttackRule {

	private Random random = new Random();
	
	/**
	 * This rule always returns a random likelihood from 0.40 up to 0.60.  It's used by the easy difficulty.
	 */
	@Override
	public Probability runRule(Attack attack) {
		// nextDouble is in [0, 1), so dividing by 5 gives [0, 0.2). The likelihood is therefore in
		// [0.4, 0.6).
		double rand = random.nextDouble()/5;
		double start = 0.4;
		
		return new Probability(start + rand, 1);
	}

}
