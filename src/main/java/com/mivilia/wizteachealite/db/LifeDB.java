/*
 * Keeps a life count as one integer in a one-column SQLite table that the code treats as holding a
 * single row. updateLife adds to the stored value, or stores a starting value when the table is
 * empty, and getLife reads it back. getLife returns 0 when nothing is stored or the read fails.
 * Both methods open and close the database on every call.
 */
package com.mivilia.wizteachealite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LifeDB extends SQLiteOpenHelper{

    private final String _table = "Life_Table";
    private final String _life = "Life_Value";

    public LifeDB(Context context) {
        // Database name and schema version 1; a higher version runs onUpgrade, which drops the
        // stored life count.
        super(context, "LifeDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try{
            sqLiteDatabase.execSQL("CREATE TABLE "+_table+"("+_life+" INTEGER NOT NULL);");
        }catch(Exception e){

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+_table);
        onCreate(sqLiteDatabase);
    }

    public void updateLife(int addlife){
        //Adds addlife to the stored life; with no stored value, stores 5 instead.

        SQLiteDatabase sqLiteWriteDatabase = getWritableDatabase();

        try{

            Cursor c = sqLiteWriteDatabase.rawQuery("SELECT * FROM "+_table,null);

            if(c.moveToFirst()){
                // The update picks the row by its old value and writes old plus addlife; 5 stored
                // with addlife -1 becomes 4.
                int oldCVal = c.getInt(0);
                ContentValues cv = new ContentValues();
                cv.put(_life,addlife+oldCVal);
                sqLiteWriteDatabase.update(_table,cv,_life+"="+oldCVal,null);
            }else{
                sqLiteWriteDatabase.execSQL("INSERT INTO "+_table+" VALUES(5);");
            }
            c.close();

        }catch (Exception ex){

        }finally {
            sqLiteWriteDatabase.close();
        }

    }

    /**
     * Returns the first row's value, or 0 both when no row exists and when the read fails.
     */
    public int getLife(){
        SQLiteDatabase sqLiteWriteDatabase = getWritableDatabase();
        int life = 0;
        try{
            Cursor c = sqLiteWriteDatabase.rawQuery("SELECT * FROM "+_table,null);
            if(c.moveToFirst()){
                life = c.getInt(0);
            }
            c.close();
        }catch(Exception ex){
            return life;
        }finally {
            sqLiteWriteDatabase.close();
        }
        return life;
    }
}
