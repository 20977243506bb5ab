/*
 * Saves and restores the players of the current game in the players table, including each player's
 * id and reinforcements. save wipes the table and writes one row per player, load rebuilds Player
 * objects from every row, and clear empties the table; the caller supplies the open database.
 * Unlike the initial lineup, ids are stored, so loaded players keep the ids they were saved with.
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

public class PlayerDataSource {

	public static final String TABLE = "players";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String COLOR_ID = "colorId";
	public static final String TYPE_ID = "typeId";
	public static final String REINFORCEMENTS = "reinforcements";
	public static final String DIFFICULTY = "difficulty";
	/**
	 * id is the primary key, so if two players share an id the second insert fails and returns -1,
	 * leaving only the first row.
	 */
	public static final String CREATE_TABLE_SCRIPT="create table if not exists " + TABLE + "( " + 
			ID  + " integer primary key, " + 
			NAME+ " text not null, "+ 
			COLOR_ID  + " integer not null, "+ 
			TYPE_ID  + " integer not null, "+ 
			DIFFICULTY  + " integer not null, "+ 
			REINFORCEMENTS  + " integer not null);";
	
	
	
	
	public void save( List<Player> players, SQLiteDatabase db)
	{
		// first clear existing players
		db.delete(TABLE, null, null);
		
		for (int i = 0; i < players.size(); i++) {
			Player currentPlayer = players.get(i);
			
			// Save player
			ContentValues values = new ContentValues();

			values.put(ID, currentPlayer.getId());
			values.put(NAME, currentPlayer.getName());
			values.put(COLOR_ID, currentPlayer.getColor().getId());
			values.put(TYPE_ID, currentPlayer.getType().getId());
			values.put(REINFORCEMENTS, currentPlayer.getReinforcements());
			values.put(DIFFICULTY, currentPlayer.getDifficulty().getId());

			db.insert(TABLE, null, values);
		}
		
	}
	
	public void clear(SQLiteDatabase db)
	{
		db.delete(TABLE, null, null);
	}
	
	public List<Player> load(SQLiteDatabase db)
	{
		List<Player> players = new ArrayList<Player>();

		// load players
		String[] columns = {ID, NAME, COLOR_ID, TYPE_ID, REINFORCEMENTS, DIFFICULTY};
		Cursor cursor = db.query(TABLE, columns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int playerId = cursor.getInt(0);
			String playerName = cursor.getString(1);
			PlayerColor playerColor = PlayerColor.fromId(cursor.getInt(2));
			PlayerType playerType = PlayerType.fromId(cursor.getInt(3));
			int reinforcements = cursor.getInt(4);
			Difficulty difficulty = Difficulty.fromId(cursor.getInt(5));
			
			// reinforcements is not a constructor argument, so it is set afterwards from the
			// stored value.
			Player player = new Player(playerId,playerColor, playerType, playerName,true, difficulty);
			player.setReinforcements(reinforcements);
			players.add(player);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return players;
	}
	
}
