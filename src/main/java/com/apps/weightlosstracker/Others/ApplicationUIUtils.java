/*
 * Fits a fixed portrait design onto whatever size a background image view has at run time. A
 * layout listener waits until the back image view has been measured and derives one scale factor
 * from a 320 by 424 reference frame. It then places, sizes and shows every stat label, progress
 * bar and the entry button, using absolute RelativeLayout margins and pixel text sizes. A saved
 * profile flag moves one label and hides the button. Finally the listener is passed to a helper
 * that uses the removal call suited to the running API level.
 */
package com.apps.weightlosstracker.Others;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

/**
 * Static helpers only; the class holds no fields, so each call works solely on the views and
 * context passed in.
 */
public class ApplicationUIUtils {

    /** This method will set up the UI according to the screen size */
    public static void setUpUIForCurrentView(final View rootView, final Context ctx){

        // rootView must contain pre_back_imageview. Its measured size, not the screen size, is the
        // area that every placement below is fitted into.
        final ImageView backImageView = (ImageView) rootView.findViewById(R.id.pre_back_imageview);

        ViewTreeObserver vto = backImageView.getViewTreeObserver();

        // Measured sizes are known only after a layout pass, so all work waits for onGlobalLayout.
        // Before that, getMeasuredWidth and getMeasuredHeight return 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Below Jelly Bean the listener only unregisters itself and no view is positioned
                // here, so those devices keep the sizes and visibility given by the XML layout.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                    removeOnGlobalLayoutListener(backImageView, this);

                } else {

                    //Getting target Layout Width and Height ...
                    int targetHeight = backImageView.getMeasuredHeight();
                    // If either measured side is 0, the smaller scale below is 0 and every size,
                    // margin step and text size collapses to 0.
                    int targetWidth = backImageView.getMeasuredWidth();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    //Calculating Scale
                    float mScale_Width = targetWidth / 320f;
                    // These factors map the 320 by 424 reference frame onto the measured image; a
                    // 640 by 1000 px image gives 2.0 and about 2.36.
                    float mScale_Height = targetHeight / 424f;
                    float mScale = 1;

                    // Taking the smaller factor keeps the whole frame inside the image. With 2.0
                    // and 2.36 the frame becomes 640 by 848 px, leaving spare height that the top
                    // margin centres.
                    if (mScale_Width < mScale_Height) {

                        mScale = mScale_Width;

                    } else {

                        mScale = mScale_Height;
                    }

                    float _height = 424f*mScale;
                    float _width = 320f*mScale;
                    // The scaled height divided by 13.2 is the row unit behind every top margin
                    // below. In the example, 848 / 13.2 truncates to 64, so the fifth-row step is
                    // 12 and the tenth-row step is 6 (integer division).
                    int _height_DP = (int) (_height/13.2);
                    int _15height_DP = _height_DP/5;
                    int _10height_DP = _height_DP/10;
                    // The column unit is a third of the scaled width (640 / 3 = 213), so the right
                    // column starts at 2 * 213 = 426. A fifth of it (42) gives the small indents
                    // used for the left column and the percent labels.
                    int _3Width = (int) (_width/3);
                    int _5Width = _3Width/5;
                    // This centres the scaled frame horizontally. It is 0 when width limits the
                    // scale. For a 1080 by 1200 image the scale is 1200 / 424, the frame is about
                    // 906 wide and the margin truncates to 87.
                    int _Margin_Left = (int) ((targetWidth  - _width)/2);
                    // This centres the frame vertically, then lifts everything by three fifth-row
                    // and two tenth-row steps. For 640 by 1000 it gives 76 - 36 - 12 = 28. When
                    // height limits the scale, the centring part is 0 and the margin goes
                    // negative: for a 1200 px tall image it is -(54 + 18) = -72.
                    int _Margin_Top = (int) (((targetHeight - _height) / 2) - (3 * _15height_DP) - (2 * _10height_DP));

                    //Set up the TextView
                    TextView nameTV = (TextView) rootView.findViewById(R.id.name_tv);
                    // Each view is made visible only in this branch, so until this pass runs, and
                    // never below Jelly Bean, the views keep their XML visibility.
                    nameTV.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams nameTVLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // MATCH_PARENT width with equal left and right margins and centre gravity
                    // centres the text across the frame. The top sits one row minus a fifth-row
                    // step down: 64 - 12 + 28 = 80 px in the 640 by 1000 example.
                    nameTVLayoutParams.setMargins(_Margin_Left, 1*_height_DP-_15height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    nameTV.setLayoutParams(nameTVLayoutParams);
                    nameTV.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Text sizes are raw pixels scaled from a reference size, so 28 becomes 56 px
                    // at scale 2.0. COMPLEX_UNIT_PX stops the platform applying its own density
                    // scaling on top of mScale.
                    nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * mScale);

                    TextView start_tv = (TextView) rootView.findViewById(R.id.start_tv);
                    start_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams start_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // A fixed width of 90 reference units (180 px at scale 2.0) replaces
                    // MATCH_PARENT, so the text is centred only within that narrow strip.
                    start_tv_LayoutParams.width = (int)(90*mScale);
                    // The left column starts half a small indent in from the frame edge (42 / 2 =
                    // 21 px). Its top is row 3: 3 * 64 + 28 = 220 px.
                    start_tv_LayoutParams.setMargins(_5Width / 2 + _Margin_Left, 3 * _height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    start_tv.setLayoutParams(start_tv_LayoutParams);
                    start_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    start_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * mScale);

                    TextView start_weight_tv = (TextView) rootView.findViewById(R.id.start_weight_tv);
                    start_weight_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams start_weight_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    start_weight_tv_LayoutParams.width = (int)(90*mScale);
                    // The left-column stack keeps that x position and steps down by rows. In the
                    // example, weight is at 4 rows minus a fifth (272 px), BMI at 4 rows plus two
                    // fifths (308 px) and date at 5 rows (348 px).
                    start_weight_tv_LayoutParams.setMargins(_5Width / 2 +_Margin_Left, 4*_height_DP-_15height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    start_weight_tv.setLayoutParams(start_weight_tv_LayoutParams);
                    start_weight_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    start_weight_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);

                    TextView start_bmi_tv = (TextView) rootView.findViewById(R.id.start_bmi_tv);
                    start_bmi_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams start_bmi_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    start_bmi_tv_LayoutParams.width = (int)(90*mScale);
                    start_bmi_tv_LayoutParams.setMargins(_5Width / 2 +_Margin_Left,4 * _height_DP + 2*_15height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    start_bmi_tv.setLayoutParams(start_bmi_tv_LayoutParams);
                    start_bmi_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    start_bmi_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);

                    TextView start_date_tv = (TextView) rootView.findViewById(R.id.start_date_tv);
                    start_date_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams start_date_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    start_date_tv_LayoutParams.width = (int)(90*mScale);
                    start_date_tv_LayoutParams.setMargins(_5Width / 2 +_Margin_Left, 5*_height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    start_date_tv.setLayoutParams(start_date_tv_LayoutParams);
                    start_date_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    start_date_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);

                    TextView current_tv = (TextView) rootView.findViewById(R.id.current_tv);
                    current_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams current_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The centre title shares row 3 with the start and target titles, but spans
                    // the whole frame instead of a 90-unit strip.
                    current_tv_LayoutParams.setMargins(_Margin_Left, 3 * _height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    current_tv.setLayoutParams(current_tv_LayoutParams);
                    current_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    current_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * mScale);

                    TextView current_weight_tv = (TextView) rootView.findViewById(R.id.current_weight_tv);
                    current_weight_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams current_weight_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Current weight drops below its title by exactly the lift built into
                    // _Margin_Top. Its top is therefore row 3 plus the plain centring offset: 192
                    // + 48 + 28 = 268 px.
                    current_weight_tv_LayoutParams.setMargins(_Margin_Left, 3*_height_DP + 3*_15height_DP + 2*_10height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    current_weight_tv.setLayoutParams(current_weight_tv_LayoutParams);
                    current_weight_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    current_weight_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * mScale);

                    ProgressBar weight_progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                    weight_progressBar.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams weight_progressBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The weight progress bar is a square 145 units on a side, 290 px at scale
                    // 2.0, with its top at row 2 (156 px).
                    weight_progressBarLayoutParams.width = (int)(145*mScale);
                    weight_progressBarLayoutParams.height = (int)(145*mScale);
                    // Fixed-size items are centred using half of the scaled width they leave, plus
                    // the frame offset: (640 - 290) / 2 + 0 = 175 px.
                    weight_progressBarLayoutParams.setMargins(((int)(320*mScale)-weight_progressBarLayoutParams.width)/2 + _Margin_Left, 2 * _height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    weight_progressBar.setLayoutParams(weight_progressBarLayoutParams);

                    ImageView indicator_bar_imageview = (ImageView) rootView.findViewById(R.id.indicator_bar_imageview);
                    indicator_bar_imageview.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams indicator_bar_imageviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The indicator bar, 50 by 12 units, is centred the same way on row 5, level
                    // with the start and target dates: 100 by 24 px at left 270, top 348.
                    indicator_bar_imageviewLayoutParams.width = (int)(50*mScale);
                    indicator_bar_imageviewLayoutParams.height = (int)(12*mScale);
                    indicator_bar_imageviewLayoutParams.setMargins(((int)(320*mScale)-indicator_bar_imageviewLayoutParams.width)/2 +_Margin_Left, 5*_height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    indicator_bar_imageview.setLayoutParams(indicator_bar_imageviewLayoutParams);


                    TextView target_tv = (TextView) rootView.findViewById(R.id.target_tv);
                    target_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams target_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    target_tv_LayoutParams.width = (int)(90*mScale);
                    // The right column starts two column units in (426 px at scale 2.0) and
                    // repeats the left column's rows, so the start and target entries line up in
                    // pairs.
                    target_tv_LayoutParams.setMargins(2*_3Width+_Margin_Left, 3*_height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    target_tv.setLayoutParams(target_tv_LayoutParams);
                    target_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    target_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);


                    TextView target_weight_tv = (TextView) rootView.findViewById(R.id.target_weight_tv);
                    target_weight_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams target_weight_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    target_weight_tv_LayoutParams.width = (int)(90*mScale);
                    target_weight_tv_LayoutParams.setMargins(2*_3Width+_Margin_Left, 4*_height_DP-_15height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    target_weight_tv.setLayoutParams(target_weight_tv_LayoutParams);
                    target_weight_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    target_weight_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);

                    TextView target_bmi_tv = (TextView) rootView.findViewById(R.id.target_bmi_tv);
                    target_bmi_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams target_bmi_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    target_bmi_tv_LayoutParams.width = (int)(90*mScale);
                    target_bmi_tv_LayoutParams.setMargins(2*_3Width+_Margin_Left,4*_height_DP+2*_15height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    target_bmi_tv.setLayoutParams(target_bmi_tv_LayoutParams);
                    target_bmi_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    target_bmi_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);

                    TextView target_date_tv = (TextView) rootView.findViewById(R.id.target_date_tv);
                    target_date_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams target_date_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    target_date_tv_LayoutParams.width = (int)(90*mScale);
                    target_date_tv_LayoutParams.setMargins(2*_3Width+_Margin_Left, 5*_height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    target_date_tv.setLayoutParams(target_date_tv_LayoutParams);
                    target_date_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    target_date_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);

                    TextView progress_tv = (TextView) rootView.findViewById(R.id.progress_tv);
                    progress_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams progress_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    progress_tv_LayoutParams.width = (int)(90*mScale);
                    // The progress label is at 6 rows plus two fifths and one tenth (442 px). Its
                    // bar below is at 6 rows plus three fifths and one tenth (454 px), one
                    // fifth-row step lower.
                    progress_tv_LayoutParams.setMargins(_Margin_Left, 6*_height_DP+2*_15height_DP+_10height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    progress_tv.setLayoutParams(progress_tv_LayoutParams);
                    progress_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    progress_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);

                    TextView time_tv = (TextView) rootView.findViewById(R.id.time_tv);
                    time_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams time_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    time_tv_LayoutParams.width = (int)(90*mScale);
                    // The time pair repeats that spacing: the label is at 7 rows minus a tenth
                    // (470 px) and its bar is one fifth-row step beneath, at 482 px.
                    time_tv_LayoutParams.setMargins(_Margin_Left, 7*_height_DP-_10height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    time_tv.setLayoutParams(time_tv_LayoutParams);
                    time_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    time_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);



                    ProgressBar time_progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar2);
                    time_progressBar.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams time_progressBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Both thin bars are 170 by 3 units, 340 by 6 px at scale 2.0, centred at left
                    // (640 - 340) / 2 = 150 px.
                    time_progressBarLayoutParams.width = (int)(170*mScale);
                    time_progressBarLayoutParams.height = (int)(3*mScale);
                    time_progressBarLayoutParams.setMargins(((int)(320*mScale)-time_progressBarLayoutParams.width)/2 + _Margin_Left, 7*_height_DP + _15height_DP -_10height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    time_progressBar.setLayoutParams(time_progressBarLayoutParams);

                    ProgressBar progress_progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
                    progress_progressBar.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams progress_progressBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    progress_progressBarLayoutParams.width = (int)(170*mScale);
                    progress_progressBarLayoutParams.height = (int)(3*mScale);
                    progress_progressBarLayoutParams.setMargins(((int)(320*mScale)-progress_progressBarLayoutParams.width)/2 + _Margin_Left, 6*_height_DP + 3*_15height_DP +_10height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    progress_progressBar.setLayoutParams(progress_progressBarLayoutParams);

                    TextView progress_percent_tv = (TextView) rootView.findViewById(R.id.progress_percent_tv);
                    progress_percent_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams progress_percent_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    progress_percent_tv_LayoutParams.width = (int)(90*mScale);
                    // The percent labels start at the right column plus one small indent (426 + 42
                    // = 468 px) and share the top of their matching bar label.
                    progress_percent_tv_LayoutParams.setMargins(2*_3Width+_Margin_Left+_5Width, 6*_height_DP+2*_15height_DP+_10height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    progress_percent_tv.setLayoutParams(progress_percent_tv_LayoutParams);
                    progress_percent_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    progress_percent_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);

                    TextView time_percent_tv = (TextView) rootView.findViewById(R.id.time_percent_tv);
                    time_percent_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams time_percent_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    time_percent_tv_LayoutParams.width = (int)(90*mScale);
                    time_percent_tv_LayoutParams.setMargins(2*_3Width+_Margin_Left+_5Width, 7*_height_DP-_10height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    time_percent_tv.setLayoutParams(time_percent_tv_LayoutParams);
                    time_percent_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    time_percent_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * mScale);


                    TextView current_status_tv = (TextView) rootView.findViewById(R.id.current_status_tv);
                    current_status_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams current_status_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The status line spans the full frame at 8 rows minus a fifth: 512 - 12 + 28
                    // = 528 px.
                    current_status_tv_LayoutParams.setMargins(_Margin_Left, 8*_height_DP-_15height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    current_status_tv.setLayoutParams(current_status_tv_LayoutParams);
                    current_status_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    current_status_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * mScale);


                    TextView parcentage_tv = (TextView) rootView.findViewById(R.id.body_fat_parcentage);
                    parcentage_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams parcentage_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // A negative left margin of two column units (0 - 426 = -426 in the example)
                    // starts this full-width view well left of the frame, which pulls its centred
                    // text left. It shares row 9 minus a fifth (592 px) with gainOrLost_tv and
                    // remaining_tv, making a three-entry line.
                    parcentage_tv_LayoutParams.setMargins(_Margin_Left-2*_3Width , 9*_height_DP-_15height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    parcentage_tv.setLayoutParams(parcentage_tv_LayoutParams);
                    parcentage_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    parcentage_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);



                    TextView gainOrLost_tv = (TextView) rootView.findViewById(R.id.gainOrLost_tv);
                    gainOrLost_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams gainOrLost_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The middle entry of the row keeps the symmetric frame margins, so its text
                    // stays centred on the frame.
                    gainOrLost_tv_LayoutParams.setMargins(_Margin_Left,  9*_height_DP-_15height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    gainOrLost_tv.setLayoutParams(gainOrLost_tv_LayoutParams);
                    gainOrLost_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    gainOrLost_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);


                    TextView remaining_tv = (TextView) rootView.findViewById(R.id.remaining_tv);
                    remaining_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams remaining_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The right entry of the row starts at the right column, 426 px in at scale
                    // 2.0.
                    remaining_tv_LayoutParams.setMargins(2 * _3Width + _Margin_Left, 9 * _height_DP - _15height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    remaining_tv.setLayoutParams(remaining_tv_LayoutParams);
                    remaining_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    remaining_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);


                    TextView overall_bmi_tv = (TextView) rootView.findViewById(R.id.overall_bmi_tv);
                    overall_bmi_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams overall_bmi_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The profile flag is read from a SessionManager built from ctx on every pass
                    // that reaches this branch. It decides where the overall BMI label goes and
                    // whether the entry button shows.
                    SessionManager session = new SessionManager(ctx);
                    boolean hasProfile = session.getHasProfile();
                    // With a profile, the overall BMI label moves to the right column. Both
                    // branches use row 10 plus a fifth and a tenth: 640 + 12 + 6 + 28 = 686 px.
                    if (hasProfile) {

                        overall_bmi_tv_LayoutParams.setMargins(2*_3Width+_Margin_Left, 10*_height_DP+_15height_DP+_10height_DP+_Margin_Top, _Margin_Left, _Margin_Top);

                    } else {

                        // Without a profile, the label stays on the same row but is centred across
                        // the frame.
                        overall_bmi_tv_LayoutParams.setMargins(_Margin_Left, 10*_height_DP+_15height_DP+_10height_DP+_Margin_Top, _Margin_Left, _Margin_Top);
                    }

                    overall_bmi_tv.setLayoutParams(overall_bmi_tv_LayoutParams);
                    overall_bmi_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    overall_bmi_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);


                    TextView overall_bmi_status_tv = (TextView) rootView.findViewById(R.id.overall_bmi_status_tv);
                    overall_bmi_status_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams overall_bmi_status_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The same left-third shift as parcentage_tv.
                    overall_bmi_status_tv_LayoutParams.setMargins(_Margin_Left - 2 * _3Width, 10 * _height_DP + _15height_DP + _10height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    overall_bmi_status_tv.setLayoutParams(overall_bmi_status_tv_LayoutParams);
                    overall_bmi_status_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    overall_bmi_status_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);
                    // This is the only view given a text colour in this code; the colour comes
                    // from the GoldenRod colour resource.
                    overall_bmi_status_tv.setTextColor(rootView.getResources().getColor(R.color.GoldenRod));


                    TextView diet_perday_tv = (TextView) rootView.findViewById(R.id.diet_perday_tv);
                    diet_perday_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams diet_perday_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Row 11 repeats the three-entry pattern of centred, shifted-left and
                    // right-column views at 11 rows plus a fifth and a tenth (750 px).
                    diet_perday_tv_LayoutParams.setMargins(_Margin_Left, 11 * _height_DP + _15height_DP + _10height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    diet_perday_tv.setLayoutParams(diet_perday_tv_LayoutParams);
                    diet_perday_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    diet_perday_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);


                    TextView daily_avg_tv = (TextView) rootView.findViewById(R.id.daily_avg_tv);
                    daily_avg_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams daily_avg_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    daily_avg_tv_LayoutParams.setMargins(_Margin_Left - 2 * _3Width, 11 * _height_DP + _15height_DP + _10height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    daily_avg_tv.setLayoutParams(daily_avg_tv_LayoutParams);
                    daily_avg_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    daily_avg_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);


                    TextView weekly_avg_tv = (TextView) rootView.findViewById(R.id.weekly_avg_tv);
                    weekly_avg_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams weekly_avg_tv_LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    weekly_avg_tv_LayoutParams.setMargins(2 * _3Width + _Margin_Left, 11 * _height_DP + _15height_DP + _10height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    weekly_avg_tv.setLayoutParams(weekly_avg_tv_LayoutParams);
                    weekly_avg_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    weekly_avg_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * mScale);

                    Button enterWeightBtn = (Button) rootView.findViewById(R.id.enter_weight_btn);
                    // INVISIBLE hides the button when there is no profile, but its size and
                    // position are still set below.
                    enterWeightBtn.setVisibility(hasProfile ? View.VISIBLE : View.INVISIBLE);
                    RelativeLayout.LayoutParams enterWeightBtnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The button is 160 by 45 units (320 by 90 px at scale 2.0). It is centred at
                    // left 160 px, with its top at row 12 plus two fifths: 768 + 24 + 28 = 820 px.
                    // Its text is 15 units (30 px).
                    enterWeightBtnLayoutParams.width = (int) (160 * mScale);
                    enterWeightBtnLayoutParams.height = (int) (45 * mScale);
                    enterWeightBtnLayoutParams.setMargins(((int) (320 * mScale) - enterWeightBtnLayoutParams.width) / 2 + _Margin_Left, 12 * _height_DP + 2 * _15height_DP + _Margin_Top, _Margin_Left, _Margin_Top);
                    enterWeightBtn.setLayoutParams(enterWeightBtnLayoutParams);
                    enterWeightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * mScale);

                    // Each setLayoutParams above requests another layout pass, which would call
                    // this listener again. The helper is asked to drop it through the indicator
                    // view's ViewTreeObserver.
                    removeOnGlobalLayoutListener(indicator_bar_imageview, this);

                }
            }


        });
    }

    /**
     * Unregisters a global layout listener from v's current ViewTreeObserver, using whichever call
     * the running API level offers. The deprecation warning is suppressed because the old name is
     * still needed below Jelly Bean.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // remove the listener to prevent being called again
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // removeOnGlobalLayoutListener exists only from API 16, so older releases need the
            // deprecated removeGlobalOnLayoutListener, which takes the same listener.
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        else {
            // From API 16 on, the current method name is used.
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
