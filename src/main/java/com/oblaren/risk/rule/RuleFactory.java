/*
 * Builds new attack and reinforce rule lists for a difficulty level; EASY and MEDIUM get their own
 * sets and any other value, including null, falls into the fullest set. Attack lists are then
 * passed to MissionLogic with the current game's mission through Game.getInstance, while
 * getReinforceRules reads no game state.
 */
package com.oblaren.risk.rule;

import com.oblaren.risk.Difficulty;
import com.oblaren.risk.Game;
import com.oblaren.risk.mission.MissionLogic;
import com.oblaren.risk.rule.reinforce.ArmyDifferentialReinforceRule;
import com.oblaren.risk.rule.reinforce.ContinentBorderReinforceRule;
import com.oblaren.risk.rule.reinforce.RandomReinforceRule;
import com.oblaren.risk.rule.reinforce.ReinforceOverpowerContinent;
import com.oblaren.risk.rule.reinforce.ReinforceRule;

import java.util.ArrayList;
import java.util.List;

public class RuleFactory {

	public static List<AttackRule> getAttackRules(Difficulty difficulty) {
		List<AttackRule> rules = new ArrayList<AttackRule>();
		
		if (difficulty == Difficulty.EASY) {
			rules.add(new ArmyDifferentialAttackRule());
			rules.add(new RandomAttackRule());
		}
		else if (difficulty == Difficulty.MEDIUM) {
			rules.add(new ArmyDifferentialAttackRule());
			rules.add(new ArmiesLeftAttackRule());
		}
		else {
			rules.add(new ArmyDifferentialAttackRule());
			rules.add(new ArmiesLeftAttackRule());
			rules.add(new ContinentAttackRule());
			rules.add(new OpponentAlmostDeadRule());
			rules.add(new ContinentBorderAttackRule());
		}
		
		// MissionLogic receives the very list that is returned, so whatever its addAttackRules
		// does to it is what RuleEngine scores with.
		MissionLogic logic = new MissionLogic();
		Game game = Game.getInstance();
		logic.addAttackRules(game.getMission(), rules);
		
		return rules;
	}
	
	public static List<ReinforceRule> getReinforceRules(Difficulty difficulty) {
		List<ReinforceRule> rules = new ArrayList<ReinforceRule>();
		
		// EASY reinforces with RandomReinforceRule alone; MEDIUM uses army differential and
		// continent overpower rules, and the default set extends MEDIUM's with
		// ContinentBorderReinforceRule.
		if (difficulty == Difficulty.EASY) {
			rules.add(new RandomReinforceRule());
		}
		else if (difficulty == Difficulty.MEDIUM) {
			rules.add(new ArmyDifferentialReinforceRule());
			rules.add(new ReinforceOverpowerContinent());
		}
		else {
			rules.add(new ArmyDifferentialReinforceRule());
			rules.add(new ReinforceOverpowerContinent());
			rules.add(new ContinentBorderReinforceRule());
		}
		
		return rules;
	}
}
