package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.privano.domain.Action;
import com.privano.fragment.DateTimePickerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

public class DateTimePickerTest extends AppBase {

    // A tap (touch mode) focusing the profile's birth date opens the picker on its text; the pick goes back into it.
    @Test
    public void profileBirthdateIsPicked() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity m = launch();
        login(m, "09121234567", "1234");
        m.loadAction(Action.Profile, null);
        waitFor(() -> text(m.findViewById(R.id.container)).contains("1365/04/12"));
        EditText et = m.findViewById(R.id.etBirthdate);
        et.requestFocus();
        DateTimePickerFragment f = fragment(m, DateTimePickerFragment.class);
        NumberPicker y = f.getView().findViewById(R.id.npYear), mo = f.getView().findViewById(R.id.npMounth),
                d = f.getView().findViewById(R.id.npDay);
        assertEquals("35 3 11", y.getValue() + " " + mo.getValue() + " " + d.getValue());
        y.setValue(40);
        mo.setValue(10);
        d.setValue(4);
        f.getView().findViewById(R.id.btnSelect).performClick();
        assertEquals("1370/11/05", et.getText().toString());
        assertNull(fragment(m, DateTimePickerFragment.class));
    }

    // The time types hand back "HH:mm"; the five-minute type maps picker indexes to minutes in steps of five.
    @Test
    public void timeTypesHandBackHoursAndMinutes() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("08:35", pick(m, "08:35", DateTimePickerFragment.MIN5_TYPE, -1));
        assertEquals("08:15", pick(m, "08:35", DateTimePickerFragment.MIN5_TYPE, 3));
        assertEquals("07:09", pick(m, "07:09", DateTimePickerFragment.TIME_TYPE, -1));
    }

    // A day past the month's end becomes its last day: Mehr has 30 days, and Esfand has 30 only in a leap year.
    @Test
    public void dayStaysInsideItsMonth() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1370/07/30", pick(m, "1370/07/31", DateTimePickerFragment.DATE_TYPE, -1));
        assertEquals("1404/12/29", pick(m, "1404/12/30", DateTimePickerFragment.DATE_TYPE, -1));
        assertEquals("1403/12/30", pick(m, "1403/12/30", DateTimePickerFragment.DATE_TYPE, -1));
    }

    private static String pick(MainActivity m, String val, int type, int min) {
        String[] r = {null};
        DateTimePickerFragment f = DateTimePickerFragment.newInstance(val, type, "t");
        f.setOnSelectDateTimeListener(s -> r[0] = s);
        f.show(m.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        if (min >= 0)
            ((NumberPicker) f.getView().findViewById(R.id.npMin)).setValue(min);
        f.getView().findViewById(R.id.btnSelect).performClick();
        return r[0];
    }
}
