/*
 * Opens the risk.db SQLite database at schema version 5 and creates in it the tables of all seven
 * data source classes.
 */
package com.oblaren.risk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySqlLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "risk.db";
	private static final int DATABASE_VERSION = 5;

	public MySqlLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(PlayerDataSource.CREATE_TABLE_SCRIPT);
		database.execSQL(GameDataSource.CREATE_TABLE_SCRIPT);
		database.execSQL(CountryDataSource.CREATE_TABLE_SCRIPT);
		database.execSQL(MissionDataSource.CREATE_TABLE_SCRIPT);
		database.execSQL(InitialPlayerDataSource.CREATE_TABLE_SCRIPT);
		database.execSQL(SettingsDataSource.CREATE_TABLE_SCRIPT);
		database.execSQL(PlayerStatisticsDataSource.CREATE_TABLE_SCRIPT);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySqlLiteHelper.class.getName(),
			"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// Every create script uses "create table if not exists", so rerunning onCreate here only
		// adds tables that are missing and leaves existing tables and their rows as they are.
		onCreate(db);
	}

	/**
	 * Empty override, so nothing runs on each open.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
	}
}
