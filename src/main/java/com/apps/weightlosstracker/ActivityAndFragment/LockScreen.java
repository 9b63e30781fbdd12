/*
 * Reads a PIN from one field and either saves it or checks it against the SessionManager passcode.
 * The choice depends on the ScreenType extra, read once in onCreate; a missing extra means 0, the
 * check. A failed attempt clears the field, shows a toast and keeps the screen open. Leaving
 * without success sets no result, which the caller receives as cancelled.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

/**
 * ScreenType 1 stores the entered PIN as the new passcode; ScreenType 0 unlocks when the entered
 * PIN matches it. Both return RESULT_OK on success.
 */
public class LockScreen extends Activity implements View.OnClickListener {

    private int screenType;
    private EditText pin_et;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);
        session = new SessionManager(this);
        screenType = getIntent().getIntExtra("ScreenType", 0);
        ((TextView) findViewById(R.id.lock_title)).setText(screenType == 1 ? R.string.new_pin : R.string.enter_pin);
        pin_et = (EditText) findViewById(R.id.pin_et);
        findViewById(R.id.pin_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pin = pin_et.getText().toString();
        // The length check runs before parseInt, so an empty entry is refused instead of throwing.
        // In mode 1 nothing is compared, so any non-empty entry is accepted as the new PIN.
        if (pin.length() > 0 && (screenType == 1 || Integer.parseInt(pin) == session.getPasscode())) {
            if (screenType == 1) {
                session.setPasscode(Integer.parseInt(pin));
            }
            setResult(RESULT_OK);
            finish();
        } else {
            pin_et.setText("");
            Toast.makeText(this, getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
        }
    }
}
