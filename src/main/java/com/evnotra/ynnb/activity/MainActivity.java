/*
 * Hosts the app's four bottom tabs in a TabHost and keeps the bottom bar styled to match the
 * current tab; each tab runs its own activity. onCreate removes the title bar, sets the layout,
 * builds the tabs and the bar in initViews, binds the push service and starts the update check.
 * Taps on the bar switch among the first three tabs through onClick, and onTabChanged repaints the
 * icons and label colours from the new tab's tag. The back key asks for confirmation, then logs
 * the exit time and finishes. Several views are published in public static fields.
 */
package com.evnotra.ynnb.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.cloud_classroom.activity.HomeCloudClassRoomActivity;
import com.evnotra.ynnb.hspt_recruit.activity.HomeRecruitActivity;
import com.evnotra.ynnb.news_list.activity.HomeNewsListActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.ActivitiesUtil;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.UpDateVersionUtils;
import com.jauker.widget.BadgeView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：选项卡布局，利用TabHost
 */
public class MainActivity extends TabActivity implements View.OnClickListener {

    /**
     * Public statics assigned in initViews. They point at the tab host and views of the most
     * recently created MainActivity and can be read from any class.
     */
    public static TabHost mTabHost;
    public static FrameLayout flTabContent;

    private ImageView ivHomePatient;
    private ImageView ivHomeTrain;
    private ImageView ivHomeDiscovery;
    private ImageView ivHomeMine;

    private LinearLayout llHomePatient;
    private LinearLayout llHomeTrain;
    private LinearLayout llHomeDiscovery;
    private LinearLayout llHomeMine;

    private TextView tvHomePatient;
    private TextView tvHomeTrain;
    private TextView tvHomeDiscovery;
    private TextView tvHomeMine;
    public static MainActivity MAIN_ACTIVITY;  // 主页的实例
    private String passwordFlag;
    private static String PASSWORD = "";
    public static LinearLayout  group_top;
    public static LinearLayout push_layout;//推荐消息顶部布局
    public static BadgeView badgeHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first, so MAIN_ACTIVITY is this instance by the time it is passed to
        // UpDateVersionUtils at the end of onCreate.
        MAIN_ACTIVITY = this;
        // Must come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CommonUtil.setWindowStatusBarColor(this, R.color.status_bar_color);
        // Builds the tabs and the bar and selects the starting tab, so the bar is styled before
        // the push binding and the update check start.
        initViews();

        initBaiduPush();

