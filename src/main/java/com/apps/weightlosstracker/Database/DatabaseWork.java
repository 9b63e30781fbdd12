/*
 * Opens the database, checks whether the settings table has any row, and closes the cursor and
 * database before returning on both paths.
 */
package com.apps.weightlosstracker.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseWork {
	public static boolean checkIfEmpty()
	{
	

    	SQLiteDatabase my_db = DatabaseManager.getInstance().openDatabase();
        
        Cursor c = my_db.rawQuery(Query.select_all_from_settings, null);
        
        // Returns false when the settings table has no rows and true when it has at least one.
        if(c.getCount()<1){
        	c.close();
        	DatabaseManager.getInstance().closeDatabase();
        	return false;
        }

        int i;
        c.moveToFirst();
        for(i=0;i<c.getCount();i++){
  	        
        	c.getString(0);
        	

    	}

    	c.close();
    	DatabaseManager.getInstance().closeDatabase();
    	return true;
	}
}
