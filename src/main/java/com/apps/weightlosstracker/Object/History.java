/*
 * Plain holder for one history entry, set and read through getters and setters with no checks.
 * profile_id links it to a Profile's id, which HistoryView uses to pick out one profile's entries.
 */
package com.apps.weightlosstracker.Object;

/**
 * One row of HISTORY. current_date and date_time hold epoch milliseconds as text, the weight is in kilograms.
 */
public class History {

	private int id;
	private int profile_id;
	private float current_weight;
	/**
	 * HistoryView runs this through Long.parseLong, so it must stay numeric text.
	 */
	private String current_date;
	/**
	 * Rows whose comment equals the first-day text are neither edited nor deleted from the history
	 * list.
	 */
	private String comments;
	/**
	 * The export tests show 0 here for the entries they add.
	 */
	private int status;
	private String date_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProfile_id() {
		return profile_id;
	}

	public void setProfile_id(int profile_id) {
		this.profile_id = profile_id;
	}

	public float getCurrent_weight() {
		return current_weight;
	}

	public void setCurrent_weight(float current_weight) {
		this.current_weight = current_weight;
	}

	public String getCurrent_date() {
		return current_date;
	}

	public void setCurrent_date(String current_date) {
		this.current_date = current_date;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

}
