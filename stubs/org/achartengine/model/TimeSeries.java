/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine.model;

import java.util.Date;

/** A series whose x values are dates, kept as epoch milliseconds. */
public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
