/*
 * Holds the single shared game session: the player list, whose turn it is, the board, the current
 * phase and an optional mission, all reached through getInstance. Turns advance through
 * nextPlayer, which moves the index round the list, resets per-turn values, saves after a human's
 * turn and hands computer players to the Computer. removePlayer handles an elimination and decides
 * a win or loss, which opens a dialog whose buttons lead to newGame, newMission, restartMission or
 * the main menu. Each of those paths clears the stored game through the DAO before starting the
 * next activity. The context, analytics, launcher and DAO are set from outside and are used
 * without checks, so they must be set before these flows run.
 */
package com.oblaren.risk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.oblaren.risk.activity.ChooseMissionActivity;
import com.oblaren.risk.activity.ChoosePlayersActivity;
import com.oblaren.risk.activity.GameActivity;
import com.oblaren.risk.activity.MainMenuActivity;
import com.oblaren.risk.activity.MainScreenLauncher;
import com.oblaren.risk.db.GameDao;
import com.oblaren.risk.db.MissionDataSource;
import com.oblaren.risk.mission.Mission;
import com.oblaren.risk.mission.MissionLogic;
import com.oblaren.risk.mission.MissionPlayers;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class Game {

    public static final boolean IS_PRO_VERSION = false;
    /**
     * Created eagerly in the static initializer, so getInstance never returns null; the
     * constructor hands this same instance to the Computer and the BoardPlacer.
     */
    private static Game instance;
    static {
        instance = new Game();
    }

    public static GameMode GAME_MODE = GameMode.NORMAL;

    public enum GameMode {
        NORMAL,
        TEST
    }

    private List<Player> players = new ArrayList<>();
    /**
     * Index into players of the player whose turn it is; incrementPlayer wraps it and removePlayer
     * shifts it so it keeps pointing at the same player.
     */
    private int currentPlayerIndex;
    private Board board = null;
    private GameState gameState = GameState.PLACE_REINFORCEMENTS;
    private Computer computer;
    private BoardPlacer boardPlacer;
    private MissionLogic missionLogic;
    /**
     * Captured in setPlayers only while a mission is set, so that restartMission can rebuild the
     * mission's players with the same human name.
     */
    private String missionHumanName;
    private Mission mission;

    private int screenWidth;
    private int screenHeight;
    /**
     * The activity used both to build dialogs and to start the next activity.
     */
    private Activity context;
    private MainScreenLauncher mainScreenLauncher;
    private GameDao gameDao;
    private Settings settings;
    private FirebaseAnalytics firebaseAnalytics;

    private Game() {
        computer = new Computer(this);
        boardPlacer = new BoardPlacer(this);
        missionLogic = MissionLogic.getInstance();
    }

    public boolean isGameOver() {
        // True when one or no players remain or when no human is left; an empty list counts as
        // over.
        return players.size() <= 1 || getHumanPlayers().isEmpty();
    }

    public void setGameDao(GameDao gameDao) {
        this.gameDao = gameDao;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void saveGame() {
        gameDao.saveGame(this);
    }

    /**
     * The share text is built from the human's turn count before the stored game is cleared;
     * newGameButton is true only from the Share button of the win dialog.
     */
    public void newGame(boolean newGameButton) {
        Intent intent = new Intent(context, ChoosePlayersActivity.class);
        if (newGameButton) {
            String text = createShareFreePlayText();
            intent.putExtra("SHARE_TEXT", text);
        }
        gameDao.clearGame(players);

        context.startActivity(intent);
    }

    /**
     * Logs the restart, clears the stored game, then saves a new player list built from the
     * mission and missionHumanName, and only then opens GameActivity with the mission. That list
     * is a local passed to savePlayers, so the field players is not replaced here.
     */
    public void restartMission() {
        Bundle bundle = new Bundle();
        bundle.putString("missionId", mission.getIdString());
        bundle.putString("missionName", mission.getName());

        firebaseAnalytics.logEvent("restartMission", bundle);

        gameDao.clearGame(players);

        Mission mission = getMission();
        MissionPlayers missionPlayers = new MissionPlayers();
        List<Player> players = missionPlayers.createPlayers(mission, missionHumanName);
        gameDao.savePlayers(players);

        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("MISSION", mission);
        context.startActivity(intent);
    }

    /**
     * Hands the next screen the current stage id, the first human's name, the optional share text
     * and the id of the mission just played, then clears the stored game.
     */
    public void newMission(boolean newGameButton) {
        Intent intent = new Intent(context, ChooseMissionActivity.class);
        intent.putExtra("STAGE", mission.getStage().getId());
        intent.putExtra("HUMAN_NAME", getHumanPlayers().get(0).getName());
        if (newGameButton) {
            String text = createShareMissionText();
            intent.putExtra("SHARE_TEXT", text);
        }
        if (mission != null) {
            intent.putExtra("MISSION_ID_COMPLETED", mission.getIdString());
        }
        gameDao.clearGame(players);
        context.startActivity(intent);
    }

    /**
     * Message holds the mission id, its name in quotes and the human's turn count.
     */
    private String createShareMissionText() {
        Player humanPlayer = Game.getInstance().getHumanPlayer();
        PlayerStatistics playerStatistics = humanPlayer.getPlayerStatistics();
        int numberOfTurns = playerStatistics.getNumberOfTurns();
        String text = "World domination! I just beat mission " + Game.getInstance().getMission().getIdString() + " \"" + Game.getInstance().getMission().getName() + "\"" + " in " + numberOfTurns + " turns.\n\n";
        text = text + "Just Risk It https://play.google.com/store/apps/details?id=com.oblaren.risk";
        return text;
    }

    private String createShareFreePlayText() {
        Player humanPlayer = getHumanPlayer();
        PlayerStatistics playerStatistics = humanPlayer.getPlayerStatistics();
        int numberOfTurns = playerStatistics.getNumberOfTurns();
        String text = "World domination! I just conquered the whole world " + " in " + numberOfTurns + " turns.\n\n";
        text = text + "Just Risk It https://play.google.com/store/apps/details?id=com.oblaren.risk";
        return text;
    }

    /**
     * Returns the first HUMAN in list order, or null when there is none.
     */
    public Player getHumanPlayer() {
        for (Player player : getPlayers()) {
            if (player.getType() == PlayerType.HUMAN) {
                return player;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, in player order, so callers can change it without touching
     * players.
     */
    public List<Player> getHumanPlayers() {
        List<Player> humanPlayers = new ArrayList<>();
        for (Player player : getPlayers()) {
            if (player.getType() == PlayerType.HUMAN) {
                humanPlayers.add(player);
            }
        }
        return humanPlayers;
    }

    public List<Player> getComputerPlayers() {
        List<Player> computerPlayers = new ArrayList<>();
        for (Player player : getPlayers()) {
            if (player.getType() == PlayerType.COMPUTER) {
                computerPlayers.add(player);
            }
        }
        return computerPlayers;
    }

    /**
     * Called when a player is eliminated: awards the current player a bonus, removes the loser,
     * keeps the turn index on the same player, decides win or loss, then runs the mission hook and
     * redraws the turn graphic.
     */
    public void removePlayer(Player playerBeingDestroyed) {
        // Runs while the loser is still in the list, so mission logic can still see it.
        missionLogic.prePlayerDestroyed(mission, playerBeingDestroyed);

        int playerBeingDestroyedIndex = getPlayerIndex(playerBeingDestroyed);
        Player currentPlayer = getCurrentPlayer();
        // The player whose turn it is gets 10 extra reinforcements for the elimination.
        currentPlayer.incrementReinforcements(10);
        players.remove(playerBeingDestroyed);
        // Keeps the same current player after the shift: with A,B,C,D and D current at 3, removing
        // B at 1 moves D to 2, so the index drops to 2. Removing a later player shifts nothing.
        if (currentPlayerIndex > playerBeingDestroyedIndex) {
            currentPlayerIndex--;
        }
        // Loss is checked first: no human left ends the game lost; otherwise exactly one player
        // left who is human wins.
        boolean humanPlayerInList = false;
        for (Player player : players) {
            if (player.getType() == PlayerType.HUMAN) {
                humanPlayerInList = true;
            }
        }
        if (!humanPlayerInList) {
            gameLost("Game Over. You lost.");
        } else if (players.size() == 1 && players.get(0).getType() == PlayerType.HUMAN) {
            gameWon();
        }
        // Runs after any win or loss dialog has been queued, and after the list has shrunk.
        missionLogic.playerDestroyed(mission);
        Board board = getBoard();
        PlayersTurnGraphic playersTurnGraphic = board.getPlayersTurnGraphic();
        playersTurnGraphic.regenerateBitmap();
    }

    /**
     * Logs the win and fills a non-cancelable dialog. A mission win is also stored through
     * MissionDataSource and both buttons go to newMission; a free-play win sends both buttons to
     * newGame. Share differs only by passing true, which adds share text.
     */
    private void gameWon() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        mainScreenLauncher.showGoogleAd();
        if (mission != null) {
            Bundle bundle = new Bundle();
            bundle.putString("missionId", mission.getIdString());
            bundle.putString("missionName", mission.getName());
            int numberOfTurns = getHumanPlayer().getPlayerStatistics().getNumberOfTurns();
            String numberOfTurnsString = String.valueOf(numberOfTurns);
            bundle.putString("missionTurns", numberOfTurnsString);

            firebaseAnalytics.logEvent("missionWon", bundle);

            MissionDataSource missionDataSource = new MissionDataSource(context);
            missionDataSource.completeMission(mission);
            builder.setMessage("Congratulations! You completed the mission \"" + mission.getName() + "\" successfully.")
                    .setCancelable(false)
                    .setPositiveButton("New Mission", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            newMission(false);
                        }
                    })
                    .setNeutralButton("Share", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            newMission(true);
                        }
                    });
        } else {
            Bundle bundle = new Bundle();
            int numberOfTurns = getHumanPlayer().getPlayerStatistics().getNumberOfTurns();
            String numberOfTurnsString = String.valueOf(numberOfTurns);
            bundle.putString("numberOfTurns", numberOfTurnsString);

            firebaseAnalytics.logEvent("gameWon", bundle);
            builder.setMessage("World domination! Good job!")
                    .setCancelable(false)
                    .setPositiveButton("New Game", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            newGame(false);
                        }
                    })
                    .setNeutralButton("Share", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            newGame(true);
                        }
                    });
        }
        // Only create and show run on the UI thread, so this method may be called from a non-UI
        // thread.
        context.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }


    /**
     * additionalText is the shown message in free play and is appended after the failure sentence
     * in a mission. The mission dialog offers a restart or a return to the main menu, which clears
     * the stored game first.
     */
    public void gameLost(String additionalText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        mainScreenLauncher.showGoogleAd();
        if (mission == null) {
            Bundle bundle = new Bundle();

            firebaseAnalytics.logEvent("gameLost", bundle);

            builder.setMessage(additionalText)
                    .setTitle("Game Lost")
                    .setCancelable(false)
                    .setPositiveButton("New Game", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            newGame(false);
                        }
                    });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("missionId", mission.getIdString());
            bundle.putString("missionName", mission.getName());
            // The turn count is taken from the first player in the list.
            String numberOfTurns = String.valueOf(getPlayers().get(0).getPlayerStatistics().getNumberOfTurns());
            bundle.putString("missionTurns", numberOfTurns);

            firebaseAnalytics.logEvent("missionLost", bundle);

            builder.setMessage("Sorry, but you just failed the mission \"" + mission.getName() + "\". " + additionalText)
                    .setCancelable(false).setTitle("Mission Failed")
                    .setPositiveButton("Restart Mission", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            restartMission();
                        }
                    })
                    .setNegativeButton("Main Menu", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            gameDao.clearGame(players);
                            Intent intent = new Intent(context, MainMenuActivity.class);
                            context.startActivity(intent);
                        }
                    });
        }

        context.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    public void setMainScreenLauncher(MainScreenLauncher mainScreenLauncher) {
        this.mainScreenLauncher = mainScreenLauncher;
    }

    /**
     * Activity and analytics are set together; dialogs, intents and event logging all depend on
     * them.
     */
    public void setContext(Activity context, FirebaseAnalytics firebaseAnalytics) {
        this.context = context;
        this.firebaseAnalytics = firebaseAnalytics;
    }

    public Activity getContext() {
        return context;
    }

    public void startOver() {
        mainScreenLauncher.mainScreen();
    }

    public static Game getInstance() {
        return instance;
    }

    public Computer getComputer() {
        return computer;
    }

    /**
     * Matches by reference (==), not equals; returns -1 when the player is not in the list.
     */
    public int getPlayerIndex(Player playerToGet) {
        for (int playerCounter = 0; playerCounter < players.size(); playerCounter++) {
            if (playerToGet == players.get(playerCounter)) {
                return playerCounter;
            }
        }
        // Should never happen
        return -1;
    }

    /**
     * Redraws the turn graphic and then lets the BoardPlacer place; the board must already be set.
     */
    public void assignCountriesRandom() {
        PlayersTurnGraphic playersTurnGraphic = board.getPlayersTurnGraphic();
        playersTurnGraphic.regenerateBitmap();
        boardPlacer.place();
    }

    public void setCurrentPlayerIndex(int currentPlayerIndex) {
        this.currentPlayerIndex = currentPlayerIndex;
    }

    public GameState getState() {
        return gameState;
    }

    public void setState(GameState gameState) {
        this.gameState = gameState;
    }

    /**
     * Throws from List.get when the index is outside the list, as with an empty list.
     */
    public Player getCurrentPlayer() {
        return players.get(currentPlayerIndex);
    }

    public int getCurrentPlayerIndex() {
        return currentPlayerIndex;
    }

    public List<Country> getSelectedCountries() {
        List<Country> selectedCountries = new ArrayList<>();
        for (Country country : getBoard().getCountries()) {
            if (country.isSelected()) {
                selectedCountries.add(country);
            }
        }
        return selectedCountries;
    }

    /**
     * Wraps to 0 past the end: with 3 players, index 2 advances to 0.
     */
    public Player incrementPlayer() {
        currentPlayerIndex++;
        if (currentPlayerIndex >= players.size()) {
            currentPlayerIndex = 0;
        }
        return players.get(currentPlayerIndex);
    }

    /**
     * Ends the current turn and sets up the next: the next player's turn count rises and all
     * statistics are saved, then captures reset, the phase returns to PLACE_REINFORCEMENTS and new
     * reinforcements are computed.
     */
    public Player nextPlayer() {
        Player oldPlayer = getCurrentPlayer();
        Player newPlayer = incrementPlayer();
        PlayerStatistics playerStatistics = newPlayer.getPlayerStatistics();
        playerStatistics.incrementNumberOfTurns();
        gameDao.savePlayerStatistics(players);
        newPlayer.setDefeatedCountriesThisTurn(0);
        setState(GameState.PLACE_REINFORCEMENTS);
        // Mission reinforcements are cleared before the new player's reinforcements are
        // calculated.
        missionLogic.clearReinforcements(mission);
        // After incrementPlayer, getCurrentPlayer() is newPlayer, so this uses the new player's
        // own count.
        newPlayer.setReinforcements(getCurrentPlayer().calculateReinforcements());
        Board board = Game.getInstance().getBoard();
        board.inactivateSelectedCountries();
        PlayersTurnGraphic playersTurnGraphic = board.getPlayersTurnGraphic();
        playersTurnGraphic.regenerateBitmap();
        // The game is saved only when a human's turn has just ended.
        if (oldPlayer.getType() == PlayerType.HUMAN) {
            saveGame();
        }
        // Computer play starts last, after the phase, reinforcements, board selection and save are
        // all set for the new turn.
        if (newPlayer.getType().equals(PlayerType.COMPUTER)) {
            computer.play(newPlayer);
        }
        return newPlayer;
    }

    public boolean isComputersTurn() {
        return getCurrentPlayer().getType().equals(PlayerType.COMPUTER);
    }

    /**
     * Counts how many turn changes remain until playerToCheck moves, walking round from the
     * current index: 0 for the current player. With 4 players, current 2 and target at 0, it
     * checks 2, 3, 0 and returns 2. Returns -1 if the player is absent.
     */
    public int getPlayerTurns(Player playerToCheck) {
        int playersTurns = currentPlayerIndex;
        for (int counter = 0; counter < players.size(); counter++) {
            if (players.get(playersTurns) == playerToCheck) {
                return counter;
            }
            playersTurns++;
            if (playersTurns >= players.size()) {
                playersTurns = 0;
            }
        }
        return -1; // This should never happen
    }

    public boolean isCurrentPlayer(Player player) {
        return player == getCurrentPlayer();
    }

    /**
     * Stores the given list itself, not a copy. The human name is captured only when a mission is
     * already set, so setMission must come first for restartMission to work.
     */
    public void setPlayers(List<Player> players) {
        this.players = players;
        if (mission != null) {
            for (Player player : players) {
                if (player.getType().isHuman()) {
                    missionHumanName = player.getName();
                    break;
                }
            }
        }
    }

    public List<Player> getPlayers() {
        return players;
    }

    public Board getBoard() {
        return board;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public Mission getMission() {
        return mission;
    }

    public void setMission(Mission mission) {
        this.mission = mission;
    }
}
