/*
 * Builds the "Me" home screen of the personal centre: the profile header, balance, point and
 * flower counters, a hospital switcher and a grid of entry tiles. setUpUI binds the views,
 * registers two local broadcast receivers and loads the profile; onResume then resets the message
 * and order counts and re-sends the balance, counter and order-count requests, rebuilds the tiles
 * and rebuilds the hospital popup. The counts newMsgCount and undoneOrderCount are shared between
 * separate request callbacks, and the order-dot decision reads whatever message count has arrived
 * by then. Clicks are routed either through onClick by view id or through the two item listeners,
 * which open native screens or a web view.
 */
package com.evnotra.ynnb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.translucent.TranslucentQuanquanQRCodeActivity;
import com.evnotra.ynnb.activity.translucent.TranslucentUnbindHospitalActivity;
import com.evnotra.ynnb.adapter.PopupMeHsptAdapter;
import com.evnotra.ynnb.annotation.AbstractGuideViewHandler;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.GuideView;
import com.evnotra.ynnb.personal_center.activity.CreditActivity;
import com.evnotra.ynnb.personal_center.activity.EducationCourseForMyActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterActivity;
import com.evnotra.ynnb.personal_center.activity.ModifyPersonalInfoActivity;
import com.evnotra.ynnb.personal_center.activity.MyAccountGoldDetailActivity;
import com.evnotra.ynnb.personal_center.activity.MyAccountPointDetailActivity;
import com.evnotra.ynnb.personal_center.activity.MyAttentionActivity;
import com.evnotra.ynnb.personal_center.activity.MyBloomActivity;
import com.evnotra.ynnb.personal_center.activity.MyCollectionActivity;
import com.evnotra.ynnb.personal_center.activity.MyCourseActivity;
import com.evnotra.ynnb.personal_center.activity.MyOrdersActivity;
import com.evnotra.ynnb.personal_center.activity.PeopleManageActivity;
import com.evnotra.ynnb.personal_center.activity.SettingActivity;
import com.evnotra.ynnb.personal_center.adapter.MyCenterLayoutAdapter;
import com.evnotra.ynnb.personal_center.adapter.MyCenterLineLayoutAdapter;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.report.activity.MyDataReportActivity;
import com.evnotra.ynnb.ui.view.MyGridView;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.SwitchHsptUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.Duiba;
import com.evnotra.ynnb.vo.FindFundsRespDTO;
import com.evnotra.ynnb.vo.Hospital;
import com.evnotra.ynnb.vo.MyCenterLayoutVo;
import com.evnotra.ynnb.vo.PointCountAndGoldCount;
import com.evnotra.ynnb.vo.WebAccountVO;
import com.google.common.collect.ImmutableMap;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  我（ＰＣ）－　首页
 */
@ActionLog(currentId = "3")
@GuideView(drawables = R.drawable.guide17)
public class HomeMeActivity0 extends BaseActivity implements View.OnClickListener {

    /**
     * Local (in-process) broadcast manager; it is kept so onDestroy can unregister the same two
     * receivers that setUpUI registered.
     */
    private LocalBroadcastManager manager;

    private RelativeLayout rl1, rl2, rl3, rl4,rl5,rlType1,rlType2,rlType3,rlType4; // 数据报告，意见反馈，设置,我的订单，
    private RelativeLayout rlMoney,rlCoin;
    @ActionLog(currentId = "312")
    private RelativeLayout rlBloom;
    private TextView tvHsptName,tvMyOrders,tvNurseName,tvMoney,tvCoin,tvBloom,tvScanningCode;
    private MyGridView gridView;
    private NoScrollListView listview;

