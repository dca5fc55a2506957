package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.privano.domain.User;
import com.privano.fragment.ProfileFragment;

import org.junit.Test;

public class ProfileTest extends AppBase {

    /**
     * The form fills from the server after it opens, so this waits for the name to appear;
     * asserting sooner would read empty fields.
     */
    private View open(MainActivity main) {
        login(main, "09121234567", "1234");
        main.loadAction(Action.Profile, null);
        View view = fragment(main, ProfileFragment.class).getView();
        waitFor(() -> ((EditText) view.findViewById(R.id.etName)).getText().length() > 0);
        return view;
    }

    private static void set(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /**
     * Reads the newest toast right after the click, which only fits checks that toast before any
     * request; a save that goes to the server is waited on instead.
     */
    private static String save(View view) {
        view.findViewById(R.id.btnAccept).performClick();
        return toast();
    }

    // The form fills from /user/getForApp; a saved edit is what the server then holds.
    @Test
    public void profileLoadsAndSavesEdit() throws Exception {
        MainActivity main = launch();
        View view = open(main);
        assertEquals("09121234567", ((EditText) view.findViewById(R.id.etMob)).getText().toString());
        assertEquals("1365/04/12", ((EditText) view.findViewById(R.id.etBirthdate)).getText().toString());
        assertEquals(1, ((Spinner) view.findViewById(R.id.spUserGroup)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) view.findViewById(R.id.spProvince)).getSelectedItemPosition());
        Spinner city = view.findViewById(R.id.spCity);
        // The city spinner fills later than the rest of the form, so its selection is read only
        // once it has more than one row.
        waitFor(() -> city.getAdapter().getCount() > 1);
        assertEquals(1, city.getSelectedItemPosition());

        set(view, R.id.etName, "علی رضایی نو");
        set(view, R.id.etNationalCode, "0012345678");
        view.findViewById(R.id.btnFemale).performClick();
        save(view);
        waitFor(() -> toast().equals(main.getString(R.string.accept_message)));
        User user = new User(post("/user/getForApp", "token=" + Persistence.getToken(main)));
        assertEquals("علی رضایی نو", user.getName());
        assertEquals("0012345678", user.getNationalcode());
        assertEquals("FEMALE", user.getGender());
        assertEquals(Integer.valueOf(101), user.getCityId());
        assertEquals("علی رضایی نو", Persistence.getDisplayName(main));
    }

    // National code, user group, province, e-mail and mobile are checked in turn before sending.
    @Test
    public void formChecks() {
        MainActivity main = launch();
        View view = open(main);
        // Nothing is filled yet, so the national code fails first; each later step fixes the
        // previous cause so the next check in turn shows.
        assertEquals(main.getString(R.string.enter_nationalCode), save(view));
        set(view, R.id.etNationalCode, "0012345678");
        ((Spinner) view.findViewById(R.id.spUserGroup)).setSelection(0);
        assertEquals(main.getString(R.string.enter_user_group), save(view));
        ((Spinner) view.findViewById(R.id.spUserGroup)).setSelection(1);
        ((Spinner) view.findViewById(R.id.spProvince)).setSelection(0);
        assertEquals(main.getString(R.string.enter_province), save(view));
        ((Spinner) view.findViewById(R.id.spProvince)).setSelection(1);
        set(view, R.id.etEmail, "ali@example");
        assertEquals(main.getString(R.string.invalid_mail), save(view));
        set(view, R.id.etEmail, "");
        set(view, R.id.etMob, "0912");
        assertEquals(main.getString(R.string.invalid_mob), save(view));
    }
}
