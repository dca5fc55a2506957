package com.galdatro;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.galdatro.domain.IDorfak1;

/**
 * Base of the app's dialogs. dorfakActivity is the DorfakActivity the dialog is attached to;
 * progress and messages are handed on to it.
 */
public class DorfakDialogFragment extends DialogFragment implements DorfakScreen {

    protected DorfakActivity dorfakActivity;
    protected IDorfak1 iDorfak1;

    public void setiDorfak1(IDorfak1 iDorfak1) {
        this.iDorfak1 = iDorfak1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dorfakActivity = (DorfakActivity) context;
    }

    /**
     * Puts the title on the Toolbar with the given id inside view.
     */
    public void initToolbar(String title, View view, int toolbarId) {
        Toolbar toolbar = view.findViewById(toolbarId);
        toolbar.setTitle(title);
    }

    @Override
    public DorfakActivity getDorfakActivity() {
        return dorfakActivity;
    }
}
