/*
 * Shows the sections of a detail page. Each row has a title, an HTML body rendered in a WebView
 * and a video thumbnail, and a tap on the thumbnail opens NEVideoPlayerActivity with the section's
 * video URL. The constructor edits each section's HTML once so that embedded images fill the
 * WebView's width. It writes the edited HTML back into the shared VO objects, so getData and the
 * caller see the changed content.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.neplayer.NEVideoPlayerActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.HomeCourseDetailContentClassVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 说明：策略详情页的adapter
 */

public class HomeCourseDetailAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<HomeCourseDetailContentClassVO> data = new ArrayList<HomeCourseDetailContentClassVO>();

    public HomeCourseDetailAdapter(BaseActivity activity, List<HomeCourseDetailContentClassVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
            // Rewrites the content in place on the VO objects. Passing the same objects to a
            // second instance therefore applies the rewrite again.
            for (HomeCourseDetailContentClassVO vo : this.data) {
                String str = vo.getClassContent();//内容
                // Null or blank content is left untouched.
                if (!BaseUtil.isEmptyTrim(str)) {
                    if (str.indexOf("<img") >= 0) {
                        // Every "<img" occurrence gains a full-width inline style, so "<img
                        // src=a>" becomes "<img style='width:100%;'  src=a>". The match is
                        // case-sensitive, so "<IMG" is not changed.
                        String copyStr = str.replaceAll("<img", "<img style='width:100%;' ");
                        vo.setClassContent(copyStr);
                    }
                }
            }
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeCourseDetailContentClassVO detail = data.get(position);
        ViewHolder crpHolder = null;
        if (convertView == null) {
            crpHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_course_detail_message, null);
            crpHolder.tv_detailTitle = (TextView) convertView.findViewById(R.id.tv_detailTitle);
            crpHolder.tv_detailWebView = (WebView) convertView.findViewById(R.id.tv_detailWebView);
            crpHolder.iv_detailVideo = (ImageView) convertView.findViewById(R.id.iv_detailVideo);
            crpHolder.iv_video_play = (ImageView) convertView.findViewById(R.id.iv_video_play);
            convertView.setTag(crpHolder);
        } else {
            crpHolder = (ViewHolder) convertView.getTag();
        }
        //父标题
        crpHolder.tv_detailTitle.setText(detail.getTitle());
        //内容
        //第二个参数是申明内容类型，后台传的内容是什么类型就申明什么类型，否则会出现中文乱码
        crpHolder.tv_detailWebView.loadDataWithBaseURL(null, detail.getClassContent(),
                "text/html", "UTF-8", null);
        Log.e("=======详情====", "===========" + detail.getClassContent());
        /**videoUrl是否存在得判断*/
        if (BaseUtil.isEmpty(detail.getVideoUrl())) {
            // With no video URL the play overlay is hidden; the thumbnail view itself stays
            // visible.
            crpHolder.iv_video_play.setVisibility(View.GONE);
        } else {
            crpHolder.iv_video_play.setVisibility(View.VISIBLE);
        }
        // The thumbnail is requested from the video URL with a fixed query suffix appended.
        ImageLoader.getInstance().displayImage(
                detail.getVideoUrl() + "?vframe/jpg/offset/1",
                crpHolder.iv_detailVideo);// 图片

        // A new listener is set on each bind, replacing the previous one, so a recycled row always
        // opens the video of the section it now shows. detail is final so that the listener can
        // capture it.
        crpHolder.iv_detailVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("videoPath", detail.getVideoUrl());
                TransitionUtil.startActivity(activity, NEVideoPlayerActivity.class, bundle);
            }

        });
        return convertView;
    }

    /**
     * Returns the live list, holding the content after the image rewrite.
     */
    public List<HomeCourseDetailContentClassVO> getData() {
        return this.data;
    }

    class ViewHolder {
        TextView tv_detailTitle;
        WebView tv_detailWebView;
        ImageView iv_detailVideo;
        ImageView iv_video_play;
    }
}
