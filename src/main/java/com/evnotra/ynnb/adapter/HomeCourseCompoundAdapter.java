/*
 * Renders GuidanceClass items in one of two row layouts, chosen by layoutType: 0 is an article row
 * with an image, a title and a source line, and 1 inflates a video row layout. Android recycles
 * views per type, because getItemViewType reports the same value that getView branches on. addData
 * appends further pages and refreshes the list. getData exposes the live list.
 */
package com.evnotra.ynnb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.HomeCourseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.vo.GuidanceClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description 说明：策略总列表页Adapter
 */

public class HomeCourseCompoundAdapter extends BaseAdapter {

    private HomeCourseActivity activity;
    private List<GuidanceClass> data = new ArrayList<GuidanceClass>();


    public HomeCourseCompoundAdapter(HomeCourseActivity activity, List<GuidanceClass> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            // A non-empty list is kept by reference, so a later addData also appends into the
            // caller's list. An empty or null list leaves the adapter's own empty list in place.
            this.data = data;
        }

    }

    /**
     * A null or empty page is ignored and does not refresh the list.
     */
    public void addData(List<GuidanceClass> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must be 0 or 1 to match getViewTypeCount, so a recycled convertView always comes from
        // the same layout as the row being bound.
        return data.get(position).getLayoutType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public List<GuidanceClass> getData() {
        return this.data;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the entity's own id as the row id.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuidanceClass clazz = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // 布局类型 0-图文，1-视频
            if (clazz.getLayoutType() == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_search_passage, null);
                holder.tip_img = (ImageView) convertView.findViewById(R.id.tip_img);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.passage_source = (TextView) convertView.findViewById(R.id.passage_source);
                convertView.setTag(holder);
            } else if (clazz.getLayoutType() == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_search_video, null);
            }
        } else {
            // Safe to cast because the recycled view is of the same view type, and article rows
            // were tagged with their holder when they were inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        if (clazz.getLayoutType() == 0) {

            // The image URL is Constants.GET_IMAGE_PREFIX followed directly by the image id.
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + clazz.getImageId(), holder.tip_img);
            holder.title.setText(clazz.getTitle());
            // Joins the hospital name and the department name with no separator, so "A" and "B"
            // become "AB". getHospital must not return null here.
            holder.passage_source.setText(clazz.getHospital().getName() + clazz.getDeptName());

        } else if (clazz.getLayoutType() == 1) {

        }

        return convertView;
    }


    class ViewHolder {
        ImageView tip_img;
        TextView title;
        TextView passage_source;
    }

}
