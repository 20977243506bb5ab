/*
 * Counts one player's turns, attacks made and times attacked, and is serializable together with
 * Player. Each counter starts at 0 and each increment call adds one. clear resets all three, and
 * the setters overwrite a counter directly without any range check.
 */
package com.oblaren.risk;

import java.io.Serializable;

public class PlayerStatistics implements Serializable {
    private int numberOfTurns;
    private int numberOfAttacks;
    private int numberOfTimesBeingAttacked;

    public void clear() {
        numberOfAttacks = 0;
        numberOfTurns = 0;
        numberOfTimesBeingAttacked = 0;
    }

    public int getNumberOfTurns() {
        return numberOfTurns;
    }

    public void incrementNumberOfTurns() {
        numberOfTurns++;
    }

    public int getNumberOfAttacks() {
        return numberOfAttacks;
    }

    public void incrementNumberOfAttacks() {
        this.numberOfAttacks++;
    }

    public int getNumberOfTimesBeingAttacked() {
        return numberOfTimesBeingAttacked;
    }

    public void incrementNumberOfTimesBeingAttacked() {
        this.numberOfTimesBeingAttacked++;
    }

    public void setNumberOfTurns(int numberOfTurns) {
        this.numberOfTurns = numberOfTurns;
    }

    public void setNumberOfAttacks(int numberOfAttacks) {
        this.numberOfAttacks = numberOfAttacks;
    }

    public void setNumberOfTimesBeingAttacked(int numberOfTimesBeingAttacked) {
        this.numberOfTimesBeingAttacked = numberOfTimesBeingAttacked;
    }
}
