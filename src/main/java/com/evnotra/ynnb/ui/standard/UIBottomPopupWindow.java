/*
 * Builds a full-screen, focusable PopupWindow from a bottom-sheet layout holding a title, five
 * option rows with dividers, and a cancel row. This RelativeLayout serves only as the anchor.
 * show() places the popup centred on this view's window, and close() or a tap on the cancel row
 * dismisses it. Callers configure rows through the getters. Fetching a row is also what makes it
 * and its divider visible, so fetch every row before calling show().
 */
package com.evnotra.ynnb.ui.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;

/**
 * 底部的pop_window
 */
public class UIBottomPopupWindow extends RelativeLayout {
    /**
     * Created once in init() and shared by show(), close() and the cancel listener, so one
     * instance can be shown and dismissed repeatedly.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private TextView tvTitle,tvFirstItem,tvSecondItem,tvThirdItem,tvFourthItem,tvFifthItem,tvCancelItem;
    private View vSplit1,vSplit2,vSplit3,vSplit4,vSplit5;
    public UIBottomPopupWindow(Context context) {
        super(context);
        // The popup layout is inflated with no parent, so it is not part of this view's own
        // hierarchy and lives only as the PopupWindow content. It must exist before init() looks
        // up its children.
        popupView = inflate(context, R.layout.ui_bottom_popup_window, null);
        init();
    }

    public UIBottomPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupView = inflate(context, R.layout.ui_bottom_popup_window, null);
        init();
    }

    public UIBottomPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        popupView = inflate(context, R.layout.ui_bottom_popup_window, null);
        init();
    }

    private void init(){
        findViews();

        // MATCH_PARENT in both directions makes the popup cover the whole window. Being focusable
        // lets it receive key input while shown.
        popupWindow  = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        // The cancel row is the only built-in way out apart from close(). The option rows get no
        // listeners here, so callers attach their own.
        tvCancelItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void findViews(){
        tvTitle=(TextView)popupView.findViewById(R.id.tv_title);
        tvFirstItem=(TextView)popupView.findViewById(R.id.tv_first_item);
        tvSecondItem=(TextView)popupView.findViewById(R.id.tv_second_item);
        tvThirdItem=(TextView)popupView.findViewById(R.id.tv_third_item);
        tvFourthItem=(TextView)popupView.findViewById(R.id.tv_fourth_item);
        tvFifthItem=(TextView)popupView.findViewById(R.id.tv_fifth_item);
        tvCancelItem=(TextView)popupView.findViewById(R.id.tv_cancel_item);

        vSplit1=popupView.findViewById(R.id.v_split1);
        vSplit2=popupView.findViewById(R.id.v_split2);
        vSplit3=popupView.findViewById(R.id.v_split3);
        vSplit4=popupView.findViewById(R.id.v_split4);
        vSplit5=popupView.findViewById(R.id.v_split5);
    }

    /**
     * showAtLocation takes its window token from this view, so this view must already be attached
     * to a window when show() is called.
     */
    public void show(){
        popupWindow.showAtLocation(this , Gravity.CENTER, 0, 0);
    }

    public void close(){
        popupWindow.dismiss();
    }

    /**
     * A getter is the only place the title is made visible. A title that is never fetched keeps
     * the visibility given in the layout.
     */
    public TextView getTvTitle(){
        tvTitle.setVisibility(VISIBLE);
        return tvTitle;
    }

    /**
     * Each row getter also reveals the matching divider (row 1 with vSplit1, and so on), so a row
     * and its divider always appear together.
     */
    public TextView getFirstTextView(){
        tvFirstItem.setVisibility(VISIBLE);
        vSplit1.setVisibility(VISIBLE);
        return tvFirstItem;
    }

    public TextView getSeccondTextView(){
        tvSecondItem.setVisibility(VISIBLE);
        vSplit2.setVisibility(VISIBLE);
        return tvSecondItem;
    }

    public TextView getThirdTextView(){
        tvThirdItem.setVisibility(VISIBLE);
        vSplit3.setVisibility(VISIBLE);
        return tvThirdItem;
    }

    public TextView getFourthTextView(){
        tvFourthItem.setVisibility(VISIBLE);
        vSplit4.setVisibility(VISIBLE);
        return tvFourthItem;
    }

    public TextView getFifthTextView(){
        tvFifthItem.setVisibility(VISIBLE);
        vSplit5.setVisibility(VISIBLE);
        return tvFifthItem;
    }
}
