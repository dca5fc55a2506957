package com.privano.infrastructure.date;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.Locale;

public class DateHelper {

    /**
     * Today in the Persian (solar hijri) calendar as yyyy/MM/dd, for example "1405/09/26".
     */
    public static String getPersianDate() {
        Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        return String.format(Locale.US, "%04d/%02d/%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
