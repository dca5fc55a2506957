/*
 * Wraps the background from XML in a translucent black ripple. setClickable lets the view take the
 * pressed state that the ripple draws from.
 */
package com.galdatro.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button whose background ripples when touched.
 */
public class RippleImageView extends AppCompatImageView {

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), getBackground(), null));
    }
}
