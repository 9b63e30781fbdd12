/*
 * Builds one of several profile-entry dialogs, picked by the "dialog_name" string in the
 * fragment's arguments, and reports the user's choice to the host activity. onAttach takes the
 * activity as the DialogListener. onCreateDialog then calls initialize, which loads the arguments,
 * session, current profile and a fresh AlertDialog.Builder, and dispatches by name to one builder
 * method. Each dialog writes its result into that same arguments Bundle under its own key and
 * passes the Bundle to onDialogPositiveClick. When the "type" argument is 2, dialogs preselect
 * previous values; otherwise they start from fixed defaults.
 */
package com.apps.weightlosstracker.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Application.Constant;
import com.apps.weightlosstracker.Equations.Converter;
import com.apps.weightlosstracker.Interface.DialogListener;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * An arguments Bundle must be set before the dialog is shown, because initialize reads it without
 * a null check and every result is written back into that same Bundle.
 */
public class CreateDialog extends DialogFragment {

  /*---------------------------------------------Datepicker DialogListener----------------------------------------------------------------*/
  private DatePickerDialog.OnDateSetListener date_of_birth_listener, start_date_listener, target_date_listener;
  /**
   * Text shown above the wheels, kept in step with the wheel selection and sent under
   * "height_weight" when OK is pressed.
   */
  private String formatedString;
  /**
   * Comes from the "dialog_name" argument; a missing name falls back to "default", which shows the
   * name dialog.
   */
  private String which_dialog;
  /**
   * Set in onAttach and called by every dialog that reports a result; stays null if onAttach
   * received a null activity.
   */
  DialogListener mListener;
  private boolean stone_mode = false;
  /**
   * Format for the label above the wheels; it takes three %d values in stone mode and two in every
   * other mode.
   */
  private String above_wheel_text;
  private AlertDialog.Builder builder;
  /**
   * Numeric result of the height or weight dialog, computed only when OK is pressed.
   */
  private float height_weight_value;
  private SessionManager session;
  Profile profile;
  private Activity activity;
  /**
   * This is the fragment's own arguments Bundle, so results are added next to the input keys such
   * as "dialog_name" and "type".
   */
  private Bundle bdl;
  /**
   * Read from the "type" argument: 2 preselects previous values, and 1 shifts the starting year of
   * the birth-date picker back 35 years.
   */
  private int dialog_type;

  /**
   * Internal codes passed between the dispatcher, the builder methods and
   * RadioButtonDialogClickListener; they are unrelated to the "type" argument held in dialog_type.
   */
  private final int DATE_OF_BIRTH = 1;
  private final int START_DATE = 2;
  private final int TARGET_DATE = 3;
  private final int HEIGHT = 4;
  private final int START_WEIGHT = 5;
  private final int TARGET_WEIGHT = 6;
  private final int GENDER = 7;
  private final int BODY_FRAME = 8;
  private final int LIFESTYLE = 9;
  private final int THEME_COLOR = 10;

