package com.evnotra.ynnb.activity.neplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The control bar of the in-page player: the NetEase control bar plus a full-screen switch, laid
 * from the top of its anchor line down.
 */
public class NEMediaNotFullScreenController extends NEMediaFullScreenController {

    public interface FullScreenSwitchListener {
        void switchScreen(boolean fullScreen);
    }

    private FullScreenSwitchListener fullScreenSwitchListener;
    private NEVideoNotFullScreenView neVideoNotFullScreenView;
    private boolean fullScreen;

    public NEMediaNotFullScreenController(Context context) {
        super(context);
        ImageButton switchButton = new ImageButton(context);
        switchButton.setBackgroundColor(Color.TRANSPARENT);
        switchButton.setImageResource(android.R.drawable.ic_menu_crop);
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                if (fullScreenSwitchListener != null) {
                    fullScreenSwitchListener.switchScreen(fullScreen);
                }
            }
        });
        ((LinearLayout) getChildAt(0)).addView(switchButton);
    }

    public void setFullScreenSwitchListener(FullScreenSwitchListener listener) {
        fullScreenSwitchListener = listener;
    }

    public void setNeVideoNotFullScreenView(NEVideoNotFullScreenView view) {
        neVideoNotFullScreenView = view;
    }

    @Override
    public void setAnchorView(View anchor) {
        if (!(anchor.getParent() instanceof RelativeLayout) || anchor.getId() == View.NO_ID) {
            super.setAnchorView(anchor);
            return;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
        ((RelativeLayout) anchor.getParent()).addView(this, lp);
    }
}
