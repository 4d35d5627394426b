/*
 * Shows the detail screen of a training course that can be bought. It fetches the course detail
 * for the courseId and version passed in the launch bundle, then drives the video area, the bottom
 * buy bar, the praise and collect counters, a two-page ViewPager and a price-selection popup from
 * the returned CourseTradeDetailRespVO. That response, held in detailRespVO, is shared state read
 * by almost every handler and also exposed through getDetailRespVO. Startup runs setUpUI, then
 * initViews, then getData; on success getData calls refreshUI and then initPopupWindow, and
 * onResume fetches the detail again. Buying runs from the popup through createOrder to either
 * PayFragment or PaySuccessActivity, depending on the order status returned.
 */
package com.evnotra.ynnb.training;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.education_course.activity.PaySuccessActivity;
import com.evnotra.ynnb.education_course.fragment.PayFragment;
import com.evnotra.ynnb.ijkplayer.activities.IjkPlayerBaseActivity;
import com.evnotra.ynnb.training.fragment.TrainCourseDetailBuyFragment1;
import com.evnotra.ynnb.training.fragment.TrainCourseDetailBuyFragment2;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AddCourseOrderRespDTO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CourseTradeDetailResourceRespVO;
import com.evnotra.ynnb.vo.CourseTradeDetailRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买的课程信息详情
 */
public class TrainCourseDetailBuyActivity extends IjkPlayerBaseActivity implements View.OnClickListener {

    private View rootView;
    private FrameLayout flTop;
    private RelativeLayout rlVideo;
    private View vCurtain;
    private LinearLayout llBottom;
    private RelativeLayout rlWifiAlert;
    private TextView tvPlayNotWifi;
    private TextView tvSwitchVideoFull;
    private TextView tvBuyAlert;//未购买时的提示
    private LinearLayout llPraise;
    private LinearLayout llCollect;
    private TextView tvPraiseNumber;
    private TextView tvCollectNumber;
    private ImageView ivPraise;
    private ImageView ivCollect;
    private ViewPager vpTrainDetail;
    private TextView tvGuide1;
    private TextView tvGuide2;
    private ImageView cursor;
    private LinearLayout llBuyTrain;
    private TextView tvBuyTip;
    private TextView tvDollarSign;
    private TextView tvTrainPrice;
    /**
     * Built once, by the first initPopupWindow call after detail data arrives; it stays null until
     * then, so the buy click has to check it before showing.
     */
    private PopupWindow buySelectPopupWindow;

    /**
     * Both fragments are created lazily in initViewPager and kept, so a repeated call reuses the
     * same instances instead of making new ones.
     */
    private TrainCourseDetailBuyFragment1 fragment1;//第一个页面
    private TrainCourseDetailBuyFragment2 fragment2;//第二个页面
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;

    /**
     * Both ids come from the launch bundle and default to 0 when absent; each detail request sends
     * them as courseId and courseVersion.
     */
    private long courseId;//课程id
    private long version;//课程版本
    /**
     * The detail endpoint, used by both getData and updateBottomInfo; the remaining URLs are POST
     * targets for collect, praise and order creation.
     */
    private String GET_TRAIN_DETAIL_BUY = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/courseTrade/v2.4.0/courseDetail";//课程详情--购买
    private String COLLECT_OR_CANCEL_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/collectCourse/addOrCancel";//收藏
    private String PRAISE_OR_CANCEL_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/praiseCourse/addOrCancel";//点赞
    private String CREATE_ORDER = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/courseTrade/createOrder";//创建订单

    /**
     * Filled in initViewPager before the page listener is built, because the listener derives its
     * cursor step from this width when it is constructed.
     */
    private int screenWidth;
    /**
     * The page index the cursor was last moved to; onPageSelected uses it as the animation start
     * and then overwrites it with the new page.
     */
    private int currIndex = 0;//当前页卡编号
    private boolean isPraise = false;//是否赞过
    private boolean isCollect = false;//是否收藏
    /**
     * isBuy and hospitalBuy are copied from the detail response in initBottomInfo, so the
     * full-screen toggle can restore the buy alert without reading detailRespVO.
     */
    private boolean isBuy = false;//是否已经购买
    private boolean hospitalBuy = false;//是否为医院购买

