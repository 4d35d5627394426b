/*
 * Common base for the course fragments: subclasses set rootView themselves, and onCreate stores
 * the host activity as a HomeCourseActivity.
 */
package com.evnotra.ynnb.fragment;

import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.activity.HomeCourseActivity;

public class HomeCourseBaseFragment extends BaseFragment {

    protected View rootView;
    protected HomeCourseActivity activity;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        activity = (HomeCourseActivity) getActivity();
    }
}
