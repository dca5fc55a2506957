/*
 * Tests InputNumberFragment's ten one-digit boxes: focus moves forward as each digit is typed, and
 * the joined string goes to the listener set with setiDorfak1.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.privano.fragment.InputNumberFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InputNumberTest extends AppBase {

    // Digits typed into whichever box has focus move it along the ten boxes; Accept hands back the joined number.
    @Test
    public void typedDigitsAreAccepted() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object[] r = {null};
        InputNumberFragment f = new InputNumberFragment();
        f.setiDorfak1(o -> r[0] = o);
        f.show(m.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        for (char c : "0912345678".toCharArray())
            ((EditText) f.getView().findFocus()).setText(String.valueOf(c));
        f.getView().findViewById(R.id.btnAccept).performClick();
        // The listener receives an Object; here it is the ten digits as one String, leading zero
        // kept.
        assertEquals("0912345678", r[0]);
    }
}