    private BadgeView badgeMessage;
    private RoundImageView userHead;
    private MyCenterLayoutAdapter layoutAdapter;
    private MyCenterLineLayoutAdapter lineLayoutAdapter;
    /**
     * Tile data for the grid; it is filled only by layoutsSort, so it is null until getLayout has
     * parsed the tile JSON at least once.
     */
    private List<MyCenterLayoutVo> layoutsGrid;
    /**
     * Rows for the line list under the grid; layoutsSort always resets it to a new empty list.
     */
    private List<MyCenterLayoutVo> layoutsList;
    /**
     * Running unread-message total: onResume and initNewMessageSign zero it, the nurse-message
     * callback sets it and the training-message callback adds to it.
     */
    private int newMsgCount;
    /**
     * Formatted balance text shown in tvMoney; it starts as "¥0" and is passed to the gold-detail
     * screen on click.
     */
    private String strMoney;
    /**
     * Open order count from the trade-center response; together with newMsgCount it decides
     * whether dotUndoneOrders is shown.
     */
    private int undoneOrderCount;
    private View dotUndoneOrders;
    /**
     * Hospital-switch dropdown; it stays null while the user has at most one hospital, and onClick
     * only shows it when it is non-null.
     */
    private PopupWindow hsptPopup;
    private PointCountAndGoldCount pointCountAndGoldCount;
    private String GET_MY_GOLD_COUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/account/gold/andPoint/count";
    private String GET_DUIBA_RUL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/duiba/buildUrlWithSign";
    private String GET_MY_LAYOUT = "http://easyadmin.app.example/api/catalogs";
    private String GET_MY_GOIN_COUNT = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/funds";
    private String GET_ORDER_NUM = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/orders/variousNum";
    /**
     * Both receivers are created once with the activity, so the instances registered in setUpUI
     * are the ones onDestroy unregisters.
     */
    private ReloadNurseInfo reloadNurseInfo = new ReloadNurseInfo();
    private ReloadNewMsgCountByConditionReceiver reloadNewMsgCountByCondition = new ReloadNewMsgCountByConditionReceiver();
    /**
     * Parsed tile entries; getLayout replaces this list on every call.
     */
    private List<MyCenterLayoutVo> layouts = new ArrayList<>();


    /**
     * Minimum gap in milliseconds between two accepted taps on the points-mall tile; getDuibaUrl
     * uses it.
     */
    private final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted points-mall tap; it starts at 0, so the first tap always passes
     * the gap check.
     */
    private long lastClickTime = 0;

    /**
     * Sets the balance text before any request runs, so the money tile has a value even if the
     * balance request fails.
     */
    public HomeMeActivity0() {
        strMoney = "¥0";
    }

