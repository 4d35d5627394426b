/*
 * Stand-in for Android-PickerView (com.lvfq.pickerview): a dialog with number wheels for a date.
 *
 * API:
 *   new TimePickerView(Context context, TimePickerView.Type type)
 *       type YEAR shows a year wheel; YEAR_MONTH year and month.
 *   setTime(Date date)                     date shown when the dialog opens (default: now)
 *   setCancelable(boolean cancelable)      whether back / outside touch closes the dialog
 *   setOnTimeSelectListener(OnTimeSelectListener l)  onTimeSelect(Date) when the user confirms;
 *       fields the type does not show are 1 (month January, day 1) at 00:00:00.
 *   setOnDismissListener(OnDismissListener l)        onDismiss(this) whenever the dialog closes
 *   show()
 *   confirm()                              what the confirm button does: reports the shown date, then closes
 */
package com.lvfq.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lvfq.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH, YEAR
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private OnTimeSelectListener timeSelectListener;
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, Type type) {
        this.type = type;
        dialog = new Dialog(context);

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearPicker);
        if (type != Type.YEAR) {
            wheels.addView(monthPicker);
        }

        // Only a confirm button; the library's picker also has a cancel button that closes without
        // reporting a date.
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(wheels);
        content.addView(confirm);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(TimePickerView.this);
                }
            }
        });
        setTime(new Date());
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void confirm() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, yearPicker.getValue());
        if (type != Type.YEAR) {
            calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
        }
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        dialog.dismiss();
    }
}
