/*
 * Mutable holder with one int per settings column, with no checks and no defaults beyond Java's
 * zero.
 */
package com.apps.weightlosstracker.Object;

/**
 * The single SETTINGS row. The unit fields hold the codes Setting writes.
 */
public class Settings {

	/**
	 * After a reset, the row reads 0,1,0,1,0,0,0,0 in this field order, as the reset test checks.
	 */
	private int pin;
	private int trend_line;
	private int low_weight;
	private int indicator_bars;
	/**
	 * The tests show pounds in the email under the default 0, and kilograms on the dashboard after
	 * importing a row with 1.
	 */
	private int weight_unit;
	private int height_unit;
	private int energy_unit;
	/**
	 * The tests read the SETTINGS columns in this same field order, ending with GRAPH_UNIT_ID.
	 */
	private int graph_view_id;

	public int getPin() {
		return pin;
	}

	public void setPin(int pin) {
		this.pin = pin;
	}

	public int getTrend_line() {
		return trend_line;
	}

	public void setTrend_line(int trend_line) {
		this.trend_line = trend_line;
	}

	public int getLow_weight() {
		return low_weight;
	}

	public void setLow_weight(int low_weight) {
		this.low_weight = low_weight;
	}

	public int getIndicator_bars() {
		return indicator_bars;
	}

	public void setIndicator_bars(int indicator_bars) {
		this.indicator_bars = indicator_bars;
	}

	public int getWeight_unit() {
		return weight_unit;
	}

	public void setWeight_unit(int weight_unit) {
		this.weight_unit = weight_unit;
	}

	public int getHeight_unit() {
		return height_unit;
	}

	public void setHeight_unit(int height_unit) {
		this.height_unit = height_unit;
	}

	public int getEnergy_unit() {
		return energy_unit;
	}

	public void setEnergy_unit(int energy_unit) {
		this.energy_unit = energy_unit;
	}

	public int getGraph_view_id() {
		return graph_view_id;
	}

	public void setGraph_view_id(int graph_view_id) {
		this.graph_view_id = graph_view_id;
	}

}
