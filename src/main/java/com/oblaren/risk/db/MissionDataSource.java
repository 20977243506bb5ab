/*
 * Records which missions are finished in the completedMissions table and copies that state back
 * onto the Mission values. Each method opens its own database through the helper and closes it in
 * a finally block, so callers pass no database in.
 */
package com.oblaren.risk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblaren.risk.mission.Mission;

import java.util.HashSet;
import java.util.Set;

public class MissionDataSource {

	public static final String TABLE = "completedMissions";
	public static final String CREATE_TABLE_SCRIPT="create table if not exists "+ TABLE 
			+ " (missionId integer not null)";

	private MySqlLiteHelper dbHelper;
	
	public MissionDataSource(Context context)
	{
		dbHelper = new MySqlLiteHelper(context);
	}
	
	public void completeMission(Mission mission)
	{
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		
		try
		{
		
			// look for a record with the given missionId
			Cursor cursor = database.rawQuery("SELECT * from "+TABLE+" WHERE missionId = ?", new String[] { String.valueOf(mission.getId())});
			
			// moveToFirst is false when the query found no row.
			boolean recordExists = cursor.moveToFirst();
			cursor.close();
			
			if(recordExists)
			{
				return;
			}
			// could not find a record, so add a new one with the supplied mission id
			ContentValues values = new ContentValues();
			values.put("missionId", mission.getId());
			database.insert(TABLE, null, values);
		}
		finally
		{
			database.close();
		}
	}
	
	public void loadCompletedMissions()
	{
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		try
		{
			Cursor cursor = database.rawQuery("SELECT missionId from "+TABLE,null);
			
			Set<Integer> completedMissionIds = new  HashSet<Integer>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				int missionId = cursor.getInt(0);
				completedMissionIds.add(missionId);
				cursor.moveToNext();
			}
			cursor.close();
			
			// Every mission is set, not just the finished ones, so a mission with no row is reset
			// to not completed.
			for(Mission mission : Mission.values())
			{
				mission.setCompleted(completedMissionIds.contains(mission.getId()));
			}
		}
		finally
		{
			database.close();
		}
	}
}
