/*
 * Persists the app settings as a single row in the settings table. save deletes any existing row
 * before inserting the new one, and load reads the first row into a new Settings object.
 */
package com.oblaren.risk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblaren.risk.Settings;

public class SettingsDataSource {

    /**
     * The column names here are written out literally and must match the constants below.
     */
    public static final String CREATE_TABLE_SCRIPT = "create table if not exists settings (playerName text not null, computerSpeed integer not null, enableZoom integer not null); ";
    private static final String ENABLE_ZOOM = "enableZoom";
    private static final String COMPUTER_SPEED = "computerSpeed";
    private static final String PLAYER_NAME = "playerName";
    public static final String TABLE = "settings";

    public void clear(SQLiteDatabase db) {
        db.delete(TABLE, null, null);
    }

    public Settings load(SQLiteDatabase db) {
        Settings settings = new Settings();

        // load current settings (there can only be one)
        String[] columns = {PLAYER_NAME, COMPUTER_SPEED, ENABLE_ZOOM};
        Cursor cursor = db.query(TABLE, columns, null, null, null, null, null);
        cursor.moveToFirst();

        // On an empty table no setter runs, so load returns whatever a freshly constructed
        // Settings holds.
        if (!cursor.isAfterLast()) {
            settings.setMissionsPlayerName(cursor.getString(0));
            settings.setComputerSpeed(Settings.ComputerSpeed.fromId(cursor.getInt(1)));
            // Any nonzero value counts as enabled, which covers the 1 or 0 that save writes.
            settings.setEnableZoom(cursor.getInt(2) != 0);
        }

        // make sure to close the cursor
        cursor.close();
        return settings;

    }

    public void save(Settings settings, SQLiteDatabase db) {
        // clear existing settings
        db.delete(TABLE, null, null);

        // Save settings
        ContentValues values = new ContentValues();

        values.put(PLAYER_NAME, settings.getMissionsPlayerName());
        // The speed is stored as its id so that load can turn it back with ComputerSpeed.fromId.
        values.put(COMPUTER_SPEED, settings.getComputerSpeed().getId());
        values.put(ENABLE_ZOOM, settings.isEnableZoom() ? 1 : 0);

        db.insert(TABLE, null, values);
    }
}
