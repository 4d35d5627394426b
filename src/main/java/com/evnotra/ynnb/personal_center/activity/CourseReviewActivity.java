/*
 * Shows one course version for review, renders its rich-text content in an embedded web view, and
 * sends the reviewer's decisions to the course server. Setup reads the course version id and list
 * position from the launching intent and builds the views. It then requests the course detail,
 * which fills the shared fields classId, updateId and isShowSubmitPublic and sets the page to one
 * of four review states. The review buttons use those fields. Passing or rejecting posts to the
 * review endpoint and redraws the state; submitting to the public platform may first ask for and
 * save a price. Going back returns the list position so the caller can refresh that row.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.CustomDialog;
import com.evnotra.ynnb.ui.view.ToPublicDialog;
import com.evnotra.ynnb.ui.view.TouchableTBSView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.CustomToast;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.GuidanceItemVersion;
import com.evnotra.ynnb.vo.KeyValueVO;
import com.evnotra.ynnb.vo.vo_course.GuidanceClassPriceRespDTO;
import com.evnotra.ynnb.vo.vo_course.MyCourseDetailContentInfoForAppRespDTO;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every network callback below ends by hiding the loading dialog and either redrawing the review
 * state, closing the screen or toasting the server's error message.
 */
public class CourseReviewActivity extends BaseActivity implements OnClickListener {
    private View view;
    private LinearLayout ll_review;
    private Button btn_review_yes, btn_review_no, btn_pass, btn_pass_no;
    /**
     * The endpoints are built once per instance by prefixing a host constant; the review endpoint
     * serves both pass and reject, and the reviewStatus parameter tells them apart.
     */
    private String REQUEST_GET_COURSE_DETAIL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myCourse/detailContentInfo";
    private String REQUEST_REVIEW_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/hospitalCourse/review";
    private String REQUEST_FIND_GUIDANCE_PRICE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/getPrice";
    private String REQUEST_SET_GUIDANCE_PRICE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/hospitalCourse/setPrice";
    private String REQUEST_REVIEW_YES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/updateHospitalReviewFlag";//通过//不通过
    private String REQUEST_REVIEW_NO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/updateHospitalReviewFlag";//通过//不通过
    private String REQUEST_TO_PUBLIC_PLAT = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/hospitalCourse/submitToPublic";//待审核,评审后

    /**
     * Index of the row in the calling list, or -1 when the intent carries none; onBackPressed only
     * reports a result when it is non-negative.
     */
    private int position;
    /**
     * Course version id from the intent; every request sends it as classVersionId, while classId
     * comes from the detail response.
     */
    private Long id;
    private String uploadName, createTime;
    private String classId, hosName, updateId;//来自('主表id',  'MyCourseDetailContentInfoForAppRespDTO')课程详情中获取
    private String key;
    private TouchableTBSView wv_courseDetail;
    private List<GuidanceItemVersion> listData;
    private TextView tv_hosName, tv_courseTitle, tv_courseUpPeople;
    private MyCourseDetailContentInfoForAppRespDTO results;
    /**
     * Starts true and is overwritten with the server's submit-to-public flag once the detail
     * loads; while false, the submit button only shows a toast.
     */
    private boolean isShowSubmitPublic = true;
    private ToPublicDialog dialog2;
    private CustomDialog dialog;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The layout is inflated by hand and passed to setContentView so the same view object is
        // kept in the field.
        view = LayoutInflater.from(this).inflate(R.layout.activity_course_review, null);

        // The extras are read before initView because initView writes uploadName and createTime
        // into the header; a missing string extra shows as the text "null" through string
        // concatenation.
        id = getIntent().getLongExtra("id", 123424656);//课程详情,前一页面传过来的课程ID
        position = getIntent().getIntExtra("position", -1);//前一页面传过来的列表下标
        uploadName = getIntent().getStringExtra("uploadName");//上传者姓名
        createTime = getIntent().getStringExtra("createTime");//创建时间


