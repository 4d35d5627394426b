/*
 * Fragment base that passes itself to AnnotationScanner.inject every time it starts, after the
 * framework's own onStart.
 */
package com.evnotra.ynnb.fragment;

import android.support.v4.app.Fragment;

import com.evnotra.ynnb.annotation.AnnotationScanner;

public class BaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        AnnotationScanner.inject(this);
    }
}
