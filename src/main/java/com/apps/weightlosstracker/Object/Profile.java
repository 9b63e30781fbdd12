/*
 * Mutable holder for one profile with no validation. HistoryView takes the object from
 * AppController's list, changes current_weight in place and passes that same object to
 * UpdateDatabase.updateProfile.
 */
package com.apps.weightlosstracker.Object;

/**
 * One row of PROFILE. Dates are epoch milliseconds, height in meters and weights in kilograms.
 */
public class Profile {

	/**
	 * Database id that History.profile_id points to. It is distinct from the position in
	 * AppController's profile list that the session's handling id indexes.
	 */
	private int id;
	private String name;
	private long date_of_birth;
	private float height;
	private int gender;
	private int body_frame;
	/**
	 * Exported in this field order after the name; the email tests show 80 kg here as 176.4 lb.
	 */
	private float start_weight;
	private long start_date;
	/**
	 * With the default settings the email shows pounds, e.g. 70 kg as 154.3 lb.
	 */
	private float target_weight;
	private long target_date;
	private int lifestyle;
	private int theme_color;
	/**
	 * HistoryView keeps this equal to the newest entry's weight. When the newest entry is deleted,
	 * it is reset from the entry below it.
	 */
	private float current_weight;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDate_of_birth() {
		return date_of_birth;
	}

	public void setDate_of_birth(long date_of_birth) {
		this.date_of_birth = date_of_birth;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getBody_frame() {
		return body_frame;
	}

	public void setBody_frame(int body_frame) {
		this.body_frame = body_frame;
	}

	public float getStart_weight() {
		return start_weight;
	}

	public void setStart_weight(float start_weight) {
		this.start_weight = start_weight;
	}

	public long getStart_date() {
		return start_date;
	}

	public void setStart_date(long start_date) {
		this.start_date = start_date;
	}

	public float getTarget_weight() {
		return target_weight;
	}

	public void setTarget_weight(float target_weight) {
		this.target_weight = target_weight;
	}

	public long getTarget_date() {
		return target_date;
	}

	public void setTarget_date(long target_date) {
		this.target_date = target_date;
	}

	public int getLifestyle() {
		return lifestyle;
	}

	public void setLifestyle(int lifestyle) {
		this.lifestyle = lifestyle;
	}

	public int getTheme_color() {
		return theme_color;
	}

	public void setTheme_color(int theme_color) {
		this.theme_color = theme_color;
	}

	public float getCurrent_weight() {
		return current_weight;
	}

	public void setCurrent_weight(float current_weight) {
		this.current_weight = current_weight;
	}

}
