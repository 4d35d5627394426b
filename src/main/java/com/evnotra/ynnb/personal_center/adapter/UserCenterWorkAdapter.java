/*
 * Shows work-history entries as a timeline list, with each row giving the company, its
 * start-to-end range and a description. At construction, each entry is tagged with whether it is
 * alone, first, middle or last. getView uses that tag to hide the connecting line above the first
 * row and below the last, so the timeline has no loose ends.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.vo.UserPersonJobRespDTO;

import java.util.ArrayList;
import java.util.List;

public class UserCenterWorkAdapter extends BaseAdapter {
    private Context context;
    private List<UserPersonJobRespDTO> list = new ArrayList<UserPersonJobRespDTO>();

    public UserCenterWorkAdapter(Context context, List<UserPersonJobRespDTO> list){
        this.context = context;
        this.list = list;

        // Tagging rule: 0 for a single entry, 1 for the first, 2 for each middle one and 3 for the
        // last. For example, five entries get 1, 2, 2, 2, 3, and an empty list is skipped. The
        // tags are set only here, so entries added later are not re-tagged.
        if(list.size() == 1){
            list.get(0).setItemType(0);
        }else{
            for(int i = 0; i < list.size(); i++){
                if(i == 0){
                    list.get(i).setItemType(1);
                }else if(i == list.size() - 1){
                    list.get(i).setItemType(3);
                }else{
                    list.get(i).setItemType(2);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Entries are read only by position inside getView. getItem returns null and every row id
        // is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        UserPersonJobRespDTO vo = list.get(position);
        // Unlike the education rows, this holder also looks up tv_describe, which carries the job
        // description.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_center_educate_and_work_item,null);
            holder.splitLineTop = convertView.findViewById(R.id.split_line_top);
            holder.splitLineBottom = convertView.findViewById(R.id.split_line_bottom);
            holder.ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tvDescribe = (TextView) convertView.findViewById(R.id.tv_describe);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Each known type sets both line visibilities, overriding a recycled row's state. Any
        // other value leaves the row's previous lines as they were.
        if(vo.getItemType() == 0){
            holder.splitLineTop.setVisibility(View.GONE);
            holder.splitLineBottom.setVisibility(View.GONE);
        }else if(vo.getItemType() == 1){
            holder.splitLineTop.setVisibility(View.GONE);
            holder.splitLineBottom.setVisibility(View.VISIBLE);
        }else if(vo.getItemType() == 2){
            holder.splitLineTop.setVisibility(View.VISIBLE);
            holder.splitLineBottom.setVisibility(View.VISIBLE);
        }else if(vo.getItemType() == 3){
            holder.splitLineTop.setVisibility(View.VISIBLE);
            holder.splitLineBottom.setVisibility(View.GONE);
        }

        holder.tvTitleName.setText(vo.getCompany());
        // For example, a start of 2016 and an end of 2020 display as "2016 - 2020".
        holder.tvNumber.setText(vo.getStart() + " - " + vo.getEnd());
        // The job content fills the description text, which the education adapters built on the
        // same layout do not set.
        holder.tvDescribe.setText(vo.getContent());
        return convertView;
    }

    /**
     * Caches one work row's views, including the description field that the education adapters do
     * not bind.
     */
    private class ViewHolder{
        View splitLineTop;
        View splitLineBottom;
        ImageView ivDot;
        RelativeLayout rlItem;
        TextView tvTitleName;
        TextView tvNumber;
        TextView tvDescribe;
    }
}
