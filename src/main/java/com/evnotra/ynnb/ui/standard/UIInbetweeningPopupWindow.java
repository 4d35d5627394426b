/*
 * Builds a full-screen, focusable PopupWindow around a centred dialog layout with an image, a
 * content text and two buttons. This RelativeLayout serves only as the anchor for show(). The
 * close area and close() both dismiss the popup. The getters hand out the inner views so callers
 * can set content and button actions.
 */
package com.evnotra.ynnb.ui.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;

/**
 * 类似于中间的弹出窗口
 */
public class UIInbetweeningPopupWindow extends RelativeLayout {
    private PopupWindow popupWindow;
    private View popupView;
    private RelativeLayout rlClose;
    private ImageView ivCenter;
    private TextView tvContent;
    private Button btnPositive,btnNegative;

    public UIInbetweeningPopupWindow(Context context) {
        super(context);
        // Inflated with no parent, so the dialog layout belongs only to the popup and not to this
        // view's hierarchy.
        popupView = inflate(context, R.layout.ui_inbetweening_popup_window2, null);
        init();
    }

    public UIInbetweeningPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupView = inflate(context, R.layout.ui_inbetweening_popup_window2, null);
        init();
    }

    public UIInbetweeningPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        popupView = inflate(context, R.layout.ui_inbetweening_popup_window2, null);
        init();
    }

    private void init(){
        rlClose=(RelativeLayout)popupView.findViewById(R.id.rl_close);
        ivCenter=(ImageView)popupView.findViewById(R.id.iv_center);
        tvContent=(TextView)popupView.findViewById(R.id.tv_content);
        btnPositive=(Button)popupView.findViewById(R.id.btn_positive);
        btnNegative=(Button)popupView.findViewById(R.id.btn_negative);

        // MATCH_PARENT in both directions makes the popup fill the window. Focusable lets it take
        // key input while open.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        // Only the close area dismisses the popup by itself. The positive and negative buttons do
        // nothing until callers give them listeners.
        rlClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The anchor must be attached to a window, because showAtLocation uses this view's window
     * token.
     */
    public void show(){
        popupWindow.showAtLocation(this , Gravity.CENTER, 0, 0);
    }

    public void close(){
        popupWindow.dismiss();
    }

    /**
     * These getters return the same view instances every time and change no visibility.
     */
    public TextView getTvContent(){
        return tvContent;
    }

    public ImageView getIvCenter(){
        return ivCenter;
    }

    public Button getBtnPositive(){
        return btnPositive;
    }

    public Button getBtnNegative(){
        return btnNegative;
    }
}
