/*
 * Shows a dialog with number pickers for either a time or a date in the Persian calendar,
 * preselected from a text value. Times use minutes in steps of one or five. newInstance packs the
 * value, type and title into the arguments, and onCreate reads them back. onCreateView first
 * builds the picker arrays in initData, then sets up only the panel for the type. Pressing Select
 * turns the picker positions back into text, as H:M or Y/M/D, hands it to the listener if one is
 * set, and dismisses in every case.
 */
package com.privano.fragment;

import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privano.R;
import com.privano.infrastructure.StringHelper;
import com.galdatro.DorfakDialogFragment;
import com.galdatro.ui.NumberPickerView;
import com.galdatro.ui.TextView;
import com.galdatro.utils.UIHelper;

public class DateTimePickerFragment extends DorfakDialogFragment {

    private static final String ARG_VAL = "ARG_VAL";
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_TITLE = "ARG_TITLE";
    /**
     * Type codes are 0, 1 and 3. Any other value matches no case in onCreateView, so no picker is
     * filled and no Select handler is attached.
     */
    public static final int TIME_TYPE = 0;
    public static final int DATE_TYPE = 1;
    public static final int MIN5_TYPE = 3;

    private String val;
    private int type;
    private String title;

    private OnSelectDateTimeListener onSelectDateTimeListener;

    public void setOnSelectDateTimeListener(OnSelectDateTimeListener onSelectDateTimeListener) {
        this.onSelectDateTimeListener = onSelectDateTimeListener;
    }

    /**
     * Display arrays built by initData. A picker's value is an index into its array, not the
     * number it shows, except for HOUR and MIN1, where the index and the value match.
     */
    private String[] MIN5;
    private String[] MIN1;
    private String[] HOUR;
    private String[] YEAR;
    private String[] DAY;
    private String[] MONTH;

