/*
 * Shows a titled dialog whose body is a WebView loading the given URL, with a progress indicator
 * from view creation until the page finishes loading. A JavaScript bridge named "ok" lets the page
 * close the dialog by calling finish, and pages with SSL errors are cancelled.
 */
package com.privano.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.privano.R;
import com.galdatro.DorfakDialogFragment;
import com.galdatro.ui.RippleImageView;
import com.galdatro.ui.TextView;

public class OpenModalDialogFragment extends DorfakDialogFragment {
    public static final String EX_TITLE = "EX_TITLE";

    private String cameraPhotoPath;
    private ValueCallback uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;
    private boolean multipleFiles = false;
    private static final int FILE_CHOOSER_REQUEST = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style must be set in onCreate, before the dialog is created, to take effect.
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    /**
     * URL and title travel in the arguments, and onCreateView reads them without a null check, so
     * instances should come from this factory.
     */
    public static OpenModalDialogFragment getInstance(String url, String title) {
        OpenModalDialogFragment fragment = new OpenModalDialogFragment();
        Bundle args = new Bundle();
        args.putString(EX_URL, url);
        args.putString(EX_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public static final String EX_URL = "EX_URL";
    private WebView wvBody;
    private TextView tvTitle;
    private RippleImageView btnClose;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_open_modal_dialog, container, false);
        // Hidden only in onPageFinished.
        showProgress();
        String url = getArguments().getString(EX_URL);
        String title = getArguments().getString(EX_TITLE);
        wvBody = v.findViewById(R.id.wvBody);
        btnClose = v.findViewById(R.id.btnClose);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // JavaScript must be on for the page to reach the "ok" bridge.
        wvBody.getSettings().setJavaScriptEnabled(true);
        wvBody.loadUrl(url);
        // Exposed to page scripts as window.ok; only methods annotated with JavascriptInterface
        // are callable, and openModal and openProfile do nothing here.
        wvBody.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openModal(String url, String title) {
            }

            @JavascriptInterface
            public void openProfile(String code) {
            }

            @JavascriptInterface
            public void finish() {
                // Bridge methods run on a WebView background thread, so dismiss is posted to the
                // UI thread.
                dorfakActivity.runOnUiThread(() -> dismiss());
            }

        }, "ok");

        wvBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load instead of proceeding past the certificate error.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
        return v;
    }

}
