/*
 * Starts MainActivity on an empty database and checks the SETTINGS row it creates, that no profile
 * exists, the dashboard's placeholder texts and the setup prompt it opens.
 */
package com.apps.weightlosstracker;

import static com.apps.weightlosstracker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 1, and the README's start command: MainActivity on a fresh database. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartShowsDashboardWithoutProfileAndNewSetupDialog() {
        MainActivity main = startMain();

        // One SETTINGS row is created, with TREND_LINE and INDICATOR_BARS set to 1 and PIN,
        // LOW_WEIGHT, every unit column and GRAPH_UNIT_ID set to 0.
        assertEquals(Arrays.asList(Arrays.asList("0", "1", "0", "1", "0", "0", "0", "0")),
                rows("SELECT PIN, TREND_LINE, LOW_WEIGHT, INDICATOR_BARS, WEIGHT_UNIT, HEIGHT_UNIT, ENERGY_UNIT, GRAPH_UNIT_ID FROM SETTINGS"));
        assertEquals(0, rows("SELECT * FROM PROFILE").size());
        assertEquals(main.getString(R.string.new_setup), text(main, R.id.name_tv));
        assertEquals(main.getString(R.string.no_user), text(main, R.id.current_status_tv));
        assertEquals(main.getString(R.string.setup_new), text(main, R.id.overall_bmi_tv));
        // With no profile, the weight-entry button is hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.enter_weight_btn).getVisibility());
        assertEquals(main.getString(R.string.new_setup), shadowOf(latestAlert()).getTitle().toString());
        assertEquals(main.getString(R.string.to_start), shadowOf(latestAlert()).getMessage().toString());
    }
}
