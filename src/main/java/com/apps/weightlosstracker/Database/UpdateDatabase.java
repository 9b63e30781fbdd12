/*
 * Writes the app's settings, profiles and weight-history rows to SQLite through one connection
 * that DatabaseManager supplies when an instance is built. Each writer fills the shared
 * ContentValues field and runs an insert, update or delete, and most public writers end by calling
 * closeDb, after which the instance still holds a connection the manager has been asked to close.
 * Creating or editing a profile also writes or rewrites that profile's first HISTORY row, which is
 * linked to the profile by PROFILE_ID and a fixed comment text. Most statements catch exceptions
 * and only print or drop them, and the insert methods report failure by returning -1.
 */
package com.apps.weightlosstracker.Database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;

import java.util.Calendar;

public class UpdateDatabase {

    /**
     * Opened once in init and kept for the instance's lifetime; nothing here reopens it after
     * closeDb.
     */
    private SQLiteDatabase my_db;

    /**
     * Shared by every writer, and only the history methods clear it first, so the settings and
     * profile writers add their columns on top of whatever an earlier call on the same instance
     * left in it.
     */
    private ContentValues values;

    private String selection;

    private final int id = 1;

    public UpdateDatabase()
    {
        init();
    }


    /**
     * Runs from the constructor, so the database is open before any writer is called.
     */
    private void init()
    {
        my_db = DatabaseManager.getInstance().openDatabase();
        values = new ContentValues();
    }

