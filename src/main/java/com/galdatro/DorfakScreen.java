/*
 * Lets a fragment or dialog show progress and messages by handing each default method to the
 * activity from getDorfakActivity. All screens of one activity therefore share its single progress
 * dialog.
 */
package com.galdatro;

import com.android.volley.VolleyError;

/**
 * Progress and messages of a fragment, handed on to the DorfakActivity it is attached to.
 */
public interface DorfakScreen {

    /**
     * In the fragments here this is set in onAttach. If it is called before that, every default
     * below throws a NullPointerException.
     */
    DorfakActivity getDorfakActivity();

    default void showProgress() {
        getDorfakActivity().showProgress();
    }

    default void hideProgress() {
        getDorfakActivity().hideProgress();
    }

    default void showMessage(String message) {
        getDorfakActivity().showMessage(message);
    }

    default void showMessage(int message) {
        getDorfakActivity().showMessage(message);
    }

    default void showErrorMessage(String message) {
        getDorfakActivity().showErrorMessage(message);
    }

    default void showErrorMessage(int message) {
        getDorfakActivity().showErrorMessage(message);
    }

    default void showErrorMessage(VolleyError error) {
        getDorfakActivity().showErrorMessage(error);
    }

    default void showErrorMessage(Exception exception) {
        getDorfakActivity().showErrorMessage(exception);
    }
}
