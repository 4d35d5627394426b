package com.evnotra.ynnb.education_course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.ynnb.annotation.AnnotationScanner;

/**
 * Fragment template: onCreateView builds the view through initView, then, once the view exists,
 * the annotation handlers run and initData binds the data.
 */
public abstract class BaseFragment extends Fragment {

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is returned unattached; the framework adds it to the container itself.
        return initView(inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is set by now, which the no-data handler needs.
        AnnotationScanner.inject(this);
    }

    /** The fragment's view, for the subclasses' work once it exists. */
    public final View requireView() {
        View view = getView();
        // getView() is null before onCreateView and after onDestroyView.
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so the view and the injected handlers are in
        // place when initData binds.
        initData(savedInstanceState);
    }
}
