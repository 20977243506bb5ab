/*
 * Pairs a likelihood, clamped to the range 0 to 1, with a weight that is not clamped.
 * jitterLikelihood shifts the likelihood by a small random amount, clamps it again and returns the
 * same object, so calls can be chained.
 */
package com.oblaren.risk;

import java.util.Random;

public class Probability {
    /**
     * One generator shared by all instances.
     */
    private static Random random = new Random();
    private double likelihood;
    private double weight;

    public Probability(double likelihood, double weight) {
        this.likelihood = likelihood;
        if (this.likelihood < 0) {
            this.likelihood = 0;
        } else if (this.likelihood > 1) {
            this.likelihood = 1;
        }
        this.weight = weight;
    }

    /**
     * Unlike the constructor and jitterLikelihood, this stores the value without clamping it.
     */
    public void setLikelihood(double likelihood) {
        this.likelihood = likelihood;
    }

    public double getLikelihood() {
        return this.likelihood;
    }

    public Probability jitterLikelihood() {
        final double range = 20d;
        // nextDouble() falls in [0, 1), so the shift falls in [-0.025, 0.025). A likelihood of
        // 0.99 with a draw of 0.9 becomes 0.99 + 0.02 = 1.01, which then clamps to 1.
        double modifyVariance = (random.nextDouble()/range - 1/(range*2));
        likelihood += modifyVariance;
        if (likelihood > 1) {
            likelihood = 1;
        } else if (likelihood < 0) {
            likelihood = 0;
        }
        return this;
    }

    public double getWeight() {
        return weight;
    }
}
