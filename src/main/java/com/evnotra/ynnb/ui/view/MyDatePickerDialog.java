package com.evnotra.ynnb.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date picker that writes the chosen day as yyyy-MM-dd into a TextView, starting from the date the
 * TextView already shows (today when it shows none). For DATA_BIRTHDAY and DATA_HOSPITAL the
 * choice is also saved at once to the nurse-info update endpoint (birthday / start of work).
 */
public class MyDatePickerDialog {

    public enum TYPE {
        /** only fills the TextView */
        DATE,
        /** fills the TextView and saves the birthday */
        DATA_BIRTHDAY,
        /** fills the TextView and saves the day the nurse started in nursing (firstWorkDay, the profile's 从业时间) */
        DATA_HOSPITAL
    }

    private static final String PATTERN = "yyyy-MM-dd";

    private final Context context;
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";

    public MyDatePickerDialog(Context context) {
        this.context = context;
    }

    public void dateTimePicKDialog(final TextView textView, final TYPE type) {
        // Locale.CHINA fixes digits and format whatever the device locale, e.g. "2020-01-05".
        final SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String shown = textView.getText().toString().trim();
        if (shown.length() > 0) {
            try {
                // A text that does not parse leaves the calendar at today.
                calendar.setTime(sdf.parse(shown));
            } catch (ParseException e) {
                // not a date: start from today
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // Months are 0-based both here and in Calendar, so monthOfYear goes in as is. Only
                // the date is formatted.
                chosen.set(year, monthOfYear, dayOfMonth);
                String date = sdf.format(chosen.getTime());
                // The TextView changes before saving, and stays changed if the request fails.
                textView.setText(date);
                if (type == TYPE.DATA_BIRTHDAY) {
                    save("birthday", date);
                } else if (type == TYPE.DATA_HOSPITAL) {
                    save("firstWorkDay", date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void save(String key, String date) {
        Map<String, String> params = new HashMap<>();
        // Each save sends userId, hospitalId and exactly one changed field.
        params.put("userId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put(key, date);
        HttpUtil.sendPostRequest(context, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSucceed(BaseResult result) {
                // The success toast shows the server's errMsg text.
                Toast.makeText(context, result.getErrMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
