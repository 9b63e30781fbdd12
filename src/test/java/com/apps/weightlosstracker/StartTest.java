package com.apps.weightlosstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.Database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartShowsDashboardWithoutProfileAndNewSetupDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.rawQuery("SELECT PIN, TREND_LINE, WEIGHT_UNIT, GRAPH_UNIT_ID FROM SETTINGS", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        assertEquals(1, c.getInt(1));
        c.close();
        DatabaseManager.getInstance().closeDatabase();

        assertEquals(activity.getString(R.string.new_setup), ((TextView) activity.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(activity.getString(R.string.no_user), ((TextView) activity.findViewById(R.id.current_status_tv)).getText().toString());
        assertEquals(activity.getString(R.string.setup_new), ((TextView) activity.findViewById(R.id.overall_bmi_tv)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.enter_weight_btn).getVisibility());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.to_start), shadowOf(dialog).getMessage().toString());
    }
}
