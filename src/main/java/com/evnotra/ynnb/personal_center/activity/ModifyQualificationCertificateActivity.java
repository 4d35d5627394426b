/*
 * Offers a fixed local list of professional qualification certificates to choose from; no request
 * is made. setUpUI inflates the layout and calls initViews, which finds the list and calls
 * getData. getData builds one DataDictSetVO per name, keyed by its position, and binds the list to
 * SelectQualificationCertificateAdapter.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.adapter.SelectQualificationCertificateAdapter;
import com.evnotra.ynnb.vo.DataDictSetVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页面-修改专业资格证
 */
public class ModifyQualificationCertificateActivity extends BaseActivity {
    private View rootView;
    private ListView lvQualification;
    /**
     * getData appends without clearing, so each extra call adds all eleven entries again.
     */
    private List<DataDictSetVO> data = new ArrayList<>();

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (rootView == null) {
            // Uses the activity_modify_qualification layout, not the shared selection layout used
            // by the other modify screens.
            rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification, null);
        }
        setContentView(rootView);
        setTitle("选择专业资格证");
        initViews();
    }

    private void initViews() {
        lvQualification = findViewById(R.id.lv_qualification_certificate);
        getData();
    }

    public void getData() {
        String array[] = new String[]{"营养师", "心里咨询师", "教师资格证", "国家计算机等级考试证书", "执业药师", "育婴师", "养老护理证", "康复师", "针灸按摩师", "健康管理师", "其他"};
        for (int i = 0; i < array.length; i++) {
            DataDictSetVO dataDictSetVO = new DataDictSetVO();
            dataDictSetVO.setValue(array[i]);
            // Keys are 1-based positions in the array: the first name gets key "1" and the last,
            // 其他, gets key "11".
            dataDictSetVO.setKey(String.valueOf(i + 1));
            data.add(dataDictSetVO);
        }
        SelectQualificationCertificateAdapter selectHeightOtherAdapter = new SelectQualificationCertificateAdapter(ModifyQualificationCertificateActivity.this, data);
        lvQualification.setAdapter(selectHeightOtherAdapter);
    }
}
