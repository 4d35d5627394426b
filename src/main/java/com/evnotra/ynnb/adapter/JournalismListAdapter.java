/*
 * Lists news items, each with a cover image, a title and a publish date. Tapping a row opens
 * ArticleDetailActivity with that item's id. The constructor copies the given items into the
 * adapter's own list. setData instead swaps in the caller's list by reference and does not
 * refresh. getView clears images on recycled rows so that a row never shows another item's cover.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.ArticleDetailActivity;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.NursingInfoListRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description 说明：健康快讯Adapter
 */
public class JournalismListAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<NursingInfoListRespDTO> data = new ArrayList();

    public JournalismListAdapter(BaseActivity activity, List<NursingInfoListRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            // Copies the items, so later changes to the caller's list do not reach the adapter
            // until setData is called.
            this.data.addAll(data);
        }
    }

    /**
     * 替换数据集（不刷新列表）
     */
    public void setData(List<NursingInfoListRespDTO> data) {
        // Does not call notifyDataSetChanged; the caller must refresh afterwards. A null argument
        // would make getCount throw.
        this.data = data;
    }

    public List<NursingInfoListRespDTO> getData() {
        return this.data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public NursingInfoListRespDTO getItem(int id) {
        return data.get(id);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NursingInfoListRespDTO vo = getItem(position);
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_journalism, null);
            vh.ivJournalism = (ImageView) convertView.findViewById(R.id.iv_journalism);
            vh.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_updateTime);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Only URLs starting with "http" are loaded; otherwise the recycled image is cleared.
        if (!BaseUtil.isEmpty(vo.getCoverUrl()) && vo.getCoverUrl().startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.getCoverUrl(), vh.ivJournalism);
        } else {
            // Cancels any pending load for this recycled ImageView, so an earlier request cannot
            // finish later and fill it with another item's cover.
            ImageLoader.getInstance().cancelDisplayTask(vh.ivJournalism);
            vh.ivJournalism.setImageDrawable(null);
        }
        // With an empty title the TextView keeps whatever text it held from its previous binding.
        if (!BaseUtil.isEmpty(vo.getTitle())) {
            vh.tvTitleName.setText(vo.getTitle());
        }
        // A new formatter is created on each bind with a year-month-day pattern, giving a date
        // such as yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //发布时间
        if (vo.getPublishTime() != null) {
            vh.tvTime.setText(sdf.format(vo.getPublishTime()));
        }
        //进入详情页
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives the item id under the key "nursingInfoId".
                bundle.putLong("nursingInfoId", vo.getId());
                TransitionUtil.startActivity(activity, ArticleDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivJournalism;
        TextView tvTitleName;
        TextView tvTime;
    }
}
