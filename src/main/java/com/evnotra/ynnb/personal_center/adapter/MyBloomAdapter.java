/*
 * Lists the flowers received, one row per BloomVO, using item_bloom_detail. Each row shows the
 * optional note, a description built as HTML with the count in pink and the rest in dark grey, and
 * the creation time string. A mode of "1" describes a system gift. A mode of "2" describes a
 * patient's thanks and names the patient, or names an anonymous patient when there is no name.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.BloomVO;

import java.util.ArrayList;
import java.util.List;

public class MyBloomAdapter extends BaseAdapter {
    private List<BloomVO> list = new ArrayList<>();
    private Context context;
    private String total;

    public MyBloomAdapter(Context context, List<BloomVO> list,String total) {
        this.context = context;
        // Stored as given, and getCount and getView read this list directly.
        this.list = list;
        this.total=total;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot get a row object through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        BloomVO bean=list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bloom_detail, null);
            holder.tvBloomDescribe = (TextView) convertView.findViewById(R.id.tv_bloom_describe);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches so that a recycled row does not keep an earlier note.
        if(BaseUtil.isEmpty(bean.getSendWord())){
            holder.tvMessage.setVisibility(View.GONE);
        }else{
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText("寄语：" + bean.getSendWord());
        }

        // Html.fromHtml turns the font tags into coloured spans. For example, a count of 3 puts
        // "3" in #FF7997 between grey text meaning "received" and "flowers, a gift from the
        // system".
        if ("1".equals(bean.getMode())) {
            holder.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得</font><font color=#FF7997>" + bean.getCount() + "</font><font color=#333333>朵鲜花，来自系统的赠送</font>"));
        } else if ("2".equals(bean.getMode())) {
            // An empty patient name gives the anonymous-patient wording; otherwise the name is
            // placed inside the grey text.
            if(BaseUtil.isEmpty(bean.getPatientName())){
                holder.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得</font><font color=#FF7997>" + bean.getCount() + "</font><font color=#333333>朵鲜花，来自匿名患者的感谢</font>"));
            }else{
                holder.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得</font><font color=#FF7997>" + bean.getCount() + "</font><font color=#333333>朵鲜花，来自患者" + bean.getPatientName() + "的感谢</font>"));
            }
        }
        holder.tvTime.setText(bean.getCreateTimeStr());

        return convertView;
    }

    private class ViewHolder {
        TextView tvBloomDescribe,tvTime,tvMessage;
    }

}
