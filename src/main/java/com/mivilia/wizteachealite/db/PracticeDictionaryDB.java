/*
 * Stores word and meaning pairs in a SQLite table, and lets callers insert, count, list and clear
 * them or build a shuffled multiple-choice option list for one word. Each public method gets the
 * writable database from the helper and runs its SQL there. Errors are caught and turned into
 * return values, such as false, -1 or a partial list, instead of being thrown.
 */
package com.mivilia.wizteachealite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivilia.wizteachealite.utils.Word;

import java.util.ArrayList;
import java.util.Random;

public class PracticeDictionaryDB extends SQLiteOpenHelper {

	
	public PracticeDictionaryDB(Context context) {
		// Version 1. Raising it makes SQLiteOpenHelper call onUpgrade, which drops and recreates
		// the table and loses every stored pair.
		super(context, "PracticeDictionaryDB", null, 1);

	}
	
	final String _arabic = "Arabic";
	final String _word = "Word";
	final String _table = "Mini_Dictionary_tb";

	/**
	 * Creating Tables
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The composite key on (Word, Arabic) lets one word have several meanings but rejects
			// an exact duplicate pair. Any failure here is swallowed.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ _table
					+ " ("
					+ _word
					+ " TEXT NOT NULL "
					+ ", "
					+ _arabic
					+ " TEXT NOT NULL"
					+ " , PRIMARY KEY("
					+ _word
					+ ","
					+ _arabic
					+ ")" + ");");
		} catch (Exception e) {
			
		}
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + _table);
		onCreate(db);
	}
	
	public boolean insertIntoDB(Word Data) {
		boolean returnValue = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// A duplicate pair breaks the primary key and throws, so the method returns false.
			// String.valueOf binds a null getter result as the text "null".
			db.execSQL("INSERT INTO " + _table + " VALUES(?,?);", new Object[] {
					String.valueOf(Data.get_word()), String.valueOf(Data.get_meaning()) });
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
	 * This Method returns Number of questions totally
	 */
	public int numberOfQuestions() {
		int value = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cur = db.rawQuery("SELECT * FROM " + _table, null);
			// Counts by stepping the cursor: the first row sets 1 and each later row adds one, so
			// three rows give 3. An empty table leaves 0.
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
			// A null where clause deletes every row and returns how many were removed.
			value = db.delete(_table, null, null);
		} catch (Exception e) {
			value = -1;
		} catch (Throwable e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 * This method retrieves all the questions into the database into an
	 * ArrayList
	 */
	public ArrayList<Word> getAllQuestions() {
		ArrayList<Word> _temp = new ArrayList<Word>();
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cur = db.rawQuery("SELECT * FROM " + _table, null);
			if (cur.moveToFirst()) {
				// Column 0 is Word and column 1 is Arabic, which matches the Word(word, meaning)
				// constructor order.
				_temp.add(new Word(cur.getString(0), cur.getString(1)));
				while (cur.moveToNext()) {
					_temp.add(new Word(cur.getString(0), cur.getString(1)));
				}
			}
			cur.close();
		} catch (Exception e) {
			db.close();
			return _temp;

		} catch (Throwable e) {
			db.close();
			return _temp;
		}
		db.close();
		return _temp;
	}
	
	/**
	 * This method retrieves the options for a word: the word itself and
	 * 8 random other words, in random order
	 */
	public ArrayList<String> getOp(Word _w)  {
		ArrayList<String> to_show = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Options come from column 0, the word, of rows whose meaning and word differ from
			// those of _w.
			Cursor cur = db.rawQuery("SELECT * FROM " + _table
					+ " WHERE "+ _arabic+"!=? AND " + _word + "!=?",
							new String[] { String.valueOf(_w.get_meaning()), String.valueOf(_w.get_word()) });

			if (cur.moveToFirst()) {
				to_show.add(cur.getString(0));
				while (cur.moveToNext()) {
					to_show.add(cur.getString(0));
				}
			}
			cur.close();

			// this code is for random in to_show arraylist
			ArrayList<String> _temp = new ArrayList<String>(to_show.size());
			_temp.add(_w.get_word());
			// Each pass removes a random index from to_show, so the 8 picks are distinct rows.
			// With fewer than 8 candidates, nextInt(0) throws and the catch returns what is left
			// in to_show.
			for (int i = 0; i < 8; i++) {
				_temp.add(to_show.remove(new Random().nextInt(to_show.size())));
			}
			to_show.clear();
			// Drains _temp at random, so the correct word's place among the 9 varies: the first
			// pick is from 9 items, the next from 8, and so on.
			while (_temp.size() > 0) {
				to_show.add(_temp.remove(new Random().nextInt(_temp.size())));
			}

		} catch (Exception e) {
			db.close();
			return to_show;
		} catch (Throwable e) {
			db.close();
			return to_show;
		}
		db.close();
		return to_show;
	}
	
}
