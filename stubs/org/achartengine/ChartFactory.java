/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.TimeChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    /** A view of a time chart whose x labels use the given date format. */
    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer, String format) {
        TimeChart chart = new TimeChart(dataset, renderer);
        chart.setDateFormat(format);
        return new GraphicalView(context, chart);
    }
}
