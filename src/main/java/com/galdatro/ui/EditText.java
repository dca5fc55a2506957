package com.galdatro.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.galdatro.utils.UIHelper;

/**
 * The app's edit text, in the app's typeface.
 */
public class EditText extends AppCompatEditText {

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(UIHelper.getFace(context));
    }
}
