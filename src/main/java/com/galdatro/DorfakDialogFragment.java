package com.galdatro;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.galdatro.domain.IDorfak1;

/**
 * Base of the app's dialogs, with the same progress and message members as DorfakFragment.
 */
public class DorfakDialogFragment extends DialogFragment {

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

    public void showProgress() {
        dorfakActivity.showProgress();
    }

    public void hideProgress() {
        dorfakActivity.hideProgress();
    }

    public void showMessage(String message) {
        dorfakActivity.showMessage(message);
    }

    public void showMessage(int message) {
        dorfakActivity.showMessage(message);
    }

    public void showErrorMessage(String message) {
        dorfakActivity.showErrorMessage(message);
    }

    public void showErrorMessage(int message) {
        dorfakActivity.showErrorMessage(message);
    }

    public void showErrorMessage(VolleyError error) {
        dorfakActivity.showErrorMessage(error);
    }

    public void showErrorMessage(Exception exception) {
        dorfakActivity.showErrorMessage(exception);
    }
}
