/*
 * Records one weight reading: either a new one, or an edit of an existing history row passed in
 * the "history_bdl" extra. On creation it loads the starting weight, time and notes. It turns the
 * kilogram weight into positions on up to three number wheels according to the unit setting, and
 * shows weight, date and notes as rows of a list. Wheel scrolls and the date and notes dialogs
 * rewrite the shared items array and the wheel digit strings, then refresh the list. Saving
 * rebuilds a kilogram value from those digit strings, writes a History row through UpdateDatabase,
 * may update the profile's current weight, reloads the app-wide data and leaves the screen.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.apps.weightlosstracker.Adapter.SeparatedListAdapter;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Equations.Converter;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Handles its own Save and Cancel clicks and the list row clicks; the wheel listeners are
 * anonymous classes set up in setUpWheel.
 */
public class WeightEntry extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listview;

    /**
     * Wraps the items list in a single section with an empty header; every refresh in this screen
     * goes through it.
     */
    private SeparatedListAdapter adapter;

    private Button save_btn, cancel_btn;

    /**
     * formatedString is the weight text shown in items[0]; wheel_text is the String.format pattern
     * chosen by unit, with three %d in stone mode and two otherwise.
     */
    private String formatedString, wheel_text;

    /**
     * Row texts for weight, date and notes; setListData overwrites these placeholders, and later
     * edits write into the same slots.
     */
    private String[] items = {"one", "two", "three"};

    /**
     * Wheel digits as strings: index 0 is whole stones (set only in stone mode), 1 is whole pounds
     * or kilograms, 2 is tenths. Save joins index 1 and 2 as "whole.tenths" and parses that.
     */
    private String[] whl_text_1 = new String[3];

    /**
     * Extras of an edited history entry; null means a new entry, which decides both the starting
     * values and the save path.
     */
    private Bundle bdl;

    private SessionManager session;

    /**
     * Weight in kilograms: the wheels convert from it and the save converts back to it.
     */
    private float current_weight;

    /**
     * Reading time in epoch milliseconds; the date dialog can change it.
     */
    private long timestamp;

    private String comments;

    /**
     * Set when the unit setting is 2; the second and third wheel listeners use it to pick the
     * three-argument format.
     */
    boolean stone_mode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init looks up the wheels, list and buttons
        // by id.
        setContentView(R.layout.weight_entry);

        init();

    }

    // Init
    private void init() {

        // The extra is present when an existing history entry is opened for editing.
        if (getIntent().hasExtra("history_bdl")) {

            bdl = getIntent().getExtras().getBundle("history_bdl");

        } else {

            bdl = null;

        }

        // The session is created before setUpList because the new-entry path reads the handled
        // profile id from it.
        session = new SessionManager(getApplicationContext());

        setUpList();

        // Init Buttons
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        save_btn = (Button) findViewById(R.id.save_btn1);
        cancel_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);

    }

    // Modify List and set Objects
    private void setUpList() {

        // Order matters: the wheels need current_weight from setUpInitalValue, and setListData
        // copies the formatedString that setUpWheel builds, so swapping these would show stale or
        // null row text.
        setUpInitalValue();
        setUpWheel();
        setListData();

        adapter = new SeparatedListAdapter(this);

        // The ArrayAdapter built from an array sees later writes to items, so changing an element
        // and calling notifyDataSetChanged updates the row.
        adapter.addSection("", new ArrayAdapter<>(this, R.layout.weight_items, items));
        listview = (ListView) findViewById(R.id.listView1);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(this);

    }

    // Initial Value
    private void setUpInitalValue() {

        if (bdl != null) {

            current_weight = bdl.getFloat("history_current_weight");
            // The timestamp arrives as a string; a non-numeric value makes Long.parseLong throw
            // NumberFormatException while the screen is being created.
            timestamp = Long.parseLong(bdl.getString("history_timestamp"));
            comments = bdl.getString("history_comment");

        } else {

            // A new entry starts from the handled profile's stored current weight, the time now
            // and empty notes.
            current_weight = AppController.getInstance().getProfile().get(session.getHandlingId())
                    .getCurrent_weight();
            timestamp = new Date().getTime();
            comments = "";

        }

    }

    // Set List Data
    private void setListData() {

        // Without a profile map the placeholder texts stay in items.
        if (AppController.getInstance().getProfile() != null) {

            items[0] = formatedString;
            items[1] = formatDate(timestamp);
            items[2] = comments;

        }
    }

    // Format Date
    private String formatDate(long time) {

        // Uses a 12-hour clock with an AM/PM marker, formatted in the default locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");

        return sdf.format(time);

    }

    // Set up Wheel
    private void setUpWheel() {

        int x, y, z;
        WheelView whl_1, whl_2, whl_3;
        whl_1 = (WheelView) findViewById(R.id.wheel0);
        whl_2 = (WheelView) findViewById(R.id.wheel1);
        whl_3 = (WheelView) findViewById(R.id.wheel2);
        // Unit 2 is stone mode, the only mode that makes the first wheel visible.
        if (AppController.getInstance().getSettings().getWeight_unit() == 2) {
            whl_1.setVisibility(View.VISIBLE);
            stone_mode = true;

            // Wheel ranges are 0–65 stones, 0–13 pounds and 0–9 tenths. Each entry's index equals
            // its value, so setCurrentItem can take the number directly.
            String[] val_1 = new String[66];
            String[] val_2 = new String[14];
            String[] val_3 = new String[10];

            for (int i = 0; i < 66; i++) {

                val_1[i] = "" + i;

            }

            for (int i = 0; i < 14; i++) {

                val_2[i] = "" + i;

            }

            for (int i = 0; i < 10; i++) {

                val_3[i] = "" + i;

            }
            whl_1.setViewAdapter(new ArrayWheelAdapter<>(this, val_1));
            whl_2.setViewAdapter(new ArrayWheelAdapter<>(this, val_2));
            whl_3.setViewAdapter(new ArrayWheelAdapter<>(this, val_3));

            // Kilograms are converted to pounds and rounded half-up to one decimal before
            // splitting, so the tenths digit matches the shown value.
            float pounds = new BigDecimal(new Converter().kilosToPounds(current_weight)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            // Stone mode splits the pound weight, rounded to one decimal, into whole stones, whole
            // pounds and one tenths digit. Example: 157.5 lb gives x = 157.5 / 14 = 11, and the
            // remainder 3.5 gives y = 3.
            x = (int) (pounds / 14);
            y = (int) Float.parseFloat(new BigDecimal(pounds % 14).setScale(1
                    , BigDecimal.ROUND_HALF_UP).toString());
            // z is the tenths digit of the rounded remainder. For 157.5 lb the remainder 3.5 times
            // 10 is 35, and 35 % 10 gives 5, so the row reads "11st 3.5 lb".
            z = (int) ((Float.parseFloat(new BigDecimal(pounds % 14).setScale(1, BigDecimal.ROUND_HALF_UP).toString()) * 10) % 10);

            whl_text_1[0] = "" + x;
            whl_text_1[1] = "" + y;
            whl_text_1[2] = "" + z;

            // Set Text of Wheel
            wheel_text = "%dst %d.%d lb";

            // Set Default
            whl_1.setCurrentItem(x);
            whl_2.setCurrentItem(y);
            whl_3.setCurrentItem(z);

            formatedString = String.format(wheel_text, x, y, z);

        } else {

            // The whole-number wheel for pounds or kilograms goes up to 999, and the tenths wheel
            // runs 0–9; as in stone mode, an entry's index is its value.
            String[] val_2 = new String[1000];
            String[] val_3 = new String[10];

            for (int i = 1; i < 1000; i++) {

                val_2[i] = "" + i;

            }

            for (int i = 0; i < 10; i++) {

                val_3[i] = "" + i;
            }

            // Unit 0 shows pounds: kilograms are converted, rounded half-up to one decimal, then
            // split into the whole part y and the tenths digit z.
            if (AppController.getInstance().getSettings().getWeight_unit() == 0) {

                y = (int) Float.parseFloat(new BigDecimal(new Converter().kilosToPounds(current_weight)).setScale(1
                        , BigDecimal.ROUND_HALF_UP).toString());
                z = (int) ((Float.parseFloat(new BigDecimal(new Converter().kilosToPounds(current_weight)).setScale(1
                        , BigDecimal.ROUND_HALF_UP).toString()) * 10) % 10);

                whl_text_1[1] = "" + y;
                whl_text_1[2] = "" + z;

                // Set Text of Wheel
                wheel_text = "%d.%d lb";

                whl_2.setViewAdapter(new ArrayWheelAdapter<>(this, val_2));
                whl_3.setViewAdapter(new ArrayWheelAdapter<>(this, val_3));

                // Set Default
                whl_2.setCurrentItem(y);
                whl_3.setCurrentItem(z);


            } else if (AppController.getInstance().getSettings().getWeight_unit() == 1) {

                // Unit 1 shows kilograms unchanged. Example: 72.46 rounds to 72.5, so y = 72 and z
                // = (int)(725 % 10) = 5, and the row reads "72.5 kg".
                y = (int) Float.parseFloat(new BigDecimal(current_weight).setScale(1
                        , BigDecimal.ROUND_HALF_UP).toString());
                z = (int) ((Float.parseFloat(new BigDecimal(current_weight).setScale(1
                        , BigDecimal.ROUND_HALF_UP).toString()) * 10) % 10);

                whl_text_1[1] = "" + y;
                whl_text_1[2] = "" + z;

                // Set Text of Wheel
                wheel_text = "%d.%d kg";

                whl_2.setViewAdapter(new ArrayWheelAdapter<>(this, val_2));
                whl_3.setViewAdapter(new ArrayWheelAdapter<>(this, val_3));

                // Set Default
                whl_2.setCurrentItem(y);
                whl_3.setCurrentItem(z);

            }

            // Built from the stored digit strings rather than from y and z, so both non-stone
            // branches share this line.
            formatedString = String.format(wheel_text, Integer.parseInt(whl_text_1[1]),
                    Integer.parseInt(whl_text_1[2]));

        }

        // Each wheel listener acts only when scrolling finishes. It stores its new digit, rebuilds
        // the weight text from all stored digits and refreshes items[0]. This first wheel always
        // passes three values, matching the stone pattern it is visible for.
        whl_1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                whl_text_1[0] = String.valueOf(wheel.getCurrentItem());
                formatedString = String.format(wheel_text, wheel.getCurrentItem(), Integer.parseInt(whl_text_1[1]),
                        Integer.parseInt(whl_text_1[2]));

                items[0] = formatedString;
                adapter.notifyDataSetChanged();

            }
        });

        // The second wheel holds whole pounds or kilograms; stone_mode decides whether the stored
        // stone digit goes first.
        whl_2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                whl_text_1[1] = String.valueOf(wheel.getCurrentItem());
                if (stone_mode) {

                    formatedString = String.format(wheel_text, Integer.parseInt(whl_text_1[0]), wheel.getCurrentItem(),
                            Integer.parseInt(whl_text_1[2]));

                } else {

                    formatedString = String.format(wheel_text, wheel.getCurrentItem(),
                            Integer.parseInt(whl_text_1[2]));

                }

                items[0] = formatedString;
                adapter.notifyDataSetChanged();

            }
        });

        // The third wheel is the tenths digit, placed last in either pattern.
        whl_3.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                whl_text_1[2] = String.valueOf(wheel.getCurrentItem());
                if (stone_mode) {

                    formatedString = String.format(wheel_text, Integer.parseInt(whl_text_1[0]),
                            Integer.parseInt(whl_text_1[1]), wheel.getCurrentItem());

                } else {

                    formatedString = String.format(wheel_text, Integer.parseInt(whl_text_1[1]),
                            wheel.getCurrentItem());
                }
                items[0] = formatedString;
                adapter.notifyDataSetChanged();
            }
        });

    }

    // Save and Cancel Button Click
    @Override
    public void onClick(View v) {

        // Cancel leaves without saving; Save converts the wheel digits back to kilograms and
        // stores them.
        switch (v.getId()) {

            case R.id.cancel_btn:

                finish();

                break;

            case R.id.save_btn1:

                float weight_value;

                // Unit 0 example: the digits "165" and "4" parse as 165.4 lb, which is then
                // converted to kilograms.
                if (AppController.getInstance().getSettings().getWeight_unit() == 0) {

                    weight_value = new Converter().PoundsToKilos(Float.parseFloat(whl_text_1[1] + "." + whl_text_1[2]));

                } else if (AppController.getInstance().getSettings().getWeight_unit() == 2) {

                    // Stone mode adds the whole stones to the pound part converted to stones, then
                    // converts the total in stones to kilograms.
                    weight_value = new Converter().StonesToKilos(Float.parseFloat(whl_text_1[0]) + new Converter().
                            PoundsToStones(Float.parseFloat(whl_text_1[1] + "." + whl_text_1[2])));

                } else {

                    // Kilogram mode stores the parsed value as it is; for example, "72" and "5"
                    // give 72.5.
                    weight_value = Float.parseFloat(whl_text_1[1] + "." + whl_text_1[2]);

                }

                History history = new History();
                history.setProfile_id(AppController.getInstance().getProfile().get(session.getHandlingId()).getId());
                // Both date fields get the same millisecond timestamp as a decimal string.
                history.setCurrent_date(timestamp + "");
                history.setDate_time(timestamp + "");
                history.setCurrent_weight(weight_value);
                history.setStatus(0);
                history.setComments(comments);

                // If Click from History
                if (bdl != null) {

                    // Editing keeps the existing row id, so updateHistory changes that row instead
                    // of adding one.
                    history.setId(bdl.getInt("history_id"));
                    new UpdateDatabase().updateHistory(history);

                    // An edited entry also changes the profile's current weight only when its
                    // history_position extra is 0.
                    if (bdl.getInt("history_position") == 0) {

                        updateCurrentWeight(history);

                    }

                    // The app-wide data is reloaded so other screens see the edit, and the caller
                    // then gets RESULT_OK.
                    AppController.getInstance().loadDatabase();

                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();

                    // New entry
                } else {

                    // A result above -1 counts as a stored row, and only then is the profile
                    // weight updated; the screen still closes or navigates either way.
                    if (new UpdateDatabase().insertHistory(history) > -1) {

                        updateCurrentWeight(history);

                    }

                    // When opened with "history_type_add", the screen returns RESULT_OK to its
                    // caller. Otherwise it starts MainActivity in a cleared task, so this screen
                    // does not stay on the back stack, with an extra telling MainActivity where it
                    // came from.
                    if (getIntent().hasExtra("history_type_add")) {

                        Intent returnIntent = new Intent();
                        setResult(RESULT_OK, returnIntent);
                        finish();

                        // Direct Request
                    } else {

                        Intent i = new Intent(this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("from_weight_entry", true);
                        startActivity(i);

                    }

                }
                break;

        }

    }

    // Update Current Weight
    public void updateCurrentWeight(History history) {

        // Writes the saved weight into the handled profile and persists it, then reloads
        // AppController data so the cached profiles match the database.
        Profile profile = AppController.getInstance().getProfile().get(session.getHandlingId());
        profile.setCurrent_weight(history.getCurrent_weight());
        new UpdateDatabase().updateProfile(profile);
        AppController.getInstance().loadDatabase();

    }

    // List Item Click
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Position 2 opens the date dialog and writes items[1]; position 3 opens the notes dialog
        // and writes items[2]. Any other position does nothing.
        switch (position) {

            case 2:

                Calendar cal = Calendar.getInstance();
                // The pickers open at the entry's current timestamp.
                cal.setTimeInMillis(timestamp);
                DatePicker datePicker;
                TimePicker timePicker;
                final Dialog date_time = new Dialog(this, R.style.AppTheme);
                date_time.setContentView(R.layout.date_time_layout);
                datePicker = (DatePicker) date_time.findViewById(R.id.datePicker1);
                timePicker = (TimePicker) date_time.findViewById(R.id.timePicker1);

                datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                // setHour and getHour exist from API 23 (M); older devices use the setCurrentHour
                // family. Both branches show a 12-hour picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
                    timePicker.setMinute(cal.get(Calendar.MINUTE));
                    timePicker.setIs24HourView(false);

                } else {

                    timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                    timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
                    timePicker.setIs24HourView(false);

                }

                Button cancel = (Button) date_time.findViewById(R.id.Button01);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        date_time.cancel();

                    }
                });

                Button set = (Button) date_time.findViewById(R.id.Button02);
                set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A fresh Calendar keeps the seconds and milliseconds of the moment Set is
                        // pressed; only the date, hour and minute come from the pickers.
                        Calendar cal = Calendar.getInstance();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            cal.set(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());

                        } else {

                            cal.set(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());

                        }

                        // The new time updates both the value that will be saved and the date row.
                        timestamp = cal.getTimeInMillis();
                        items[1] = formatDate(timestamp);

                        adapter.notifyDataSetChanged();
                        date_time.dismiss();

                    }
                });
                date_time.setTitle("Date");
                date_time.show();

                break;

            case 3:

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Notes");

                final EditText et = new EditText(this);
                et.setHint("Notes");
                // The field is pre-filled with the current notes; cancelling leaves comments
                // unchanged.
                et.setText(comments);

                dialog.setView(et);

                dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Only OK copies the text into comments and the notes row.
                        comments = et.getText().toString();

                        items[2] = comments;

                        adapter.notifyDataSetChanged();

                    }
                });

                dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                dialog.create();
                dialog.show();

                break;

        }

    }
}
