package com.evnotra.ynnb.personal_center.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.vo.DataDictSetVO;

import java.util.List;

/**
 * 专业资格证选择列表：点选后以结果码 100 带回所选证书（name）并关闭页面。
 */
public class SelectQualificationCertificateAdapter extends BaseAdapter {
    private Activity context;
    private List<DataDictSetVO> list;

    public SelectQualificationCertificateAdapter(Activity context, List<DataDictSetVO> list) {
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
                // 带回所选证书名称（结果码 100）
                Intent intent = new Intent();
                intent.putExtra("key", vo.getKey());
                intent.putExtra("name", vo.getValue());
                context.setResult(100, intent);
                context.finish();
            }
        });
        return convertView;
    }
}
