/*
 * Builds the full set of 42 countries for the map in one static call. Each country gets its name,
 * two constructor integers, a continent, an army location, six colour drawables plus a selected
 * drawable, and one or more touch rectangles. The method then reads the countries back by list
 * index, so the order of the creation blocks is a contract for the rest of the method. Two
 * relations are wired next: full adjacency, with every link listed from both ends, and a narrower
 * right-neighbour relation whose entries all come from the adjacency lists. Finally the countries
 * are grouped by continent and each Continent value receives its own list.
 */
package com.oblaren.risk;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and only one static method, so each call builds a new, independent set of Country
 * objects. The only link to earlier calls is what the method hands to the Continent values at the
 * end.
 */
public class CountryFactory {

	/**
	 * Returns the 42 countries in creation order: nine in North America, four in South America,
	 * six in Africa, seven in Europe, twelve in Asia and four in Australia. Every Country
	 * constructor receives res, so res must be a usable Resources object before the first block
	 * runs. The Country objects in the returned list are the same ones placed in the per-continent
	 * lists.
	 */
	public static List<Country> createCountries(Resources res) {
		// Insertion order carries meaning. The index lookups further down read countries back by
		// position, so moving, removing or inserting a block shifts every later index and wires
		// the wrong neighbours without any error.
		List<Country> countries = new ArrayList<Country>();

		// One variable is reused for every country. Each block is closed by countries.add(country)
		// on the line just before the next constructor call. Dropping that add would lose the
		// country just configured, because the next assignment overwrites the only reference to
		// it.
		Country country;
		// Every block follows the same sequence. It calls the constructor with the CountryEnum
		// key, the display name, two integers and res, then sets the continent, the army location,
		// the six colour drawables, the selected drawable and the touch rectangles. Alaska is
		// index 0, and its constructor integers are 3 and 87.
		country = new Country(CountryEnum.ALASKA, "Alaska", 3, 87, res);
		country.setContinent(Continent.NORTH_AMERICA);
		// The army location is a separate coordinate pair from the constructor integers. Alaska's
		// (71, 130) falls between its rectangle's first and third values (21, 120) and between its
		// second and fourth values (88, 178).
		country.setArmyLocation(71, 130);
		// Each colour setter takes an R.drawable constant named after the country with a colour
		// suffix. Because R fields are generated constants, a missing image for any colour shows
		// up as a compile error rather than a runtime failure.
		country.setRed(R.drawable.alaska_red);
		country.setBlue(R.drawable.alaska_blue);
		country.setYellow(R.drawable.alaska_yellow);
		country.setGreen(R.drawable.alaska_green);
		country.setPurple(R.drawable.alaska_purple);
		country.setBrown(R.drawable.alaska_brown);
		country.setSelected(R.drawable.alaska_selected);
		// Each Rectangle takes four integers. In every entry in this method the third value
		// exceeds the first and the fourth exceeds the second; Alaska's single rectangle spans 99
		// units (21 to 120) by 90 units (88 to 178).
		country.addTouchBoundary(new Rectangle(21, 88, 120, 178));
		countries.add(country);

		// Northwest Territory is index 1 and has a single wide, shallow rectangle: 214 units
		// across (123 to 337) but only 61 units down (94 to 155).
		country = new Country(CountryEnum.NORTHWEST_TERRITORY, "Northwest Territory", 118, 64, res);
		country.setContinent(Continent.NORTH_AMERICA);
		country.setArmyLocation(211, 130);
		country.setRed(R.drawable.northwest_territory_red);
		country.setBlue(R.drawable.northwest_territory_blue);
		country.setYellow(R.drawable.northwest_territory_yellow);
		country.setGreen(R.drawable.northwest_territory_green);
		country.setPurple(R.drawable.northwest_territory_purple);
		country.setBrown(R.drawable.northwest_territory_brown);
		country.setSelected(R.drawable.northwest_territory_selected);
		country.addTouchBoundary(new Rectangle(123, 94, 337, 155));

		countries.add(country);
		country = new Country(CountryEnum.GREENLAND, "Greenland", 401, 13, res);
		country.setContinent(Continent.NORTH_AMERICA);
		country.setArmyLocation(515, 82);
		country.setRed(R.drawable.greenland_red);
		country.setBlue(R.drawable.greenland_blue);
		country.setYellow(R.drawable.greenland_yellow);
		country.setGreen(R.drawable.greenland_green);
		country.setPurple(R.drawable.greenland_purple);
		country.setBrown(R.drawable.greenland_brown);
		country.setSelected(R.drawable.greenland_selected);
		// Irregular shapes are approximated by several rectangles added one after another.
		// Greenland uses three: 417..606 by 18..93, 460..511 by 96..179 and 507..573 by 94..138.
		// Its army location (515, 82) falls inside the first. Across the map the count runs from
		// one rectangle, for example Alaska, up to five for China.
		country.addTouchBoundary(new Rectangle(417, 18, 606, 93));
		country.addTouchBoundary(new Rectangle(460, 96, 511, 179));
		country.addTouchBoundary(new Rectangle(507, 94, 573, 138));

		countries.add(country);
		// Alberta, index 3, has one rectangle. Its army location (205, 205) lies within 148..260
		// and 160..245.
		country = new Country(CountryEnum.ALBERTA, "Alberta", 133, 157, res);
		country.setContinent(Continent.NORTH_AMERICA);
		country.setArmyLocation(205, 205);
		country.setRed(R.drawable.alberta_red);
		country.setBlue(R.drawable.alberta_blue);
		country.setYellow(R.drawable.alberta_yellow);
		country.setGreen(R.drawable.alberta_green);
		country.setPurple(R.drawable.alberta_purple);
		country.setBrown(R.drawable.alberta_brown);
		country.setSelected(R.drawable.alberta_selected);
		country.addTouchBoundary(new Rectangle(148, 160, 260, 245));

		countries.add(country);
		country = new Country(CountryEnum.ONTARIO, "Ontario", 258, 161, res);
		country.setContinent(Continent.NORTH_AMERICA);
		country.setArmyLocation(294, 217);
		country.setRed(R.drawable.ontario_red);
		country.setBlue(R.drawable.ontario_blue);
		country.setYellow(R.drawable.ontario_yellow);
		country.setGreen(R.drawable.ontario_green);
		country.setPurple(R.drawable.ontario_purple);
		country.setBrown(R.drawable.ontario_brown);
		country.setSelected(R.drawable.ontario_selected);
		country.addTouchBoundary(new Rectangle(268, 163, 350, 240));

		countries.add(country);
		// Quebec is index 5. That position matters because the lookup section reads it with get(5)
		// even though it is listed out of sequence there.
		country = new Country(CountryEnum.QUEBEC, "Quebec", 355, 153, res);
		country.setContinent(Continent.NORTH_AMERICA);
		country.setArmyLocation(404, 216);
		country.setRed(R.drawable.quebec_red);
		country.setBlue(R.drawable.quebec_blue);
		country.setYellow(R.drawable.quebec_yellow);
		country.setGreen(R.drawable.quebec_green);
		country.setPurple(R.drawable.quebec_purple);
		country.setBrown(R.drawable.quebec_brown);
		country.setSelected(R.drawable.quebec_selected);
		country.addTouchBoundary(new Rectangle(360, 157, 450, 268));

		countries.add(country);
		// Western United States is index 6. Its two rectangles overlap: the first reaches down to
		// 316 and the second starts at 310, so rows 310 to 316 are covered twice within the same
		// country.
		country = new Country(CountryEnum.WESTERN_US, "Western United States", 145, 245, res);
		country.setContinent(Continent.NORTH_AMERICA);
		country.setArmyLocation(212, 300);
		country.setRed(R.drawable.western_us_red);
		country.setBlue(R.drawable.western_us_blue);
		country.setYellow(R.drawable.western_us_yellow);
		country.setGreen(R.drawable.western_us_green);
		country.setPurple(R.drawable.western_us_purple);
		country.setBrown(R.drawable.western_us_brown);
		country.setSelected(R.drawable.western_us_selected);
		country.addTouchBoundary(new Rectangle(145, 250, 287, 316));
		country.addTouchBoundary(new Rectangle(147, 310, 243, 357));

		countries.add(country);
		// Eastern United States uses three side-by-side rectangles covering 240..286, 288..346 and
		// 344..403 horizontally, the last two sharing columns 344 to 346.
		country = new Country(CountryEnum.EASTERN_US, "Eastern United States", 233, 246, res);
		country.setContinent(Continent.NORTH_AMERICA);
		country.setArmyLocation(322, 331);
		country.setRed(R.drawable.eastern_us_red);
		country.setBlue(R.drawable.eastern_us_blue);
		country.setYellow(R.drawable.eastern_us_yellow);
		country.setGreen(R.drawable.eastern_us_green);
		country.setPurple(R.drawable.eastern_us_purple);
		country.setBrown(R.drawable.eastern_us_brown);
		country.setSelected(R.drawable.eastern_us_selected);
		// This rectangle overlaps Western United States' first one over 240..286 by 312..316.
		// Rectangles of different countries can therefore cover the same point; which country a
		// touch there resolves to is decided by whatever tests these boundaries, not in this
		// method.
		country.addTouchBoundary(new Rectangle(240, 312, 286, 368));
		country.addTouchBoundary(new Rectangle(288, 261, 346, 370));
		country.addTouchBoundary(new Rectangle(344, 275, 403, 353));

		countries.add(country);
		// Central America, index 8, is the last NORTH_AMERICA entry, which gives that continent
		// nine countries, indices 0 to 8.
		country = new Country(CountryEnum.CENTRAL_AMERICA, "Central America", 155, 352, res);
		country.setContinent(Continent.NORTH_AMERICA);
		country.setArmyLocation(208, 394);
		country.setRed(R.drawable.central_america_red);
		country.setBlue(R.drawable.central_america_blue);
		country.setYellow(R.drawable.central_america_yellow);
		country.setGreen(R.drawable.central_america_green);
		country.setPurple(R.drawable.central_america_purple);
		country.setBrown(R.drawable.central_america_brown);
		country.setSelected(R.drawable.central_america_selected);
		country.addTouchBoundary(new Rectangle(167, 365, 239, 432));
		country.addTouchBoundary(new Rectangle(238, 410, 275, 470));

		countries.add(country);
		// Venezuela, index 9, is the first SOUTH_AMERICA entry. The grouping loop at the end reads
		// setContinent back, so a wrong constant here moves the country into another continent's
		// list.
		country = new Country(CountryEnum.VENEZUELA, "Venezuela", 270, 461, res);
		country.setContinent(Continent.SOUTH_AMERICA);
		country.setArmyLocation(325, 491);
		country.setRed(R.drawable.venezuela_red);
		country.setBlue(R.drawable.venezuela_blue);
		country.setYellow(R.drawable.venezuela_yellow);
		country.setGreen(R.drawable.venezuela_green);
		country.setPurple(R.drawable.venezuela_purple);
		country.setBrown(R.drawable.venezuela_brown);
		country.setSelected(R.drawable.venezuela_selected);
		country.addTouchBoundary(new Rectangle(273, 466, 418, 525));

		countries.add(country);
		// Peru's army location (356, 611) lies in its second rectangle (317..410 by 589..640), not
		// its first.
		country = new Country(CountryEnum.PERU, "Peru", 258, 520, res);
		country.setContinent(Continent.SOUTH_AMERICA);
		country.setArmyLocation(356, 611);
		country.setRed(R.drawable.peru_red);
		country.setBlue(R.drawable.peru_blue);
		country.setYellow(R.drawable.peru_yellow);
		country.setGreen(R.drawable.peru_green);
		country.setPurple(R.drawable.peru_purple);
		country.setBrown(R.drawable.peru_brown);
		country.setSelected(R.drawable.peru_selected);
		country.addTouchBoundary(new Rectangle(258, 533, 317, 622));
		country.addTouchBoundary(new Rectangle(317, 589, 410, 640));

		countries.add(country);
		// Brazil's army location (450, 580) sits inside the first rectangle (323..552 by
		// 520..581), one unit above that rectangle's lower edge value.
		country = new Country(CountryEnum.BRAZIL, "Brazil", 294, 500, res);
		country.setContinent(Continent.SOUTH_AMERICA);
		country.setArmyLocation(450, 580);
		country.setRed(R.drawable.brazil_red);
		country.setBlue(R.drawable.brazil_blue);
		country.setYellow(R.drawable.brazil_yellow);
		country.setGreen(R.drawable.brazil_green);
		country.setPurple(R.drawable.brazil_purple);
		country.setBrown(R.drawable.brazil_brown);
		country.setSelected(R.drawable.brazil_selected);
		country.addTouchBoundary(new Rectangle(323, 520, 552, 581));
		country.addTouchBoundary(new Rectangle(412, 580, 525, 672));

		countries.add(country);
		// Argentina, index 12, closes South America and is covered by a single tall rectangle,
		// 319..423 by 664..850.
		country = new Country(CountryEnum.ARGENTINA, "Argentina", 319, 620, res);
		country.setContinent(Continent.SOUTH_AMERICA);
		country.setArmyLocation(370, 700);
		country.setRed(R.drawable.argentina_red);
		country.setBlue(R.drawable.argentina_blue);
		country.setYellow(R.drawable.argentina_yellow);
		country.setGreen(R.drawable.argentina_green);
		country.setPurple(R.drawable.argentina_purple);
		country.setBrown(R.drawable.argentina_brown);
		country.setSelected(R.drawable.argentina_selected);
		country.addTouchBoundary(new Rectangle(319, 664, 423, 850));

		countries.add(country);
		// North Africa, index 13, begins the six AFRICA entries, indices 13 to 18.
		country = new Country(CountryEnum.NORTH_AFRICA, "North Africa", 599, 440, res);
		country.setContinent(Continent.AFRICA);
		country.setArmyLocation(681, 538);
		country.setRed(R.drawable.north_africa_red);
		country.setBlue(R.drawable.north_africa_blue);
		country.setYellow(R.drawable.north_africa_yellow);
		country.setGreen(R.drawable.north_africa_green);
		country.setPurple(R.drawable.north_africa_purple);
		country.setBrown(R.drawable.north_africa_brown);
		country.setSelected(R.drawable.north_africa_selected);
		country.addTouchBoundary(new Rectangle(612, 460, 745, 620));
		country.addTouchBoundary(new Rectangle(745, 546, 800, 627));

		countries.add(country);
		// Egypt, index 14, has one rectangle; its army location (810, 500) lies within 742..872 by
		// 462..537.
		country = new Country(CountryEnum.EGYPT, "Egypt", 734, 458, res);
		country.setContinent(Continent.AFRICA);
		country.setArmyLocation(810, 500);
		country.setRed(R.drawable.egypt_red);
		country.setBlue(R.drawable.egypt_blue);
		country.setYellow(R.drawable.egypt_yellow);
		country.setGreen(R.drawable.egypt_green);
		country.setPurple(R.drawable.egypt_purple);
		country.setBrown(R.drawable.egypt_brown);
		country.setSelected(R.drawable.egypt_selected);
		country.addTouchBoundary(new Rectangle(742, 462, 872, 537));

		countries.add(country);
		// East Africa, index 15, uses four rectangles. The last two (891..950 by 638..676 and
		// 869..918 by 660..712) overlap over 891..918 by 660..676.
		country = new Country(CountryEnum.EAST_AFRICA, "East Africa", 814, 524, res);
		country.setContinent(Continent.AFRICA);
		country.setArmyLocation(882, 582);
		country.setRed(R.drawable.east_africa_red);
		country.setBlue(R.drawable.east_africa_blue);
		country.setYellow(R.drawable.east_africa_yellow);
		country.setGreen(R.drawable.east_africa_green);
		country.setPurple(R.drawable.east_africa_purple);
		country.setBrown(R.drawable.east_africa_brown);
		country.setSelected(R.drawable.east_africa_selected);
		country.addTouchBoundary(new Rectangle(836, 535, 918, 630));
		country.addTouchBoundary(new Rectangle(916, 586, 988, 636));
		country.addTouchBoundary(new Rectangle(891, 638, 950, 676));
		country.addTouchBoundary(new Rectangle(869, 660, 918, 712));

		countries.add(country);
		// Congo, index 16, has a main rectangle plus a small one (745..789 by 642..679) that
		// overlaps it over columns 784 to 789.
		country = new Country(CountryEnum.CONGO, "Congo", 741, 591, res);
		country.setContinent(Continent.AFRICA);
		country.setArmyLocation(820, 650);
		country.setRed(R.drawable.congo_red);
		country.setBlue(R.drawable.congo_blue);
		country.setYellow(R.drawable.congo_yellow);
		country.setGreen(R.drawable.congo_green);
		country.setPurple(R.drawable.congo_purple);
		country.setBrown(R.drawable.congo_brown);
		country.setSelected(R.drawable.congo_selected);
		country.addTouchBoundary(new Rectangle(784, 604, 860, 696));
		country.addTouchBoundary(new Rectangle(745, 642, 789, 679));

		countries.add(country);
		// South Africa, index 17, is one rectangle of 160 by 149 units.
		country = new Country(CountryEnum.SOUTH_AFRICA, "South Africa", 758, 678, res);
		country.setContinent(Continent.AFRICA);
		country.setArmyLocation(828, 770);
		country.setRed(R.drawable.south_africa_red);
		country.setBlue(R.drawable.south_africa_blue);
		country.setYellow(R.drawable.south_africa_yellow);
		country.setGreen(R.drawable.south_africa_green);
		country.setPurple(R.drawable.south_africa_purple);
		country.setBrown(R.drawable.south_africa_brown);
		country.setSelected(R.drawable.south_africa_selected);
		country.addTouchBoundary(new Rectangle(760, 704, 920, 853));

		countries.add(country);
		// Madagascar, index 18, is the last AFRICA entry.
		country = new Country(CountryEnum.MADAGASCAR, "Madagascar", 933, 719, res);
		country.setContinent(Continent.AFRICA);
		country.setArmyLocation(968, 774);
		country.setRed(R.drawable.madagascar_red);
		country.setBlue(R.drawable.madagascar_blue);
		country.setYellow(R.drawable.madagascar_yellow);
		country.setGreen(R.drawable.madagascar_green);
		country.setPurple(R.drawable.madagascar_purple);
		country.setBrown(R.drawable.madagascar_brown);
		country.setSelected(R.drawable.madagascar_selected);
		country.addTouchBoundary(new Rectangle(934, 716, 1008, 822));

		countries.add(country);
		// Iceland, index 19, begins the seven EUROPE entries, indices 19 to 25.
		country = new Country(CountryEnum.ICELAND, "Iceland", 596, 145, res);
		country.setContinent(Continent.EUROPE);
		country.setArmyLocation(644, 176);
		country.setRed(R.drawable.iceland_red);
		country.setBlue(R.drawable.iceland_blue);
		country.setYellow(R.drawable.iceland_yellow);
		country.setGreen(R.drawable.iceland_green);
		country.setPurple(R.drawable.iceland_purple);
		country.setBrown(R.drawable.iceland_brown);
		country.setSelected(R.drawable.iceland_selected);
		country.addTouchBoundary(new Rectangle(584, 140, 693, 202));

		countries.add(country);
		// Scandinavia is index 20 and is covered by one rectangle, 714..830 by 100..214.
		country = new Country(CountryEnum.SCANDINAVIA, "Scandinavia", 701, 98, res);
		country.setContinent(Continent.EUROPE);
		country.setArmyLocation(764, 151);
		country.setRed(R.drawable.scandinavia_red);
		country.setBlue(R.drawable.scandinavia_blue);
		country.setYellow(R.drawable.scandinavia_yellow);
		country.setGreen(R.drawable.scandinavia_green);
		country.setPurple(R.drawable.scandinavia_purple);
		country.setBrown(R.drawable.scandinavia_brown);
		country.setSelected(R.drawable.scandinavia_selected);
		country.addTouchBoundary(new Rectangle(714, 100, 830, 214));

		countries.add(country);
		// Great Britain is index 21; its lookup below relies on that position.
		country = new Country(CountryEnum.GREAT_BRITAIN, "Great Britian", 553, 208, res);
		country.setContinent(Continent.EUROPE);
		country.setArmyLocation(625, 288);
		country.setRed(R.drawable.great_britain_red);
		country.setBlue(R.drawable.great_britain_blue);
		country.setYellow(R.drawable.great_britain_yellow);
		country.setGreen(R.drawable.great_britain_green);
		country.setPurple(R.drawable.great_britain_purple);
		country.setBrown(R.drawable.great_britain_brown);
		country.setSelected(R.drawable.great_britain_selected);
		country.addTouchBoundary(new Rectangle(558, 215, 651, 313));

		countries.add(country);
		// Northern Europe is index 22; its army location (757, 285) lies within 696..810 by
		// 235..333.
		country = new Country(CountryEnum.NORTHERN_EUROPE, "Northern Europe", 685, 225, res);
		country.setContinent(Continent.EUROPE);
		country.setArmyLocation(757, 285);
		country.setRed(R.drawable.northern_europe_red);
		country.setBlue(R.drawable.northern_europe_blue);
		country.setYellow(R.drawable.northern_europe_yellow);
		country.setGreen(R.drawable.northern_europe_green);
		country.setPurple(R.drawable.northern_europe_purple);
		country.setBrown(R.drawable.northern_europe_brown);
		country.setSelected(R.drawable.northern_europe_selected);
		country.addTouchBoundary(new Rectangle(696, 235, 810, 333));

		countries.add(country);
		// Ukraine is index 23. Its second rectangle starts at 944, before the first one ends at
		// 951, so the two share columns 944 to 951.
		country = new Country(CountryEnum.UKRAINE, "Ukraine", 798, 101, res);
		country.setContinent(Continent.EUROPE);
		country.setArmyLocation(911, 223);
		country.setRed(R.drawable.ukraine_red);
		country.setBlue(R.drawable.ukraine_blue);
		country.setYellow(R.drawable.ukraine_yellow);
		country.setGreen(R.drawable.ukraine_green);
		country.setPurple(R.drawable.ukraine_purple);
		country.setBrown(R.drawable.ukraine_brown);
		country.setSelected(R.drawable.ukraine_selected);
		country.addTouchBoundary(new Rectangle(828, 104, 951, 345));
		country.addTouchBoundary(new Rectangle(944, 104, 1025, 256));

		countries.add(country);
		// Western Europe, index 24, uses two rectangles that overlap over rows 378 to 391.
		country = new Country(CountryEnum.WESTERN_EUROPE, "Western Europe", 583, 310, res);
		country.setContinent(Continent.EUROPE);
		country.setArmyLocation(632, 411);
		country.setRed(R.drawable.western_europe_red);
		country.setBlue(R.drawable.western_europe_blue);
		country.setYellow(R.drawable.western_europe_yellow);
		country.setGreen(R.drawable.western_europe_green);
		country.setPurple(R.drawable.western_europe_purple);
		country.setBrown(R.drawable.western_europe_brown);
		country.setSelected(R.drawable.western_europe_selected);
		country.addTouchBoundary(new Rectangle(616, 318, 697, 391));
		country.addTouchBoundary(new Rectangle(579, 378, 670, 447));

		countries.add(country);
		// Southern Europe, index 25, is the last EUROPE entry.
		country = new Country(CountryEnum.SOUTHERN_EUROPE, "Southern Europe", 695, 311, res);
		country.setContinent(Continent.EUROPE);
		country.setArmyLocation(787, 373);
		country.setRed(R.drawable.southern_europe_red);
		country.setBlue(R.drawable.southern_europe_blue);
		country.setYellow(R.drawable.southern_europe_yellow);
		country.setGreen(R.drawable.southern_europe_green);
		country.setPurple(R.drawable.southern_europe_purple);
		country.setBrown(R.drawable.southern_europe_brown);
		country.setSelected(R.drawable.southern_europe_selected);
		country.addTouchBoundary(new Rectangle(700, 330, 820, 430));

		countries.add(country);
		// Ural, index 26, begins the twelve ASIA entries, indices 26 to 37, the largest group.
		country = new Country(CountryEnum.URAL, "Ural", 1014, 65, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1065, 197);
		country.setRed(R.drawable.ural_red);
		country.setBlue(R.drawable.ural_blue);
		country.setYellow(R.drawable.ural_yellow);
		country.setGreen(R.drawable.ural_green);
		country.setPurple(R.drawable.ural_purple);
		country.setBrown(R.drawable.ural_brown);
		country.setSelected(R.drawable.ural_selected);
		country.addTouchBoundary(new Rectangle(1024, 115, 1103, 227));
		country.addTouchBoundary(new Rectangle(1054, 229, 1134, 288));

		countries.add(country);
		// Siberia is index 27 and has a large upper rectangle plus a narrow strip below it,
		// 1121..1181 by 185..276.
		country = new Country(CountryEnum.SIBERIA, "Siberia", 1043, 24, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1147, 142);
		country.setRed(R.drawable.siberia_red);
		country.setBlue(R.drawable.siberia_blue);
		country.setYellow(R.drawable.siberia_yellow);
		country.setGreen(R.drawable.siberia_green);
		country.setPurple(R.drawable.siberia_purple);
		country.setBrown(R.drawable.siberia_brown);
		country.setSelected(R.drawable.siberia_selected);
		country.addTouchBoundary(new Rectangle(1083, 32, 1216, 200));
		country.addTouchBoundary(new Rectangle(1121, 185, 1181, 276));

		countries.add(country);
		// Yakutsk is index 28; its army location (1267, 103) lies inside its first rectangle.
		country = new Country(CountryEnum.YAKUTSK, "Yakutsk", 1195, 48, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1267, 103);
		country.setRed(R.drawable.yakutsk_red);
		country.setBlue(R.drawable.yakutsk_blue);
		country.setYellow(R.drawable.yakutsk_yellow);
		country.setGreen(R.drawable.yakutsk_green);
		country.setPurple(R.drawable.yakutsk_purple);
		country.setBrown(R.drawable.yakutsk_brown);
		country.setSelected(R.drawable.yakutsk_selected);
		country.addTouchBoundary(new Rectangle(1226, 56, 1336, 121));
		country.addTouchBoundary(new Rectangle(1210, 113, 1287, 144));

		countries.add(country);
		// Kamchatka, index 29, needs four rectangles to follow its outline, including a thin strip
		// 1331..1370 by 192..280.
		country = new Country(CountryEnum.KAMCHATKA, "Kamchatka", 1278, 62, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1384, 106);
		country.setRed(R.drawable.kamchatka_red);
		country.setBlue(R.drawable.kamchatka_blue);
		country.setYellow(R.drawable.kamchatka_yellow);
		country.setGreen(R.drawable.kamchatka_green);
		country.setPurple(R.drawable.kamchatka_purple);
		country.setBrown(R.drawable.kamchatka_brown);
		country.setSelected(R.drawable.kamchatka_selected);
		country.addTouchBoundary(new Rectangle(1332, 66, 1454, 143));
		country.addTouchBoundary(new Rectangle(1283, 118, 1384, 161));
		country.addTouchBoundary(new Rectangle(1279, 139, 1334, 207));
		country.addTouchBoundary(new Rectangle(1331, 192, 1370, 280));

		countries.add(country);
		// Irkutsk, index 30, stacks three rectangles whose vertical ranges overlap, 146..173,
		// 161..224 and 202..260.
		country = new Country(CountryEnum.IRKUTSK, "Irkutsk", 1168, 146, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1249, 206);
		country.setRed(R.drawable.irkutsk_red);
		country.setBlue(R.drawable.irkutsk_blue);
		country.setYellow(R.drawable.irkutsk_yellow);
		country.setGreen(R.drawable.irkutsk_green);
		country.setPurple(R.drawable.irkutsk_purple);
		country.setBrown(R.drawable.irkutsk_brown);
		country.setSelected(R.drawable.irkutsk_selected);
		country.addTouchBoundary(new Rectangle(1238, 146, 1276, 173));
		country.addTouchBoundary(new Rectangle(1214, 161, 1290, 224));
		country.addTouchBoundary(new Rectangle(1165, 202, 1276, 260));

		countries.add(country);
		// Mongolia is index 31, with three rectangles; its army location (1269, 299) lies in the
		// middle one.
		country = new Country(CountryEnum.MONGOLIA, "Mongolia", 1182, 223, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1269, 299);
		country.setRed(R.drawable.mongolia_red);
		country.setBlue(R.drawable.mongolia_blue);
		country.setYellow(R.drawable.mongolia_yellow);
		country.setGreen(R.drawable.mongolia_green);
		country.setPurple(R.drawable.mongolia_purple);
		country.setBrown(R.drawable.mongolia_brown);
		country.setSelected(R.drawable.mongolia_selected);
		country.addTouchBoundary(new Rectangle(1274, 224, 1313, 265));
		country.addTouchBoundary(new Rectangle(1190, 255, 1352, 333));
		country.addTouchBoundary(new Rectangle(1236, 322, 1319, 346));

		countries.add(country);
		// Japan, index 32, uses two rectangles that overlap over 1395..1431 by 312..329.
		country = new Country(CountryEnum.JAPAN, "Japan", 1369, 225, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1426, 307);
		country.setRed(R.drawable.japan_red);
		country.setBlue(R.drawable.japan_blue);
		country.setYellow(R.drawable.japan_yellow);
		country.setGreen(R.drawable.japan_green);
		country.setPurple(R.drawable.japan_purple);
		country.setBrown(R.drawable.japan_brown);
		country.setSelected(R.drawable.japan_selected);
		country.addTouchBoundary(new Rectangle(1395, 223, 1462, 329));
		country.addTouchBoundary(new Rectangle(1373, 312, 1431, 373));

		countries.add(country);
		// Afghanistan is index 33 and has three rectangles.
		country = new Country(CountryEnum.AFGHANISTAN, "Afghanistan", 953, 246, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1038, 322);
		country.setRed(R.drawable.afghanistan_red);
		country.setBlue(R.drawable.afghanistan_blue);
		country.setYellow(R.drawable.afghanistan_yellow);
		country.setGreen(R.drawable.afghanistan_green);
		country.setPurple(R.drawable.afghanistan_purple);
		country.setBrown(R.drawable.afghanistan_brown);
		country.setSelected(R.drawable.afghanistan_selected);
		country.addTouchBoundary(new Rectangle(956, 257, 1071, 307));
		country.addTouchBoundary(new Rectangle(1067, 288, 1115, 337));
		country.addTouchBoundary(new Rectangle(994, 306, 1098, 386));

		countries.add(country);
		// China, index 34, has five rectangles, more than any other country here; its army
		// location (1221, 386) lies in the fourth, 1197..1343 by 344..434.
		country = new Country(CountryEnum.CHINA, "China", 1092, 270, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1221, 386);
		country.setRed(R.drawable.china_red);
		country.setBlue(R.drawable.china_blue);
		country.setYellow(R.drawable.china_yellow);
		country.setGreen(R.drawable.china_green);
		country.setPurple(R.drawable.china_purple);
		country.setBrown(R.drawable.china_brown);
		country.setSelected(R.drawable.china_selected);
		country.addTouchBoundary(new Rectangle(1115, 275, 1181, 370));
		country.addTouchBoundary(new Rectangle(1094, 335, 1125, 372));
		country.addTouchBoundary(new Rectangle(1168, 314, 1210, 424));
		country.addTouchBoundary(new Rectangle(1197, 344, 1343, 434));
		country.addTouchBoundary(new Rectangle(1230, 424, 1325, 459));

		countries.add(country);
		// Middle East is index 35 and uses three rectangles whose horizontal ranges grow toward
		// 1051.
		country = new Country(CountryEnum.MIDDLE_EAST, "Middle East", 820, 380, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(953, 452);
		country.setRed(R.drawable.middle_east_red);
		country.setBlue(R.drawable.middle_east_blue);
		country.setYellow(R.drawable.middle_east_yellow);
		country.setGreen(R.drawable.middle_east_green);
		country.setPurple(R.drawable.middle_east_purple);
		country.setBrown(R.drawable.middle_east_brown);
		country.setSelected(R.drawable.middle_east_selected);
		country.addTouchBoundary(new Rectangle(821, 384, 1040, 438));
		country.addTouchBoundary(new Rectangle(894, 443, 1051, 521));
		country.addTouchBoundary(new Rectangle(932, 504, 1051, 585));

		countries.add(country);
		// India, index 36, uses four rectangles; its army location (1124, 454) lies inside the
		// second, 1038..1127 by 397..481.
		country = new Country(CountryEnum.INDIA, "India", 1036, 368, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1124, 454);
		country.setRed(R.drawable.india_red);
		country.setBlue(R.drawable.india_blue);
		country.setYellow(R.drawable.india_yellow);
		country.setGreen(R.drawable.india_green);
		country.setPurple(R.drawable.india_purple);
		country.setBrown(R.drawable.india_brown);
		country.setSelected(R.drawable.india_selected);
		country.addTouchBoundary(new Rectangle(1068, 370, 1131, 412));
		country.addTouchBoundary(new Rectangle(1038, 397, 1127, 481));
		country.addTouchBoundary(new Rectangle(1121, 422, 1202, 480));
		country.addTouchBoundary(new Rectangle(1088, 461, 1187, 584));

		countries.add(country);
		// Siam, index 37, is the last ASIA entry.
		country = new Country(CountryEnum.SIAM, "Siam", 1190, 436, res);
		country.setContinent(Continent.ASIA);
		country.setArmyLocation(1251, 491);
		country.setRed(R.drawable.siam_red);
		country.setBlue(R.drawable.siam_blue);
		country.setYellow(R.drawable.siam_yellow);
		country.setGreen(R.drawable.siam_green);
		country.setPurple(R.drawable.siam_purple);
		country.setBrown(R.drawable.siam_brown);
		country.setSelected(R.drawable.siam_selected);
		country.addTouchBoundary(new Rectangle(1198, 437, 1241, 505));
		country.addTouchBoundary(new Rectangle(1234, 446, 1307, 543));

		countries.add(country);
		// Indonesia, index 38, begins the four AUSTRALIA entries, indices 38 to 41.
		country = new Country(CountryEnum.INDONESIA, "Indonesia", 1177, 585, res);
		country.setContinent(Continent.AUSTRALIA);
		country.setArmyLocation(1268, 629);
		country.setRed(R.drawable.indonesia_red);
		country.setBlue(R.drawable.indonesia_blue);
		country.setYellow(R.drawable.indonesia_yellow);
		country.setGreen(R.drawable.indonesia_green);
		country.setPurple(R.drawable.indonesia_purple);
		country.setBrown(R.drawable.indonesia_brown);
		country.setSelected(R.drawable.indonesia_selected);
		country.addTouchBoundary(new Rectangle(1181, 579, 1328, 673));
		country.addTouchBoundary(new Rectangle(1221, 658, 1298, 691));

		countries.add(country);
		// New Guinea is index 39, with one rectangle, 1348..1458 by 569..640.
		country = new Country(CountryEnum.NEW_GUINEA, "New Guinea", 1339, 568, res);
		country.setContinent(Continent.AUSTRALIA);
		country.setArmyLocation(1407, 603);
		country.setRed(R.drawable.new_guinea_red);
		country.setBlue(R.drawable.new_guinea_blue);
		country.setYellow(R.drawable.new_guinea_yellow);
		country.setGreen(R.drawable.new_guinea_green);
		country.setPurple(R.drawable.new_guinea_purple);
		country.setBrown(R.drawable.new_guinea_brown);
		country.setSelected(R.drawable.new_guinea_selected);
		country.addTouchBoundary(new Rectangle(1348, 569, 1458, 640));

		countries.add(country);
		// Western Australia is index 40; its second rectangle overlaps the first over columns 1319
		// to 1323.
		country = new Country(CountryEnum.WESTERN_AUSTRALIA, "Western Australia", 1222, 696, res);
		country.setContinent(Continent.AUSTRALIA);
		country.setArmyLocation(1282, 778);
		country.setRed(R.drawable.western_australia_red);
		country.setBlue(R.drawable.western_australia_blue);
		country.setYellow(R.drawable.western_australia_yellow);
		country.setGreen(R.drawable.western_australia_green);
		country.setPurple(R.drawable.western_australia_purple);
		country.setBrown(R.drawable.western_australia_brown);
		country.setSelected(R.drawable.western_australia_selected);
		country.addTouchBoundary(new Rectangle(1218, 696, 1323, 826));
		country.addTouchBoundary(new Rectangle(1319, 764, 1388, 853));

		countries.add(country);
		// Eastern Australia is index 41, the last block.
		country = new Country(CountryEnum.EASTERN_AUSTRALIA, "Eastern Australia", 1324, 674, res);
		country.setContinent(Continent.AUSTRALIA);
		country.setArmyLocation(1427, 777);
		country.setRed(R.drawable.eastern_australia_red);
		country.setBlue(R.drawable.eastern_australia_blue);
		country.setYellow(R.drawable.eastern_australia_yellow);
		country.setGreen(R.drawable.eastern_australia_green);
		country.setPurple(R.drawable.eastern_australia_purple);
		country.setBrown(R.drawable.eastern_australia_brown);
		country.setSelected(R.drawable.eastern_australia_selected);
		country.addTouchBoundary(new Rectangle(1322, 677, 1466, 765));
		country.addTouchBoundary(new Rectangle(1386, 761, 1477, 851));

		// After this add the list holds all 42 countries at indices 0 to 41.
		countries.add(country);

		// Indices follow the order in which the countries were added above
		Country alaska = countries.get(0);
		// Lookups are by index, not by CountryEnum, so each index must equal its block's position
		// counting from zero.
		Country northwestTerritory = countries.get(1);
		Country greenland = countries.get(2);
		Country alberta = countries.get(3);
		Country ontario = countries.get(4);
		Country westernUs = countries.get(6);
		Country easternUs = countries.get(7);
		Country centralAmerica = countries.get(8);
		// Quebec is read out of sequence here. Index 5 still matches it being the sixth block
		// created, after Ontario at 4 and before Western United States at 6.
		Country quebec = countries.get(5);
		Country venezuela = countries.get(9);
		Country peru = countries.get(10);
		Country brazil = countries.get(11);
		Country argentina = countries.get(12);
		Country northAfrica = countries.get(13);
		Country egypt = countries.get(14);
		Country eastAfrica = countries.get(15);
		Country congo = countries.get(16);
		Country southAfrica = countries.get(17);
		Country madagascar = countries.get(18);
		Country iceland = countries.get(19);
		Country scandinavia = countries.get(20);
		Country greatBritain = countries.get(21);
		Country northernEurope = countries.get(22);
		Country ukraine = countries.get(23);
		Country westernEurope = countries.get(24);
		Country southernEurope = countries.get(25);
		Country ural = countries.get(26);
		Country siberia = countries.get(27);
		Country yakutsk = countries.get(28);
		Country kamchatka = countries.get(29);
		Country irkutsk = countries.get(30);
		Country mongolia = countries.get(31);
		Country japan = countries.get(32);
		Country afghanistan = countries.get(33);
		Country china = countries.get(34);
		Country middleEast = countries.get(35);
		Country india = countries.get(36);
		Country siam = countries.get(37);
		Country indonesia = countries.get(38);
		Country newGuinea = countries.get(39);
		Country westernAustralia = countries.get(40);
		// Index 41 is the last entry, so any country appended above needs its own lookup here
		// before it can be wired.
		Country easternAustralia = countries.get(41);

		/*
		 * Adjacency
		 */
		alaska.addConnectedCountries(northwestTerritory, alberta, kamchatka);

		// Every link in this section is listed from both ends. For example, Alaska names Kamchatka
		// and Kamchatka names Alaska, so adding or removing one link takes two edits.
		northwestTerritory.addConnectedCountries(alaska, alberta, ontario,
				greenland);

		greenland.addConnectedCountries(northwestTerritory, ontario, quebec,
				iceland);

		alberta.addConnectedCountries(alaska, northwestTerritory, ontario,
				westernUs);

		// Ontario has six neighbours, the most of any North American country.
		ontario.addConnectedCountries(alberta, northwestTerritory, greenland,
				quebec, easternUs, westernUs);

		westernUs.addConnectedCountries(alberta, ontario, easternUs,
				centralAmerica);

		easternUs.addConnectedCountries(westernUs, ontario, quebec,
				centralAmerica);

		// The Venezuela entry is the only link between North America and South America.
		centralAmerica.addConnectedCountries(easternUs, westernUs, venezuela);

		quebec.addConnectedCountries(greenland, ontario, easternUs);

		venezuela.addConnectedCountries(centralAmerica, peru, brazil);

		peru.addConnectedCountries(venezuela, brazil, argentina);

		// The North Africa entry is the only link between South America and Africa.
		brazil.addConnectedCountries(venezuela, peru, argentina, northAfrica);

		argentina.addConnectedCountries(brazil, peru);

		// North Africa reaches six countries across three continents: South America, Africa and
		// Europe.
		northAfrica.addConnectedCountries(brazil, egypt, eastAfrica, congo,
				westernEurope, southernEurope);

		egypt.addConnectedCountries(northAfrica, eastAfrica, southernEurope,
				middleEast);

		eastAfrica.addConnectedCountries(northAfrica, egypt, congo,
				southAfrica, madagascar, middleEast);

		congo.addConnectedCountries(northAfrica, eastAfrica, southAfrica);

		southAfrica.addConnectedCountries(congo, eastAfrica, madagascar);

		// Madagascar has two neighbours, the fewest possible here; Argentina, Japan and Eastern
		// Australia also have two.
		madagascar.addConnectedCountries(southAfrica, eastAfrica);

		// The Greenland entry is the only link between Europe and North America.
		iceland.addConnectedCountries(greenland, scandinavia, greatBritain);

		scandinavia.addConnectedCountries(iceland, greatBritain, ukraine,
				northernEurope);

		greatBritain.addConnectedCountries(iceland, scandinavia, westernEurope,
				northernEurope);

		northernEurope.addConnectedCountries(greatBritain, scandinavia,
				ukraine, westernEurope, southernEurope);

		// Ukraine has six neighbours, three of them Asian (Ural, Middle East and Afghanistan).
		ukraine.addConnectedCountries(scandinavia, northernEurope,
				southernEurope, ural, middleEast, afghanistan);

		westernEurope.addConnectedCountries(greatBritain, northernEurope,
				southernEurope, northAfrica);

		southernEurope.addConnectedCountries(westernEurope, northernEurope,
				egypt, northAfrica, ukraine, middleEast);

		ural.addConnectedCountries(ukraine, siberia, afghanistan, china);

		siberia.addConnectedCountries(ural, china, mongolia, irkutsk, yakutsk);

		yakutsk.addConnectedCountries(siberia, irkutsk, kamchatka);

		// Kamchatka links to Alaska, joining countries at opposite ends of the coordinate range:
		// Alaska's army x is 71, Kamchatka's is 1384.
		kamchatka.addConnectedCountries(yakutsk, irkutsk, mongolia, japan,
				alaska);

		irkutsk.addConnectedCountries(siberia, yakutsk, kamchatka, mongolia);

		mongolia.addConnectedCountries(siberia, irkutsk, china, japan,
				kamchatka);

		japan.addConnectedCountries(mongolia, kamchatka);

		afghanistan.addConnectedCountries(ukraine, ural, china, india,
				middleEast);

		china.addConnectedCountries(afghanistan, ural, siberia, mongolia, siam,
				india);

		// Middle East has six neighbours spread over Europe, Africa and Asia.
		middleEast.addConnectedCountries(ukraine, egypt, southernEurope,
				afghanistan, india, eastAfrica);

		india.addConnectedCountries(middleEast, afghanistan, china, siam);

		siam.addConnectedCountries(india, china, indonesia);

		// The Siam entry is the only link into the Australia group from outside it.
		indonesia.addConnectedCountries(siam, newGuinea, westernAustralia);

		newGuinea.addConnectedCountries(indonesia, westernAustralia,
				easternAustralia);

		westernAustralia.addConnectedCountries(indonesia, newGuinea,
				easternAustralia);

		// Eastern Australia has two neighbours, both inside its own continent.
		easternAustralia.addConnectedCountries(westernAustralia, newGuinea);

		/*
		 * Neighbours lying to the right of each country
		 */
		// North America
		alaska.addConnectedRightCountries(northwestTerritory, alberta);
		// Right-neighbour lists are narrower than adjacency: every country named in a call in this
		// section also appears in that country's addConnectedCountries call above.
		northwestTerritory.addConnectedRightCountries(ontario, greenland);
		greenland.addConnectedRightCountries(iceland);
		// Alberta lists Northwest Territory here, but Northwest Territory does not list Alberta,
		// so this relation is one-way for that pair.
		alberta.addConnectedRightCountries(northwestTerritory, ontario,
				westernUs);
		ontario.addConnectedRightCountries(greenland, quebec, easternUs);
		westernUs.addConnectedRightCountries(ontario, easternUs,
				centralAmerica);
		easternUs.addConnectedRightCountries(quebec);
		centralAmerica.addConnectedRightCountries(easternUs, venezuela);
		quebec.addConnectedRightCountries(greenland);

		// South America
		venezuela.addConnectedRightCountries(peru, brazil);
		peru.addConnectedRightCountries(brazil, argentina);
		// Brazil and North Africa each list the other here, so some pairs appear in both
		// directions; Great Britain and Western Europe do the same.
		brazil.addConnectedRightCountries(northAfrica);
		// Argentina gets a call with no arguments. Each of the 42 countries gets exactly one call
		// in this section, and the four with no right neighbours are Argentina, Madagascar, Japan
		// and Eastern Australia.
		argentina.addConnectedRightCountries();

		// Africa
		northAfrica.addConnectedRightCountries(brazil, egypt, eastAfrica,
				congo,
				southernEurope);
		egypt.addConnectedRightCountries(eastAfrica, middleEast);
		eastAfrica.addConnectedRightCountries(madagascar, middleEast);
		congo.addConnectedRightCountries(eastAfrica, southAfrica);
		southAfrica.addConnectedRightCountries(eastAfrica, madagascar);
		madagascar.addConnectedRightCountries();

		// Europe
		iceland.addConnectedRightCountries(scandinavia, greatBritain); // no
																		// greenland
		scandinavia.addConnectedRightCountries(ukraine); // no iceland
		// Great Britain lists all four of its adjacency neighbours, including Iceland, whose own
		// list above also names Great Britain.
		greatBritain.addConnectedRightCountries(iceland, scandinavia,
				westernEurope, northernEurope);
		northernEurope.addConnectedRightCountries(scandinavia, ukraine,
				southernEurope); // no greatBritain
		ukraine.addConnectedRightCountries(ural, middleEast, afghanistan); // no
																			// northernEurope
		westernEurope.addConnectedRightCountries(greatBritain, northernEurope,
				southernEurope, northAfrica);
		southernEurope.addConnectedRightCountries(egypt,
				ukraine, middleEast); // no westernEurope

		// Asia
		ural.addConnectedRightCountries(siberia, china);
		siberia.addConnectedRightCountries(china, mongolia, irkutsk, yakutsk);
		yakutsk.addConnectedRightCountries(kamchatka);
		// Kamchatka's only entry is Alaska, even though Alaska's army x (71) is far below
		// Kamchatka's (1384). The relation is therefore not ordered by those coordinates; it links
		// the right-hand end of the map back to the left-hand one.
		kamchatka.addConnectedRightCountries(alaska);
		irkutsk.addConnectedRightCountries(kamchatka, mongolia);
		mongolia.addConnectedRightCountries(japan, kamchatka);
		// Japan has no right neighbours, although it is adjacent to Mongolia and Kamchatka.
		japan.addConnectedRightCountries();
		afghanistan.addConnectedRightCountries(ural, china, india);
		china.addConnectedRightCountries(mongolia, siam); // no afghanistan
		middleEast.addConnectedRightCountries(afghanistan, india);
		india.addConnectedRightCountries(china, siam);
		siam.addConnectedRightCountries(indonesia);

		// Australia
		indonesia.addConnectedRightCountries(newGuinea, westernAustralia);
		newGuinea.addConnectedRightCountries(easternAustralia);
		westernAustralia.addConnectedRightCountries(easternAustralia);
		// Eastern Australia's empty call completes the section; every country now has both
		// relations set.
		easternAustralia.addConnectedRightCountries();

		/*
		 * Add countries to Continent instances
		 */
		Map<Continent, List<Country>> continents = new HashMap<Continent, List<Country>>();
		// Grouping reads each country's continent back from the Country, so it always agrees with
		// the setContinent calls above.
		Continent continent;
		for (Country listedCountry : countries) {
			continent = listedCountry.getContinent();
			// The first country met for a continent creates that continent's list, and later ones
			// append to it. Because the loop walks the returned list in order, North America's
			// list comes out as the nine countries at indices 0 to 8, in that order.
			if (!continents.containsKey(continent)) {
				continents.put(continent, new ArrayList<Country>());
			}
			continents.get(continent).add(listedCountry);
		}
		// HashMap iteration order is unspecified, but each continent receives only its own list,
		// so the order of these calls does not change the result.
		for (Map.Entry<Continent, List<Country>> continentEntry : continents
				.entrySet()) {
			// The Continent values are reached through static members, so they outlive this call.
			// A second call to createCountries calls setCountries again with lists of the new
			// Country objects. Only continents that own at least one country appear in the map, so
			// only they get a call.
			continentEntry.getKey().setCountries(continentEntry.getValue());
		}

		// The caller receives the same Country objects the continent lists hold, in creation
		// order, so index i in the returned list still matches the lookups above.
		return countries;
	}

}
