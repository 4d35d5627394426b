/*
 * Feeds the course home page, which is a single list with seven kinds of row: ad banner, category
 * menu, tips strip, tag bar, recommended experts, expert courses and nursing news. Each
 * HomeExploreDTO's item type value picks the kind, both in getItemViewType and in the switch in
 * getView. For that kind, getView inflates the layout, builds the holder, stores it under the
 * kind's own tag id and refreshes it with the matching part of the DTO. The constants and
 * getViewTypeCount must stay in step with the values the item types return.
 */
package com.evnotra.ynnb.education_course.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.viewholder.AdBannerHolder;
import com.evnotra.ynnb.education_course.viewholder.ExpertCourseHolder;
import com.evnotra.ynnb.education_course.viewholder.ExpertHolder;
import com.evnotra.ynnb.education_course.viewholder.MenuHolder;
import com.evnotra.ynnb.education_course.viewholder.NurseNewsHolder;
import com.evnotra.ynnb.education_course.viewholder.TagItemHolder;
import com.evnotra.ynnb.education_course.viewholder.ZhongWeiHolder;
import com.evnotra.ynnb.vo.HomeExploreDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程首页的多类型条目 adapter
 */
public class HomeExploreAdapter extends BaseAdapter {

    /**
     * The values 0 to 6 must equal what getItemType().getValue() returns, because the same number
     * serves both as the ListView view type and as the switch case.
     */
    private static final int AD_BANNER = 0;//广告轮播栏
    private static final int MENU = 1;//大分类
    private static final int ZHONG_WEI = 2;//中医贴士
    private static final int TAG = 3;//标签栏
    private static final int EXPERT = 4;//推荐专家阶段
    private static final int EXPERT_COURSE = 5;//专家讲课栏
    private static final int NURSE_NEWS = 6;//护理新闻模块

    private BaseActivity activity;

    /**
     * The caller's list is kept by reference, so items it adds appear after notifyDataSetChanged.
     */
    private List<HomeExploreDTO> data = new ArrayList<>();

    public HomeExploreAdapter(BaseActivity activity, List<HomeExploreDTO> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HomeExploreDTO homeItem = data.get(position);

        final LayoutInflater inflater = LayoutInflater.from(activity);

        AdBannerHolder adBannerHolder = null;//广告条
        MenuHolder menuHolder = null;//大分类按钮栏
        ZhongWeiHolder zhongWeiHolder = null;//中医贴士条
        TagItemHolder tagItemHolder = null;//标签栏
        ExpertHolder expertHolder = null;//推荐专家阶段
        ExpertCourseHolder expertCourseHolder = null;//专家讲课栏
        NurseNewsHolder nurseNewsHolder = null;//护士新闻模块

        // getItemViewType returns this same value, so the ListView only hands back a convertView
        // built for this kind. That is why the getTag lookup in each case finds a holder of the
        // right class.
        int type = homeItem.getItemType().getValue();

        Log.e("homeItem.getItemType()","==type===:"+type);
        switch (type) {
            case AD_BANNER ://轮播条
                //取缓存处理
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.head_nurse_train, null);//广告标签栏,取自公用部分

                    adBannerHolder = new AdBannerHolder(convertView);

                    // Each kind keys its holder with its own resource id, so a view of one kind
                    // never carries another kind's holder under that key.
                    convertView.setTag(R.id.AD_BANNER, adBannerHolder);
                } else {
                    adBannerHolder = (AdBannerHolder) convertView.getTag(R.id.AD_BANNER);
                }
                //刷新广告轮播条界面
                adBannerHolder.refreshUI(homeItem.getAdList());

                break;
            case MENU:

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_explore_menu, null);
                    menuHolder = new MenuHolder(activity, convertView);
                    convertView.setTag(R.id.MENU, menuHolder);
                } else {
                    menuHolder = (MenuHolder) convertView.getTag(R.id.MENU);
                }
                // The menu holder is filled through setGridView with the category list, while the
                // other kinds use refreshUI.
                menuHolder.setGridView(homeItem.getClassifyRespList());
                break;
            case ZHONG_WEI:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_explore_zhong_wei, null);
                    zhongWeiHolder = new ZhongWeiHolder(activity, convertView);
                    convertView.setTag(R.id.ZHONG_WEI, zhongWeiHolder);
                } else {
                    zhongWeiHolder = (ZhongWeiHolder) convertView.getTag(R.id.ZHONG_WEI);
                }
                zhongWeiHolder.refreshUI(homeItem.getZwDescr());
                break;
            case TAG://标签栏条目
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_explore_tag, null);
                    tagItemHolder = new TagItemHolder(activity, convertView);
                    convertView.setTag(R.id.TAG, tagItemHolder);
                } else {
                    tagItemHolder = (TagItemHolder) convertView.getTag(R.id.TAG);
                }
                //刷新标签栏条目界面
                tagItemHolder.refreshUI(homeItem);
                break;
            case EXPERT:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_explore_expert, null);
                    expertHolder = new ExpertHolder(activity, convertView);
                    convertView.setTag(R.id.EXPERT, expertHolder);
                } else {
                    expertHolder = (ExpertHolder) convertView.getTag(R.id.EXPERT);
                }
                expertHolder.refreshUI(homeItem.getRecommendExpertList());
                break;
            case EXPERT_COURSE: //专家讲课
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_explore_expert_course, null);
                    expertCourseHolder = new ExpertCourseHolder(activity, convertView);
                    convertView.setTag(R.id.EXPERT_COURSE, expertCourseHolder);
                } else {
                    expertCourseHolder = (ExpertCourseHolder) convertView.getTag(R.id.EXPERT_COURSE);
                }
                //刷新界面
                expertCourseHolder.refreshUI(homeItem.getRecommendCourse());
                break;
            case NURSE_NEWS://护理新闻
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_explore_news, null);
                    nurseNewsHolder = new NurseNewsHolder(activity, convertView);
                    convertView.setTag(R.id.NURSE_NEWS, nurseNewsHolder);
                } else {
                    nurseNewsHolder = (NurseNewsHolder) convertView.getTag(R.id.NURSE_NEWS);
                }
                //刷新界面
                nurseNewsHolder.refreshUI(homeItem.getInfoList());
                break;
        }


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, or a position past the end of the list, falls back to BaseAdapter's default
        // type.
        return data != null && position < data.size() ? data.get(position).getItemType().getValue()
                : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must be exactly one more than the largest type value, here 6, because ListView
        // expects view types from 0 up to this count minus one.
        return 7;
    }
}
