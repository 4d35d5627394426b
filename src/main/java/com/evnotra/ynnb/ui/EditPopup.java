/*
 * Wraps a bottom PopupWindow holding an input field, inflated from layout and EditText ids the
 * caller supplies. show dims the activity window, slides the popup in from the bottom, restores
 * any cached text with the cursor at its end and raises the keyboard after half a second.
 * Dismissal restores full window opacity and, while caching is on, saves the current text in
 * edtStr for the next show. setMaxEdtLength adds a length filter that trims over-long input and
 * shows a centred toast.
 */
package com.evnotra.ynnb.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.ynnb.R;

import java.util.Timer;
import java.util.TimerTask;

public class EditPopup {

    private EditText editText;
    private Activity activity;
    private PopupWindow popupView;
    private View view;
    /**
     * Text put back on the next show; set by setEdtStr or by dismissal while isCache is true.
     */
    private String edtStr = "";
    /**
     * Defaults to true; setCacheStr(false) stops dismissal from overwriting edtStr, so a later
     * show reuses whatever setEdtStr last set.
     */
    boolean isCache = true;

    public EditPopup(final Activity activity, int popId, int edtId) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(popId, null);
        popupView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take input and key events reach the content view.
        popupView.setFocusable(true);
        popupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景透明
        popupView.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 防止PopupWindow被软件盘挡住
        popupView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editText = (EditText) view.findViewById(edtId);

        // The back key closes the popup and consumes the event.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupView.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.7 dim from show, however the popup was closed.
                WindowManager.LayoutParams wl = activity.getWindow()
                        .getAttributes();
                wl.alpha = 1f;
                activity.getWindow().setAttributes(wl);

                if (isCache) {
                    edtStr = editText.getText().toString();
                }

            }
        });
    }

    public void setCacheStr(boolean isCache) {
        this.isCache = isCache;
    }

    public PopupWindow getPopupWindow() {
        return popupView;
    }

    public EditText getEditTextView() {
        return editText;
    }

    public String getEditTextStr() {
        return editText.getText().toString();
    }

    /**
     * 设置编辑框最大可输入文字长度
     *
     * @param maxLength 最大长度
     * @param toastStr  超出最大长度时提示的Toast文本
     */
    public void setMaxEdtLength(int maxLength, String toastStr) {
        // Replaces any filters already on the field with this single one.
        editText.setFilters(new InputFilter[]{new MaxTextLengthFilter(
                maxLength, toastStr)});
    }

    /**
     * 设置编辑框文件最大可输入限制
     */
    class MaxTextLengthFilter implements InputFilter {

        int mMaxLength;
        Toast toast;

        MaxTextLengthFilter(int max, String toastStr) {
            mMaxLength = max;
            // The toast is built once per filter and shown again on each overflow.
            toast = Toast.makeText(activity, toastStr, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left once the replaced range is removed: with max 10, 8 chars present and 5
            // inserted with no replacement, keep is 10 - 8 = 2.
            int keep = mMaxLength - (dest.length() - (dend - dstart));

            // Warns whenever the insertion does not fit completely.
            if (keep < end - start) {
                toast.show();
            }

            // keep <= 0 drops the insertion, keep at or above its length accepts it unchanged, and
            // otherwise only the first keep chars are kept (2 of 5 in the example above).
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

    public void setPopOnClickListener(int viewId, View.OnClickListener onClickListener) {
        view.findViewById(viewId).setOnClickListener(onClickListener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    public void setEdtStr(String edtStr) {
        this.edtStr = edtStr;
    }


    public void show() {
        // Non-empty cached text is restored with the cursor at its end; otherwise the field keeps
        // its content and the cursor moves to the start.
        if (edtStr.length() != 0) {
            // 编辑框设置数据
            editText.setText(edtStr);
            editText.setSelection(edtStr.length());
        } else {
            editText.setSelection(0);
        }
        popupView.setAnimationStyle(R.style.popupWindowAnimationToDown);
        // activity的根view
        View rootViewGroup =
                activity.findViewById(android.R.id.content);
        // The content root's first child only supplies the window token; Gravity.BOTTOM with zero
        // offsets puts the popup at the bottom of the screen.
        popupView.showAtLocation(
                ((ViewGroup) rootViewGroup).getChildAt(0),
                Gravity.BOTTOM, 0, 0);
        // 设置背景半透明 popupwindow consume touch event
        final WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 0.7f;
        activity.getWindow().setAttributes(wl);

        // 0.5s 后弹出键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                //自动弹出键盘
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 500);
    }

    public void dismiss() {
        popupView.dismiss();
    }
}
