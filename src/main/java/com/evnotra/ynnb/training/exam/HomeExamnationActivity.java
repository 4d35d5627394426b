/*
 * Hosts the user's exam list as two swipeable tabs, not yet taken and finished, with a title-bar
 * action that opens the mistakes collection. setUpUI builds the layout and calls initViews to
 * attach both fragments to the pager. The tab labels and PagerChangeListener keep the selected
 * tab's colour and cursor in step with the page. Each onResume fetches the server time and stores
 * it in DateUtil.LATEST_SERVER_TIME. When the device clock differs from that time by more than
 * five minutes, it shows a mask and a warning.
 */
package com.evnotra.ynnb.training.exam;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.training.exam.fragment.FinishedExamnationFragment;
import com.evnotra.ynnb.training.exam.fragment.NotExamnationFragment;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.NetworkConfigUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActionLog(currentId = "402")
public class HomeExamnationActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;

	// viewpage当前显示
	private int outCurrIndex = 0;
	private TextView tvGuid1, tvGuid2;
	private ImageView cursor1, cursor2;
	private ViewPager fragmentViewpager;
	// fragment适配器
	private FragmentPagerBaseAdapter fragmentPagerAdapter;
	// fragment集合
	private List<Fragment> listChildFragment = new ArrayList<Fragment>();
	private NotExamnationFragment notExamnationFragment;// 未考试
	private FinishedExamnationFragment finishedExamnationFragment;// 已考试
	private RelativeLayout rlMask;

	@Override
	public void setUpUI(Bundle arg0) {
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(
					R.layout.activity_home_examnation, null);
		}
		setContentView(rootView);
		setTitle("我的考试");
		getRightTextView().setVisibility(View.VISIBLE);
		getRightTextView().setTextColor(
				ActivityCompat.getColor(this, R.color.gray3));
		setRightText("错题集");

		setRightTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TransitionUtil.startActivity(HomeExamnationActivity.this,
						ExamMistakesCollectionActivity.class);

			}
		});
		tvGuid1 = (TextView) findViewById(R.id.tv_guid1);
		tvGuid2 = (TextView) findViewById(R.id.tv_guid2);
		tvGuid1.setOnClickListener(this);
		tvGuid2.setOnClickListener(this);

		cursor1 = (ImageView) findViewById(R.id.cursor1);
		cursor2 = (ImageView) findViewById(R.id.cursor2);

		fragmentViewpager = (ViewPager) findViewById(R.id.fragment_viewpager);
		// 蒙层
		
		rlMask = (RelativeLayout) findViewById(R.id.rl_mask);
		
		// The mask is clickable, so taps on it show the clock warning.
		rlMask.setOnClickListener(this);
		// 初始化
		initViews();
		
	}

	@Override
	protected void onResume() {
		// The mask is hidden first, so it reappears only if this resume's time check finds a large
		// difference.
		rlMask.setVisibility(View.GONE);
		NetworkConfigUtil.getServerTime();
		Map<String, String> param = new HashMap<String, String>();
		param.put("type", "1");
		HttpUtil.sendGetRequest(this, NetworkConfigUtil.GET_SERVER_TIME, param, false, new HttpStringCallback<String>() {

			// A network failure falls back to the device time and leaves the mask hidden.
			@Override
			public void onFailed(HttpException exception, String msg) {
				// 服务器故障,则采用本机时间
				DateUtil.LATEST_SERVER_TIME = new Date().getTime();
			}

			@Override
			public void onSucceed(BaseResult result) {
				if(result.isSuccess()){
					// The data must be a decimal count of milliseconds, or Long.valueOf throws
					// NumberFormatException.
					DateUtil.LATEST_SERVER_TIME = Long.valueOf(result.getData());
					int minutesBetween = DateUtil.minutesBetween(new Date(DateUtil.LATEST_SERVER_TIME), new Date());
					// A difference from -5 to 5 minutes inclusive is accepted; e.g. a 7-minute
					// difference shows the mask and the warning.
					if (minutesBetween<=5&&minutesBetween>=-5) { //时间比较
						rlMask.setVisibility(View.GONE);
					} else {
						rlMask.setVisibility(View.VISIBLE);
						showToast("您手机的时间不准确,请设置正确时间之后再进行考试");
					}
				}else{
					//请求返回失败,则采用本机时间
					DateUtil.LATEST_SERVER_TIME = new Date().getTime();
				}
				
			}
		});
		super.onResume();
	}

	// 初始化
	private void initViews() {
		// The null checks keep existing fragments, but the list is appended on each call; setUpUI
		// is the only caller.
		if (notExamnationFragment == null) {
			notExamnationFragment = new NotExamnationFragment();
		}
		if (finishedExamnationFragment == null) {
			finishedExamnationFragment = new FinishedExamnationFragment();
		}
		listChildFragment.add(notExamnationFragment);
		listChildFragment.add(finishedExamnationFragment);
		fragmentPagerAdapter = new FragmentPagerBaseAdapter(
				getSupportFragmentManager(), listChildFragment);
		fragmentViewpager.setAdapter(fragmentPagerAdapter);
		fragmentViewpager.setCurrentItem(outCurrIndex);
		fragmentViewpager.setOnPageChangeListener(new PagerChangeListener());

	}

	public class PagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only positions 0 and 1 exist. The chosen tab takes the main_bule colour and shows
			// its cursor. The other turns black, and INVISIBLE hides its cursor while keeping its
			// layout space.
			switch (position) {
			case 0:
				tvGuid1.setTextColor(getResources().getColor(R.color.main_bule));
				tvGuid2.setTextColor(getResources().getColor(R.color.black));
				cursor1.setVisibility(View.VISIBLE);
				cursor2.setVisibility(View.INVISIBLE);
				break;
			case 1:
				tvGuid2.setTextColor(getResources().getColor(R.color.main_bule));
				tvGuid1.setTextColor(getResources().getColor(R.color.black));
				cursor2.setVisibility(View.VISIBLE);
				cursor1.setVisibility(View.INVISIBLE);
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Tab taps only move the pager, which then fires onPageSelected to restyle the tabs.
		switch (v.getId()) {
		case R.id.tv_guid1:
			fragmentViewpager.setCurrentItem(0);
			break;
		case R.id.tv_guid2:
			fragmentViewpager.setCurrentItem(1);
			break;
		case R.id.rl_mask:
			showToastLong("您手机的时间不准确,请设置正确时间之后再进行考试");
			break;
		}
	}
}
