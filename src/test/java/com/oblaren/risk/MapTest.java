package com.oblaren.risk;

import static com.oblaren.risk.CountryEnum.*;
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
        GameFixture.setUp();
        List<Country> countries = Game.getInstance().getBoard().getCountries();
        EnumSet<CountryEnum> seen = EnumSet.noneOf(CountryEnum.class);
        for (Country country : countries) {
            seen.add(country.getCountryEnum());
            for (Country neighbour : country.getConnectedCountries()) {
                assertTrue(neighbour + " names " + country, neighbour.getConnectedCountries().contains(country));
            }
            // Kamchatka's right-hand Alaska crosses the board edge but is still a neighbour.
            assertTrue(country.toString(), country.getConnectedCountries().containsAll(country.getConnectedRightCountries()));
            assertTrue(country.getContinent().getCountries().contains(country));
        }
        assertEquals(42, seen.size());
        int[] sizes = {9, 4, 6, 7, 12, 4};
        for (Continent continent : Continent.values()) {
            assertEquals(continent.getName(), sizes[continent.ordinal()], continent.getCountries().size());
        }
        assertTrue(GameFixture.country(KAMCHATKA).getConnectedRightCountries().contains(GameFixture.country(ALASKA)));
    }

    @Test
    public void continentOwnershipAndBorders() {
        GameFixture.setUp();
        Player one = GameFixture.player(1, PlayerType.HUMAN);
        Player two = GameFixture.player(2, PlayerType.COMPUTER);
        GameFixture.give(one, 1);
        assertTrue(Continent.AUSTRALIA.isOwnedBy(one));
        GameFixture.give(two, 1, EASTERN_AUSTRALIA);
        assertFalse(Continent.AUSTRALIA.isOwnedBy(one));
        assertTrue(Continent.ASIA.isOwnedBy(one));

        // Each border country is listed once, however many foreign neighbours it has.
        assertEquals(Arrays.asList(GameFixture.country(NORTH_AFRICA), GameFixture.country(EGYPT),
                GameFixture.country(EAST_AFRICA)), Continent.AFRICA.getBorderCountries());
        assertEquals(Arrays.asList(GameFixture.country(INDONESIA)), Continent.AUSTRALIA.getBorderCountries());
    }
}
