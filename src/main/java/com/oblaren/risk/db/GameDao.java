package com.oblaren.risk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblaren.risk.Country;
import com.oblaren.risk.Game;
import com.oblaren.risk.GameState;
import com.oblaren.risk.Player;
import com.oblaren.risk.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call opens the database, works and closes it, all under one class-wide lock so calls from
 * separate GameDao instances do not overlap.
 */
public class GameDao {
	private MySqlLiteHelper dbHelper;
	private PlayerDataSource playerDataSource;
	private PlayerStatisticsDataSource playerStatisticsDataSource;
	private GameDataSource gameDataSource;
	private CountryDataSource countryDataSource;
	private InitialPlayerDataSource initialPlayerDataSource;
	private SettingsDataSource settingsDataSource;

	public GameDao(Context context) {
		dbHelper = new MySqlLiteHelper(context);
		playerDataSource = new PlayerDataSource();
		playerStatisticsDataSource = new PlayerStatisticsDataSource();
		gameDataSource = new GameDataSource();
		countryDataSource = new CountryDataSource();
		initialPlayerDataSource = new InitialPlayerDataSource();
		settingsDataSource = new SettingsDataSource();
	}

	/**
	 * To save a game we need to:
	 * 1) Record the players using the player table.
	 * 2) Record the game state into the game table.
	 * 3) Record the countries and their assignments into the country table.
	 */
	public void saveGame(Game game) {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				// Players are written before the game row, which stores the current player's id.
				playerDataSource.save(game.getPlayers(), database);
				gameDataSource.save(game, database);
				countryDataSource.save(game.getBoard().getCountries(), database);
			} finally {
				database.close();
			}
		}
	}
	
	/** Deletes everything and resets the player statistics at the same time. */
	public void clearGame(List<Player> initialPlayers) {
		// Statistics objects are reset in memory before the tables are emptied.
		for(Player player : initialPlayers) {
			player.getPlayerStatistics().clear();
		}
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				// Initial players and settings are kept.
				gameDataSource.clear(database);
				countryDataSource.clear(database);
				playerDataSource.clear(database);
				playerStatisticsDataSource.clear(database);
				// There may be no Game instance yet.
				if(Game.getInstance() != null) {
					Game.getInstance().setState(GameState.INITIALIZING);
				}
			} finally {
				database.close();
			}
		}
	}

	public List<Player> getInitialPlayers() {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				return initialPlayerDataSource.load(database);
			} finally {
				database.close();
			}
		}
	}
	
	public void saveInitialPlayers(List<Player> players) {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				initialPlayerDataSource.save(players, database);
			} finally {
				database.close();
			}
		}
	}
	
	public void savePlayers(List<Player> players) {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				playerDataSource.save(players, database);
				playerStatisticsDataSource.save(players, database);
			} finally {
				database.close();
			}
		}
	}
	
	/** Save only the player statistics. This is a shortcut for when the rest of the objects don't need
	 * to be persisted. */
	public void savePlayerStatistics(List<Player> players) {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				playerStatisticsDataSource.save(players, database);
			} finally {
				database.close();
			}
		}
	}

	public List<Player> loadPlayers() {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			try {
				List<Player> players = playerDataSource.load(database);
				playerStatisticsDataSource.populateFromDatabase(players, database);
				return players;
			} finally {
				database.close();
			}
		}
	}
	
	public boolean hasSavedGame() {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			try {
				// A saved game needs both the game row and at least one country row.
				if(gameDataSource.hasSavedGame(database) && countryDataSource.hasSavedCountries(database)) {
					return true;
				}
			} finally {
				database.close();
			}
		}
		return false;
	}

	/**
	 * Restores the game state and the countries from their last saved values.
	 */
	public void loadGame(Game game) {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			try {
				// The game row is loaded first: it sets the state that country loading checks, and
				// sanitize needs both.
				gameDataSource.load(database, game);
				// game.getPlayers() must already hold the saved players so owners can be matched
				// by id.
				countryDataSource.load(database, game.getBoard().getCountries(), game.getPlayers(), game);
				sanitize(game);
			} finally {
				database.close();
			}
		}
	}

	public void saveSettings(Settings settings) {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				settingsDataSource.save(settings, database);
			} finally {
				database.close();
			}
		}
	}

	public Settings loadSettings() {
		synchronized (GameDao.class) {
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			try {
				return settingsDataSource.load(database);
			} finally {
				database.close();
			}
		}
	}

	private void sanitize(Game game) {
		// Fixes up states of a loaded game that cannot be continued as they were saved.
		if(game.getState().in(GameState.BATTLE_MOVE_ARMIES) && game.getSelectedCountries().isEmpty()) {
			game.setState(GameState.PLACE_REINFORCEMENTS);
		}
		// Runs after the previous step, so that fallback also goes straight to ATTACK when no
		// reinforcements are left.
		if(game.getCurrentPlayer().getReinforcements() == 0 && game.getState().in(GameState.PLACE_REINFORCEMENTS, GameState.BATTLE_MOVE_ARMIES)) {
			game.setState(GameState.ATTACK);
		}
		// Selection only survives in BATTLE_MOVE_ARMIES and FORTIFY.
		if(!(game.getState() == GameState.BATTLE_MOVE_ARMIES || game.getState() == GameState.FORTIFY)) {
			for(Country country : game.getBoard().getCountries()) {
				country.setSelected(false);
			}
		}
		// Removing any players with no countries. This is done last.
		for(Player player: new ArrayList<Player>(game.getPlayers())) {
			if(player.getCountries().isEmpty()) {
				game.removePlayer(player);
			}
		}
	}

}
