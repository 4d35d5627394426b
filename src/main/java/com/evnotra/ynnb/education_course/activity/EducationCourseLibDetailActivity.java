/*
 * Shows one course's detail screen and keeps its praise, collect and purchase state in step with
 * the server. It reads classId, version and uploadType from the launching intent and fetches the
 * course detail, then fills the header, counters and buy bar from the returned bean. On the first
 * load only, the course HTML is wrapped in a styled page, script assets are inlined before the
 * closing head tag, and the page is loaded into the web view; a read-count post follows when
 * logged in. onResume refetches without rebuilding the page, and onDestroy caches the scroll
 * position under a per-course key.
 */
package com.evnotra.ynnb.education_course.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.fragment.PayFragment;
import com.evnotra.ynnb.ui.view.ObservableScrollView;
import com.evnotra.ynnb.ui.view.TouchableTBSView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.utils.webview.WebViewUtil;
import com.evnotra.ynnb.vo.AddCourseOrderRespDTO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.KeyValueVO;
import com.evnotra.ynnb.vo.vo_course.PublicCourseDetailInfoForAppRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; only the three bottom-bar layouts registered in initView reach
 * onClick.
 */
public class EducationCourseLibDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated only while still null, so a repeated setUpUI call reuses the same view tree instead
     * of inflating a second one.
     */
    private View rootView;
    private ObservableScrollView svMy;
    private TextView tvCourseName;
    private TextView tvViewForbade;
    private ImageView ivFromIcon;
    private TextView tvFromName;
    private TextView tvBrowseNumber;
    private TextView tvHospitalUseNumber;
    private TextView tvExpertText;
    private ProgressBar progressScore;
    private TextView tvCourseScore;
    private LinearLayout llZan;
    private ImageView ivZan;
    private TextView tvZanNumber;
    private LinearLayout llCollect;
    private ImageView ivCollect;
    private TextView tvCollectNumber;
    private LinearLayout llBuyCourse;
    private TextView tvCoursePrice;
    private TextView tvBuyDesc;
    private LinearLayout llBottomView;
    private TouchableTBSView wb_courseDetail;

    private long classId;//课程id
    /**
     * String form of classId, sent as the classId parameter by praise and collect and used to
     * build key.
     */
    private String id;
    private long version;//课程版本
    private int uploadType;//课程上传类型
    /**
     * Endpoint URLs are joined from the Constants hosts when the activity object is created.
     */
    private String GET_HOME_COURSES_DETAIL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourse/detailInfo";//课程详情
    private String POST_HOME_ADD_READ_NUMBER = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/readRecord/add";//增加浏览量
    private String COLLECT_OR_CANCEL_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/collectCourse/addOrCancel";//收藏或取消
    private String PRAISE_OR_CANCEL_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/praiseCourse/addOrCancel";//点赞与取消
    private String POST_CREATE_ORDER = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/courseTrade/createOrder";//生成订单接口

    /**
     * Latest detail reply; null until the first successful fetch, and praise, collect, createOrder
     * and decorateHtml dereference it without a null check.
     */
    private PublicCourseDetailInfoForAppRespDTO bean;

    private List<String> picsList;
    /**
     * Canonical class name, a colon and the id, e.g. classId 42 gives
     * "...EducationCourseLibDetailActivity:42"; it selects cached positions and is handed to the
     * JavaScript interface.
     */
    private String key;
    /**
     * The three flags are copied from the bean in setView and flipped locally after successful
     * toggles; onClick reads them to choose the operateType to send.
     */
    private boolean isPraise = false;
    private boolean isCollect = false;
    private boolean isBuy = false;
    /**
     * Displayed counts; reset from the bean on every refresh and moved by exactly one after each
     * successful toggle, with no refetch in between.
     */
    private long praiseNum;
    private long collectNum;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_education_course_lib_detail, null);
        }
        setContentView(rootView);
        setTitle("课程详情");
        classId = getIntent().getExtras().getLong("classId");
        version = getIntent().getExtras().getLong("version");
        uploadType = getIntent().getExtras().getInt("uploadType");
        id = String.valueOf(classId);
        // Built before initView so that decorateHtml, which runs on the first load, can look up
        // entries under it.
        key = this.getClass().getCanonicalName() + ":" + id;
        initView();
    }

    /**
     * After binding views and click listeners it starts the only getData call with isInitWebView
     * true, so the web view content is built once per activity.
     */
    private void initView() {

        wb_courseDetail = (TouchableTBSView) findViewById(R.id.wb_courseDetail);
        svMy = (ObservableScrollView) findViewById(R.id.sv_my);
        tvCourseName = (TextView) findViewById(R.id.tv_courseName);
        tvViewForbade = (TextView) findViewById(R.id.tv_view_forbade);
        ivFromIcon = (ImageView) findViewById(R.id.iv_from_icon);
        tvFromName = (TextView) findViewById(R.id.tv_from_name);
        tvBrowseNumber = (TextView) findViewById(R.id.tv_browse_number);
        tvHospitalUseNumber = (TextView) findViewById(R.id.tv_hospital_use_number);
        tvExpertText = (TextView) findViewById(R.id.tv_expert_text);
        progressScore = (ProgressBar) findViewById(R.id.progress_score);
        tvCourseScore = (TextView) findViewById(R.id.tv_courseScore);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        llZan.setOnClickListener(this);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        tvZanNumber = (TextView) findViewById(R.id.tv_zanNumber);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        llCollect.setOnClickListener(this);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        tvCollectNumber = (TextView) findViewById(R.id.tv_collectNumber);
        llBuyCourse = (LinearLayout) findViewById(R.id.ll_buyCourse);
        llBuyCourse.setOnClickListener(this);
        tvCoursePrice = (TextView) findViewById(R.id.tv_coursePrice);
        tvBuyDesc = (TextView) findViewById(R.id.tv_buy_desc);
        llBottomView = (LinearLayout) findViewById(R.id.ll_bottom_view);
        getData(true);
    }

    /**
     * Called from setView on every refresh, so each call replaces the previous listener with one
     * matching the current purchase state.
     */
    private void setScrollChangeListener(boolean isBuy) {
        if (isBuy) {
            svMy.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

                }
            });
        } else {
            // Not bought: any offset of 200 or more pulls the view back to 220 and shows
            // tvViewForbade, e.g. y = 350 scrolls to 220 with the notice visible, while y = 150
            // hides it.
            svMy.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    if (y >= 200) {
                        scrollView.smoothScrollTo(0, 220);
                        tvViewForbade.setVisibility(View.VISIBLE);
                    } else {
                        tvViewForbade.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * isInitWebView is true only from initView; the onResume refresh passes false, so it shows no
     * loading dialog and neither rebuilds the page nor posts another read.
     */
    private void getData(final boolean isInitWebView) {
        if (isInitWebView) {
            showLoading2("");
        }
        //准备参数
        Map<String, String> params = new HashMap<String, String>();
        // nurseId is sent only for a logged-in user; guests request the detail without it.
        if (CacheUtil.getLoginState()) {
            params.put("nurseId", CacheUtil.getUserId());
        }
        params.put("classId", String.valueOf(classId));
        params.put("version", String.valueOf(version));
        params.put("uploadType", String.valueOf(uploadType));
        // The systemType value is fixed and does not depend on any state of this screen.
        params.put("systemType", "1");
        HttpUtil.sendGetRequest(
                this,
                GET_HOME_COURSES_DETAIL,
                params,
                false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        // The dialog is dismissed on both paths, including refreshes that never
                        // showed one.
                        dismissProgressDialog();
                        showToast(msg);

                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            // Replaces the previous bean on every successful fetch, including
                            // onResume refreshes.
                            bean = result.toObject(PublicCourseDetailInfoForAppRespDTO.class);
                            if (bean != null) {
                                // initWebView runs before setView on this path, so decorateHtml
                                // reads isBuy before it is set from this bean.
                                if (isInitWebView) {
                                    initWebView();
                                    if (CacheUtil.getLoginState()) {
                                        addReadNubmber();
                                    }
                                }
                                setView(bean);
                            }
                        } else {
                            // Any non-success result hides the whole scroll content and shows the
                            // deleted-course toast; the reply's own message is not used.
                            svMy.setVisibility(View.GONE);
                            showToast("课程已删除");
                        }
                    }

                }
        );
    }

    /**
     * Repaints everything from the bean, so local praise and collect changes are overwritten by
     * server values on each refresh.
     */
    private void setView(PublicCourseDetailInfoForAppRespDTO bean) {
        llBottomView.setVisibility(View.VISIBLE);
        tvCourseName.setText(bean.getClassName());
        // uploadType 1 shows the person icon with the creator name; any other value shows the
        // hospital icon with the hospital name.
        if (uploadType == 1) {
            ivFromIcon.setImageResource(R.drawable.icon_people);
            tvFromName.setText(bean.getCreateName());
        } else {
            ivFromIcon.setImageResource(R.drawable.icon_hospital);
            tvFromName.setText(bean.getHospitalName());
        }
        tvBrowseNumber.setText("浏览量" + bean.getNurseReadNum());
        tvHospitalUseNumber.setText(bean.getCourseUseNum() + "家医院已使用");
        // A zero average, after truncation to int, hides the expert label, bar and score; the bar
        // progress and text are still set below.
        if (bean.getExpertReviewAveTotal().intValue() == 0) {
            tvExpertText.setVisibility(View.GONE);
            progressScore.setVisibility(View.GONE);
            tvCourseScore.setVisibility(View.GONE);
        } else {
            tvExpertText.setVisibility(View.VISIBLE);
            progressScore.setVisibility(View.VISIBLE);
            tvCourseScore.setVisibility(View.VISIBLE);
        }
        // intValue() truncates, e.g. an average of 4.7 gives progress 4 while the text beside it
        // shows 4.7.
        progressScore.setProgress(bean.getExpertReviewAveTotal().intValue());
        tvCourseScore.setText("" + bean.getExpertReviewAveTotal());
        isPraise = bean.getPraiseFlag();
        praiseNum = bean.getNursePraiseNum();
        if (isPraise) {
            ivZan.setBackgroundResource(R.drawable.praise_ed);
        } else {
            ivZan.setBackgroundResource(R.drawable.praise_ing);
        }
        tvZanNumber.setText("赞(" + praiseNum + ")");

        isCollect = bean.getCollectFlag();
        collectNum = bean.getNurseCollectNum();
        if (isCollect) {
            ivCollect.setBackgroundResource(R.drawable.collect_ed);
        } else {
            ivCollect.setBackgroundResource(R.drawable.collect_ing);
        }
        tvCollectNumber.setText("收藏(" + collectNum + ")");

        // The purchase flag also decides which scroll listener is installed below.
        isBuy = bean.getHaveBuyFlag();
        if (isBuy) {
            llBuyCourse.setBackgroundColor(getResources().getColor(R.color.buy_flag));
            tvBuyDesc.setText("已购买");
        } else {
            llBuyCourse.setBackgroundResource(R.drawable.bg_course_normal_buy_gradient);
            tvBuyDesc.setText("购买课程");
        }
        setScrollChangeListener(isBuy);
        // The normal price is divided by 100.0 before formatting, e.g. 1999 becomes 19.99 and is
        // shown after the yuan sign.
        tvCoursePrice.setText("¥" + StringUtils.formatMoneyNumber((bean.getPriceNormal() / 100.0)));
    }

    /**
     * Depends on bean being set; called only from the first successful getData.
     */
    private void initWebView() {
        StringBuilder html = new StringBuilder();
        // The fixed stylesheet caps every element, image and video at full width and forces word
        // breaking, so course markup stays within the screen width.
        html.append("<!DOCTYPE html>" +
                "<html>" +
                "<head lang='en'>" +
                "<meta charset='UTF-8'>" +
                "<title></title>" +
                "<style>" +
                "body{width:100%;}" +
                "*{max-width:100%!important;margin:0;padding:0;box-sizing:border-box!important;word-wrap:break-word!important;word-break:break-all}" +
                ".guidance-class-item_subject_detail{margin:0 20px 15px}" +
                "p{clear:both;padding:0;margin:0;min-height:1em;white-space:normal}" +
                "img,video{max-width:100%!important;height:auto!important}" +
                "blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}" +
                "ol,ul,dl{*margin-right:0;padding:0 0 0 30px}" +
                "hr{border:0;border-top:1px solid #ccc}" +
                "td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class='guidance-class-item_subject_detail' style='position:relative;'>");
        // Course content is appended as markup, not as text, inside the wrapper div.
        html.append(bean.getContent());
        html.append("</div></body></html>");
        // Scripts are inserted before the images are collected, so picsList is read from the final
        // page.
        html = decorateHtml(html);
        picsList = WebViewUtil.getImgStr(String.valueOf(html));
        // A null base URL loads the string directly, with no page origin.
        wb_courseDetail.loadDataWithBaseURL(null, String.valueOf(html), "text/html", "UTF-8", null);
        wb_courseDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the web view's default long-press
                // handling never runs.
                return true;
            }
        });
        // Page scripts reach the interface under the name dealJsListner; it receives the image
        // list and key from this load.
        wb_courseDetail.addJavascriptInterface(WebViewUtil.getJavaScriptInterface(EducationCourseLibDetailActivity.this, picsList, key), ("dealJsListner"));
        wb_courseDetail.setWebViewClient(WebViewUtil.getWebViewClicent(EducationCourseLibDetailActivity.this));
    }

    /**
     * Refetches on every return to the screen so counts and purchase state reflect changes made
     * elsewhere, such as after payment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData(false);
    }

    /**
     * Every action requires login, otherwise only the reminder toast appears; praise and collect
     * send operateType 1 when the flag is false and 2 when it is true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zan:
                if (CacheUtil.getLoginState()) {
                    if (isPraise) {
                        praise(2);
                    } else {
                        praise(1);
                    }
                } else {
                    showToast(R.string.no_login_remind);
                }
                break;
            case R.id.ll_collect:
                if (CacheUtil.getLoginState()) {
                    if (isCollect) {
                        collect(2);
                    } else {
                        collect(1);
                    }
                } else {
                    showToast(R.string.no_login_remind);
                }
                break;
            case R.id.ll_buyCourse:
                if (CacheUtil.getLoginState()) {
                    if (isBuy) {
                        showToast("您已购买过该课程！");
                    } else {
                        createOrder();
                    }
                } else {
                    showToast(R.string.no_login_remind);
                }
                break;
        }
    }

    /**
     * Sends the commodity id from bean and the current user as accountId; the reply's status
     * chooses between the payment dialog and the success screen.
     */
    private void createOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commodityId", String.valueOf(bean.getCommodityId()));
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalShare ", "false");
        HttpUtil.sendPostRequest(
                this,
                POST_CREATE_ORDER,
                params,
                false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        showToast("订单创建失败");

                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            AddCourseOrderRespDTO addCourseOrderRespDTO = result.toObject(AddCourseOrderRespDTO.class);
                            /**
                             * 1 支付     3 成功
                             */
                            int orderState = addCourseOrderRespDTO.getStatus();
                            // Status values other than 1 and 3 fall through with no visible
                            // change.
                            switch (orderState) {
                                case 1:
                                    // Payment uses the order's price, point price and id from the
                                    // reply.
                                    PayFragment payFragment = PayFragment.newInstance(addCourseOrderRespDTO.getPrice(), addCourseOrderRespDTO.getPointPrice(), addCourseOrderRespDTO.getId(), 1);
                                    payFragment.show(getFragmentManager(), "PAY_FRAGMENT");
                                    break;
                                case 3:
                                    Bundle bundle = new Bundle();
                                    // payMoney comes from the course bean's price, not from the
                                    // order reply.
                                    bundle.putDouble("payMoney", bean.getPrice());
                                    bundle.putLong("orderId", addCourseOrderRespDTO.getId());
                                    bundle.putInt("courseType", 1);
                                    bundle.putString("payState", "购买成功");
                                    TransitionUtil.startActivity((EducationCourseLibDetailActivity.this), PaySuccessActivity.class, bundle);
                                    break;
                            }

                        } else {
                            showToast(result.getErrMsg());
                        }
                    }

                }
        );
    }

    /**
     * operateType 1 adds the course to collections and 2 removes it, as chosen in onClick; the
     * callback updates only the fields matching that value.
     */
    private void collect(final int operateType) {
        //准备参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
        params.put("classId", id);
        params.put("nurseId", CacheUtil.getUserId());
        params.put("userIp", CommonUtil.getPhoneIp());
        // uploadType 1 sends classType "3", any other value sends "1"; praise uses the same
        // mapping.
        if (uploadType == 1) {
            params.put("classType", "3");
        } else {
            params.put("classType", "1");
        }
        params.put("operateType", String.valueOf(operateType));
        HttpUtil.sendPostRequest(
                this,
                COLLECT_OR_CANCEL_COURSE,
                params,
                false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            if (operateType == 1) {
                                showToast("收藏成功");
                                isCollect = true;
                                // Local count changes by one without a refetch, e.g. 5 collections
                                // and a successful add shows "收藏(6)" until the next refresh.
                                collectNum++;
                                ivCollect.setBackgroundResource(R.drawable.collect_ed);
                            } else if (operateType == 2) {
                                showToast("已取消收藏");
                                isCollect = false;
                                collectNum--;
                                ivCollect.setBackgroundResource(R.drawable.collect_ing);
                            }
                            tvCollectNumber.setText(Html.fromHtml("收藏(" + collectNum + ")"));
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        showToast("请求失败");
                    }
                }
        );

    }

    /**
     * Same request and update pattern as collect, against the praise endpoint and the praise flag,
     * icon and counter.
     */
    private void praise(final int operateType) {
        //准备参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
        params.put("classId", id);
        params.put("nurseId", CacheUtil.getUserId());
        params.put("userIp", CommonUtil.getPhoneIp());
        if (uploadType == 1) {
            params.put("classType", "3");
        } else {
            params.put("classType", "1");
        }
        params.put("operateType", String.valueOf(operateType));
        HttpUtil.sendPostRequest(
                this,
                PRAISE_OR_CANCEL_COURSE,
                params,
                false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            if (operateType == 1) {
                                showToast("点赞成功");
                                isPraise = true;
                                // Example: praiseNum 12 with a successful operateType 2 becomes 11
                                // and the icon switches to the not-praised image.
                                praiseNum++;
                                ivZan.setBackgroundResource(R.drawable.praise_ed);
                            } else if (operateType == 2) {
                                showToast("已取消点赞");
                                isPraise = false;
                                praiseNum--;
                                ivZan.setBackgroundResource(R.drawable.praise_ing);
                            }
                            tvZanNumber.setText(Html.fromHtml("赞(" + praiseNum + ")"));
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        showToast("请求失败");
                    }
                }
        );

    }

    /**
     * The scroll offset is cached as a string under key before the web view is destroyed; svMy
     * must already be bound, which initView does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyValueVO vo = new KeyValueVO();
        vo.setKey(key);
        vo.setValue(String.valueOf(svMy.getScrollY()));
        System.out.println("back toptoptop:" + vo.getValue());
        CacheUtil.saveCourseDetailCoordinatesInScroll(vo);
        if (wb_courseDetail != null) {
            wb_courseDetail.destroy();
        }
    }

    /**
     * Returns an empty builder for null input; otherwise it rebuilds the page with script tags
     * inlined just before the first closing head tag.
     */
    private StringBuilder decorateHtml(StringBuilder sb) {
        if (sb != null) {
            // Cached entries are searched for the first one whose key equals this activity's key.
            List<KeyValueVO> list = CacheUtil.getCourseDetailCoordinatesInWeb();
            String value = "";
            if (!BaseUtil.isEmpty(list)) {
                for (KeyValueVO vo : list) {
                    if (vo.getKey().equals(key)) {
                        value = vo.getValue();
                        break;
                    }
                }
            }

            //获得原样式文本
            String html = sb.toString();

            //在</head>前写入js脚本
            int indexOfEndHead = html.indexOf("</head>");
            // The wrapper built in initView always contains the closing head tag, so this split
            // point exists for pages built there.
            String temp = html.substring(0, indexOfEndHead);

            // Scripts run in the order inlined here, all before the body is parsed.
            temp += getJSFromAssets("jquery-2.1.4.min.js");
            temp += getJSFromAssets("call-video.min.js");
            temp += getJSFromAssets("call-tel.min.js");
            // The scroll-limit script is added only when the course is neither bought nor free.
            if (!isBuy && !bean.isFreeCourse()) {
                temp += getJSFromAssets("scroll-limit.min.js");
            }


            //拼接原文本
            String outHtml = html.substring(indexOfEndHead);
            sb = new StringBuilder(temp + outHtml);

        } else {
            sb = new StringBuilder();
        }
        return sb;
    }


    /**
     * Reads a file from the app assets and wraps its text in an inline script tag.
     */
    private String getJSFromAssets(String jsFileName) {
        InputStream stream;
        String js = "";
        try {
            js = "<script type='text/javascript'>";
            stream = getAssets().open(jsFileName);
            InputStreamReader inputStreamReader = new InputStreamReader(stream);
            BufferedReader bf = new BufferedReader(inputStreamReader);
            String line;
            String jsString = "";
            // Lines are joined with no separator, so only code that stays valid on one line, such
            // as the minified files passed in, can be inlined.
            while ((line = bf.readLine()) != null) {
                jsString += line;
            }
            js += jsString + "</script>";
            stream.close();
        } catch (IOException e1) {
            // IOException is logged and any other Throwable is swallowed, so a failing asset never
            // stops the page from being built.
            LogUtils.e(e1);
        } catch (Throwable throwable) {
        }
        return js;
    }

    /**
     * Runs only after the first successful load and only for a logged-in user; both callbacks are
     * empty, so success or failure changes nothing on screen.
     */
    private void addReadNubmber() {
        //准备参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CacheUtil.getUserId());
        params.put("classId", String.valueOf(classId));
        params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
        // Unlike praise and collect, classType here is fixed at "1" whatever uploadType is.
        params.put("classType", "1");
        params.put("userIp", CommonUtil.getPhoneIp());
        HttpUtil.sendPostRequest(
                this,
                POST_HOME_ADD_READ_NUMBER,
                params,
                false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onSucceed(BaseResult result) {
                    }

                    @Override
                    public void onFailed(HttpException error, String msg) {

                    }
                }
        );

    }
}
