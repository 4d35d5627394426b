/*
 * Shows a read-only list of names, either the user's departments or wards, taken from lists passed
 * in the intent. The choice depends on whether "deptListData" is present, which also sets the
 * title.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.DeptOrWardAdapter;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.vo.Department;
import com.evnotra.ynnb.vo.HospitalWard;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级页面，显示我的科室、我的病区
 */
@ActionLog(currentId = "30103")
public class ModifyPersonalInfoMoreActivity extends BaseActivity {
    private View rootView;
    private ListView lv_deptOrWard;
    private List<String> listData = new ArrayList<String>();
    private List<Department> deptListData;
    private List<HospitalWard> wardListData;
    private DeptOrWardAdapter adapter;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The root view is inflated only once per instance and reused if setUpUI runs again.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(
                    R.layout.activity_modify_personal_info_more, null);
        }
        setContentView(rootView);
        deptListData = (List<Department>) getIntent().getSerializableExtra("deptListData");
        wardListData = (List<HospitalWard>) getIntent().getSerializableExtra("wardListData");

        lv_deptOrWard = (ListView) findViewById(R.id.lv_deptOrWard);

        // Clearing first keeps a repeated setUpUI from appending the names twice.
        listData.clear();
        initData();
        AnnotationScanner.inject(this);
    }

    private void initData() {
        // Without a department list the ward list is used, so one of the two extras must be
        // supplied or the loop throws a NullPointerException.
        if (deptListData == null) {
            setTitle("我的病区");
            for (HospitalWard ward : wardListData) {
                listData.add(ward.getName());
            }
        } else {
            setTitle("我的科室");
            for (Department dept : deptListData) {
                listData.add(dept.getName());
            }
        }
        adapter = new DeptOrWardAdapter(this, listData);
        lv_deptOrWard.setAdapter(adapter);
    }
}
