/*
 * Hosts a WebView for the given URL as a regular fragment and exposes an "ok" bridge that lets the
 * page open login through MainActivity or finish the host activity. The page's file inputs open
 * the system chooser, and onActivityResult returns the picked URIs to the callback saved by
 * onShowFileChooser. onBackPressed tells the host whether the WebView has history, and setBack
 * steps back through it.
 */
package com.privano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privano.MainActivity;
import com.privano.R;
import com.privano.domain.Action;
import com.galdatro.DorfakFragment;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class OpenModalFragment extends DorfakFragment {
    public static final String EX_TITLE = "EX_TITLE";

    /**
     * Used as the result when the chooser returns OK without any data.
     */
    private String cameraPhotoPath;
    private ValueCallback uploadMessage;
    /**
     * Pending callback from onShowFileChooser, held until onActivityResult delivers a result and
     * then cleared.
     */
    private ValueCallback<Uri[]> uploadMessages;
    /**
     * Recomputed on each chooser request and decides whether clip data with several items is read.
     */
    private boolean multipleFiles = false;
    private static final int FILE_CHOOSER_REQUEST = 1;

    public static OpenModalFragment getInstance(String url, String title) {
        OpenModalFragment fragment = new OpenModalFragment();
        Bundle args = new Bundle();
        args.putString(EX_URL, url);
        args.putString(EX_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public static final String EX_URL = "EX_URL";
    public WebView wvBody;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_open_modal, container, false);
        // getArguments is not null-checked, so instances should come from getInstance.
        String url = getArguments().getString(EX_URL);
        String title = getArguments().getString(EX_TITLE);
        wvBody = v.findViewById(R.id.wvBody);
        wvBody.getSettings().setJavaScriptEnabled(true);
        wvBody.loadUrl(url);
        wvBody.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openModal(String url, String title) {
            }

            // The url argument is ignored; the call always asks MainActivity for the Login action.
            @JavascriptInterface
            public void login(String url) {
                ((MainActivity) dorfakActivity).loadAction(Action.Login, null);
            }

            @JavascriptInterface
            public void finish() {
                // Finishes the whole host activity, posted to the UI thread because bridge calls
                // arrive on a background thread.
                dorfakActivity.runOnUiThread(dorfakActivity::finish);
            }

        }, "ok");

        wvBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
        // The page's file inputs: the chooser's answer comes back in onActivityResult.
        wvBody.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that a result will be delivered to this
                // callback later.
                uploadMessages = filePathCallback;
                multipleFiles = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
                // createIntent builds the chooser intent from the input's accepted types.
                startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
        return v;
    }

    private File createImageFile() throws IOException {
        // createTempFile adds random characters after the UUID prefix and the .jpg suffix, in the
        // public Pictures directory.
        String imageFileName = "" + UUID.randomUUID();
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // API 21+ uses the Uri[] callback uploadMessages, and older versions use the single-Uri
        // uploadMessage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Results for other request codes are ignored.
            if (requestCode != FILE_CHOOSER_REQUEST) {
                return;
            }

            // Stays null on cancel, which reports no selection to the page.
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (uploadMessages == null) {
                    return;
                }
                // With no returned data, a photo may have been written to cameraPhotoPath.
                if (intent == null || intent.getData() == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();

                    // A single result is preferred. Multiple selections are read only when
                    // multipleFiles is set.
                    if (dataString != null) {
                        // A single data URI is used first, even in multiple mode; clip data is
                        // read only when there is no data string.
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (multipleFiles && intent.getClipData() != null) {
                        // Copies every selected item, so three picked files give a Uri array of
                        // length 3.
                        final int numSelectedFiles = intent.getClipData().getItemCount();
                        results = new Uri[numSelectedFiles];
                        for (int i = 0; i < numSelectedFiles; i++) {
                            results[i] = intent.getClipData().getItemAt(i).getUri();
                        }
                    }
                }
            }

            uploadMessages.onReceiveValue(results);
            // Cleared so a later chooser request starts with a fresh callback.
            uploadMessages = null;
        } else {
            if (requestCode != FILE_CHOOSER_REQUEST || uploadMessage == null)
                return;
            // Null when the result is not OK or no intent came back; otherwise it is the single
            // returned URI.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }

    }

    /**
     * Returns false while the WebView has history to go back through and true otherwise; it does
     * not navigate, setBack does that.
     */
    public boolean onBackPressed() {
        if (wvBody.canGoBack()) {
            return false;
        }
        return true;
    }

    public void setBack() {
        // Steps back one entry in the WebView history.
        wvBody.goBack();
    }
}
