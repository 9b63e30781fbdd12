/*
 * Drives the dashboard and the weight entry screen end to end under Robolectric, using the Screens
 * helpers to seed profiles, history rows and settings before MainActivity is started. Each test
 * builds its data first and then starts the activity, so the dashboard reads what was seeded. It
 * then checks view text, stored rows and the intent that restarts MainActivity. The WEIGHT_UNIT
 * setting picks the display: 0 shows pounds, 1 kilograms and 2 stones with pounds, while each save
 * checked here stores kilograms.
 */
package com.apps.weightlosstracker;

import static com.apps.weightlosstracker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.WeightEntry;
import com.apps.weightlosstracker.Equations.Equations;
import com.apps.weightlosstracker.Object.Profile;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void dashboardShowsHandledProfileFigures() {
        long now = System.currentTimeMillis();
        // A start 40 days back and a target 60 days ahead make a 100-day plan, so the elapsed
        // share checked below begins with 40.
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        // One entry at 75 kg, halfway between the 80 kg start and the 70 kg target, becomes the
        // current weight.
        addEntry(p, 75, now - DAY, "");
        setting("WEIGHT_UNIT", 1);
        MainActivity main = startMain();

        assertEquals("Ann", text(main, R.id.name_tv));
        assertEquals("80.0 kg", text(main, R.id.start_weight_tv));
        // The three BMI values fit a height of 1.75 m: 80 / 3.0625 ≈ 26.1, 70 / 3.0625 ≈ 22.9 and
        // 75 / 3.0625 ≈ 24.5.
        assertEquals("BMI: 26.1", text(main, R.id.start_bmi_tv));
        assertEquals("70.0 kg", text(main, R.id.target_weight_tv));
        assertEquals("BMI: 22.9", text(main, R.id.target_bmi_tv));
        assertEquals("75.0 kg", text(main, R.id.current_weight_tv));
        assertEquals("BMI: 24.5", text(main, R.id.overall_bmi_tv));
        assertEquals("Normal", text(main, R.id.overall_bmi_status_tv));
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(now + 60 * DAY), text(main, R.id.target_date_tv));
        // Progress is (80 − 75) / (80 − 70) = 50%.
        assertEquals("50.0%", text(main, R.id.progress_percent_tv));
        // Elapsed time is about 40 of 100 days, but the decimals depend on the clock at launch, so
        // only the leading digits are fixed.
        assertTrue(text(main, R.id.time_percent_tv).startsWith("40."));
        // 20.1 = 1.2 × 24.5 + 0.23 × 30 − 16.2, which is the gender-0 form checked in FormulaTest
        // with the current BMI and an age of 30.
        assertEquals("Body fat\n20.1 %", text(main, R.id.body_fat_parcentage));
        // The expected diet figure is computed with getEnergyNeeds and the second argument 0, so
        // it follows that formula rather than a fixed number.
        assertEquals("Diet\n" + new Equations().getEnergyNeeds(p, 0) + " Cals/day", text(main, R.id.diet_perday_tv));
        assertEquals("You lost\n5.0 kg", text(main, R.id.gainOrLost_tv));
        assertEquals("Remaining\n5.0 kg", text(main, R.id.remaining_tv));
        // Daily loss is 5 kg / 40 days = 0.125, shown as 0.1; weekly loss is 0.125 × 7 = 0.875,
        // shown as 0.9.
        assertEquals("Avg daily loss:\n0.1 kg", text(main, R.id.daily_avg_tv));
        assertEquals("Avg weekly loss:\n0.9 kg", text(main, R.id.weekly_avg_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.enter_weight_btn).getVisibility());
        assertEquals(R.drawable.bkg2, shadowOf(((ImageView) main.findViewById(R.id.back_imageview)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dashboardCongratulatesOnceTheGoalIsReachedEitherWay() {
        long now = System.currentTimeMillis();
        // Loss case: an entry exactly at the 70 kg target already counts as reached.
        Profile loss = addProfile("Lo", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(loss, 70, now - DAY, "");
        assertEquals("Congratulations! Lo", text(startMain(), R.id.name_tv));

        // Gain case, with the target above the start: 59 kg is still short of 60, so there is no
        // congratulation yet. No WEIGHT_UNIT is set in this test and pounds are shown, so the 9 kg
        // gain reads as 9 × 2.20462 ≈ 19.8 lb.
        Profile gain = addProfile("Ga", 50, 60, now - 40 * DAY, now + 60 * DAY);
        addEntry(gain, 59, now - DAY, "");
        MainActivity main = startMain();
        assertEquals("Ga", text(main, R.id.name_tv));
        assertEquals("You gained\n19.8 lb", text(main, R.id.gainOrLost_tv));
        // 60.5 kg passes the 60 kg target; a fresh MainActivity is started so the dashboard
        // rereads the history.
        addEntry(gain, 60.5f, now, "");
        assertEquals("Congratulations! Ga", text(startMain(), R.id.name_tv));
    }

    @Test
    public void enterWeightFromDashboardStoresKilosAndReturnsToFreshMain() {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        setting("WEIGHT_UNIT", 1);
        MainActivity main = startMain();

        // The first round is cancelled. The screen finishes, and HISTORY keeps only its one row,
        // the first-day entry whose comment the later query filters out.
        main.findViewById(R.id.enter_weight_btn).performClick();
        WeightEntry cancelled = next(main, WeightEntry.class);
        cancelled.findViewById(R.id.cancel_btn).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(1, rows("SELECT * FROM HISTORY").size());

        main.findViewById(R.id.enter_weight_btn).performClick();
        WeightEntry entry = next(main, WeightEntry.class);
        WheelView whole = (WheelView) entry.findViewById(R.id.wheel1);
        WheelView tenths = (WheelView) entry.findViewById(R.id.wheel2);
        // In kilograms the stones wheel is hidden, and the whole-kilo wheel starts at the
        // profile's current 80 kg.
        assertEquals(View.GONE, entry.findViewById(R.id.wheel0).getVisibility());
        assertEquals(80, whole.getCurrentItem());
        // Each 40 px of drag moves a wheel by one item, and a positive distance moves toward lower
        // values. Here the kilo wheel goes 80 → 78 and the tenths wheel 0 → 3, so list row 1 reads
        // 78.3 kg.
        drag(whole, 20, 80);
        drag(tenths, 20, -120);
        ListView list = (ListView) entry.findViewById(R.id.listView1);
        assertEquals("78.3 kg", list.getAdapter().getItem(1));

        // Row 2 opens the date and time dialog. DatePicker months count from 0, so 11 is December,
        // and Button02 applies the choice.
        clickRow(list, 2);
        Dialog dateTime = ShadowDialog.getLatestDialog();
        ((DatePicker) dateTime.findViewById(R.id.datePicker1)).updateDate(2026, 11, 10);
        ((TimePicker) dateTime.findViewById(R.id.timePicker1)).setHour(7);
        ((TimePicker) dateTime.findViewById(R.id.timePicker1)).setMinute(30);
        dateTime.findViewById(R.id.Button02).performClick();
        // Row 3 opens an alert whose view is a text field for the comment; the positive button
        // keeps the typed text.
        clickRow(list, 3);
        ((EditText) shadowOf(latestAlert()).getView()).setText("after a run");
        clickPositive(latestAlert());
        assertEquals("Dec 10, 2026, 07:30 AM", list.getAdapter().getItem(2));

        // idle() after saving lets queued main-thread work run before the tables are queried.
        entry.findViewById(R.id.save_btn1).performClick();
        idle();
        // The first-day row is excluded by its comment, leaving the saved entry: weight in
        // kilograms, date as epoch milliseconds, and the comment. The profile's current weight
        // follows the new entry.
        List<String> row = rows("SELECT CURRENT_WEIGHT, \"CURRENT_DATE\", COMMENT FROM HISTORY WHERE COMMENT <> ?",
                "First day of the diet/exercise program").get(0);
        assertEquals(78.3, Double.parseDouble(row.get(0)), 0.001);
        assertEquals("Dec 10, 2026, 07:30 AM", new SimpleDateFormat("MMM dd, yyyy, hh:mm a").format(Long.parseLong(row.get(1))));
        assertEquals("after a run", row.get(2));
        assertEquals(78.3, Double.parseDouble(value("SELECT CURRENT_WEIGHT FROM PROFILE")), 0.001);

        // WeightEntry restarts MainActivity with from_weight_entry set, and NEW_TASK | CLEAR_TASK
        // drops the old task. Launching that same intent shows the saved weight.
        Intent restart = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("from_weight_entry", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("78.3 kg", text(startMain(restart), R.id.current_weight_tv));
    }

    @Test
    public void weightEntryWheelsFollowTheWeightUnit() {
        long now = System.currentTimeMillis();
        addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        // In stones, 80 kg ≈ 176.4 lb = 12 × 14 + 8.4, so the three wheels start at 12, 8 and 4.
        setting("WEIGHT_UNIT", 2);
        MainActivity main = startMain();
        main.findViewById(R.id.enter_weight_btn).performClick();
        WeightEntry stones = next(main, WeightEntry.class);
        assertEquals(View.VISIBLE, stones.findViewById(R.id.wheel0).getVisibility());
        assertEquals(12, ((WheelView) stones.findViewById(R.id.wheel0)).getCurrentItem());
        assertEquals(8, ((WheelView) stones.findViewById(R.id.wheel1)).getCurrentItem());
        assertEquals(4, ((WheelView) stones.findViewById(R.id.wheel2)).getCurrentItem());
        // A 40 px drag lowers the stones wheel to 11. The stored kilograms are (11 + 8.4 / 14)
        // stones at 6.35029 kg each.
        drag(stones.findViewById(R.id.wheel0), 20, 40);
        assertEquals("11st 8.4 lb", ((ListView) stones.findViewById(R.id.listView1)).getAdapter().getItem(1));
        stones.findViewById(R.id.save_btn1).performClick();
        idle();
        assertEquals((11 + 8.4 / 14) * 6.35029, Double.parseDouble(value("SELECT CURRENT_WEIGHT FROM PROFILE")), 0.01);

        // The same weight in pounds is 11 × 14 + 8.4 = 162.4 lb, with the whole pounds on wheel1.
        setting("WEIGHT_UNIT", 0);
        MainActivity again = startMain();
        again.findViewById(R.id.enter_weight_btn).performClick();
        WeightEntry pounds = next(again, WeightEntry.class);
        assertEquals(162, ((WheelView) pounds.findViewById(R.id.wheel1)).getCurrentItem());
        assertEquals("162.4 lb", ((ListView) pounds.findViewById(R.id.listView1)).getAdapter().getItem(1));

        // 14 st 0 lb comes back as 14 st 0 lb, not as 13 st 14.0 lb.
        setting("WEIGHT_UNIT", 2);
        MainActivity third = startMain();
        third.findViewById(R.id.enter_weight_btn).performClick();
        WeightEntry fourteen = next(third, WeightEntry.class);
        // Starting from 11 st 8.4 lb, −120 px raises stones to 14, +320 px takes pounds 8 → 0, and
        // +160 px takes tenths 4 → 0.
        drag(fourteen.findViewById(R.id.wheel0), 20, -120);
        drag(fourteen.findViewById(R.id.wheel1), 20, 8 * 40);
        drag(fourteen.findViewById(R.id.wheel2), 20, 4 * 40);
        fourteen.findViewById(R.id.save_btn1).performClick();
        idle();
        MainActivity fresh = startMain(shadowOf(fourteen).getNextStartedActivity());
        assertEquals("14st 0.0lb", text(fresh, R.id.current_weight_tv));
        fresh.findViewById(R.id.enter_weight_btn).performClick();
        WeightEntry reopened = next(fresh, WeightEntry.class);
        assertEquals(14, ((WheelView) reopened.findViewById(R.id.wheel0)).getCurrentItem());
        assertEquals(0, ((WheelView) reopened.findViewById(R.id.wheel1)).getCurrentItem());
        assertEquals(0, ((WheelView) reopened.findViewById(R.id.wheel2)).getCurrentItem());
    }
}
