/*
 * Lists point records in which each entry is either a day header or a point change, as chosen by
 * its layoutType. The adapter declares two view types and reports layoutType as each row's type. A
 * recycled view therefore always comes from a row of the same kind, and its ViewHolder holds the
 * matching fields. Type 0 inflates my_coin_detail2 and shows dayTime; type 1 inflates
 * my_coin_detail1 and shows the comment, an income or expense badge, and the point amount.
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
import com.evnotra.ynnb.vo.AccountPointDetail;

import java.util.ArrayList;
import java.util.List;

public class MyAccountPointDetailAdapter extends BaseAdapter {
    private List<AccountPointDetail> list = new ArrayList<>();
    private Context context;

    public MyAccountPointDetailAdapter(Context context, List<AccountPointDetail> list) {
        this.context = context;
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
    public int getViewTypeCount() {
        // Must match the layouts in use: getItemViewType may only return 0 or 1, so every
        // layoutType has to be one of those two values.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning layoutType as the view type means the list passes getView only convert views
        // that were built for that type.
        return list.get(position).getLayoutType();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AccountPointDetail bean = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (bean.getLayoutType() == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_coin_detail2, null);
                holder.tvDayTime = (TextView) convertView.findViewById(R.id.tv_day_Time);
                convertView.setTag(holder);
            } else if (bean.getLayoutType() == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_coin_detail1, null);
                holder.tvBedType = (TextView) convertView.findViewById(R.id.tv_bed_type);
                holder.tvTextType = (TextView) convertView.findViewById(R.id.tv_text_type);
                holder.tvTextNumber = (TextView) convertView.findViewById(R.id.tv_text_number);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (bean.getLayoutType() == 0) {
            // The header layout fills only tvDayTime, and this check skips setting the text when
            // the holder lacks that view.
            if (holder.tvDayTime != null) {
                holder.tvDayTime.setText(bean.getDayTime());
            }
        } else if (bean.getLayoutType() == 1) {
            holder.tvTextType.setText(bean.getComment());
            // A pointType of 1 is income, and any other value is shown as expense.
            if (bean.getPointType() == 1) {
                holder.tvBedType.setBackgroundResource(R.drawable.bg_msg_send_avatar_green);
                holder.tvBedType.setText("收入");
                // The sign comes from pointType and the magnitude from Math.abs. A point of -30
                // with pointType 1 still shows +30, and a point of 30 with pointType 2 shows -30.
                holder.tvTextNumber.setText("+" + Math.abs(bean.getPoint()));
                holder.tvTextNumber.setTextColor(Color.rgb(160,223,115));
            } else {
                holder.tvBedType.setBackgroundResource(R.drawable.bg_msg_send_avatar_orange);
                holder.tvBedType.setText("支出");
                holder.tvTextNumber.setText("-" + Math.abs(bean.getPoint()));
                holder.tvTextNumber.setTextColor(Color.rgb(255,199,88));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvDayTime, tvBedType, tvTextType, tvTextNumber;
    }

}
