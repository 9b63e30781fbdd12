package com.apps.weightlosstracker.ActivityAndFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.apps.weightlosstracker.Adapter.SegmentedRadioGroup;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.DatabaseWork;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Dialog.CreateDialog;
import com.apps.weightlosstracker.Interface.DialogListener;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

/**
 * The launcher. Loads the database, asks for the PIN when one is set, then shows the dashboard,
 * history, graph and settings tabs.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
        DialogListener {

    private static final int UNLOCK_REQUEST = 70;
    private SessionManager session;
    private SegmentedRadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        session = new SessionManager(this);
        AppController.getInstance().loadDatabase();
        // A missing settings row is put back, so the units and graph range always have a row to
        // update.
        if (!DatabaseWork.checkIfEmpty()) {
            new UpdateDatabase().insertDefaultSettings();
            AppController.getInstance().loadDatabase();
        }
        tabs = (SegmentedRadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(this);
        if (savedInstanceState == null) {
            // Coming back from a weight entry does not ask for the PIN again.
            if (session.getPasscode() != -1 && !getIntent().hasExtra("from_weight_entry")) {
                Intent i = new Intent(this, LockScreen.class);
                i.putExtra("ScreenType", 0);
                startActivityForResult(i, UNLOCK_REQUEST);
            } else {
                showMain();
            }
        }
    }

    private void showMain() {
        tabs.check(R.id.tab_dashboard);
        if (!session.getHasProfile()) {
            Bundle bdl = new Bundle();
            bdl.putString("dialog_name", "create_newsetup");
            DialogFragment df = new CreateDialog();
            df.setArguments(bdl);
            df.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNLOCK_REQUEST) {
            // Leaving the lock screen without the right PIN leaves the app.
            if (resultCode == RESULT_OK) {
                showMain();
            } else {
                finish();
            }
        }
    }

    /**
     * Each tab gets a new fragment; the dashboard's shows the handled profile.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        switch (checkedId) {
            case R.id.tab_history:
                fragment = new HistoryView();
                break;
            case R.id.tab_graph:
                fragment = new GraphView();
                break;
            case R.id.tab_settings:
                fragment = new Setting();
                break;
            default:
                fragment = SpecificCurrentDetails.getInstance();
                if (session.getHasProfile()) {
                    ((SpecificCurrentDetails) fragment).setCurrentId(AppController.getInstance().getProfile()
                            .get(session.getHandlingId()).getId());
                }
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, fragment).commit();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Bundle params) {
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Bundle params) {
    }
}
