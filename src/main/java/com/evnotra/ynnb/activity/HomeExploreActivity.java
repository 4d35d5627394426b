/*
 * Builds the discover page: a pull-to-refresh list with an ad banner header and content sections
 * built from the home data. The menu section comes from cached configuration, read once in
 * setUpUI. Each load or refresh first requests the hospital's ads, and both the success and the
 * failure path then request the home data, so the two requests run one after the other. initData
 * rebuilds the row list and a new adapter from each response. setSsadverTise fills the banner only
 * when an ad response has arrived since the last fill.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.education_course.adapter.HomeExploreAdapter;
import com.evnotra.ynnb.ui.view.SlideShowView;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AdInfo;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ClassifyRespDTO;
import com.evnotra.ynnb.vo.HomeExploreDTO;
import com.evnotra.ynnb.vo.IndexRespDTO;
import com.evnotra.ynnb.vo.RecommendCourseRespDTO;
import com.evnotra.ynnb.vo.enums.ItemType;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeExploreActivity extends BaseActivity {

    private View rootView;
    private XListView lvHomeExplore;
    private FrameLayout viewAdvertise;
    private SlideShowView ssAdvertise;
    private ImageView ivDefaultAdvertise;

    // 请求广告列表
    private String GET_ADVERTISE_PLATFORM = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/hospital/adInfo/";

    // 护士培训--发现首页数据接口
    private String GET_HOME_EXPLORE_DATA = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/discover/v2.5.4/index";

    private List<AdInfo> adList = new ArrayList<>();    // 广告列表
    /**
     * urlList, loadUrlList and loadTitleList are parallel lists: entry i of each describes ad i,
     * and all three are cleared and rebuilt together.
     */
    private List<String> urlList = new ArrayList<>();               // 广告图片地址集合
    private List<String> loadUrlList = new ArrayList<>();
    private List<String> loadTitleList = new ArrayList<>();
    private List<HomeExploreDTO> dataList = new ArrayList<>();      // 护士培训--发现首页数据

    /**
     * Set true after each ad response that reaches onSucceed, and cleared once the banner has been
     * filled; a failed ad request leaves it unchanged.
     */
    private boolean isFirstLoad;
    private IndexRespDTO indexRespDTO;
    /**
     * Section rows are kept in fields, and initData replaces them each time its matching data is
     * present.
     */
    private HomeExploreDTO homeExploreDTO1;
    private HomeExploreDTO homeExploreDTO2;
    private HomeExploreDTO homeExploreDTO3;
    private HomeExploreDTO homeExploreDTO4;
    private HomeExploreDTO homeExploreDTO5;
    private HomeExploreDTO homeExploreDTO6;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_home_explore, null);
        setContentView(rootView);

        setTitleVisibility(View.GONE);

        // If the cache is empty, no menu row is built, and later refreshes do not read the cache
        // again.
        List<ClassifyRespDTO> classifyRespDTOList = CacheUtil.getDiscoverHomePageConfigure();

        if (!BaseUtil.isEmpty(classifyRespDTOList)) {

            homeExploreDTO2 = new HomeExploreDTO();
            homeExploreDTO2.setItemType(ItemType.MENU);
            homeExploreDTO2.setClassifyRespList(classifyRespDTOList);

        }

        initView();

    }
    private void initView() {

        lvHomeExplore = (XListView) rootView.findViewById(R.id.lv_home_explore);

        lvHomeExplore.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts the whole chain of ads first, then home data.
                lvHomeExplore.setPullRefreshEnable(true);
                getAdvertise();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Load-more is turned off, which matches the empty onLoadMore.
        lvHomeExplore.setPullLoadEnable(false);

        getAdvertise(); // 获取广告

    }

    /**
     * 获取广告
     */
    private void getAdvertise() {

        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        // Needs a cached user with a hospital, whose id forms the last path segment.
        HttpUtil.sendGetRequest(this, GET_ADVERTISE_PLATFORM + CacheUtil.getUserInfo().getHospital().getId(), params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
                showToast(s);

                // An ad failure still loads the home data; the banner is then left as it was, or
                // is missing if no ad call has succeeded yet.
                getData();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                // Removing the old header before inflating a new one keeps a single banner header
                // across refreshes.
                lvHomeExplore.removeHeaderView(viewAdvertise);
                viewAdvertise = (FrameLayout) LayoutInflater.from(HomeExploreActivity.this).inflate(R.layout.head_nurse_train, null);
                ssAdvertise = (SlideShowView) viewAdvertise.findViewById(R.id.ss_advertise);
                ivDefaultAdvertise = (ImageView) viewAdvertise.findViewById(R.id.iv_default_advertise);
                ivDefaultAdvertise.setImageResource(R.drawable.default_train_banner);
                lvHomeExplore.addHeaderView(viewAdvertise);

                // The header is added before the result is checked. When the server reports
                // failure, the new header keeps its layout's default visibility and the three
                // lists keep their previous contents.
                if (result.isSuccess()) {
                    adList = JSON.parseArray(result.getData(), AdInfo.class);
                    if (BaseUtil.isEmpty(adList)) {
                        ssAdvertise.setVisibility(View.GONE);
                        ivDefaultAdvertise.setVisibility(View.VISIBLE);
                    } else {
                        ivDefaultAdvertise.setVisibility(View.GONE);
                        ssAdvertise.setVisibility(View.VISIBLE);

                        urlList.clear();
                        loadUrlList.clear();
                        loadTitleList.clear();
                        for (int i = 0; i< adList.size(); i++) {
                            // Each banner image address is the image prefix followed by the ad's
                            // image id.
                            urlList.add(Constants.GET_IMAGE_PREFIX + adList.get(i).getImageId());
                            loadUrlList.add(adList.get(i).getAdUrl());
                            loadTitleList.add(adList.get(i).getTitle());
                        }
                    }
                }
                // Set even when the server reported failure, so setSsadverTise refills the banner
                // from whatever the lists hold.
                isFirstLoad = true;
                getData();  // 获取护士培训首页数据
            }
        });

    }

    /**
     * 获取护士培训首页数据
     */
    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.sendGetRequest(this, GET_HOME_EXPLORE_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // On failure the list keeps its previous adapter, and setSsadverTise is not
                // called.
                lvHomeExplore.stopRefresh();
                dismissProgressDialog();
                showToast(s);       }
            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvHomeExplore.stopRefresh();

                if (result.isSuccess()) {

                    indexRespDTO = result.toObject(IndexRespDTO.class);

                    initData(indexRespDTO);

                } else {
                    showToast(result.getErrMsg());
                }

                // Runs whether or not the home data succeeded, so the ads still appear when only
                // the data call fails.
                setSsadverTise(isFirstLoad);
            }
        });
    }

    /**
     * 初始化发现首页数据
     */
    private void initData(IndexRespDTO indexRespDTO) {

        // Rows are rebuilt in a fixed order: menu, news, the ZHONG_WEI section, the expert tag and
        // expert rows, then the course tag and one row per course. For example, with every section
        // present and two courses this gives 1+1+1+2+1+2 = 8 rows.
        dataList.clear();

        if (homeExploreDTO2 != null) {
            dataList.add(homeExploreDTO2);
        }

        if (!BaseUtil.isEmpty(indexRespDTO.getInfoList())) {

            homeExploreDTO1 = new HomeExploreDTO();
            homeExploreDTO1.setItemType(ItemType.NURSE_NEWS);
            homeExploreDTO1.setInfoList(indexRespDTO.getInfoList());
            dataList.add(homeExploreDTO1);

        }

        // This field is checked only for null, while the list fields are checked with isEmpty.
        if (indexRespDTO.getZwDescr() != null) {

            homeExploreDTO3 = new HomeExploreDTO();
            homeExploreDTO3.setItemType(ItemType.ZHONG_WEI);
            homeExploreDTO3.setZwDescr(indexRespDTO.getZwDescr());
            dataList.add(homeExploreDTO3);

        }

        if (!BaseUtil.isEmpty(indexRespDTO.getRecommendExpertList())) {

            // 本期专家
            homeExploreDTO4 = new HomeExploreDTO();
            homeExploreDTO4.setItemType(ItemType.TAG);
            // Tag type 1 marks the expert header; the course header below uses 2.
            homeExploreDTO4.setTagType(1);
            homeExploreDTO4.setRecommendExpertList(indexRespDTO.getRecommendExpertList());
            homeExploreDTO4.setTagTitle("本期专家");
            dataList.add(homeExploreDTO4);

            homeExploreDTO5 = new HomeExploreDTO();
            homeExploreDTO5.setItemType(ItemType.EXPERT);
            homeExploreDTO5.setRecommendExpert(indexRespDTO.getRecommendExpert());
            homeExploreDTO5.setRecommendExpertList(indexRespDTO.getRecommendExpertList());  // 推荐专家列表
            dataList.add(homeExploreDTO5);

        }

        if (!BaseUtil.isEmpty(indexRespDTO.getRecommendCourse())) {

            // 专家课程推荐
            homeExploreDTO6 = new HomeExploreDTO();
            homeExploreDTO6.setItemType(ItemType.TAG);
            homeExploreDTO6.setTagType(2);
            homeExploreDTO6.setTagTitle("专家课程推荐");
            dataList.add(homeExploreDTO6);

            // Each recommended course becomes its own row after the course tag row.
            for (RecommendCourseRespDTO recommendCourseRespDTO : indexRespDTO.getRecommendCourse()) {

                HomeExploreDTO homeExploreDTO = new HomeExploreDTO();
                homeExploreDTO.setItemType(ItemType.EXPERT_COURSE);
                homeExploreDTO.setRecommendCourse(recommendCourseRespDTO);
                dataList.add(homeExploreDTO);

            }
        }

        // 初始化适配器
        HomeExploreAdapter adapter = new HomeExploreAdapter(this, dataList);
        lvHomeExplore.setAdapter(adapter);
    }

    /**
     * 设置广告
     */
    private void setSsadverTise(boolean isFirst) {

        // 广告请求失败时广告头部未创建
        if (ssAdvertise == null) {
            // Returns early while no ad response has ever succeeded, because the header and
            // slideshow do not exist yet.
            return;
        }

        if (isFirst) {

            // The banner takes the image URLs as an array and the link and title lists as they
            // are, matched by index.
            ssAdvertise.setImageUrls(urlList.toArray(new String[urlList.size()]), loadUrlList, loadTitleList);
            ssAdvertise.initData();
            isFirstLoad = false;

        }

        // The click listener is set again on every call, using whatever adList holds at click
        // time.
        ssAdvertise.setSlideViewClickListener(new SlideShowView.SlideViewClickListener() {
            @Override
            public void click(int position) {

                if (!BaseUtil.isEmpty(adList)) {

                    // The position is bounds-checked against adList before the ad's id is sent in
                    // the browse log; the other log fields are fixed strings.
                    if (position >= 0 && position < adList.size()) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("browse_in_page_type", "click");
                        params.put("browse_in_page_id", "602");
                        params.put("log_extract_others", String.valueOf(adList.get(position).getId()));
                        AliyunLogUtil.sendBrowseActionLog(HomeExploreActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                    }
                }
            }
        });
    }


}
