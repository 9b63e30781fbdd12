package com.apps.weightlosstracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.GraphView;
import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.DatabaseManager;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Session.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens the way a person does, and reads the database back. */
public final class Screens {

    public static final long DAY = 24L * 60 * 60 * 1000;

    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity startMain() {
        return startMain(new Intent(AppController.getInstance(), MainActivity.class));
    }

    public static MainActivity startMain(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps a tab of the main screen. */
    public static void tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        idle();
    }

    /** Starts, as the system would, the activity the given one asked for last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    public static void returnResult(Activity from, Activity finished) {
        Intent request = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The caption of a profile-screen row. */
    public static String caption(ListView list, int row) {
        return text(list.getAdapter().getView(row, null, list), R.id.list_complex_caption);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags a view vertically by dy pixels: negative dy drags up. */
    public static void drag(View view, float x, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 200;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** A private field of one of the app's objects, such as the graph's series. */
    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    public static GraphView graph(MainActivity main) {
        return (GraphView) main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    public static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps an item of the latest list dialog. */
    public static void choose(int item) {
        shadowOf(latestAlert()).clickOnItem(item);
        idle();
    }

    public static void clickPositive(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Adds a profile through UpdateDatabase, as the profile screen's Save does, and makes it the handled one. */
    public static Profile addProfile(String name, float startKg, float targetKg, long startDate, long targetDate) {
        AppController.getInstance().loadDatabase();
        Profile p = new Profile();
        p.setName(name);
        p.setDate_of_birth(startDate - 30 * 365 * DAY);
        p.setHeight(1.75f);
        p.setGender(0);
        p.setBody_frame(1);
        p.setStart_weight(startKg);
        p.setStart_date(startDate);
        p.setTarget_weight(targetKg);
        p.setTarget_date(targetDate);
        p.setLifestyle(1);
        p.setTheme_color(2);
        new UpdateDatabase().insertProfile(p);
        AppController.getInstance().loadDatabase();
        SessionManager session = new SessionManager(AppController.getInstance());
        session.setHandlingId(session.findProfileIndex(p.getId()));
        session.setHasProfile();
        return p;
    }

    /** Adds a weight entry and sets the current weight through UpdateDatabase, as WeightEntry's Save does. */
    public static void addEntry(Profile p, float kg, long timestamp, String comment) {
        History h = new History();
        h.setProfile_id(p.getId());
        h.setCurrent_weight(kg);
        h.setCurrent_date(timestamp + "");
        h.setDate_time(timestamp + "");
        h.setComments(comment);
        new UpdateDatabase().insertHistory(h);
        p.setCurrent_weight(kg);
        new UpdateDatabase().updateProfile(p);
        AppController.getInstance().loadDatabase();
    }

    /** Sets a unit or the graph range in SETTINGS, as the Settings and Graph tabs do. */
    public static void setting(String column, int value) {
        new UpdateDatabase().updateSettings(column, value);
        AppController.getInstance().loadDatabase();
    }

    /** Every row of a query, each column as text. */
    public static List<List<String>> rows(String sql, String... args) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery(sql, args);
        List<List<String>> rows = new ArrayList<List<String>>();
        while (c.moveToNext()) {
            List<String> row = new ArrayList<String>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.add(c.getString(i));
            }
            rows.add(row);
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
        return rows;
    }

    public static String value(String sql, String... args) {
        return rows(sql, args).get(0).get(0);
    }
}
