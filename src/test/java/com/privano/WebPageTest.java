package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.privano.domain.Action;
import com.privano.fragment.OpenModalFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WebPageTest extends AppBase {

    // A redirect shows its page; back goes back in the page's history before leaving.
    @Test
    public void redirectOpensPageAndBackFollowsHistory() {
        MainActivity main = launch();
        main.loadAction(Action.Redirect, "/product/12");
        WebView page = fragment(main, OpenModalFragment.class).wvBody;
        String url = "https://service.example/redirectApp?r=/product/12";
        assertEquals(url, page.getUrl());
        shadowOf(page).pushEntryToHistory(url);
        shadowOf(page).pushEntryToHistory("https://service.example/product/13");
        main.onBackPressed();
        assertEquals(url, page.getOriginalUrl());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // A page's file input starts the chooser and gets the picked file; its ok.finish() ends the screen.
    @Test
    public void fileInputPicksAndFinishEndsScreen() throws Exception {
        MainActivity main = launch();
        main.loadAction(Action.Redirect, "/profile");
        WebView page = fragment(main, OpenModalFragment.class).wvBody;
        List<Uri[]> got = new ArrayList<>();
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, got::add, new Params()));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", got.get(0)[0].toString());
        callFinish(page);
        assertTrue(main.isFinishing());
    }

    private static class Params extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }
}
