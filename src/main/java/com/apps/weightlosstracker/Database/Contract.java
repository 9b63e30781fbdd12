/*
 * Names the tables and columns of the app's SQLite schema in one place so Query can build its SQL
 * from them. Each nested class covers one table. By extending BaseColumns, each also inherits the
 * _ID column name that Query uses as the primary key.
 */
package com.apps.weightlosstracker.Database;

import android.provider.BaseColumns;

public class Contract {
    public Contract() {}

    /* Inner class that defines the table contents */
    
    public static abstract class Profile implements BaseColumns {
    	public static final String TABLE_NAME = "PROFILE";
        public static final String NAME = "NAME";
        public static final String DATE_OF_BIRTH = "DATE_OF_BIRTH";
        public static final String HEIGHT = "HEIGHT";
        public static final String GENDER = "GENDER";
        public static final String BODY_FRAME = "BODY_FRAME";
        public static final String START_WEIGHT = "START_WEIGHT";
        public static final String START_DATE = "START_DATE";
        public static final String TARGET_WEIGHT = "TARGET_WEIGHT";
        public static final String TARGET_DATE = "TARGET_DATE";
        public static final String LIFESTYLE = "LIFESTYLE";
        public static final String THEME_COLOR = "THEME_COLOR";
        public static final String CURRENT_WEIGHT = "CURRENT_WEIGHT";
    }
    
    /**
     * One settings row is inserted when the database is created; AppController reads its columns
     * by position into a Settings object.
     */
    public static abstract class Settings implements BaseColumns {
    	public static final String TABLE_NAME = "SETTINGS";
    	public static final String PIN = "PIN";
    	public static final String TREND_LINE = "TREND_LINE";
    	public static final String LOW_WEIGHT = "LOW_WEIGHT";
    	public static final String INDICATOR_BARS = "INDICATOR_BARS";
    	public static final String WEIGHT_UNIT = "WEIGHT_UNIT";
    	public static final String HEIGHT_UNIT = "HEIGHT_UNIT";
    	public static final String ENERGY_UNIT = "ENERGY_UNIT";
    	/**
    	 * AppController reads this column's position, index 8, into the settings graph view id.
    	 */
    	public static final String GRAPH_UNIT_ID = "GRAPH_UNIT_ID";
    }
    
    /**
     * Rows belong to a profile through PROFILE_ID, which Query declares as a foreign key to
     * PROFILE._ID with cascading delete.
     */
    public static abstract class History implements BaseColumns {
    	public static final String TABLE_NAME = "HISTORY";
    	public static final String PROFILE_ID = "PROFILE_ID";
    	public static final String CURRENT_WEIGHT = "CURRENT_WEIGHT";
    	/**
    	 * Read back with Long.parseLong and used as the sort key for loaded history, so it holds a
    	 * whole number stored as text.
    	 */
    	public static final String CURRENT_DATE = "CURRENT_DATE";
    	/**
    	 * AppController reads this column by position 4 into the history comments.
    	 */
    	public static final String COMMENT = "COMMENT";
    	public static final String STATUS = "STATUS";
    	public static final String DATE_TIME = "DATE_TIME";
    }
}
