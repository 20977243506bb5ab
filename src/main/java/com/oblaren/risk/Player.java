/*
 * Represents one participant: identity and display settings, the list of countries it owns, a
 * pending reinforcement count and its statistics. Ownership is recorded on both sides:
 * assignCountry takes a country out of its previous owner's list and points the country back at
 * this player. calculateReinforcements only computes a number, and callers store it through
 * setReinforcements or incrementReinforcements. Equality and hashing depend on the id alone.
 */
package com.oblaren.risk;

import com.oblaren.risk.mission.MissionLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Player implements Serializable {
    private int id;
    private PlayerColor color;
    private PlayerType playerType;
    private String name;
    private boolean active;
    private Difficulty difficulty;
    private int reinforcements = 0;
    /**
     * Callers get this list itself, not a copy: assignCountry edits another player's list through
     * getCountries. Its last entry is the country assigned most recently.
     */
    private List<Country> countries = new ArrayList<>();
    private int battleWins = 0;
    private int defeatedCountriesThisTurn = 2;
    private PlayerStatistics playerStatistics = new PlayerStatistics();

    public Player(int id, PlayerColor color, PlayerType playerType, String name, boolean active, Difficulty difficulty) {
        this.id = id;
        this.color = color;
        this.playerType = playerType;
        this.name = name;
        this.active = active;
        this.difficulty = difficulty;
    }

    public void setDefeatedCountriesThisTurn(int defeatedCountriesThisTurn) {
        this.defeatedCountriesThisTurn = defeatedCountriesThisTurn;
    }

    public int getDefeatedCountriesThisTurn() {
        return defeatedCountriesThisTurn;
    }

    public int getId() {
        return id;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * Sums the army counts of the owned countries; a player with no countries gets 0.
     */
    public int getTotalArmies() {
        int total = 0;
        for (Country country : countries) {
            total += country.getArmyCount();
        }
        return total;
    }

    public int getBattleWins() {
        return battleWins;
    }

    /**
     * Assigning a country that this player already owns removes it and adds it again. This moves
     * it to the end of the list without creating a duplicate.
     */
    public void assignCountry(Country country) {
        if (country.getPlayer() != null) {
            country.getPlayer().getCountries().remove(country);
        }
        countries.add(country);
        country.setPlayer(this);
    }

    /**
     * Returns the first owned country that is marked selected, in list order, or null when none
     * is.
     */
    public Country getAttackFromCountry() {
        for (Country country : countries) {
            if (country.isSelected()) {
                return country;
            }
        }
        return null;
    }

    public void setReinforcements(int reinforcements) {
        this.reinforcements = reinforcements;
    }

    public int getReinforcements() {
        return reinforcements;
    }

    /**
     * The base is one army per three countries, rounded down, with a floor of 3: 7 countries give
     * 2, raised to 3, and 14 countries give 4. Each continent this player wholly owns adds its
     * points, unless the mission rules skip the continent bonus.
     */
    public int calculateReinforcements() {
        int reinforcements = 0;
        int totalCountries = countries.size();
        int playerBonus = totalCountries/3;
        if (playerBonus >= 3) {
            reinforcements = playerBonus;
        } else {
            reinforcements = 3;
        }

        MissionLogic missionLogic = new MissionLogic();
        if (!missionLogic.skipContinentBonus()) {
            for (Continent continent : Continent.values()) {
                if (continent.isOwnedBy(this)) {
                    reinforcements += continent.getPoints();
                }
            }
        }
        return reinforcements;
    }

    public void incrementReinforcements(int reinforcements) {
        this.reinforcements += reinforcements;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(PlayerType type) {
        this.playerType = type;
    }

    public PlayerColor getColor() {
        return color;
    }

    public PlayerType getType() {
        return playerType;
    }

    public String getName() {
        return name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Players are equal when their ids match, whatever their name, color or type. hashCode
        // returns the id, which keeps it consistent with this.
        boolean returnValue = false;
        if (!(o instanceof Player)) return returnValue;
        Player otherPlayer = (Player)o;
        if (otherPlayer.id == this.id) returnValue = true;
        return returnValue;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    public PlayerStatistics getPlayerStatistics() {
        return playerStatistics;
    }
}
