/*
 * Stores word and meaning pairs in one SQLite table whose primary key is the pair itself, so a
 * given pair can be stored only once. Each query method opens the database through
 * getWritableDatabase, runs one statement and signals failure by its return value (false, -1 or an
 * empty Word) instead of throwing. A Word is built from column 0 as the word and column 1 as the
 * meaning, which is the order insertIntoDB binds them in. getAllQuestions hands the rows back in
 * random order.
 */
package com.mivilia.wizteachealite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivilia.wizteachealite.utils.Word;

import java.util.ArrayList;
import java.util.Random;

public class GameDB extends SQLiteOpenHelper{

    final String _table = "Game_tb";
    final String _english = "Word_English";
    final String _arabic = "Arabic";

    public GameDB(Context context) {
        // Database name and schema version 1; a higher version runs onUpgrade, which drops the
        // table and every stored pair.
        super(context, "GameDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        try{
            // The primary key spans both columns, so one word may have several meanings, but the
            // same word and meaning pair is rejected.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+_table+" ("+_english+" TEXT NOT NULL , "+_arabic+" TEXT NOT NULL , PRIMARY KEY("+_english+","+_arabic+"));");
        }catch(Exception with){

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

            //Helps to update the Database.

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+_table);
        onCreate(sqLiteDatabase);

    }

    /**
     * Returns false when the insert throws, which includes trying to store a pair that is already
     * present, since the primary key refuses it.
     */
    public boolean insertIntoDB(Word w){

        boolean flag = true;
        SQLiteDatabase sqLiteWriteDatabase = getWritableDatabase();

        try{
            sqLiteWriteDatabase.execSQL("INSERT INTO "+_table+" VALUES(?,?);",
                    new Object[]{String.valueOf(w.get_word()), String.valueOf(w.get_meaning())});
        }catch(Exception ex){
            flag = false;
        }finally {
            sqLiteWriteDatabase.close();
        }

        return flag;

    }

    public ArrayList<Word> getAllQuestions(){

        ArrayList<Word> list = new ArrayList<Word>();
        ArrayList<Word> list2;

        // Rows are read in the order SQLite returns them and are shuffled afterwards.
        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();

        try{

            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table,null);

            if(c.moveToFirst()){

                list.add(new Word(c.getString(0),c.getString(1)));

                while (c.moveToNext()){
                    list.add(new Word(c.getString(0),c.getString(1)));
                }
            }
            c.close();

            list2 = new ArrayList<Word>(list.size());

            // Shuffle by moving randomly picked words into the new list
            while(list.size() > 0){
                // Each pass removes one randomly chosen element from the source and appends it, so
                // n rows take n passes; for 3 rows the random bound is 3, then 2, then 1.
                list2.add(list.remove(new Random().nextInt(list.size())));
            }

        }catch(Exception ex){
            // On an error this returns the list built so far, unshuffled.
            return list;
        }finally {
            sqLiteReadDatabase.close();
        }

        return list2;
    }

    /**
     * Returns the number of deleted rows, 0 when the pair is absent and -1 on error; because of
     * the primary key at most one row can match.
     */
    public int removeQuestion(Word w){
        SQLiteDatabase sqLiteWriteDatabase = getWritableDatabase();
        int num = 0;

        try{

            String whereQuery = _english+" =?" + " AND "+_arabic+" =?";
            num = sqLiteWriteDatabase.delete(_table,whereQuery,
                    new String[]{String.valueOf(w.get_word()), String.valueOf(w.get_meaning())});

        }catch(Exception dberror){
            return -1;
        }

        return num;

    }

    /**
     * Returns a Word with empty strings both when the table is empty and when the read fails.
     */
    public Word getFirstWord(){

        Word w = new Word ("","");

        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();

        try{

            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table,null);

            if(c.moveToFirst()){
                 w = new Word(c.getString(0), c.getString(1));
            }
            c.close();


        }catch(Exception ex){
            return new Word("","");
        }finally {
            sqLiteReadDatabase.close();
        }

        return w;
    }

    /**
     * True when at least one row has both this word and this meaning; false when none does or the
     * query fails.
     */
    public boolean checkWord(Word w){

        int rows;
        boolean flag = true;
        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();

        try{

            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table + " WHERE "+_english+"=? AND "+_arabic+"=?",
                    new String[]{String.valueOf(w.get_word()), String.valueOf(w.get_meaning())});

            rows = c.getCount();
            c.close();

            flag = !(rows<=0);

        }catch(Exception na){
            return false;
        }finally {
            sqLiteReadDatabase.close();
        }


        return flag;
    }

    /**
     * Deletes every row and returns how many were removed, or -1 on error.
     */
    public int clear(){

        SQLiteDatabase sqLiteWriteDataBase = getWritableDatabase();
        int num = 0;

        try{
            num = sqLiteWriteDataBase.delete(_table,null,null);
        }catch (Exception database){
            return -1;
        }
        return num;
    }

    /**
     * Counts rows by stepping the cursor through them: 0 for an empty table, -1 on error.
     */
    public int numberOfQuestions(){


        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();
        int number = 0;

        try{

            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table,null);

            if(c.moveToFirst()){
                number = 1;
                while(c.moveToNext()){
                    number++;
                }
            }
            c.close();
        }catch(Exception ex){
            return -1;
        }finally {
            sqLiteReadDatabase.close();
        }


        return number;

    }
}
