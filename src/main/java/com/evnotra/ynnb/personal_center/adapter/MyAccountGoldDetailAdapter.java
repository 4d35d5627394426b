/*
 * Lists an account's fund movements, one row per FindFundsDetailRespDTO, using item_coin_detail.
 * Each row shows the creation time formatted with TIMESTAMP_PATTERN, then a badge, a label and a
 * signed amount chosen by bopType. A bopType of 1 is a freeze or an unfreeze depending on optType,
 * 2 is income labelled with the order title, and 3 is expense labelled with the order title.
 * Amounts arrive in hundredths and are divided by 100 before StringUtils.formatMoneyNumber.
 * Outgoing amounts get a minus sign and the orange badge, incoming ones a plus sign and the green
 * badge.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.FindFundsDetailRespDTO;

import java.util.ArrayList;
import java.util.List;

public class MyAccountGoldDetailAdapter extends BaseAdapter {
    /**
     * Stays empty when the constructor's list is not kept, so getCount returns 0.
     */
    private List<FindFundsDetailRespDTO> list = new ArrayList<>();
    private Context context;

    public MyAccountGoldDetailAdapter(Context context, List<FindFundsDetailRespDTO> list) {
        this.context = context;
        // The default is replaced only by a list that BaseUtil.isEmpty does not report as empty.
        if (!BaseUtil.isEmpty(list)) {
            this.list = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FindFundsDetailRespDTO bean = list.get(position);
        // Child views are looked up once per inflated row and kept in the tag, and recycled rows
        // reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coin_detail, null);
            holder.tv_day_Time = (TextView) convertView.findViewById(R.id.tv_day_Time);
            holder.tv_bed_type = (TextView) convertView.findViewById(R.id.tv_bed_type);
            holder.tv_text_type = (TextView) convertView.findViewById(R.id.tv_text_type);
            holder.tv_text_number = (TextView) convertView.findViewById(R.id.tv_text_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置时间
        String dateStr = DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, bean.getCreateTime());
        holder.tv_day_Time.setText(dateStr);

        switch (bean.getBopType()) {
            //冻结、解冻
            case 1:
                // An optType of 1 freezes funds and shows them as a deduction; an optType of 2
                // unfreezes them and shows them as an addition.
                if (bean.getOptType() == 1) {
                    holder.tv_bed_type.setBackgroundResource(R.drawable.bg_msg_send_avatar_orange);
                    holder.tv_bed_type.setText("冻结");

                    holder.tv_text_type.setText("冻结金额");
                    // The value is in hundredths, so 12345 becomes 123.45 before formatting and is
                    // shown after a minus sign.
                    holder.tv_text_number.setText("-" + StringUtils.formatMoneyNumber(bean.getValue() / 100D));
                    // The amount colour matches the badge: rgb(255,199,88) goes with the orange
                    // background and rgb(160,223,115) with the green one.
                    holder.tv_text_number.setTextColor(Color.rgb(255, 199, 88));
                } else if (bean.getOptType() == 2) {
                    holder.tv_bed_type.setBackgroundResource(R.drawable.bg_msg_send_avatar_green);
                    holder.tv_bed_type.setText("解冻");

                    holder.tv_text_type.setText("解冻金额");
                    holder.tv_text_number.setText("+" + StringUtils.formatMoneyNumber(bean.getValue() / 100D));
                    holder.tv_text_number.setTextColor(Color.rgb(160, 223, 115));
                }
                break;
            //收入
            case 2:
                holder.tv_bed_type.setBackgroundResource(R.drawable.bg_msg_send_avatar_green);
                holder.tv_bed_type.setText("收入");
                // Income and expense rows use the order title as their label instead of a fixed
                // text.
                holder.tv_text_type.setText(bean.getOrderTitle());
                holder.tv_text_number.setText("+" + StringUtils.formatMoneyNumber(bean.getValue() / 100D));
                holder.tv_text_number.setTextColor(Color.rgb(160, 223, 115));
                break;
            //支出
            case 3:
                holder.tv_bed_type.setBackgroundResource(R.drawable.bg_msg_send_avatar_orange);
                holder.tv_bed_type.setText("支出");
                holder.tv_text_type.setText(bean.getOrderTitle());
                holder.tv_text_number.setText("-" + StringUtils.formatMoneyNumber(bean.getValue() / 100D));
                holder.tv_text_number.setTextColor(Color.rgb(255, 199, 88));
                break;
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_day_Time, tv_bed_type, tv_text_type, tv_text_number;
    }

}
