/*
 * A text view whose XML background is wrapped in a translucent black ripple at construction;
 * setRippleColor recolours that ripple later.
 */
package com.galdatro.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button whose background ripples when touched.
 */
public class RippleView extends AppCompatTextView {

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), getBackground(), null));
    }

    public void setRippleColor(int color) {
        // If a new background replaces the ripple after construction, the colour change is
        // skipped.
        if (getBackground() instanceof RippleDrawable)
            ((RippleDrawable) getBackground()).setColor(ColorStateList.valueOf(color));
    }
}
