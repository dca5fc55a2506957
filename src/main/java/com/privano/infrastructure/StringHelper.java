package com.privano.infrastructure;

import java.util.Locale;

public class StringHelper {

    /**
     * Digits grouped by thousands, for example 15000 gives "15,000".
     */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%,d", number);
    }

    /**
     * At least two digits, for example 7 gives "07" and 35 gives "35".
     */
    public static String add0(int number) {
        return String.format(Locale.US, "%02d", number);
    }
}
