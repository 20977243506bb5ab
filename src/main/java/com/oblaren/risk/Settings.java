/*
 * Holds the player's preferences in memory with defaults: the name used in missions, the computer
 * speed and the zoom flag, each behind a getter and setter. The nested ComputerSpeed enum pairs a
 * numeric id with a frame delay, and fromId turns a stored id back into a speed.
 */
package com.oblaren.risk;

public class Settings {

    private String missionsPlayerName = "Human";
    private ComputerSpeed computerSpeed = ComputerSpeed.MEDIUM;
    private boolean enableZoom = true;
    private boolean showDice = false;
    private boolean enableSoundEffects = false;
    private boolean enableMusic = false;

    public String getMissionsPlayerName() {
        return missionsPlayerName;
    }

    public ComputerSpeed getComputerSpeed() {
        return computerSpeed;
    }

    public void setMissionsPlayerName(String missionsPlayerName) {
        this.missionsPlayerName = missionsPlayerName;
    }

    public void setComputerSpeed(ComputerSpeed computerSpeed) {
        this.computerSpeed = computerSpeed;
    }

    public boolean isEnableZoom() {
        return enableZoom;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public enum ComputerSpeed {
        SLOW(1, 600),
        MEDIUM(2, 200),
        FAST(3, 50),
        ;

        private int id;
        /**
         * The delay falls as the speed rises: SLOW 600, MEDIUM 200, FAST 50.
         */
        private int frameDelay;

        ComputerSpeed(int id, int frameDelay) {
            this.id = id;
            this.frameDelay = frameDelay;
        }

        public int getId() {
            return id;
        }

        public int getFrameDelay() {
            return frameDelay;
        }

        /**
         * Searches the three constants in turn; an unknown id such as 0 or 4 yields MEDIUM rather
         * than null.
         */
        public static ComputerSpeed fromId(int id) {
            for (ComputerSpeed cs : values()) {
                if (cs.id == id) {
                    return cs;
                }
            }
            return MEDIUM;
        }
    }
}
