/*
 * Checks the map data the Board builds: 42 countries, links that run both ways, six continents,
 * continent ownership and continent borders. Both tests call GameFixture.setUp() with no players,
 * so only the board is needed.
 */
package com.oblaren.risk;

import static com.oblaren.risk.CountryEnum.*;
import static com.oblaren.risk.GameFixture.country;
import static com.oblaren.risk.GameFixture.give;
import static com.oblaren.risk.GameFixture.player;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void boardHas42CountriesLinkedBothWaysInSixContinents() {
        // With no players the fixture skips drawing the sidebar.
        GameFixture.setUp();
        List<Country> countries = Game.getInstance().getBoard().getCountries();
        EnumSet<CountryEnum> seen = EnumSet.noneOf(CountryEnum.class);
        for (Country country : countries) {
            seen.add(country.getCountryEnum());
            for (Country neighbour : country.getConnectedCountries()) {
                // Every link must be listed at both of its ends.
                assertTrue(neighbour + " names " + country, neighbour.getConnectedCountries().contains(country));
            }
            // Kamchatka's right-hand Alaska crosses the board edge but is still a neighbour.
            assertTrue(country.toString(), country.getConnectedCountries().containsAll(country.getConnectedRightCountries()));
            assertTrue(country.getContinent().getCountries().contains(country));
        }
        // All 42 country enums must appear among the board's countries.
        assertEquals(42, seen.size());
        // Country counts by continent ordinal.
        int[] sizes = {9, 4, 6, 7, 12, 4};
        for (Continent continent : Continent.values()) {
            assertEquals(continent.getName(), sizes[continent.ordinal()], continent.getCountries().size());
        }
        assertTrue(country(KAMCHATKA).getConnectedRightCountries().contains(country(ALASKA)));
    }

    @Test
    public void continentOwnershipAndBorders() {
        GameFixture.setUp();
        Player one = player(1, PlayerType.HUMAN);
        Player two = player(2, PlayerType.COMPUTER);
        give(one, 1);
        assertTrue(Continent.AUSTRALIA.isOwnedBy(one));
        // One foreign country breaks ownership of Australia, while Asia stays owned.
        give(two, 1, EASTERN_AUSTRALIA);
        assertFalse(Continent.AUSTRALIA.isOwnedBy(one));
        assertTrue(Continent.ASIA.isOwnedBy(one));

        // Each border country is listed once, however many foreign neighbours it has.
        assertEquals(Arrays.asList(country(NORTH_AFRICA), country(EGYPT),
                country(EAST_AFRICA)), Continent.AFRICA.getBorderCountries());
        // Borders follow the map, not the owners: Eastern Australia changed hands, yet Indonesia
        // alone is still Australia's border. The lists are compared in order.
        assertEquals(Arrays.asList(country(INDONESIA)), Continent.AUSTRALIA.getBorderCountries());
    }
}
