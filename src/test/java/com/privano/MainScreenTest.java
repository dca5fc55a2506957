/*
 * Tests of MainActivity's navigation drawer as the session changes. Drawer contents are read from
 * NavDrawerListAdapter's items and rows are clicked by their shown text, both through AppBase
 * helpers.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.privano.data.Persistence;
import com.privano.fragment.FeedFragment;
import com.privano.fragment.OpenModalFragment;

import org.junit.Test;

public class MainScreenTest extends AppBase {

    // The drawer's items follow the login; a drawer item opens its page.
    @Test
    public void drawerDependsOnLoginAndRunsItsAction() {
        MainActivity main = launch();
        assertTrue(drawerTitles(main).contains(main.getString(R.string.login_register)));
        assertFalse(drawerTitles(main).contains(main.getString(R.string.profile)));
        clickDrawer(main, R.string.about);
        // The About row opens OpenModalFragment, which loads the about path through the server's
        // redirect page.
        assertEquals("https://service.example/redirectApp?r=/about", fragment(main, OpenModalFragment.class).wvBody.getUrl());

        // Logging in rebuilds the drawer in place: profile and logout appear, and login_register
        // goes.
        login(main, "09121234567", "1234");
        assertTrue(drawerTitles(main).contains(main.getString(R.string.profile)));
        assertTrue(drawerTitles(main).contains(main.getString(R.string.logout)));
        assertFalse(drawerTitles(main).contains(main.getString(R.string.login_register)));
    }

    // Logout clears the session, rebuilds the drawer with Login and shows the feed.
    @Test
    public void logoutClearsSession() {
        MainActivity main = launch();
        login(main, "09121234567", "1234");
        // With About open, the FeedFragment found after logout must come from the logout itself.
        clickDrawer(main, R.string.about);
        clickDrawer(main, R.string.logout);
        assertFalse(Persistence.isLogin(main));
        assertEquals(main.getString(R.string.user_guest), Persistence.getDisplayName(main));
        assertTrue(drawerTitles(main).contains(main.getString(R.string.login_register)));
        assertNotNull(fragment(main, FeedFragment.class));
    }
}
