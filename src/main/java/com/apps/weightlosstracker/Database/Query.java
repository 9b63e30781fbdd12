/*
 * Builds the SQL text the app runs. There are CREATE TABLE statements for the profile, settings
 * and history tables, an insert of one default settings row, and unfiltered SELECT and DELETE
 * statements for each table. All identifiers come from Contract. The create statements and default
 * insert are protected, for DatabaseHelper in the same package, while the select and delete
 * strings are public.
 */
package com.apps.weightlosstracker.Database;

import com.apps.weightlosstracker.Database.Contract.History;
import com.apps.weightlosstracker.Database.Contract.Profile;
import com.apps.weightlosstracker.Database.Contract.Settings;

public class Query {
	/**
	 * Each suffix starts with a space so it can follow a column name directly, e.g. NAME +
	 * TEXT_TYPE gives "NAME TEXT".
	 */
	private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    private static final String FLOAT_TYPE = " REAL";
    private static final String FOREIGN_KEY_CONSTRAINT = " FOREIGN KEY";
    private static final String COMMA_SEP = ",";
    /**
     * Column order fixes the positions AppController reads: _ID 0, NAME 1, DATE_OF_BIRTH 2 through
     * CURRENT_WEIGHT 12; the three date columns are TEXT holding numbers parsed with
     * Long.parseLong.
     */
    protected static final String SQL_CREATE_ENTRIY_PROFILE =
    		"CREATE TABLE " + Profile.TABLE_NAME + " (" +
    		Profile._ID + " INTEGER PRIMARY KEY " + COMMA_SEP +
    		Profile.NAME + TEXT_TYPE + COMMA_SEP +
            Profile.DATE_OF_BIRTH + TEXT_TYPE + COMMA_SEP +
            Profile.HEIGHT + FLOAT_TYPE + COMMA_SEP +
            Profile.GENDER + INT_TYPE + COMMA_SEP +
            Profile.BODY_FRAME + INT_TYPE + COMMA_SEP +
            Profile.START_WEIGHT + FLOAT_TYPE + COMMA_SEP +
            Profile.START_DATE + TEXT_TYPE + COMMA_SEP +
            Profile.TARGET_WEIGHT + FLOAT_TYPE + COMMA_SEP +
            Profile.TARGET_DATE + TEXT_TYPE + COMMA_SEP +
            Profile.LIFESTYLE + INT_TYPE + COMMA_SEP +
            Profile.THEME_COLOR + INT_TYPE + COMMA_SEP +
            Profile.CURRENT_WEIGHT + FLOAT_TYPE +
            " ) " ;
    
    /**
     * Positions run _ID 0, PIN 1 through GRAPH_UNIT_ID 8, matching the indexes read into Settings.
     */
    protected static final String SQL_CREATE_ENTRIY_SETTINGS =
    		"CREATE TABLE " + Settings.TABLE_NAME + " (" +
    		Settings._ID + " INTEGER PRIMARY KEY " + COMMA_SEP +
    		Settings.PIN + INT_TYPE + COMMA_SEP +
    		Settings.TREND_LINE + TEXT_TYPE + COMMA_SEP +
    		Settings.LOW_WEIGHT + INT_TYPE + COMMA_SEP +
    		Settings.INDICATOR_BARS + INT_TYPE + COMMA_SEP +
    		Settings.WEIGHT_UNIT + INT_TYPE + COMMA_SEP +
    		Settings.HEIGHT_UNIT + INT_TYPE + COMMA_SEP +
    		Settings.ENERGY_UNIT + INT_TYPE + COMMA_SEP +
    		Settings.GRAPH_UNIT_ID + INT_TYPE +
            " ) " ;
    
    /**
     * The FOREIGN KEY clause follows the last column after a comma, so it is a table constraint,
     * not a column; with foreign keys on, deleting a profile row deletes its history rows too.
     */
    protected static final String SQL_CREATE_ENTRIY_HISTORY =
    		"CREATE TABLE " + History.TABLE_NAME + " (" +
    		History._ID + " INTEGER PRIMARY KEY " + COMMA_SEP +
    		History.PROFILE_ID + INT_TYPE + COMMA_SEP +
    		History.CURRENT_WEIGHT + FLOAT_TYPE + COMMA_SEP +
    		History.CURRENT_DATE + TEXT_TYPE + COMMA_SEP +
    		History.COMMENT + TEXT_TYPE + COMMA_SEP +
    		History.STATUS + INT_TYPE + COMMA_SEP +
    		History.DATE_TIME + TEXT_TYPE + COMMA_SEP +
    		FOREIGN_KEY_CONSTRAINT + " ( " + History.PROFILE_ID + " )  REFERENCES " + 
    		Profile.TABLE_NAME + " ( " + Profile._ID +" ) ON DELETE CASCADE " +
            " ) " ;
    
    /**
     * SELECT * returns columns in CREATE TABLE order, which the positional reads depend on.
     */
    public static String select_all_from_settings = "SELECT * FROM " + Settings.TABLE_NAME;
    public static String select_all_from_profile = "SELECT * FROM " + Profile.TABLE_NAME;
    public static String select_all_from_history = "SELECT * FROM " + History.TABLE_NAME ;
    
    /**
     * _ID is left out so SQLite assigns it. The INTEGER columns convert the quoted values to
     * integers, giving PIN 0, TREND_LINE 1 (kept as text in its TEXT column), LOW_WEIGHT 0,
     * INDICATOR_BARS 1, and 0 for the three unit columns and the graph column.
     */
    protected static final String INSERT_DEFAULT_SETTINGS = "INSERT INTO " + Settings.TABLE_NAME +
    		"('"+Settings.PIN+"','"+Settings.TREND_LINE+"','"+Settings.LOW_WEIGHT+"','"+Settings.INDICATOR_BARS+"'," +
    		"'"+Settings.WEIGHT_UNIT+"','"+Settings.HEIGHT_UNIT+"','"+Settings.ENERGY_UNIT+"','"+Settings.GRAPH_UNIT_ID+"')"
    		+ " VALUES('"+"0"+"','"+"1"+"','"+"0"+"','"+"1"+"','"+"0"+"','"+"0"+"','"+"0"+"','"+"0"+"')";
    
    /**
     * With no WHERE clause, each statement empties its table; with foreign keys on, emptying
     * PROFILE also removes every history row through the cascade.
     */
    public static String delete_all_from_settings = "DELETE FROM " + Settings.TABLE_NAME;
    public static String delete_all_from_profile = "DELETE FROM " + Profile.TABLE_NAME ;
    public static String delete_all_from_history = "DELETE FROM " + History.TABLE_NAME ;
}
