/*
 * Builds a row of ten single-character input fields inside llNumber and returns their joined text
 * to the iDorfak1 callback when the accept button is pressed. initNumber creates the fields,
 * focuses the first one and opens the keyboard, then initClick wires each field to its neighbours
 * by index. Typing into a field moves focus forward, and Delete on an empty field clears the
 * previous one and moves back. Gaining focus always jumps to the first empty field, so the digits
 * fill in order. All listeners read the same llNumber children, so their order is the order of the
 * final string.
 */
package com.privano.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privano.R;
import com.galdatro.DorfakDialogFragment;
import com.galdatro.domain.IDorfak1;
import com.galdatro.ui.RippleView;
import com.galdatro.utils.Convertor;
import com.galdatro.utils.LogHelper;
import com.galdatro.utils.UIHelper;

public class InputNumberFragment extends DorfakDialogFragment {


    /**
     * Holds only the generated fields; every child is cast to EditText, so the root of mob_item
     * must be an EditText.
     */
    private LinearLayout llNumber;
    private RippleView btnAccept;

    @Override
    public void setiDorfak1(IDorfak1 iDorfak1) {
        this.iDorfak1 = iDorfak1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_input_number, container, false);
        llNumber = v.findViewById(R.id.llNumber);
        btnAccept = v.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard for every child, because the focused field can be any of
                // them.
                for (int i = 0; i < llNumber.getChildCount(); i++) {
                    UIHelper.hideKeyboard(dorfakActivity,llNumber.getChildAt(i));
                }
                // Sends the joined text of all fields, for example "0","9","1" and seven more
                // digits give a ten-character string.
                iDorfak1.call(getNumber(10));
            }
        });
        initNumber(10);
        return v;
    }

    /**
     * Appends each field's text in child order, and empty fields add nothing, so fields "1","2",""
     * and seven more empty fields give "12", which is shorter than the field count.
     */
    private String getNumber(int size) {
        String number = "";
        for (int i = 0; i < llNumber.getChildCount(); i++) {
            number += ((EditText) llNumber.getChildAt(i)).getText().toString();
        }
        return number;
    }

    private void initNumber(int size) {
        // Clearing first keeps repeated calls from appending a second row.
        llNumber.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Inflated with no parent, so the layout params are set explicitly: each field is 22
            // by 40 dp with a 7 dp left margin.
            View noteView = LayoutInflater.from(dorfakActivity).inflate(R.layout.mob_item, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Convertor.dpToPx(dorfakActivity, 7), 0, 0, 0);
            layoutParams.width = Convertor.dpToPx(dorfakActivity, 22);
            layoutParams.height = Convertor.dpToPx(dorfakActivity, 40);
            noteView.setLayoutParams(layoutParams);
            llNumber.addView(noteView);
        }
        // Child 0 exists only when size is at least 1; with size 0 this cast yields null and the
        // next line throws.
        EditText et = (EditText) llNumber.getChildAt(0);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) dorfakActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Called after the fields are added, because it only wires listeners to children that
        // already exist.
        initClick(llNumber);
    }


    private void initClick(final LinearLayout llNumber) {
        for (int i = 0; i < llNumber.getChildCount(); i++) {
            // The first field gets beforeIndex -1 and the last gets afterIndex equal to the child
            // count, which is how the listeners detect the row's ends.
            final int beforeIndex = i - 1;
            final int afterIndex = i + 1;
            final EditText et = (EditText) llNumber.getChildAt(i);
            et.setTypeface(Typeface.createFromAsset(dorfakActivity.getAssets(),"fonts/en.ttf"));
            et.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    LogHelper.d(keyEvent.getAction());
                    // Only key-down is handled, so one press does not act twice on down and up.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DEL:
                                // Delete on an empty field clears the previous field and focuses
                                // it. On a non-empty field the default handling removes the
                                // character, because this listener returns false.
                                if (beforeIndex >= 0 && et.getText().toString().equals("")) {
                                    EditText etb = (EditText) llNumber.getChildAt(beforeIndex);
                                    etb.setText("");
                                    etb.setBackgroundResource(R.drawable.border_botton);
                                    etb.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) dorfakActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(etb, InputMethodManager.SHOW_IMPLICIT);
                                }
                                // Resets the current field to the inactive border whether or not
                                // focus moved back.
                                et.setBackgroundResource(R.drawable.border_botton);
                                break;
                        }
                    }
                    return false;
                }
            });
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any non-empty text marks the field active and moves focus to the next field.
                    // The last field, whose afterIndex equals the count, is only marked.
                    if (!s.toString().equals("") && afterIndex < llNumber.getChildCount()) {
                        EditText etb = (EditText) llNumber.getChildAt(afterIndex);
                        et.setBackgroundResource(R.drawable.border_botton_active);
                        etb.requestFocus();
                        InputMethodManager imm = (InputMethodManager) dorfakActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etb, InputMethodManager.SHOW_IMPLICIT);
                    } else if (!s.toString().equals("") && afterIndex == llNumber.getChildCount()) {
                        et.setBackgroundResource(R.drawable.border_botton_active);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Redirects focus to the first empty field. For example, with fields 0 to 2
                    // filled, tapping field 7 moves focus to field 3. Each requestFocus fires the
                    // target's own listener, which finds the same first empty field and stops
                    // there.
                    if (hasFocus) {
                        for (int j = 0; j < llNumber.getChildCount(); j++) {
                            EditText etf = (EditText) llNumber.getChildAt(j);
                            if (TextUtils.isEmpty(etf.getText())) {
                                etf.setFocusableInTouchMode(true);
                                etf.requestFocus();
                                InputMethodManager imm = (InputMethodManager) dorfakActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etf, InputMethodManager.SHOW_IMPLICIT);
                                return;
                            } else if (j == llNumber.getChildCount() - 1) {
                                etf.setFocusableInTouchMode(true);
                                etf.requestFocus();
                                InputMethodManager imm = (InputMethodManager) dorfakActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etf, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }
            });
        }
    }

}
