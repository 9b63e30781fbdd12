/*
 * Holds the app's in-memory copy of the database and a static handle to the single Application
 * object. loadDatabase builds a helper-backed manager and opens the database. It then replaces the
 * settings, profile and history fields with fresh objects read from the three tables, closing each
 * cursor before the next query and closing the database at the end. Other code then reads or
 * replaces that state through the getters and setters, which do no locking or copying.
 */
package com.apps.weightlosstracker.Application;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.apps.weightlosstracker.Database.DatabaseHelper;
import com.apps.weightlosstracker.Database.DatabaseManager;
import com.apps.weightlosstracker.Database.Query;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppController extends Application {
	private static AppController mInstance;
	
	private Settings settings;
	private ArrayList<Profile> profile;
	private ArrayList<History> history;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set when the framework creates the application; getInstance returns null before that.
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}
	
	/**
	 * Values are read by column position, so the column order in the CREATE TABLE statements must
	 * match the indexes used here; index 0 is _ID in every table.
	 */
	public void loadDatabase(){
		initDatabase();
    	SQLiteDatabase my_db = DatabaseManager.getInstance().openDatabase();

    	
    	settings = new Settings();
    	profile = new ArrayList<Profile>();
    	history = new ArrayList<History>();
    	
    	int i;
    	Cursor c = my_db.rawQuery(Query.select_all_from_settings, null);
        
    	 // Each row overwrites the same Settings object, so with several rows the last one read
    	 // wins; with none, settings stays a freshly constructed object.
    	 c.moveToFirst();
        for(i=0;i<c.getCount();i++){
  	        
        	settings.setPin(c.getInt(1));
        	settings.setTrend_line(c.getInt(2));
        	settings.setLow_weight(c.getInt(3));
        	settings.setIndicator_bars(c.getInt(4));
        	settings.setWeight_unit(c.getInt(5));
        	settings.setHeight_unit(c.getInt(6));
        	settings.setEnergy_unit(c.getInt(7));
        	settings.setGraph_view_id(c.getInt(8));
        	c.moveToNext();

    	}
        c.close();
        c = my_db.rawQuery(Query.select_all_from_profile, null);
        
        // With no profile row, both profile and history become null rather than empty lists, and
        // the history table is not queried at all; callers must check for null.
        if(c.getCount() < 1)
        {
        	profile = null;
        	history = null;
        }
        else
        {
	        c.moveToFirst();
	        for(i=0;i<c.getCount();i++){
	        	Profile temp = new Profile();
	  	        
	        	temp.setId(c.getInt(0));
	        	temp.setName(c.getString(1));
	        	// The three date columns are TEXT holding decimal numbers; a value that is not a
	        	// valid long makes Long.parseLong throw NumberFormatException.
	        	temp.setDate_of_birth(Long.parseLong(c.getString(2)));
	        	temp.setHeight(c.getFloat(3));
	        	temp.setGender(c.getInt(4));
	        	temp.setBody_frame(c.getInt(5));
	        	temp.setStart_weight(c.getFloat(6));
	        	temp.setStart_date(Long.parseLong(c.getString(7)));
	        	temp.setTarget_weight(c.getFloat(8));
	        	temp.setTarget_date(Long.parseLong(c.getString(9)));
	        	temp.setLifestyle(c.getInt(10));
	        	temp.setTheme_color(c.getInt(11));
	        	temp.setCurrent_weight(c.getFloat(12));
	        	profile.add(temp);
	        	c.moveToNext();
	    	}
	        
	        c.close();
	        c = my_db.rawQuery(Query.select_all_from_history, null);
	        c.moveToFirst();
	        for(i=0;i<c.getCount();i++){
	        	History temp = new History();
	  	        
	        	temp.setId(c.getInt(0));
	        	temp.setProfile_id(c.getInt(1));
	        	temp.setCurrent_weight(c.getFloat(2));
	        	temp.setCurrent_date(c.getString(3));
	        	temp.setComments(c.getString(4));
	        	temp.setStatus(c.getInt(5));
	        	temp.setDate_time(c.getString(6));
	        	history.add(temp);
	        	c.moveToNext();
	    	}
	        // Readers take the entries in date order (CURRENT_DATE, epoch milliseconds), oldest
	        // first, whatever order they were added in.
	        Collections.sort(history, new Comparator<History>() {
	        	@Override
	        	public int compare(History a, History b) {
	        		// Compares parsed longs, not the strings, so "999" sorts before "1000";
	        		// Long.compare also avoids the overflow that subtracting two large values
	        		// could cause.
	        		return Long.compare(Long.parseLong(a.getCurrent_date()), Long.parseLong(b.getCurrent_date()));
	        	}
	        });
        }
        // In the no-profile branch this closes the profile cursor; otherwise it closes the history
        // cursor, the profile one having been closed above.
        c.close();

    	// Pairs with the openDatabase call at the start of loadDatabase.
    	DatabaseManager.getInstance().closeDatabase();
	}
	
	private void initDatabase() {

        // Runs on every loadDatabase call, each time with a new helper built on the application
        // context.
        DatabaseManager.initializeInstance(new DatabaseHelper(getApplicationContext()));

    }

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public ArrayList<Profile> getProfile() {
		return profile;
	}

	public void setProfile(ArrayList<Profile> profile) {
		this.profile = profile;
	}

	public ArrayList<History> getHistory() {
		return history;
	}

	public void setHistory(ArrayList<History> history) {
		this.history = history;
	}
	
}
