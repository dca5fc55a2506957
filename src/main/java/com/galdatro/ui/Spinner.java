package com.galdatro.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class Spinner extends AppCompatSpinner {

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the spinner out right to left, or left to right.
     */
    public void setRTL(boolean rtl) {
        setLayoutDirection(rtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }
}
