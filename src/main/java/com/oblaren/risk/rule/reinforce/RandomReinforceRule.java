/*
 * Gives every country a random likelihood in [0, 1) with a fixed weight of 1, adding noise to the
 * combined score.
 */
package com.oblaren.risk.rule.reinforce;

import com.oblaren.risk.Country;
import com.oblaren.risk.Probability;

import java.util.Random;

/**
 * Assigns a random likelihood to reinforcing a country.
 */
public class RandomReinforceRule extends ReinforceRule {

    Random random = new Random();

    @Override
    public Probability runRule(Country country, int remainingArmies) {

        return new Probability(random.nextDouble(), 1);
    }
}
