/*
 * Stores user rows in a two-column SQLite table keyed on the first column. It supports counting,
 * inserting and removing all rows. Insert writes its one argument into both columns.
 */
package com.mivilia.wizteachealite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDB extends SQLiteOpenHelper  {
	
	final String _pass = "FacebookID";
	final String _user = "FacebookName";
	final String _table = "User_tb";
	
	public UserDB(Context context) {
		super(context, "UserDB", null, 1);

	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The first column is the primary key, so the same first value can't be stored twice.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + _table + " (" + _user
					+ " TEXT PRIMARY KEY NOT NULL , " + _pass
					+ " TEXT NOT NULL" + ");");
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + _table);
		onCreate(db);
	}
	
	/**
	 * This Method returns number of rows totally
	 */
	public int numberOfLines() {
		int value = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cur = db.rawQuery("SELECT * FROM " + _table , null);
			if (cur.moveToFirst()) {
				value = 1;
				while (cur.moveToNext()) {
					value++;
				}
			}
			cur.close();
		} catch (Exception e) {
			// An error returns 0, the same result as an empty table.
			value = 0;
			db.close();
			return value;
		} catch (Throwable e) {
			db.close();
			return value;
		}
		db.close();
		return value;
	}
	
	public boolean insertIntoDB(String Data) {
		boolean returnValue = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Data is bound to both placeholders, so both columns hold the same text. A repeated
			// insert fails on the key and returns false.
			db.execSQL("INSERT INTO " + _table + " VALUES(?,?);", new Object[] {
					String.valueOf(Data), String.valueOf(Data) });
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
	 * clear all rows in the table using remove method
	 */
	public int removeUser() {
		int value = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Deletes every row and returns the count. Any failure returns 0.
			value = db.delete(_table, null, null);
		} catch (Throwable e) {
			value = 0;
		}
		return value;
	}

}
