/*
 * Holds one army transfer between two countries. The two countries are fixed at construction,
 * while the army count starts at 0 and is set afterwards through setArmies.
 */
package com.oblaren.risk;

public class MoveArmies {
    private Country fromCountry;
    private Country toCountry;
    private int armies;

    public MoveArmies(Country fromCountry, Country toCountry) {
        this.fromCountry = fromCountry;
        this.toCountry = toCountry;
    }

    public void setArmies(int armies) {
        this.armies = armies;
    }

    public Country getFromCountry() {
        return fromCountry;
    }

    public Country getToCountry() {
        return toCountry;
    }

    public int getArmies() {
        return armies;
    }
}
