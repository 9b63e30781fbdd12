/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine.renderer;

public class BasicStroke {

    public static final BasicStroke SOLID = new BasicStroke(null);
    public static final BasicStroke DASHED = new BasicStroke(new float[] {10, 10});

    private final float[] intervals;

    private BasicStroke(float[] intervals) {
        this.intervals = intervals;
    }

    /** The dash pattern, or null for a solid line. */
    public float[] getIntervals() {
        return intervals;
    }
}
