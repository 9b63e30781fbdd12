/*
 * Tests creating, editing, deleting and switching profiles, and changing units, by driving
 * MainActivity and ManageProfileView under Robolectric. They use the Screens helpers to tap rows,
 * answer dialogs and drag wheels, then check row captions, screen texts and the PROFILE, HISTORY
 * and SETTINGS tables. Each test either starts from an empty database or first seeds profiles with
 * addProfile and addEntry. Screens opened from MainActivity are built with next(), and their
 * result is handed back with returnResult() before the main screen is checked again.
 */
package com.apps.weightlosstracker;

import static com.apps.weightlosstracker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Session.SessionManager;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static WheelView wheel(AlertDialog dialog, int index) {
        ViewGroup root = (ViewGroup) shadowOf(dialog).getView();
        return (WheelView) ((ViewGroup) root.getChildAt(1)).getChildAt(index);
    }

    /**
     * The month is zero-based, as DatePickerDialog.updateDate takes it, so (1990, 4, 20) is 20 May
     * 1990; the helper reads the dialog that tapping the row opened.
     */
    private static void pickDate(ListView list, int row, int year, int month, int day) {
        clickRow(list, row);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void createProfileFromSettingsTab() {
        MainActivity main = startMain();
        tab(main, R.id.tab_settings);
        main.findViewById(R.id.add_btn).performClick();
        ManageProfileView screen = next(main, ManageProfileView.class);
        ListView list = (ListView) screen.findViewById(R.id.profile_listview);

        clickRow(list, 1);
        AlertDialog nameDialog = latestAlert();
        ((EditText) shadowOf(nameDialog).getView()).setText(" Ann ");
        clickPositive(nameDialog);
        pickDate(list, 2, 1990, 4, 20);

        clickRow(list, 3);
        AlertDialog height = latestAlert();
        // A drag of -40 pixels moves the wheel up one 40-pixel row, to the next item.
        drag(wheel(height, 1), 20, -40); // 5 ft 5 in turned to 5 ft 6 in
        clickPositive(height);
        // The inches are shown with two digits.
        assertEquals("5 Feet 06 Inches", caption(list, 3));

        clickRow(list, 4);
        // Row 4 is gender and row 5 body frame; the chosen item indexes come back as "1" and "2"
        // in GENDER and BODY_FRAME below.
        choose(1);
        clickRow(list, 5);
        choose(2);

        clickRow(list, 7);
        AlertDialog start = latestAlert();
        WheelView pounds = wheel(start, 0);
        // A drag of 200 pixels up moves five rows. The index reached is read back rather than
        // predicted, and the stored weight is checked against it.
        drag(pounds, 20, -200);
        int startPounds = pounds.getCurrentItem();
        clickPositive(start);
        pickDate(list, 8, 2026, 0, 1);
        clickRow(list, 9);
        AlertDialog target = latestAlert();
        // A drag downward moves to earlier items, ten rows for 400 pixels.
        drag(wheel(target, 0), 20, 400);
        int targetPounds = wheel(target, 0).getCurrentItem();
        clickPositive(target);
        pickDate(list, 10, 2027, 0, 1);
        clickRow(list, 12);
        // Row 12 is lifestyle, and item 3 is stored as "3" in LIFESTYLE.
        choose(3);

        screen.findViewById(R.id.save_btn).performClick();
        idle();

        List<List<String>> profiles = rows("SELECT _id, NAME, HEIGHT, GENDER, BODY_FRAME, START_WEIGHT, TARGET_WEIGHT, LIFESTYLE, CURRENT_WEIGHT FROM PROFILE");
        assertEquals(1, profiles.size());
        List<String> p = profiles.get(0);
        assertEquals("Ann", p.get(1));
        // 5 ft 6 in is 66 inches, and 66 × 0.0254 gives about 1.676 metres in HEIGHT.
        assertEquals(66 * 0.0254, Double.parseDouble(p.get(2)), 0.001);
        assertEquals("1", p.get(3));
        assertEquals("2", p.get(4));
        // Weights are stored in kilograms, pounds × 0.453592. The extra 0.5 lb is what the second
        // wheel is expected to add when it is left untouched.
        assertEquals((startPounds + 0.5) * 0.453592, Double.parseDouble(p.get(5)), 0.001);
        assertEquals((targetPounds + 0.5) * 0.453592, Double.parseDouble(p.get(6)), 0.001);
        assertEquals("3", p.get(7));
        // A new profile's current weight is the same text as its start weight.
        assertEquals(p.get(5), p.get(8));
        // Save also writes a first HISTORY row with this comment for the new profile's id.
        assertEquals("First day of the diet/exercise program",
                value("SELECT COMMENT FROM HISTORY WHERE PROFILE_ID = ?", p.get(0)));
        assertTrue(screen.isFinishing());

        // Until the result is delivered, MainActivity still shows the state from before the screen
        // was opened.
        returnResult(main, screen);
        assertEquals("Ann", text(main, R.id.profile_name_tv));
        tab(main, R.id.tab_dashboard);
        assertEquals("Ann", text(main, R.id.name_tv));
    }

    /**
     * The edit button opens ManageProfileView for the handled profile, which is the one addProfile
     * last set.
     */
    private static ManageProfileView openEdit(MainActivity main) {
        tab(main, R.id.tab_settings);
        main.findViewById(R.id.edit_btn).performClick();
        return next(main, ManageProfileView.class);
    }

    @Test
    public void editProfileShowsStoredValuesAndSavesChanges() {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Bob", 90, 80, now - 10 * DAY, now + 50 * DAY);
        addEntry(p, 88, now - DAY, "");
        // HEIGHT_UNIT 1 makes heights show in metres, as the "1.75 Meters" caption shows.
        setting("HEIGHT_UNIT", 1);
        MainActivity main = startMain();
        ManageProfileView screen = openEdit(main);
        ListView list = (ListView) screen.findViewById(R.id.profile_listview);
        assertEquals(screen.getString(R.string.edit_profile), text(screen, R.id.textView1));
        assertEquals("1.75 Meters", caption(list, 3));
        assertEquals("Bob", caption(list, 1));
        // 90 kg ÷ 0.453592 ≈ 198.42 lb, shown with one decimal.
        assertEquals("198.4 lb", caption(list, 7));

        clickRow(list, 1);
        AlertDialog nameDialog = latestAlert();
        EditText name = (EditText) shadowOf(nameDialog).getView();
        assertEquals("Bob", name.getText().toString());
        name.setText("Rob");
        clickPositive(nameDialog);

        clickRow(list, 7);
        AlertDialog start = latestAlert();
        // For 198.4 lb the first wheel holds the whole pounds (198) and the second the tenth (4);
        // dragging the first wheel one row up gives the 199.4 lb checked below.
        assertEquals(198, wheel(start, 0).getCurrentItem());
        assertEquals(4, wheel(start, 1).getCurrentItem());
        drag(wheel(start, 0), 20, -40);
        clickPositive(start);

        clickRow(list, 3);
        AlertDialog height = latestAlert();
        drag(wheel(height, 0), 20, -40); // 1.75 m turned to 2.05 m: one metre up, 70 cm down
        drag(wheel(height, 1), 20, 70 * 40);
        clickPositive(height);
        assertEquals("2.05 Meters", caption(list, 3));

        screen.findViewById(R.id.save_btn).performClick();
        idle();
        List<String> row = rows("SELECT NAME, START_WEIGHT, CURRENT_WEIGHT, HEIGHT FROM PROFILE").get(0);
        assertEquals("Rob", row.get(0));
        assertEquals(199.4 * 0.453592, Double.parseDouble(row.get(1)), 0.001);
        // Editing leaves CURRENT_WEIGHT at the 88 kg from the weight entry instead of resetting it
        // to the new start weight.
        assertEquals(88, Double.parseDouble(row.get(2)), 0.001);
        assertEquals(2.05, Double.parseDouble(row.get(3)), 0.001);
        // The first-day HISTORY row follows the edited start weight.
        assertEquals(row.get(1), value("SELECT CURRENT_WEIGHT FROM HISTORY WHERE COMMENT = ?",
                "First day of the diet/exercise program"));
        returnResult(main, screen);
        assertEquals("2.05 Meters", caption((ListView) openEdit(main).findViewById(R.id.profile_listview), 3));

        // In feet, a height turned to 0 ft 0 in opens again at 0 ft 0 in.
        setting("HEIGHT_UNIT", 0);
        ListView feet = (ListView) openEdit(main).findViewById(R.id.profile_listview);
        clickRow(feet, 3);
        // Drags of 10 and 12 rows down push both wheels to their first item, 0 ft and 0 in.
        drag(wheel(latestAlert(), 0), 20, 40 * 10);
        drag(wheel(latestAlert(), 1), 20, 40 * 12);
        clickPositive(latestAlert());
        // On reopening, the dialog shows the stored zero height rather than a default height.
        clickRow(feet, 3);
        assertEquals(0, wheel(latestAlert(), 0).getCurrentItem());
        assertEquals(0, wheel(latestAlert(), 1).getCurrentItem());
    }

    @Test
    public void deleteProfileFromEditScreenRemovesItsHistory() {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Cy", 70, 65, now - 10 * DAY, now + 50 * DAY);
        addEntry(p, 69, now - DAY, "");
        MainActivity main = startMain();
        ManageProfileView screen = openEdit(main);
        ListView list = (ListView) screen.findViewById(R.id.profile_listview);
        // The last row of the edit form is the delete action; its click asks for confirmation in
        // an AlertDialog.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        idle();
        clickPositive(latestAlert());

        assertEquals(0, rows("SELECT * FROM PROFILE").size());
        // Deleting the profile also deletes its HISTORY rows.
        assertEquals(0, rows("SELECT * FROM HISTORY").size());
        assertTrue(screen.isFinishing());
        returnResult(main, screen);
        // With no profile left, the edit button is hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.edit_btn).getVisibility());
    }

    @Test
    public void profilesWheelSwitchesHandledProfile() {
        long now = System.currentTimeMillis();
        addProfile("Dee", 70, 65, now - 10 * DAY, now + 50 * DAY);
        addProfile("Eve", 60, 55, now - 10 * DAY, now + 50 * DAY);
        // The handling id is an index into the loaded profiles (addProfile sets it from
        // findProfileIndex), so 0 selects Dee, the first one added.
        new SessionManager(AppController.getInstance()).setHandlingId(0);
        MainActivity main = startMain();
        assertEquals("Dee", text(main, R.id.name_tv));
        tab(main, R.id.tab_settings);
        assertEquals("Dee", text(main, R.id.profile_name_tv));

        // Dragging the profiles wheel one row up selects index 1, Eve. The choice is stored as the
        // session's handling id and shown on both tabs.
        drag(main.findViewById(R.id.profiles), 20, -40);
        assertEquals("Eve", text(main, R.id.profile_name_tv));
        assertEquals(1, new SessionManager(main).getHandlingId());
        tab(main, R.id.tab_dashboard);
        assertEquals("Eve", text(main, R.id.name_tv));
    }

    @Test
    public void unitsAreStoredRestoredAndUsedForFormatting() {
        long now = System.currentTimeMillis();
        addProfile("Fay", 80, 70, now - 10 * DAY, now + 50 * DAY);
        MainActivity main = startMain();
        // Weight shows in pounds by default: 80 kg ≈ 176.37 lb.
        assertEquals("176.4 lb", text(main, R.id.current_weight_tv));
        tab(main, R.id.tab_settings);
        main.findViewById(R.id.button_kilos).performClick();
        main.findViewById(R.id.button_meters).performClick();
        main.findViewById(R.id.button_joules).performClick();
        idle();
        // Each button stores 1 in its own SETTINGS column right away.
        assertEquals(Arrays.asList("1", "1", "1"),
                rows("SELECT WEIGHT_UNIT, HEIGHT_UNIT, ENERGY_UNIT FROM SETTINGS").get(0));
        tab(main, R.id.tab_dashboard);
        assertEquals("80.0 kg", text(main, R.id.current_weight_tv));
        assertTrue(text(main, R.id.diet_perday_tv).endsWith("KJ/day"));

        // A new MainActivity reads the stored units back, so the kilos button starts checked.
        MainActivity restarted = startMain();
        tab(restarted, R.id.tab_settings);
        assertEquals(R.id.button_kilos, ((RadioGroup) restarted.findViewById(R.id.segment_text1)).getCheckedRadioButtonId());
        restarted.findViewById(R.id.button_stones).performClick();
        restarted.findViewById(R.id.button_calories).performClick();
        idle();
        tab(restarted, R.id.tab_dashboard);
        // 176.37 lb is 12 stone (168 lb) and 8.37 lb, shown as 12st 8.4lb.
        assertEquals("12st 8.4lb", text(restarted, R.id.current_weight_tv));
        assertTrue(text(restarted, R.id.diet_perday_tv).endsWith("Cals/day"));
        restarted.findViewById(R.id.tab_settings).performClick();
        idle();
        restarted.findViewById(R.id.add_btn).performClick();
        ListView list = (ListView) next(restarted, ManageProfileView.class).findViewById(R.id.profile_listview);
        clickRow(list, 7);
        // With stones chosen, the start-weight dialog holds three wheels.
        assertEquals(3, ((ViewGroup) ((ViewGroup) shadowOf(latestAlert()).getView()).getChildAt(1)).getChildCount());
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        clickRow(list, 3);
        AlertDialog height = latestAlert();
        // While heights are in metres, a new profile's height dialog opens on a 1.60 m header.
        assertEquals("1.60 Meters", ((TextView) ((ViewGroup) shadowOf(height).getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void profileFormHeadersOpenNothingAndSaveNeedsEveryRequiredField() {
        MainActivity main = startMain();
        tab(main, R.id.tab_settings);
        main.findViewById(R.id.add_btn).performClick();
        ManageProfileView screen = next(main, ManageProfileView.class);
        ListView list = (ListView) screen.findViewById(R.id.profile_listview);
        // The form has 14 rows; rows 0, 6 and 11 are disabled headers.
        assertEquals(14, list.getAdapter().getCount());

        for (int header : new int[] {0, 6, 11}) {
            assertFalse(list.getAdapter().isEnabled(header));
            Dialog before = ShadowDialog.getLatestDialog();
            clickRow(list, header);
            // Clicking a header opens no dialog, so the latest dialog is the same object as
            // before.
            assertSame(before, ShadowDialog.getLatestDialog());
        }
        clickRow(list, 13);
        // Row 13 is the theme colour, and item 8 is captioned Red.
        choose(8);
        assertEquals("Red", caption(list, 13));

        clickRow(list, 1);
        AlertDialog nameDialog = latestAlert();
        ((EditText) shadowOf(nameDialog).getView()).setText("Gus");
        clickPositive(nameDialog);
        // Only the name is filled in, so Save shows the incomplete-profile toast, stores nothing
        // and keeps the screen open.
        screen.findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals(screen.getString(R.string.incomplete_profile_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM PROFILE").size());
        assertFalse(screen.isFinishing());
    }
}
