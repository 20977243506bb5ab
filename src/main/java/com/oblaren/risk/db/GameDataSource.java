/*
 * Persists the game's state id, the current player's id and the optional mission id as a single
 * row in the game table. save deletes any existing row before inserting, so the table holds at
 * most one row afterwards. load reads that row back into a Game whose players are already present.
 */
package com.oblaren.risk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblaren.risk.Game;
import com.oblaren.risk.GameState;
import com.oblaren.risk.Player;
import com.oblaren.risk.mission.Mission;

public class GameDataSource {
	public final static String TABLE = "game";
	public final static String STATE = "state";
	public final static String CURRENT_PLAYER_ID = "currentPlayerId";
	public final static String MISSION_ID = "missionId";
	
	public final static String CREATE_TABLE_SCRIPT =
			"create table if not exists " + " " + TABLE 
			+ "("
			+ " " + STATE + " integer not null,"
			+ " " + CURRENT_PLAYER_ID + " integer not null,"
			+ MISSION_ID + " integer null" // Null when the game has no mission.
			+ ");";	

	public void save(Game game, SQLiteDatabase database) {
		database.delete(TABLE, null, null);
		ContentValues values = new ContentValues();
		values.put(STATE, game.getState().getId());
		values.put(CURRENT_PLAYER_ID, game.getCurrentPlayer().getId());
		Mission mission = game.getMission();
		if(mission != null) {
			// With no mission the column is left out of the insert, so it is stored as NULL.
			values.put(MISSION_ID, mission.getId());
		}
		database.insert(TABLE, null, values);
	}

	public void clear(SQLiteDatabase database) {
		database.delete(TABLE, "1", null);
	}
	
	public boolean hasSavedGame(SQLiteDatabase database) {
		Cursor cursor = database.rawQuery("SELECT count(*) from " + GameDataSource.TABLE, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}

	public void load(SQLiteDatabase database, Game game) {
		Cursor cursor = database.rawQuery("SELECT " + STATE + ", " + CURRENT_PLAYER_ID + ", " + MISSION_ID + 
				" from " + TABLE, null);
		// With no saved row the game is left unchanged.
		if(cursor.moveToFirst()) {
			game.setState(GameState.fromId(cursor.getInt(0)));
			// INITIALIZING is not a valid state to resume a game in.
			if(game.getState() == GameState.INITIALIZING) {
				game.setState(GameState.ATTACK);
			}
			int currentPlayerId = cursor.getInt(1);
			// The current player is found by id among the game's players; if none matches, the
			// index stays as it was.
			for(int j = 0; j < game.getPlayers().size(); ++j) {
				if(game.getPlayers().get(j).getId() == currentPlayerId) {
					game.setCurrentPlayerIndex(j);
				}
			}
			game.setMission(Mission.fromId(cursor.getInt(2)));
		}
		cursor.close();
	}

}
