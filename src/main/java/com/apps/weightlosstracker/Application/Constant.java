/*
 * Fixed, ordered label arrays for the app's choice lists; an entry's position is its index, so
 * reordering entries changes which label a given index selects.
 */
package com.apps.weightlosstracker.Application;

public class Constant {
	public static final CharSequence[] items_gender = {"Male" , "Female"}; 
	public static final CharSequence[] items_body_frame = {"Large" , "Medium", "Small"};
	public static final CharSequence[] items_lifestyle = {"Sedentary(no exercise)" , "Lightly Active" ,"Moderately Active" ,"Very Active", "Extra Active"};
	public static final CharSequence[] items_theme_color = {"Default" , "Blue" , "Pink","Orange","Brown","Gray","Green","Cyan","Red","Violet"};
	public static final CharSequence[] items_pinlock_status = {"Off" , "On"};
}