        //检查是否更新
        UpDateVersionUtils.mainUpDateVersion(MAIN_ACTIVITY);
    }


    // 初始化控件
    private void initViews() {
        // TabActivity looks up the TabHost in the layout set just above, and that TabHost must
        // carry the id android:id/tabhost.
        mTabHost = getTabHost(); // onCreate()方法中调用
        TabHost.TabSpec tab1 = mTabHost.newTabSpec("classroom");
        TabHost.TabSpec tab2 = mTabHost.newTabSpec("information");  // 定义第二个Tab
        TabHost.TabSpec tab3 = mTabHost.newTabSpec("recruitment");
        TabHost.TabSpec tab4 = mTabHost.newTabSpec("mine");

        // A tab whose content is an Intent starts that activity inside the tab's content area when
        // the tab is selected. Each indicator text equals the tab's tag.
        tab1.setIndicator("classroom").setContent(new Intent(this, HomeCloudClassRoomActivity.class));

        tab2.setIndicator("information").setContent(new Intent(this, HomeNewsListActivity.class));

        tab3.setIndicator("recruitment").setContent(new Intent(this, HomeRecruitActivity.class));
        // Only a "position" extra of 3 shows this tab, because a tap on the bar's mine entry opens
        // a login screen instead.
        tab4.setIndicator("mine").setContent(new Intent(this, EmptyRender2Activity.class));

        // Index 0 is "classroom", 1 "information", 2 "recruitment" and 3 "mine".
        // onClick and the "position" extra depend on this order.
        mTabHost.addTab(tab1);
        mTabHost.addTab(tab2);
        mTabHost.addTab(tab3);
        mTabHost.addTab(tab4);
        // The bar's views go by patient, train, discovery and mine, and they stand for the tabs
        // classroom, information, recruitment and mine, in that order.
        ivHomePatient = (ImageView) findViewById(R.id.home_patient_iv);

        ivHomeTrain = (ImageView) findViewById(R.id.home_train_iv);
        ivHomeDiscovery = (ImageView) findViewById(R.id.home_discovery_iv);
        ivHomeMine = (ImageView) findViewById(R.id.home_mine_iv);

        tvHomePatient = (TextView) findViewById(R.id.home_patient_tv);
        tvHomeTrain = (TextView) findViewById(R.id.home_train_tv);
        tvHomeDiscovery = (TextView) findViewById(R.id.home_discovery_tv);
        tvHomeMine = (TextView) findViewById(R.id.home_mine_tv);

        group_top = (LinearLayout) findViewById(R.id.group_top);
        push_layout = (LinearLayout) findViewById(R.id.push_layout);

        // 底部FrameLayout
        flTabContent = (FrameLayout) getWindow().getDecorView().findViewWithTag("FOR_GUIDE");

        llHomePatient = (LinearLayout) findViewById(R.id.home_patient_layout);
        llHomeTrain = (LinearLayout) findViewById(R.id.home_train_layout);
        llHomeDiscovery = (LinearLayout) findViewById(R.id.home_discovery_layout);
        llHomeMine = (LinearLayout) findViewById(R.id.home_mine_layout);

        // The badge sits at the top right of the mine icon and starts hidden with no text;
        // onReceiveBadgeMsg can only hide it again.
        badgeHome = new BadgeView(this);
        badgeHome.setTargetView(ivHomeMine);
        badgeHome.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeHome.setText("");
        badgeHome.setTextSize(6);
        badgeHome.setVisibility(View.GONE);
        // Each entry's icon and its surrounding layout both go to onClick, which treats the two
        // ids of an entry as one.
        ivHomePatient.setOnClickListener(this);
        ivHomeTrain.setOnClickListener(this);
        ivHomeDiscovery.setOnClickListener(this);
        ivHomeMine.setOnClickListener(this);

        llHomePatient.setOnClickListener(this);
        llHomeTrain.setOnClickListener(this);
        llHomeDiscovery.setOnClickListener(this);
        llHomeMine.setOnClickListener(this);

        // Styling is keyed on the tab tag, not the content. Any unknown tag falls to the last
        // branch and highlights "mine".
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Registered before setCurrentTab, so it styles the starting tab too; tab 0, which
                // selects nothing new, keeps the layout's own classroom styling.
                if (tabId.equals("classroom")) {
                    // Classroom case: its icon gets the selected image and its label
                    // cna_main_color, while the other three get their normal images and
                    // color_btn_sub. Each branch does the same for its own entry, so for
                    // "recruitment" only the discovery icon and label are highlighted.
                    ivHomePatient.setImageResource(R.drawable.classroom_seleceted);
                    ivHomeTrain.setImageResource(R.drawable.information_normal);
                    ivHomeDiscovery.setImageResource(R.drawable.recruitment_normal);
                    ivHomeMine.setImageResource(R.drawable.my_normal);


                    tvHomePatient.setTextColor(getResources().getColor(
                            R.color.cna_main_color));
                    tvHomeTrain.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeDiscovery.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeMine.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));

                } else if (tabId.equals("information")) {

                    ivHomePatient.setImageResource(R.drawable.classroom_normal);
                    ivHomeTrain.setImageResource(R.drawable.information_seleceted);
                    ivHomeDiscovery.setImageResource(R.drawable.recruitment_normal);
                    ivHomeMine.setImageResource(R.drawable.my_normal);
                    tvHomePatient.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeTrain.setTextColor(getResources().getColor(
                            R.color.cna_main_color));
                    tvHomeDiscovery.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeMine.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                } else if (tabId.equals("recruitment")) {

                    ivHomePatient.setImageResource(R.drawable.classroom_normal);
                    ivHomeTrain.setImageResource(R.drawable.information_normal);
                    ivHomeDiscovery.setImageResource(R.drawable.recruitment_seleceted);
                    ivHomeMine.setImageResource(R.drawable.my_normal);

                    tvHomePatient.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeTrain.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeDiscovery.setTextColor(getResources().getColor(
                            R.color.cna_main_color));
                    tvHomeMine.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));

                } else {
                    ivHomePatient.setImageResource(R.drawable.classroom_normal);
                    ivHomeTrain.setImageResource(R.drawable.information_normal);
                    ivHomeDiscovery.setImageResource(R.drawable.recruitment_normal);
                    ivHomeMine.setImageResource(R.drawable.my_seleceted);

                    tvHomePatient.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeTrain.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeDiscovery.setTextColor(getResources().getColor(
                            R.color.color_btn_sub));
                    tvHomeMine.setTextColor(getResources().getColor(
                            R.color.cna_main_color));
                }

            }
        });
        // 设置对应tab的选中状态(0为classroom，1为information；2为recruitment；3为mine)
        mTabHost.setCurrentTab(getIntent().getIntExtra("position", 0));
    }


    /**
     * Passes the application context, so the push service is bound to the app rather than to this
     * activity instance.
     */
    private void initBaiduPush() {

        /**
         * 通过apikey 和百度开发者平台上注册应用时生成的apikey 来和push服务器进行绑定。
         */
        PushManager.startWork(getApplicationContext(),
                0,
                Constants.BAIDU_PUSH_API_KEY);

    }

    /**
     * 发送app关闭的时间
     */
    private void sendLogExit() {
        // Sends one field, exit_time, set to the current time formatted with
        // DateUtil.TIMESTAMP_PATTERN. It is called from the exit dialog just before finish.
        Map<String, String> params = new HashMap<String, String>();
        params.put("exit_time", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, new Date()));
        AliyunLogUtil
                .sendSystemConfigLog(this, "317hu_android_app_version",
                        "bz_317hu_prod_app_version", params);
    }

    @Override
    public void onClick(View v) {
        // The indices follow the add order in initViews: patient goes to 0 (tag "classroom"),
        // train goes to 1 (tag "information"), discovery goes to 2. The "mine" entry never
        // switches tab and opens the password login screen instead.
        switch (v.getId()) {
            case R.id.home_patient_iv:
            case R.id.home_patient_layout:
                mTabHost.setCurrentTab(0);
                break;
            case R.id.home_train_iv:
            case R.id.home_train_layout:
                mTabHost.setCurrentTab(1);
                break;
            case R.id.home_discovery_iv:
            case R.id.home_discovery_layout:
                mTabHost.setCurrentTab(2);
                break;
            case R.id.home_mine_iv:
            case R.id.home_mine_layout:
                // Opens LoginPasswordActivity on top and leaves the current tab as it was, so the
                // bar keeps the previous tab's styling.
                TransitionUtil.startActivity(this, LoginPasswordActivity.class);
                break;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each back-key down event opens the confirm dialog and is not passed to the default
        // handling, so back alone never closes this screen. Every other event, the back key's up
        // event included, goes to super.
        boolean win = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            win = false;
            final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("请确认", "确定要退出吗？" ,false);
            alertDialog.setNegative("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setPositive("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog first, then sends the exit log while the activity is
                    // still alive, and finishes last.
                    alertDialog.dismiss();
                    sendLogExit();
                    MainActivity.this.finish();
                }
            });
            alertDialog.show();
        } else {
            win = super.dispatchKeyEvent(event);
        }
        return win;
    }


    /**
     * Delivered on the main thread, so the badge view can be changed directly. Only false has an
     * effect here: it hides the badge, and true leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBadgeMsg(Boolean haveNewMsg) {
        if (!haveNewMsg)
            badgeHome.setVisibility(View.GONE);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Baidu statistics page tracking; this call pairs with StatService.onPause in onPause.
        StatService.onResume(this);
        // Adds this activity to ActivitiesUtil on every resume; onDestroy removes it.
        ActivitiesUtil.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivitiesUtil.remove(this);
    }
}
