/*
 * Shows either a department list or a ward list, chosen by which extra arrived. With deptListData
 * present it picks departments; otherwise it lists wardListData. The list shows names in the same
 * order as the source list, so a tapped position indexes straight back into it. The chosen object
 * is returned on the launching intent, with result code 100 for a department or 101 for a ward,
 * matching the request codes the caller checks.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.DeptOrWardAdapter;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.vo.InviteDeptVO;
import com.evnotra.ynnb.vo.InviteWardVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室:或者病区
 */
public class InviteDeptOrWardActivity extends BaseActivity {
    private View rootView;
    private ListView lv_deptOrWard;
    private DeptOrWardAdapter adapter;
    private List<String> listData = new ArrayList<String>();
    private List<InviteDeptVO> deptListData;
    private List<InviteWardVO> wardListData;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The inflated view is kept and reused if setUpUI runs again on the same instance.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_invite_dept_or_ward, null);
        }
        setContentView(rootView);
        deptListData = (List<InviteDeptVO>) getIntent().getSerializableExtra("deptListData");
        wardListData = (List<InviteWardVO>) getIntent().getSerializableExtra("wardListData");

        lv_deptOrWard = (ListView) findViewById(R.id.lv_deptOrWard);
        //清空列表数据
        listData.clear();
        initData();
        lv_deptOrWard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The launching intent is reused as the result, so it still carries the list extra
                // it arrived with, next to the chosen item.
                Intent intent = null;
                if (deptListData == null) {   //病区界面
                    intent = getIntent();
                    intent.putExtra("inviteWardVO", (Serializable) wardListData.get(position));
                    setResult(101, intent);
                    finish();

                } else {  //科室界面
                    intent = getIntent();
                    intent.putExtra("inviteDeptVO", (Serializable) deptListData.get(position));
                    setResult(100, intent);
                    finish();
                }

            }
        });
        AnnotationScanner.inject(this);
    }

    //刷新Adapter数据
    private void initData() {
        // Uses the same null test as the click handler, so the displayed names and the list
        // indexed on tap always come from the same source.
        if (deptListData == null) {
            setTitle("我的病区");
            for (InviteWardVO ward : wardListData) {
                listData.add(ward.getWardName());
            }
        } else {
            setTitle("我的科室");
            for (InviteDeptVO dept : deptListData) {
                listData.add(dept.getDeptName());
            }
        }
        adapter = new DeptOrWardAdapter(this, listData);
        lv_deptOrWard.setAdapter(adapter);
    }
}
