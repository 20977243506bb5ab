package com.oblaren.risk;

/**
 * Who plays a seat. The id is what the database stores.
 */
public enum PlayerType {
    HUMAN(1, "Human"),
    COMPUTER(2, "Computer");

    private int id;
    private String name;

    PlayerType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHuman() {
        return this == HUMAN;
    }

    /**
     * Returns null for an unknown id.
     */
    public static PlayerType fromId(int id) {
        for (PlayerType playerType : values()) {
            if (playerType.id == id) {
                return playerType;
            }
        }
        return null;
    }
}
