package com.apps.weightlosstracker.Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.apps.weightlosstracker.R;

/**
 * A horizontal RadioGroup whose buttons share the width equally and show as segments: the
 * checked one is highlighted instead of drawing a radio circle.
 */
public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton button = (RadioButton) getChildAt(i);
            button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            button.setButtonDrawable(null);
            button.setBackgroundResource(R.drawable.segment_button);
            button.setGravity(Gravity.CENTER);
        }
    }
}
