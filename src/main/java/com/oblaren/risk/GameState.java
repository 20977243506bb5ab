/*
 * Lists the turn phases, each with a fixed numeric id; fromId maps an id back to its phase and in
 * tests whether a phase is one of several.
 */
package com.oblaren.risk;

public enum GameState {

    INITIALIZING(1) ,
    PLACE_REINFORCEMENTS(2),
    ATTACK(3),
    BATTLE_MOVE_ARMIES(4),
    FORTIFY(5);

    private int id;

    GameState(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null for an id with no phase, such as 0 or 6.
     */
    public static GameState fromId(int id) {
        for (GameState gameState : values()) {
            if (gameState.getId() == id) {
                return gameState;
            }
        }
        return null;
    }

    /**
     * For example ATTACK.in(ATTACK, FORTIFY) is true; with no arguments the result is false.
     */
    public boolean in(GameState... items){
        for (GameState item : items){
            if (item.equals(this)){
                return true;
            }
        }
        return false;
    }

}
