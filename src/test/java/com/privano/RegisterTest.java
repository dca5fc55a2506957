package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.privano.fragment.RegisterFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterTest extends AppBase {

    private View open(MainActivity main) {
        main.loadAction(Action.Register, null);
        View view = fragment(main, RegisterFragment.class).getView();
        ((EditText) view.findViewById(R.id.etName)).setText("رضا");
        ((EditText) view.findViewById(R.id.etMob)).setText("09125550000");
        ((EditText) view.findViewById(R.id.etPass)).setText("1234");
        return view;
    }

    // Asking for a code shows the code panel; registering with the SMS code logs in.
    @Test
    public void registerWithSmsCodeLogsIn() {
        MainActivity main = launch();
        View view = open(main);
        ((Spinner) view.findViewById(R.id.spUserGroup)).setSelection(1);
        ((Spinner) view.findViewById(R.id.spProvince)).setSelection(2);
        Spinner cities = view.findViewById(R.id.spCity);
        // The city list fills after the province pick, so selection waits until it holds more than
        // its first row.
        waitFor(() -> cities.getAdapter().getCount() > 1);
        cities.setSelection(1);

        view.findViewById(R.id.btnSendCode).performClick();
        waitFor(() -> view.findViewById(R.id.llCode).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.llInfo).getVisibility());
        Matcher sms = Pattern.compile("SMS to 09125550000: (\\d+)").matcher(serverOutput.toString());
        assertTrue(sms.find());
        ((EditText) view.findViewById(R.id.etCode)).setText(sms.group(1));
        view.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> Persistence.isLogin(main));
        assertEquals("رضا", Persistence.getDisplayName(main));
        assertTrue(drawerTitles(main).contains(main.getString(R.string.logout)));
    }

    // Missing code, a mobile out of pattern and a missing user group are refused before sending.
    @Test
    public void formChecks() {
        MainActivity main = launch();
        View view = open(main);
        // No code has been typed, so registering is refused with enter_code.
        view.findViewById(R.id.btnRegister).performClick();
        assertEquals(main.getString(R.string.enter_code), toast());
        ((EditText) view.findViewById(R.id.etMob)).setText("9125550000");
        view.findViewById(R.id.btnSendCode).performClick();
        assertEquals(main.getString(R.string.invalid_mob), toast());
        ((EditText) view.findViewById(R.id.etMob)).setText("+989125550000");
        // The +98 form passes the mobile check, so the unselected user group is what refuses this
        // press.
        view.findViewById(R.id.btnSendCode).performClick();
        assertEquals(main.getString(R.string.enter_user_group), toast());
        assertFalse(serverOutput.toString().contains("SMS"));
        // A later press starts a new countdown: the earlier ones don't end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        view.findViewById(R.id.btnSendCode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // Read 100 seconds after this press and 300 after the earlier ones, so a hidden button
        // shows this press's countdown still running.
        assertEquals(View.GONE, view.findViewById(R.id.btnRepeat).getVisibility());
    }
}
