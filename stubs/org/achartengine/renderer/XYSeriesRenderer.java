/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** How one series is drawn. Settings the stand-in does not draw are accepted and dropped. */
public class XYSeriesRenderer {

    private int color;
    private BasicStroke stroke = BasicStroke.SOLID;
    private float lineWidth = 1;
    private PointStyle pointStyle;

    public static class FillOutsideLine {
        public enum Type {
            BELOW
        }

        public FillOutsideLine(Type type) {
        }

        public void setColor(int color) {
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setStroke(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public BasicStroke getStroke() {
        return stroke;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setFillPoints(boolean fill) {
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
    }

    public void setPointStrokeWidth(float width) {
    }

    public void setAnnotationsColor(int color) {
    }

    public void setAnnotationsTextSize(float size) {
    }
}
