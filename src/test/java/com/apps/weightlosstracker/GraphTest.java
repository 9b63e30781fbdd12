/*
 * Exercises the weight chart on the graph tab: series built from one profile's history, the range
 * chosen by the range buttons, pan and zoom, and selecting an entry by touch and drag. The chart's
 * private series and renderer are read through the field helper. A TimeChart built over the same
 * dataset and renderer turns a data point into screen coordinates for the touch. settle() runs the
 * main looper after actions that post work, and dragEvent() builds the drag events the chart
 * reacts to.
 */
package com.apps.weightlosstracker;

import static com.apps.weightlosstracker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.apps.weightlosstracker.ActivityAndFragment.GraphView;
import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Equations.PoundFormat;
import com.apps.weightlosstracker.Equations.StoneFormat;
import com.apps.weightlosstracker.Object.Profile;

import org.achartengine.GraphicalView;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    /**
     * idleFor also runs tasks posted with a delay of up to 500 ms, not only those already due.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A drag event, made through the platform's hidden factory as the system does. */
    private static DragEvent dragEvent(int action) throws Exception {
        // Takes the first declared obtain overload with more than one parameter and fills its
        // arguments by type. The first parameter, an int, gets the action; other ints and floats
        // get zero, booleans false and objects null.
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && m.getParameterTypes().length > 1) {
                Class<?>[] types = m.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == int.class ? (Object) (i == 0 ? action : 0)
                            : types[i] == float.class ? (Object) 0f
                            : types[i] == boolean.class ? (Object) false : null;
                }
                // obtain is not public, so setAccessible is needed; it is static, hence the null
                // receiver.
                m.setAccessible(true);
                return (DragEvent) m.invoke(null, args);
            }
        }
        throw new AssertionError("no DragEvent.obtain");
    }

    @Test
    public void graphTabChartsHistoryRangeZoomAndSelection() throws Exception {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(p, 78, now - 20 * DAY, "");
        addEntry(p, 76.5f, now - 2 * DAY, "");
        MainActivity main = startMain();
        tab(main, R.id.tab_graph);
        settle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.chart)).getChildCount());
        GraphView graph = graph(main);
        XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) field(graph, "mDataset");
        XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) field(graph, "mRenderer");
        XYSeries history = (XYSeries) field(graph, "time_series");
        XYSeries selected = (XYSeries) field(graph, "selectedSeries");
        SimpleDateFormat day = new SimpleDateFormat("MMM dd, yyyy");

        // The history series has three points: the first-day entry at 80 kg and the two added
        // entries.
        assertEquals(4, dataset.getSeriesCount());
        assertEquals(3, history.getItemCount());
        assertEquals(78, history.getY(1), 0.001);
        assertEquals(now - 20 * DAY, history.getX(1), 0);
        XYSeries baseline = dataset.getSeriesAt(0);
        // Series 0 is the target line at 70 kg. lowSeries marks the lowest weight, and
        // selectedSeries starts on the newest entry.
        assertEquals(70, baseline.getY(1), 0.001);
        assertEquals(76.5, ((XYSeries) field(graph, "lowSeries")).getY(0), 0.001);
        assertEquals(76.5, selected.getY(0), 0.001);
        // The title defaults to pounds: 76.5 × 2.20462 ≈ 168.7 lb, with BMI 76.5 / 1.75² ≈ 25.0.
        assertEquals("Ann\n" + day.format(now - 2 * DAY) + ": 168.7 lb(BMI: 25.0)\nExpected date: " + day.format(now + 60 * DAY),
                renderer.getChartTitle());
        assertTrue(renderer.getYLabelFormat() instanceof PoundFormat);
        // The default range ends one day after the newest entry, at now − 2 days + 1 day.
        assertEquals(now - DAY, renderer.getRange()[1], 0);

        // The full range stores GRAPH_UNIT_ID 2 both in the SETTINGS table and in memory. It also
        // stretches the range to one day past the target date, with the 70 kg target as the lowest
        // y.
        main.findViewById(R.id.button_full).performClick();
        settle();
        assertEquals("2", value("SELECT GRAPH_UNIT_ID FROM SETTINGS"));
        assertEquals(2, AppController.getInstance().getSettings().getGraph_view_id());
        assertEquals(now + 61 * DAY, renderer.getRange()[1], 0);
        assertEquals(70, renderer.getRange()[2], 0.001);

        // The zoom button turns pan and zoom on and off together.
        main.findViewById(R.id.zoomBtn).performClick();
        assertTrue(renderer.isPanEnabled() && renderer.isZoomEnabled());
        main.findViewById(R.id.zoomBtn).performClick();
        assertFalse(renderer.isPanEnabled() || renderer.isZoomEnabled());

        // The range change built the series anew.
        history = (XYSeries) field(graph, "time_series");
        selected = (XYSeries) field(graph, "selectedSeries");
        GraphicalView chart = (GraphicalView) field(graph, "mChartView");
        assertTrue(chart.getWidth() > 0);
        TimeChart mapping = new TimeChart(dataset, renderer);
        mapping.setScreenSize(chart.getWidth(), chart.getHeight());
        // The touch lands one day to the right of the 78 kg entry, and that entry is still
        // selected.
        double[] onEntry = mapping.toScreenPoint(new double[] {history.getX(1) + DAY, 78}, 0);
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) onEntry[0], (float) onEntry[1], 0));
        // After the touch, drag-entered moves the selection and retitles the chart with 78 ×
        // 2.20462 ≈ 172.0 lb and BMI 78 / 3.0625 ≈ 25.5. It also adds a fifth series, which
        // drag-ended removes.
        chart.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENTERED));
        assertEquals(history.getX(1), selected.getX(0), 0);
        assertTrue(renderer.getChartTitle().contains(day.format(now - 20 * DAY) + ": 172.0 lb(BMI: 25.5)"));
        assertEquals(5, dataset.getSeriesCount());
        chart.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED));
        assertEquals(4, dataset.getSeriesCount());

        // Restarting in stones keeps the stored full range and switches the y labels to
        // StoneFormat.
        setting("WEIGHT_UNIT", 2);
        MainActivity restarted = startMain();
        tab(restarted, R.id.tab_graph);
        assertEquals(R.id.button_full, ((RadioGroup) restarted.findViewById(R.id.segment_text)).getCheckedRadioButtonId());
        XYMultipleSeriesRenderer again = (XYMultipleSeriesRenderer) field(graph(restarted), "mRenderer");
        assertEquals(now + 61 * DAY, again.getRange()[1], 0);
        assertTrue(again.getYLabelFormat() instanceof StoneFormat);

        // The month range of a loss of more than 4 kg still holds the start and the lowest weight.
        addEntry(p, 70, now - DAY, "");
        MainActivity month = startMain();
        tab(month, R.id.tab_graph);
        month.findViewById(R.id.button_month).performClick();
        settle();
        double[] range = ((XYMultipleSeriesRenderer) field(graph(month), "mRenderer")).getRange();
        assertTrue(range[2] <= 70 && range[3] >= 80);
    }
}