  /**
   * Fails fast with a ClassCastException if the host does not implement DialogListener, so no
   * dialog can later call a missing listener.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity != null) {
      try {
        mListener = (DialogListener) activity;
      } catch (ClassCastException e) {
        throw new ClassCastException(activity.toString() + " must implement DialogListener");
      }
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Must run before dispatch, because every builder method reads builder, bdl, session, profile
    // or dialog_type.
    initialize();
    Dialog dialog = null;
    which_dialog = (which_dialog != null) ? which_dialog : "default";
    switch (which_dialog) {
      case "create_newsetup":
        dialog = create_newsetup();
        break;
      case "create_name":
        dialog = create_name();
        break;
      case "create_dob":
        dialog = create_date(DATE_OF_BIRTH);
        break;
      case "create_height":
        dialog = create_height_weight(HEIGHT);
        break;
      case "create_gender":
        dialog = create_GBLT(GENDER);
        break;
      case "create_bodyframe":
        dialog = create_GBLT(BODY_FRAME);
        break;
      case "create_startweight":
        dialog = create_height_weight(START_WEIGHT);
        break;
      case "create_startdate":
        dialog = create_date(START_DATE);
        break;
      case "create_targetweight":
        dialog = create_height_weight(TARGET_WEIGHT);
        break;
      case "create_targetdate":
        dialog = create_date(TARGET_DATE);
        break;
      case "create_lifestyle":
        dialog = create_GBLT(LIFESTYLE);
        break;
      case "create_themecolor":
        dialog = create_GBLT(THEME_COLOR);
        break;
      case "pin_lock":
        dialog = create_pin_lock();
        break;
      case "reset_info":
        dialog = reset_info();
        break;
      // An unknown name shows the name-entry dialog rather than returning null.
      default:
        dialog = create_name();
        break;
    }
    return dialog;
  }

  /**
   * Confirmation dialog: OK forwards the arguments Bundle without adding any key, and Cancel only
   * closes.
   */
  private Dialog reset_info() {
    builder.setTitle(getString(R.string.reset_msg))
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            mListener.onDialogPositiveClick(CreateDialog.this, bdl);
          }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
      }
    });
    return builder.create();
  }

  private Dialog create_pin_lock() {
    // Item 0 is preselected when the session passcode is -1, and item 1 otherwise.
    int pos = (session.getPasscode() == -1) ? 0 : 1;
    builder.setSingleChoiceItems(Constant.items_pinlock_status, pos, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // The tapped index is reported straight away and the dialog closes, so this dialog has no
        // OK button.
        bdl.putInt("pin_lock_status_id", i);
        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
        dismiss();
      }
    });
    return builder.create();
  }

  /**
   * The order matters: bdl is read first because dialog_type and which_dialog come from it. The
   * profile is the stored one under the session's handling id when a profile exists, otherwise a
   * blank Profile.
   */
  protected void initialize() {
    bdl = getArguments();
    session = new SessionManager(getActivity());
    dialog_type = bdl.getInt("type");
    if (session.getHasProfile())
      profile = AppController.getInstance().getProfile().get(session.getHandlingId());
    else
      profile = new Profile();
    which_dialog = bdl.getString("dialog_name");
    activity = getActivity();
    // A new builder is made on each dialog creation, so titles, items and buttons from an earlier
    // build are not carried over.
    builder = new AlertDialog.Builder(activity);
  }

  /**
   * Handles a single tap in the choice lists: id is the internal type code and which is the tapped
   * index, stored under a key chosen by id.
   */
  private class RadioButtonDialogClickListener implements DialogInterface.OnClickListener {
    private int id;

    private RadioButtonDialogClickListener(int id) {
      this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // An id outside the four list codes reports nothing and only dismisses.
      switch (id) {
        case GENDER:
          bdl.putInt("gender_id", which);
          mListener.onDialogPositiveClick(CreateDialog.this, bdl);
          break;
        case BODY_FRAME:
          bdl.putInt("body_frame_id", which);
          mListener.onDialogPositiveClick(CreateDialog.this, bdl);
          break;
        case LIFESTYLE:
          bdl.putInt("lifestyle_id", which);
          mListener.onDialogPositiveClick(CreateDialog.this, bdl);
          break;
        case THEME_COLOR:
          bdl.putInt("theme_color_id", which);
          mListener.onDialogPositiveClick(CreateDialog.this, bdl);
          break;
      }
      // Lists close on the first tap because they have no OK button.
      dismiss();
    }
  }

  /**
   * With dialog_type 2 the profile's saved index is checked. Otherwise gender and body frame start
   * with nothing checked (-1), while lifestyle and theme color start on the first item (0). Any
   * other type returns null.
   */
  private Dialog create_GBLT(final int type) {
    AlertDialog dialog = null;
    switch (type) {
      case GENDER:
        builder.setTitle("Gender");
        if (dialog_type == 2)
          builder.setSingleChoiceItems(Constant.items_gender, profile.getGender(), new RadioButtonDialogClickListener(type));
        else
          builder.setSingleChoiceItems(Constant.items_gender, -1, new RadioButtonDialogClickListener(type));
        dialog = builder.create();
        break;
      case BODY_FRAME:
        builder.setTitle("Body Frame");
        if (dialog_type == 2)
          builder.setSingleChoiceItems(Constant.items_body_frame, profile.getBody_frame(), new RadioButtonDialogClickListener(type));
        else
          builder.setSingleChoiceItems(Constant.items_body_frame, -1, new RadioButtonDialogClickListener(type));
        dialog = builder.create();
        break;
      case LIFESTYLE:
        builder.setTitle("Lifestyle");
        if (dialog_type == 2)
          builder.setSingleChoiceItems(Constant.items_lifestyle, profile.getLifestyle(), new RadioButtonDialogClickListener(type));
        else
          builder.setSingleChoiceItems(Constant.items_lifestyle, 0, new RadioButtonDialogClickListener(type));
        dialog = builder.create();
        break;
      case THEME_COLOR:
        builder.setTitle("Theme Color");
        if (dialog_type == 2)
          builder.setSingleChoiceItems(Constant.items_theme_color, profile.getTheme_color(), new RadioButtonDialogClickListener(type));
        else
          builder.setSingleChoiceItems(Constant.items_theme_color, 0, new RadioButtonDialogClickListener(type));
        dialog = builder.create();
        break;
    }

    return dialog;
  }

  /**
   * Informational only: OK closes the dialog and nothing is sent to the listener.
   */
  public Dialog create_newsetup() {
    builder.setTitle(getString(R.string.new_setup));
    builder.setMessage(getString(R.string.to_start))
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
              }
            })
    ;
    return builder.create();
  }

  /**
   * Builds the wheel picker for height or weight; any other type returns null. Each wheel index
   * equals the number it shows, so selections are stored as indices. whl_text_1 holds one text
   * slot per wheel, which the scroll listeners update and the OK handler parses.
   */
  private Dialog create_height_weight(final int type) {
    String title = "Title";
    // Final so the anonymous listeners can write to it; every branch below overwrites the first
    // two slots, and stone mode also sets the third.
    final String[] whl_text_1 = {"5", "5", ""};
    final WheelView whl_1 = new WheelView(getActivity());
    final WheelView whl_2 = new WheelView(getActivity());
    // Always created and given a listener, but added to the layout only in stone mode.
    final WheelView whl_3 = new WheelView(getActivity());

    if (type == HEIGHT) {
      String[] val_1, val_2;
      title = "Height";
      // Height unit 1 uses two wheels: whole meters 0 to 2 and hundredths 0 to 99.
      if (AppController.getInstance().getSettings().getHeight_unit() == 1) {
        val_1 = new String[]{"0", "1", "2"};
        val_2 = new String[100];
        for (int i = 0; i < 100; i++) val_2[i] = i + "";

        whl_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_1));
        whl_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_2));

        if (dialog_type == 2 && bdl.getString("prev_height") != null) {
          // Rounded half up, a stored 1.756 becomes "1.76", which splits into wheel 1 at index 1
          // and wheel 2 at index 76, since each wheel index equals the number it shows.
          String[] prev_height_s = String.valueOf(new BigDecimal(Float.parseFloat(bdl.getString("prev_height"))).setScale(2, BigDecimal.ROUND_HALF_UP)).split("\\.");
          whl_text_1[0] = "" + prev_height_s[0];
          whl_text_1[1] = "" + prev_height_s[1];
          whl_1.setCurrentItem(Integer.parseInt(whl_text_1[0]));
          whl_2.setCurrentItem(Integer.parseInt(whl_text_1[1]));
        } else {
          // Default selection is 1.60.
          whl_text_1[0] = "1";
          whl_text_1[1] = "60";
          whl_1.setCurrentItem(1);
          whl_2.setCurrentItem(60);
        }

        above_wheel_text = "%d.%02d Meters";
      } else {
        // Any other height unit uses feet 0 to 9 and inches 0 to 11.
        val_1 = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        val_2 = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
        whl_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_1));
        whl_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_2));

        if (dialog_type == 2 && bdl.getString("prev_height") != null) {
          float prev_height_f = Float.parseFloat(bdl.getString("prev_height"));
          // Whole feet are the integer part of the Converter result divided by 12, and the
          // fraction is turned back into inches below. For 66 the result is 5.5, which
          // splits into "5" and "5", giving 5 feet and (int)(0.5 * 12) = 6 inches. A whole
          // number of feet has no point to split at, so its fraction is "0".
          String[] prev_height_s = String.valueOf(new BigDecimal((new Converter().MeterToInch(prev_height_f) / 12))).split("\\.");
          if (prev_height_s.length == 1) prev_height_s = new String[]{prev_height_s[0], "0"};
          prev_height_s[1] = String.valueOf((int) (Float.parseFloat("." + prev_height_s[1]) * 12));
          whl_text_1[0] = "" + prev_height_s[0];
          whl_text_1[1] = "" + prev_height_s[1];
          whl_1.setCurrentItem(Integer.parseInt(whl_text_1[0]));
          whl_2.setCurrentItem(Integer.parseInt(whl_text_1[1]));
        } else {
          // Default selection is 5 feet 5 inches.
          whl_text_1[0] = "5";
          whl_text_1[1] = "5";
          whl_1.setCurrentItem(5);
          whl_2.setCurrentItem(5);
        }

        above_wheel_text = "%d Feet %02d Inches";
      }
      whl_1.setMinimumWidth(100);
      whl_2.setMinimumWidth(150);
      // Builds the label from the preselected slots, so the text matches the wheels before any
      // scrolling.
      formatedString = String.format(above_wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
    } else if (type == START_WEIGHT || type == TARGET_WEIGHT) {
      title = "Weight";
      String[] prev_weight = new String[3];
      String[] val_1, val_2, val_3;
      String[] val_3_1 = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
      // Weight unit 2 uses three wheels: stones 0 to 65, pounds 0 to 13 and tenths of a pound 0 to
      // 9.
      if (AppController.getInstance().getSettings().getWeight_unit() == 2) {
        // stone_mode adds the third wheel to the layout and makes every reformat pass three values.
        // It is only ever set to true in this class.
        stone_mode = true;
        val_1 = new String[66];
        val_2 = new String[14];
        val_3 = val_3_1;
        int i = 0;
        for (i = 0; i < 66; i++) val_1[i] = i + "";
        for (i = 0; i < 14; i++) val_2[i] = i + "";

        whl_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_1));
        whl_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_2));
        whl_3.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_3));
        whl_1.setMinimumWidth(150);
        whl_2.setMinimumWidth(130);
        whl_3.setMinimumWidth(100);

        if (dialog_type == 2 && bdl.getString("prev_weight") != null) {
          float weigh = Float.parseFloat(bdl.getString("prev_weight"));
          float f = new BigDecimal(new Converter().kilosToPounds(weigh)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
          // Whole stones are the pound value, rounded to one decimal, divided by 14. 176.37 lb
          // rounds to 176.4: 12 stones and 8.4 lb, so the three wheels select 12, 8 and 4.
          prev_weight[0] = "" + (int) (f / 14);
          // With scale 1, toString carries exactly one decimal digit for these values, so the
          // split gives whole pounds and the tenth digit; for example, 8.4 becomes "8" and "4".
          String[] s = new BigDecimal((f % 14)).setScale(1, BigDecimal.ROUND_HALF_UP).toString().split("\\.");
          prev_weight[1] = s[0];
          prev_weight[2] = s[1];

          whl_text_1[0] = "" + prev_weight[0];
          whl_text_1[1] = "" + prev_weight[1];
          whl_text_1[2] = "" + prev_weight[2];
          whl_1.setCurrentItem(Integer.parseInt(prev_weight[0]));
          whl_2.setCurrentItem(Integer.parseInt(prev_weight[1]));
          whl_3.setCurrentItem(Integer.parseInt(prev_weight[2]));
        } else {
          // Default selection is 12 st 7.5 lb.
          whl_text_1[0] = "12";
          whl_text_1[1] = "7";
          whl_text_1[2] = "5";
          whl_1.setCurrentItem(12);
          whl_2.setCurrentItem(7);
          whl_3.setCurrentItem(5);
        }

        above_wheel_text = "%dst %d.%d lb";
        formatedString = String.format(above_wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));
      } else {
        // Index i holds the text of i, so a selected index can be used directly as the whole
        // number.
        val_1 = new String[1000];
        for (int i = 1; i < 1000; i++) val_1[i] = i + "";

        // Weight unit 0 is pounds: a whole-pound wheel and a tenths wheel.
        if (AppController.getInstance().getSettings().getWeight_unit() == 0) {
          val_2 = val_3_1;
          whl_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_1));
          whl_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_2));
          whl_1.setMinimumWidth(150);
          whl_2.setMinimumWidth(100);

          if (dialog_type == 2 && bdl.getString("prev_weight") != null) {
            float weigh = Float.parseFloat(bdl.getString("prev_weight"));
            // The stored value is converted by Converter, rounded half up to one decimal and split
            // at the point; a result of 176.37 becomes "176.4", selecting 176 and 4.
            prev_weight = new BigDecimal(new Converter().kilosToPounds(weigh)).setScale(1, BigDecimal.ROUND_HALF_UP).toString().split("\\.");
            whl_1.setCurrentItem(Integer.parseInt(prev_weight[0]));
            whl_2.setCurrentItem(Integer.parseInt(prev_weight[1]));
            whl_text_1[0] = "" + prev_weight[0];
            whl_text_1[1] = "" + prev_weight[1];
          } else {
            whl_1.setCurrentItem(175);
            whl_2.setCurrentItem(5);
            whl_text_1[0] = "175";
            whl_text_1[1] = "5";
          }
          above_wheel_text = "%d.%d lb";
        } else if (AppController.getInstance().getSettings().getWeight_unit() == 1) {
          val_2 = val_3_1;
          whl_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_1));
          whl_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), val_2));
          whl_1.setMinimumWidth(150);
          whl_2.setMinimumWidth(100);

          if (dialog_type == 2 && bdl.getString("prev_weight") != null) {
            float weigh = Float.parseFloat(bdl.getString("prev_weight"));
            prev_weight = new BigDecimal(weigh).setScale(1, BigDecimal.ROUND_HALF_UP).toString().split("\\.");
            whl_text_1[0] = "" + prev_weight[0];
            whl_text_1[1] = "" + prev_weight[1];
            whl_1.setCurrentItem(Integer.parseInt(prev_weight[0]));
            whl_2.setCurrentItem(Integer.parseInt(prev_weight[1]));
          } else {
            // Default selection is 80.5 kg.
            whl_text_1[0] = "80";
            whl_text_1[1] = "5";
            whl_1.setCurrentItem(80);
            whl_2.setCurrentItem(5);
          }

          above_wheel_text = "%d.%d kg";
        }
        // Pounds and kilograms both use a two-value format.
        formatedString = String.format(above_wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
      }
    } else return null;

    // Only the first wheel is set to five visible items.
    whl_1.setVisibleItems(5);
    // The layout is the label on top with a horizontal row of wheels beneath it.
    final LinearLayout ll_1 = new LinearLayout(getActivity());
    ll_1.setOrientation(LinearLayout.VERTICAL);
    final TextView tv = new TextView(getActivity());
    tv.setGravity(Gravity.CENTER);
    tv.setTextSize(22);
    tv.setText(formatedString);
    ll_1.addView(tv);

    LinearLayout ll_2 = new LinearLayout(getActivity());
    ll_2.setOrientation(LinearLayout.HORIZONTAL);
    ll_2.setGravity(Gravity.CENTER_HORIZONTAL);
    ll_2.addView(whl_1);
    ll_2.addView(whl_2);
    if (stone_mode) ll_2.addView(whl_3);
    ll_1.addView(ll_2);

    // Each wheel listener updates only its own slot when scrolling finishes, then rebuilds the
    // whole label from all the slots. A selection is therefore recorded only once the wheel stops.
    whl_1.addScrollingListener(new OnWheelScrollListener() {
      @Override
      public void onScrollingStarted(WheelView wheel) {
      }

      @Override
      public void onScrollingFinished(WheelView wheel) {
        whl_text_1[0] = String.valueOf(wheel.getCurrentItem());
        if (stone_mode)
          formatedString = String.format(above_wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));
        else
          formatedString = String.format(above_wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
        tv.setText(formatedString);
      }
    });

    whl_2.addScrollingListener(new OnWheelScrollListener() {

      @Override
      public void onScrollingStarted(WheelView wheel) {
      }

      @Override
      public void onScrollingFinished(WheelView wheel) {
        whl_text_1[1] = String.valueOf(wheel.getCurrentItem());
        if (stone_mode)
          formatedString = String.format(above_wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));
        else
          formatedString = String.format(above_wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
        tv.setText(formatedString);
      }
    });
    // Always formats three values; this wheel is only on screen, and so only scrollable, in stone
    // mode.
    whl_3.addScrollingListener(new OnWheelScrollListener() {
      @Override
      public void onScrollingStarted(WheelView wheelView) {
      }

      @Override
      public void onScrollingFinished(WheelView wheelView) {
        whl_text_1[2] = String.valueOf(wheelView.getCurrentItem());
        formatedString = String.format(above_wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));
        tv.setText(formatedString);
      }
    });

    builder.setView(ll_1);
    builder.setTitle(title);
    // The value is computed from the wheel slots, not parsed from the label text.
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (type == HEIGHT) {
          if (AppController.getInstance().getSettings().getHeight_unit() == 1) {
            // Metric slots 1 and 76 give (100 + 76) / 100f = 1.76.
            height_weight_value = (Integer.parseInt(whl_text_1[0]) * 100 + Integer.parseInt(whl_text_1[1])) / 100f;
          } else {
            // Feet and inches are first combined into total inches; 5 and 6 give 66, which is
            // passed to InchToMeter.
            height_weight_value = new Converter()
                .InchToMeter(Integer.parseInt(whl_text_1[0]) * 12 + Integer.parseInt(whl_text_1[1]));
            Log.d("Status Height : ", "" + height_weight_value);
          }
        } else if (type == START_WEIGHT || type == TARGET_WEIGHT) {
          if (AppController.getInstance().getSettings().getWeight_unit() == 0) {
            // The slots "175" and "5" are joined into 175.5 before PoundsToKilos is applied.
            height_weight_value = new Converter().PoundsToKilos(Float.parseFloat(whl_text_1[0] + "." + whl_text_1[1]));
          } else if (AppController.getInstance().getSettings().getWeight_unit() == 2) {
            // The pound part, such as 7.5, goes through PoundsToStones and is added to the whole
            // stones before StonesToKilos.
            height_weight_value = (new Converter()
                .StonesToKilos(Float.parseFloat(whl_text_1[0]) + new Converter().PoundsToStones(Float.parseFloat(whl_text_1[1] + "." + whl_text_1[2]))));
          } else {
            // Kilograms are used as selected: "80" and "5" give 80.5.
            height_weight_value = Float.parseFloat(whl_text_1[0] + "." + whl_text_1[1]);
          }
        }

        // Both the number and the display text are sent, so the listener can store the value and
        // show the label.
        bdl.putFloat("height_weight_value", height_weight_value);
        bdl.putString("height_weight", formatedString);
        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
      }
    });

    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    });

    return builder.create();
  }

  /**
   * The picker starts today. With dialog_type 2 and a "prev_date" argument, it starts at that
   * value, read as a millisecond timestamp string.
   */
  private Dialog create_date(final int type) {
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    if (dialog_type == 2 && bdl.getString("prev_date") != null) {
      c.setTimeInMillis(Long.parseLong(bdl.getString("prev_date")));
      year = c.get(Calendar.YEAR);
      month = c.get(Calendar.MONTH);
      day = c.get(Calendar.DAY_OF_MONTH);
    }

    date_of_birth_listener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The timestamp is midnight of the picked day in the default time zone and uses the
        // "timestamp" key shared by all three listeners; only the text key differs.
        bdl.putLong("timestamp", (new GregorianCalendar(year, month, day)).getTimeInMillis());
        bdl.putString("date_of_birth", getFormatedDate(year, month, day));
        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
      }
    };

    start_date_listener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        bdl.putLong("timestamp", (new GregorianCalendar(year, month, day)).getTimeInMillis());
        bdl.putString("start_date", getFormatedDate(year, month, day));
        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
      }
    };

    target_date_listener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        bdl.putLong("timestamp", (new GregorianCalendar(year, month, day)).getTimeInMillis());
        bdl.putString("target_date", getFormatedDate(year, month, day));
        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
      }
    };

    DatePickerDialog datePickerDialog = null;
    switch (type) {
      case DATE_OF_BIRTH:
        // With dialog_type 1 the prev_date block never runs, so the birth-date picker opens 35
        // years before the current year.
        year = ((dialog_type == 1) ? year - 35 : year);
        datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyTheme, date_of_birth_listener, year, month, day);
        datePickerDialog.setTitle("Date");
        break;
      case START_DATE:
        datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyTheme, start_date_listener, year, month, day);
        datePickerDialog.setTitle("Start Date");
        break;
      case TARGET_DATE:
        datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyTheme, target_date_listener, year, month, day);
        datePickerDialog.setTitle("Target Date");
        break;
    }

    // An unknown type returns a null dialog.
    return datePickerDialog;
  }

  /**
   * Formats as "MMM dd, yyyy" in the default locale; month index 0 gives that locale's short name
   * for the first month, and day 5 gives "05".
   */
  private String getFormatedDate(int year, int month, int day) {
    Calendar c = Calendar.getInstance();
    c.set(year, month, day);
    SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
    return df.format(c.getTime());
  }

  /**
   * Name entry, prefilled with "prev_name" when dialog_type is 2. OK sends the trimmed text under
   * "name", even when it is empty, and Cancel only closes.
   */
  public Dialog create_name() {
    final EditText input = new EditText(getActivity());
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    input.setLayoutParams(lp);

    if (dialog_type == 2 && bdl.getString("prev_name") != null)
      input.setText(bdl.getString("prev_name"));

    builder.setView(input);
    builder.setTitle(getString(R.string.name))
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            bdl.putString("name", input.getText().toString().trim());
            mListener.onDialogPositiveClick(CreateDialog.this, bdl);
          }
        })
        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
          }
        });
    return builder.create();
  }
}
