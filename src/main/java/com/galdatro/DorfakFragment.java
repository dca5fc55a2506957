package com.galdatro;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.galdatro.domain.IDorfak2;

/**
 * Base of the app's screens. dorfakActivity is the DorfakActivity the fragment is attached to;
 * progress and messages are handed on to it.
 */
public class DorfakFragment extends Fragment {

    protected DorfakActivity dorfakActivity;
    protected IDorfak2 iDorfak2;

    public void setiDorfak2(IDorfak2 iDorfak2) {
        this.iDorfak2 = iDorfak2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dorfakActivity = (DorfakActivity) context;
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
