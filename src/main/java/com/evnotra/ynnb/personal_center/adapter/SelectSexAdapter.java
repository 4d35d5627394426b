package com.evnotra.ynnb.personal_center.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.personal_center.activity.ModifySexActivity;
import com.evnotra.ynnb.personal_center.activity.TrainCompletePersonalInfoActivity;
import com.evnotra.ynnb.vo.DataDictSetVO;

import java.util.List;

/**
 * 性别选择列表：点选后提交所选性别；从完善资料页进入时带回 key 和 name（结果码 Const.SEX）。
 */
public class SelectSexAdapter extends BaseAdapter {
    private Activity context;
    private List<DataDictSetVO> list;

    public SelectSexAdapter(Activity context, List<DataDictSetVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DataDictSetVO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            tvName = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
            tvName.setPadding(padding, padding, padding, padding);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvName.setTextColor(Color.parseColor("#333333"));
            convertView = tvName;
        } else {
            tvName = (TextView) convertView;
        }
        final DataDictSetVO vo = list.get(position);
        tvName.setText(vo.getValue());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("complete".equals(((ModifySexActivity) context).complete)) {
                    // 完善资料页进入：选择结果带回，由完善资料页一并提交
                    Intent intent = new Intent();
                    intent.putExtra("key", vo.getKey());
                    intent.putExtra("name", vo.getValue());
                    context.setResult(TrainCompletePersonalInfoActivity.Const.SEX, intent);
                    context.finish();
                } else {
                    ((ModifySexActivity) context).UpdateUserCenterInfo(vo.getKey());
                }
            }
        });
        return convertView;
    }
}
