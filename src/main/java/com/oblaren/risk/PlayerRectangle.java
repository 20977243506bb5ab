/*
 * Pairs a screen hit area with the player whose marker occupies it, so a touch can be mapped back
 * to that player.
 */
package com.oblaren.risk;

public class PlayerRectangle extends Rectangle {
    private Player player;

    public PlayerRectangle(Player player, int x1, int y1, int x2, int y2) {
        super(x1, y1, x2, y2);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
