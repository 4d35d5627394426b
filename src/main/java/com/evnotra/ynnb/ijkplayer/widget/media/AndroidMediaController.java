package com.evnotra.ynnb.ijkplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;

/**
 * The platform MediaController as the player's IMediaController; showOnce views are shown with
 * the controller and hidden again when it hides.
 */
public class AndroidMediaController extends MediaController implements IMediaController {

    /**
     * These views stay visible only until the next hide().
     */
    private final ArrayList<View> mShowOnceArray = new ArrayList<>();

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public AndroidMediaController(Context context) {
        super(context);
    }

    @Override
    public void hide() {
        // Views shown through showOnce are hidden and forgotten here, so each one lasts for a
        // single showing. A view added twice is listed twice, which is harmless.
        super.hide();
        for (View view : mShowOnceArray) {
            view.setVisibility(View.GONE);
        }
        mShowOnceArray.clear();
    }

    @Override
    public void showOnce(View view) {
        mShowOnceArray.add(view);
        // The view is made visible before show() so it appears together with the controller.
        view.setVisibility(View.VISIBLE);
        show();
    }
}
