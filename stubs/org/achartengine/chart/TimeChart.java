/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;

/**
 * Maps real points (x in epoch milliseconds) to the screen over the renderer's range and draws
 * the chart. Until it is given a screen area, toScreenPoint returns the real point unchanged.
 */
public class TimeChart {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    /**
     * The pattern starts as a fixed default in this stub, while the chart engine, with no pattern
     * set, picks a date format from the span of the dates it shows.
     */
    private String dateFormat = "MMM dd, yy";
    private Rect area;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void setDateFormat(String format) {
        dateFormat = format;
    }

    /** Places the plot inside a view of the given size, leaving the margins and the title. */
    public void setScreenSize(int width, int height) {
        int[] m = renderer.getMargins();
        int titleLines = renderer.getChartTitle().split("\n").length;
        int top = m[0] + (int) (renderer.getChartTitleTextSize() * 1.3f * titleLines);
        int bottom = height - m[2] - (int) (renderer.getLabelsTextSize() * 3);
        area = new Rect(m[1], top, Math.max(m[1] + 1, width - m[3]), Math.max(top + 1, bottom));
    }

    /** The renderer's range, or the bounds of all points while none is set. */
    private double[] range() {
        if (renderer.getRange() != null) {
            return renderer.getRange();
        }
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                r[0] = Math.min(r[0], series.getX(i));
                r[1] = Math.max(r[1], series.getX(i));
                r[2] = Math.min(r[2], series.getY(i));
                r[3] = Math.max(r[3], series.getY(i));
            }
        }
        return r[0] > r[1] ? new double[] {0, 1, 0, 1} : r;
    }

    /**
     * The scale argument is ignored in this stub, so every series shares one range; the chart
     * engine uses it to pick the range of that scale's y axis.
     */
    public double[] toScreenPoint(double[] realPoint, int scale) {
        if (area == null) {
            return realPoint;
        }
        double[] r = range();
        return new double[] {
                area.left + (realPoint[0] - r[0]) * area.width() / (r[1] - r[0]),
                area.bottom - (realPoint[1] - r[2]) * area.height() / (r[3] - r[2])};
    }

    public double[] toRealPoint(float screenX, float screenY) {
        double[] r = range();
        return new double[] {
                r[0] + (screenX - area.left) * (r[1] - r[0]) / area.width(),
                r[2] + (area.bottom - screenY) * (r[3] - r[2]) / area.height()};
    }

    public void draw(Canvas canvas, int width, int height) {
        setScreenSize(width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(renderer.getMarginsColor());
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(area, paint);
        }

        double[] r = range();
        paint.setTextSize(renderer.getLabelsTextSize());
        SimpleDateFormat dates = new SimpleDateFormat(dateFormat);
        // This stub always draws five ticks per axis, at quarter steps of the range, while the
        // chart engine takes the label counts from the renderer.
        for (int i = 0; i <= 4; i++) {
            double[] p = toScreenPoint(new double[] {r[0] + (r[1] - r[0]) * i / 4, r[2] + (r[3] - r[2]) * i / 4}, 0);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine((float) p[0], area.top, (float) p[0], area.bottom, paint);
                canvas.drawLine(area.left, (float) p[1], area.right, (float) p[1], paint);
            }
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(renderer.getYLabelFormat().format(r[2] + (r[3] - r[2]) * i / 4), area.left - 4, (float) p[1], paint);
            // Each date label ends at its tick, turned by the renderer's x label angle.
            float labelY = area.bottom + renderer.getLabelsTextSize() * 1.2f;
            canvas.save();
            canvas.rotate(renderer.getXLabelsAngle(), (float) p[0], labelY);
            canvas.drawText(dates.format((long) (r[0] + (r[1] - r[0]) * i / 4)), (float) p[0], labelY, paint);
            canvas.restore();
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);

        canvas.save();
        canvas.clipRect(area);
        for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
            drawSeries(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s));
        }
        canvas.restore();

        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(renderer.getChartTitleTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        String[] lines = renderer.getChartTitle().split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], width / 2f, renderer.getMargins()[0] + renderer.getChartTitleTextSize() * 1.3f * (i + 1), paint);
        }
    }

    private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(seriesRenderer.getColor());
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        if (seriesRenderer.getStroke().getIntervals() != null) {
            paint.setPathEffect(new DashPathEffect(seriesRenderer.getStroke().getIntervals(), 0));
        }
        double[] previous = null;
        for (int i = 0; i < series.getItemCount(); i++) {
            double[] p = toScreenPoint(new double[] {series.getX(i), series.getY(i)}, 0);
            if (previous != null) {
                canvas.drawLine((float) previous[0], (float) previous[1], (float) p[0], (float) p[1], paint);
            }
            if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
                canvas.drawCircle((float) p[0], (float) p[1], renderer.getPointSize(), paint);
            }
            previous = p;
        }
    }
}
