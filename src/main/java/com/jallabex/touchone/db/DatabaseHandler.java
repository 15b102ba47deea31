package com.jallabex.touchone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite helper that stores recent search keys in the "connectmart" database.
 */
public class DatabaseHandler extends SQLiteOpenHelper{
	
	/**
	 * Raising this number runs onUpgrade, which drops the table and every saved key. Version 2
	 * keeps keys in the name column, so version 1's keys in the id column are dropped.
	 */
	private static final int DATABASE_VERSION = 2; 
    private static final String DATABASE_NAME = "connectmart";
    private static final String TABLE_NAMW = "recentsearch_key"; 
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_USER_URL = "userurl";
	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		//3rd argument to be passed is CursorFactory instance
	}
	// Creating Tables  
    @Override  
    public void onCreate(SQLiteDatabase db) {  
        // There is no primary key or unique constraint, so duplicate rows are kept.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_NAMW + "("  
                + KEY_ID + " INTEGER," + KEY_NAME + " TEXT"  
                + ")";  
        db.execSQL(CREATE_CONTACTS_TABLE);  
    }
	
	// Upgrading database  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
        // Drop older table if existed  
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMW);  
  
        // Create tables again  
        onCreate(db);  
    }
    
 
	/**
	 * Opens, inserts one row and closes the connection on each call.
	 */
	public void addKeys(String keydata, String userUrl) {    	 
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, userUrl); 
        values.put(KEY_NAME, keydata); 
        db.insert(TABLE_NAMW, null, values);
        db.close(); // Closing database connection
    }
	
	// Getting All Keys
    public ArrayList<String> getAllKeys() {
        ArrayList<String> DataList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAMW;
        
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	// Column 1 is name, where addKeys stores the key.
            	DataList.add(cursor.getString(1));           
            } while (cursor.moveToNext());
        }        

        cursor.close();
        db.close();
        return DataList;
    }
    
    // Clear the DB
    public void clearDb(){
    	// Deletes every row but keeps the table.
    	SQLiteDatabase db = this.getWritableDatabase();	 
    	// drop all rows
    	String sql;  
    	sql = "DELETE FROM "+TABLE_NAMW; 
    	db.execSQL(sql);
    }

}
