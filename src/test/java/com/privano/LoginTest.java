/*
 * End-to-end tests of LoginFragment against the test server: the answers to a wrong and a right
 * password, the empty-field checks made before any request, the rules link and the register
 * button. The wrong-password message is fetched from the server with post and compared to the
 * toast, so its text is not written into the test. A good login is checked through Persistence,
 * the drawer's titles and a count of FeedFragment creations.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.privano.fragment.FeedFragment;
import com.privano.fragment.LoginFragment;
import com.privano.fragment.OpenModalDialogFragment;
import com.privano.fragment.RegisterFragment;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends AppBase {

    // A wrong password shows the server's error and stores nothing; the right one logs in and opens the feed once.
    @Test
    public void loginStoresTokenAndRebuildsDrawer() throws Exception {
        MainActivity main = launch();
        login(main, "09121234567", "wrong");
        // The same form posted straight to /user/loginApp returns JSON whose "e" field is the text
        // the app shows as a toast.
        String error = new JSONObject(post("/user/loginApp", "mob=09121234567&password=wrong")).getString("e");
        assertEquals(error, toast());
        assertFalse(Persistence.isLogin(main));

        int[] feeds = {0};
        // From here on FeedFragment creations are counted; false limits the callbacks to fragments
        // of this manager, not nested ones.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                feeds[0] += f instanceof FeedFragment ? 1 : 0;
            }
        }, false);
        login(main, "09121234567", "1234");
        assertTrue(Persistence.isLogin(main));
        // A good login creates exactly one FeedFragment, so the feed is not opened twice.
        assertEquals(1, feeds[0]);
        // The display name is taken from the server's answer.
        assertEquals("علی رضایی", Persistence.getDisplayName(main));
        assertTrue(drawerTitles(main).contains(main.getString(R.string.logout)));
    }

    // Empty fields are refused with their message; the rules link opens its page, which ok.finish() closes; the
    // register button works.
    @Test
    public void fieldsRulesLinkAndRegisterButton() throws Exception {
        MainActivity main = launch();
        main.loadAction(Action.Login, null);
        View view = fragment(main, LoginFragment.class).getView();
        // With both fields empty, only the mobile message shows, because the mobile is checked
        // first.
        view.findViewById(R.id.btnlogin).performClick();
        assertEquals(main.getString(R.string.enter_mob), toast());
        ((EditText) view.findViewById(R.id.etMob)).setText("09121234567");
        // With the mobile filled and no password, the password message shows; neither click logs
        // in.
        view.findViewById(R.id.btnlogin).performClick();
        assertEquals(main.getString(R.string.enter_password), toast());
        assertFalse(Persistence.isLogin(main));

        TextView rules = view.findViewById(R.id.tvRules);
        Spanned text = (Spanned) rules.getText();
        // The first ClickableSpan is taken; the text it covers must be the rules string.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(main.getString(R.string.rules), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Calling onClick directly runs the span's action without a touch.
        link.onClick(rules);
        // The rules page opens in OpenModalDialogFragment; ok.finish() on its WebView removes that
        // dialog.
        callFinish(fragment(main, OpenModalDialogFragment.class).getView().findViewById(R.id.wvBody));
        assertNull(fragment(main, OpenModalDialogFragment.class));

        view.findViewById(R.id.btnRegister).performClick();
        assertNotNull(fragment(main, RegisterFragment.class));
    }
}
