/*
 * Maps each marker color to a numeric id, a map marker drawable, a sidebar marker drawable and the
 * text color drawn over it.
 */
package com.oblaren.risk;

import android.graphics.Color;

public enum PlayerColor {
    BLUE(1, R.drawable.marker_blue_64, R.drawable.marker_blue, Color.WHITE),
    RED(2, R.drawable.marker_red_64, R.drawable.marker_red, Color.WHITE),
    YELLOW(3, R.drawable.marker_yellow_64, R.drawable.marker_yellow, Color.BLACK),
    GREEN(4, R.drawable.marker_green_64, R.drawable.marker_green, Color.WHITE),
    BROWN(5, R.drawable.marker_brown_64, R.drawable.marker_brown, Color.WHITE),
    PURPLE(6, R.drawable.marker_purple_64, R.drawable.marker_purple, Color.WHITE),
    /**
     * SELECTED has 0 for both drawable ids, so it has no marker image of its own to decode.
     */
    SELECTED(7, 0, 0, Color.BLACK);
    private int id;
    private int drawableId;
    private int sidebarDrawableId;
    private int textColor;

    private PlayerColor(int id, int drawableId, int sidebarDrawableId, int textColor) {
        this.id = id;
        this.drawableId = drawableId;
        this.sidebarDrawableId = sidebarDrawableId;
        this.textColor = textColor;
    }

    public int getId() {
        return id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getSidebarDrawableId() {
        return sidebarDrawableId;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Searches linearly by id and returns null for any id outside 1 to 7.
     */
    public static PlayerColor fromId(int id) {
        for (PlayerColor playerColor : PlayerColor.values()) {
            if (playerColor.id == id) {
                return playerColor;
            }
        }
        return null;
    }
}
