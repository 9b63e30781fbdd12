/*
 * Runs the settings screen, a fragment with three segmented radio groups for weight, height and
 * energy units, a wheel for choosing the active profile, and buttons that open ManageProfileView
 * in add, edit or advanced mode. init runs when the view is created and again on every resume, so
 * the controls are rebuilt from the shared AppController settings, the profile list and the
 * SessionManager. Each unit choice is written both to the database through UpdateDatabase and to
 * the in-memory Settings object. Profile screens start with request code 12, and on return the
 * fragment detaches and reattaches itself to rebuild its view. An interstitial ad loaded in
 * onCreate can appear before the edit screen opens.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.weightlosstracker.Adapter.SegmentedRadioGroup;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Acts as its own listener for all three radio groups and all three buttons, and tells them apart
 * only by the checked or clicked view id.
 */
public class Setting extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private View v;
    private Button add_btn, edit_btn, advance_btn;

    private SegmentedRadioGroup segment_text1, segment_text2, segment_text3;
    /**
     * Holds the last profile intent built in onClick; startAnotherActivity and the ad-close
     * callback both launch whatever is stored here, so it must be set before either runs.
     */
    private Intent intent;
    private TextView profile_name_tv;
    private SessionManager session;
    private Toast mToast;
    //wheel
    private String[] profile_name;
    private int[] profile_id;
    /**
     * True between scroll start and finish, so changedListener skips the intermediate changes and
     * the status updates once when the wheel stops.
     */
    private boolean wheelScrolled = false;
    private InterstitialAd _interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is usable here because onCreate runs after the fragment is attached, which
        // lets the ad begin loading before the view exists.
        SetupInterstitialAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.settings, container, false);
        init();
        return v;
    }

    public void onResume() {
        super.onResume();
        // Running init again on resume picks up profiles or settings changed elsewhere; it looks
        // up the views again and gives the wheel a new adapter.
        init();
    }

    private void init() {
        profile_name_tv = (TextView) v.findViewById(R.id.profile_name_tv);
        session = new SessionManager(getActivity());
        setUpRadioButton();
        setUpWheel();
        setUpButton();
    }

    private void setUpButton() {
        add_btn = (Button) v.findViewById(R.id.add_btn);
        edit_btn = (Button) v.findViewById(R.id.edit_btn);
        advance_btn = (Button) v.findViewById(R.id.advance_btn);
        add_btn.setOnClickListener(this);
        edit_btn.setOnClickListener(this);
        advance_btn.setOnClickListener(this);
        // With no profile there is nothing to edit; INVISIBLE hides the button but keeps its space
        // in the layout.
        if (!session.getHasProfile()) {
            edit_btn.setVisibility(View.INVISIBLE);
        }
    }

    private void setUpWheel() {
        if (!session.getHasProfile()) {
            // In this branch initWheel never runs, so the wheel listeners are not attached and
            // updateStatus cannot read the unset name array.
            v.findViewById(R.id.LinearLayout10).setVisibility(View.INVISIBLE);
        } else {
            // Copies names and ids from the shared profile list; for example, three profiles give
            // arrays of length 3 and wheel positions 0 to 2.
            int sz = AppController.getInstance().getProfile().size();
            profile_name = new String[sz];
            profile_id = new int[sz];
            for (int i = 0; i < sz; i++) {
                profile_name[i] = AppController.getInstance().getProfile().get(i).getName();
                profile_id[i] = AppController.getInstance().getProfile().get(i).getId();
            }
            initWheel(R.id.profiles, profile_name);
        }
    }

    // Wheel scrolled listener
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
        }

        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            updateStatus(wheel.getCurrentItem());
        }
    };

    // Wheel changed listener
    private final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Changes made outside a drag update the status at once; changes during a drag wait
            // for onScrollingFinished.
            if (!wheelScrolled) {
                updateStatus(wheel.getCurrentItem());
            }
        }
    };

    private void initWheel(int id, String[] wheelMenu1) {
        WheelView wheel = getWheel(id);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), wheelMenu1));
        wheel.setVisibleItems(2);
        if (session.getHasProfile()) {
            // The handling id is used as a wheel position, so it must fall in 0..sz-1. It is set
            // before the listeners are added at the end of this method, so this first selection
            // does not call updateStatus.
            wheel.setCurrentItem(session.getHandlingId());
            profile_name_tv.setText(profile_name[session.getHandlingId()]);
        }

        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
    }

    private void updateStatus(int currentItem) {
        // Stores the wheel position, not the profile id, as the handling id; picking the second
        // entry saves 1 and shows profile_name[1].
        session.setHandlingId(currentItem);
        profile_name_tv.setText(profile_name[currentItem]);
    }

    private WheelView getWheel(int id) {
        return (WheelView) v.findViewById(id);
    }

    private void setUpRadioButton() {
        segment_text1 = (SegmentedRadioGroup) v.findViewById(R.id.segment_text1);
        segment_text2 = (SegmentedRadioGroup) v.findViewById(R.id.segment_text2);
        segment_text3 = (SegmentedRadioGroup) v.findViewById(R.id.segment_text3);

        // Unit codes are 0 pounds, 1 kilos, 2 stones for weight; 0 feet, 1 meters for height; 0
        // calories, 1 joules for energy. A null Settings or an unknown code leaves that group
        // unchecked.
        Settings settings = AppController.getInstance().getSettings();
        if (settings != null) {
            switch (settings.getWeight_unit()) {
                case 0:
                    segment_text1.check(R.id.button_pounds);
                    break;
                case 1:
                    segment_text1.check(R.id.button_kilos);
                    break;
                case 2:
                    segment_text1.check(R.id.button_stones);
                    break;
            }

            switch (settings.getHeight_unit()) {
                case 0:
                    segment_text2.check(R.id.button_feet);
                    break;
                case 1:
                    segment_text2.check(R.id.button_meters);
                    break;
            }

            switch (settings.getEnergy_unit()) {
                case 0:
                    segment_text3.check(R.id.button_calories);
                    break;
                case 1:
                    segment_text3.check(R.id.button_joules);
                    break;
            }
        }

        // Listeners are attached only after the saved values are checked, so restoring the state
        // does not write back to the database.
        segment_text1.setOnCheckedChangeListener(this);
        segment_text2.setOnCheckedChangeListener(this);
        segment_text3.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A single switch serves all three groups because every button id is distinct. Each case
        // saves the same code as the one setUpRadioButton reads back, both in the database column
        // and in memory.
        UpdateDatabase dbUpdate = new UpdateDatabase();
        AppController appController = AppController.getInstance();
        switch (checkedId) {
            case R.id.button_kilos:
                dbUpdate.updateSettings("WEIGHT_UNIT", 1);
                appController.getSettings().setWeight_unit(1);
                break;
            case R.id.button_pounds:
                dbUpdate.updateSettings("WEIGHT_UNIT", 0);
                appController.getSettings().setWeight_unit(0);
                break;
            case R.id.button_stones:
                dbUpdate.updateSettings("WEIGHT_UNIT", 2);
                appController.getSettings().setWeight_unit(2);
                break;
            case R.id.button_feet:
                dbUpdate.updateSettings("HEIGHT_UNIT", 0);
                appController.getSettings().setHeight_unit(0);
                break;
            case R.id.button_meters:
                dbUpdate.updateSettings("HEIGHT_UNIT", 1);
                appController.getSettings().setHeight_unit(1);
                break;
            case R.id.button_calories:
                dbUpdate.updateSettings("ENERGY_UNIT", 0);
                appController.getSettings().setEnergy_unit(0);
                break;
            case R.id.button_joules:
                dbUpdate.updateSettings("ENERGY_UNIT", 1);
                appController.getSettings().setEnergy_unit(1);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_btn:
                // Only edit (type 2) goes through startAnotherActivity, so the ad may show first;
                // add (type 1) and advanced (type 3) open straight away.
                intent = new Intent(getActivity(), ManageProfileView.class);
                intent.putExtra("type", 2);
                startAnotherActivity();
                break;
            case R.id.add_btn:
                intent = new Intent(getActivity(), ManageProfileView.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 12);
                break;
            case R.id.advance_btn:
                intent = new Intent(getActivity(), ManageProfileView.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 12);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every profile screen uses code 12, and any result code, cancel included, rebuilds the
        // view; detach and attach recreate it, which runs onCreateView and init again.
        if (requestCode == 12) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.detach(this).attach(this).commit();
        }
    }


    private void SetupInterstitialAd() {
        _interstitialAd = new InterstitialAd(getActivity());
        _interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // On close, the next ad is requested first and then the pending intent opens, so the edit
        // screen still appears after the ad.
        _interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                startAnotherActivity();
            }
        });
        requestNewInterstitial();
    }

    // Shows the interstitial if ready, otherwise opens the pending intent directly
    private void startAnotherActivity() {
        // With no ad loaded yet, the pending intent opens straight away, so the user never waits
        // for the ad.
        if (_interstitialAd.isLoaded()) {
            _interstitialAd.show();
        } else {
            startActivityForResult(intent, 12);
        }
    }

    private void requestNewInterstitial() {
        // Marks the emulator as a test device, so test ads are served when running there.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        _interstitialAd.loadAd(adRequest);
    }
}
