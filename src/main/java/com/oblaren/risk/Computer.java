/*
 * Plays computer turns one small step at a time on a single-thread scheduled executor. Each task
 * checks the game state and then places one reinforcement, picks an attack or rolls one attack
 * round, or fortifies. It schedules the next task after the speed's frame delay, but only while
 * the step returns true, running is set and the game is not over. resume creates the executor, so
 * it must run before play; pause clears running and shuts the executor down. The player and the
 * current attack are kept in fields between tasks.
 */
package com.oblaren.risk;

import com.oblaren.risk.rule.Fortify;
import com.oblaren.risk.rule.RuleEngine;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Computer {

    private ScheduledExecutorService scheduler;
    /**
     * Checked before each reschedule, so clearing it in pause stops the chain of tasks.
     */
    private boolean running;
    private Dice dice = new Dice();
    private RuleEngine ruleEngine = new RuleEngine();


    /**
     * The attack in progress, kept across tasks so several dice rounds hit the same pair of
     * countries; null means a new one must be chosen.
     */
    private Attack attack;
    private Player player;
    private Game game;

    public Computer(Game game) {
        this.game = game;
    }

    public void play(Player player) {
        this.player = player;
        // The first step waits one frame delay, like every later step.
        scheduler.schedule(new ComputerTimerTask(), game.getSettings().getComputerSpeed().getFrameDelay(),
                TimeUnit.MILLISECONDS);
    }

    public void resume() {
        // A new executor is created each time because one that has been shut down accepts no new
        // tasks.
        scheduler = Executors.newScheduledThreadPool(1);
        running = true;

        if (game.getCurrentPlayer().getType().equals(PlayerType.COMPUTER)) {
            play(game.getCurrentPlayer());
        }
    }

    public void pause() {
        running = false;
        scheduler.shutdown();
        while (true) {
            try {
                // Waits up to 2 s for running tasks to end; the loop repeats only when the wait is
                // interrupted, and a timeout ends it just as termination does.
                scheduler.awaitTermination(2, TimeUnit.SECONDS);
                break;
            } catch (InterruptedException e) {

            }
        }
    }

    private class ComputerTimerTask implements Runnable {
        public void run() {
            int frameDelay = game.getSettings().getComputerSpeed().getFrameDelay();

            long start = System.currentTimeMillis();
            boolean schedule = false;
            if (game.getState() == GameState.PLACE_REINFORCEMENTS) {
                schedule = playReinforcements();
            } else if (game.getState() == GameState.ATTACK) {
                schedule = attack();
            } else if (game.getState() == GameState.FORTIFY){
                schedule = fortify();
            }
            long end = System.currentTimeMillis();

            if (schedule && running && ! game.isGameOver()) {
                scheduler.schedule(new ComputerTimerTask(), frameDelay, TimeUnit.MILLISECONDS);
            }
        }

        /**
         * Places one army per task; when the player's reinforcements reach 0 the state becomes
         * ATTACK, which the next task acts on.
         */
        public boolean playReinforcements() {
            Country country = ruleEngine.chooseReinforcementCountry(player);

            game.getBoard().inactivateSelectedCountries();
            country.setSelected(true);
            country.incrementArmyCount(1);
            player.incrementReinforcements(-1);

            if (player.getReinforcements() <= 0) {
                game.setState(GameState.ATTACK);
            }

            game.getBoard().regenerateCountryBitmap(country);
            game.getBoard().getPlayersTurnGraphic().regenerateCurrentPlayer();

            return true;
        }

        public boolean fortify() {
            Fortify fortify = ruleEngine.chooseFortify(player);

            game.getBoard().inactivateSelectedCountries();

            if (fortify != null) {
                Country fromCountry = fortify.getFromCountry();
                Country toCountry = fortify.getToCountry();

                // For example, a country with 5 armies sends 4 and keeps 1.
                int armies = fromCountry.getArmyCount() - 1; // leave one army behind

                fromCountry.setSelected(true);
                toCountry.setSelected(true);

                fromCountry.setArmyCount(1);
                toCountry.incrementArmyCount(armies);

                game.getBoard().regenerateCountryBitmap(fromCountry);
                game.getBoard().regenerateCountryBitmap(toCountry);
            }

            // Fortifying ends the turn, and the false return means this player's chain of tasks
            // stops here.
            game.nextPlayer();

            game.getBoard().getPlayersTurnGraphic().regenerateBitmap();
            return false;
        }

        public boolean attack() {
            boolean finished = false;
            if (attack != null) {

                // The dice are given both army counts, and the losses they return are subtracted
                // from each side.
                Dice.DiceResults results = dice.roll(attack.getFromCountry().getArmyCount(),
                        attack.getToCountry().getArmyCount());
                attack.getFromCountry().incrementArmyCount(-results.getOffenseLoss());
                attack.getToCountry().incrementArmyCount(-results.getDefenseLoss());

                player.getPlayerStatistics().incrementNumberOfAttacks();
                attack.getToCountry().getPlayer().getPlayerStatistics().incrementNumberOfTimesBeingAttacked();


                if (attack.getToCountry().getArmyCount() == 0) {
                    attack.getToCountry().defeatedBy(attack.getFromCountry());
                    finished = true;
                    // TODO: shouldn't I verify that the player has additional troops?
                    if (player.getReinforcements() > 0) {
                        // The rule engine splits the player's reinforcements between the two
                        // countries: with 3 reinforcements and a result of 2, the conquered
                        // country gains 2 and the attacking country gains 1.
                        int armies = ruleEngine.destroyMoveArmies(attack.getFromCountry(),
                                attack.getToCountry(), player.getReinforcements());
                        attack.getToCountry().incrementArmyCount(armies);
                        attack.getFromCountry().incrementArmyCount(player.getReinforcements() - armies);
                        player.setReinforcements(0);
                    }
                    game.setState(GameState.ATTACK);

                } else if (attack.getFromCountry().getArmyCount() == 1) {
                    finished = true;
                } else {
                    if (! ruleEngine.continueAttack(attack)) {
                        finished = true;
                    }
                }
                game.getBoard().regenerateCountryBitmap(attack.getFromCountry());
                game.getBoard().regenerateCountryBitmap(attack.getToCountry());
                game.getBoard().getPlayersTurnGraphic().regenerateCurrentPlayer();

                // Clearing the attack makes the next task choose a new one.
                if (finished) {
                    attack = null;
                }
                return true;
            } else {

                // With no attack in progress, one is chosen and both countries are highlighted;
                // when none is found the turn moves on to FORTIFY. Both branches return true, so
                // the next task runs.
                attack = ruleEngine.chooseAttack(player);

                game.getBoard().inactivateSelectedCountries();

                if (attack != null) {
                    attack.getFromCountry().setSelected(true);
                    game.getBoard().regenerateCountryBitmap(attack.getFromCountry());
                    attack.getToCountry().setSelected(true);
                    game.getBoard().regenerateCountryBitmap(attack.getToCountry());
                    return true;
                } else {
                    game.setState(GameState.FORTIFY);
                    game.getBoard().getPlayersTurnGraphic().regenerateBitmap();
                    return true;
                }
            }

        }


    }
}
