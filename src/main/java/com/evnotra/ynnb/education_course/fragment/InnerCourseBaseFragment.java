/*
 * Shared base for the course screens: it inflates a layout with a left ListView, a right XListView
 * and an empty-state view, and leaves all loading to subclasses. initData starts loading by
 * calling getData, and getRightData takes one left item to show on the right.
 */
package com.evnotra.ynnb.education_course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.adapter.InnerCourseLeftAdapter;
import com.evnotra.ynnb.education_course.adapter.InnerCourseRightAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.vo.InnerCourseLeftVO;

public abstract class InnerCourseBaseFragment extends BaseFragment {

    protected int pageNum = 1;
    protected int pageSize = 10;
    protected BaseActivity activity;
    protected View rootView;
    protected ListView lvLeft;
    protected XListView xlvRight;
    protected RelativeLayout rlEmpty;
    protected InnerCourseLeftAdapter leftAdapter;
    protected InnerCourseRightAdapter rightAdapter;

    public abstract void getData();

    public abstract void getRightData(InnerCourseLeftVO leftVO);

    @Override
    public View initView(LayoutInflater inflater) {
        // The root view is inflated once and kept, so a second initView call returns the same
        // view, while the child lookups run again every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inner_course, null);
        }

        lvLeft = (ListView) rootView.findViewById(R.id.lv_left);
        xlvRight = (XListView) rootView.findViewById(R.id.xlv_right);
        rlEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);

        initXListView();

        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;
    }

    /**
     * 设置右边课程的listview的监听
     */
    private void initXListView() {
        // Both pull gestures are turned off here; the listener below sets pageNum to 1 on refresh
        // or adds 1 on load-more, then calls getData.
        xlvRight.setPullLoadEnable(false);
        xlvRight.setPullRefreshEnable(false);
        xlvRight.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageNum += 1;
                getData();
            }
        });
    }
}
