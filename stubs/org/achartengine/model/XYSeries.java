/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        points.add(new double[] {x, y});
    }

    public void clear() {
        points.clear();
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
