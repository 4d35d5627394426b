/*
 * Shows one month of point activity: a summary of points spent, earned and remaining, a list
 * grouped by day, and a link to a points store. year and month start from the current date and
 * change through the month picker. They are shared by getTvTitle, which fills the summary, and
 * getData, which fills the list, and each month change calls both. Because pageSize is
 * Integer.MAX_VALUE, a single request returns the whole month, so load-more stays off and only
 * pull-to-refresh reloads the list. getData flattens the server's per-day groups into one list of
 * header and detail rows for the adapter, and the store link asks the server for an address to
 * open in CreditActivity.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MyAccountPointDetailAdapter;
import com.evnotra.ynnb.ui.view.timewheel.Util;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AccountPointDetail;
import com.evnotra.ynnb.vo.AccountPointDetailOneDayResultVO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CoinDetailTransaction;
import com.evnotra.ynnb.vo.Duiba;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.lvfq.pickerview.TimePickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：我的账户=积分明细
 */
@ActionLog(currentId = "303")
@NoData(topViewId = R.id.ll1,
		drawable = R.drawable.empty_render_05,
		tips = R.string.empty_render_tips_10)
public class MyAccountPointDetailActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout rlSelectTimeBtn;
	private XListView lvConinDetail;
	private TextView tvSurplus, tvCost, tvEarnings, tvTime, tvIntegralStore;//tvSurplus 剩余积分

    private MyAccountPointDetailAdapter adapter;//账户适配器
	private View view;

    private String GET_DUIBA_RUL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/duiba/buildUrlWithSign";//获取兑吧url
    private String GET_FUNDS_DATAIL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/account/point/result/byMonth";//获取积分明细head
    private String GET_COIN_DATAIL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/account/point/detail/byMonth";// 获取积分明细

    /**
     * Per-day groups from the last response, each holding a day and that day's point entries.
     */
    private  List<AccountPointDetailOneDayResultVO > results = new ArrayList<>();

    /**
     * Flattened rows handed to the adapter: a layoutType 0 row per day followed by that day's
     * entries as layoutType 1 rows.
     */
    private List<AccountPointDetail> listData = new ArrayList<>();

    private CoinDetailTransaction coinDetailTransaction;
    /**
     * pageNum is only ever set to 1 in this class, so every request asks for the first page.
     */
    private int pageNum;
    private int pageSize;

    /**
     * Year and month as strings, with the month in two digits because of the "MM" pattern; both
     * requests send them and the month picker replaces them.
     */
    private String year;
    private String month;

    @Override
	public void setUpUI(Bundle savedInstanceState) {
		view = LayoutInflater.from(this).inflate(R.layout.activity_account_point_detail, null);
		setContentView(view);
        initViews();
        AnnotationScanner.inject(this);
    }

	@SuppressWarnings("deprecation")
	private void initViews() {
		setTitle("积分明细");
		rlSelectTimeBtn = (RelativeLayout) view.findViewById(R.id.rl_select_time_btn);
		lvConinDetail = (XListView) view.findViewById(R.id.lv_coninDetail);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvCost = (TextView) findViewById(R.id.tv_cost);
		tvEarnings = (TextView) findViewById(R.id.tv_earnings);
		tvSurplus = (TextView) findViewById(R.id.tv_surplus);//剩余积分
		tvIntegralStore = (TextView) findViewById(R.id.tv_integral_store);//积分商城

		tvIntegralStore.setOnClickListener(this);
		rlSelectTimeBtn.setOnClickListener(this);
		pageNum = 1;
		// With the largest int as page size, one page holds the whole month, which is why
		// load-more is switched off in initview.
		pageSize = Integer.MAX_VALUE;//查询全部的所有积分记录

		Date d =new Date();
		DateFormat df=new SimpleDateFormat("yyyy-MM");
		String yearMonth = df.format(d);
		// The "yyyy-MM" text splits on the hyphen into the year and the zero-padded month, which
		// the label shows joined with a dot.
		String[] str = yearMonth.split("-");
		year = str[0];
		month = str[1];
		tvTime.setText(year+"."+month);

		initview();
        AnnotationScanner.inject(this);
    }

	private void initview() {
		// The summary and the list are separate requests; neither waits for the other.
		getTvTitle();
		getData();
		lvConinDetail.setPullLoadEnable(false);//上拉加载
		lvConinDetail.setPullRefreshEnable(true);//下拉刷新
		lvConinDetail.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads only the list for the selected month; the summary figures are
				// not fetched again.
				pageNum = 1;
                lvConinDetail.setPullRefreshEnable(true);
                getData();
            }
			@Override
			public void onLoadMore() {

			}
		});
	}

	private void getData() {
		showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("year", year);
		params.put("month", month);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this, GET_COIN_DATAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
            	lvConinDetail.stopLoadMore();
                lvConinDetail.stopRefresh();
				dismissProgressDialog();
				dismissProgressDialog();
				showToast(msg);
				Log.e("","");
            }

            @Override
            public void onSucceed(BaseResult result) {
            	lvConinDetail.stopLoadMore();
            	lvConinDetail.stopRefresh();
				dismissProgressDialog();
                if (result.isSuccess()) {
					// Unlike the balance screen, the array is read without a field name, as a list
					// of per-day groups.
					results  = result.toArray(AccountPointDetailOneDayResultVO.class);

                    if (pageNum == 1) {
                        // An empty month shows the no-data view configured by the class's NoData
                        // annotation and turns load-more off.
                        if (BaseUtil.isEmpty(results)) {
                        	AbstractNoDataHandler.ViewHelper.show(MyAccountPointDetailActivity.this);
                        	lvConinDetail.setPullLoadEnable(false);
                        } else {
                        	AbstractNoDataHandler.ViewHelper.hide(MyAccountPointDetailActivity.this);
                        	listData.clear();
							AccountPointDetail accountPointDetail;
							for (AccountPointDetailOneDayResultVO accountPointDetailOneDayResultVO:results	  ) {
								// Days whose entry list is empty get no header row. For example, a
								// day with three entries and a day with none yield four rows: one
								// header carrying the first day's dayTime, followed by its three
								// entries.
								if (accountPointDetailOneDayResultVO.getAccountPointDetailList().size()>0) {
									accountPointDetail=new AccountPointDetail();
									accountPointDetail.setLayoutType(0);//设置单天总额
									accountPointDetail.setDayTime(accountPointDetailOneDayResultVO.getDayTime());
									listData.add(accountPointDetail);
									for (AccountPointDetail detail:accountPointDetailOneDayResultVO.getAccountPointDetailList()	  ) {
										detail.setLayoutType(1);//设置单笔明细
										listData.add(detail);
									}
								}
							}

                            // A new adapter is created on every first-page load, so switching
                            // months or refreshing replaces the rows instead of adding to them.
                            adapter = new MyAccountPointDetailAdapter(MyAccountPointDetailActivity.this, listData);
                            lvConinDetail.setAdapter(adapter);
                        }
                    } else {//pageNum>1的情况
                    	AbstractNoDataHandler.ViewHelper.hide(MyAccountPointDetailActivity.this);
                    	if(BaseUtil.isEmpty(results))
                    	{
                    		lvConinDetail.setPullLoadEnable(false);
                    	}else
                    	{
							for (AccountPointDetailOneDayResultVO accountPointDetailOneDayResultVO:results	  ) {
								if (accountPointDetailOneDayResultVO.getAccountPointDetailList().size()>0) {
									AccountPointDetail accountPointDetail;
									accountPointDetail=new AccountPointDetail();
									accountPointDetail.setLayoutType(0);//设置单天总额
									accountPointDetail.setDayTime(accountPointDetailOneDayResultVO.getDayTime());
									listData.add(accountPointDetail);
									for (AccountPointDetail detail:accountPointDetailOneDayResultVO.getAccountPointDetailList()	  ) {
										detail.setLayoutType(1);//设置单笔明细
										listData.add(detail);
									}
								}
							}
							adapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        });
    }

    private void getTvTitle() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
		params.put("year", year);
		params.put("month", month);
        // Fetches the totals for the selected year and month. Only a successful result updates the
        // three figures; otherwise they keep their previous values, and a failed request also
        // shows a message.
        HttpUtil.sendGetRequest(this, GET_FUNDS_DATAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
				// Both callbacks also stop the list's refresh and load-more animations, since this
				// request runs alongside getData.
				lvConinDetail.stopLoadMore();
				lvConinDetail.stopRefresh();
				dismissProgressDialog();
				showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
				lvConinDetail.stopLoadMore();
				lvConinDetail.stopRefresh();
                if (result.isSuccess()) {
					coinDetailTransaction = result.toObject(CoinDetailTransaction.class);
                    tvCost.setText(coinDetailTransaction.getCostPoint());//支出
					tvEarnings.setText(coinDetailTransaction.getIncomePoint());//收益
					tvSurplus.setText(coinDetailTransaction.getTotalPoint());//剩余积分
                }
            }
        });

    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tv_integral_store:
				getDuibaUrl();
                break;
            case R.id.rl_select_time_btn:
            // The picker is opened in year-and-month mode with the "yyyy-MM" pattern and preset to
            // the currently selected year and month.
            TimePickerView.Type type = null;
			String format = "";
			switch (v.getId()) {
			case R.id.rl_select_time_btn:
				type = TimePickerView.Type.YEAR_MONTH;
				format = "yyyy-MM";
				break;
			default:
				break;
			}

			Util.alertTimerPicker(this, year, month, type, format, new Util.TimerPickerCallBack() {

				@Override
				public void onTimeSelect(String date) {
					// The picked date arrives in "yyyy-MM" form and is split the same way as at
					// start-up; the new month's summary and list are then both requested.
					String[] str = date.split("-");
					year  = str[0];
					month = str[1];
					tvTime.setText(year+"."+month);

					getTvTitle();
					getData();
				}
			});
            break;

            default:
                break;
        }
    }

	/**
	 * 获取兑吧url
	 */
    private void getDuibaUrl() {
        // Guava's ImmutableMap.of rejects null keys and values, so a null user id throws a
        // NullPointerException here before any request is sent. The redirect value is passed to
        // the server along with the account id.
        Map<String, String> params = ImmutableMap.of("accountId", CacheUtil.getUserId(),
                "redirect", "https://home.m.duiba.com.cn/#/chome/index");
        HttpUtil.sendGetRequest(this, GET_DUIBA_RUL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The server returns the address to open; the bundle also sets the web
                    // screen's bar and title colours and a "from" value of "1".
                    Duiba duiba = result.toObject(Duiba.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("navColor", "#FEFEFE");
                    bundle.putString("titleColor", "#424242");
                    bundle.putString("url", duiba.getDuibaUrl());
                    bundle.putString("from", "1");
                    TransitionUtil.startActivity(MyAccountPointDetailActivity.this, CreditActivity.class, bundle);
                } else {
                    // A non-success result is both shown to the user and written to the log.
                    showToast(result.getErrMsg());
                    LogUtils.e("获取失败： " + result.getErrMsg());
                }
            }
        });
    }

}
