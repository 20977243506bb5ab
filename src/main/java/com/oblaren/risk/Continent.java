/*
 * Defines the six continents, each with a fixed points value and a display name, plus a list of
 * countries that setCountries fills while pointing each country back at its continent. The
 * ownership and border queries walk that list and each country's neighbour list.
 */
package com.oblaren.risk;

import java.util.ArrayList;
import java.util.List;

public enum Continent {

    NORTH_AMERICA(5, "North America"),
    SOUTH_AMERICA(2, "South America"),
    AFRICA(3, "Africa"),
    EUROPE(5, "Europe"),
    ASIA(7, "Asia"),
    AUSTRALIA(2, "Australia");

    private String name;
    private int points;
    private List<Country> countries = new ArrayList<Country>();

    Continent(int points, String name) {
        this.points = points;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * Keeps the given list itself rather than a copy, and sets each country's continent
     * back-reference, which getBorderCountries compares between neighbours.
     */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
        for (Country country : countries) {
            country.setContinent(this);
        }
    }

    /**
     * An empty continent counts as unowned, although the loop alone would return true for it.
     * Every country must have a player, since equals is called on getPlayer().
     */
    public boolean isOwnedBy(Player player) {
        if(getCountries().isEmpty()) {
            return false;
        }
        for (Country country : getCountries()) {
            if (!country.getPlayer().equals(player)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A country is added at most once, because the inner loop stops at its first neighbour on
     * another continent.
     */
    public List<Country> getBorderCountries() {
        List<Country> borderCountries = new ArrayList<Country>();
        for (Country country : getCountries()) {
            for (Country connectedCountry : country.getConnectedCountries()) {
                if (!connectedCountry.getContinent().equals(country.getContinent())) {
                    borderCountries.add(country);
                    break;
                }
            }
        }
        return borderCountries;
    }

}
