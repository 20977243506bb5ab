/*
 * Sets up the start of a game. Unless the mission logic has already placed everything, each player
 * gets starting armies based on the player count. A Timer task then deals one random unclaimed
 * country per tick to the current player, rotating through the players. Once all countries are
 * dealt, each player's remaining armies are dropped onto random owned countries in a single tick.
 * When no player has armies left, finish starts the first player's reinforcement phase and, if
 * that player is a computer, starts Computer.
 */
package com.oblaren.risk;

import com.oblaren.risk.mission.MissionLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BoardPlacer {

    private Game game;
    private Timer timer = new Timer();
    Random random = new Random();
    List<Country> remainingCountries;

    public BoardPlacer(Game game) {
        this.game = game;
    }

    public void place() {
        this.game.setState(GameState.INITIALIZING);

        // When the mission logic reports that countries are already placed, the random dealing is
        // skipped entirely.
        boolean finished = new MissionLogic().assignCountries();
        if (! finished) {
            this.game.getBoard().getPlayersTurnGraphic().regenerateBitmap();

            initPlayerReinforcements();

            // Copied so that removing dealt countries leaves the board's own list untouched.
            remainingCountries = new ArrayList<>(this.game.getBoard().getCountries());
            this.game.setCurrentPlayerIndex(random.nextInt(this.game.getPlayers().size()));

            // A delay of 0 runs the first tick right away, on the Timer thread rather than the
            // caller's.
            timer.schedule(new ComputerTimerTask(), 0);
        } else {
            finish();
        }
    }

    private void initPlayerReinforcements() {
        int reinforcements = 0;

        // For example, two players get 40 armies each and six get 20; any other count leaves 0.
        switch(this.game.getPlayers().size()) {
            case 2 : reinforcements = 40; break;
            case 3 : reinforcements = 35; break;
            case 4 : reinforcements = 30; break;
            case 5 : reinforcements = 25; break;
            case 6 : reinforcements = 20; break;
        }

        for (Player player : this.game.getPlayers()) {
            player.setReinforcements(reinforcements);
        }

    }

    /**
     * Runs on the Timer thread; each run handles one player, then schedules the next run.
     */
    private class ComputerTimerTask extends TimerTask {
        public void run() {
            long start = System.currentTimeMillis();

            Player player = game.getCurrentPlayer();
            if (! remainingCountries.isEmpty()) {
                // Each claimed country starts with one army, paid for from the player's
                // reinforcements.
                Country country = remainingCountries.remove(random.nextInt(remainingCountries.size()));
                player.assignCountry(country);
                country.incrementArmyCount(1);
                player.incrementReinforcements(-1);
                game.getBoard().regenerateCountryBitmap(country);
            } else {
                // TODO: I think I should move this logic into the mission logic as well.
                // This would complete getting all Mission logic out of the Board Placer
                boolean skipAdditionalDeployments = new MissionLogic().skipPlacingExtraArmiesOnInitializing();
                if (! skipAdditionalDeployments) {

                    // TODO: should this really be done here?
                    game.getBoard().inactivateSelectedCountries();

                    // Spends all remaining armies in this single tick, one at a time on random
                    // owned countries, and marks those countries selected so the redraw highlights
                    // them.
                    while (player.getReinforcements() > 0) {
                        Country country = player.getCountries().get(random.nextInt(player.getCountries().size()));
                        country.incrementArmyCount(1);
                        player.incrementReinforcements(-1);

                        country.setSelected(true);
                    }
                    for (Country country : player.getCountries()) {
                        game.getBoard().regenerateCountryBitmap(country);
                    }
                } else {
                    finish();
                    return;
                }
            }

            game.incrementPlayer();

            int computerSpeed = game.getSettings().getComputerSpeed().getFrameDelay();
            long end = System.currentTimeMillis();
            // Half the frame delay minus the time this tick took. For example, 500 with 30 ms
            // of work gives 220 ms; negative results are clamped to 0.
            int frameDelay = (computerSpeed / 2) - (int) (end - start);
            if (frameDelay < 0) {
                frameDelay = 0;
            }

            // Dealing continues until no player has positive reinforcements left.
            if (playersHaveReinforcements()) {
                timer.schedule(new ComputerTimerTask(), frameDelay);
            } else {
                finish();
            }
        }
    }

    /**
     * Resets every player to 0, then the player at index 0 gets freshly calculated reinforcements
     * and starts the PLACE_REINFORCEMENTS phase.
     */
    private void finish() {
        zeroOutReinforcements();

        game.setCurrentPlayerIndex(0);
        Player player = game.getCurrentPlayer();
        player.setReinforcements(player.calculateReinforcements());
        player.getPlayerStatistics().incrementNumberOfTurns();
        game.setState(GameState.PLACE_REINFORCEMENTS);
        game.getBoard().getPlayersTurnGraphic().regenerateBitmap();
        // Selections are cleared before the full map repaint so no highlight from placement
        // remains.
        game.getBoard().inactivateSelectedCountries();
        game.getBoard().regenerateMapBitmap();
        // The game is saved only while it is still running.
        if (!game.isGameOver()) {
            game.saveGame();
        }
        if (game.isComputersTurn()) {
            game.getComputer().play(player);
        }

    }

    // TODO: fix
    private boolean zeroOutReinforcements() {
        for (Player player : game.getPlayers()) {
            player.setReinforcements(0);
        }
        return false;
    }

    private boolean playersHaveReinforcements() {
        for (Player player : game.getPlayers()) {
            if (player.getReinforcements() > 0) {
                return true;
            }
        }
        return false;
    }

}