    /**
     * Sets one caller-named column on the SETTINGS row whose _id is 1; that row must already
     * exist, for example from insertSettings or insertDefaultSettings, or the update changes
     * nothing.
     */
    public void updateSettings(String name,int val)
    {
        values.put(name,val);
        selection = "_id =? ";
        String[] selectionArgs = {"1"};
        try {
             my_db.update("SETTINGS", values, selection,selectionArgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        closeDb();
    }

    /**
     * Inserts a new SETTINGS row from the object's eight fields; the getGraph_view_id value goes
     * into the GRAPH_UNIT_ID column.
     */
    public void insertSettings(Settings setting)
    {
        values.put("PIN", setting.getPin());
        values.put("TREND_LINE", setting.getTrend_line());
        values.put("LOW_WEIGHT", setting.getLow_weight());
        values.put("INDICATOR_BARS", setting.getIndicator_bars());
        values.put("WEIGHT_UNIT",setting.getWeight_unit());
        values.put("HEIGHT_UNIT",setting.getHeight_unit());
        values.put("ENERGY_UNIT",setting.getEnergy_unit());
        values.put("GRAPH_UNIT_ID",setting.getGraph_view_id());
        try {
            // insertOrThrow raises on a constraint or SQL error instead of returning -1; here the
            // exception is printed and the method still goes on to close.
            my_db.insertOrThrow("SETTINGS", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        closeDb();

    }



    /**
     * Inserts the profile as given, keeping its own current weight, and writes no history row,
     * unlike insertProfile.
     */
    public long insertProfileImport(Profile profile)
    {

        values.put("NAME", profile.getName());
        values.put("DATE_OF_BIRTH", profile.getDate_of_birth());
        values.put("HEIGHT",profile.getHeight());
        values.put("GENDER",profile.getGender());
        values.put("BODY_FRAME",profile.getBody_frame());
        values.put("START_WEIGHT",profile.getStart_weight());
        values.put("START_DATE",profile.getStart_date());
        values.put("TARGET_WEIGHT", profile.getTarget_weight());
        values.put("TARGET_DATE",profile.getTarget_date());
        values.put("LIFESTYLE",profile.getLifestyle());
        values.put("THEME_COLOR", profile.getTheme_color());
        values.put("CURRENT_WEIGHT", profile.getCurrent_weight());

        // Stays -1 when insertOrThrow throws, and that is what the caller receives; otherwise it
        // holds the new row id.
        long x = -1;
        try {
             x = my_db.insertOrThrow("PROFILE", null, values);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        closeDb();
        return x;
    }




    /**
     * Create a new Profile
     */
    public long insertProfile(Profile profile)
    {

        values.put("NAME", profile.getName());
        values.put("DATE_OF_BIRTH", profile.getDate_of_birth());
        values.put("HEIGHT",profile.getHeight());
        values.put("GENDER",profile.getGender());
        values.put("BODY_FRAME",profile.getBody_frame());
        values.put("START_WEIGHT",profile.getStart_weight());
        values.put("START_DATE",profile.getStart_date());
        values.put("TARGET_WEIGHT", profile.getTarget_weight());
        values.put("TARGET_DATE",profile.getTarget_date());
        values.put("LIFESTYLE",profile.getLifestyle());
        values.put("THEME_COLOR", profile.getTheme_color());
        // A new profile starts at its start weight, whatever getCurrent_weight holds.
        values.put("CURRENT_WEIGHT", profile.getStart_weight());

        long x = -1;
        try {
            x = my_db.insertOrThrow("PROFILE", null, values);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Only a successful insert has its row id copied into the profile, which
        // insertFirstHistory then reads as PROFILE_ID.
        if(x > -1)
        {
            profile.setId((int)x);
            // Must run before closeDb, since it writes through the same my_db.
            this.insertFirstHistory(profile);
        }

        closeDb();

        return x;
    }

    /**
     * Adds the opening weight-history entry and does not close the database, leaving that to
     * insertProfile.
     */
    private void insertFirstHistory(Profile profile)
    {
        // updateFirstHistory finds this row by PROFILE_ID and this exact text, so the two strings
        // must stay identical.
        String cmnt = "First day of the diet/exercise program";
        Calendar cal = Calendar.getInstance();
        int hr = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // Shifts the start date by the current time of day; at 14:30 it adds 14*3,600,000 +
        // 30*60,000 = 52,200,000 ms, and the int products never exceed 86,340,000, well inside int
        // range.
        Long offsetTime = hr*60*60*1000 + min*60*1000 + profile.getStart_date();

        // Clearing drops the profile columns put by insertProfile, so only the history columns
        // below are inserted.
        values.clear();
        values.put("PROFILE_ID",profile.getId());
        values.put("CURRENT_WEIGHT",profile.getStart_weight());
        values.put("CURRENT_DATE",offsetTime);
        values.put("COMMENT",cmnt);
        values.put("STATUS",0);
        values.put("DATE_TIME",profile.getStart_date());
        try {
             // Unlike insertOrThrow, insert returns -1 on failure rather than throwing; its result
             // is ignored here.
             my_db.insert("HISTORY", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static because it touches only the manager, not any instance field.
     */
    private static void closeDb()
    {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Update the selected Profile
     */
    public void updateProfile(Profile profile)
    {

        // Writes every profile column, including the stored current weight, to the row with the
        // profile's id.
        values.put("NAME", profile.getName());
        values.put("DATE_OF_BIRTH", profile.getDate_of_birth());
        values.put("HEIGHT",profile.getHeight());
        values.put("GENDER",profile.getGender());
        values.put("BODY_FRAME",profile.getBody_frame());
        values.put("START_WEIGHT",profile.getStart_weight());
        values.put("START_DATE",profile.getStart_date());
        values.put("TARGET_WEIGHT", profile.getTarget_weight());
        values.put("TARGET_DATE",profile.getTarget_date());
        values.put("LIFESTYLE",profile.getLifestyle());
        values.put("THEME_COLOR", profile.getTheme_color());
        values.put("CURRENT_WEIGHT", profile.getCurrent_weight());

        selection = "_id =? ";
        String[] selectionArgs = {""+profile.getId()};
        try {
            my_db.update("PROFILE", values, selection,selectionArgs);
        }
        catch (Exception e)
        {

        }

        // Runs even if the PROFILE update failed, rewriting the first history row to the new start
        // weight and date before closing.
        this.updateFirstHistory(profile);

        closeDb();

    }

    /**
     * Update the first history
     */
    private void updateFirstHistory(Profile profile)
    {
        String cmnt = "First day of the diet/exercise program";
        values.clear();
        values.put("PROFILE_ID",profile.getId());
        values.put("CURRENT_WEIGHT",profile.getStart_weight());
        // Unlike insertFirstHistory, this writes the start date without the time-of-day offset.
        values.put("CURRENT_DATE",profile.getStart_date());
        values.put("COMMENT",cmnt);
        values.put("STATUS",0);
        values.put("DATE_TIME",profile.getStart_date());

        // Matches on profile and the fixed first-day comment, so every row of that profile
        // carrying that comment is rewritten.
        selection = "PROFILE_ID = ? AND COMMENT = ? ";
        String[] selectionArgs = {""+profile.getId(),cmnt};
        try {
             my_db.update("HISTORY", values, selection,selectionArgs);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Delete the selected Profile
     */
    public void deleteProfile(int id)
    {
        // Removes only the PROFILE row; HISTORY rows with that PROFILE_ID are not touched, and
        // because the delete is not in a try block, an exception reaches the caller.
        selection = "_id=?";
        String[] selectionArgs1 = { ""+id };
        my_db.delete("PROFILE", selection, selectionArgs1);
        closeDb();
    }

    public void getHistory(int p_id) {

    }

    /**
     * Inserts one history row and returns its id, or -1 if insertOrThrow throws; it does not call
     * closeDb.
     */
    public long insertHistory(History history)
    {
        values.clear();
        values.put("PROFILE_ID",history.getProfile_id());
        values.put("CURRENT_WEIGHT",history.getCurrent_weight());
        values.put("CURRENT_DATE",history.getCurrent_date());
        values.put("COMMENT",history.getComments());
        values.put("STATUS",history.getStatus());
        values.put("DATE_TIME",history.getDate_time());
        long x = -1;
        try {
            x = my_db.insertOrThrow("HISTORY", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  x;
    }

    /**
     * Overwrites all six history columns of the row whose _id is history's id.
     */
    public void updateHistory(History history)
    {
        values.clear();
        values.put("PROFILE_ID",history.getProfile_id());
        values.put("CURRENT_WEIGHT",history.getCurrent_weight());
        values.put("CURRENT_DATE",history.getCurrent_date());
        values.put("COMMENT",history.getComments());
        values.put("STATUS",history.getStatus());
        values.put("DATE_TIME",history.getDate_time());
        selection = "_id = ? ";
        String[] selectionArgs = {""+history.getId()};
        try {
             my_db.update("HISTORY",values,selection,selectionArgs);

        }
        catch (Exception e)
        {

        }

        closeDb();
    }

    public void deleteHistory(int history_id)
    {
        selection = "_id=?";
        String[] selectionArgs1 = { ""+history_id };
        my_db.delete("HISTORY", selection, selectionArgs1);
        closeDb();
    }

    /**
     * Empties the three tables with no WHERE clause, without closing the database or catching
     * errors.
     */
    public void truncateDb()
    {
        my_db.delete("SETTINGS", null, null);
        my_db.delete( "PROFILE", null, null);
        my_db.delete("HISTORY", null, null);
    }

    public void insertDefaultSettings()
    {
        // Inserts one SETTINGS row with fixed values as raw SQL, so no row id is returned.
        my_db.execSQL("INSERT INTO SETTINGS('PIN','TREND_LINE','LOW_WEIGHT','INDICATOR_BARS','WEIGHT_UNIT','HEIGHT_UNIT','ENERGY_UNIT','GRAPH_UNIT_ID') VALUES('0','1','0','1','0','0','0','0')");
    }



}
