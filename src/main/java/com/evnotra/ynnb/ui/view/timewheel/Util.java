package com.evnotra.ynnb.ui.view.timewheel;

import android.content.Context;

import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.listener.OnDismissListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows a year / month picker (TimePickerView) opened at the given year and month and hands the
 * chosen date back formatted with the given pattern (e.g. "yyyy-MM", "yyyy").
 */
public class Util {

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /**
     * The same picker, with no dismiss listener.
     */
    public static void alertTimerPicker(Context context, String year, String month, TimePickerView.Type type,
                                        String format, TimerPickerCallBack callBack) {
        alertTimerPicker(context, year, month, type, format, callBack, null);
    }

    /**
     * As above; onDismissListener (may be null) is told whenever the picker closes, chosen or not.
     */
    public static void alertTimerPicker(Context context, String year, String month, TimePickerView.Type type,
                                        final String format, final TimerPickerCallBack callBack,
                                        OnDismissListener onDismissListener) {
        TimePickerView pickerView = new TimePickerView(context, type);
        pickerView.setTime(toDate(year, month));
        pickerView.setCancelable(true);
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // callBack is called on each selection without a null check, so it must not be
                // null. The date is formatted in the default locale.
                callBack.onTimeSelect(new SimpleDateFormat(format).format(date));
            }
        });
        if (onDismissListener != null) {
            pickerView.setOnDismissListener(onDismissListener);
        }
        pickerView.show();
    }

    /** year and month as shown (month 1-12); today where they are not numbers. */
    private static Date toDate(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A null or non-numeric year keeps today's date, and the month is ignored.
            calendar.set(Calendar.YEAR, Integer.parseInt(year.trim()));
        } catch (RuntimeException e) {
            return calendar.getTime();
        }
        try {
            // The day is set to 1 before the month so a day such as 31 cannot roll over; otherwise
            // January 31 set to February would land in March. If the month then fails, the date is
            // the 1st of the current month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Months 1-12 become Calendar's 0-11. Out-of-range values roll over, so 13 becomes
            // January of the next year.
            calendar.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
        } catch (RuntimeException e) {
            // month not given: keep the current one
        }
        return calendar.getTime();
    }
}
