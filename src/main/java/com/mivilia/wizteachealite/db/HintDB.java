/*
 * Keeps a hint count as one integer in a one-column SQLite table that the code treats as holding a
 * single row. insertTODB replaces whatever is stored with a given value, updateHint adds to the
 * stored value or seeds the row when there is none, getResult reads the first row back, and
 * isEmpty tells whether any row exists. The methods that read or write open the database with
 * getWritableDatabase and close it before returning, which is why insertTODB calls clearDB before
 * opening its own handle.
 */
package com.mivilia.wizteachealite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HintDB extends SQLiteOpenHelper{

    private final String _table = "Hint_Table";
    private final String _hints = "Word_Hint";

    public HintDB(Context context) {
        // Database name and schema version 1; a higher version runs onUpgrade, which drops the
        // stored hint count.
        super(context, "HintsDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try{
            sqLiteDatabase.execSQL("CREATE TABLE "+_table+" ("+_hints+" INTEGER NOT NULL);");
        }catch(Exception ne){

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+_table);
        onCreate(sqLiteDatabase);
    }

    public boolean insertTODB(int hint){

        // Clearing first keeps the table at no more than one row, so getResult then reads the
        // value just written.
        clearDB();

        boolean flag = true;
        SQLiteDatabase sqLiteWriteDatabase = getWritableDatabase();

        try{
            sqLiteWriteDatabase.execSQL("INSERT INTO "+_table +" VALUES("+hint+");");
        }catch (Exception inserting){
            Log.d("Insert Fails",inserting.getMessage());
            flag = false;
        }finally {
            sqLiteWriteDatabase.close();
        }
        return flag;

    }

    /**
     * Returns the first row's value, or 0 when there is no row or the read fails.
     */
    public int getResult(){
        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();
        int hint = 0;

        try{
            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table,null);

            if(c.moveToFirst()){
                hint = c.getInt(0);
            }
            c.close();
        }catch(Exception nothing){
            return 0;
        }finally{
            sqLiteReadDatabase.close();
        }
        return hint;
    }

    public void updateHint(int hint){

        SQLiteDatabase sqLiteWriteDatabase = getWritableDatabase();

        try{
            Cursor c = sqLiteWriteDatabase.rawQuery("SELECT * FROM "+_table,null);

            // The update picks the row by its old value and writes old plus hint; a stored 3 with
            // hint 2 becomes 5.
            if(c.moveToFirst()){
                int oldHint = c.getInt(0);
                ContentValues cv = new ContentValues();
                cv.put(_hints,(hint+oldHint));
                sqLiteWriteDatabase.update(_table,cv,_hints+"="+oldHint,null);
            }else{
                // With no row yet, the table is seeded with 1, whatever hint was passed.
                sqLiteWriteDatabase.execSQL("INSERT INTO "+_table +" VALUES(1);");
            }
            c.close();

        }catch(Exception nothing){

        }finally {
            sqLiteWriteDatabase.close();
        }

    }

    public void clearDB(){
        SQLiteDatabase sqLiteWriteDatabase = getWritableDatabase();
        try{
            sqLiteWriteDatabase.delete(_table,null,null);
        }catch(Exception db){

        }finally{
            sqLiteWriteDatabase.close();
        }
    }

    /**
     * Returns true when there are no rows and also when the query fails.
     */
    public boolean isEmpty(){

        SQLiteDatabase sqLiteReadDatabase = getWritableDatabase();
        int occurance = 0;
        try{

            Cursor c = sqLiteReadDatabase.rawQuery("SELECT * FROM "+_table,null);
            occurance = c.getCount();
            c.close();

        }catch (Exception ne){
            return true;
        }finally {
            sqLiteReadDatabase.close();
        }

        if(occurance == 0){
            return true;
        }

        return false;
    }

}
