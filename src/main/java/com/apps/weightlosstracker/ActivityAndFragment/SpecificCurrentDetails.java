/*
 * Shows a dashboard for one profile from the app-wide profile list. It covers start, target and
 * current weight with BMI, progress toward the goal, the share of the planned period already
 * elapsed, body fat, daily energy needs, the total gained or lost, and daily and weekly averages.
 * Callers pick the profile with setCurrentId, which stores a list index. It must run before the
 * view is first created, because the layout is inflated and filled only once and then reused.
 * onCreateView runs shared UI setup, then init, which runs setUpView, which runs initView and then
 * fills every view from AppController's profile and settings.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Equations.Equations;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.Others.ApplicationUIUtils;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

public class SpecificCurrentDetails extends Fragment {
    /**
     * Background picture, chosen from the profile's theme colour in initView.
     */
    private ImageView imageView;
    private ProgressBar progressBar1, progressBar2, progressBar3;
    private Button enter_weight_btn;
    private SessionManager session;
    /**
     * Bound by initView; setUpView needs them bound before it writes any text.
     */
    private TextView current_status_tv, name_tv, start_weight_tv,
            start_bmi_tv, start_date_tv, current_weight_tv,
            target_weight_tv, target_bmi_tv, target_date_tv,
            progress_percent_tv, time_percent_tv, overall_bmi_tv,
            overall_bmi_status_tv, body_fat_parcentage, diet_perday_tv,
            gainOrLost_tv, remaining_tv, daily_avg_tv,
            weekly_avg_tv;
    private Settings settings;
    private View rootView;
    private Equations equations;
    private FormatString stringFormat;
    /**
     * Index into AppController's profile list, not a profile id; findProfileIndex converts an id
     * to this index.
     */
    private int current_id;

    public SpecificCurrentDetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated and filled only on the first call; later calls return the cached
        // view as it is, so later changes to current_id or profile data are not redrawn here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.specific_current_details,
                    container, false);

            // Activity.runOnUiThread runs the action at once when called on the UI thread, so the
            // views are set up before rootView is returned.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ApplicationUIUtils.setUpUIForCurrentView(rootView, getContext());
                    init();
                    rootView.invalidate();
                }
            });

        }
        return rootView;
    }

    /**
     * Takes no arguments; the profile to show must be set afterwards through setCurrentId.
     */
    public static Fragment getInstance() {
        return new SpecificCurrentDetails();
    }

    private void init() {
        // The session must exist before setUpView, because both setUpView and initView check
        // getHasProfile on it.
        session = new SessionManager(getActivity().getApplicationContext());
        setUpView();
    }

    private void setUpView() {
        getCurrentId();

        initView();

        // With no saved profile only placeholder texts are set, and the weight-entry button is
        // hidden so no weight can be logged yet.
        if (!session.getHasProfile()) {

            name_tv.setText(getString(R.string.new_setup));
            current_status_tv.setText(getString(R.string.no_user));
            overall_bmi_tv.setText(getString(R.string.setup_new));
            enter_weight_btn.setVisibility(View.INVISIBLE);
        } else {
            // If the stored index equals the list size, which is one past the end, it is stepped
            // back to the last profile so get does not go out of range. Other out-of-range values
            // are not adjusted.
            if(current_id==AppController.getInstance().getProfile().size())
                current_id--;
            Profile profile = AppController.getInstance().getProfile()
                    .get(current_id);
            settings = AppController.getInstance().getSettings();

            stringFormat = new FormatString();

            equations = new Equations();

            // The goal counts as reached in either direction: for a gain goal (target above start)
            // when current is at or above target, and for a loss goal when current is at or below
            // target. When target equals start, neither branch matches and only the name is shown.
            if (profile.getTarget_weight() > profile.getStart_weight()
                    && profile.getCurrent_weight() >= profile.getTarget_weight()) {
                name_tv.setText("Congratulations! " + profile.getName());
            } else if (profile.getStart_weight() > profile.getTarget_weight()
                    && profile.getCurrent_weight() <= profile
                    .getTarget_weight()) {
                name_tv.setText("Congratulations! " + profile.getName());
            } else {
                name_tv.setText(profile.getName());
            }

            String strWeight = stringFormat.FormatWeight(profile
                    .getStart_weight());

            start_weight_tv.setText(strWeight);
            float bmi = equations.getBMI(profile.getStart_weight(),
                    profile.getHeight());
            start_bmi_tv.setText("BMI: " + bmi);

            String start_date = stringFormat.FormatTimestampToDate(profile
                    .getStart_date());
            start_date_tv.setText(start_date);

            strWeight = stringFormat.FormatWeight(profile.getTarget_weight());
            target_weight_tv.setText(strWeight);
            bmi = equations.getBMI(profile.getTarget_weight(),
                    profile.getHeight());
            target_bmi_tv.setText("BMI: " + bmi);

            String target_date = stringFormat.FormatTimestampToDate(profile
                    .getTarget_date());
            target_date_tv.setText(target_date);

            strWeight = stringFormat
                    .FormatWeight(profile.getCurrent_weight());
            current_weight_tv.setText(strWeight);
            bmi = equations.getBMI(profile.getCurrent_weight(),
                    profile.getHeight());
            overall_bmi_tv.setText("BMI: " + bmi);
            String bmi_des = equations.getBMIDes(profile.getCurrent_weight(),
                    profile.getHeight());
            overall_bmi_status_tv.setText(bmi_des);

            double w1 = 0.0;
            // This is the fraction of the planned change already made, and it works in both
            // directions. Loss: start 80, current 75, target 70 gives 5 / 10 = 0.5. Gain: start
            // 60, current 63, target 70 gives -3 / -10 = 0.3. With target equal to start there is
            // no planned change, and the fraction stays 0.
            if (profile.getStart_weight() != profile.getTarget_weight())
                w1 = (profile.getStart_weight() - profile
                        .getCurrent_weight())
                        / (profile.getStart_weight() - profile
                        .getTarget_weight());
            // The cast truncates, so a fraction of 0.567 shows as 56. Both bars show the same goal
            // progress.
            progressBar1.setProgress((int) (w1 * 100));
            progressBar2.setProgress((int) (w1 * 100));

            // These are whole days left until the target date and whole days since the start. The
            // time share is elapsed / (left + elapsed): started 10 days ago with 30 days left
            // gives 10 / 40 = 0.25. If both are 0, the double division gives NaN, which the int
            // cast turns into 0.
            long remainingTime = (long) Math.floor((profile.getTarget_date() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000));
            long elaspedTime = (long) Math.floor((System.currentTimeMillis() - profile.getStart_date()) / (24 * 60 * 60 * 1000));
            double elaspedTimePercent = (double) elaspedTime / (remainingTime + elaspedTime);

            progressBar3.setProgress((int) (elaspedTimePercent * 100));

            double prog_perc = w1 * 100;
            // "%3.1f" keeps one decimal, so 0.5 of the goal is shown as 50.0 followed by a small
            // percent sign.
            progress_percent_tv.setText(Html.fromHtml(String.format("%3.1f", prog_perc) + "</big><small>%</small>"));
            double time_perc = elaspedTimePercent * 100;
            time_percent_tv.setText(Html.fromHtml(String.format("%3.1f", time_perc) + "</big><small>%</small>"));

            // Age is whole days since birth divided by 365, kept as a fraction. For example, 10950
            // days gives 30.0 years.
            double age = Math.floor((System.currentTimeMillis() - profile.getDate_of_birth()) / (24 * 60 * 60 * 1000));
            age /= 365;
            // Body fat is estimated from gender, age in years and the current BMI, the same value
            // shown in overall_bmi_tv.
            double body_fat = equations.getBodyFatPercentage(profile.getGender(), age, equations.getBMI(profile.getCurrent_weight(), profile.getHeight()));
            body_fat_parcentage.setText(Html.fromHtml("Body fat<br />" + String.format("%3.1f", body_fat) + " </big>" + "<small>%</small>"));


            // Energy unit 0 is labelled as calories; any other value is labelled as kilojoules.
            int reading = equations.getEnergyNeeds(profile, settings.getEnergy_unit());
            if (AppController.getInstance().getSettings().getEnergy_unit() == 0) {
                diet_perday_tv.setText(Html.fromHtml("Diet<br/>" + reading + "</big>" + "<small> Cals/day</small>"));

            } else {
                diet_perday_tv.setText(Html.fromHtml("Diet<br/>" + reading + "</big>" + "<small> KJ/day</small>"));
            }
            // A positive delta means a gain. Zero or negative is shown as a loss of the absolute
            // value, so no change reads "You lost" with zero.
            float delta = profile.getCurrent_weight() - profile.getStart_weight();
            if (delta > 0)
                gainOrLost_tv.setText(Html.fromHtml("You gained<br/>" + stringFormat.FormatWeight(delta)));
            else
                gainOrLost_tv.setText(Html.fromHtml("You lost<br/>" + stringFormat.FormatWeight(Math.abs(delta))));

            // Distance to the target is shown as an absolute value, whether more must be gained or
            // lost.
            float remaining = profile.getTarget_weight() - profile.getCurrent_weight();
            remaining_tv.setText(Html.fromHtml("Remaining<br/>" + stringFormat.FormatWeight(Math.abs(remaining))));

            // duration is fractional days since the start. durationWeek holds the truncated whole
            // days, and the daily average divides by it.
            double duration = (double) (System.currentTimeMillis() - profile.getStart_date()) / (1000 * 60 * 60 * 24);
            int durationWeek = (int) duration;
            // Under one full day since the start there is no whole day to divide by. A NaN text
            // with the unit label is shown instead: setting 1 labels kilograms, anything else
            // pounds.
            if (durationWeek == 0) {
                String weight_unit = "";
                if (AppController.getInstance().getSettings().getWeight_unit() == 1) {
                    weight_unit = "kg";
                } else {
                    weight_unit = "lb";
                }
                if (delta > 0)
                    daily_avg_tv.setText(Html.fromHtml("</big>" + "<small>Avg daily gain:</small><br> NaN " + "</big>" + "<small>" + weight_unit + "</small>"));
                else
                    daily_avg_tv.setText(Html.fromHtml("</big>" + "<small>Avg daily loss:</small><br> NaN " + "</big>" + "<small>" + weight_unit + "</small>"));
            } else {
                // The daily average divides by whole days. A loss of 3 over 6.5 days uses 6 days
                // and shows 0.5 per day.
                if (delta > 0)
                    daily_avg_tv.setText(Html.fromHtml("</big>" + "<small>Avg daily gain:</small><br> " + stringFormat.FormatWeight(delta / durationWeek)));
                else {
                    daily_avg_tv.setText(Html.fromHtml("</big>" + "<small>Avg daily loss:</small><br> " + stringFormat.FormatWeight(Math.abs(delta / durationWeek))));
                }
            }

            // The weekly average uses the same one-day threshold as the daily one.
            if (durationWeek == 0) {
                String weight_unit = "";
                if (AppController.getInstance().getSettings().getWeight_unit() == 1) {
                    weight_unit = "kg";
                } else {
                    weight_unit = "lb";
                }
                if (delta > 0)
                    weekly_avg_tv.setText(Html.fromHtml("</big>" + "<small>Avg weekly gain:</small><br> NaN " + "</big>" + "<small>" + weight_unit + "</small>"));
                else
                    weekly_avg_tv.setText(Html.fromHtml("</big>" + "<small>Avg weekly loss:</small><br> NaN " + "</big>" + "<small>" + weight_unit + "</small>"));
            } else {
                // The weekly average uses the fractional days. A loss of 3 over 6.5 days gives 3 /
                // 6.5 * 7 ≈ 3.23 before formatting.
                if (delta > 0)
                    weekly_avg_tv.setText(Html.fromHtml("</big>" + "<small>Avg weekly gain:</small><br> " + stringFormat.FormatWeight((float) (delta / duration * 7.0))));
                else {
                    weekly_avg_tv.setText(Html.fromHtml("</big>" + "<small>Avg weekly loss:</small><br> " + stringFormat.FormatWeight((float) Math.abs((delta / duration * 7.0)))));
                }
            }

            // The listener is attached only when a profile exists. It opens WeightEntry as a new
            // activity.
            enter_weight_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), WeightEntry.class);
                    startActivity(i);
                }
            });
        }
    }

    private void initView() {
        imageView = (ImageView) rootView.findViewById(R.id.back_imageview);
        // The index is clamped here too, since initView runs before the clamp in setUpView reads
        // the profile.
        if(session.getHasProfile()){
            if(current_id==AppController.getInstance().getProfile().size())
                current_id--;
            int theme = AppController.getInstance().getProfile().get(current_id).getTheme_color();
            // Themes 0 and 1 share the first background. A value outside 0–9 leaves whatever image
            // the layout sets.
            switch(theme){
                case 0: imageView.setImageResource(R.drawable.bkg1); break;
                case 1: imageView.setImageResource(R.drawable.bkg1); break;
                case 2: imageView.setImageResource(R.drawable.bkg2); break;
                case 3: imageView.setImageResource(R.drawable.bkg3); break;
                case 4: imageView.setImageResource(R.drawable.bkg4); break;
                case 5: imageView.setImageResource(R.drawable.bkg5); break;
                case 6: imageView.setImageResource(R.drawable.bkg6); break;
                case 7: imageView.setImageResource(R.drawable.bkg7); break;
                case 8: imageView.setImageResource(R.drawable.bkg8); break;
                case 9: imageView.setImageResource(R.drawable.bkg9); break;
            }
        }
        enter_weight_btn = (Button) rootView.findViewById(R.id.enter_weight_btn);
        name_tv = (TextView) rootView.findViewById(R.id.name_tv);
        start_weight_tv = (TextView) rootView.findViewById(R.id.start_weight_tv);
        start_bmi_tv = (TextView) rootView.findViewById(R.id.start_bmi_tv);
        start_date_tv = (TextView) rootView.findViewById(R.id.start_date_tv);
        current_weight_tv = (TextView) rootView.findViewById(R.id.current_weight_tv);
        target_weight_tv = (TextView) rootView.findViewById(R.id.target_weight_tv);
        target_bmi_tv = (TextView) rootView.findViewById(R.id.target_bmi_tv);
        target_date_tv = (TextView) rootView.findViewById(R.id.target_date_tv);
        progress_percent_tv = (TextView) rootView.findViewById(R.id.progress_percent_tv);
        time_percent_tv = (TextView) rootView.findViewById(R.id.time_percent_tv);
        current_status_tv = (TextView) rootView.findViewById(R.id.current_status_tv);
        overall_bmi_tv = (TextView) rootView.findViewById(R.id.overall_bmi_tv);
        overall_bmi_status_tv = (TextView) rootView.findViewById(R.id.overall_bmi_status_tv);
        body_fat_parcentage = (TextView) rootView.findViewById(R.id.body_fat_parcentage);
        diet_perday_tv = (TextView) rootView.findViewById(R.id.diet_perday_tv);
        gainOrLost_tv = (TextView) rootView.findViewById(R.id.gainOrLost_tv);
        remaining_tv = (TextView) rootView.findViewById(R.id.remaining_tv);
        daily_avg_tv = (TextView) rootView.findViewById(R.id.daily_avg_tv);
        weekly_avg_tv = (TextView) rootView.findViewById(R.id.weekly_avg_tv);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        progressBar3 = (ProgressBar) rootView.findViewById(R.id.progressBar2);
    }

    /**
     * Stores the list position of the profile with this id, not the id itself.
     */
    public void setCurrentId(int p_id) {
        current_id = findProfileIndex(p_id);
    }

    /**
     * Searches the profile list for the id and returns its position. It returns 0 when the list is
     * null or no profile matches, so an unknown id falls back to the first profile.
     */
    public int findProfileIndex(int p_id) {
        if (AppController.getInstance().getProfile() != null) {
            for (int i = 0; i < AppController.getInstance().getProfile().size(); i++) {
                int id = AppController.getInstance().getProfile().get(i).getId();
                if (id == p_id)
                    return i;
            }
        }
        return 0;
    }

    /**
     * Returns the stored list index, not a profile id.
     */
    public int getCurrentId() {
        return current_id;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
