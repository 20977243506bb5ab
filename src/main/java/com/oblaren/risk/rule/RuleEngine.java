/*
 * Drives computer-player decisions by running the difficulty's rule lists from RuleFactory over
 * candidate moves and picking the best weighted likelihood. Attacks are scored per from and to
 * pair through AttackProbability, while reinforcement, fortify and army-moving choices score
 * countries through ReinforceProbability. Rule lists are fetched again on each use, and several
 * methods return null when no move passes their threshold.
 */
package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Country;
import com.oblaren.risk.Player;
import com.oblaren.risk.Probability;
import com.oblaren.risk.rule.reinforce.ReinforceProbability;
import com.oblaren.risk.rule.reinforce.ReinforceRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RuleEngine {
	
	private Random random = new Random();
	
	/**
	 * Builds every possible attack, scores each with all attack rules and keeps the highest mean;
	 * ties keep the earlier attack because the comparison is strict. Returns null when there are
	 * no attacks or the best mean is below 0.50.
	 */
	public Attack chooseAttack(Player player) {
		List<Attack> attacks = createAllAttacks(player);
		
		List<AttackProbability> attackProbabilities = new ArrayList<AttackProbability>();
		for (Attack attack : attacks) {
			AttackProbability attackProbability = new AttackProbability(attack);
			for (AttackRule rule : RuleFactory.getAttackRules(player.getDifficulty())) {
				attackProbability.addRuleProbability(rule, rule.runRule(attack));
			}
			attackProbabilities.add(attackProbability);
		}
		
		double maxAttackProbabilityLikelihood = 0.0;
		AttackProbability maxAttackProbability = null;
		
		for (AttackProbability attackProbability : attackProbabilities) {
			double likelihood = attackProbability.getWeightedLikelihood();
			if (maxAttackProbability == null || likelihood > maxAttackProbabilityLikelihood) {
				maxAttackProbability = attackProbability;
				maxAttackProbabilityLikelihood = likelihood;
			}
		}
		
		if (maxAttackProbability == null || maxAttackProbabilityLikelihood < 0.50) {
			return null;
		}
		
		return maxAttackProbability.getAttack();
	}
	
	/**
	 * Scores each owned country twice with reinforce rules: once at its real army count, used when
	 * it is the destination, and once as if it held a single army, used when it is the source. The
	 * chosen move is the owned neighbour pair with the largest destination score minus source
	 * score.
	 */
	public Fortify chooseFortify(Player player) {
		//Create the list
		Map<Country, Double[]> countryProbability = new HashMap<>();
		
		for (Country country : player.getCountries()) {	
			ReinforceProbability realRp = new ReinforceProbability(country);
			ReinforceProbability justOneRp = new ReinforceProbability(country);
			for (ReinforceRule rule : RuleFactory.getReinforceRules(player.getDifficulty())) {
				realRp.addRuleProbability(rule, rule.runRule(country, country.getArmyCount()).jitterLikelihood());
				justOneRp.addRuleProbability(rule, rule.runRule(country, 1).jitterLikelihood());
			}
			
			Double[] likelihoods = new Double[2];
			likelihoods[0] = realRp.getWeightedLikelihood();
			likelihoods[1] = justOneRp.getWeightedLikelihood();
			countryProbability.put(country, likelihoods);
		}
		
		//Find out the best place to move
		double diff = 0;
		Fortify fortify = null;
		for (Map.Entry<Country, Double[]> c : countryProbability.entrySet()) {
			double baseProbability = c.getValue()[1];
			Country fromCountry = c.getKey();
			
			// A source needs more than one army because one must stay behind.
			if (fromCountry.getArmyCount() > 1 && fromCountry.getPlayer().equals(player)) { 
				for (Country toCountry : fromCountry.getConnectedCountries()) {
					// Skip neighbours that aren't ours
					if (!toCountry.getPlayer().equals(player)) {
						continue;
					}
					// Every neighbour reaching this line is owned by the player, so it has an
					// entry in the map built above; a null score ends this source's neighbour
					// scan.
					Double doubleProbability = countryProbability.get(toCountry)[0];
					if (doubleProbability == null) {
						break;
					}
					double toProbability = doubleProbability;
					double thisDiff = toProbability - baseProbability;
					// The first pair found is taken even with a negative gain, then replaced only
					// by a strictly larger one.
					if (fortify == null || thisDiff > diff) {
						diff = thisDiff;
						fortify = new Fortify(fromCountry, toCountry);
					}
				}
			}
		}
		
		//If diff is less than 0.05 then don't move at all
		if (diff < 0.05) {
			// When no pair was found diff stays 0, so this also returns before fortify would be
			// dereferenced below.
			return null;
		}
		
		int max = fortify.getFromCountry().getArmyCount() - 1;
		double percentage = 1.0;
		if (diff < 0.10) {
			percentage = 0.20;
		}
		else if (diff < 0.15) {
			percentage = 0.50;
		}
		else if (diff < 0.20) {
			percentage = 0.70;
		}
		// Moves a share of all but one army set by the gain: below 0.10 moves 20%, below 0.15
		// half, below 0.20 70%, otherwise all. Example: 9 armies and a gain of 0.12 give max 8 and
		// round(4.0) = 4.
		int armyCount = (int)Math.round(max * percentage);
		
		if (armyCount > max) {
			armyCount = max;
		}
		
		fortify.setArmies(armyCount);
		return fortify;
	}
	
	/**
	 * Re-scores an ongoing attack with the attacker's current rules; the bar of 0.42 is below
	 * chooseAttack's 0.50, so an attack can continue at a mean that would not have started it.
	 */
	public boolean continueAttack(Attack attack) {
		AttackProbability attackProbability = new AttackProbability(attack);
		for (AttackRule rule : RuleFactory.getAttackRules(attack.getFromCountry().getPlayer().getDifficulty())) {
			attackProbability.addRuleProbability(rule, rule.runRule(attack));
		}
		
		return (attackProbability.getWeightedLikelihood() > 0.42);
	}
	
	/**
	 * Lists each pair of an owned country with more than one army and a neighbour held by another
	 * player; a country bordering several enemies yields several attacks.
	 */
	private List<Attack> createAllAttacks(Player player) {
		List<Attack> attacks = new ArrayList<Attack>();
		for (Country country : player.getCountries()) {
			//can't attack with only 1 army
			if (country.getArmyCount() <= 1) {
				continue;
			}
			
			for (Country toCountry : country.getConnectedCountries()) {
				if (!toCountry.getPlayer().equals(player)) {
					attacks.add(new Attack(country, toCountry));
				}
			}
		}
		return attacks;
	}
	
	/**
	 * Picks the owned country with the highest reinforce mean, the first one winning ties.
	 */
	public Country chooseReinforcementCountry(Player player) {
		List<Country> countries = player.getCountries();
		
		List<ReinforceProbability> reinforceProbabilities = new ArrayList<ReinforceProbability>();
		for (Country country : countries) {	
			ReinforceProbability rp = new ReinforceProbability(country);
			for (ReinforceRule rule : RuleFactory.getReinforceRules(player.getDifficulty())) {
				Probability probability = rule.runRule(country, country.getArmyCount());
				probability.jitterLikelihood();
				rp.addRuleProbability(rule, probability);
			}
			
			
			reinforceProbabilities.add(rp);
		}
		
		double maxProbabilityLikelihood = 0.0;
		ReinforceProbability maxReinforceProbability = null;
		
		for (ReinforceProbability rp : reinforceProbabilities) {
			double likelihood = rp.getWeightedLikelihood();
			if (maxReinforceProbability == null || likelihood > maxProbabilityLikelihood) {
				maxReinforceProbability = rp;
				maxProbabilityLikelihood = likelihood;
			}
		}
		
		// The player must own at least one country, otherwise no candidate was chosen and this
		// dereferences null.
		return maxReinforceProbability.getCountry();
	}
	
	/**
	 * Decides how many of armyCount armies go from fromCountry to toCountry by comparing the two
	 * countries' reinforce means: a gap of 0.30 either way moves all or none, otherwise the share
	 * follows the destination's part of the combined mean.
	 */
	public int destroyMoveArmies(Country fromCountry, Country toCountry, int armyCount) {
		ReinforceProbability fromProbability = new ReinforceProbability(fromCountry);
		ReinforceProbability toProbability = new ReinforceProbability(toCountry);
		
		for (ReinforceRule rule : RuleFactory.getReinforceRules(fromCountry.getPlayer().getDifficulty())) {
			fromProbability.addRuleProbability(rule, rule.runRule(fromCountry, fromCountry.getArmyCount()));
			toProbability.addRuleProbability(rule, rule.runRule(toCountry, toCountry.getArmyCount()));
		}
		
		double fromLikelihood = fromProbability.getWeightedLikelihood();
		double toLikelihood = toProbability.getWeightedLikelihood();
		
		//If to is way better then from move all
		if (toLikelihood - fromLikelihood >= 0.30) {
			return armyCount;
		}
		else if (fromLikelihood - toLikelihood >= 0.30) {
			return 0;
		}
		
		// Example: from 0.4 and to 0.6 with 5 armies give round(0.6/1.0*5) = 3; if both means are
		// 0 the division yields NaN, which Math.round turns into 0.
		int toMove = (int)Math.round( (toLikelihood / (fromLikelihood+toLikelihood)) * armyCount);
		
		if (toMove > armyCount) {
			toMove = armyCount;
		}
	
		return toMove;
	}
}
