package com.oblaren.risk.rule;

import com.oblaren.risk.Attack;
import com.oblaren.risk.Probability;

/**
 * This is the Rule abstract class that defines the method runRule.  Implementations of a Rule must return a 
 * probability that defines how likely it is that a player would want to perform an attack given certain conditions.
 * An example of this by returning 0.7 would mean that according to this rule, there's a 70% likelihood the AI
 * would want to attack.  Returning 0.2 would mean there's a 20% likelihood that the AI would want to attack.  Returning
 * a 0 means that there is 0% chance the AI would want to attack.
 * Not only that, but each rule can be weighted so that certain rules can be triggered on top of others.
 */
public abstract class AttackRule {
	
	/**
	 * Run the rule logic based on the passed attack and return the probability
	 * @param attack - the attack that is being evaluated
	 * @return - the probability of performing the attack
	 */
	public abstract Probability runRule(Attack attack);
}
