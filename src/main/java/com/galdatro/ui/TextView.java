package com.galdatro.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galdatro.utils.UIHelper;

/**
 * The app's text view, in the app's typeface.
 */
public class TextView extends AppCompatTextView {

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(UIHelper.getFace(context));
    }
}
