/*
 * Lays out a grid of video cards, each showing a title, a duration and a thumbnail loaded by URL.
 * The card size is computed once in the constructor from the screen width and is applied to each
 * newly inflated card. Recycled cards reuse their ViewHolder.
 */
package com.evnotra.ynnb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.vo.GuidanceClassVideo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter
{
    private Context ctx;

    private List<GuidanceClassVideo> data = new ArrayList<GuidanceClassVideo>();

    private String QINIU_URL_PREFIX = CacheUtil.getQiniuVideoUrl();
    private int itemWidth;
    private int itemHeight;

    public VideoGridAdapter(Context ctx, List<GuidanceClassVideo> mList)
    {
        this.ctx = ctx;
        if (mList != null)
        {
            // The caller's list itself is kept, not copied, so later changes to it show after
            // notifyDataSetChanged. A null list leaves the empty default.
            data = mList;
        }
        // The width is half of the screen width minus BaseUtil.dip2px(ctx, 16), and the height
        // keeps a 250:308 ratio. Example: a width of 1080 with 48 subtracted gives 516, and
        // 516*250/308 truncates to 418.
        itemWidth = (BaseUtil.getScreenWidth(ctx) - BaseUtil.dip2px(ctx, 16)) / 2;
        itemHeight = itemWidth * 250 / 308;

    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GuidanceClassVideo vo = data.get(position);
        ViewHolder tag = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_grid_course_vedio, null);
            // The size is set only when a card is inflated, and recycled cards keep that size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemHeight));
            tag = new ViewHolder();
            BaseActivity mActivity = (BaseActivity) ctx;

            tag.video_img = (ImageView) convertView.findViewById(R.id.video_img);

            tag.video_duration = (TextView) convertView.findViewById(R.id.video_duration);
            tag.video_title = (TextView) convertView.findViewById(R.id.video_title);

            convertView.setTag(tag);
        } else
        {
            tag = (ViewHolder) convertView.getTag();
        }
        tag.video_title.setText(vo.getTitle());
        tag.video_duration.setText(vo.getVideoTime());
        // The thumbnail URL is the video URL with a fixed query suffix appended. ImageLoader binds
        // it to the reused ImageView, so a recycled card is given the image for its new position.
        ImageLoader.getInstance().displayImage(vo.getVideoUrlItem() + "?vframe/jpg/offset/7", tag.video_img);
        return convertView;
    }

    class ViewHolder
    {
        ImageView video_img;
        TextView video_duration;
        TextView video_title;
    }
}
