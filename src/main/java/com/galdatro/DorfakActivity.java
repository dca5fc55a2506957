package com.galdatro;

import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.galdatro.ui.materialdialog.MaterialDialog;

/**
 * Base of the app's activities: a modal progress indicator and messages shown in a MaterialDialog.
 */
public class DorfakActivity extends AppCompatActivity {

    private Dialog progressDialog;

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setPositiveButton(android.R.string.ok, view -> materialDialog.dismiss())
                .setMessage(message).show();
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
