package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.privano.domain.Action;
import com.privano.fragment.OpenModalFragment;

import org.junit.Test;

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
}
