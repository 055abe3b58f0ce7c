/*
 * Wraps DatabaseHelper to add, delete and list rows of the Schedule table. addReminder and
 * removeReminders each open the database, run one statement and close it. getScheTable opens the
 * database and leaves it open for the returned Cursor.
 */
package com.nornefen.ic.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class Products {
	private SQLiteDatabase database;

	private DatabaseHelper dbHelper;
	private String[] allColumns = { DatabaseHelper.scheId,
			DatabaseHelper.scheTable, DatabaseHelper.scheEvent,
			DatabaseHelper.scheCode };

	public Products(Context context) {

		dbHelper = new DatabaseHelper(context);

	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();

	}

	public void close() {
		dbHelper.close();
	}

	public void addReminder(String sctime, String event_name,
			int requestCode) {

		ContentValues values = new ContentValues();

		values.put(DatabaseHelper.scheTime, sctime);
		values.put(DatabaseHelper.scheEvent, event_name);
		values.put(DatabaseHelper.scheCode, requestCode);

		open();
		database.insert(DatabaseHelper.scheTable, null, values);
		close();

	}

	public void removeReminders(int requestCode) {

		open();
		// Deletes every row whose RequestCode equals requestCode, not the row with that id.
		database.delete(DatabaseHelper.scheTable, DatabaseHelper.scheCode + "="
				+ requestCode, null);
		// Only prints the statement text; the delete above is the statement that actually runs.
		System.out.println("query code:delete from "+DatabaseHelper.scheTable+" where "
				+ DatabaseHelper.scheCode + "=" + requestCode);
		close();

	}

	/**
	 * The caller owns the Cursor and must close it, then call close(), since nothing here does.
	 */
	public Cursor getScheTable() {
		open();
		return database.rawQuery("Select * from "
				+ DatabaseHelper.scheTable, null);
	}

}