    /**
     * Screen setup run once per activity: it inflates the layout, blocks the slide-back gesture,
     * hides the title bar, registers the profile-reload and message-count receivers, binds views
     * and fills the profile header.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_home_me, null);
        setContentView(view);
        //屏蔽滑动屏幕关闭当前activity
        disableSlideBack();

        manager = LocalBroadcastManager.getInstance(this);
        setTitleVisibility(View.GONE); // 隐藏标题栏
        // Another screen can send "RELOAD_NURSE_INFO" through LocalBroadcastManager to make this
        // screen re-read the cached profile.
        manager.registerReceiver(reloadNurseInfo, new IntentFilter("RELOAD_NURSE_INFO")); // 刷新个人信息
        manager.registerReceiver(reloadNewMsgCountByCondition, new IntentFilter("RELOAD_BADGE_NEW_MSG_BY_CONDITION")); // 刷新消息数量
        // Must come before loadData, because loadData writes into userHead and tvNurseName, which
        // initViews looks up.
        initViews();
        loadData();

        // Runs after initViews, so fields such as the annotated rlBloom already hold their views
        // when the scanner sees this activity.
        AnnotationScanner.inject(this);

        AbstractGuideViewHandler.ViewHelper.show(this);
    }

    /**
     * Refreshes everything each time the screen returns to the front. Both counts are zeroed first
     * so that stale values from the previous visit cannot keep the order dot visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        newMsgCount = 0;
        undoneOrderCount = 0;
        loadData();
        initMyGoldCoin();
        initMyCoin();
        // getLayout rebuilds both adapters and then calls initNewMessageSign, so the
        // unread-message requests are re-sent here as well. Because initViews also calls
        // getLayout, a fresh start runs it twice.
        getLayout();
        initOrdersSign();
        // Rebuilt on every resume, so a hospital list that changed in the cache (for example after
        // a switch) is picked up.
        initHsptPopup();
    }

    /**
     * 获取用户余额信息
     */
    public void initMyCoin() {
        // Requests the cash balance for the cached user with fundType "1" and writes it to
        // tvMoney. The fee is divided by 100.0 before formatting, e.g. a balanceFee of 12345
        // becomes 123.45 and is shown with a "¥" prefix. A failed request leaves the previous text
        // in place; an unsuccessful result shows its error message as a toast.
        Map<String,String> params = new HashMap<>();
        params.put("accountId",CacheUtil.getUserId());
        params.put("fundType","1");
        HttpUtil.sendGetRequest(this, GET_MY_GOIN_COUNT,params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    FindFundsRespDTO vo = result.toObject(FindFundsRespDTO.class);
                    strMoney = "¥"+StringUtils.formatMoneyNumber(vo.getBalanceFee()/100.0);
                    tvMoney.setText(strMoney);
                }else{
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Fetches the point and flower counts in one request and writes them to tvCoin and tvBloom. A
     * count that BaseUtil.isEmpty treats as empty is shown as "0" instead of blank.
     */
    private void initMyGoldCoin() {
        // Guava's ImmutableMap.of rejects null keys and values, so a null cached user id throws
        // here instead of sending the request.
        Map<String,String> params = ImmutableMap.of("accountId",CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_MY_GOLD_COUNT,params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The whole response object is kept in a field, not just the two displayed
                    // strings.
                    pointCountAndGoldCount = result.toObject(PointCountAndGoldCount.class);
                    if(BaseUtil.isEmpty(pointCountAndGoldCount.getPointCount())){
                        tvCoin.setText("0");
                    }else{
                        tvCoin.setText(pointCountAndGoldCount.getPointCount());
                    }
                    if(BaseUtil.isEmpty(pointCountAndGoldCount.getFlowerCount())){
                        tvBloom.setText("0");
                    }else{
                        tvBloom.setText(pointCountAndGoldCount.getFlowerCount());
                    }
                } else {
                    LogUtils.e("获取失败： " + result.getErrMsg());
                }
            }
        });
    }

    /**
     * Asks the trade center for the number of orders matching tradeType "2" and status "1;2" for
     * this customer, then sets the order dot. The dot stays visible if either the order count or
     * newMsgCount is positive; the dot is hidden when the result is unsuccessful.
     */
    private void initOrdersSign(){
        Map<String,String> params = new HashMap<>();
        params.put("tradeType","2");
        params.put("status","1;2");
        params.put("customerId",CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_ORDER_NUM,params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // getInteger returns an Integer, and here it is unboxed into an int, so a
                    // response without "countOrders" throws rather than giving 0.
                    undoneOrderCount = result.getAsJsonObject().getInteger("countOrders");
                    // newMsgCount is read as it is at this moment. For example, with 0 orders, the
                    // dot is shown only if an unread-message callback has already set a positive
                    // count; otherwise it is hidden.
                    if(undoneOrderCount<=0&&newMsgCount<=0){
                        dotUndoneOrders.setVisibility(View.GONE);
                    }else{
                        dotUndoneOrders.setVisibility(View.VISIBLE);
                    }
                } else {
                    dotUndoneOrders.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Counts unread messages in two chained requests: first the nurse messages, then the training
     * messages. The count starts again from 0 on each call.
     */
    private void initNewMessageSign() {
        newMsgCount = 0;

        // The message-type filter "0,1,2,3,7" is sent as one comma-separated string.
        Map<String,String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "systemMsgFlag", "0,1,2,3,7");
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_UNREAD_MSG_COUNT_FROM_NURSE, params,
                false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        // On failure the training count is still requested, so a failed first
                        // request does not stop the second one.
                        getUnreadMsgCountFromTrain();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        // The badge is rebuilt before the count is parsed; setMsgCenterBadgeView
                        // leaves it hidden with empty text.
                        setMsgCenterBadgeView();
                        // The training request is sent before newMsgCount is assigned below, and
                        // its callback adds noReadNum to whatever value newMsgCount holds when it
                        // runs.
                        getUnreadMsgCountFromTrain();
                        if (result.isSuccess()) {
                            // The data field must be a plain integer string; Integer.parseInt
                            // throws NumberFormatException on anything else, including an empty
                            // string.
                            newMsgCount = Integer.parseInt(result.getData());
                        } else {
                            LogUtils.e("获取未读消息数错误： " + result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Shows the current hospital name and, when the cached account lists more than one hospital,
     * builds a full-width dropdown for switching. Choosing a different hospital sends a switch
     * request. On success it stores the returned account through SwitchHsptUtil, updates the
     * title, refreshes the list and closes the popup.
     */
    private void initHsptPopup(){
        tvHsptName.setText(CacheUtil.getUserInfo().getHospital().getName());
        final List<Hospital> list = CacheUtil.getUserInfo().getHospitalsList();
        // With one hospital, or none, the arrow icon is removed from the name, and hsptPopup is
        // not rebuilt here.
        if(list.size() <= 1){ // 一个医院的，切换功能不开放
            tvHsptName.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
        }else{
            final PopupMeHsptAdapter hsptAdapter = new PopupMeHsptAdapter(this,list);
            View view = getLayoutInflater().inflate(R.layout.popup_me_hspt, null);
            View empty = (View)view.findViewById(R.id.view_empty);
            // view_empty fills the area outside the list, so tapping it closes the popup.
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hsptPopup != null) {
                        hsptPopup.dismiss();
                    }
                }
            });
            ListView lvHspt = (ListView) view.findViewById(R.id.lv_hspt);
            lvHspt.setAdapter(hsptAdapter);
            lvHspt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    final Hospital hospital = list.get(position);
                    // Picking the hospital that is already active sends no request, and the popup
                    // stays open.
                    if(hospital.getId() != CacheUtil.getUserInfo().getHospital().getId()){
                        Map<String,String> params = ImmutableMap.of("userId", CacheUtil.getUserId(), "hospitalId",
                                String.valueOf(hospital.getId()));
                        HttpUtil.sendGetRequest(HomeMeActivity0.this, ConstantUrls.GET_SWITCH_HSPT_INFO,params,
                                false, new HttpStringCallback<String>() {
                                    @Override
                                    public void onFailed(HttpException error, String msg) {
                                        showToast(msg);
                                    }

                                    @Override
                                    public void onSucceed(BaseResult result) {
                                        if (result.isSuccess()) {
                                            WebAccountVO webAccountVO = result.toObject(WebAccountVO.class);
                                            // The account cache must be updated before the adapter
                                            // refresh, so that the rows are redrawn after the
                                            // active hospital has changed.
                                            SwitchHsptUtil.updateUserInfo(HomeMeActivity0.this,webAccountVO);
                                            tvHsptName.setText(hospital.getName());
                                            hsptAdapter.notifyDataSetChanged();
                                            hsptPopup.dismiss();
                                        }else{
                                            showToast(result.getErrMsg());
                                        }
                                    }
                                });
                    }
                }
            });
            // The popup is created with MATCH_PARENT in both directions, but the next line but one
            // replaces the height with WRAP_CONTENT, so only the width fills the parent.
            hsptPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            hsptPopup.setFocusable(true);// 让popwindow获取焦点
            hsptPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // 设置popup外部为透明，否则按键无效
            hsptPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            hsptPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 处理popup中的back键
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        hsptPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Every dismissal, whether by outside tap, Back or a successful switch, restores the
            // down arrow that onClick replaced with an up arrow when it opened the popup.
            hsptPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable= getResources().getDrawable(R.drawable.arrow_down_gray);
                    tvHsptName.setCompoundDrawablesWithIntrinsicBounds(null, null,drawable, null);
                    tvHsptName.setCompoundDrawablePadding(BaseUtil.dip2px(HomeMeActivity0.this, 8));
                }
            });
        }
    }

    /**
     * Second step of the unread count: it adds the training-side noReadNum to newMsgCount.
     * getIntValue gives 0 when the key is absent, so a missing field adds nothing.
     */
    private void getUnreadMsgCountFromTrain() {
        Map<String,String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_UNREAD_MSG_COUNT_FROM_TRAIN, params,
                false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        setRedDotVisibility();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            newMsgCount += result.getAsJsonObject().getIntValue("noReadNum");
                        }
                        setRedDotVisibility();
                    }
                });
    }

    private void setRedDotVisibility() {
    }

    /**
     * Binds every view field from activity_home_me and routes all fixed rows and labels to
     * onClick. It also installs the two item listeners and builds the first tile layout. It must
     * run after setContentView, or every lookup returns null.
     */
    private void initViews() {
        rl1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl4 = (RelativeLayout) findViewById(R.id.rl_4);
        rl5 = (RelativeLayout) findViewById(R.id.rl_5);
        tvHsptName = (TextView) findViewById(R.id.tv_hspt_name);
        dotUndoneOrders = (View) findViewById(R.id.dot_undone_orders);
        tvMyOrders = (TextView) findViewById(R.id.tv_my_orders);
        userHead = (RoundImageView) findViewById(R.id.user_head);
        tvNurseName = (TextView) findViewById(R.id.tv_nurse_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvCoin = (TextView) findViewById(R.id.tv_coin);
        tvBloom = (TextView) findViewById(R.id.tv_bloom);
        rlMoney = (RelativeLayout) findViewById(R.id.rl_money);
        rlCoin = (RelativeLayout) findViewById(R.id.rl_coin);
        rlBloom = (RelativeLayout) findViewById(R.id.rl_bloom);
        tvScanningCode = (TextView) findViewById(R.id.tv_scanning_code);
        rlType1 = (RelativeLayout) findViewById(R.id.rl_type1);
        rlType2 = (RelativeLayout) findViewById(R.id.rl_type2);
        rlType3 = (RelativeLayout) findViewById(R.id.rl_type3);
        rlType4 = (RelativeLayout) findViewById(R.id.rl_type4);
        gridView = (MyGridView) findViewById(R.id.grid_view);
        listview = (NoScrollListView) findViewById(R.id.lv_list);

        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        tvHsptName.setOnClickListener(this);
        tvScanningCode.setOnClickListener(this);
        userHead.setOnClickListener(this);
        rlMoney.setOnClickListener(this);
        rlCoin.setOnClickListener(this);
        rlBloom.setOnClickListener(this);
        rlType1.setOnClickListener(this);
        rlType2.setOnClickListener(this);
        rlType3.setOnClickListener(this);
        rlType4.setOnClickListener(this);

        // Grid tile clicks: tiles whose isNative is exactly the string "true" open screens chosen
        // by tile id, and all other tiles open their web URL in WebViewActivity.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The string comparison means a null or "false" isNative, and any other value, is
                // treated as a web tile.
                if ("true".equals(layoutsGrid.get(position).getIsNative())) {
                    switch (layoutsGrid.get(position).getId()) {
                        case 11:
                            // 消息中心
                            TransitionUtil.startActivityForResult(HomeMeActivity0.this,MessageCenterActivity.class, 100);
                            break;
                        case 12:
                            // 宣教课程
                            if(loginUnbind()) {
                                TransitionUtil.startActivity(HomeMeActivity0.this, TranslucentUnbindHospitalActivity.class);
                                return;
                            }else{
                                TransitionUtil.startActivity(HomeMeActivity0.this, EducationCourseForMyActivity.class);
                            }
                            break;
                        case 13:
                            // 我的关注
                            TransitionUtil.startActivity(HomeMeActivity0.this,MyAttentionActivity.class);
                            break;
                        case 14:
                            // 我的收藏
                            TransitionUtil.startActivity(HomeMeActivity0.this,MyCollectionActivity.class);
                            break;
                        case 15:
                            // 积分商城
                           getDuibaUrl();
                            break;
                        default:
                            break;
                    }
                } else {
                    // web 界面跳转
                    Bundle bundle = new Bundle();
                    String webUrl = layoutsGrid.get(position).getWebUrl();
                    // The account id is appended as a query parameter. For example, "page?x=1"
                    // becomes "page?x=1&accountId=42", while "page" becomes "page?accountId=42".
                    // An empty or null URL is passed on unchanged.
                    if (!BaseUtil.isEmpty(webUrl)) {
                        if (webUrl.contains("?")) {
                            webUrl += "&accountId=" + CacheUtil.getUserId();
                        } else {
                            webUrl += "?accountId=" + CacheUtil.getUserId();
                        }
                    }
                    bundle.putString("webUrl", webUrl);
                    bundle.putString("title", layoutsGrid.get(position).getName());
                    // The tile's hideNavigation flag is forwarded so the web screen can hide its
                    // navigation bar.
                    bundle.putBoolean("hideNavigation", layoutsGrid.get(position).isHideNavigation());
                    TransitionUtil.startActivity(HomeMeActivity0.this, WebViewActivity.class, bundle);
                }
            }
        });

        // Same routing as the grid, but driven by layoutsList, which layoutsSort leaves empty, so
        // with the fixed tile data this list shows no rows.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ("true".equals(layoutsList.get(position).getIsNative())) {
                    switch (layoutsList.get(position).getId()) {
                        case 11:
                            // 消息中心
                            TransitionUtil.startActivityForResult(HomeMeActivity0.this, MessageCenterActivity.class, 100);
                            break;
                        case 12:
                            // 宣教课程
                            TransitionUtil.startActivity(HomeMeActivity0.this,MyCourseActivity.class);
                            break;
                        case 13:
                            // 我的关注
                            TransitionUtil.startActivity(HomeMeActivity0.this,MyAttentionActivity.class);
                            break;
                        case 14:
                            // 我的收藏
                            TransitionUtil.startActivity(HomeMeActivity0.this,MyCollectionActivity.class);
                            break;
                        case 15:
                            // 积分商城
                            getDuibaUrl();
                            break;
                        default:
                            break;
                    }
                } else {
                    Bundle bundle = new Bundle();
                    String webUrl = layoutsList.get(position).getWebUrl();
                    if (!BaseUtil.isEmpty(webUrl)) {
                        if (webUrl.contains("?")) {
                            webUrl += "&accountId=" + CacheUtil.getUserId();
                        } else {
                            webUrl += "?accountId=" + CacheUtil.getUserId();
                        }
                    }
                    bundle.putString("webUrl", webUrl);
                    bundle.putString("title", layoutsList.get(position).getName());
                    bundle.putBoolean("hideNavigation", layoutsList.get(position).isHideNavigation());
                    TransitionUtil.startActivity(HomeMeActivity0.this, WebViewActivity.class, bundle);
                }
            }
        });

        // Called once the item listeners are installed; getLayout also starts the unread-message
        // requests.
        getLayout();
    }

    /**
     * Replaces badgeMessage with a new BadgeView on each call. It attaches the badge only when the
     * grid adapter exposes a message-centre view; otherwise the new badge is left unattached. An
     * attached badge starts hidden, with empty text and a text size of 6.
     */
    private void setMsgCenterBadgeView() {
        if (layoutAdapter == null || layoutAdapter.getMsgCenterTargetView() == null) {
            badgeMessage = new BadgeView(this);
            return;
        }
        badgeMessage = new BadgeView(this);
        badgeMessage.setTargetView(layoutAdapter.getMsgCenterTargetView());
        badgeMessage.setText("");
        badgeMessage.setTextSize(6); // dp
        badgeMessage.setVisibility(View.GONE);
    }

    /**
     * 我的信息排序显示
     */
    private void getLayout() {
        // 固定的布局数据
       String layoutJson = "{\"success\":true,\"page\":{\"current\":1,\"total\":5},\"data\":[{\"_id\":\"58d503520f0e5324c70a69b4\",\"serialNo\":1,\"id\":16,\"name\":\"护士培训\",\"isNative\":\"true\",\"icon\":\"http://images.example/护士培训icon@3x.png?imageView2/1/w/100/h/100\",\"__v\":0,\"createdAt\":\"2017-03-24T11:30:26.659Z\",\"hospitalIds\":[]},{\"_id\":\"58d503820f0e5324c70a69b7\",\"serialNo\":2,\"id\":11,\"name\":\"消息中心\",\"isNative\":\"true\",\"icon\":\"http://images.example/Combined Shape Copy 17.png?imageView2/1/w/100/h/100\",\"__v\":0,\"createdAt\":\"2017-03-24T11:31:14.346Z\",\"hospitalIds\":[]},{\"_id\":\"58d5039d0f0e5324c70a69b8\",\"serialNo\":3,\"id\":12,\"name\":\"宣教课程\",\"isNative\":\"true\",\"icon\":\"http://images.example/Rectangle 2 Copy 4.png?imageView2/1/w/100/h/100\",\"__v\":0,\"createdAt\":\"2017-03-24T11:31:41.876Z\",\"hospitalIds\":[]},{\"_id\":\"58db6f100f0e5324c70a69bb\",\"serialNo\":4,\"id\":14,\"name\":\"我的收藏\",\"isNative\":\"true\",\"icon\":\"http://images.example/Shape Copy 2.png?imageView2/1/w/100/h/100\",\"__v\":0,\"createdAt\":\"2017-03-29T08:23:44.430Z\",\"hospitalIds\":[]},{\"_id\":\"58d884ba0f0e5324c70a69ba\",\"serialNo\":5,\"id\":15,\"name\":\"积分商城\",\"isNative\":\"true\",\"icon\":\"http://images.example/shop.png?imageView2/1/w/100/h/100\",\"__v\":0,\"webUrl\":\"\",\"createdAt\":\"2017-03-27T03:19:22.486Z\",\"hospitalIds\":[]}]}\n";
        // Parses the built-in tile JSON with fastjson into a BaseResult; its data array holds five
        // tiles with ids 16, 11, 12, 14 and 15, in serialNo order.
        BaseResult result = JSON.parseObject(layoutJson, BaseResult.class);
        layouts = result.toArray(MyCenterLayoutVo.class);
                // When the parsed list is empty, layoutsSort is skipped, so layoutsGrid and
                // layoutsList keep their earlier values, which are null on the first call.
                if (!BaseUtil.isEmpty(layouts)) {
                    layoutsSort();
                }
        // New adapters are created on every call instead of being reused, so
        // getMsgCenterTargetView belongs to this new grid adapter; setMsgCenterBadgeView, which
        // initNewMessageSign triggers, reads it.
        layoutAdapter = new MyCenterLayoutAdapter(HomeMeActivity0.this, layoutsGrid);
        gridView.setAdapter(layoutAdapter);
        layoutAdapter.notifyDataSetChanged();
        lineLayoutAdapter = new MyCenterLineLayoutAdapter(HomeMeActivity0.this, layoutsList);
        listview.setAdapter(lineLayoutAdapter);
        lineLayoutAdapter.notifyDataSetChanged();
        // Runs after the adapters are replaced, so the badge code looks at the new grid adapter.
        initNewMessageSign();
    }

    /**
     * Splits the parsed tiles for display: every tile except id 16 goes to the grid in its parsed
     * order, and the list gets nothing. With the built-in data the grid holds ids 11, 12, 14 and
     * 15.
     */
    private void layoutsSort() {
        layoutsGrid = new ArrayList<>();
        layoutsList = new ArrayList<>();
        for (MyCenterLayoutVo vo : layouts) {
            if(vo.getId() == 16){ // 护士培训
                continue;
            }
            layoutsGrid.add(vo);
        }
    }

    // 修改基本个人信息;
    private void loadData() {
        WebAccountVO accountVO = CacheUtil.getUserInfo();
        // Logs the avatar address built with the image prefix; a null account logs the prefix
        // followed by "null".
        LogUtils.e(Constants.GET_IMAGE_PREFIX + (accountVO != null ? accountVO.getAvatarFileId() : null));
        // With no cached account, the header is left as it was; with no avatar id, only the name
        // is updated.
        if (accountVO != null) {
            if (!BaseUtil.isEmpty(accountVO.getAvatarFileId())) {
                String userUrl;
                // An avatar id that already starts with "http" is used as the full address;
                // anything else is treated as a file id and gets GET_IMAGE_PREFIX in front.
                if(accountVO.getAvatarFileId().startsWith("http")){
                    userUrl = accountVO.getAvatarFileId();
                }else{
                    userUrl = Constants.GET_IMAGE_PREFIX + accountVO.getAvatarFileId();
                }
                ImageLoader.getInstance().displayImage(userUrl, userHead,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }
                        });
            }
            tvNurseName.setText(accountVO.getName());
        }
    }


    /**
     * Passes every result, including request code 100 from the message-centre launches, straight
     * to BaseActivity; the counts are refreshed in onResume instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes clicks on the fixed rows, labels and avatar by view id. The report, staff-management
     * and course paths first check loginUnbind and show the unbind prompt instead. Ids that are
     * not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.rl_1:   // 数据报告
                if(loginUnbind()) {
                    TransitionUtil.startActivity(this, TranslucentUnbindHospitalActivity.class);
                    return;
                }
                // A user type id of 3 opens the personal report with the user's id as nurseId; any
                // other type opens the hospital report without extras.
                if (CacheUtil.getUserInfo().getUserTypeId() == 3L) { // 护士
                    bundle = new Bundle();
                    bundle.putString("nurseId", CacheUtil.getUserId());
                    TransitionUtil.startActivity(this, MyDataReportActivity.class, bundle);
                } else { // 医院
                    TransitionUtil.startActivity(this, HsptDataReportActivity.class);
                }
                break;
            case R.id.rl_2:
                // Builds the service-centre address from the user id, the app version name, the
                // device id, the OS release and the launch time recorded by AliyunLogUtil. The
                // other three parameters are sent as the literal text "null".
                String url = "http://app.example/service/page/index.html?userType=NURSE"
                        + "&userId=" + CacheUtil.getUserId()
                        + "&version=" + CommonUtil.getVersionName(HomeMeActivity0.this)
                        + "&deviceId=" + CommonUtil.getDeviceId(HomeMeActivity0.this)
                        + "&systemVersion=" + Build.VERSION.RELEASE
                        + "&out_app_type=null&logExtractOthers=null&exitTime=null&launchTime="
                        + AliyunLogUtil.APP_LAUNCH_TIME;
                bundle = new Bundle();
                bundle.putString("title", "服务中心");
                bundle.putString("webUrl", url);
                TransitionUtil.startActivity(this, WebViewActivity.class, bundle);
                break;
            case R.id.rl_3:
                TransitionUtil.startActivity(this, SettingActivity.class);
                break;
            case R.id.rl_4:   // 我的订单
                 TransitionUtil.startActivity(this, MyOrdersActivity.class);
                 break;
            case R.id.rl_5:   // 人员管理
                if(loginUnbind()) {
                    TransitionUtil.startActivity(this, TranslucentUnbindHospitalActivity.class);
                    return;
                }else{
                    TransitionUtil.startActivity(this, PeopleManageActivity.class);
                }
                break;
            case R.id.user_head:
                // 修改用户基本信息
                TransitionUtil.startActivity(this, ModifyPersonalInfoActivity.class);
                break;
            case R.id.rl_money:
                // 金额数目
                bundle = new Bundle();
                bundle.putString("strMoney",strMoney);
                TransitionUtil.startActivity(this, MyAccountGoldDetailActivity.class,bundle);
                break;
            case R.id.rl_coin:
                // 虚拟币数目
                TransitionUtil.startActivity(this, MyAccountPointDetailActivity.class);
                break;
            case R.id.rl_bloom:
                // 鲜花数目
                TransitionUtil.startActivity(this, MyBloomActivity.class);
                break;
            case R.id.tv_hspt_name:
                // The popup exists only when the user has several hospitals, so with one hospital
                // a tap on the name does nothing. The arrow turns up when the popup opens and back
                // down in the dismiss listener.
                if (hsptPopup != null) {
                    // The popup is placed 10 dp below the name label.
                    hsptPopup.showAsDropDown(tvHsptName, 0, BaseUtil.dip2px(this, 10)); // 显示更多菜单，可排除标题栏
                    Drawable drawable= getResources().getDrawable(R.drawable.arrow_up_gray);
                    tvHsptName.setCompoundDrawablesWithIntrinsicBounds(null, null,drawable, null);
                    tvHsptName.setCompoundDrawablePadding(BaseUtil.dip2px(this, 8));
                }
                break;
            case R.id.tv_scanning_code:
                // 医院扫码接口
                TransitionUtil.startActivity(this, TranslucentQuanquanQRCodeActivity.class);
                break;
            case R.id.rl_type1:
                // 消息中心
                TransitionUtil.startActivity(this, MessageCenterActivity.class);
                break;
            case R.id.rl_type2:
                // 宣教课程
                TransitionUtil.startActivity(this, MyCourseActivity.class);
                break;
            case R.id.rl_type3:
                // 我的关注
                TransitionUtil.startActivity(this, MyAttentionActivity.class);
                break;
            case R.id.rl_type4:
                // 我的收藏
                TransitionUtil.startActivity(this, MyCollectionActivity.class);
                break;
        }
    }

    /**
     * Requests a signed points-mall address and opens it in CreditActivity, with fixed navigation
     * and title colours and "from" set to "1". A failed request opens nothing, and an unsuccessful
     * result is only logged.
     */
    private void getDuibaUrl() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Simple double-tap guard. For example, after a tap at 5000 ms, a tap at 5600 ms (600 ms
        // later) is dropped, while one at 6100 ms (1100 ms later) is accepted and becomes the new
        // lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
        } else {
            return;
        }
        // The fixed redirect target is sent with the account id so the server can build and sign
        // the address it returns.
        Map<String,String> params = ImmutableMap.of("accountId", CacheUtil.getUserId(), "redirect",
                "https://home.m.duiba.com.cn/#/chome/index");
        HttpUtil.sendGetRequest(this, GET_DUIBA_RUL,params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    Duiba duiba = result.toObject(Duiba.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("navColor", "#FEFEFE");
                    bundle.putString("titleColor","#424242");
                    bundle.putString("url", duiba.getDuibaUrl());
                    bundle.putString("from","1");
                    TransitionUtil.startActivity(HomeMeActivity0.this, CreditActivity.class, bundle);
                } else {
                    LogUtils.e("获取失败： " + result.getErrMsg());
                }
            }
        });
    }

    /**
     * Unregisters both receivers registered in setUpUI, so broadcasts no longer reach this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.unregisterReceiver(reloadNurseInfo);
        manager.unregisterReceiver(reloadNewMsgCountByCondition);
    }

    /**
     * Receiver for "RELOAD_NURSE_INFO": it re-reads the cached account and refreshes only the
     * avatar and name.
     */
    class ReloadNurseInfo extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }

    /**
     * Receiver for "RELOAD_BADGE_NEW_MSG_BY_CONDITION": it restarts the two-step unread-message
     * count from zero.
     */
    class ReloadNewMsgCountByConditionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initNewMessageSign();
        }
    }

}
