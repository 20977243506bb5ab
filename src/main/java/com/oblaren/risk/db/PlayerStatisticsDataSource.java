/*
 * Saves and restores per-player counts of turns, attacks and times attacked in the
 * playerStatistics table, keyed by player id. save replaces all rows using the players' statistics
 * objects. populateFromDatabase creates no players; it fills the statistics of players the caller
 * has already loaded, matching rows by id, so it must run after the player list is built.
 */
package com.oblaren.risk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblaren.risk.Player;
import com.oblaren.risk.PlayerStatistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerStatisticsDataSource {
	public static final String TABLE = "playerStatistics";
	public static final String PLAYER_ID = "playerId";
	public static final String NUMBER_OF_TURNS = "numberOfTurns";
	public static final String NUMBER_OF_ATTACKS = "numberOfAttacks";
	public static final String NUMBER_OF_TIMES_BEING_ATTACKED = "numberOfTimesBeingAttacked";
	public static final String CREATE_TABLE_SCRIPT="create table if not exists " + TABLE + " ( " + 
			PLAYER_ID +" integer primary key, " + 
			NUMBER_OF_TURNS +" integer not null, " + 
			NUMBER_OF_ATTACKS +" integer not null, " +
			NUMBER_OF_TIMES_BEING_ATTACKED +" integer not null); ";
			
	public void save( List<Player> players, SQLiteDatabase db)
	{
		// first clear existing player statistics
		db.delete(TABLE, null, null);
		
		for (int i = 0; i < players.size(); i++) {
			// Only players in the given list get a row, since the table was cleared first.
			PlayerStatistics playerStatistics = players.get(i).getPlayerStatistics();
			
			// Save player statistics
			ContentValues values = new ContentValues();
			values.put(PLAYER_ID, players.get(i).getId());
			values.put(NUMBER_OF_TURNS, playerStatistics.getNumberOfTurns());
			values.put(NUMBER_OF_ATTACKS, playerStatistics.getNumberOfAttacks());
			values.put(NUMBER_OF_TIMES_BEING_ATTACKED, playerStatistics.getNumberOfTimesBeingAttacked());
			// The player id is the primary key, so a duplicate id in the list makes the later
			// insert fail.
			db.insert(TABLE, null, values);
		}
		// TODO save player statistics for removed player?
	}
	
	public void clear(SQLiteDatabase db)
	{
		db.delete(TABLE, null, null);
	}
	public void populateFromDatabase(List<Player> players,SQLiteDatabase db)
	{
		// The map lets each row find its player by id without scanning the list; if two players
		// share an id, the later one in the list wins.
		Map<Integer,Player> playerById = new HashMap<Integer, Player>();
		for(Player p : players)
		{
			playerById.put(p.getId(), p);
		}
		
		String[] columns = {PLAYER_ID, NUMBER_OF_TURNS, NUMBER_OF_ATTACKS, NUMBER_OF_TIMES_BEING_ATTACKED};
		Cursor cursor = db.query(TABLE, columns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int playerId = cursor.getInt(0);
			Player player = playerById.get(playerId);
			
			// player exists
			if(player != null)
			{
				PlayerStatistics playerStatistics = player.getPlayerStatistics();
				playerStatistics.setNumberOfTurns(cursor.getInt(1));
				playerStatistics.setNumberOfAttacks(cursor.getInt(2));
				playerStatistics.setNumberOfTimesBeingAttacked(cursor.getInt(3));		
			}
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

	}
	
	
}
