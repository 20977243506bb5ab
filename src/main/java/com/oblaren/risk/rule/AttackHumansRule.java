package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerType;
import com.oblaren.risk.Probability;

public class AttackHumansRule extends AttackRule {

	/**
	 * Favours attacking countries held by a human player.  Not added by RuleFactory.
	 */
	@Override
	public Probability runRule(Attack attack) {
		Player defendingPlayer = attack.getToCountry().getPlayer();
		
		// A non-human target gets likelihood 0 at weight 0.2, a mild pull away rather than a veto.
		if (defendingPlayer.getType() == PlayerType.HUMAN) {
			return new Probability(1.0, 0.45);
		}
		else {
			return new Probability(0.0, 0.2);
		}
	}

}
