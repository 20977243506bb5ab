/*
 * Stores the player lineup chosen before a game in the initialPlayers table and rebuilds Player
 * objects from it. save replaces every row with one per list entry, load reads the rows back in
 * cursor order, and clear empties the table. Each method works on a database that the caller opens
 * and closes.
 */
package com.oblaren.risk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblaren.risk.Difficulty;
import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerColor;
import com.oblaren.risk.PlayerType;

import java.util.ArrayList;
import java.util.List;

public class InitialPlayerDataSource {
	public static final String TABLE = "initialPlayers";
	public static final String NAME = "name";
	public static final String COLOR_ID = "colorId";
	public static final String TYPE_ID = "typeId";
	public static final String DIFFICULTY = "difficulty";
	public static final String ACTIVE = "active";
	/**
	 * The table has no id column, so players are told apart only by their row position.
	 */
	public static final String CREATE_TABLE_SCRIPT="create table if not exists " + TABLE + " (" +
			NAME + " text not null, "+ 
			COLOR_ID  + " integer not null, "+ 
			TYPE_ID  + " integer not null, "+ 
			DIFFICULTY  + " integer not null, "+ 
			ACTIVE + " integer not null" + ");";
	
	public void clear(SQLiteDatabase db)
	{
		db.delete(TABLE, null, null);
	}
	
	public List<Player> load(SQLiteDatabase db)
	{
		List<Player> players = new ArrayList<Player>();
		
		// load players
		String[] columns = {NAME, COLOR_ID, TYPE_ID, DIFFICULTY, ACTIVE};
		Cursor cursor = db.query(TABLE, columns, null, null, null, null, null);
		cursor.moveToFirst();
		// Ids are handed out as 1, 2, 3 and so on, in the order the cursor returns rows; three
		// rows give ids 1, 2 and 3 whatever ids those players had when they were saved.
		int playerId = 1;
		while (!cursor.isAfterLast()) {
			String playerName = cursor.getString(0);
			PlayerColor playerColor = PlayerColor.fromId(cursor.getInt(1));
			PlayerType playerType = PlayerType.fromId(cursor.getInt(2));
			Difficulty difficulty = Difficulty.fromId(cursor.getInt(3));
			// Any stored value other than 1 loads as inactive.
			boolean active = (cursor.getInt(4) ==1);

			// TODO Could ID be replaced by initial index?
			Player player = new Player(playerId++,playerColor, playerType, playerName, true, 
					difficulty);
			player.setActive(active);
			players.add(player);
			cursor.moveToNext();
		}
		cursor.close();
		return players;
	}
	
	/**
	 * Deleting first means the table holds exactly the given list afterwards, and an empty list
	 * leaves it empty.
	 */
	public void save(List<Player> initialPlayers, SQLiteDatabase db)
	{
		// first clear existing initialPlayers
		db.delete(TABLE, null, null);
		
		for (int i = 0; i < initialPlayers.size(); i++) {
			Player currentPlayer = initialPlayers.get(i);
			// Save player
			ContentValues values = new ContentValues();
			values.put(NAME, currentPlayer.getName());
			values.put(COLOR_ID, currentPlayer.getColor().getId());
			values.put(TYPE_ID, currentPlayer.getType().getId());
			values.put(DIFFICULTY, currentPlayer.getDifficulty().getId());
			values.put(ACTIVE, currentPlayer.isActive());
			
			db.insert(TABLE, null, values);
		}
		
	}
}
