/*
 * Stand-in for ZXing lib (com.uuzuche.lib_zxing.activity): the scanning screen, a support
 * Fragment showing the layout given through CodeUtils.setFragmentArgs (plain views only). The
 * camera and decoder are a device: what they would decode arrives through
 * onDecoded(frame, text), which hands a text to AnalyzeCallback.onAnalyzeSuccess and a null
 * text (nothing readable) to onAnalyzeFailed, on the main thread.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int layoutId = arguments == null ? 0 : arguments.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        // With no layout argument this shows an empty frame; the library shows its own scanning
        // layout instead.
        return new FrameLayout(inflater.getContext());
    }

    /** What the camera's decoder delivers: the frame it read and its text, or null text when it could not read one. */
    public void onDecoded(final Bitmap frame, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (analyzeCallback == null) {
                    return;
                }
                if (text != null) {
                    analyzeCallback.onAnalyzeSuccess(frame, text);
                } else {
                    analyzeCallback.onAnalyzeFailed();
                }
            }
        });
    }
}
