/*
 * Drives the advanced settings screen, the PIN lock and the backup format end to end, using
 * helpers statically imported from Screens. Tests start activities, hand each started activity's
 * result back to the one that launched it, and query SQLite directly. Each test seeds data with
 * addProfile, addEntry or setting, acts through the UI or ExportImportClass, then checks toasts,
 * captions or tables. everything() dumps settings, profiles and history in a fixed order, so a
 * whole database state compares with one equals.
 */
package com.apps.weightlosstracker;

import static com.apps.weightlosstracker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.apps.weightlosstracker.ActivityAndFragment.FilePickerActivity;
import com.apps.weightlosstracker.ActivityAndFragment.LockScreen;
import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Others.ExportImportClass;
import com.apps.weightlosstracker.Session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric runs the activities on the JVM; the main looper is advanced by hand through idle()
 * and idleFor.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedTest {

    /**
     * Same text as HistoryView's first-day comment; the import and email tests check that entry by
     * it.
     */
    private static final String FIRST = "First day of the diet/exercise program";

    /**
     * Goes through the settings tab and its advance button, then returns the ManageProfileView
     * that started.
     */
    private static ManageProfileView openAdvanced(MainActivity main) {
        tab(main, R.id.tab_settings);
        main.findViewById(R.id.advance_btn).performClick();
        return next(main, ManageProfileView.class);
    }

    /**
     * By what they trigger, the rows the tests click are: 1 PIN on/off, 2 change PIN, 4 export, 5
     * import, 6 email, 7 reset.
     */
    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.profile_listview);
    }

    private static void enterPin(LockScreen lock, String pin) {
        ((EditText) lock.findViewById(R.id.pin_et)).setText(pin);
        lock.findViewById(R.id.pin_ok_btn).performClick();
        // Runs pending main-thread work so the toast or finish is visible to the asserts.
        idle();
    }

    /**
     * The same folder FilePickerActivity opens first.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "WeightLossTracker");
    }

    /** Waits for the export thread's file, then lets the progress dialog close. */
    private static File exported() throws Exception {
        for (int i = 0; i < 100; i++) {
            File[] files = folder().listFiles();
            // Requires exactly one file with length above 0, so a file just created but still
            // empty is not taken, and the folder must hold nothing else.
            if (files != null && files.length == 1 && files[0].length() > 0) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return files[0];
            }
            Thread.sleep(50);
        }
        // About 100 tries of 50 ms, roughly five seconds, before giving up.
        throw new AssertionError("no backup written");
    }

    private static File write(File file, String text) throws Exception {
        // mkdirs lets nested paths such as old/backup.bak be written; an existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    private static List<List<String>> everything() {
        // Settings first, then profiles, then history joined to the profile name in insert order.
        // No _ID columns are selected, so only values and links must match, not row ids.
        List<List<String>> all = rows("SELECT PIN, TREND_LINE, LOW_WEIGHT, INDICATOR_BARS, WEIGHT_UNIT, HEIGHT_UNIT, ENERGY_UNIT, GRAPH_UNIT_ID FROM SETTINGS");
        all.addAll(rows("SELECT NAME, DATE_OF_BIRTH, HEIGHT, GENDER, BODY_FRAME, START_WEIGHT, START_DATE, TARGET_WEIGHT, TARGET_DATE, LIFESTYLE, THEME_COLOR, CURRENT_WEIGHT FROM PROFILE"));
        // CURRENT_DATE is an SQLite keyword, so the column name is quoted.
        all.addAll(rows("SELECT P.NAME, H.CURRENT_WEIGHT, H.\"CURRENT_DATE\", H.COMMENT, H.STATUS, H.DATE_TIME FROM HISTORY H JOIN PROFILE P ON P._ID = H.PROFILE_ID ORDER BY H._ID"));
        return all;
    }

    @Test
    public void pinAtStartUnlocksOnlyWithTheRightPin() {
        // Set before the launch so MainActivity asks for the PIN.
        new SessionManager(AppController.getInstance()).setPasscode(1234);
        MainActivity main = startMain();
        // No dashboard view exists while the lock screen is up.
        assertNull(main.findViewById(R.id.name_tv));
        LockScreen lock = next(main, LockScreen.class);
        assertEquals(lock.getString(R.string.enter_pin), text(lock, R.id.lock_title));
        // A wrong PIN gives the toast and leaves the lock screen open.
        enterPin(lock, "1111");
        assertEquals(lock.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        enterPin(lock, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // An OK result leads to the dashboard, which shows the new-setup caption since no profile
        // exists.
        returnResult(main, lock);
        assertEquals(main.getString(R.string.new_setup), text(main, R.id.name_tv));

        MainActivity leaving = startMain();
        LockScreen back = next(leaving, LockScreen.class);
        // Back without a PIN sets no OK result, so MainActivity finishes.
        back.onBackPressed();
        returnResult(leaving, back);
        assertTrue(leaving.isFinishing());

        // from_weight_entry skips the lock even though a passcode is set.
        MainActivity fromEntry = startMain(new Intent(AppController.getInstance(), MainActivity.class)
                .putExtra("from_weight_entry", true));
        assertNull(shadowOf(fromEntry).peekNextStartedActivity());
        assertEquals(main.getString(R.string.new_setup), text(fromEntry, R.id.name_tv));
    }

    @Test
    public void pinLockRowSetsChangesAndClearsThePin() {
        MainActivity main = startMain();
        ManageProfileView screen = openAdvanced(main);
        ListView list = list(screen);
        // Row 1 reads Off while the passcode is -1; row 2 is then refused with a toast.
        assertEquals("Off", caption(list, 1));
        clickRow(list, 2);
        assertEquals(screen.getString(R.string.invalid_message), ShadowToast.getTextOfLatestToast());

        clickRow(list, 1);
        // Choosing On opens the lock screen in new-PIN mode.
        choose(1);
        LockScreen lock = next(screen, LockScreen.class);
        assertEquals(lock.getString(R.string.new_pin), text(lock, R.id.lock_title));
        enterPin(lock, "4321");
        returnResult(screen, lock);
        assertEquals("On", caption(list, 1));
        assertEquals(4321, new SessionManager(screen).getPasscode());

        // Once a PIN is on, row 2 opens the lock screen and the new PIN is saved as soon as it is
        // entered.
        clickRow(list, 2);
        LockScreen change = next(screen, LockScreen.class);
        enterPin(change, "5555");
        assertEquals(5555, new SessionManager(screen).getPasscode());

        clickRow(list, 1);
        // Choosing Off puts the passcode back to -1.
        choose(0);
        assertEquals("Off", caption(list, 1));
        assertEquals(-1, new SessionManager(screen).getPasscode());
    }

    @Test
    public void exportWritesTheFourLineBackupOnlyWithAProfile() throws Exception {
        ManageProfileView empty = openAdvanced(startMain());
        clickRow(list(empty), 4);
        // Without a profile, export only toasts and creates no folder.
        assertEquals("You have to create at least one profile.", ShadowToast.getTextOfLatestToast());
        assertFalse(folder().exists());

        long now = System.currentTimeMillis();
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(p, 78, now - 20 * DAY, "week 3");
        ManageProfileView screen = openAdvanced(startMain());
        clickRow(list(screen), 4);
        File backup = exported();
        // The name is six dash-separated digit groups followed by .bak.
        assertTrue(backup.getName().matches("\\d\\d-\\d\\d-\\d{4}-\\d\\d-\\d\\d-\\d\\d\\.bak"));
        List<String> lines = Files.readAllLines(backup.toPath(), StandardCharsets.UTF_8);
        // Marker line, settings line, one line of profiles, one line of history.
        assertEquals(4, lines.size());
        assertEquals("WeightLossTracker", lines.get(0));
        assertEquals("0,1,0,1,0,0,0,0", lines.get(1));
        // Each profile starts with #%# and lists its fields in PROFILE column order.
        assertEquals("#%#Ann," + p.getDate_of_birth() + ",1.75,0,1,80.0," + p.getStart_date() + ",70.0,"
                + p.getTarget_date() + ",1,2,78.0", lines.get(2));
        // All entries share one line, each starting with #%#: the first-day entry at the start
        // weight comes first and the added one last.
        assertTrue(lines.get(3).startsWith("#%#" + p.getId() + ",80.0,"));
        assertTrue(lines.get(3).endsWith(",#%#" + p.getId() + ",78.0," + (now - 20 * DAY) + ",week 3,0," + (now - 20 * DAY)));

        // A file where the folder should be: no backup can be written, and a toast says so.
        String failed = "THE BACKUP FILE COULD NOT BE WRITTEN.";
        // The backup goes first so the folder is empty, since File.delete does not remove a
        // non-empty directory.
        backup.delete();
        folder().delete();
        // An empty file takes the folder's name, so the folder cannot be created.
        write(folder(), "");
        clickRow(list(screen), 4);
        // Export reports from another thread, so the toast is polled for up to about five seconds.
        for (int i = 0; i < 100 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importPicksAFileInASubfolderAndReplacesTheData() throws Exception {
        long now = System.currentTimeMillis();
        addProfile("Old", 70, 60, now - 10 * DAY, now + 10 * DAY);
        long start = now - 30 * DAY;
        // The backup sits in a subfolder, with settings unlike the defaults, one profile and two
        // history entries for profile 1.
        write(new File(folder(), "old/backup.bak"), "WeightLossTracker\n0,1,0,1,1,1,1,2\n"
                + "#%#Zed," + (start - 9000 * DAY) + ",1.8,0,1,90.0," + start + ",80.0," + (now + 30 * DAY) + ",2,3,85.0\n"
                + "#%#1,90.0," + start + "," + FIRST + ",0," + start + ",#%#1,85.0," + now + ",mid,0," + now + "\n");
        MainActivity main = startMain();
        ManageProfileView screen = openAdvanced(main);
        clickRow(list(screen), 5);
        FilePickerActivity picker = next(screen, FilePickerActivity.class);
        // The start folder's only entry is the subfolder, shown with its trailing slash.
        assertEquals("old/", picker.getListAdapter().getItem(0));
        clickRow(picker.getListView(), 0);
        assertEquals("backup.bak", picker.getListAdapter().getItem(0));
        clickRow(picker.getListView(), 0);
        assertEquals(new File(folder(), "old/backup.bak").getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("file_path"));
        returnResult(screen, picker);

        // A successful import finishes the screen.
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("0", "1", "0", "1", "1", "1", "1", "2"), everything().get(0));
        // The existing profile Old is gone; the file's data replaces it rather than being added.
        assertEquals("Zed", value("SELECT NAME FROM PROFILE"));
        assertEquals(2, rows("SELECT * FROM HISTORY").size());
        MainActivity restarted = startMain();
        assertEquals("Zed", text(restarted, R.id.name_tv));
        // The dashboard shows the file's current weight in kilograms, matching the imported weight
        // unit 1.
        assertEquals("85.0 kg", text(restarted, R.id.current_weight_tv));
    }

    @Test
    public void importRefusesBadFilesAndKeepsTheData() throws Exception {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(p, 78, now - 20 * DAY, "week 3");
        MainActivity main = startMain();
        List<List<String>> before = everything();
        String settings = "0,1,0,1,1,1,1,2\n";
        String profile = "#%#Zed,1,1.8,0,1,90.0,2,80.0,3,2,3,85.0\n";
        // Each bad file pairs with its expected toast: wrong marker, short settings line, short
        // profile line, non-numeric weight, bad history entry.
        String[][] files = {
                {"WeightLoss\n" + settings + profile, "PLEASE SELECT VALID FILE."},
                {"WeightLossTracker\n0,1,0\n" + profile, "PLEASE SELECT CSV/TXT EXTENSION OR VALID FILE."},
                {"WeightLossTracker\n" + settings + "#%#Zed,1,1.8,0,1\n", "PLEASE SELECT CSV/TXT EXTENSION OR VALID FILE."},
                {"WeightLossTracker\n" + settings + profile.replace("90.0", "ninety"), "PLEASE SELECT CSV/TXT EXTENSION OR VALID FILE."},
                {"WeightLossTracker\n" + settings + profile + "#%#1,abc,1,x,0,1\n", "PLEASE SELECT CSV/TXT EXTENSION OR VALID FILE."}};
        for (String[] f : files) {
            File bad = write(new File(folder(), "bad.bak"), f[0]);
            new ExportImportClass(main).importOperation(bad.getPath());
            assertEquals(f[1], ShadowToast.getTextOfLatestToast());
            // Every refused file leaves the whole database as it was.
            assertEquals(before, everything());
        }
    }

    @Test
    public void exportThenImportRestoresSettingsProfilesAndHistory() throws Exception {
        long now = System.currentTimeMillis();
        // Ana is deleted later, leaving a gap in the profile ids. Commas and percent text in names
        // and comments must survive the round trip.
        Profile deleted = addProfile("Ana", 50, 45, now - 50 * DAY, now + 60 * DAY);
        Profile p = addProfile("Ann, 100%", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(p, 78, now - 20 * DAY, "5k run, legs sore");
        Profile bo = addProfile("Bo", 60, 65, now - 5 * DAY, now + 90 * DAY);
        addEntry(bo, 61, now - DAY, "rested %2C");
        new UpdateDatabase().deleteProfile(deleted.getId());
        new SessionManager(AppController.getInstance()).setHandlingId(0);
        // Non-default settings make their restore visible in everything().
        setting("WEIGHT_UNIT", 2);
        setting("GRAPH_UNIT_ID", 1);
        MainActivity main = startMain();
        List<List<String>> before = everything();
        new ExportImportClass(main).exportOperation();
        File backup = exported();

        // Resetting first proves the import, not leftover rows, restores everything.
        new ExportImportClass(main).resetAll();
        assertEquals(0, rows("SELECT * FROM PROFILE").size());
        new ExportImportClass(main).importOperation(backup.getPath());
        assertEquals(before, everything());
        // The import also sets the session's has-profile flag.
        assertTrue(new SessionManager(main).getHasProfile());
    }

    @Test
    public void exportViaEmailSendsHandledProfileAndHistory() {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(p, 78, now - 20 * DAY, "week 3");
        addProfile("Bo", 60, 65, now - 5 * DAY, now + 90 * DAY);
        new SessionManager(AppController.getInstance()).setHandlingId(0);
        ManageProfileView screen = openAdvanced(startMain());
        clickRow(list(screen), 6);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Exporting data for Ann from [Weight Loss Tracker]", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // 80 kg shows as 176.4 lb, 70 as 154.3 and 78 as 172.0.
        assertTrue(body.startsWith("Start Weight: 176.4 lb; Start Date: "));
        assertTrue(body.contains("Target Weight: 154.3 lb; Target Date: "));
        assertTrue(body.contains("172.0 lb; "));
        assertTrue(body.contains("; week 3\n"));
        assertTrue(body.contains("; " + FIRST + "\n"));
        // Bo's 60 kg, 132.3 lb, is absent: only the handled profile is sent.
        assertFalse(body.contains("132.3 lb"));
        // The screen finishes after starting the chooser.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetAfterConfirmEmptiesEverything() {
        long now = System.currentTimeMillis();
        Profile p = addProfile("Ann", 80, 70, now - 40 * DAY, now + 60 * DAY);
        addEntry(p, 78, now - 20 * DAY, "week 3");
        setting("WEIGHT_UNIT", 1);
        new SessionManager(AppController.getInstance()).setPasscode(99);
        // The passcode is set, but from_weight_entry skips the lock so the reset can be reached.
        MainActivity main = startMain(new Intent(AppController.getInstance(), MainActivity.class)
                .putExtra("from_weight_entry", true));
        ManageProfileView screen = openAdvanced(main);
        clickRow(list(screen), 7);
        // Reset asks first through an alert titled reset_msg.
        assertEquals(screen.getString(R.string.reset_msg), shadowOf(latestAlert()).getTitle().toString());
        clickPositive(latestAlert());

        assertTrue(screen.isFinishing());
        assertEquals(0, rows("SELECT * FROM PROFILE").size());
        assertEquals(0, rows("SELECT * FROM HISTORY").size());
        // Only a default settings row remains.
        assertEquals(Arrays.asList(Arrays.asList("0", "1", "0", "1", "0", "0", "0", "0")), everything());
        SessionManager session = new SessionManager(screen);
        assertFalse(session.getHasProfile());
        // Reset also clears the passcode and the has-profile flag.
        assertEquals(-1, session.getPasscode());
    }
}
