/*
 * Gives each activity one reusable, non-cancelable progress dialog and long toasts. Every message
 * and error overload ends in showMessage(String). Volley errors and exceptions are not shown in
 * detail; each maps to one fixed string resource.
 */
package com.galdatro;

import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

/**
 * Base of the app's activities: a modal progress indicator and messages shown as toasts, which
 * outlive the screen that shows them.
 */
public class DorfakActivity extends AppCompatActivity {

    private Dialog progressDialog;

    public void showProgress() {
        // The dialog is built on first use and kept, so later calls reuse it. Calling hideProgress
        // before any showProgress does nothing.
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The back key can't close the dialog, so every showProgress needs a later
            // hideProgress.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(new ProgressBar(this));
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showMessage(int message) {
        showMessage(getString(message));
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    public void showErrorMessage(int message) {
        showMessage(getString(message));
    }

    public void showErrorMessage(VolleyError error) {
        showMessage(getString(R.string.errorConnection));
    }

    public void showErrorMessage(Exception exception) {
        showMessage(getString(R.string.error_happend));
    }
}
