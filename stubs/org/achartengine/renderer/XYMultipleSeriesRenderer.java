/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the settings the drawing uses: the series renderers (matched to the dataset's series by
 * position), the range, title, colours, text sizes, margins, the x label angle, the y label format
 * and whether pan and zoom are on. The other setters are accepted and dropped.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private double[] range;
    private String chartTitle = "";
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.WHITE;
    private int marginsColor = Color.WHITE;
    private int axesColor = Color.DKGRAY;
    private int gridColor = Color.LTGRAY;
    private int labelsColor = Color.BLACK;
    private boolean showGrid;
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private float pointSize = 3;
    private float xLabelsAngle;
    private int[] margins = {20, 30, 10, 20};
    private NumberFormat yLabelFormat = NumberFormat.getInstance();
    private boolean panEnabled = true;
    private boolean zoomEnabled = true;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.remove(renderer);
    }

    public void removeAllRenderers() {
        renderers.clear();
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /** x min, x max, y min, y max. */
    public void setRange(double[] range) {
        this.range = range.clone();
    }

    /** The range set last, or null while none is set. */
    public double[] getRange() {
        return range;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins.clone();
    }

    public int[] getMargins() {
        return margins;
    }

    public void setYLabelFormat(NumberFormat format, int axis) {
        yLabelFormat = format;
    }

    public NumberFormat getYLabelFormat() {
        return yLabelFormat;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panEnabled = x || y;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomEnabled = x || y;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setPanLimits(double[] limits) {
    }

    public void setZoomLimits(double[] limits) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setLegendTextSize(float size) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int axis, int color) {
    }

    /** Degrees, turned clockwise about the end of each x label. */
    public void setXLabelsAngle(float angle) {
        xLabelsAngle = angle;
    }

    public float getXLabelsAngle() {
        return xLabelsAngle;
    }

    public void setYLabelsAlign(Paint.Align align) {
    }
}
