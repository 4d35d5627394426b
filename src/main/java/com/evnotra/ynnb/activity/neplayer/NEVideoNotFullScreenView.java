package com.evnotra.ynnb.activity.neplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.neliveplayer.NELivePlayer;

/**
 * The in-page (not full-screen) video view: the NetEase video view whose control bar is laid at a
 * separate anchor (setControllerAnchorView, the line the page keeps at the video's bottom), with
 * completion, seek and buffering listeners for the page.
 */
public class NEVideoNotFullScreenView extends NEVideoFullScreenView {

    private View controllerAnchorView;

    public NEVideoNotFullScreenView(Context context) {
        super(context);
    }

    public NEVideoNotFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEVideoNotFullScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setControllerAnchorView(View anchor) {
        controllerAnchorView = anchor;
    }

    public void setMediaController(NEMediaNotFullScreenController controller) {
        super.setMediaController(controller);
        if (controller != null && controllerAnchorView != null) {
            controller.setAnchorView(controllerAnchorView);
        }
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener l) {
        setOnCompletionListenerInternal(l);
    }

    public void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener l) {
        setOnSeekCompleteListenerInternal(l);
    }

    public void setOnBufferingUpdateListener(NELivePlayer.OnBufferingUpdateListener l) {
        setOnBufferingUpdateListenerInternal(l);
    }
}
