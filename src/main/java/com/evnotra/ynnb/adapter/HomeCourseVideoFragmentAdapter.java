/*
 * Builds a list from two kinds of VideoTitleOrSlideVO rows, chosen by layoutType. Type 0 is a
 * slide-show row sized from the screen width. Type 1 is a titled grid of videos backed by its own
 * VideoGridAdapter, and its title opens SerchVideoByTypeActivity. The slide row size is computed
 * once in the constructor from the screen width, so it does not follow later width changes. Both
 * row types keep their child views in a ViewHolder tag, and Android only reuses a row for the same
 * type because getItemViewType reports layoutType.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.HomeCourseActivity;
import com.evnotra.ynnb.activity.SerchVideoByTypeActivity;
import com.evnotra.ynnb.ui.view.MyGridView;
import com.evnotra.ynnb.ui.view.SlideShowView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.GuidanceClassVideo;
import com.evnotra.ynnb.vo.VideoTitleOrSlideVO;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 说明：策略fragment(视频)adapter
 */
public class HomeCourseVideoFragmentAdapter extends BaseAdapter {

    private HomeCourseActivity activity;
    private List<VideoTitleOrSlideVO> data = new ArrayList<VideoTitleOrSlideVO>();
    /**
     * Slide row height in pixels, derived from itemWidth at a fixed 220:635 ratio.
     */
    private int itemHeight;//设置高度
    private int itemWidth;//:设置宽度

    public HomeCourseVideoFragmentAdapter(HomeCourseActivity activity, List<VideoTitleOrSlideVO> data) {

        this.activity = activity;
        // Only null is replaced by the empty default; an empty list is kept as given.
        if (data != null) {
            this.data = data;
        }
        //设置高度，宽度
        itemWidth = BaseUtil.getScreenWidth(activity);//屏幕宽度
        //不同图片不同高度
        //手机宽度
        //图片实际宽度
        itemHeight = itemWidth * 220 / 635;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int id) {
        return data.get(id);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Must be 0 or 1 to match getViewTypeCount, so a slide row is never recycled as a grid row
        // or the other way round.
        return data.get(position).getLayoutType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoTitleOrSlideVO vo = data.get(position);
        ViewHolder crpHolder = null;
        if (convertView == null) {
            crpHolder = new ViewHolder();
            if (vo.getLayoutType() == 0) {
                // Uses AbsListView.LayoutParams because the row is placed directly in a list,
                // giving it the full screen width and the precomputed height.
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_course_slide_show, null);
                /**动态设置高度，宽度*/
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        itemWidth, itemHeight));
                crpHolder.slide_show_view = (SlideShowView) convertView
                        .findViewById(R.id.slide_show_view);
                // The slide row is inflated hidden, and the bind step below does nothing for type
                // 0, so it remains GONE.
                convertView.setVisibility(View.GONE);
            } else if (vo.getLayoutType() == 1) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_course_grid, null);
                // 最新视频
                crpHolder.latest_new_video_btn = (TextView) convertView
                        .findViewById(R.id.latest_new_video_btn);
                //视频列表
                crpHolder.video_grid = (MyGridView) convertView
                        .findViewById(R.id.video_grid);
            }
            // Both row types store their holder, so a recycled view of either type can be cast
            // back from its tag.
            convertView.setTag(crpHolder);
        } else {
            crpHolder = (ViewHolder) convertView.getTag();
        }

        if (vo.getLayoutType() == 0) {

            //slideShowView:轮播图
        } else if (vo.getLayoutType() == 1) {
            // 最新视频适配器
            VideoGridAdapter videoGridAdapter = new VideoGridAdapter(
                    activity, vo.getVideoGridData());
            // A fresh VideoGridAdapter is created on every bind, so the grid always reflects the
            // current row's video list.
            crpHolder.video_grid.setAdapter(videoGridAdapter);
            crpHolder.video_grid
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View itemView,
                                                int itemPosition, long itemId) {
                            Bundle bundle = new Bundle();
                            bundle.putString("path",
                                    ((GuidanceClassVideo) vo.getVideoGridData().get(itemPosition)).getVideoUrlItem());
                        }
                    });
            // The row's name is shown on the button that opens the search-by-type screen.
            crpHolder.latest_new_video_btn.setText(vo.getName());
            // 搜索视频按功能分类
            crpHolder.latest_new_video_btn
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the search screen with no extras, so it does not depend on
                            // which row was tapped.
                            TransitionUtil.startActivity(activity,
                                    SerchVideoByTypeActivity.class);
                        }

                    });
        }
        return convertView;
    }

    class ViewHolder {
        SlideShowView slide_show_view;
        TextView latest_new_video_btn;
        MyGridView video_grid;

    }
}
