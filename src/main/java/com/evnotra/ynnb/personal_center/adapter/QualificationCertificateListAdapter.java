/*
 * Lists the professional licences of a user's resume, one row each, showing licence id and number.
 * Every row has a delete button and a row tap that opens the edit screen. Both handlers cast the
 * context to QualificationCertificateListActivity, so the adapter works only inside that screen.
 * The screen's complete field picks the delete path. With "complete", the licence is removed
 * locally and the remaining list is returned as JSON before the screen finishes. Otherwise
 * deletion is handed to the screen's UpdateUserCenterInfo.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.personal_center.activity.AddMajorQualificationsActivity;
import com.evnotra.ynnb.personal_center.activity.QualificationCertificateListActivity;
import com.evnotra.ynnb.personal_center.activity.TrainCompletePersonalInfoActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ProfessionalLicenseDTO;
import com.evnotra.ynnb.vo.UserResumeResultVO;

import java.util.ArrayList;
import java.util.List;

public class QualificationCertificateListAdapter extends BaseAdapter {
    private Context context;
    private List<ProfessionalLicenseDTO> list = new ArrayList<>();
    private UserResumeResultVO user;

    public QualificationCertificateListAdapter(Context context, UserResumeResultVO user) {
        this.context = context;
        // The user's licence list must be non-null, since getCount calls size on it.
        list = user.getProfessionalLicenseDTOS();
        this.user = user;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ProfessionalLicenseDTO  vo = list.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.educate_and_work_item, null);

            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tvDel = (TextView) convertView.findViewById(R.id.tv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The licence id is shown as the title text and the licence number below it.
        holder.tvTitleName.setText(vo.getProfessionalLicenseId());
        holder.tvNumber.setText(vo.getProfessionalLicenseNum());

        // Both listeners are set again on each bind so they capture this row's position.
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen's complete field must be non-null, because equals is called on it.
                if (((QualificationCertificateListActivity) context).complete.equals("complete")) {
                    // Removes the row, then serializes the rest with fastjson under
                    // "arrayLicenseList". For example, deleting position 1 of three licences
                    // returns a JSON array of two. The result code comes from
                    // TrainCompletePersonalInfoActivity.Const.PROFESSIONAL.
                    list.remove(position);
                    Intent intent = new Intent();
                    intent.putExtra("arrayLicenseList", JSON.toJSON(list).toString());
                    ((QualificationCertificateListActivity) context).setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, intent);
                    ((QualificationCertificateListActivity) context).showToast("删除成功");
                    ((QualificationCertificateListActivity) context).finish();
                } else {
                    ((QualificationCertificateListActivity) context).UpdateUserCenterInfo(list, position);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets the complete mode, a replace marker, the row position, the
                // whole user object and isDel true. It is started with request code 100, which is
                // the value the host screen sees when the result comes back.
                Bundle bundle = new Bundle();
                bundle.putString("complete", ((QualificationCertificateListActivity) context).complete);
                bundle.putString("replace", "replace");
                bundle.putInt("position", position);
                bundle.putSerializable("user", user);
                bundle.putBoolean("isDel", true);
                TransitionUtil.startActivityForResult(context,AddMajorQualificationsActivity.class, bundle,100);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvDel;
        RelativeLayout rlItem;
        TextView tvTitleName;
        TextView tvNumber;
    }

}
