/*
 * Covers the history tab: the list of one profile's entries, newest first, each with its change
 * from the entry below. It also covers opening WeightEntry to edit or add an entry, and deleting
 * by long press with a confirmation. Each edit or add is followed by returnResult before the list
 * is read again. The second test shows that the list, the graph and the dashboard order entries by
 * date rather than by insertion, and that the profile's first-day entry can be neither opened nor
 * deleted.
 */
package com.apps.weightlosstracker;

import static com.apps.weightlosstracker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.WeightEntry;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Session.SessionManager;

import kankan.wheel.widget.WheelView;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Builds a new row view on each call, with no view to recycle, so it shows the adapter's data
     * at that moment.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void historyTabListsEditsAddsAndDeletesEntries() {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(p, 78, now - 20 * DAY, "week 3");
        addEntry(p, 76.5f, now - 2 * DAY, "good");
        Profile other = addProfile("Bo", 60, 65, now - 40 * DAY, now + 60 * DAY);
        addEntry(other, 61, now - DAY, "not Ann's");
        // With handling id 0 the list shows Ann's three entries and not Bo's.
        new SessionManager(AppController.getInstance()).setHandlingId(0);
        setting("WEIGHT_UNIT", 1);
        MainActivity main = startMain();
        tab(main, R.id.tab_history);
        ListView list = (ListView) main.findViewById(R.id.history_listview);

        assertEquals(3, list.getAdapter().getCount());
        View newest = row(list, 0);
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(now - 2 * DAY), text(newest, R.id.date));
        assertEquals(new SimpleDateFormat("hh:mm a").format(now - 2 * DAY), text(newest, R.id.time));
        // Each delta compares an entry with the next older one: 76.5 − 78 = −1.5 and 78 − 80 =
        // −2.0. The oldest row, the first-day entry, has no delta.
        assertEquals("-1.5 kg", text(newest, R.id.delta));
        assertEquals("76.5 kg", text(newest, R.id.weight));
        assertEquals("good", text(newest, R.id.comments));
        assertEquals("-2.0 kg", text(row(list, 1), R.id.delta));
        assertEquals("", text(row(list, 2), R.id.delta));

        clickRow(list, 0);
        WeightEntry edit = next(main, WeightEntry.class);
        Bundle bdl = edit.getIntent().getBundleExtra("history_bdl");
        // The edit screen receives the row's position, and wheel1 starts at the whole kilos of
        // 76.5. A 40 px drag lowers it to 75, giving 75.5 while the comment is kept.
        assertEquals(0, bdl.getInt("history_position"));
        assertEquals(76, ((WheelView) edit.findViewById(R.id.wheel1)).getCurrentItem());
        drag(edit.findViewById(R.id.wheel1), 20, 40);
        edit.findViewById(R.id.save_btn1).performClick();
        idle();
        returnResult(main, edit);
        assertEquals("75.5 kg", text(row(list, 0), R.id.weight));
        assertEquals("good", text(row(list, 0), R.id.comments));
        // Editing the newest entry also updates the profile's current weight.
        assertEquals(75.5, Double.parseDouble(value("SELECT CURRENT_WEIGHT FROM PROFILE WHERE NAME = ?", "Ann")), 0.001);

        main.findViewById(R.id.add_history_btn).performClick();
        WeightEntry add = next(main, WeightEntry.class);
        assertTrue(add.getIntent().hasExtra("history_type_add"));
        // Saving an added entry without changes records 75.5 kg again, hence the 0.0 kg delta on
        // the new top row.
        add.findViewById(R.id.save_btn1).performClick();
        idle();
        assertTrue(add.isFinishing());
        returnResult(main, add);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("0.0 kg", text(row(list, 0), R.id.delta));

        // Returning true consumes the long press. Confirming deletes row 1, the edited 75.5 kg
        // entry, so three of Ann's rows remain and week 3 moves up to row 1.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1));
        idle();
        clickPositive(latestAlert());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, rows("SELECT * FROM HISTORY WHERE PROFILE_ID = ?", p.getId() + "").size());
        assertEquals("week 3", text(row(list, 1), R.id.comments));
    }

    @Test
    public void entriesFollowTheirDatesAndTheFirstDayStaysWithTheProfile() throws Exception {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(p, 77, now - 2 * DAY, "newest");
        // The 78 kg entry is added last but dated earlier, so it falls between the first day and
        // the 77 kg entry.
        addEntry(p, 78, now - 20 * DAY, "back-dated");
        setting("WEIGHT_UNIT", 1);
        MainActivity main = startMain();
        tab(main, R.id.tab_graph);
        XYSeries line = (XYSeries) field(graph(main), "time_series");
        assertEquals(now - 20 * DAY, line.getX(1), 0);
        assertEquals(now - 2 * DAY, ((XYSeries) field(graph(main), "selectedSeries")).getX(0), 0);
        assertEquals(now - DAY, ((XYMultipleSeriesRenderer) field(graph(main), "mRenderer")).getRange()[1], 0);

        tab(main, R.id.tab_history);
        ListView list = (ListView) main.findViewById(R.id.history_listview);
        assertEquals("newest", text(row(list, 0), R.id.comments));
        assertEquals("back-dated", text(row(list, 1), R.id.comments));
        // Row 2 is the first-day entry: a click starts no activity and a long press raises no
        // alert.
        clickRow(list, 2);
        assertNull(shadowOf(main).peekNextStartedActivity());
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 2);
        idle();
        assertNull(latestAlert());

        // Deleting from position 1 downward keeps position 0 on the newest entry. Going upward
        // would shift the back-dated entry into position 0 and leave position 1 on the first-day
        // row.
        for (int position = 1; position >= 0; position--) {
            list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
            idle();
            clickPositive(latestAlert());
        }
        assertEquals(1, list.getAdapter().getCount());
        // With only the first-day entry left, the current weight falls back to the 80 kg start and
        // the chart has one point.
        tab(main, R.id.tab_dashboard);
        assertEquals("80.0 kg", text(main, R.id.current_weight_tv));
        tab(main, R.id.tab_graph);
        assertEquals(1, ((XYSeries) field(graph(main), "time_series")).getItemCount());
    }
}
