/*
 * Supplies a VH table view with a grid whose header strings come from titleData and whose rows
 * come from dataList, each row a list of cell strings. The column count is the number of headers
 * and the row count is the number of rows. Header and cell views are plain TextViews styled in
 * code, and column 0 gets its own size, color and background. Tapping a row drills down through
 * state held by the host activity: the first tap picks a department, the next picks a ward, and
 * each one reloads the fragment. Once both are set, a tap opens a per-nurse report. Table row
 * indexes are used directly on the fragment's list data, so both lists must be in the same order.
 */
package com.evnotra.ynnb.report.adapter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.report.activity.MyDataReportActivity;
import com.evnotra.ynnb.report.fragment.HsptAllSurveyFragment;
import com.evnotra.ynnb.ui.vhtableview.VHBaseAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ReportSurveyVO;

import java.util.ArrayList;

/**
 * 全科调查的adapter
 */

public class AllSurveyVHTableAdapter implements VHBaseAdapter {

    private HsptDataReportActivity context;
    private HsptAllSurveyFragment fragment;
    private ArrayList<String> titleData;
    private ArrayList<ArrayList<String>> dataList;

    /**
     * The activity holds the selected department and ward. The fragment supplies the row objects
     * for clicks and reloads the data at each level.
     */
    public AllSurveyVHTableAdapter(HsptDataReportActivity context,
                                   HsptAllSurveyFragment fragment,
                                   ArrayList<String> titleData,
                                   ArrayList<ArrayList<String>> dataList) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.titleData = titleData;
        this.dataList = dataList;
    }

    /**
     * Both lists are swapped together because getContentRows and getContentColumn read their
     * sizes. Every row of dataList needs at least titleData.size() cells, or get(column) in
     * getTableCellView fails.
     */
    public void setData(ArrayList<String> titleData, ArrayList<ArrayList<String>> dataList) {
        this.titleData = titleData;
        this.dataList = dataList;
    }

    @Override
    public int getContentRows() {
        return dataList.size();
    }

    @Override
    public int getContentColumn() {
        return titleData.size();
    }

    @Override
    public View getTitleView(int column, ViewGroup parent) {

        int margin15 = CommonUtil.dip2px(context, 15); // 间隔为15dp
        // The derived spacings come from the 15dp pixel value using integer division. If it
        // converts to 45px, margin10 is 30 and margin20 is 60.
        int margin10 = (margin15 * 2) / 3;
        int margin20 = margin10 * 2;

        TextView tv_item = new TextView(context);
        tv_item.setGravity(Gravity.LEFT);
        tv_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (column == 0) {
            // These paddings are raw pixels, so unlike the margins above they don't scale with
            // screen density.
            tv_item.setPadding(margin15, 40, 50, 40);
        } else {
            tv_item.setPadding(margin20, 40, 100, 40);
        }
        tv_item.setText(titleData.get(column));
        tv_item.setTextColor(context.getResources().getColor(R.color.graya5));
        tv_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // This drawable replaces the white color set above as the view's background.
        tv_item.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_textview_bottom_line));

        // API 20及以下系统单独调整内边距
        if (Build.VERSION.SDK_INT <= 20) {
            // Every side is replaced here, so the raw-pixel padding chosen by column only takes
            // effect on newer systems.
            tv_item.setPadding(margin15, margin15, margin20, margin10);
        }

        return tv_item;
    }


    @Override
    public View getTableCellView(int row, int column, View botton_view, ViewGroup parent) {
        // A view passed in is reused and cast to TextView; a new one is made only when none is
        // given.
        if (botton_view == null) {
            botton_view = new TextView(context);
        }

        int margin15 = CommonUtil.dip2px(context, 15); // 间隔为15dp
        int margin12 = CommonUtil.dip2px(context, 12);
        int margin10 = (margin15 * 2) / 3;
        int margin20 = margin10 * 2;

        botton_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        botton_view.setPadding(margin20, margin12, 40, margin12);
        ((TextView) botton_view).setText(dataList.get(row).get(column));
        ((TextView) botton_view).setTextColor(context.getResources().getColor(R.color.gray3));
        ((TextView) botton_view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ((TextView) botton_view).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The first column overrides the size, padding and color set just above, so this block
        // must stay after them.
        if (column == 0) {
            ((TextView) botton_view).setMaxLines(2);
            ((TextView) botton_view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            botton_view.setPadding(margin15, margin12, 40, margin12);
            if (Build.VERSION.SDK_INT <= 20) {
                ((TextView) botton_view).setGravity(Gravity.CENTER);
            }
            ((TextView) botton_view).setEllipsize(TextUtils.TruncateAt.END);
            ((TextView) botton_view).setTextColor(context.getResources().getColor(R.color.blue_text));
            ((TextView) botton_view).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_textview_right_line));
        }
        return botton_view;
    }


    @Override
    public Object getItem(int row) {
        return dataList.get(row);
    }

    @Override
    public void OnClickContentRowItem(int row, View view) {
        // First tap, when no department is chosen yet: store this row's department on the activity
        // and reload the fragment one level down.
        if (BaseUtil.isEmpty(context.getDeptId())) {
            context.setDeptId(((ReportSurveyVO) fragment.getListData().get(row)).getDeptId() + "");
            context.setDeptName(((ReportSurveyVO) fragment.getListData().get(row)).getDeptName());
            fragment.initData(null);
            return;
        }
        // Second tap, when a department is set but no ward: store the ward, hide the compound
        // title layout and reload again.
        if (BaseUtil.isEmpty(context.getWardId())) {
            context.setWardId(((ReportSurveyVO) fragment.getListData().get(row)).getWardId() + "");
            context.setWardName(((ReportSurveyVO) fragment.getListData().get(row)).getWardName());
            context.getCompoundTitleLayout().setVisibility(View.GONE);
            fragment.initData(null);
            return;
        }
        // With both ids set, each row stands for a nurse, and the tap opens that nurse's own
        // report with position 0 in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("nurseId", ((ReportSurveyVO) fragment.getListData().get(row)).getNurseId() + "");
        bundle.putString("nurseName", ((ReportSurveyVO) fragment.getListData().get(row)).getNurseName());
        bundle.putInt("position", 0);
        TransitionUtil.startActivity(context, MyDataReportActivity.class, bundle);
    }
}
