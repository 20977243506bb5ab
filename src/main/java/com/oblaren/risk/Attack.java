package com.oblaren.risk;

/**
 * An attack from one country on a neighbouring country.
 */
public class Attack {
    private final Country fromCountry;
    private final Country toCountry;

    public Attack(Country fromCountry, Country toCountry) {
        this.fromCountry = fromCountry;
        this.toCountry = toCountry;
    }

    public Country getFromCountry() {
        return fromCountry;
    }

    public Country getToCountry() {
        return toCountry;
    }
}