    public static DateTimePickerFragment newInstance(String val, int type, String title) {

        DateTimePickerFragment fragment = new DateTimePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_VAL, val);
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_TITLE, title);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            val = getArguments().getString(ARG_VAL);
            type = getArguments().getInt(ARG_TYPE);
            title = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before the switch, which feeds these arrays to the pickers and reads MIN5 and
        // YEAR again when Select is pressed.
        initData();

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.fragment_date_time_picker, container, false);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        switch (type) {
            case TIME_TYPE:
            case MIN5_TYPE:
                txtTitle.setText(title);
                NumberPickerView npHour = view.findViewById(R.id.npHour);
                npHour.setContentTextTypeface(UIHelper.getFace(dorfakActivity));
                NumberPickerView npMin = view.findViewById(R.id.npMin);
                npMin.setContentTextTypeface(UIHelper.getFace(dorfakActivity));

                view.findViewById(R.id.relTime).setVisibility(View.VISIBLE);
                npHour.refreshByNewDisplayedValues(HOUR);
                try {
                    // The hour index equals the hour, so "08:30" selects 8. A missing or malformed
                    // value throws, and the empty catch leaves the picker's default in place.
                    npHour.setValue(Integer.parseInt(val.split(":")[0]));
                } catch (Exception e) {
                }
                npHour.setFocusable(true);
                npHour.setFocusableInTouchMode(true);

                if (type == MIN5_TYPE) {
                    npMin.refreshByNewDisplayedValues(MIN5);
                    try {
                        // Converts the minute to its position among 0, 5, ... 55, so 25 selects
                        // index 5. A minute that is not a multiple of five selects 0.
                        npMin.setValue(getValIndex(Integer.parseInt(val.split(":")[1]), 60, 5));
                    } catch (Exception e) {
                    }
                } else {
                    npMin.refreshByNewDisplayedValues(MIN1);
                    try {
                        npMin.setValue(Integer.parseInt(val.split(":")[1]));
                    } catch (Exception e) {
                    }
                }
                npMin.setMinValue(0);
                npMin.setFocusable(true);
                npMin.setFocusableInTouchMode(true);

                view.findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (onSelectDateTimeListener != null) {
                            // In five-minute mode the position is multiplied back by MIN5[1],
                            // which is 5, so index 5 gives 25. Hours and single-step minutes are
                            // used as they are.
                            onSelectDateTimeListener.onSelectDateTimeListener(
                                    StringHelper.add0(npHour.getValue()) + ":" + StringHelper.add0(npMin.getValue() * (type == MIN5_TYPE ? Integer.parseInt(MIN5[1]) : 1)));
                        }
                        dismiss();
                    }
                });

                break;
            case DATE_TYPE:

                txtTitle.setText(title);

                final NumberPickerView npYear = view.findViewById(R.id.npYear);
                npYear.setContentTextTypeface(UIHelper.getFace(dorfakActivity));

                final NumberPickerView npMonth = view.findViewById(R.id.npMounth);
                npMonth.setContentTextTypeface(UIHelper.getFace(dorfakActivity));

                final NumberPickerView npDay = view.findViewById(R.id.npDay);
                npDay.setContentTextTypeface(UIHelper.getFace(dorfakActivity));

                view.findViewById(R.id.relDate).setVisibility(View.VISIBLE);

                npYear.refreshByNewDisplayedValues(YEAR);
                try {
                    // Positions are offsets from the first listed year and from one, so
                    // "1399/07/15" selects indices 69, 6 and 14.
                    npYear.setValue(Integer.parseInt(val.split("/")[0]) - Integer.parseInt(YEAR[0]));
                } catch (Exception e) {
                }
                npYear.setFocusable(true);
                npYear.setFocusableInTouchMode(true);

                npMonth.refreshByNewDisplayedValues(MONTH);
                try {
                    npMonth.setValue(Integer.parseInt(val.split("/")[1]) - 1);
                } catch (Exception e) {
                }
                npMonth.setFocusable(true);
                npMonth.setFocusableInTouchMode(true);

                npDay.refreshByNewDisplayedValues(DAY);
                try {
                    npDay.setValue(Integer.parseInt(val.split("/")[2]) - 1);
                } catch (Exception e) {
                }
                npDay.setFocusable(true);
                npDay.setFocusableInTouchMode(true);

                view.findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (onSelectDateTimeListener != null) {
                            // Reverses the offsets used above: 1330 + index for the year, and
                            // index + 1 for month and day. A day past the month's end becomes its
                            // last day, for example 31 of Mehr becomes 30.
                            Calendar month = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
                            // clear drops the current time's fields, so the maximum below depends
                            // only on the year and month set next. The year matters because Esfand
                            // has 29 or 30 days depending on it. The month index is passed
                            // unchanged because this calendar counts months from zero.
                            month.clear();
                            month.set(Integer.parseInt(YEAR[0]) + npYear.getValue(), npMonth.getValue(), 1);
                            int day = Math.min(npDay.getValue() + 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
                            onSelectDateTimeListener.onSelectDateTimeListener((Integer.parseInt(YEAR[0]) + npYear.getValue()) + "/" + StringHelper.add0(npMonth.getValue() + 1) + "/" + StringHelper.add0(day));
                        }
                        dismiss();
                    }
                });

                break;
        }

        return view;

    }

    private void initData() {
        // Steps j by five from 0 while it is at most 59, giving exactly twelve entries, "0" to
        // "55". MIN5[1] is therefore "5", the step used when a pick is read back.
        MIN5 = new String[12];
        int i = 0;
        int j = 0;
        while (j <= 59) {
            MIN5[i] = String.valueOf(j);
            j = j + 5;
            i++;
        }

        MIN1 = new String[60];
        for (int a = 0; a <= 59; a++) {
            MIN1[a] = String.valueOf(a);
        }

        HOUR = new String[24];
        for (int a = 0; a <= 23; a++) {
            HOUR[a] = String.valueOf(a);
        }

        int ii = 0;
        // Holds 81 years, 1330 through 1410 inclusive, so YEAR[0] is the base that is subtracted
        // when a date is shown and added back when it is read.
        YEAR = new String[81];
        for (int a = 1330; a <= 1410; a++) {
            YEAR[ii] = String.valueOf(a);
            ii++;
        }

        // Always 31 days. This list does not depend on the selected month; a pick past the
        // month's end is cut to its last day.
        DAY = new String[31];
        for (int a = 1; a <= 31; a++) {
            DAY[a - 1] = String.valueOf(a);
        }

        // The twelve Persian month names from Farvardin to Esfand in calendar order, so an index
        // here is the same zero-based month the calendar uses.
        MONTH = new String[12];
        MONTH[0] = "فروردین";
        MONTH[1] = "اردیبهشت";
        MONTH[2] = "خرداد";
        MONTH[3] = "تیر";
        MONTH[4] = "مرداد";
        MONTH[5] = "شهریور";
        MONTH[6] = "مهر";
        MONTH[7] = "آبان";
        MONTH[8] = "آذر";
        MONTH[9] = "دی";
        MONTH[10] = "بهمن";
        MONTH[11] = "اسفند";
    }

    /**
     * Receives the formatted choice: hour and minute joined by a colon, or year, month and day
     * joined by slashes.
     */
    public interface OnSelectDateTimeListener {
        void onSelectDateTimeListener(String date);
    }

    /**
     * Walks 0, multi, 2*multi and so on up to maxVal, counting steps, and returns the count at
     * which the step equals val. For val 25 and multi 5 it returns 5. A value never reached, such
     * as 23, returns 0, the first position.
     */
    private int getValIndex(int val, int maxVal, int multi) {
        int x = -1;
        for (int i = 0; i <= maxVal; i = i + multi) {
            x = x + 1;
            if (i == val) {
                return x;
            }
        }

        return 0;
    }
}
