/*
 * Records quiz answers as rows of date, time, question, answer and a status text in one SQLite
 * table with no key, so identical rows are all kept. Rows are read back by status, 'p' through the
 * pass methods and 'f' through the fail methods, either as QuizGrade objects built from all five
 * columns in table order or as question and answer text joined by a newline. Read errors are
 * swallowed and give the rows gathered so far, while insertIntoDB and clearDB report failure
 * through false or -1.
 */
package com.mivilia.wizteachealite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivilia.wizteachealite.utils.QuizGrade;

import java.util.ArrayList;

public class GradesDB extends SQLiteOpenHelper {

    private final String _table = "Grades_Table";

    private final String _date = "Grade_Date";
    private final String _time = "Grade_Time";
    private final String _question = "Question";
    private final String _answer = "Answers";
    private final String _status = "Ch_Status";
    public GradesDB(Context context) {

        // Database name and schema version 1; a higher version runs onUpgrade, which drops every
        // stored grade.
        super(context, "GradesDB", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        try{

            // The column order here is the order INSERT binds values in and the order the readers
            // take columns by index.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+_table+" ("+_date+" TEXT NOT NULL , "+_time+" TEXT NOT NULL , "+_question+" TEXT NOT NULL , "
                    +_answer+" TEXT NOT NULL , "+_status+" TEXT NOT NULL);");

        }catch(Exception db){

        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        //Helps to update the Database.

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+_table);
        onCreate(sqLiteDatabase);

    }

    /**
     * Values are bound in column order, so callers pass date, time, question, answer, status in
     * that order; a row only shows in the pass or fail lists if its status is exactly 'p' or 'f'.
     */
    public boolean insertIntoDB(String date,String time,String question, String answer,String status){

        boolean flag = true;

        SQLiteDatabase sqLiteWriteDatabase = getWritableDatabase();

        try{

            sqLiteWriteDatabase.execSQL("INSERT INTO "+_table+" VALUES(?,?,?,?,?);",
                    new Object[]{String.valueOf(date), String.valueOf(time), String.valueOf(question),
                            String.valueOf(answer), String.valueOf(status)});

        }catch (Exception inserting){
            Log.d("Insert Fails",inserting.getMessage());
            flag = false;
        }finally {
            sqLiteWriteDatabase.close();
        }

        return flag;
    }

    public ArrayList<QuizGrade> getPassGrades(){
         SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();
         ArrayList<QuizGrade> list = new ArrayList<QuizGrade>();

        try{
            // Status is compared to the literal 'p' under SQLite's default binary collation, so
            // case must match.
            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table+" WHERE "+_status+"='p'",null);

            if(c.moveToFirst()){
                // Arguments follow the column order: date, time, question, answer, status.
                list.add(new QuizGrade(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4)));
                while(c.moveToNext()){
                    list.add(new QuizGrade(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4)));
                }
            }
            c.close();
        }catch(Exception inserting){

        }finally {
            sqLiteReadDatabase.close();
        }
        return list;
    }

    public ArrayList<QuizGrade> getFailGrades(){
        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();
        ArrayList<QuizGrade> list = new ArrayList<QuizGrade>();

        try{
            // Same read as getPassGrades, but selects rows whose status is 'f'.
            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table+" WHERE "+_status+"='f'",null);

            if(c.moveToFirst()){
                list.add(new QuizGrade(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4)));
                while(c.moveToNext()){
                    list.add(new QuizGrade(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4)));
                }
            }
            c.close();
        }catch(Exception inserting){

        }finally {
            sqLiteReadDatabase.close();
        }
        return list;
    }

    public ArrayList<String> getPassQuestions(){
        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();
        ArrayList<String> list = new ArrayList<String>();

        try{
            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table+" WHERE "+_status+"='p'",null);

            if(c.moveToFirst()){
                // Column 2 is the question and column 3 the answer, so a row with question q and
                // answer a becomes "q", a newline, then "a".
                list.add(c.getString(2) + "\n" + c.getString(3));
                while(c.moveToNext()){
                    list.add(c.getString(2) + "\n" + c.getString(3));
                }
            }
            c.close();
        }catch(Exception inserting){

        }finally {
            sqLiteReadDatabase.close();
        }
        return list;
    }
    public ArrayList<String> getFailQuestions(){
        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();
        ArrayList<String> list = new ArrayList<String>();

        try{
            // Same as getPassQuestions, but for rows whose status is 'f'.
            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table+" WHERE "+_status+"='f'",null);

            if(c.moveToFirst()){
                list.add(c.getString(2) + "\n" + c.getString(3));
                while(c.moveToNext()){
                    list.add(c.getString(2) + "\n" + c.getString(3));
                }
            }
            c.close();
        }catch(Exception inserting){

        }finally {
            sqLiteReadDatabase.close();
        }
        return list;
    }

    /**
     * Removes all grade rows and returns how many there were, or -1 on error.
     */
    public int clearDB(){

        SQLiteDatabase sqLiteWriteDataBase = getWritableDatabase();
        int rows =0;

        try{
            rows = sqLiteWriteDataBase.delete(_table,null,null);
        }catch(Exception db){
            return -1;
        }finally {
            sqLiteWriteDataBase.close();
        }

        return rows;
    }

    public void initDB() {

    }
}