        setContentView(view);
        setTitle("课程审核");
        // initView ends by calling getData, so the detail request starts as soon as the screen is
        // built.
        initView();
        getBackView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        wv_courseDetail = (TouchableTBSView) findViewById(R.id.wv_courseDetail);
        tv_courseTitle = (TextView) findViewById(R.id.tv_courseTitle);
        tv_courseTitle.setVisibility(View.VISIBLE);
        tv_courseUpPeople = (TextView) findViewById(R.id.tv_courseUpPeople);
        tv_courseUpPeople.setVisibility(View.VISIBLE);
        tv_courseUpPeople.setText("上传者：" + uploadName + "   " + createTime);
        tv_hosName = (TextView) findViewById(R.id.tv_hosName);
        //在内嵌浏览器中防止长安图片弹出保存图片对话框
        wv_courseDetail.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // A plain chrome client is set before the page is loaded, so browser UI events have a
        // handler.
        wv_courseDetail.setWebChromeClient(new WebChromeClient());


        WebSettings webSettings = wv_courseDetail.getSettings();
        // JavaScript must be on because decorateHtml injects scripts for scroll position, video
        // and phone links; DOM storage gives those scripts local storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);

        ll_review = (LinearLayout) findViewById(R.id.ll_review);
        btn_pass = (Button) findViewById(R.id.btn_pass);
        btn_pass.setOnClickListener(this);
        btn_pass_no = (Button) findViewById(R.id.btn_pass_no);
        btn_pass_no.setOnClickListener(this);
        btn_review_no = (Button) findViewById(R.id.btn_review_no);
        btn_review_no.setOnClickListener(this);
        btn_review_yes = (Button) findViewById(R.id.btn_review_yes);
        btn_review_yes.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one step of the review: pass or reject the hospital review, or
        // submit a passed course to the public platform.
        switch (v.getId()) {
            case R.id.btn_pass:// 评审通过
                requestReviewYes();
                break;
            case R.id.btn_pass_no://评审不通过
                showReviewDialog();
                break;
            case R.id.btn_review_yes://通过
                // The flag comes from the detail response; when false the course cannot be
                // submitted and only a toast is shown.
                if (isShowSubmitPublic) {
                    findPrice();
                } else {
                    CustomToast.showToast(this, "小编只接受原创课程提交哦，么么哒!", 0);

                }
                break;
            case R.id.btn_review_no:
                break;
            default:
                break;
        }
    }

    /**
     * First step of submitting to the public platform: asks the server whether this course already
     * has a price, using classId from the detail response and the cached user id.
     */
    private void findPrice() {
        Map<String, String> params = new HashMap<>();
        params.put("classId", classId);
        params.put("nurseId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, REQUEST_FIND_GUIDANCE_PRICE, params, false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();

                        if (result.isSuccess()) {
                            GuidanceClassPriceRespDTO vo = result.toObject(GuidanceClassPriceRespDTO.class);
                            // No price yet: the reviewer enters one in a dialog, and setPrice
                            // submits it before the public submission. A price already set skips
                            // straight to requestReviewToPublic.
                            if (BaseUtil.isEmpty(vo.getPrice())) {
                                //弹出对话框
                                showToPublicDialog();
                            } else {
                                requestReviewToPublic();
                            }
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Saves the price typed in the dialog for this course version, with classId and updateId taken
     * from the detail response; only when the server reports success does the public submission
     * follow.
     */
    private void setPrice(String price) {
        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(id));
        params.put("classId", classId);
        params.put("updateId", updateId);
        params.put("price", price);
        HttpUtil.sendPostRequest(this, REQUEST_SET_GUIDANCE_PRICE, params, false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            requestReviewToPublic();
                        }
                    }
                });
    }


    /**
     * Builds the price dialog; the confirm button keeps it open until the text is non-empty, then
     * passes the text unchanged as the price.
     */
    private void showToPublicDialog() {
        dialog2 = new ToPublicDialog(this);
        dialog2.setNegative("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.setPositive("提交评审", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry shows a toast and leaves the dialog open; any non-empty text,
                // spaces included, is sent as the price.
                if (!dialog2.getEditTextContent().equals("") && dialog2.getEditTextContent() != null) {
                    dialog2.dismiss();
                    //请求服务器
                    setPrice(dialog2.getEditTextContent());

                } else {
                    showToast("请填写课程价格");
                }
            }
        });
        dialog2.show();
    }

    /**
     * Maps a review state to which controls are visible: 1 pending shows the pass/reject bar, 2
     * rejected shows btn_review_no, 3 passed but not submitted shows the submit button, 4
     * submitted hides all three.
     */
    private void setReviewStatus(int status) {
        switch (status) {
            case 1:// 待审核
                ll_review.setVisibility(View.VISIBLE);
                btn_review_no.setVisibility(View.GONE);
                btn_review_yes.setVisibility(View.GONE);
                break;
            case 2:// 审核不通过
                ll_review.setVisibility(View.GONE);
                btn_review_no.setVisibility(View.VISIBLE);
                btn_review_yes.setVisibility(View.GONE);
                break;
            case 3:// 审核通过,未提交专家评审
                ll_review.setVisibility(View.GONE);
                btn_review_no.setVisibility(View.GONE);
                btn_review_yes.setVisibility(View.VISIBLE);
                break;
            case 4:// 已提交专家评审
                ll_review.setVisibility(View.GONE);
                btn_review_no.setVisibility(View.GONE);
                btn_review_yes.setVisibility(View.GONE);
                break;
            // Any other number leaves the visibility as it is.
            default:
                break;
        }
    }

    /*************
     * 数据请求及处理:
     **/
    private void getData() {
        // Loads the course detail for this version; a blocking loading dialog stays up until
        // either callback hides it.
        showLoading2("正在获取数据...");
        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(id));
        params.put("nurseId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, REQUEST_GET_COURSE_DETAIL, params, false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            dismissProgressDialog();
                            // The response fills the fields that the review buttons read later, so
                            // pass, reject and submit must only run after this succeeds.
                            results = result.toObject(MyCourseDetailContentInfoForAppRespDTO.class);

                            // Stored here and checked when the submit button is clicked.
                            isShowSubmitPublic = results.isSubmitToPublicFlag();
                            if (BaseUtil.isEmpty(results.getHospitalName())) {
                                tv_hosName.setVisibility(View.INVISIBLE);// 设置提示词
                            } else {
                                tv_hosName.setVisibility(View.VISIBLE);// 设置提示词
                                tv_hosName.setText("课程原创于" + results.getHospitalName());
                            }

                            // classId and updateId are kept as strings because they are only sent
                            // back as request parameters.
                            classId = String.valueOf(results.getClassId());
                            updateId = String.valueOf(results.getUpdateId());
                            tv_courseTitle.setText(results.getName());

                            //重要:设置状态
                            String hospitalReviewStatus = results.getHospitalReviewStatus();
                            String expertReviewStatus = results.getExpertReviewStatus();
                            // The two server strings map to a state: PENDING gives 1, FAILED gives
                            // 2, PASSED with expert status NO_SUBMIT gives 3, and PASSED with any
                            // other expert status gives 4. Any other hospital status leaves the
                            // layout as inflated.
                            if (hospitalReviewStatus.equals("PENDING")) {
                                setReviewStatus(1);
                            } else if (hospitalReviewStatus.equals("FAILED")) {
                                setReviewStatus(2);
                            } else if (hospitalReviewStatus.equals("PASSED")) {
                                if ("NO_SUBMIT".equals(expertReviewStatus)) {//评审通过状态但未提交
                                    setReviewStatus(3);
                                } else {//已处于提交到专家评审,评审中,评审通过
                                    setReviewStatus(4);
                                }
                            }
                            //加载内页
                            if (!BaseUtil.isEmpty(results.getContent())) {
                                // The web view is loaded only when the course has content;
                                // otherwise it stays blank.
                                initWebView(results.getContent());
                            }
                        } else {
                            dismissProgressDialog();
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Wraps the course HTML fragment in a full page whose CSS limits every element to the screen
     * width and breaks long words, so wide images, videos and tables do not scroll sideways.
     */
    private void initWebView(String content) {
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder
                .append("<!DOCTYPE html><html><head lang='en'><meta charset='UTF-8'><title></title>")
                .append("<style>")
                .append("body{width:100%;}")
                .append("*{")
                .append("max-width:100%!important;margin:0;padding:0;")
                .append("box-sizing:border-box!important;")
                .append("word-wrap:break-word!important;")
                .append("word-break:break-all")
                .append("}")
                .append(".guidance-class-item_subject_detail{margin:0 20px 15px}")
                .append("p{")
                .append("clear:both;padding:0;margin:0;")
                .append("min-height:1em;")
                .append("white-space:normal")
                .append("}")
                .append("img,video{max-width:100%!important;height:auto!important}")
                .append("blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}")
                .append("ol,ul,dl{*margin-right:0;padding:0 0 0 30px}")
                .append("hr{border:0;border-top:1px solid #ccc}")
                .append("td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}")

                .append("</style>")

                .append("</head><body>")
                .append("<div class='guidance-class-item_subject_detail' style='position:relative;'>")
                .append(content)
                .append("</div>")
                .append("</body></html>");
        // The template always contains </head>, which decorateHtml needs as the point where it
        // inserts the scripts.
        contentBuilder = decorateHtml(contentBuilder);
        // A null base URL is passed because the page is built from a string; the asset scripts are
        // inlined, so nothing has to be loaded from a relative path.
        wv_courseDetail.loadDataWithBaseURL(null, String.valueOf(contentBuilder), "text/html", "UTF-8", null);
    }

    /**
     * Inserts four asset scripts just before </head>. A null builder yields an empty one, and a
     * non-null input must contain </head>, as initWebView's template always does.
     */
    private StringBuilder decorateHtml(StringBuilder html) {
        if (html != null) {
            //通过key获取缓存里对应的坐标
            String offsetTop = "0";
            // Looks through the cached key/value list for the entry whose key equals the field
            // key; the first match gives the offset, and with no list or no match the offset stays
            // "0".
            List<KeyValueVO> courseDetailCoordinatesInWeb = CacheUtil.getCourseDetailCoordinatesInWeb();
            if (!BaseUtil.isEmpty(courseDetailCoordinatesInWeb)) {
                for (KeyValueVO kvv : courseDetailCoordinatesInWeb) {
                    if (kvv.getKey().equals(key)) {
                        offsetTop = kvv.getValue();
                        break;
                    }
                }
            }
            String oldHtml = html.toString();
            // Splitting at the first </head> keeps the tag itself in the second half. For example,
            // "<head>A</head><body>" becomes "<head>A" + scripts + "</head><body>".
            int headEndIndex = oldHtml.indexOf("</head>");
            String preHeadEnd = oldHtml.substring(0, headEndIndex);//获取</head>之前的字符串
            // Every "${offsetTop}" in the coordinate script is replaced with the offset found
            // above; for example, a cached value of "120" puts 120 there. jQuery comes first so
            // the scripts after it can use it.
            String decorateHtml =
                    getJSFromAssets("jquery-2.1.4.min.js")//引入js，此段js置于</head>之前
                            + getJSFromAssets("coordinate-remember.min.js").replace("${offsetTop}", offsetTop)
                            + getJSFromAssets("call-video.min.js")
                            + getJSFromAssets("call-tel.min.js");
            String afterHeadEnd = oldHtml.substring(headEndIndex);//获取</head>及之后的字符串
            html = new StringBuilder(preHeadEnd + decorateHtml + afterHeadEnd);
        } else {
            html = new StringBuilder();
        }
        return html;
    }

    /**
     * 根据文件名从assets读取js文件到String
     *
     * @param path js文件的路径
     * @return 返回的js脚本字符串
     */
    private String getJSFromAssets(String path) {
        // Returns the asset wrapped in a script tag, ready to be pasted into the page head.
        String result = "";
        try {
            result += "<script type='text/javascript'>";
            InputStream in = getAssets().open(path);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line, jsStr = "";
            // Lines are joined with no separator, so the asset scripts must not depend on line
            // breaks.
            while ((line = reader.readLine()) != null) {
                jsStr += line;
            }
            result += jsStr + "</script>";
            in.close();
        } catch (IOException e) {
            // Read errors are logged and any other throwable is ignored; in both cases the string
            // built so far is returned and the page still loads.
            LogUtils.e(e);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Asks for a rejection reason; the reason must be non-empty and at most 50 characters before
     * the reject request is sent.
     */
    private void showReviewDialog() {
        dialog = new CustomDialog(this);
        dialog.setNegative("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositive("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.getEditTextContent().equals("") && dialog.getEditTextContent() != null) {
                    // For example, a 51-character reason shows a toast and keeps the dialog open,
                    // while 50 characters is accepted and the dialog closes.
                    if (dialog.getEditTextContent().length() > 50) {
                        showToast("请不要超过50字");
                    } else {
                        dialog.dismiss();
                        requestReviewNo(dialog.getEditTextContent());
                    }
                } else {
                    showToast("请填写拒绝理由");
                }
            }
        });
        dialog.show();
    }

    /**
     * Rejects the hospital review with reviewStatus "2" and the typed reason; the cached user id
     * is sent as both nurseId and reviewId.
     */
    private void requestReviewNo(String editTextContent) {
        showLoading2("正在提交数据...");
        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(id));//课程版本ID（不是ID）
        params.put("classId", classId);
        params.put("reviewStatus", "2");//reviewStatus评审状态（1通过，2不通过）
        params.put("nurseId", CacheUtil.getUserId());
        params.put("reviewId", CacheUtil.getUserId());//操作人ID
        params.put("reviewComment", editTextContent);
        HttpUtil.sendPostRequest(this, REQUEST_REVIEW_COURSE, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            dismissProgressDialog();
                            // On success the page moves to the rejected state locally, without
                            // reloading the detail.
                            setReviewStatus(2);
                        } else {
                            dismissProgressDialog();
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Submits the course version to the public platform as the current user; it runs straight from
     * findPrice or after setPrice has saved a price.
     */
    private void requestReviewToPublic() {
        showLoading2("正在提交到公共平台...");

        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(id));//课程版本ID
        params.put("classId", classId);
        params.put("submitId", CacheUtil.getUserId());
        HttpUtil.sendPostRequest(this, REQUEST_TO_PUBLIC_PLAT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            dismissProgressDialog();
                            showToast("提交成功");
                            // The screen closes on success. finish() does not pass through
                            // onBackPressed, so no list position is returned on this path.
                            finish();
                        } else {
                            dismissProgressDialog();
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Passes the hospital review with reviewStatus "1"; unlike the reject request, it sends no
     * comment.
     */
    private void requestReviewYes() {
        showLoading2("正在提交数据...");
        Map<String, String> params = new HashMap<>();
        params.put("classVersionId", String.valueOf(id));//课程版本ID
        params.put("classId", classId);
        params.put("reviewStatus", "1");//reviewStatus评审状态（1通过，2不通过）
        params.put("nurseId", CacheUtil.getUserId());
        params.put("reviewId", CacheUtil.getUserId());//操作人ID
        HttpUtil.sendPostRequest(this, REQUEST_REVIEW_COURSE, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            dismissProgressDialog();
                            // State 3 shows the submit button, so the reviewer can go on to the
                            // public submission without reloading.
                            setReviewStatus(3);

                        } else {
                            dismissProgressDialog();
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_courseDetail != null) {
            // The embedded browser is destroyed explicitly so its native resources are released
            // with the activity.
            wv_courseDetail.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the list position with RESULT_OK when the launcher supplied one, so the caller
        // can refresh that row; without a position it falls back to the default back behaviour.
        if (position >= 0) {
            Intent data = new Intent();
            data.putExtra("position", position);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
