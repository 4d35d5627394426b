/*
 * Holds the menu grid of a row view and attaches an ExploreMenuAdapter built from the
 * classification list.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.adapter.ExploreMenuAdapter;
import com.evnotra.ynnb.ui.view.MyGridView;
import com.evnotra.ynnb.vo.ClassifyRespDTO;

import java.util.List;

public class MenuHolder {
    private BaseActivity activity;
    MyGridView gridViewMenu;

    public MenuHolder(BaseActivity baseActivity, View convertView) {
        this.activity = baseActivity;
        if (convertView != null) {
            gridViewMenu = (MyGridView) convertView.findViewById(R.id.grid_view_menu);
        }
    }

    /**
     * Stays null until the first setGridView call and is never reset after that.
     */
    private ExploreMenuAdapter menuAdapter;

    public void setGridView(List<ClassifyRespDTO> classifyList) {
        // The adapter is built only once. Later calls, even with a different list, keep the first
        // adapter and its list.
        if (menuAdapter == null) {
            menuAdapter = new ExploreMenuAdapter(activity, classifyList);
            gridViewMenu.setAdapter(menuAdapter);
        }
    }
}
