/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries xySeries) {
        series.add(xySeries);
    }

    public void removeSeries(XYSeries xySeries) {
        series.remove(xySeries);
    }

    public void clear() {
        series.clear();
    }

    public int getSeriesCount() {
        return series.size();
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
