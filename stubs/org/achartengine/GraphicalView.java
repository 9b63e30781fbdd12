/*
 * Part of a plain stand-in for the chart engine library (not served by any registry here; a
 * renderer is not rebuilt). It keeps what GraphView sets and draws the series as lines with the
 * chart title.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.TimeChart;

/** Shows a chart and remembers where it was last touched. */
public class GraphicalView extends View {

    private final TimeChart chart;
    private float touchX, touchY;

    GraphicalView(Context context, TimeChart chart) {
        super(context);
        this.chart = chart;
    }

    public void repaint() {
        invalidate();
    }

    /** The real point under the last touch. */
    public double[] toRealPoint(int scale) {
        chart.setScreenSize(getWidth(), getHeight());
        return chart.toRealPoint(touchX, touchY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return true;
    }
}
