/*
 * Edits a user's job title and saves it with a POST to an account update endpoint. The current
 * skill value passed in by the caller is sent alongside the new position. The "strPost" extra
 * pre-fills the field and the delete icon clears it. A successful save returns the text under
 * "strPosition" with result code ModifyPersonalInfoActivity.Const.POST.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

/**
 * 修改职务
 */
@ActionLog(currentId = "30106")
public class ChangePositionActivity extends BaseActivity implements View.OnClickListener {

  private ImageView ivDelete;
  private EditText etPosition;
  private String UPDATE_MY_POST_COUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/external";

  @Override
  public void setUpUI(Bundle savedInstanceState) {
    View view = getLayoutInflater().inflate(R.layout.activity_change_position, null);
    setContentView(view);
    setTitle("职务");
    setRightText("保存");
    setRightTextClickListener(this);
    initViews();

    if (getIntent().getExtras().getString("strPost") != null) {
      etPosition.setText(getIntent().getExtras().getString("strPost"));
    }

    AnnotationScanner.inject(this);

  }

  private void initViews() {
    ivDelete = (ImageView) findViewById(R.id.iv_delete);
    etPosition = (EditText) findViewById(R.id.et_position);
    ivDelete.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_delete://删除
        etPosition.setText("");
        break;
      case R.id.right_text://保存
        // ImmutableMap.of throws on a null value, so saving needs a non-null user id from
        // CacheUtil. Skill falls back to "" when the extra is missing. The position is sent
        // untrimmed, and an empty one is sent too.
        Map<String, String> params = ImmutableMap.of("webAccountId", CacheUtil.getUserId(), "position", etPosition.getText().toString(), "skill", getIntent().getExtras().getString("skill", ""));
        HttpUtil.sendPostRequest(this, UPDATE_MY_POST_COUNT, params, false, new HttpStringCallback<String>() {
          @Override
          public void onFailed(HttpException exception, String msg) {

          }

          @Override
          public void onSucceed(BaseResult result) {
            if (result.isSuccess()) {
              Intent intent = new Intent();
              intent.putExtra("strPosition", etPosition.getText().toString());
              // The result is set before finish so that the caller receives the new title. The
              // server's message is shown as a toast on both success and failure.
              setResult(ModifyPersonalInfoActivity.Const.POST, intent);

              showToast(result.getErrMsg());
              finish();
            } else {
              showToast(result.getErrMsg());
              LogUtils.e("获取失败： " + result.getErrMsg());
            }
          }
        });
        break;
    }
  }
}
