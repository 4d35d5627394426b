/*
 * Shows the course passed in by the caller and, on the buy button, fetches the user's gold balance
 * from the server before allowing a purchase. initView reads the price from the intent's course
 * object into coursePrice. checkMyCoin stores the fetched balance in myCoinNumber and opens either
 * a confirm dialog or a recharge dialog, but only when the balance request reports success.
 * postBuyCourse runs only from the confirm dialog's positive button. When the purchase reply's
 * data equals "000", the screen returns result code 101 with isBuyFlag true and closes.
 */
package com.evnotra.ynnb.education_course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.activity.IconRechargeActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.PointCountAndGoldCount;
import com.evnotra.ynnb.vo.vo_course.PublicCourseDetailInfoForAppRespDTO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

/**
 * 支付详情页
 */
public class BuyCourseActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;
	private TextView courseName;
	private TextView courseAouth;
	private TextView tv_hospitalName;
	private PublicCourseDetailInfoForAppRespDTO bean;
	private TextView tv_coursePrice;
	private Button btn_buyNow;
	/**
	 * Refilled by checkMyCoin on every buy tap, so a recharge made in between is picked up; an
	 * empty goldCount counts as 0.
	 */
	private float myCoinNumber;
	/**
	 * Whole-number price used in the dialog text and in the purchase request; the int cast in
	 * initView drops any fraction, so 9.9 becomes 9.
	 */
	private int coursePrice;
	private PointCountAndGoldCount pointCountAndGoldCount;
	private String GET_MY_GOLD_COUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/account/gold/andPoint/count";
	private String POST_BUY_PUBLIC_COURSE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/trade/add";

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// Reuses an already inflated root view instead of inflating a second copy.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.activity_buy_course, null);
		}
		setContentView(rootView);
		setTitle("购买课程");
		// The caller must put the course under the key expertReviewClassVO2, because initView
		// reads its fields immediately.
		bean = (PublicCourseDetailInfoForAppRespDTO) getIntent().getExtras().getSerializable("expertReviewClassVO2");
		initView();
	}

	private void initView() {
		courseName = (TextView) findViewById(R.id.tvCourseName2);
		courseName.setText("课程：" + bean.getClassName());
		courseAouth = (TextView) findViewById(R.id.tvCourseAouth2);
		courseAouth.setText("上传者：" + bean.getCreateName());
		tv_hospitalName = (TextView) findViewById(R.id.tvHospitalName);
		tv_hospitalName.setText(bean.getHospitalName());
		tv_coursePrice = (TextView) findViewById(R.id.tvCoursePrice);
		if (BaseUtil.isEmpty(String.valueOf(bean.getPrice()))) {
			tv_coursePrice.setText("0个");
		} else {
			tv_coursePrice.setText(bean.getPrice() + "个");
		}
		btn_buyNow = (Button) findViewById(R.id.btn_buyNow);
		btn_buyNow.setOnClickListener(this);

		// Uses the same check as the price label above, so the shown price and coursePrice always
		// take the same branch.
		if (BaseUtil.isEmpty(String.valueOf(bean.getPrice()))) {
			coursePrice = 0;
		} else {
			coursePrice = (int) bean.getPrice();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buyNow:
			checkMyCoin();
			break;

		default:
			break;
		}
	}

	private void checkMyCoin() {
		Map<String, String> params = ImmutableMap.of("accountId", CacheUtil.getUserId());
		// The balance is looked up for the cached user id on each tap rather than kept from an
		// earlier call.
		HttpUtil.sendGetRequest(this, GET_MY_GOLD_COUNT, params, false, new HttpStringCallback<String>() {
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					pointCountAndGoldCount = result.toObject(PointCountAndGoldCount.class);
					if (BaseUtil.isEmpty(pointCountAndGoldCount.getGoldCount())) {
						myCoinNumber = 0;
					} else {
						myCoinNumber = Float.parseFloat(pointCountAndGoldCount.getGoldCount());
					}

					// The comparison is inclusive and mixes float with int, for example a balance
					// of "10.5" against a price of 10 opens the pay dialog, while "9" against 10
					// opens the recharge dialog.
					if (myCoinNumber >= coursePrice) {
						showDialogPay();
					} else {
						showDialog();
					}
				} else {
					// A non-success reply is only logged, so neither dialog opens and the tap
					// produces no visible result.
					Log.e("金币错误： ", result.getErrMsg());
				}
			}

			@Override
			public void onFailed(HttpException exception, String msg) {
			}
		});

	}

	private void postBuyCourse() {
		// The key classVersonId is kept as spelled here, and the price sent is the truncated
		// coursePrice, not the raw course price.
		Map<String, String> params = ImmutableMap.of("buyerId", CacheUtil.getUserId(),
				"classVersonId", bean.getClassVersionId() + "", "price", coursePrice + "");
		HttpUtil.sendPostRequest(this, POST_BUY_PUBLIC_COURSE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					// A successful reply counts as paid only when its data is exactly "000"; any
					// other data shows the failure toast and keeps the screen open.
					if (result.getData().equals("000")) {
						showToast("支付成功");
						Intent intent = new Intent();
						intent.putExtra("isBuyFlag", true);
						// The caller can read result code 101 and the isBuyFlag extra to learn
						// that the course was bought.
						setResult(101, intent);
						finish();
					} else {
						showToast("支付失败");
					}
				} else {
					showToast(result.getErrMsg());
				}
			}

			@Override
			public void onFailed(HttpException exception, String msg) {

			}
		});
	}

	private void showDialogPay() {
		final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("确认支付",
				"确认花费" + coursePrice + "个天使钻购买该课程？", false);
		alertDialog.setNegative("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();

			}
		});

		// The dialog is dismissed before the request is sent, so a second tap on it cannot post
		// the purchase again.
		alertDialog.setPositive("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				postBuyCourse();
			}
		});
		alertDialog.show();
	}

	private void showDialog() {

		final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("余额不足", "您的天使钻不够了，请先去充值哦!", false);
		alertDialog.setNegative("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();

			}
		});

		// The recharge screen opens on top of this one, so after recharging, the user can tap buy
		// again and a fresh balance is fetched.
		alertDialog.setPositive("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				TransitionUtil.startActivity(BuyCourseActivity.this, IconRechargeActivity.class);
			}
		});

		alertDialog.show();
	}

}
