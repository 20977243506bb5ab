/*
 * Collects the Probability each attack rule gave one Attack and combines them into a weighted
 * mean. Callers build one per candidate attack, add one entry per rule, then read
 * getWeightedLikelihood or toString, which recomputes the mean on every call.
 */
package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Probability;

import java.util.ArrayList;
import java.util.List;

public class AttackProbability {

	private List<RuleProbability> ruleProbabilities = new ArrayList<RuleProbability>();
	private final Attack attack;
	
	public AttackProbability(Attack attack) {
		this.attack = attack;
	}
	
	public Attack getAttack() {
		return attack;
	}
	
	public void addRuleProbability(AttackRule rule, Probability attackProbability) {
		ruleProbabilities.add(new RuleProbability(rule, attackProbability));
	}
	
	/**
	 * Each likelihood is multiplied by its weight and the sum is divided by the total weight; e.g.
	 * 0.54 at weight 0.5 and 0.5 at weight 1 give (0.27+0.5)/1.5 ≈ 0.513. A weight of 0 has no
	 * effect, and no entries or all-zero weights return 0.
	 */
	public double getWeightedLikelihood() {
		double totalWeight = 0.0;
		double totalLikelihood = 0.0;
		for (RuleProbability ruleProbability : ruleProbabilities) {
			Probability probability = ruleProbability.getAttackProbability();
			totalLikelihood += (probability.getLikelihood() * probability.getWeight());
			totalWeight += probability.getWeight();
		}
		
		if (totalWeight == 0) {
			return 0;
		}
		else {
			return totalLikelihood / totalWeight;
		}
	}
	
	@Override
	public String toString() {
		return "Attack from " + attack.getFromCountry().getName() + " to " + attack.getToCountry().getName() + ": " + getWeightedLikelihood();
	}
	
	/**
	 * Pairs a rule with its result; only the probability is read by the weighted mean.
	 */
	private static class RuleProbability {
		private AttackRule rule;
		private Probability attackProbability;
		
		public RuleProbability(AttackRule rule, Probability attackProbability) {
			this.rule = rule;
			this.attackProbability = attackProbability;
		}
		
		public AttackRule getRule() {
			return rule;
		}
		
		public Probability getAttackProbability() {
			return attackProbability;
		}
	}
}
