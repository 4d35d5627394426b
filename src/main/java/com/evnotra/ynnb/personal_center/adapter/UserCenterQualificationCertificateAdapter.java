/*
 * Displays the user's professional licenses as read-only rows, reusing the education and work item
 * layout. Each row shows the license id field as the title and the license number below it. The
 * connecting line is hidden above the first row and below the last, based on position, and no
 * click handling is attached.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.vo.ProfessionalLicenseVO;

import java.util.List;

/**
 * 个人资料页的专业资格证列表（只读）：证书名称和证书编号，行样式与教育、工作经历列表相同。
 */
public class UserCenterQualificationCertificateAdapter extends BaseAdapter {
    private Activity context;
    private List<ProfessionalLicenseVO> list;

    public UserCenterQualificationCertificateAdapter(Activity context, List<ProfessionalLicenseVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProfessionalLicenseVO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ProfessionalLicenseVO vo = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_center_educate_and_work_item, null);
            holder.splitLineTop = convertView.findViewById(R.id.split_line_top);
            holder.splitLineBottom = convertView.findViewById(R.id.split_line_bottom);
            holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The timeline line is open at both ends: no line above the first row, none below the last.
        holder.splitLineTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // With three rows, position 0 hides the top line, position 2 hides the bottom line and
        // position 1 shows both; a single row hides both. Visibility is set on every bind because
        // a recycled view may carry the other state.
        holder.splitLineBottom.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

        holder.tvTitleName.setText(vo.getProfessionalLicenseId());
        holder.tvNumber.setText(vo.getProfessionalLicenseNum());
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter. It only stores
     * the four views found once at inflation.
     */
    private class ViewHolder {
        View splitLineTop;
        View splitLineBottom;
        TextView tvTitleName;
        TextView tvNumber;
    }
}
