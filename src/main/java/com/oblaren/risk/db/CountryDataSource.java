/*
 * Stores each country's owner, army count and selected flag in the country table, one row per
 * country keyed by its country id. save replaces every row inside a transaction, and
 * hasSavedCountries reports whether any row exists. load writes the stored values back onto the
 * Country and Player objects already built for the game. load reads game.getState(), so the game
 * row must be loaded first, as GameDao.loadGame does.
 */
package com.oblaren.risk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.oblaren.risk.Country;
import com.oblaren.risk.Game;
import com.oblaren.risk.GameState;
import com.oblaren.risk.Player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryDataSource {
	public final static String TABLE = "country";
	public final static String ID = "id";
	public final static String PLAYER_ID = "playerId";
	public final static String ARMIES = "armies";
	public final static String SELECTED = "selected";
	
	public final static String CREATE_TABLE_SCRIPT =
			"create table if not exists " + TABLE 
			+ "("
			+ " " + ID + " integer primary key,"
			+ " " + PLAYER_ID + " integer not null,"
			+ " " + ARMIES + " integer not null,"
			+ " " + SELECTED + " integer not null"
			+ ");";	
	
	public void save(List<Country> countries, SQLiteDatabase database) {
		database.delete(TABLE, null, null);
		String sql = "insert into " + TABLE
				+ " (" + ID + ", " + PLAYER_ID + ", " + ARMIES + ", " + SELECTED + ") values (?, ?, ?, ?)";
		try {
			// All inserts share one transaction; endTransaction in finally commits only if
			// setTransactionSuccessful was reached, so an exception during the loop rolls the
			// inserts back.
			database.beginTransaction();
			SQLiteStatement insertStatement = database.compileStatement(sql);
			for(int i = 0; i < countries.size(); ++i) {
				Country country = countries.get(i);
				insertStatement.bindLong(1, country.getCountryEnum().getId());
				insertStatement.bindLong(2, country.getPlayer().getId());
				insertStatement.bindLong(3, country.getArmyCount());
				// Booleans are stored as 1 or 0; load treats only 1 as selected.
				insertStatement.bindLong(4, country.isSelected() ? 1 : 0);
				insertStatement.executeInsert();
			}
			insertStatement.close();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	public void clear(SQLiteDatabase database) {
		// The where clause "1" is true for every row, so the whole table is emptied.
		database.delete(TABLE, "1", null);
	}
	
	public boolean hasSavedCountries(SQLiteDatabase database) {
		Cursor cursor = database.rawQuery("SELECT count(*) cnt FROM " + TABLE, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}

	public void load(SQLiteDatabase database, List<Country> startingCountries, List<Player> players, Game game) {
		// Lookup maps from stored ids to the live objects, so rows are matched by id rather than
		// by their order.
		Map<Integer, Country> countryMap = new HashMap<Integer, Country>();
		for(Country country : startingCountries) {
			countryMap.put(country.getCountryEnum().getId(), country);
		}
		Map<Integer, Player> playerMap = new HashMap<Integer, Player>();
		for(Player player : players) {
			playerMap.put(player.getId(), player);
		}
		Cursor cursor = database.query(TABLE, new String[]{ID, PLAYER_ID, ARMIES, SELECTED}, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			int playerId = cursor.getInt(1);
			int armyCount = cursor.getInt(2);
			boolean selected = cursor.getInt(3) == 1;
			Country country = countryMap.get(id);
			Player player = playerMap.get(playerId);
			// Countries whose player no longer exists are assigned to the first player.
			if(player == null) {
				player = playerMap.get(players.get(0).getId());
			}
			country.setArmyCount(armyCount);
			// Saved selections are dropped while placing reinforcements or attacking; in those
			// states the countries' own selected flags are left unchanged.
			if(!(game.getState() == GameState.PLACE_REINFORCEMENTS || game.getState() == GameState.ATTACK)) {
				country.setSelected(selected);
			}
			player.assignCountry(country);
			cursor.moveToNext();			
		}
		cursor.close();
	}

}
