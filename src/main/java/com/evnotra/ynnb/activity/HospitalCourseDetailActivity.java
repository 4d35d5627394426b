/*
 * Shows the detail screen for one hospital course. It fetches the detail from the course-center
 * server using the user id and the intent's course id, fills in the point text, the collect and
 * read counts and the author, and renders the HTML content in a WebView after injecting asset
 * scripts before the page's </head>. After a successful fetch it posts a read record. A
 * non-success result is treated as a deleted course and removes it from the user's collection
 * through one of two endpoints. The collect button toggles through isCollect, and the point-edit
 * popup is only created once setViewData has run.
 */
package com.evnotra.ynnb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.ui.EditPopup;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.KeyValueVO;
import com.evnotra.ynnb.vo.MyHospitalCourseDetailInfoForAppRespDTO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HospitalCourseDetailActivity extends BaseActivity {

    /**
     * Inflated at most once; a repeated setUpUI reuses the same view instead of inflating a new
     * one.
     */
    private View rootView;


    private ImageView ivPoint;
    private TextView tvPoint;
    private RelativeLayout rlContentPoint;
    private WebView wvCourseDetail;//webview展示详情内容
    private LinearLayout llAddPoint;
    private LinearLayout llAddCollect;

    private ImageView ivCollectBg;
    private TextView tvCollectNumber;
    private TextView tvReadNumber;
    private TextView tvAuthorName;
    private EditPopup diagnosisPopup;
    private LocalBroadcastManager manager;


    private String id; //课程id
    private String title;//课程名
    private String mapperId;
    private String fromCollect;//为"1"时课程已删除则从收藏中移除
    /**
     * Set in setUpUI to the canonical class name plus ":" plus the course id; decorateHtml
     * compares it with the cached coordinate entries to find this course's saved scroll offset.
     */
    private String key;
    private long collectNum;//收藏人数

    /**
     * Endpoints on the course-center host for the detail, collect toggle, read record and point
     * write; the two below use the general request prefix and are only called when a fetched
     * course turns out to be deleted.
     */
    private String GET_HOSPITAL_COURSES_DETAIL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/detailContentInfo";
    private String ADD_OR_CANCEL_COLLECT_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/collectCourse/addOrCancel";
    private String ADD_READ_RECORD = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/readRecord/add";
    private String WRITE_COURSE_INFO = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/v2.7.5/courseInfo";
    private String DELETE_CLASS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/deleteFavriteMapper";
    private String DELETE_COLLECT_COURSE_URL = Constants.HTTP_REQUEST_PREFIX +
            "/care-nurse/nurseSelfCollectPraiseClass/mySelfCollectClass/delete";
    private MyHospitalCourseDetailInfoForAppRespDTO courseDetailData;
    /**
     * Seeded from the server flag in setViewData and flipped only after a successful toggle
     * response, so a failed request leaves the button state unchanged.
     */
    private boolean isCollect = false;//false:未收藏 true:已收藏

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_hospital_course_detail, null);
        }
        setContentView(rootView);
        manager = LocalBroadcastManager.getInstance(this);
        // getExtras() must be non-null here; a missing key becomes "", so fromCollect is never
        // null when compared with "1" later.
        id = getIntent().getExtras().getString("id", "");
        title = getIntent().getExtras().getString("title", "");
        mapperId = getIntent().getExtras().getString("mapperId", "");
        fromCollect = getIntent().getExtras().getString("fromCollect","");
        // For id "42" this yields "com.evnotra.ynnb.activity.HospitalCourseDetailActivity:42", one
        // key per course.
        key = getClass().getCanonicalName() + ":" + id;
        setTitle(title);
        initView();
    }

    private void initView() {
        ivPoint = (ImageView) findViewById(R.id.point_iv);
        tvPoint = (TextView) findViewById(R.id.point_tv);
        rlContentPoint = (RelativeLayout) findViewById(R.id.rl_content_point);
        wvCourseDetail = (WebView) findViewById(R.id.wv_course_detail);
        llAddPoint = (LinearLayout) findViewById(R.id.ll_add_point);
        llAddCollect = (LinearLayout) findViewById(R.id.ll_add_collect);
        ivCollectBg = (ImageView) findViewById(R.id.iv_collect_bg);
        tvCollectNumber = (TextView) findViewById(R.id.tv_collect_num);
        tvReadNumber = (TextView) findViewById(R.id.tv_read_number);
        tvAuthorName = (TextView) findViewById(R.id.tv_author_name);
        // The fetch starts only after every view is bound, because its callback writes into these
        // fields.
        getCourseDetailData();
    }

    /**
     * 获取医院课程详情
     */
    private void getCourseDetailData() {
        // Both callbacks below dismiss this loading dialog, whether the request fails or succeeds.
        showLoading("");

        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CacheUtil.getUserId());
        params.put("classId", id);

        HttpUtil.sendGetRequest(this, GET_HOSPITAL_COURSES_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                HospitalCourseDetailActivity.this.dismissProgressDialog();
                showToast(s);
            }

            @Override
            public void onSucceed(BaseResult result) {
                HospitalCourseDetailActivity.this.dismissProgressDialog();
                // setViewData runs before addReadNubmber because the read record reads
                // classVersionId from courseDetailData, which is only assigned here.
                if (result.isSuccess()) {
                    courseDetailData = result.toObject(MyHospitalCourseDetailInfoForAppRespDTO.class);
                    setViewData(courseDetailData);
                    addReadNubmber();
                }else{
                    showToast("课程已删除");
                    // Any non-success result is taken to mean the course is gone. A non-empty
                    // mapperId takes precedence and calls deleteClass. Otherwise a fromCollect of
                    // "1" calls deleteCourseFromCollect, and in every other case only the toast is
                    // shown.
                    if(!BaseUtil.isEmpty(mapperId)) deleteClass();
                    else if(fromCollect.equals("1")) deleteCourseFromCollect();
                }
            }
        });
    }

    /**
     * 为view控件设置数据
     * @param courseDetailData
     */
    private void setViewData(MyHospitalCourseDetailInfoForAppRespDTO courseDetailData) {

        // Seeded once from the server; later collect toggles adjust it locally by one instead of
        // refetching.
        collectNum = courseDetailData.getNurseCollectNum();
        isCollect = courseDetailData.isNurseCollectFlag();
        //设置要点内容
        if (BaseUtil.isEmpty(courseDetailData.getContentPoint())) {
            // Both branches prefix the same run of spaces; initDiagnosisPopup trims them off when
            // copying this text into the editor.
            tvPoint.setText("             添加宣教要点，要点内容仅院内护士可见，用于护士之间对课程知识提炼共享");
            tvPoint.setTextColor(getResources().getColor(R.color.gray9));
        } else {
            tvPoint.setText("             " + courseDetailData.getContentPoint());
            tvPoint.setTextColor(getResources().getColor(R.color.gray6));
        }

        initWebView(courseDetailData.getContent());

        // Concatenation turns the long count into text for the label.
        tvCollectNumber.setText(collectNum + "");
        if (courseDetailData.isNurseCollectFlag()) {
            ivCollectBg.setBackgroundResource(R.drawable.add_collected_bg);
        } else {
            ivCollectBg.setBackgroundResource(R.drawable.add_collect_bg);
        }

        tvReadNumber.setText(courseDetailData.getNurseReadNum() + "");
        tvAuthorName.setText(courseDetailData.getCreateName());

        // The point area and the add-point button open the same popup; it is created at the end of
        // this method, so both listeners find it non-null once data has loaded.
        rlContentPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (diagnosisPopup != null) {
                    diagnosisPopup.show();
                }
            }
        });

        llAddPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (diagnosisPopup != null) {
                    diagnosisPopup.show();
                }
            }
        });

        // The field is read at click time, so each click sees the flip made by the previous
        // successful collectPost.
        llAddCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectPost(isCollect);//false:未收藏 true:已收藏
            }
        });


        // Built last because it copies tvPoint's text, which must already hold the server's point.
        initDiagnosisPopup();
    }

    /**
     * 收藏post请求
     * @param isCollect
     */
    private void collectPost(final boolean isCollect) {
        // The request describes the current state: operateType "2" cancels an existing collect and
        // "1" adds one. For example, with isCollect false and collectNum 5, it sends "1", and on
        // success the count shows 6, the icon switches to collected and the field becomes true.
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CacheUtil.getUserId());
        params.put("classId", String.valueOf(courseDetailData.getClassId()));
        params.put("classVersionId", String.valueOf(courseDetailData.getClassVersionId()));
        params.put("classType", "2");

        if(isCollect){
            params.put("operateType","2");
        }else{
            params.put("operateType","1");
        }
        params.put("userIp", CommonUtil.getPhoneIp());

        HttpUtil.sendPostRequest(this, ADD_OR_CANCEL_COLLECT_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                showToast(s);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // Uses the captured parameter, which is the state at request time, not the
                    // field, which could change in between.
                    if (isCollect) {
                        collectNum = collectNum - 1;
                        showToast("取消收藏成功");
                        ivCollectBg.setBackgroundResource(R.drawable.add_collect_bg);
                    }else {
                        collectNum = collectNum + 1;
                        showToast("收藏成功");
                        ivCollectBg.setBackgroundResource(R.drawable.add_collected_bg);
                    }
                    tvCollectNumber.setText(collectNum + "");
                    // Flipping the field last keeps the next click's operateType in line with what
                    // the server now holds.
                    HospitalCourseDetailActivity.this.isCollect = !isCollect;
                }else{
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 设置webview的显示内容
     *
     * @param content
     */
    private void initWebView(String content) {
        // Wraps the course content, unchanged, in a full page whose CSS caps widths at 100% and
        // lets long words break; decorateHtml depends on this template containing "</head>".
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("<!DOCTYPE html><html><head lang='en'><meta charset='UTF-8'><title></title><style>" +
                "body{width:100%;}*{max-width:100%!important;margin:0;padding:0;box-sizing:border-box!important;word-wrap:break-word!important;word-break:break-all}" +
                ".guidance-class-item_subject_detail{margin:0 20px 15px}" +
                "p{clear:both;padding:0;margin:0;min-height:1em;" +
                "white-space:normal}" +
                "img,video{max-width:100%!important;height:auto!important}blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}" +
                "ol,ul,dl{*margin-right:0;padding:0 0 0 30px}hr{border:0;border-top:1px solid #ccc}" +
                "td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}" +
                "</style></head><body>" +
                "<div class='guidance-class-item_subject_detail' style='position:relative;'>");

        contentBuilder.append(content);
        contentBuilder.append("</div></body></html>");
        // Replaces the builder with a copy that has the scripts inserted before </head>.
        contentBuilder = decorateHtml(contentBuilder);
        // loadDataWithBaseURL is given the whole page, with the UTF-8 encoding named so the text
        // is decoded as UTF-8.
        wvCourseDetail.loadDataWithBaseURL(null, contentBuilder.toString(), "text/html", "UTF-8", null);
    }

    /**
     * 初始化弹出框
     */
    public void initDiagnosisPopup() {
        // The editor-action listener returns true for every action, marking it handled, so the
        // point is only saved through btn_save.
        diagnosisPopup = new EditPopup(this, R.layout.popup_edt_diagnosis, R.id.edt_diagnosis);
        diagnosisPopup.getEditTextView().setHint("请输入宣教要点内容");
        diagnosisPopup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });

        // The editor limits input to 200 characters and shows the given message when the limit is
        // exceeded.
        diagnosisPopup.setMaxEdtLength(200, "输入的内容不能超过200个字～");

        diagnosisPopup.setPopOnClickListener(R.id.btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseUtil.isEmpty(diagnosisPopup.getEditTextStr())) {
                    showToast("请输入添加的要点内容！");
                } else {
                    // The text is trimmed before it is sent, and writePointPost displays the
                    // popup's text again on success.
                    writePointPost(diagnosisPopup.getEditTextStr().trim());
                }
            }
        });

        // The popup is only prefilled when the server returned a point; otherwise the gray
        // placeholder in tvPoint is not copied in as editable text.
        if (!BaseUtil.isEmpty(courseDetailData.getContentPoint())) {
            diagnosisPopup.setEdtStr(tvPoint.getText().toString().trim());
        }
    }

    /**
     * 完善课程信息post
     */
    private void writePointPost(final String pointStr) {

        showLoading("");
        Map<String, String> params = new HashMap<>();
        // The write endpoint takes the course's classId under the key "id".
        params.put("id", String.valueOf(courseDetailData.getClassId()));
        params.put("contentPoint", pointStr);
        params.put("name", courseDetailData.getName());
        // getUserInfo() must return a user here, since its name is read without a check.
        params.put("nurseName", CacheUtil.getUserInfo().getName());

        HttpUtil.sendPostRequest(this, WRITE_COURSE_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                HospitalCourseDetailActivity.this.dismissProgressDialog();
                showToast(s);
            }

            @Override
            public void onSucceed(BaseResult result) {
                HospitalCourseDetailActivity.this.dismissProgressDialog();
                if (result.isSuccess()) {
                    // On success the label shows the saved text with the same leading padding, and
                    // its color switches from the placeholder gray9 to the content gray6.
                    if (diagnosisPopup != null) {
                        diagnosisPopup.setEdtStr(diagnosisPopup.getEditTextStr());
                        tvPoint.setText("             " + diagnosisPopup.getEditTextStr().trim());
                        diagnosisPopup.dismiss();
                    }
                    tvPoint.setVisibility(View.VISIBLE);
                    ivPoint.setVisibility(View.VISIBLE);
                    tvPoint.setTextColor(HospitalCourseDetailActivity.this.getResources().getColor(R.color.gray6));
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }


    /**
     * 给html文件添加定位和js切换功能
     *
     * @param builder
     * @return
     */
    private StringBuilder decorateHtml(StringBuilder builder) {
        // Inserts the script tags just before the first "</head>", so they load ahead of the body.
        // A null builder yields an empty builder.
        StringBuilder sb;
        if (builder != null) {
            //offsetTop
            String offsetTop = "0";
            List<KeyValueVO> coordinates = CacheUtil.getCourseDetailCoordinatesInWeb();
            if (!BaseUtil.isEmpty(coordinates)) {
                // The first entry whose key equals this course's key wins. For a value of "350",
                // the remember script gets "350" wherever it contains ${offsetTop}.
                for (KeyValueVO keyValueVO : coordinates) {
                    if (keyValueVO.getKey().equals(key)) {
                        offsetTop = keyValueVO.getValue();
                        break;
                    }
                }
            }
            String html = builder.toString();
            int indexOf = html.indexOf("</head>");
            sb = new StringBuilder();

            String head = html.substring(0, indexOf);
            // The four assets are joined in this order; only the coordinate script gets the offset
            // substituted.
            String javascript = getJSFromAssets("jquery-2.1.4.min.js") + getJSFromAssets("coordinate-remember.min.js").replace("${offsetTop}", offsetTop) +
                    getJSFromAssets("call-video.min.js") + getJSFromAssets("call-tel.min.js");
            String body = html.substring(indexOf);

            sb.append(head).append(javascript).append(body);
        } else {
            sb = new StringBuilder();
        }
        return sb;

    }

    /**
     * 读取assets文件夹里的js文件
     *
     * @param fileName
     * @return
     */
    private String getJSFromAssets(String fileName) {
        // Each asset is wrapped in one script tag. Its lines are joined with no line breaks
        // between them, and the return inside finally hands back whatever str holds even after an
        // IOException.
        String str = "";
        try {
            str = "<script type='text/javascript'>";
            InputStream input = this.getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(input);
            BufferedReader br = new BufferedReader(isr);
            String line;
            String js = "";
            while ((line = br.readLine()) != null) {
                js += line;
            }
            str += js + "</script>";
            input.close();
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            return str;
        }
    }

    /**
     * 从我的收藏删除单个课程
     */
    private void deleteClass() {
        // Removes the collection entry identified by mapperId, the id that came with the intent.
        Map<String, String> params = new HashMap<>();
        params.put("id", mapperId);
        params.put("nurseId", CacheUtil.getUserId());

        HttpUtil.sendPostRequest(this, DELETE_CLASS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                // The server message is shown when removal fails; a network failure is not
                // reported.
                dismissProgressDialog();
                if (result.isSuccess()) {
                    showToast("已从您的收藏列表移除");
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 课程已删除时将其从收藏列表中移除，并通知收藏列表刷新
     */
    private void deleteCourseFromCollect(){
        // Removes the course from the collection by its own course id when no mapperId was passed;
        // the map is immutable and holds exactly these four pairs.
        Map<String, String> params =
                ImmutableMap.of("nurseId", CacheUtil.getUserId()
                        , "collectClassType", "2"
                        , "classIds", id
                        , "deleteType","1");

        HttpUtil.sendPostRequest(this, DELETE_COLLECT_COURSE_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if(result.isSuccess()){
                    showToast("已从您的收藏列表移除");
                    // Sent through the local broadcast manager, so only receivers registered with
                    // this app's manager for RELOAD_MY_HSPT_COLLECTION are told to reload.
                    Intent reloadWeek = new Intent();
                    reloadWeek.setAction("RELOAD_MY_HSPT_COLLECTION");
                    manager.sendBroadcast(reloadWeek);
                }else{
                    showToast(result.getErrMsg());
                }
            }
        });
    }


    /**
     * 阅读数post请求
     */
    private void addReadNubmber() {
        // Records a read with readType "2"; both outcomes are ignored, so the read count shown on
        // screen stays at the fetched value.
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CacheUtil.getUserId());
        params.put("classId", id);
        params.put("classVersionId", String.valueOf(courseDetailData.getClassVersionId()));
        params.put("readType", "2");
        params.put("userIp", CommonUtil.getPhoneIp());

        HttpUtil.sendPostRequest(this, ADD_READ_RECORD, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {

            }

            @Override
            public void onSucceed(BaseResult result) {

            }
        });
    }

    /**
     * 设置webview见销毁
     */
    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass teardown, and only when initView has bound
        // it.
        super.onDestroy();
        if (wvCourseDetail != null) {
            wvCourseDetail.destroy();
        }
    }
}
