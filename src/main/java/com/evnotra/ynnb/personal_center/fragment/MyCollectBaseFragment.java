/*
 * Base for the collection tabs hosted in MyCollectionActivity; it holds the host, the root and
 * list views, and the paging state that subclasses read and write. onAttach stores the host before
 * onCreate uses it to get the LocalBroadcastManager. onStart runs AnnotationScanner.inject each
 * time the fragment starts.
 */
package com.evnotra.ynnb.personal_center.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.personal_center.activity.MyCollectionActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

public class MyCollectBaseFragment extends Fragment {

    protected MyCollectionActivity activity;
    protected View rootView;
    protected XListView xListView;
    /**
     * A one-based page index; subclasses raise it for load-more and lower it again on failure.
     */
    protected int pageNum = 1;
    protected int pageSize = 10;
    protected boolean isInEdit;

    protected LocalBroadcastManager manager;

    @Override
    public void onStart() {
        super.onStart();
        AnnotationScanner.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        manager = LocalBroadcastManager.getInstance(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host other than MyCollectionActivity throws ClassCastException here.
        activity = (MyCollectionActivity) context;
    }

    public XListView getxListView() {
        return xListView;
    }

    public boolean isInEdit() {
        return isInEdit;
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
    }
}
