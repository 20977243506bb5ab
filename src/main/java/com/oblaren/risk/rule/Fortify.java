package com.oblaren.risk.rule;

import com.oblaren.risk.Country;
import com.oblaren.risk.MoveArmies;

/**
 * A computer's fortify move between two of its own countries.
 */
public class Fortify extends MoveArmies {

    public Fortify(Country fromCountry, Country toCountry) {
        super(fromCountry, toCountry);
    }
}
