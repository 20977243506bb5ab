package com.oblaren.risk.rule.reinforce;

import com.oblaren.risk.Country;
import com.oblaren.risk.Probability;

/**
 * Used to determine how likely it is to reinforce (add armies to) a country.
 * Each rule returns a likelihood and a weight; the weight sets how much the rule's
 * likelihood counts when it is combined with the results of other rules.
 */
public abstract class ReinforceRule {
    /**
     * A result with weight 0 has no effect on the combined likelihood.
     */
    public abstract Probability runRule(Country country, int remainingArmies);
}
