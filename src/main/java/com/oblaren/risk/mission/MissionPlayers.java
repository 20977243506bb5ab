/*
 * Chooses the opponent line-up for a mission by picking a list of difficulties and passing it,
 * with the human's name, to InitialPlayers.createPlayers. TEST mode returns a single EASY
 * difficulty before the mission is read. Missions without their own case, including the
 * continent-first and turn-rule missions, fall to the default mix of EASY, MEDIUM and two HARD.
 */
package com.oblaren.risk.mission;

import com.oblaren.risk.Difficulty;
import com.oblaren.risk.Game;
import com.oblaren.risk.InitialPlayers;
import com.oblaren.risk.Player;

import java.util.List;

public class MissionPlayers {

    public List<Player> createPlayers(Mission mission, String humanPlayerName) {
        // A null name is replaced with a fixed default, so InitialPlayers always receives a name.
        if (humanPlayerName == null) {
            humanPlayerName = "Sam";
        }
        InitialPlayers initialPlayers = new InitialPlayers();

        if (Game.GAME_MODE == Game.GameMode.TEST) {
            return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY);
        }
        // Switching on a null mission throws NullPointerException, so outside TEST mode a mission
        // must be given. The list lengths matter to MissionLogic.assignCountries. It uses computer
        // indices 0–4 for EVERYONE_STARTS_WITH_A_CONTINENT and DETOUR, which get five difficulties
        // here, and 0–2 for ONE_IN_EACH_CONTINENT, which gets three.
        switch (mission) {
            case ALL_EASY: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY, Difficulty.EASY, Difficulty.EASY);
            }
            case ALL_MEDIUM: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.MEDIUM, Difficulty.MEDIUM, Difficulty.MEDIUM, Difficulty.MEDIUM, Difficulty.MEDIUM);
            }
            // Starts every opponent at EASY; MissionLogic.playerDestroyed raises all players'
            // difficulty after each elimination.
            case EVOLVING_DIFFOCULTY: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY, Difficulty.EASY, Difficulty.EASY);
            }
            case MEDIUM_AND_HARD: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.MEDIUM, Difficulty.MEDIUM, Difficulty.HARD, Difficulty.HARD);
            }
            case ALL_HARD: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.HARD, Difficulty.HARD, Difficulty.HARD, Difficulty.HARD, Difficulty.HARD);
            }
            case GANGING_UP: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.MEDIUM);
            }
            case WEIGHTED_DICE: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD, Difficulty.HARD);
            }
            case EVERYONE_STARTS_WITH_A_CONTINENT: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD, Difficulty.HARD);
            }
            case ONE_IN_EACH_CONTINENT: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD);
            }
            case DETOUR: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.MEDIUM, Difficulty.HARD, Difficulty.HARD);
            }
            case IMPOSSIBLE: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.HARD, Difficulty.HARD, Difficulty.HARD, Difficulty.HARD);
            }
            case NO_CONTINENT_BONUS: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.MEDIUM, Difficulty.MEDIUM, Difficulty.HARD, Difficulty.HARD, Difficulty.HARD);
            }
            default: {
                return initialPlayers.createPlayers(humanPlayerName, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD, Difficulty.HARD);
            }
        }
    }
}
