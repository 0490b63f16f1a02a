package com.mivilia.wizteachealite.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivilia.wizteachealite.utils.Word;

import java.util.ArrayList;
import java.util.Random;

/**
 * This suppresses the lint check for the toUpperCase() call without a Locale in insertIntoDB.
 */
@SuppressLint("DefaultLocale")
public class WordsDB extends SQLiteOpenHelper {
	


	public WordsDB(Context context) {
		super(context, "WordsDB", null, 1);

	}
	final String _arabic = "Arabic";
	final String _english = "Word_English";
	final String _table = "Words_tb";

	/**
	 * Creating Tables
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ _table
					+ " ("
					+ _english
					+ " TEXT NOT NULL "
					+ ", "
					+ _arabic
					+ " TEXT NOT NULL"
					+ " , PRIMARY KEY("
					+ _english
					+ ","
					+ _arabic
					+ ")" + ");");
		} catch (Exception e) {
			
		}
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so all stored words are lost.
		db.execSQL("DROP TABLE IF EXISTS " + _table);
		onCreate(db);
	}
	
	public boolean insertIntoDB(Word Data) {
		boolean returnValue = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// English words are stored in upper case. checkWord and removeQuestion therefore match
			// only when the caller passes the word in upper case. A duplicate pair returns false.
			db.execSQL("INSERT INTO " + _table + " VALUES(?,?);", new Object[] {
					Data.get_word().toUpperCase(), String.valueOf(Data.get_meaning()) });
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
			if (cur.moveToFirst()) {
				value = 1;
				while (cur.moveToNext()) {
					value++;
				}
			}
			cur.close();
		} catch (Exception e) {
			// An error counts as 0 rows, the same as an empty table.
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
	
	/**
	 * clear the selected rows in the table using remove method
	 */
	public int removeQuestion(Word D) {
		int value = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Returns the number of rows deleted, 0 if no pair matches, or -1 on an Exception.
			value = db.delete(_table, _english + " =?"
					+" AND "+ _arabic +" =?",
					new String[] { String.valueOf(D.get_word()), String.valueOf(D.get_meaning()) });
		} catch (Exception e) {
			value = -1;
		} catch (Throwable e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 * This method retrieves all the questions into the database into an
	 * ArrayList in random order
	 */
	public ArrayList<Word> getAllQuestions() {
		ArrayList<Word> _temp = new ArrayList<Word>();
		ArrayList<Word> _shaffle;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cur = db.rawQuery("SELECT * FROM " + _table, null);
			if (cur.moveToFirst()) {
				_temp.add(new Word(cur.getString(0), cur.getString(1)));
				while (cur.moveToNext()) {
					_temp.add(new Word(cur.getString(0), cur.getString(1)));
				}
			}
			cur.close();
			// this code is for random in _shaffle arraylist
			_shaffle = new ArrayList<Word>(_temp.size());

			// Drawing a random index until the list is empty gives a random order of all rows.
			while (_temp.size() > 0) {
				_shaffle.add(_temp.remove(new Random().nextInt(_temp.size())));
			}

		} catch (Exception e) {
			// On an error, returns the rows still in _temp, unshuffled.
			db.close();
			return _temp;

		} catch (Throwable e) {
			db.close();
			return _temp;
		}
		db.close();
		return _shaffle;
	}
	
	/**
	 * This methods checks if the word and its meaning are in the database or not
	 */
	public boolean checkWord(Word w) {
		boolean value = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cur = db.rawQuery("SELECT * FROM " + _table + " WHERE "
							+ _english + "=?"
						+ " AND " + _arabic+"=?",
						new String[] { String.valueOf(w.get_word()), String.valueOf(w.get_meaning()) });
			// Needs an exact match on both columns, and the word comparison is case-sensitive.
			if (cur.getCount() > 0)
				value = true;
			cur.close();
		} catch (Exception e) {
			db.close();
			return false;
		} catch (Throwable e) {
			db.close();
			return false;
		}
		db.close();
		return value;
	}
	
	/**
	 * This method retrieves the options for a word: the word itself and
	 * 8 random other words, in random order
	 */
	public ArrayList<String> getOp(Word _w) {
		ArrayList<String> to_show = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Options come from column 0 of rows whose meaning and word differ from those of _w.
			Cursor cur = db.rawQuery("SELECT * FROM " + _table
					+ " WHERE "+ _arabic+" !=? AND " + _english + " !=?",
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
			// This needs at least 8 such rows. With fewer, nextInt(0) throws once the list is
			// drained, and an empty list is returned.
			for (int i = 0; i < 8; i++) {
				_temp.add(to_show.remove(new Random().nextInt(to_show.size())));
			}
			to_show.clear();
			// The result is the 9 entries in random order, including the right word.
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
