/*
 * Binds article items to list rows, reusing each row's child views through a holder kept in the
 * row's tag. The category id fixed at construction decides, for all rows, how time and status are
 * shown and where a tap goes. With "8", a coloured status label appears and a tap opens a native
 * screen by id. With any other value, the label is hidden and a tap opens a web page built from
 * the item URL and the cached token.
 */
package com.evnotra.ynnb.news_list.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.news_list.activity.WebNewsActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ArticleItemForPageRespDTO;

import java.util.List;

public class HomeNewsAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so items that addData appends also show up in
     * the caller's list.
     */
    private List<ArticleItemForPageRespDTO> list;
    private BaseActivity activity;
    private String catId;

    public HomeNewsAdapter(final BaseActivity activity, List<ArticleItemForPageRespDTO> list, String catId) {
        this.activity = activity;
        this.list = list;
        this.catId = catId;
    }

    /**
     * Input that BaseUtil reports as empty is skipped. The view is not refreshed here, so callers
     * must call notifyDataSetChanged afterwards.
     */
    public void addData(List<ArticleItemForPageRespDTO> data) {
        if (!BaseUtil.isEmpty(data)) {
            list.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArticleItemForPageRespDTO vo = list.get(position);
        ViewHolder holder = null;

        // A fresh row is inflated only when no recycled view is offered; its child views are
        // looked up once and kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_news, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvProjectStatus = (TextView) convertView.findViewById(R.id.tv_project_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(vo.getTitle());
        // Both branches set the label's visibility because a recycled row may still carry the
        // other state.
        if (!"8".equals(catId)) {
            holder.tvProjectStatus.setVisibility(View.GONE);
            holder.tvTime.setText(DateUtil.formatDate("yyyy-MM-dd", vo.getUpdateTime()));
        } else {
            holder.tvTime.setText(DateUtil.timeMillis2TimeStr5(vo.getShowTime()));
            holder.tvProjectStatus.setVisibility(View.VISIBLE);
            // Status text 未开始 (not started) and 进行中 (in progress) get their own colours; any other
            // value, unknown ones included, shows 已结束 (ended).
            if (vo.getStatus().equals("未开始")) {
                holder.tvProjectStatus.setText("未开始");
                holder.tvProjectStatus.setTextColor(activity.getResources().getColor(R.color.tv_status1));
                holder.tvProjectStatus.setBackgroundColor(activity.getResources().getColor(R.color.bg_status1));
            } else if (vo.getStatus().equals("进行中")) {
                holder.tvProjectStatus.setText("进行中");
                holder.tvProjectStatus.setTextColor(activity.getResources().getColor(R.color.tv_status2));
                holder.tvProjectStatus.setBackgroundColor(activity.getResources().getColor(R.color.bg_status2));
            } else {
                holder.tvProjectStatus.setText("已结束");
                holder.tvProjectStatus.setTextColor(activity.getResources().getColor(R.color.tv_status3));
                holder.tvProjectStatus.setBackgroundColor(activity.getResources().getColor(R.color.bg_status3));
            }
        }

        // A new listener is set on every bind so that a tap uses this position's item, not the
        // item the recycled row last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                if(!"8".equals(catId)){
                    // For example, a dateUrl of "/a", id 7 and token "t" give "/a?id=7&token=t".
                    // The token is read from CacheUtil at tap time, not at bind time.
                    bundle.putString("webUrl", vo.getDateUrl() + "?id=" + vo.getId() + "&token=" + CacheUtil.getCNA_PRI_TOKEN());
                    bundle.putString("title", "详情");
                    bundle.putBoolean("goBackEnable",false);
                    TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                }else{
                    bundle.putString("id",String.valueOf(vo.getId()));
                    bundle.putString("title",vo.getTitle());
                    TransitionUtil.startActivity(activity,WebNewsActivity.class,bundle);
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvProjectStatus;
    }
}
