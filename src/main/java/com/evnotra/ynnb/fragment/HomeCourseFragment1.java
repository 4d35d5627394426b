/*
 * Fills the course home list from the main-view data held by HomeCourseActivity: one titled row
 * per department with its video grid, then a row of newly uploaded videos. initXListView builds
 * the rows and a new adapter when the view is created. A pull-to-refresh posts page 1 to the
 * main-view endpoint, stores the parsed result on the activity and runs initXListView again.
 * Load-more is switched off on the list.
 */
package com.evnotra.ynnb.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.HomeCourseVideoFragmentAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.GuidanceClassDeptVideoVO;
import com.evnotra.ynnb.vo.GuidanceClassMainViewVO;
import com.evnotra.ynnb.vo.GuidanceClassVideo;
import com.evnotra.ynnb.vo.VideoTitleOrSlideVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HomeCourseFragment1 extends HomeCourseBaseFragment {

    private XListView xListView;

    private String GET_COURSE_MAIN_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/view/main";
    private int pageNum = 1, pageSize = 4;
    private List<GuidanceClassMainViewVO> classes = new ArrayList<>();

    /**
     * The caller supplies the already inflated layout, which onCreateView returns as is; it must
     * be non-null because initView looks up the list inside it.
     */
    public HomeCourseFragment1(View rootView) {
        this.rootView = rootView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate has already set activity by this point, and initXListView needs it to read the
        // main-view data.
        initView();
        return rootView;
    }

    private void initView() {
        xListView = (XListView) rootView.findViewById(R.id.listView);
        initXListView();
    }

    /**
     * Each call starts from a fresh row list and sets a new adapter, so activity.getMainViewVO()
     * and its department and new-upload lists must be non-null.
     */
    private void initXListView() {
        List<VideoTitleOrSlideVO> videoData = new ArrayList<>();
        GuidanceClassMainViewVO mainViewVO = activity.getMainViewVO();

        List<String> urls = new ArrayList<>();
        for (String url : mainViewVO.getAdvertisementMain()) {
        }
        mainViewVO.setAdvertisementMain(urls);

        String[] slideImgUrls = mainViewVO.getAdvertisementMain().toArray(new String[0]);
        VideoTitleOrSlideVO vo1 = new VideoTitleOrSlideVO();
        vo1.setImgUrls(slideImgUrls);
        vo1.setLayoutType(0);

        // 各个科室的名称，card_view中的标题
        for (GuidanceClassDeptVideoVO deptVideoVO : mainViewVO.getDeptVideos()) {
            // vo2 is added to videoData, so each department row reaches the adapter.
            VideoTitleOrSlideVO vo2 = new VideoTitleOrSlideVO();
            // Department rows and the newest-videos row share layout type 1 and differ only in
            // name, resource id and grid data.
            vo2.setLayoutType(1);

            vo2.setName(deptVideoVO.getDept().getName());
            vo2.setResourceId(deptVideoVO.getDept().getId());
            vo2.setVideoGridData(deptVideoVO.getDeptVideoList());
            videoData.add(vo2);
        }

        // 最新上传视频
        List<GuidanceClassVideo> newVideos = new ArrayList<>();
        for (GuidanceClassVideo video : mainViewVO.getNewUploadVideos()) {
            newVideos.add(video);
        }
        VideoTitleOrSlideVO vo3 = new VideoTitleOrSlideVO();
        vo3.setLayoutType(1);
        vo3.setName("最新视频");
        vo3.setResourceId(0L); // 为0，最新视频
        vo3.setVideoGridData(newVideos);
        // The newest-videos row is always added last, even with no new uploads; two departments,
        // for example, give three rows: department, department, newest.
        videoData.add(vo3);

        xListView.setAdapter(new HomeCourseVideoFragmentAdapter(activity, videoData));
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // pageNum is only ever set to 1 in this class, so each refresh requests page 1
                // with page size 4.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void getData() {
        // Both callbacks stop the refresh indicator and dismiss this dialog, whether the request
        // fails or succeeds.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendPostRequest(activity, GET_COURSE_MAIN_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                xListView.stopRefresh();
                activity.dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                xListView.stopRefresh();
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // Stores the new main view on the activity, then rebuilds the adapter
                    // through initXListView.
                    activity.setMainViewVO(result.toObject(GuidanceClassMainViewVO.class));
                    initXListView();
                } else {
                    // A failed result only shows the server message; the list keeps its earlier
                    // rows.
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }
}
