/*
 * Collects, for one country, the likelihood and weight that each reinforcement rule produced, and
 * combines them into a weighted average. Callers add one entry per rule with addRuleProbability,
 * then read the result from getWeightedLikelihood.
 */
package com.oblaren.risk.rule.reinforce;

import com.oblaren.risk.Country;
import com.oblaren.risk.Probability;

import java.util.ArrayList;
import java.util.List;

public class ReinforceProbability {
    private static class RuleProbability {
        private ReinforceRule rule;
        private Probability reinforceProbability;

        public RuleProbability(ReinforceRule rule, Probability reinforceProbability) {
            this.rule = rule;
            this.reinforceProbability = reinforceProbability;
        }

        public ReinforceRule getRule() {
            return rule;
        }

        public Probability getReinforceProbability() {
            return reinforceProbability;
        }
    }

    /**
     * Entries keep insertion order, and adding the same rule twice counts it twice.
     */
    private List<RuleProbability> ruleProbabilities = new ArrayList<RuleProbability>();

    private final Country country;

    public ReinforceProbability(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    public void addRuleProbability(ReinforceRule rule, Probability probability){
        ruleProbabilities.add(new RuleProbability(rule, probability));
    }

    public double getWeightedLikelihood(){

        double likelihoodSum = 0;
        double weightSum = 0;
        for (RuleProbability ruleProbability: ruleProbabilities){
            Probability reinforceProbability = ruleProbability.getReinforceProbability();
            // Example: likelihood 0.5 with weight 1 and likelihood 1 with weight 3 give (0.5 + 3)
            // / 4 = 0.875; a zero-weight entry adds nothing.
            likelihoodSum += reinforceProbability.getLikelihood() * reinforceProbability.getWeight();
            weightSum += reinforceProbability.getWeight();
        }

        // This also covers an empty list, where the division would otherwise give NaN.
        if (weightSum == 0) return 0;  // No likelihood contributing
        return likelihoodSum / weightSum;
    }

}
