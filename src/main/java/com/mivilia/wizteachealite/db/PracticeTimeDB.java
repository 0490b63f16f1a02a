/*
 * Keeps time strings in a one-column SQLite table and offers insert, row count, clear and a getter
 * for the first row. Because the column is the primary key, inserting a value that already exists
 * fails and returns false. Failures come back as false, -1 or an empty string instead of
 * exceptions.
 */
package com.mivilia.wizteachealite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PracticeTimeDB extends SQLiteOpenHelper {

	
	public PracticeTimeDB(Context context) {
		// Version 1. A higher version triggers onUpgrade, which drops the table.
		super(context, "PracticeTimeDB", null, 1);

	}
	
	final String _time = "Until_Time";
	final String _table = "Practice_Time_Table";

	/**
	 * Creating Tables
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ _table
					+ " ("
					+ _time
					+ " TEXT PRIMARY KEY NOT NULL" + ");");
		} catch (Exception e) {
			
		}
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + _table);
		onCreate(db);
	}
	
	public boolean insertIntoDB(String Data) {
		boolean returnValue = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// String.valueOf stores a null argument as the text "null".
			db.execSQL("INSERT INTO " + _table + " VALUES(?);", new Object[] { String.valueOf(Data) });
			returnValue = true;
		} catch (Exception e) {
			returnValue = false;
			db.close();
			return returnValue;
		} catch (Throwable e) {
			db.close();
			return false;
		}
		db.close();
		return returnValue;
	}
	
	/**
	 * This Method returns Number of rows totally
	 */
	public int numberOfLines() {
		int value = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cur = db.rawQuery("SELECT * FROM " + _table, null);
			// The first row sets 1 and each later row adds one. An empty table gives 0 and an
			// Exception gives -1.
			if (cur.moveToFirst()) {
				value = 1;
				while (cur.moveToNext()) {
					value++;
				}
			}
			cur.close();
		} catch (Exception e) {
			value = -1;
			db.close();
			return value;
		} catch (Throwable e) {
			db.close();
			return value;
		}
		db.close();
		return value;
	}
	
	/**
	 * clear Data in the table using remove method
	 */
	public int clearData() {
		int value = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// A null where clause removes all rows and returns the count. An Exception gives -1.
			value = db.delete(_table, null, null);
		} catch (Exception e) {
			value = -1;
		} catch (Throwable e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 * This method returns the stored date, or an empty string if there is none
	 */
	public String getDate() {
		String _temp = "";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cur = db.rawQuery("SELECT * FROM " + _table, null);
			// Reads only the first row, and without ORDER BY SQLite does not fix which row that
			// is. With no rows the result stays "".
			if (cur.moveToFirst()) {
				_temp = cur.getString(0);

			}
			cur.close();
		} catch (Exception e) {
			db.close();
			return "";

		} catch (Throwable e) {
			db.close();
			return "";
		}
		db.close();
		return _temp;
	}
	
}