    private CourseTradeDetailRespVO detailRespVO;//课程详情数据
    /**
     * Local counters set only in getData and then moved by plus or minus one after each successful
     * praise or collect call, without fetching again.
     */
    private long collectNum;
    private long praiseNum;

    /**
     * A value of -1 means no resource has been chosen yet; the not-on-Wi-Fi play button does
     * nothing until setCurrentBoardFile stores an index of 0 or more.
     */
    private int currentBoardFile = -1;//当前课程资源的序号

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The layout is inflated by hand so the root view is kept in a field.
        rootView = getLayoutInflater().inflate(R.layout.activity_train_course_detail_buy, null);
        setContentView(rootView);
        setTitle("课程详情");

        // getBundle comes from the base activity; a missing id becomes 0 and is sent to the server
        // as 0.
        courseId = getBundle().getLong("courseId", 0);
        version = getBundle().getLong("version", 0);
        initViews();
        // The views must be looked up before the request, because the callback writes into them.
        getData();
    }

    private void initViews() {
        flTop = (FrameLayout) findViewById(R.id.fl_top);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        vCurtain = findViewById(R.id.v_curtain);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rlWifiAlert = (RelativeLayout) findViewById(R.id.rl_wifi_alert);
        tvPlayNotWifi = (TextView) findViewById(R.id.tv_play_not_wifi);
        tvSwitchVideoFull = (TextView) findViewById(R.id.tv_switch_video_full);
        tvBuyAlert = (TextView) findViewById(R.id.tv_buy_alert);
        llPraise = (LinearLayout) findViewById(R.id.ll_praise);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        tvPraiseNumber = (TextView) findViewById(R.id.tv_praise_number);
        tvCollectNumber = (TextView) findViewById(R.id.tv_collect_number);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        vpTrainDetail = (ViewPager) findViewById(R.id.vp_train_detail);
        tvGuide1 = (TextView) findViewById(R.id.tv_guide1);
        tvGuide2 = (TextView) findViewById(R.id.tv_guide2);
        cursor = (ImageView) findViewById(R.id.cursor);
        llBuyTrain = (LinearLayout) findViewById(R.id.ll_buy_train);
        tvBuyTip = (TextView) findViewById(R.id.tv_buy);
        tvDollarSign = (TextView) findViewById(R.id.tv_dollar_sign);
        tvTrainPrice = (TextView) findViewById(R.id.tv_train_price);

        tvSwitchVideoFull.setOnClickListener(this);
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        llPraise.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llBuyTrain.setOnClickListener(this);
        tvPlayNotWifi.setOnClickListener(this);
    }

    /**
     * 初始化滑动页面
     */
    private void initViewPager() {
        // The screen width in pixels is read here, once per call; it sets how far the tab cursor
        // slides.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

        List<Fragment> allFragments = new ArrayList<>();

        // 设置两个Fragment
        if (fragment2 == null) {
            fragment2 = new TrainCourseDetailBuyFragment2();
        }
        if (fragment1 == null) {
            fragment1 = new TrainCourseDetailBuyFragment1();
        }

        allFragments.clear();
        // Page 0 holds fragment2 and page 1 holds fragment1, so tv_guide1 and tv_guide2 select
        // them in that order.
        allFragments.add(fragment2);
        allFragments.add(fragment1);

        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
        vpTrainDetail.setAdapter(fragmentPagerBaseAdapter);
        vpTrainDetail.setCurrentItem(currIndex);
        // The listener is attached after the first setCurrentItem, so that call goes to currIndex
        // without running the listener's animation.
        vpTrainDetail.setOnPageChangeListener(new CourseDetailOnPageChangeListener());

        vpTrainDetail.setCurrentItem(0);
    }

    /**
     * 获取课程详情数据
     */
    private void getData() {
        // The loading dialog is shown here and closed in both callbacks below, whether the request
        // fails or succeeds.
        showLoading2Uncanceled("");

        Map<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("courseVersion", String.valueOf(version));
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());

        // On success the whole screen is built from the response; on an error result or a failed
        // request only a toast is shown, and the bottom bar and pager stay unset.
        HttpUtil.sendGetRequest(TrainCourseDetailBuyActivity.this, GET_TRAIN_DETAIL_BUY, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast("课程数据获取失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    detailRespVO = result.toObject(CourseTradeDetailRespVO.class);
                    collectNum = detailRespVO.getCollectNum();
                    praiseNum = detailRespVO.getPraiseNum();

                    //显示视频界面
                    boolean existVideo = false;
                    // Only a resource whose type equals 1 counts as video. One such resource is
                    // enough to show the player area, and the loop stops at the first match.
                    for (CourseTradeDetailResourceRespVO resource : detailRespVO.getCourseResourceRespDTOList()) {
                        if (resource.getType() == 1) {
                            existVideo = true;
                            break;
                        }
                    }
                    // showVideoView(1) shows the player and hides the Wi-Fi alert;
                    // showVideoView(2) hides both, and the whole top frame is hidden too.
                    if (existVideo) {
                        showVideoView(1);
                        flTop.setVisibility(View.VISIBLE);
                    } else {
                        flTop.setVisibility(View.GONE);
                        showVideoView(2);
                    }

                    // A course that is bought, hospital-bought or free gets an unbounded limitTime
                    // extra. Any other course gets 5 * 60 * 1000 = 300000 ms, written into this
                    // activity's own intent.
                    if (detailRespVO.isBuy() || detailRespVO.isHospitalBuy() || detailRespVO.isFreeCourse()) {
                        getIntent().putExtra("limitTime", Long.MAX_VALUE);
                    } else {
                        getIntent().putExtra("limitTime", 5 * 60 * 1000L);
                    }

                    // refreshUI builds the bottom bar and pager first; the popup is built
                    // afterwards because it reads the course name and prices from detailRespVO.
                    refreshUI();
                    initPopupWindow();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        //底部信息栏
        initBottomInfo();
        // Called only from the first successful getData, not from updateBottomInfo, so a resume
        // refresh leaves the pager and fragments as they are.
        initViewPager();
    }

    /**
     * Sets the bottom bar from detailRespVO, which must already be set. It copies isBuy and
     * hospitalBuy into their fields and shows the counts taken straight from the response.
     */
    private void initBottomInfo() {
        llBottom.setVisibility(View.VISIBLE);

        isBuy = detailRespVO.isBuy();
        hospitalBuy = detailRespVO.isHospitalBuy();
        // The button has three states chosen in this order: bought (grey, price hidden), free
        // (price hidden), or for sale with a price range. A hospital purchase alone still shows
        // the for-sale state.
        if (isBuy) {
            llBuyTrain.setBackgroundColor(ActivityCompat.getColor(this, R.color.grayc));
            tvBuyTip.setText("已购买");
            tvTrainPrice.setVisibility(View.GONE);
            tvDollarSign.setVisibility(View.GONE);
        } else if (detailRespVO.isFreeCourse()) {
            llBuyTrain.setBackgroundResource(R.drawable.bg_course_discount_buy_gradient);
            tvBuyTip.setText("免费课程");
            tvTrainPrice.setVisibility(View.GONE);
            tvDollarSign.setVisibility(View.GONE);
        } else {
            llBuyTrain.setBackgroundResource(R.drawable.bg_course_normal_buy_gradient);
            tvBuyTip.setText("购买课程");

            // Prices arrive as integers in hundredths and are divided by 100 before formatting;
            // for example a private price of 990 and a public price of 1990 become 9.9 and 19.9,
            // joined by a tilde.
            tvTrainPrice.setText(StringUtils.formatMoneyNumber(detailRespVO.getPricePrivate() / 100d) + "~" + StringUtils.formatMoneyNumber(detailRespVO.getPricePublic() / 100d));
            tvTrainPrice.setVisibility(View.VISIBLE);
            tvDollarSign.setVisibility(View.VISIBLE);
        }

        // The not-purchased alert uses a wider test than the button: a hospital purchase also
        // hides it.
        if (isBuy || hospitalBuy || detailRespVO.isFreeCourse()) {
            tvBuyAlert.setVisibility(View.GONE);
        } else {
            tvBuyAlert.setVisibility(View.VISIBLE);
        }

        //赞、收藏状态
        tvPraiseNumber.setText("赞(" + detailRespVO.getPraiseNum() + ")");
        tvCollectNumber.setText("收藏(" + detailRespVO.getCollectNum() + ")");

        // isPraise and isCollect decide what praiseOrNot and collectOrNot send next, so they must
        // match the icon set here.
        isPraise = detailRespVO.isPraise();
        if (isPraise) {
            ivPraise.setBackgroundResource(R.drawable.praise_ed);
        } else {
            ivPraise.setBackgroundResource(R.drawable.praise_ing);
        }

        isCollect = detailRespVO.isCollect();
        if (isCollect) {
            ivCollect.setBackgroundResource(R.drawable.collect_ed);
        } else {
            ivCollect.setBackgroundResource(R.drawable.collect_ing);
        }
    }

    /**
     * flag 0 shows the Wi-Fi alert and hides the player, 1 shows the player only, and 2 hides
     * both; any other value changes nothing.
     */
    public void showVideoView(int flag) {
        if (flag == 0) {
            rlWifiAlert.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
        } else if (flag == 1) {
            rlWifiAlert.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            rlWifiAlert.setVisibility(View.GONE);
            rlVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides a hook of the player base class, showing a toast that asks the user to buy the
     * course.
     */
    @Override
    protected void limitAlert() {
        showToast("想要继续收看，请进行购买哦~");
    }

    /**
     * 购买选择
     */
    private void initPopupWindow() {
        // The null guard means the popup is built only once. Later calls, including those from
        // updateBottomInfo, keep the name and prices from the first build.
        if (buySelectPopupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_train_price_select, null);
            buySelectPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            buySelectPopupWindow.setFocusable(true);
            buySelectPopupWindow.setOutsideTouchable(true);
            // A fully transparent background drawable is set alongside the outside-touchable flag.
            buySelectPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            buySelectPopupWindow.setAnimationStyle(R.style.popupWindowAnimationFadeInOut);

            popupView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buySelectPopupWindow.dismiss();
                }
            });

            ((TextView) popupView.findViewById(R.id.tv_name)).setText(detailRespVO.getName());
            ((TextView) popupView.findViewById(R.id.tv_single_price)).setText("独享价" + StringUtils.formatMoneyNumber(detailRespVO.getPricePrivate() / 100.0) + "元");
            ((TextView) popupView.findViewById(R.id.tv_share_price)).setText("众享价" + StringUtils.formatMoneyNumber(detailRespVO.getPricePublic() / 100.0) + "元");

            // For a logged-in account whose hospital id equals UNBIND_ACCOUNT_HSPT_ID, the
            // shared-buy row only gets the disabled look here; its click handler below makes its
            // own check.
            if (CacheUtil.getLoginState()) {
                if (Long.valueOf(CacheUtil.getHospitalId()) == Constants.UNBIND_ACCOUNT_HSPT_ID) {
                    //医院id为-2时，众享购买按钮置为不可用样式
                    popupView.findViewById(R.id.rl_share_buy).setBackground(getResources().getDrawable(R.drawable.bg_invalid_buy_btn));
                }

            }

            // The full-screen mask and the close icon both just dismiss the popup.
            popupView.findViewById(R.id.view_mask).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buySelectPopupWindow.dismiss();
                }
            });
            popupView.findViewById(R.id.rl_single_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createOrder(false);
                }
            });
            popupView.findViewById(R.id.rl_share_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shared buying needs a login and a hospital id above 0; otherwise the tap
                    // does nothing, with no message.
                    if (CacheUtil.getLoginState() && Long.valueOf(CacheUtil.getHospitalId()) > 0) {
                        createOrder(true);
                    }
                }
            });
        }
    }

    /**
     * 创建订单（共享购买，独享购买）
     *
     * @param hospitalShare
     */
    private void createOrder(final boolean hospitalShare) {
        // hospitalShare picks the order type: false for the private price row, true for the shared
        // price row.
        showLoading2Uncanceled("订单创建中…");

        Map<String, String> params = new HashMap<>();
        params.put("hospitalShare", String.valueOf(hospitalShare));
        params.put("commodityId", String.valueOf(detailRespVO.getProductId()));
        params.put("accountId", CacheUtil.getUserId());

        HttpUtil.sendPostRequest(TrainCourseDetailBuyActivity.this, CREATE_ORDER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // The popup and loading dialog are dismissed in both callbacks, so a failed order
                // closes the popup and the user has to open it again.
                buySelectPopupWindow.dismiss();
                dismissProgressDialog();
                showToast("订单创建失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                buySelectPopupWindow.dismiss();
                dismissProgressDialog();
                if (result.isSuccess()) {
                    AddCourseOrderRespDTO addCourseOrderRespDTO = result.toObject(AddCourseOrderRespDTO.class);
                    int orderState = addCourseOrderRespDTO.getStatus();
                    // Only status 1 (awaiting payment) and status 3 (already paid) are handled;
                    // any other status leaves the screen with the popup and dialog closed.
                    switch (orderState) {
                        case 1://如果是待支付
                            //跳转到购买支付页面
                            PayFragment payFragment = PayFragment.newInstance(addCourseOrderRespDTO.getPrice(), addCourseOrderRespDTO.getPointPrice(), addCourseOrderRespDTO.getId(), 2);
                            payFragment.show(getFragmentManager(), "PAY_FRAGMENT");
                            break;
                        case 3://如果是已支付，跳转到支付成功页面
                            Bundle bundle = new Bundle();
                            // The order price in fen, as the success page reads it.
                            bundle.putDouble("payMoney", addCourseOrderRespDTO.getPrice());
                            bundle.putLong("orderId", addCourseOrderRespDTO.getId());
                            bundle.putInt("courseType", 2);
                            bundle.putString("payState", "购买成功");
                            TransitionUtil.startActivity(TrainCourseDetailBuyActivity.this, PaySuccessActivity.class, bundle);
                            break;
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * onResume also runs right after setUpUI on first start, so at that point this request goes
     * out alongside getData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBottomInfo();
    }

    /**
     * 更新课程状态信息
     */
    private void updateBottomInfo() {
        // Sends the same parameters as getData so that the bought, hospital-bought and free flags
        // are fresh after returning from payment.
        Map<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("courseVersion", String.valueOf(version));
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());

        HttpUtil.sendGetRequest(TrainCourseDetailBuyActivity.this, GET_TRAIN_DETAIL_BUY, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast("课程数据获取失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // detailRespVO is replaced, but praiseNum and collectNum are not, so the
                    // counts shown come from this response until the next local praise or collect.
                    detailRespVO = result.toObject(CourseTradeDetailRespVO.class);

                    if (detailRespVO.isBuy() || detailRespVO.isHospitalBuy() || detailRespVO.isFreeCourse()) {
                        getIntent().putExtra("limitTime", Long.MAX_VALUE);
                    } else {
                        getIntent().putExtra("limitTime", 5 * 60 * 1000L);
                    }

                    // Only the bottom bar and the limitTime extra are refreshed; the video area
                    // and pager keep their state from getData.
                    initBottomInfo();
                    initPopupWindow();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Returns null until the first successful detail response.
     */
    public CourseTradeDetailRespVO getDetailRespVO() {
        return detailRespVO;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guide1:
                if (vpTrainDetail != null) {
                    vpTrainDetail.setCurrentItem(0);
                }
                break;
            case R.id.tv_guide2:
                if (vpTrainDetail != null) {
                    vpTrainDetail.setCurrentItem(1);
                }
                break;
            case R.id.ll_praise:
                praiseOrNot();
                break;
            case R.id.ll_collect:
                collectOrNot();
                break;
            case R.id.tv_switch_video_full:
                // The orientation request and the size change work independently: the video height
                // decides the size, while the current orientation decides which rotation is
                // requested.
                if (mVideoView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    // With 200 dp at a density of 2, smallHeight is 400 px. A video height of 400
                    // gives 400 <= 410 and goes full screen, while MATCH_PARENT (-1) gives 400 <=
                    // 9 and goes back to 400.
                    int smallHeight = CommonUtil.dip2px(this, 200);
                    RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                    RelativeLayout.LayoutParams curtainLp = (RelativeLayout.LayoutParams) vCurtain.getLayoutParams();
                    // The +10 px slack still counts a height a few pixels below smallHeight as the
                    // small state, so it goes full screen too.
                    if (smallHeight <= videoLp.height + 10) {
                        setTitleVisibility(View.GONE);
                        llBottom.setVisibility(View.GONE);
                        videoLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        curtainLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        tvBuyAlert.setVisibility(View.GONE);
                    } else {
                        setTitleVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        videoLp.height = smallHeight;
                        curtainLp.height = smallHeight;
                        // The buy alert returns under the same rule as in initBottomInfo. The null
                        // check on detailRespVO lets this run before data arrives.
                        tvBuyAlert.setVisibility(isBuy || hospitalBuy || (detailRespVO != null && detailRespVO.isFreeCourse()) ? View.GONE : View.VISIBLE);
                    }
                    mVideoView.setLayoutParams(videoLp);
                    vCurtain.setLayoutParams(curtainLp);
                }
                break;
            case R.id.tv_play_not_wifi:
                // Playback starts only after setCurrentBoardFile has stored an index, fragment2
                // has its adapter, and the resource list has a non-null entry at that index.
                if (currentBoardFile >= 0 && fragment2 != null && fragment2.getSubjectDetailAdapter() != null && !BaseUtil.isEmpty(detailRespVO.getCourseResourceRespDTOList()) && detailRespVO.getCourseResourceRespDTOList().get(currentBoardFile) != null) {
                    if (currentBoardFile < 0)
                        currentBoardFile = 0;

                    CourseTradeDetailResourceRespVO vo = detailRespVO.getCourseResourceRespDTOList().get(currentBoardFile);
                    showVideoView(1);
                    // Shows the player and starts the selected resource's URL through the base
                    // class player setup.
                    setUpVideoPlayer(vo.getUrl(), 0);
                }
                break;
            case R.id.ll_buy_train:
                // If the detail never loaded, the buy tap only shows a toast.
                if (detailRespVO == null) {
                    showToast("课程数据有误");
                    return;
                }

                // A free course does nothing. A logged-out user gets a toast. A bought course does
                // nothing. Anything else opens the popup, including a course the hospital bought.
                if (!detailRespVO.isFreeCourse()) {
                    if (CacheUtil.getLoginState()) {
                        if (!detailRespVO.isBuy()) {
                            // The popup may still be null if initPopupWindow has not run;
                            // isShowing keeps a second tap from stacking another show call.
                            if (buySelectPopupWindow != null && !buySelectPopupWindow.isShowing()) {
                                buySelectPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    } else {
                        showToast("请先登录");
                    }
                }
                break;
        }
    }

    /**
     * 是否点赞
     */
    private void praiseOrNot() {
        // Each tap sends the opposite of the current state: 1 to add and 2 to cancel; a logged-out
        // user only gets a reminder.
        if (CacheUtil.getLoginState()) {
            if (isPraise) {
                praise(2);
            } else {
                praise(1);
            }
        } else {
            showToast(R.string.no_login_remind);
        }
    }

    /**
     * 是否收藏
     */
    private void collectOrNot() {
        if (CacheUtil.getLoginState()) {
            if (isCollect) {
                collect(2);
            } else {
                collect(1);
            }
        } else {
            showToast(R.string.no_login_remind);
        }
    }

    /**
     * 点赞操作
     *
     * @param operateType 操作类型：1.增加；2.取消
     */
    private void praise(final int operateType) {
        // Reads detailRespVO for the version id, so the detail must have loaded before this runs.
        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(detailRespVO.getVersion()));
        params.put("classId", String.valueOf(courseId));
        params.put("nurseId", CacheUtil.getUserId());
        params.put("userIp", CommonUtil.getPhoneIp());
        params.put("classType", "4");
        params.put("operateType", String.valueOf(operateType));

        HttpUtil.sendPostRequest(TrainCourseDetailBuyActivity.this, PRAISE_OR_CANCEL_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast("请求失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The icon, flag and local count change only after the server reports success;
                    // a failure leaves all three as they were.
                    if (operateType == 1) {
                        showToast("点赞成功");
                        isPraise = true;
                        praiseNum = praiseNum + 1;
                        ivPraise.setBackgroundResource(R.drawable.praise_ed);
                    } else if (operateType == 2) {
                        showToast("已取消点赞");
                        isPraise = false;
                        praiseNum = praiseNum - 1;
                        ivPraise.setBackgroundResource(R.drawable.praise_ing);
                    }
                    // The count text is rebuilt from the local counter, so adding to a count of 12
                    // shows 13.
                    tvPraiseNumber.setText(Html.fromHtml("赞(" + praiseNum + ")"));
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 收藏操作
     *
     * @param operateType 操作类型：1.增加；2.取消
     */
    private void collect(final int operateType) {
        // Same parameter set as praise, posted to the collect endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(detailRespVO.getVersion()));
        params.put("classId", String.valueOf(courseId));
        params.put("nurseId", CacheUtil.getUserId());
        params.put("userIp", CommonUtil.getPhoneIp());
        params.put("classType", "4");
        params.put("operateType", String.valueOf(operateType));

        HttpUtil.sendPostRequest(TrainCourseDetailBuyActivity.this, COLLECT_OR_CANCEL_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast("请求失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The same add and cancel handling as praise, applied to collectNum, isCollect
                    // and the collect icon.
                    if (operateType == 1) {
                        showToast("收藏成功");
                        isCollect = true;
                        collectNum = collectNum + 1;
                        ivCollect.setBackgroundResource(R.drawable.collect_ed);
                    } else if (operateType == 2) {
                        showToast("已取消收藏");
                        isCollect = false;
                        collectNum = collectNum - 1;
                        ivCollect.setBackgroundResource(R.drawable.collect_ing);
                    }
                    tvCollectNumber.setText(Html.fromHtml("收藏(" + collectNum + ")"));
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets both the full-screen and layout-no-limits window flags; portrait clears
        // both; any other orientation leaves the flags unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 页面切换，左右滑
     */
    public class CourseDetailOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * One cursor step is half the screen width, fixed when the listener is created; with a
         * width of 1080 px, moving from page 0 to 1 slides the cursor from 0 to 540 px.
         */
        private int one = screenWidth / 2;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // The start offset must be computed from the old currIndex before it is overwritten on
            // the next line.
            Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
            currIndex = position;
            // With fill-after the cursor stays at the end offset, because the image matrix itself
            // is never moved after the initial reset.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
            // Each selection re-runs the fragment's initData with null and highlights the matching
            // tab title.
            switch (position) {
                case 0:
                    fragment1.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 1:
                    fragment2.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    break;
            }
        }
    }

    /**
     * Called from outside this class to choose which resource the not-on-Wi-Fi play button starts;
     * the value is used as an index into the detail's resource list.
     */
    public void setCurrentBoardFile(int currentBoardFile) {
        this.currentBoardFile = currentBoardFile;
    }
}
