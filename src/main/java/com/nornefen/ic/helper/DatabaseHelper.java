/*
 * Defines the SQLite database that holds scheduled reminders. It has a single Schedule table,
 * created on first open and dropped and rebuilt whenever the version passed to the constructor
 * changes.
 */
package com.nornefen.ic.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// schedular db	
public class DatabaseHelper extends SQLiteOpenHelper {
	static final String dbName = "schedular";
	// Table Name
	static final String scheTable = "Schedule";

	// Table columns
	static final String scheId = "id";
	static final String scheTime = "Time";
	static final String scheEvent = "EventName";
	static final String scheCode = "RequestCode";
	

	public DatabaseHelper(Context context) {
		// Version 33. Raising this number makes onUpgrade run.
		super(context, dbName, null, 33);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String createSche_table = "CREATE TABLE " + scheTable + " (" + scheId
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + scheTime + " TEXT, "
				+ scheEvent + " TEXT, " + scheCode + " INTEGER" + ")";
		db.execSQL(createSche_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stored reminders are discarded on a version change; nothing is migrated.
		db.execSQL("DROP TABLE IF EXISTS " + scheTable);
		onCreate(db);
	}
}
