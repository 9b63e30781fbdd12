/*
 * Callback contract for a DialogFragment to report a positive or negative choice, with a Bundle.
 */
package com.apps.weightlosstracker.Interface;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public interface DialogListener {

    public void onDialogPositiveClick(DialogFragment dialog, Bundle params);
    public void onDialogNegativeClick(DialogFragment dialog, Bundle params);
}
