/*
 * Applies the active mission's special rules through hooks that game code calls at set points:
 * attack checks, reinforcement placement, dice rolls, player and country losses, the move to
 * fortify, and initial setup. When no mission is set, the hooks return the default outcome (true,
 * the unchanged list, or false for the setup queries). Otherwise they enforce the rule by
 * returning false and queuing a dialog on the UI thread, or by calling Game.gameLost. All state
 * lives on one shared instance: the reinforcement set, which only clearReinforcements empties, and
 * the NUCLEAR_BOMB flag, which playerDestroyed sets and checkDestroyedAllOpponents consumes.
 */
package com.oblaren.risk.mission;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.oblaren.risk.Continent;
import com.oblaren.risk.Country;
import com.oblaren.risk.CountryEnum;
import com.oblaren.risk.Difficulty;
import com.oblaren.risk.Game;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerType;
import com.oblaren.risk.rule.AttackHumansRule;
import com.oblaren.risk.rule.AttackRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MissionLogic {

    /**
     * Created eagerly when the class loads. Every caller shares this object, so the reinforcement
     * set and the NUCLEAR_BOMB flag persist between calls until they are explicitly reset.
     */
    private static MissionLogic instance = new MissionLogic();

    /**
     * Used only by assignContinent for starting army counts; modifyRoll builds its own Random
     * instead.
     */
    private Random random = new Random();
    /**
     * Holds the countries already reinforced under BROAD_FORTIFICATION. canAddReinforcement adds
     * to it and clearReinforcements empties it.
     */
    private Set<CountryEnum> placedReinforcements = new HashSet<>();
    /**
     * Armed when the human destroys a player under NUCLEAR_BOMB, and read by
     * checkDestroyedAllOpponents.
     */
    private boolean firstPlayerDestroyed = false;

    public static MissionLogic getInstance() {
        return instance;
    }

    /**
     * Sets the NUCLEAR_BOMB flag directly, bypassing the checks that playerDestroyed applies.
     */
    public void setFirstPlayerDestroyed(boolean firstPlayerDestroyed) {
        this.firstPlayerDestroyed = firstPlayerDestroyed;
    }

    /**
     * Restricts only a human attacker under ATTACK_RIGHT, and only when the target is not in the
     * source's getConnectedRightCountries list. Computer players and every other mission get true.
     * Each refusal also queues a dialog.
     */
    public boolean canAttackCountry(Mission mission, Country source, Country target, Player currentPlayer) {
        if (mission != null && mission.getId() == Mission.ATTACK_RIGHT.getId() && currentPlayer.getType() == PlayerType.HUMAN
                && !source.getConnectedRightCountries().contains(target)) {
            showBasicDialog("Can't attack", "You can't attack this country because it is not to the right of your selected country (see the mission instructions)");
            return false;
        }

        return true;
    }

    /**
     * Empties the reinforcement record so every country can take one army again. Under any other
     * mission it leaves the set untouched.
     */
    public void clearReinforcements(Mission mission) {
        if (mission != null && mission == Mission.BROAD_FORTIFICATION) {
            placedReinforcements.clear();

        }
    }

    /**
     * Set.add both tests and records the country. The first army for a country returns true and
     * marks it. A second army on the same country returns false and shows a dialog, and this keeps
     * happening until clearReinforcements runs.
     */
    public boolean canAddReinforcement(Mission mission, Country country) {
        if (mission != null && mission == Mission.BROAD_FORTIFICATION) {
            if(!placedReinforcements.add(country.getCountryEnum())) {
                showBasicDialog("Can't reinforce", "In this mission, you can only reinforce one army per country per turn");
                return false;
            }
        }

        return true;
    }

    /**
     * Under ORDERLY_DEFEAT, the only acceptable victim is the player right after the first human
     * in getPlayers() order, wrapping to index 0. Example: with six players and the human at index
     * 5, defeatIndex is 6, which wraps to 0; with the human at 2, only the player at 3 may fall.
     * Any other defeat calls gameLost.
     */
    public void prePlayerDestroyed(Mission mission, Player defeatedPlayer) {
        if (mission == null) {
            return;
        }

        if (mission == Mission.ORDERLY_DEFEAT) {
            Game game = Game.getInstance();

            int firstHumanIndex = game.getPlayerIndex(game.getHumanPlayers().get(0));
            int defeatIndex = firstHumanIndex + 1;
            if (defeatIndex >= game.getPlayers().size()) {
                defeatIndex = 0;
            }

            Player expectedDefeatedPlayer = game.getPlayers().get(defeatIndex);
            if (!expectedDefeatedPlayer.equals(defeatedPlayer)) {

                Game.getInstance().gameLost("Color \"" + expectedDefeatedPlayer.getColor().name() + "\" was supposed to be defeated next. Instead, \"" + defeatedPlayer.getColor().name() + "\" was defeated.");
            }
        }
    }

    /**
     * Calls gameLost when the flag is set and more than one player is still in the list, i.e. the
     * human eliminated someone but opponents survived until this check. The flag is cleared before
     * gameLost so the loss fires once. If only one player remains, the flag is left as it was.
     */
    public void checkDestroyedAllOpponents(Mission mission) {
        if (mission != null && mission == Mission.NUCLEAR_BOMB && firstPlayerDestroyed && Game.getInstance().getPlayers().size() > 1) {
            firstPlayerDestroyed = false;
            Game.getInstance().gameLost("You were supposed to destroy all the players in one turn.");
        }
    }

    /**
     * Returns early once only one player remains, so the final elimination neither sets the
     * NUCLEAR_BOMB flag nor changes difficulty.
     */
    public void playerDestroyed(Mission mission) {
        if (mission == null) {
            return;
        }

        if(Game.getInstance().getPlayers().size() == 1) {
            return;
        }

        // Only eliminations made during a human's turn set the flag; checkDestroyedAllOpponents
        // later turns it into a loss if opponents remain.
        if (mission == Mission.NUCLEAR_BOMB && Game.getInstance().getCurrentPlayer().getType().equals(PlayerType.HUMAN)) {
            firstPlayerDestroyed = true;
        }
        // The loop starts at EASY and keeps the difficulty of the last computer player in list
        // order; non-computer players leave the value unchanged. That value is stepped up one
        // level, capped at HARD, and applied to every player in getPlayers(), the human included.
        // Example: if the last computer is EASY, everyone becomes MEDIUM; if it is MEDIUM,
        // everyone becomes HARD.
        if (mission == Mission.EVOLVING_DIFFOCULTY) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(Game.getInstance().getContext());
            Difficulty currentLowestDifficulty = Difficulty.EASY;
            for (Player player : Game.getInstance().getPlayers()) {
                if (player.getType() == PlayerType.COMPUTER && player.getDifficulty() == Difficulty.EASY) {
                    currentLowestDifficulty = Difficulty.EASY;
                } else if (player.getType() == PlayerType.COMPUTER && player.getDifficulty() == Difficulty.MEDIUM) {
                    currentLowestDifficulty = Difficulty.MEDIUM;
                } else if (player.getType() == PlayerType.COMPUTER && player.getDifficulty() == Difficulty.HARD) {
                    currentLowestDifficulty = Difficulty.HARD;
                }
            }

            final Difficulty currentDifficulty = currentLowestDifficulty == Difficulty.EASY ? Difficulty.MEDIUM :
                    currentLowestDifficulty == Difficulty.MEDIUM ? Difficulty.HARD :
                            currentLowestDifficulty == Difficulty.HARD ? Difficulty.HARD : Difficulty.EASY;

            for (Player player : Game.getInstance().getPlayers()) {
                player.setDifficulty(currentDifficulty);
            }

            showBasicDialog(null, "Computers have evolved to a difficulty of " + currentDifficulty.getName());

            Game.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();

                }
            });
        }
    }

    /**
     * Covers the seven continent-first missions. It acts only when defeatedPlayer is HUMAN and
     * that player now owns the whole continent containing the given country. Example: under
     * CONTINENT_AFRICA, completing Europe while owning no other continent loses the game.
     * Completing Africa first passes, and any continent completed after that is skipped because
     * another continent is already owned.
     */
    public void countryDestroyed(Mission mission, Country country, Player defeatedPlayer) {
        if (mission == null) {
            return;
        }

        if (defeatedPlayer.getType() != PlayerType.HUMAN) {
            return;
        }

        if (mission == Mission.CONTINENT_AFRICA || mission == Mission.CONTINENT_NORTH_AMERICA || mission == Mission.CONTINENT_EUROPE
                || mission == Mission.CONTINENT_ASIA || mission == Mission.CONTINENT_ASIA_GANGING_UP
                || mission == Mission.DETOUR || mission== Mission.IMPOSSIBLE) {
            Continent countryContinent = country.getContinent();
            if (!countryContinent.isOwnedBy(defeatedPlayer)) {
                return;
            }

            // Only the first continent conquered is checked
            boolean ownsAnotherContinent = false;
            for (Continent continent : Continent.values()) {
                if (continent == countryContinent) {
                    continue;
                }

                if (continent.isOwnedBy(defeatedPlayer)) {
                    ownsAnotherContinent = true;
                }
            }
            if (!ownsAnotherContinent) {
                // mustNotOwn is set to the continent the mission requires to be completed first.
                // DETOUR shares Europe with CONTINENT_EUROPE, and both Asia missions and
                // IMPOSSIBLE share Asia.
                Continent mustNotOwn = null;
                if (mission == Mission.CONTINENT_AFRICA) {
                    mustNotOwn = Continent.AFRICA;
                } else if (mission == Mission.CONTINENT_ASIA || mission == Mission.CONTINENT_ASIA_GANGING_UP || mission == Mission.IMPOSSIBLE) {
                    mustNotOwn = Continent.ASIA;
                } else if (mission == Mission.CONTINENT_EUROPE || mission == Mission.DETOUR) {
                    mustNotOwn = Continent.EUROPE;
                } else if (mission == Mission.CONTINENT_NORTH_AMERICA) {
                    mustNotOwn = Continent.NORTH_AMERICA;
                }
                if (mustNotOwn == null) {
                    return;
                }
                if (mustNotOwn != countryContinent) {
                    Game.getInstance().gameLost("You conquered " + countryContinent.getName() + " first instead of " + mustNotOwn.getName() + ".");
                }
            }
        }
    }

    /**
     * For the three ganging-up missions, appends an AttackHumansRule to the caller's list in place
     * and returns that same list. Calling it twice on one list adds the rule twice.
     */
    public List<AttackRule> addAttackRules(Mission mission, List<AttackRule> rules) {
        if (mission == null) {
            return rules;
        }

        if (mission == Mission.GANGING_UP || mission == Mission.CONTINENT_ASIA_GANGING_UP || mission == Mission.IMPOSSIBLE) {
            rules.add(new AttackHumansRule());
        }
        return rules;
    }

    /**
     * Replaces each roll with a fresh value instead of adjusting it, and keeps the list length:
     * three rolls [6, 5, 2] become three values, each from 1 to 4. The method does not check whose
     * rolls it was given.
     */
    public List<Integer> modifyRoll(Mission mission, List<Integer> rolls) {
        if (mission == null) {
            return rolls;
        }

        // Handicapped dice only roll from 1 to 4
        if (mission == Mission.WEIGHTED_DICE || mission == Mission.IMPOSSIBLE) {
            List<Integer> result = new ArrayList<Integer>();
            for (int i = 0; i < rolls.size(); i++) {
                result.add(new Random().nextInt(4) + 1);
            }
            return result;
        }
        return rolls;
    }

    /**
     * Reads the mission and current player from Game rather than taking parameters, and applies
     * its checks only on a human's turn.
     */
    public boolean canProceedToFortify() {
        Mission mission = Game.getInstance().getMission();
        Player currentPlayer = Game.getInstance().getCurrentPlayer();
        if (mission == null || currentPlayer.getType() != PlayerType.HUMAN) {
            return true;
        }

        // ONE_DEFEATS needs 1 conquest and TWO_DEFEATS needs 2, compared against
        // getDefeatedCountriesThisTurn. Example: one conquest under TWO_DEFEATS returns false.
        // That dialog also offers a Restart Mission button, which calls Game.restartMission.
        if (mission == Mission.TWO_DEFEATS || mission == Mission.ONE_DEFEATS) {
            int defeatedCountriesRequired = mission == Mission.ONE_DEFEATS ? 1 : 2;
            if (currentPlayer.getDefeatedCountriesThisTurn() < defeatedCountriesRequired) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Game.getInstance().getContext());
                builder.setTitle("Can't fortify yet")
                        .setMessage("You've only conquered " + currentPlayer.getDefeatedCountriesThisTurn() + " country(s) this turn. You must conquer at least " + defeatedCountriesRequired + ". If you can't attack anymore, you can restart the mission.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int id) {
                            }
                        }
                        ).setNegativeButton("Restart Mission", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int id) {
                        Game.getInstance().restartMission();
                    }
                }
                );
                Game.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.create().show();

                    }
                });

                return false;
            } else {
                return true;
            }
        } else if (mission == Mission.SPREAD_THIN_3_COUNTRIES || mission == Mission.SPREAD_THIN_4_COUNTRIES) {
            // The SPREAD_THIN missions allow 3 or 4 countries with more than one army. Only the
            // first human player's countries are counted. Example: five such countries under
            // SPREAD_THIN_4_COUNTRIES exceeds 4 and returns false.
            int allowedMultipleCountries = mission == Mission.SPREAD_THIN_3_COUNTRIES ? 3 : 4;
            int countWithMoreArmies = 0;
            for (Country country : Game.getInstance().getHumanPlayers().get(0).getCountries()) {
                if (country.getArmyCount() > 1) {
                    countWithMoreArmies++;
                }
            }
            if (countWithMoreArmies > allowedMultipleCountries) {
                showBasicDialog("Can't fortify yet", "You have " + countWithMoreArmies + " countries with more than one army. You should only have " + allowedMultipleCountries + " countries.");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the dialog on the calling thread and passes only create().show() to runOnUiThread, so
     * the dialog appears on the UI thread whichever thread calls this. title may be null, as in
     * playerDestroyed.
     */
    private void showBasicDialog(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Game.getInstance().getContext());
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int id) {
                    }
                }
                );
        Game.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();

            }
        });
    }

    /**
     * Sets up the starting board for three missions, and in TEST mode, then returns true; false
     * means no special layout was applied. Computer players are picked by list index, so these
     * branches depend on the player counts MissionPlayers creates: index 4 needs five computers.
     */
    public boolean assignCountries() {
        Game game = Game.getInstance();
        Mission mission = game.getMission();
        if (mission == null) {
            return false;
        }

        // Indexes board countries by enum so assignCountry can pick out single countries.
        Map<CountryEnum, Country> countryMap = new HashMap<CountryEnum, Country>();

        for (Country country : game.getBoard().getCountries()) {
            countryMap.put(country.getCountryEnum(), country);
        }

        Player humanPlayer = game.getHumanPlayers().get(0);
        List<Player> computerPlayers = game.getComputerPlayers();
        // Six continents go to five computers, with the fifth taking both Australia and South
        // America. The human is given only Northern Europe with one army.
        if (mission == Mission.EVERYONE_STARTS_WITH_A_CONTINENT) {
            assignContinent(computerPlayers.get(0), Continent.AFRICA, 3);
            assignContinent(computerPlayers.get(1), Continent.ASIA, 3);
            assignContinent(computerPlayers.get(2), Continent.EUROPE, 3);
            assignContinent(computerPlayers.get(3), Continent.NORTH_AMERICA, 3);
            assignContinent(computerPlayers.get(4), Continent.AUSTRALIA, 3);
            assignContinent(computerPlayers.get(4), Continent.SOUTH_AMERICA, 3);

            assignCountry(humanPlayer, countryMap.get(CountryEnum.NORTHERN_EUROPE), 1);
            return true;
        } else if (mission == Mission.ONE_IN_EACH_CONTINENT) {
            assignContinent(computerPlayers.get(0), Continent.ASIA, 3);
            assignContinent(computerPlayers.get(0), Continent.AUSTRALIA, 3);

            assignContinent(computerPlayers.get(1), Continent.SOUTH_AMERICA, 3);
            assignContinent(computerPlayers.get(1), Continent.EUROPE, 3);

            assignContinent(computerPlayers.get(2), Continent.NORTH_AMERICA, 3);
            assignContinent(computerPlayers.get(2), Continent.AFRICA, 3);

            assignCountry(humanPlayer, countryMap.get(CountryEnum.WESTERN_US), 2);
            assignCountry(humanPlayer, countryMap.get(CountryEnum.PERU), 2);
            assignCountry(humanPlayer, countryMap.get(CountryEnum.CONGO), 2);
            assignCountry(humanPlayer, countryMap.get(CountryEnum.NORTHERN_EUROPE), 2);
            assignCountry(humanPlayer, countryMap.get(CountryEnum.MONGOLIA), 2);
            assignCountry(humanPlayer, countryMap.get(CountryEnum.WESTERN_AUSTRALIA), 2);

            return true;
        } else if (mission == Mission.DETOUR) {
            assignContinent(humanPlayer, Continent.AUSTRALIA, 3);
            assignContinent(computerPlayers.get(4), Continent.ASIA, 3);
            assignContinent(computerPlayers.get(3), Continent.SOUTH_AMERICA, 3);
            assignContinent(computerPlayers.get(2), Continent.EUROPE, 3);
            assignContinent(computerPlayers.get(1), Continent.NORTH_AMERICA, 3);
            assignContinent(computerPlayers.get(0), Continent.AFRICA, 3);
            // Runs after all of Australia went to the human. Passing 0 adds no armies, so the
            // country keeps the count assignContinent gave it.
            assignCountry(computerPlayers.get(0), countryMap.get(CountryEnum.EASTERN_AUSTRALIA), 0);

            return true;
        } else if (Game.GAME_MODE == Game.GameMode.TEST) {
            assignContinent(humanPlayer, Continent.ASIA, 20);
            assignContinent(humanPlayer, Continent.AUSTRALIA, 20);
            assignContinent(humanPlayer, Continent.SOUTH_AMERICA, 20);
            assignContinent(humanPlayer, Continent.EUROPE, 20);
            assignContinent(humanPlayer, Continent.NORTH_AMERICA, 20);
            assignContinent(humanPlayer, Continent.AFRICA, 20);
            assignCountry(computerPlayers.get(0), countryMap.get(CountryEnum.WESTERN_US), 1);
            return true;
        }

        return false;
    }

    /**
     * Adds armyCount to whatever the country already holds; 0 only assigns ownership.
     */
    private void assignCountry(Player player, Country country, int armyCount) {
        player.assignCountry(country);
        country.incrementArmyCount(armyCount);
    }

    /**
     * Each country gains random.nextInt(max) + 1 armies, i.e. 1..max. With max 3, nextInt returns
     * 0–2, so the country gains 1–3.
     */
    private void assignContinent(Player player, Continent continent, int maxCountryArmyCount) {
        for (Country country : continent.getCountries()) {
            player.assignCountry(country);
            country.incrementArmyCount(random.nextInt(maxCountryArmyCount) + 1);
        }
    }

    /**
     * True for both SPREAD_THIN missions. TEST mode also yields true, but only when some mission
     * is set, because a null mission returns false first.
     */
    public boolean skipPlacingExtraArmiesOnInitializing() {
        Mission mission = Game.getInstance().getMission();
        if (mission == null) {
            return false;
        }

        return mission == Mission.SPREAD_THIN_3_COUNTRIES || mission == Mission.SPREAD_THIN_4_COUNTRIES || Game.GAME_MODE == Game.GameMode.TEST;
    }

    /**
     * True only under NO_CONTINENT_BONUS; with no mission it is false.
     */
    public boolean skipContinentBonus() {
        Mission mission = Game.getInstance().getMission();
        if (mission == null) {
            return false;
        }

        return mission == Mission.NO_CONTINENT_BONUS;
    }
}
