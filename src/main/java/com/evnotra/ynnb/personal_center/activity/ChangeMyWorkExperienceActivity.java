/*
 * Lets the user pick the date they started work, then either hands it back to the caller or saves
 * it to the server. The mode comes from the "complete" bundle string. When it equals "complete",
 * save returns the date under "time" with result code
 * TrainCompletePersonalInfoActivity.Const.WORK_YEAR and makes no request. Otherwise save posts the
 * user id, the hospital id and the date to the nurse-info update endpoint.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.ui.view.MyDatePickerDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改开始工作时间
 */
public class ChangeMyWorkExperienceActivity extends BaseActivity implements View.OnClickListener {

  private RelativeLayout rlTime;
  private TextView tvTime;
  private String time,complete;
  private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";

  @Override
  public void setUpUI(Bundle savedInstanceState) {
    View view = getLayoutInflater().inflate(R.layout.activity_change_work_experience, null);
    setContentView(view);
    setTitle("工作经验");
    setRightText("保存");
    setRightTextClickListener(this);
    // Both bundle reads default to "", so complete.equals below and the initial tvTime text still
    // work when the caller passes neither key.
    complete = getBundle().getString("complete", "");
    time = getBundle().getString("time","");
    initViews();

    AnnotationScanner.inject(this);
  }

  private void initViews() {
    tvTime = (TextView) findViewById(R.id.tv_time);
    rlTime = (RelativeLayout) findViewById(R.id.rl_time);

    rlTime.setOnClickListener(this);

    tvTime.setText(time);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_time://开始工作时间
        MyDatePickerDialog myPicker = new MyDatePickerDialog(this);
        // The picker is given tvTime itself, and save reads the date back from that view's text,
        // so the shown text is the only place the choice is kept.
        myPicker.dateTimePicKDialog(tvTime, MyDatePickerDialog.TYPE.DATE);
        break;
      case R.id.right_text://保存
        // An empty view text blocks saving with a prompt; this happens when no time was passed in
        // and none was picked.
        if (BaseUtil.isEmpty(tvTime.getText().toString())) {
          showToast("请选择开始工作时间！");
          return;
        }
        if(complete.equals("complete")){
          Intent intent = new Intent();
          intent.putExtra("time", tvTime.getText().toString());
          setResult(TrainCompletePersonalInfoActivity.Const.WORK_YEAR, intent);
          finish();
          return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("startWorkDate", tvTime.getText().toString());
        HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
          @Override
          public void onFailed(HttpException exception, String msg) {

          }

          @Override
          public void onSucceed(BaseResult result) {
            // On success the server message is shown and the screen closes without setting a
            // result, so the caller receives no date from this path.
            if (result.isSuccess()) {
              showToast(result.getErrMsg());
              finish();
            } else {
              showToast(result.getErrMsg());
            }
          }
        });
        break;
    }
  }
}
