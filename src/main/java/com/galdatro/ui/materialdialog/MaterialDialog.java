/*
 * A chainable wrapper over a Dialog built from dialog_material. Each setter finds a view in that
 * layout, fills it, makes it visible and returns this. show and dismiss act on the one dialog.
 */
package com.galdatro.ui.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galdatro.R;

/**
 * A message dialog with an optional title and up to three buttons; a button that was not set is
 * not shown.
 */
public class MaterialDialog {

    private final Dialog dialog;

    public MaterialDialog(Context context) {
        dialog = new Dialog(context);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_material);
    }

    public MaterialDialog setPositiveButton(int text, View.OnClickListener listener) {
        return setButton(R.id.btnDialogPositive, text, listener);
    }

    public MaterialDialog setNegativeButton(int text, View.OnClickListener listener) {
        return setButton(R.id.btnDialogNegative, text, listener);
    }

    public MaterialDialog setThirdButton(int text, View.OnClickListener listener) {
        return setButton(R.id.btnDialogThird, text, listener);
    }

    private MaterialDialog setButton(int id, int text, View.OnClickListener listener) {
        Button button = dialog.findViewById(id);
        button.setText(text);
        // A button does not dismiss the dialog by itself, so a listener that should close it must
        // call dismiss.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(message);
        return this;
    }

    public MaterialDialog setMessage(int message) {
        // The resource id is resolved with the dialog's own context, then shown like a String
        // message.
        return setMessage(dialog.getContext().getString(message));
    }

    public MaterialDialog setTitle(int title) {
        TextView tvTitle = dialog.findViewById(R.id.tvDialogTitle);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
