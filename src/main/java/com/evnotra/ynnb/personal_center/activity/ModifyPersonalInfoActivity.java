/*
 * Shows the cached nurse account's profile and sends edits of it to the server. setUpUI binds the
 * views, fills them from the cached WebAccountVO, loads title, position and skill from the server,
 * and builds the bottom popups; getData then fetches the resume and the account's license,
 * education and work lists, and runs again on every onResume so the page refreshes after any
 * editor closes. Edits go three ways: popups that post straight to the update endpoint, an input
 * dialog for the card number, or other activities that get data through a Bundle. The avatar goes
 * camera or gallery, then crop, then a Qiniu upload, then the server, and finally the cache and a
 * local broadcast.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.ModifyPersonalInfoMoreActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.personal_center.adapter.UserCenterEducateAndWorkAdapter;
import com.evnotra.ynnb.personal_center.adapter.UserCenterQualificationCertificateAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.view.MyDatePickerDialog;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.FileUtil;
import com.evnotra.ynnb.utils.NetworkConfigUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpAsStringCallback;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.Department;
import com.evnotra.ynnb.vo.EducateExpericeVO;
import com.evnotra.ynnb.vo.HospitalWard;
import com.evnotra.ynnb.vo.PostVO;
import com.evnotra.ynnb.vo.ProfessionalLicenseVO;
import com.evnotra.ynnb.vo.UserResumeResultVO;
import com.evnotra.ynnb.vo.WebAccountVO;
import com.evnotra.ynnb.vo.WebUserCenterInfo;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Personal-information page. accountVO, resume, the three lists and postVO hold the state the
 * views and every edit path read; the popups are built once and reused until onTouchEvent clears
 * the image and title popups.
 */
@ActionLog(currentId = "301")
public class ModifyPersonalInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Set in setUpUI and used only to send the RELOAD_NURSE_INFO broadcast after a new avatar is
     * accepted by the server.
     */
    private LocalBroadcastManager manager;// 局部广播管理器
    /**
     * The inflated page, kept so setContentView and later lookups use the same view tree.
     */
    private View rootView;

    /**
     * Built by initImgPopup and set back to null by onTouchEvent, so the avatar row in onClick
     * calls initImgPopup again before showing it.
     */
    private PopupWindow imgPopup;
    private RoundImageView userHead;
    /**
     * Tagged with its own id under the class id; AnnotationScanner.inject runs at the end of
     * setUpUI, after initViews has assigned this field.
     */
    @ActionLog(currentId = "30101")
    private RelativeLayout rlHeaderLayout;// 头像
    /**
     * dept and ward first get a single name in populateData and are then overwritten from the
     * account's dept and ward lists; staff and post are filled from postVO in initGetPost and
     * again by the popups.
     */
    private TextView tvName, tvSex, tvBirthday, tvMobile, tvCardId, hspt, hsptArea, dept, ward, staff, post, tvEducation, tvExperience, tvEnglishGrade;
    private TextView tvMajorQualification, tvMajorEducation, tvMajorWork, tvStratified, ivHospitalTime, tvGooAtName;
    private ListView lvQualification, lvEducation, lvWork;
    private RelativeLayout rlHsptArea, rlSexLayout, rlBirthdayLayout, rlExperience, rlAddQualification, rlAddEducation, rlAddWork;
    private RelativeLayout rlEducation, rlChangeMobile, rlChangeCardId, rlEnglishGrade, rlMajorQualification, rlMajorEducation, rlMajorWork;// 最高学历修改
    private RelativeLayout rlmyStaff, rlmyPost, rlmyDept, rlmyWard, rlgoodAt, rlStratified, rlHospitalTime;
    private ImageView ivmyDept, ivmyWard;
    /**
     * Reloaded from CacheUtil.getUserInfo() on each populateData; onClick calls getMobile() on it
     * for nearly every row, so it is expected to be non-null by the time the user taps.
     */
    private WebAccountVO accountVO;// 用户信息
    /**
     * Starts empty and is replaced only when the resume request in getData succeeds, so a failed
     * request leaves the last loaded value; its education and job lists, not arrayEducate or
     * arrayWork, are what onClick hands to the editors.
     */
    private UserResumeResultVO resume = new UserResumeResultVO();// 我的简历：证书、经历和擅长的编辑页面读写它
    /**
     * Filled from postVO's skill in initGetPost and from the SKILL result in onActivityResult;
     * passed to ChangeMySpecialityActivity as its starting value. A null skill from the server
     * clears the view but leaves this value as it was.
     */
    private String strSkill = "";// 凡是修改过都将该变量值改为修改后的专长

    /**
     * Four endpoints under Constants.HTTP_REQUEST_PREFIX: the detail read by getData, the avatar
     * fileId update, the shared update used for title, position, skill and card number, and the
     * read used by initGetPost.
     */
    private String GET_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/getNurseDetail";
    private String UPLOAD_AVATAR_IMG_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/avatar/upload";
    private String UPDATE_MY_POST_COUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/external";
    private String GET_MY_POST_COUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/find/external";

    /**
     * Request and result codes. PHOTO_GRAPH, PHOTO_ZOOM and PHOTO_RESOULT are request codes for
     * the camera, gallery and crop; POST, SKILL and MOBILE are compared in onActivityResult
     * against the result code, so a child must finish with that exact code for its branch to run.
     */
    public class Const {
        public static final String IMAGE_UNSPECIFIED = "image/*";
        public static final int PHOTO_GRAPH = 1;// 拍照
        public static final int NONE = 0;
        public static final int PHOTO_ZOOM = 2;// 缩放
        public static final int PHOTO_RESOULT = 3;// 结果
        /**
         * Checked as a result code; with RESULT_CANCELED being 0 and RESULT_OK being -1, none of
         * 4, 5 or 6 collide with the platform's own codes.
         */
        public static final int POST = 4;
        public static final int SKILL = 5;
        public static final int MOBILE = 6;
    }


    // 凡是修改过都将该变量值改为修改后的岗位

    private String strPost = "";
    /**
     * Last value from the external-info endpoint; getStaffTitleCode falls back to its title when
     * the on-screen title text matches none of the seven names.
     */
    private PostVO postVO;// 岗位信息

    /**
     * Replaced with new lists each time getData succeeds; onClick uses their sizes to choose
     * between the add screen and the list screen, and passes arrayLicense itself to the licence
     * editors.
     */
    private List<ProfessionalLicenseVO> arrayLicense = new ArrayList<ProfessionalLicenseVO>();
    private List<EducateExpericeVO> arrayEducate = new ArrayList<EducateExpericeVO>();
    private List<EducateExpericeVO> arrayWork = new ArrayList<EducateExpericeVO>();
    /**
     * Built in initSelectStaffPopup; like imgPopup it is cleared by onTouchEvent and rebuilt in
     * onClick before being shown.
     */
    private PopupWindow selectStaffPopup;


    /**
     * Runs the setup in a fixed order: views must be bound before populateData, initGetPost and
     * getData (called from initViews) write into them, and the popups must exist before onClick
     * shows them.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.activity_modify_personal_info, null);
        setContentView(rootView);
        // Local (in-process) broadcasts only; the avatar upload uses it to tell other screens to
        // reload the nurse info.
        manager = LocalBroadcastManager.getInstance(this);// 获取局部广播管理器
        setTitle("个人信息");
        initViews();
        // Fills the page from the cache at once; getData calls it again once the server reply has
        // arrived.
        populateData();
        // Loads title, position and skill asynchronously; the staff, post and goodAt texts stay
        // empty until it returns.
        initGetPost();
        initImgPopup();
        initSelectStaffPopup();
        initSelectPostPopup();
        initSelectSexPopup();
        initSelectEnglishPopup();

        // Runs last so every annotated field, such as rlHeaderLayout, is already assigned.
        AnnotationScanner.inject(this);
    }

    /**
     * Binds every text view and list, sets this activity as the click listener of each editable
     * row, and ends by starting the network load.
     */
    private void initViews() {
        userHead = (RoundImageView) findViewById(R.id.user_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvCardId = (TextView) findViewById(R.id.tv_card_id);
        hspt = (TextView) findViewById(R.id.tv_hspt);
        hsptArea = (TextView) findViewById(R.id.hspt_area);
        dept = (TextView) findViewById(R.id.dept);
        ward = (TextView) findViewById(R.id.ward);
        staff = (TextView) findViewById(R.id.staff);
        post = (TextView) findViewById(R.id.post);

        rlHsptArea = (RelativeLayout) findViewById(R.id.rl_hspt_area);


        tvEducation = (TextView) findViewById(R.id.tv_highest_education);// 最高学历
        tvExperience = (TextView) findViewById(R.id.tv_experience);// 工作经验
        tvEnglishGrade = (TextView) findViewById(R.id.tv_english_grade);// 外语等级
        tvMajorQualification = (TextView) findViewById(R.id.tv_major_qualification);// 专业资格证书
        tvMajorEducation = (TextView) findViewById(R.id.tv_major_education);// 专业教育经历
        tvMajorWork = (TextView) findViewById(R.id.tv_major_work);// 专业工作经历
        tvStratified = (TextView) findViewById(R.id.tv_Stratified);// 分层级别
        ivHospitalTime = (TextView) findViewById(R.id.iv_hospitalTime);// 从业时间
        tvGooAtName = (TextView) findViewById(R.id.tv_gooAtName);// 擅长的工作

        lvQualification = (ListView) findViewById(R.id.lv_qualification);// 资格证书列表
        rlAddQualification = (RelativeLayout) findViewById(R.id.rl_add_qualification);
        rlAddQualification.setOnClickListener(this);
        lvEducation = (ListView) findViewById(R.id.lv_education);// 教育经历列表
        rlAddEducation = (RelativeLayout) findViewById(R.id.rl_add_education);
        rlAddEducation.setOnClickListener(this);
        lvWork = (ListView) findViewById(R.id.lv_work);// 工作经历列表
        rlAddWork = (RelativeLayout) findViewById(R.id.rl_add_work);
        rlAddWork.setOnClickListener(this);

        rlHeaderLayout = (RelativeLayout) findViewById(R.id.rl_header_layout);
        rlHeaderLayout.setOnClickListener(this);
        rlSexLayout = (RelativeLayout) findViewById(R.id.rl_sex_layout);
        rlSexLayout.setOnClickListener(this);
        rlBirthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday_layout);
        rlBirthdayLayout.setOnClickListener(this);
        rlChangeMobile = (RelativeLayout) findViewById(R.id.rl_change_mobile);
        rlChangeMobile.setOnClickListener(this);
        rlChangeCardId = (RelativeLayout) findViewById(R.id.rl_change_cardId);
        rlChangeCardId.setOnClickListener(this);
        rlEducation = (RelativeLayout) findViewById(R.id.rl_education);
        rlEducation.setOnClickListener(this);
        rlExperience = (RelativeLayout) findViewById(R.id.rl_experience);
        rlExperience.setOnClickListener(this);
        rlEnglishGrade = (RelativeLayout) findViewById(R.id.rl_english_grade);
        rlEnglishGrade.setOnClickListener(this);
        rlMajorQualification = (RelativeLayout) findViewById(
                R.id.rl_add_major_qualification_certificate);
        rlMajorQualification.setOnClickListener(this);
        rlMajorEducation = (RelativeLayout) findViewById(R.id.rl_add_major_education);
        rlMajorEducation.setOnClickListener(this);
        rlMajorWork = (RelativeLayout) findViewById(R.id.rl_add_major_work);
        rlMajorWork.setOnClickListener(this);
        rlgoodAt = (RelativeLayout) findViewById(R.id.rl_change_goodAtId);
        rlgoodAt.setOnClickListener(this);
        rlmyStaff = (RelativeLayout) findViewById(R.id.rl_myStaff);
        rlmyStaff.setOnClickListener(this);

        rlmyPost = (RelativeLayout) findViewById(R.id.rl_myPost);
        rlmyPost.setOnClickListener(this);

        rlmyDept = (RelativeLayout) findViewById(R.id.rl_myDept);
        rlmyDept.setOnClickListener(this);
        ivmyDept = (ImageView) findViewById(R.id.iv_myDept);

        rlmyWard = (RelativeLayout) findViewById(R.id.rl_myWard);
        rlmyWard.setOnClickListener(this);
        ivmyWard = (ImageView) findViewById(R.id.iv_myWard);
        rlStratified = (RelativeLayout) findViewById(R.id.rl_stratified);
        rlStratified.setOnClickListener(this);
        rlHospitalTime = (RelativeLayout) findViewById(R.id.rl_hospitalTime);
        rlHospitalTime.setOnClickListener(this);
        // 列表不获取焦点
        lvQualification.setFocusable(false);
        lvEducation.setFocusable(false);
        lvWork.setFocusable(false);
        // Starts both requests as soon as the views exist, before the popups are built in setUpUI.
        getData();
    }

    /**
     * Sends two independent GET requests. The resume request only replaces resume on success and
     * stays silent on failure. The user-centre request shows a loading dialog, and on success
     * caches the info, rebuilds the three lists, toggles their visibility and repopulates the
     * header fields; on any failure it closes the dialog and shows the message.
     */
    private void getData() {
        // No params and no loading indicator; the resume it fills is what the licence, experience
        // and speciality editors receive under the "user" and "majorEducationList" keys.
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_RESUME_DETAIL, new HashMap<String, String>(), false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    resume = result.toObject(UserResumeResultVO.class);
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
            }
        });
        // Shown before the second request is sent; each branch of its callback dismisses it,
        // including onFailed.
        showLoading2("正在获取数据...");
        Map<String, String> params = new HashMap<>();
        // Both ids come from the cache, so the request reflects whoever is cached at the moment
        // getData runs.
        params.put("nurseId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());


        HttpUtil.sendGetRequest(this, GET_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // Dismissed before parsing so the dialog closes even if building the lists
                    // takes time.
                    dismissProgressDialog();
                    WebUserCenterInfo vo = result.toObject(WebUserCenterInfo.class);
                    // The whole WebUserCenterInfo is cached before the lists are read from it.
                    CacheUtil.saveUserCenterInfo(vo);//保存个人中心信息到缓存
                    // The account's licence, education and work fields are each parsed into a new
                    // list of the given VO type, replacing the previous lists rather than adding
                    // to them.
                    arrayLicense = result.jsonToArray(vo.getWebAccount().getProfessionalLicense(),
                            ProfessionalLicenseVO.class);
                    arrayEducate = result.jsonToArray(vo.getWebAccount().getEducateExperice(),
                            EducateExpericeVO.class);
                    arrayWork = result.jsonToArray(vo.getWebAccount().getWorkExprice(), EducateExpericeVO.class);
                    // Each list gets a fresh adapter over its new data, then its height is fixed
                    // to the sum of its rows so it can sit unscrolled inside the page.
                    UserCenterQualificationCertificateAdapter adapter = new UserCenterQualificationCertificateAdapter(
            		ModifyPersonalInfoActivity.this, arrayLicense);
                    lvQualification.setAdapter(adapter);
                    setListViewHeightBasedOnChildren(lvQualification, adapter);
                    UserCenterEducateAndWorkAdapter adapter2 = new UserCenterEducateAndWorkAdapter(
                    		ModifyPersonalInfoActivity.this, arrayEducate);
                    lvEducation.setAdapter(adapter2);
                    setListViewHeightBasedOnChildren(lvEducation, adapter2);
                    UserCenterEducateAndWorkAdapter adapter3 = new UserCenterEducateAndWorkAdapter(
                    		ModifyPersonalInfoActivity.this, arrayWork);
                    lvWork.setAdapter(adapter3);
                    setListViewHeightBasedOnChildren(lvWork, adapter3);

                    // An empty list hides both the list and the add row under it; with at least
                    // one item both are shown. The header rows in onClick send an empty list to
                    // the add screen instead.
                    if (arrayLicense.size() <= 0) {
                        rlAddQualification.setVisibility(View.GONE);
                        lvQualification.setVisibility(View.GONE);
                    } else {
                        rlAddQualification.setVisibility(View.VISIBLE);
                        lvQualification.setVisibility(View.VISIBLE);
                    }
                    if (arrayEducate.size() <= 0) {
                        rlAddEducation.setVisibility(View.GONE);
                        lvEducation.setVisibility(View.GONE);
                    } else {
                        rlAddEducation.setVisibility(View.VISIBLE);
                        lvEducation.setVisibility(View.VISIBLE);
                    }
                    if (arrayWork.size() <= 0) {
                        rlAddWork.setVisibility(View.GONE);
                        lvWork.setVisibility(View.GONE);
                    } else {
                        rlAddWork.setVisibility(View.VISIBLE);
                        lvWork.setVisibility(View.VISIBLE);
                    }
                    // Runs after the lists are built so the header fields are refreshed from the
                    // cache on every successful load.
                    populateData();
                } else {
                    dismissProgressDialog();
                    // A reply with isSuccess() false shows the server's error text and leaves the
                    // old lists on screen.
                    showToast(result.getErrMsg());

                }
            }


            @Override
            public void onFailed(HttpException error, String msg) {
                // A network failure keeps the current lists and shows the library's message.
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    /**
     * ListView中显示的项UI发生变化后，重新计算列表的高度以便完全显示
     *
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter listAdapter) {
        // 如果适配器为空，那么获取不到适配器里的项，直接返回
        if (listAdapter == null) {
            // With no adapter there are no rows to measure, and the list keeps its current height.
            return;
        }
        // Example: three rows measuring 100, 120 and 80 px with a 2 px divider give 300 + 2 * (3 -
        // 1) = 304 px.
        int totalHeight = 0;
        // 计算出总高度，子项的高度 + 分割线的高度
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a new row for each position,
            // so measuring does not touch rows already on screen.
            View listItem = listAdapter.getView(i, null, listView);
            // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so each row reports its
            // natural height without any width limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // 总高度加上分割线的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1 of them; getData hides the list when its
        // count is zero.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Copies the cached WebAccountVO into the header views. It reads only the cache, so it shows
     * the last saved account until something updates that cache. Fields in the first block
     * dereference the hospital, dept and lists directly; the dept list logic at the end overwrites
     * what the first block wrote into dept.
     */
    private void populateData() {

        // Re-read on every call so changes made by other screens to the cache show when this runs
        // again.
        accountVO = CacheUtil.getUserInfo();

        if (accountVO != null) {
            // An empty avatar id leaves whatever image userHead already has.
            if (!BaseUtil.isEmpty(accountVO.getAvatarFileId())) {
                // A full URL is loaded as is; any other id is treated as a file id and appended to
                // Constants.GET_IMAGE_PREFIX, the same form the avatar upload saves with
                // setAvatarFileId.
                if (accountVO.getAvatarFileId().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(accountVO.getAvatarFileId(), userHead);
                } else {
                    ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + accountVO.getAvatarFileId(),
                            userHead);
                }
            }
            tvName.setText(accountVO.getName());
            tvMobile.setText(accountVO.getMobile());
            tvSex.setText(accountVO.getSexName());
            tvCardId.setText(accountVO.getCadetCardNumber());
            // Dates show as year-month-day, for example 1990-05-03; a null date clears the field
            // instead of keeping old text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (accountVO.getBirthday() != null) {
                tvBirthday.setText(sdf.format(accountVO.getBirthday()));
            } else {
                tvBirthday.setText("");
            }

            // Fails with a NullPointerException if the cached account has no hospital object.
            hspt.setText(accountVO.getHospital().getName());
            if (BaseUtil.isEmpty(accountVO.getBranchCourtsName())) {
                //如果分院为空，则隐藏分院布局；
                rlHsptArea.setVisibility(View.GONE);
            } else {
                rlHsptArea.setVisibility(View.VISIBLE);
                hsptArea.setText(accountVO.getBranchCourtsName());
            }
            // This single name is replaced below by the dept list result, which is what stays on
            // screen.
            dept.setText(accountVO.getDept().getName());
            tvEducation.setText(accountVO.getEducationName());
            // The year count is joined with the unit character, so 5 shows as "5年" and a null
            // Integer would show as "null年".
            tvExperience.setText(accountVO.getWorkYear() + "年");
            tvEnglishGrade.setText(accountVO.getForeignGradeValue());
            tvStratified.setText(accountVO.getTierValue());
            /**
             * 从业时间
             */
            if (accountVO.getFirstWorkDay() != null) {
                ivHospitalTime.setText(sdf.format(accountVO.getFirstWorkDay()));
            } else {
                ivHospitalTime.setText("");
            }

            // Built up only in the one or two ward case.
            String wardNameStr = "";
            //判断Empty
            if (BaseUtil.isEmpty(accountVO.getWardList())) {
                //如果为空则显示：当前用户无责任病区
                ward.setText("当前用户无责任病区");
                ivmyWard.setVisibility(View.GONE);
            } else {
                //判断长度
                if (accountVO.getWardList().size() > 2) {
                    // The arrow shows only when there are more than two wards; onClick opens the
                    // full list for rl_myWard only under the same size check.
                    ivmyWard.setVisibility(View.VISIBLE);
                    //如果长度大于二则，隐藏其余的，ui显示由多少个病区
                    ward.setText(accountVO.getWardList().size() + "个病区");
                } else {
                    ivmyWard.setVisibility(View.GONE);
                    //循环显示所有的病区名字；
                    for (HospitalWard vo : accountVO.getWardList()) {
                        // Names are joined with no separator: wards "A" and "B" display as "AB", a
                        // single ward shows just its name.
                        wardNameStr += (vo.getName());
                    }
                    ward.setText(wardNameStr);
                }
            }

        }


        // The dept section needs the account too, so a missing cache stops here with the earlier
        // fields untouched.
        if (accountVO == null) {
            return;
        }
        // Same rule as the wards: none shows a fixed message, one or two names are joined, more
        // than two shows only the count with the arrow.
        String deptNameStr = "";
        //判断Empty
        if (BaseUtil.isEmpty(accountVO.getDeptList())) {
            //如果为空则显示：当前用户无科室
            dept.setText("当前用户无科室");
            ivmyDept.setVisibility(View.GONE);
        } else {
            //判断长度
            if (accountVO.getDeptList().size() > 2) {
                // For example five departments show "5个科室" and make rl_myDept open
                // ModifyPersonalInfoMoreActivity.
                ivmyDept.setVisibility(View.VISIBLE);
                //如果长度大于二则，隐藏其余的，ui显示由多少个科室
                dept.setText(accountVO.getDeptList().size() + "个科室");
            } else {
                ivmyDept.setVisibility(View.GONE);
                //循环显示所有的科室名字；
                for (Department vo : accountVO.getDeptList()) {
                    // Two departments "X" and "Y" display as "XY".
                    deptNameStr += (vo.getName());
                }
                dept.setText(deptNameStr);

            }
        }
    }

    /**
     * Built once in setUpUI; unlike the image and title popups it is never cleared, so onClick
     * shows the same instance without calling initSelectPostPopup again.
     */
    private PopupWindow selectPostPopup;


    /**
     * Builds the avatar source popup once; the null check makes repeated calls from onClick return
     * at once while the popup still exists.
     */
    private void initImgPopup() {
        if (imgPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_take_image_ios, null);
            imgPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup with a background drawable takes key events and can close when
            // touched outside; the transparent drawable keeps the layout's own look.
            imgPopup.setFocusable(true);
            imgPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            imgPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            imgPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Restores full window alpha; onClick lowers it to 0.7 when a popup is shown, and
            // every popup here uses the same listener so the dim always ends on dismiss.
            imgPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            // 设置点击拍照的监听器
            popupView.findViewById(R.id.takePictureFromCamera).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The camera is told to write the full image to temp.jpg in external
                            // storage; onActivityResult reads that same path for PHOTO_GRAPH
                            // instead of relying on the returned Intent.
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                            "temp.jpg")));
                            // Closing the popup after starting the camera also runs the dismiss
                            // listener that restores the window alpha.
                            startActivityForResult(intent, Const.PHOTO_GRAPH);
                            imgPopup.dismiss();
                        }
                    });
            // 设置点击从图库选择的监听器
            popupView.findViewById(R.id.takePictureFromLib).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The gallery returns the chosen image Uri in data.getData(), which
                            // onActivityResult sends to startPhotoZoom under PHOTO_ZOOM.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    Const.IMAGE_UNSPECIFIED);
                            startActivityForResult(intent, Const.PHOTO_ZOOM);
                            imgPopup.dismiss();
                        }
                    });
            // 设置点击取消的监听器
            popupView.findViewById(R.id.takePictureCancel).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            imgPopup.dismiss();
                        }
                    });
        }
    }

    /**
     * Title picker. Each choice sends its code 1 to 7 through initMyPostForStaff and then shows
     * the matching name; getStaffTitleCode and initGetPost use the same code-to-name pairs, so all
     * three must change together.
     */
    private void initSelectStaffPopup() {
        if (selectStaffPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_take_staff_ios, null);
            selectStaffPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            selectStaffPopup.setFocusable(true);
            selectStaffPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            selectStaffPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            selectStaffPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            selectStaffPopup.setOnDismissListener(
                    new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
            // 设置点击护士的监听器
            popupView.findViewById(R.id.staffNurse).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The request is sent before the label changes and carries the current
                            // position and skill texts, so those fields are sent back unchanged
                            // with the new title.
                            initMyPostForStaff("1");
                            staff.setText("护士");
                            selectStaffPopup.dismiss();
                        }
                    });
            // 设置点击护师的监听器
            popupView.findViewById(R.id.staffNurseMaster).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForStaff("2");
                            staff.setText("护师");
                            selectStaffPopup.dismiss();
                        }
                    });

            // 设置点击主管护师的监听器
            popupView.findViewById(R.id.staffNurseMasterHead).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForStaff("3");
                            staff.setText("主管护师");
                            selectStaffPopup.dismiss();
                        }
                    });
            // 设置点击副主任护师的监听器
            popupView.findViewById(R.id.staffNurseSeniorViceChairman).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForStaff("4");
                            staff.setText("副主任护师");
                            selectStaffPopup.dismiss();
                        }

                    });
            // 设置点击主任护师的监听器
            popupView.findViewById(R.id.staffNurseSenior).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForStaff("5");
                            staff.setText("主任护师");
                            selectStaffPopup.dismiss();
                        }
                    });
            // 设置点击其它的监听器
            popupView.findViewById(R.id.staffOther).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForStaff("6");
                            staff.setText("其他");
                            selectStaffPopup.dismiss();
                        }
                    });
            // 设置点击未定护士的监听器
            popupView.findViewById(R.id.staffNursePending).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForStaff("7");
                            staff.setText("未定护士");
                            selectStaffPopup.dismiss();
                        }
                    });
            // 设置点击取消的监听器
            popupView.findViewById(R.id.takePictureCancel).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectStaffPopup.dismiss();
                        }
                    });
        }
    }

    /**
     * Position picker. Unlike the title popup, each choice sends the displayed name itself as the
     * position, not a numeric code; initGetPost's default case then shows such a name unchanged
     * when it comes back.
     */
    private void initSelectPostPopup() {
        if (selectPostPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_take_post_ios, null);
            selectPostPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            selectPostPopup.setFocusable(true);
            selectPostPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            selectPostPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            selectPostPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            selectPostPopup.setOnDismissListener(
                    new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
            // 设置点击护士的监听器
            popupView.findViewById(R.id.postNurse).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The same string is sent and shown, so the label and the server value
                            // match after a successful update.
                            initMyPostForPost("护士");
                            post.setText("护士");
                            selectPostPopup.dismiss();
                        }
                    });
            // 设置点击护理部主任的监听器
            popupView.findViewById(R.id.postNurseDirector).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            initMyPostForPost("护理部主任");
                            post.setText("护理部主任");
                            selectPostPopup.dismiss();
                        }
                    });

            // 设置点击护理部副主任的监听器
            popupView.findViewById(R.id.postNurseDeputyDirector).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForPost("护理部副主任");
                            post.setText("护理部副主任");
                            selectPostPopup.dismiss();
                        }
                    });
            // 设置点击科室护士长的监听器
            popupView.findViewById(R.id.postNurseDepartmentHead).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForPost("科室护士长");
                            post.setText("科室护士长");
                            selectPostPopup.dismiss();
                        }
                    });
            // 设置点击科室副护士长的监听器
            popupView.findViewById(R.id.postNurseDeputyDepartmentHead).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForPost("科室副护士长");
                            post.setText("科室副护士长");
                            selectPostPopup.dismiss();
                        }
                    });
            // 设置点击病区护士长的监听器
            popupView.findViewById(R.id.postNurseWardHead).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForPost("病区护士长");
                            post.setText("病区护士长");
                            selectPostPopup.dismiss();
                        }

                    });
            // 设置点击其它的监听器
            popupView.findViewById(R.id.postOther).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForPost("其他");
                            post.setText("其他");
                            selectPostPopup.dismiss();
                        }
                    });
            // 设置点击护理组长的监听器
            popupView.findViewById(R.id.postNurseGroupLeader).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForPost("护理组长");
                            post.setText("护理组长");
                            selectPostPopup.dismiss();
                        }
                    });
            // 设置点击护理部干事的监听器
            popupView.findViewById(R.id.postNurseMembers).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMyPostForPost("护理部干事");
                            post.setText("护理部干事");
                            selectPostPopup.dismiss();
                        }
                    });
            // 设置点击取消的监听器
            popupView.findViewById(R.id.takePictureCancel).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPostPopup.dismiss();
                        }
                    });
        }
    }

    private PopupWindow selectSexPopup;

    private void initSelectSexPopup() {
        if (selectSexPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_take_sex_ios, null);
            selectSexPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            selectSexPopup.setFocusable(true);
            selectSexPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            selectSexPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            selectSexPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            selectSexPopup.setOnDismissListener(
                    new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
            // 设置点击男的监听器
            popupView.findViewById(R.id.btn_sex_nan).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showToast("nan");
                            selectSexPopup.dismiss();
                        }
                    });
            // 设置点击女的监听器
            popupView.findViewById(R.id.btn_sex_nv).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showToast("nu");
                            selectSexPopup.dismiss();
                        }
                    });
            // 设置点击取消的监听器
            popupView.findViewById(R.id.takePictureCancel).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectSexPopup.dismiss();
                        }
                    });
        }
    }

    private PopupWindow selectEnglishPopup;

    private void initSelectEnglishPopup() {
        if (selectEnglishPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_take_english_ios, null);
            selectEnglishPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            selectEnglishPopup.setFocusable(true);
            selectEnglishPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            selectEnglishPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            selectEnglishPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            selectEnglishPopup.setOnDismissListener(
                    new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
            // 设置点击6级的监听器
            popupView.findViewById(R.id.btn_english_6).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showToast("6");
                            selectEnglishPopup.dismiss();
                        }
                    });
            // 设置点击4级的监听器
            popupView.findViewById(R.id.btn_english_4).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showToast("4");
                            selectEnglishPopup.dismiss();
                        }
                    });
            // 设置点击取消的监听器
            popupView.findViewById(R.id.takePictureCancel).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectEnglishPopup.dismiss();
                        }
                    });
        }
    }

    /**
     * 修改职称
     */
    private void initMyPostForStaff(final String title) {

        // ImmutableMap.of throws NullPointerException on a null value, so the cached user id must
        // be present; the title goes with the current position text and skill text because the
        // update endpoint takes them together.
        Map<String, String> params = ImmutableMap.of(
                "webAccountId", CacheUtil.getUserId(),
                "title", title,
                "position", post.getText().toString(),
                "skill", tvGooAtName.getText().toString());

        // No loading dialog; a success shows the server's message, a failed reply is only logged,
        // and a network failure is ignored, while the label set by the popup stays as chosen.
        HttpUtil.sendPostRequest(this, UPDATE_MY_POST_COUNT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    showToast(result.getErrMsg());
                } else {
                    LogUtils.e("获取失败： " + result.getErrMsg());
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
            }
        });
    }

    /**
     * 修改岗位
     */
    public void initMyPostForPost(final String post) {

        // The title is recovered from the on-screen text through getStaffTitleCode, so a position
        // change resends the title that is currently shown.
        Map<String, String> params = ImmutableMap.of(
                "webAccountId", CacheUtil.getUserId(),
                "title", getStaffTitleCode(),
                "position", post,
                "skill", tvGooAtName.getText().toString());

        HttpUtil.sendPostRequest(this, UPDATE_MY_POST_COUNT, params, false, new HttpStringCallback<String>() {

            @Override
            public void onSucceed(BaseResult result) {
                // Both branches show the server's message; a failed reply is also logged.
                if (result.isSuccess()) {
                    showToast(result.getErrMsg());
                } else {
                    showToast(result.getErrMsg());
                    LogUtils.e("获取失败： " + result.getErrMsg());
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
            }
        });
    }

    /**
     * Maps the title shown on screen back to its code, as in initGetPost.
     */
    private String getStaffTitleCode() {
        // Reverse of initGetPost's title switch. Example: a label of "主管护师" returns "3"; an empty
        // label, as when the server had no title, falls to the default.
        switch (staff.getText().toString()) {
            case "护士":
                return "1";
            case "护师":
                return "2";
            case "主管护师":
                return "3";
            case "副主任护师":
                return "4";
            case "主任护师":
                return "5";
            case "其他":
                return "6";
            case "未定护士":
                return "7";
            default:
                // Falls back to the last fetched title, or to an empty string when nothing was
                // fetched or it was null, so ImmutableMap never gets a null here.
                return (postVO != null && postVO.getTitle() != null) ? postVO.getTitle() : "";
        }
    }

    /**
     * 获取岗位数据
     */
    private void initGetPost() {
        // Only the account id is sent; the reply fills postVO with title, position and skill
        // codes.
        Map<String, String> params = ImmutableMap.of("webAccountId", CacheUtil.getUserId());

        HttpUtil.sendGetRequest(this, GET_MY_POST_COUNT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // Kept as a field so getStaffTitleCode can reuse its title later.
                    postVO = result.toObject(PostVO.class);

                    // A null title clears the label; a code outside 1 to 7 matches no case and
                    // leaves the label as it was.
                    if (postVO.getTitle() == null) {
                        staff.setText("");
                    } else {
                        switch (postVO.getTitle()) {
                            case "1":
                                staff.setText("护士");
                                break;
                            case "2":
                                staff.setText("护师");
                                break;
                            case "3":
                                staff.setText("主管护师");
                                break;
                            case "4":
                                staff.setText("副主任护师");
                                break;
                            case "5":
                                staff.setText("主任护师");
                                break;
                            case "6":
                                staff.setText("其他");
                                break;
                            case "7":
                                staff.setText("未定护士");
                                break;
                        }

                    }
                    if (postVO.getPosition() == null) {
                        post.setText("");
                        strPost = "";
                    } else {
                        // Codes 1 to 9 map to names, for example "8" shows "科室副护士长"; anything
                        // else, including a name stored by initMyPostForPost, is shown as is.
                        // strPost always matches the label afterwards.
                        switch (postVO.getPosition()) {
                            case "1":
                                strPost = "护理部主任";
                                break;
                            case "2":
                                strPost = "护理部副主任";
                                break;
                            case "3":
                                strPost = "科室护士长";
                                break;
                            case "4":
                                strPost = "病区护士长";
                                break;
                            case "5":
                                strPost = "护士";
                                break;
                            case "6":
                                strPost = "其他";
                                break;
                            case "7":
                                strPost = "护理组长";
                                break;
                            case "8":
                                strPost = "科室副护士长";
                                break;
                            case "9":
                                strPost = "护理部干事";
                                break;
                            default:
                                strPost = postVO.getPosition();
                                break;
                        }
                        post.setText(strPost);
                    }
                    // A null skill clears only the label; strSkill keeps its earlier value.
                    if (postVO.getSkill() == null) {
                        tvGooAtName.setText("");
                    } else {
                        strSkill = postVO.getSkill();
                        tvGooAtName.setText(postVO.getSkill());
                    }
                } else {
                    // A failed reply is only logged and a network failure is ignored, so the three
                    // labels may stay empty.
                    LogUtils.e("获取失败： " + result.getErrMsg());
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
            }
        });

    }

    /**
     * 编辑继教网卡号
     *
     * @param initId 初始化显示的数据
     */
    private void editCardId(String initId) {
        // Opens an input dialog prefilled with the current card number. Confirm posts it together
        // with the current skill and position texts; the dialog closes and the label updates only
        // on success, while a failed reply or network error keeps it open with a toast.
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setDisplayMsg("请输入", "", true);
        final EditText editText = alertDialog.getEditText0();
        editText.setHint("请输入国家继教网卡号");
        editText.setHintTextColor(getResources().getColor(R.color.c4_color));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(initId);
        // Puts the cursor after the prefilled text, so initId must not be null; onClick passes the
        // label text, which is never null.
        editText.setSelection(initId.length());
        alertDialog.getTvMsg().setVisibility(View.GONE);
        alertDialog.setNegative("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setPositive("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The card number is sent with skill and position but without a title, through the
                // same update endpoint as the pickers.
                Map<String, String> params = ImmutableMap.of(
                        "webAccountId", CacheUtil.getUserId(),
                        "skill", tvGooAtName.getText().toString(),
                        "position", post.getText().toString(),
                        "cadetCardNumber", editText.getText().toString());

                HttpUtil.sendPostRequest(ModifyPersonalInfoActivity.this, UPDATE_MY_POST_COUNT, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            alertDialog.dismiss();
                            showToast(result.getErrMsg());
                            // The label is updated from the dialog's text only after the server
                            // accepts it.
                            tvCardId.setText(editText.getText());
                        } else {
                            showToast(result.getErrMsg());
                            LogUtils.e("获取失败： " + result.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        showToast(msg);
                    }
                });
            }
        });
        alertDialog.show();
        // The keyboard is requested 500 ms after show(), once the dialog is on screen; the Timer
        // runs the task on its own background thread and then has no further tasks.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 500);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes an open image or title popup and drops the
        // instance, so the next tap on that row builds a fresh one.
        if ((imgPopup != null) && imgPopup.isShowing()) {
            imgPopup.dismiss();
            imgPopup = null;
        }
        if (selectStaffPopup != null && selectStaffPopup.isShowing()) {
            selectStaffPopup.dismiss();
            selectStaffPopup = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Filled only by the cases that pass data to the next screen.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.rl_add_qualification:// 填写专业资格证书
                // Most rows open their editor only when the cached mobile is not the literal
                // "3175"; with that mobile the tap does nothing. This reads accountVO directly, so
                // populateData must have found a cached account.
                if (!"3175".equals(accountVO.getMobile())) {
                    bundle = new Bundle();
                    // The cast needs the list instance to implement Serializable, otherwise it
                    // throws ClassCastException; the whole resume goes along under "user".
                    bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                    bundle.putSerializable("user", resume);
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, AddMajorQualificationsActivity.class, bundle);
                }
                break;
            case R.id.rl_header_layout: // 上传头像
                if (!"3175".equals(accountVO.getMobile())) {
                    initImgPopup();
                    imgPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
                    // Shown from the bottom of the window, then the window alpha drops to 0.7 to
                    // dim the page; the popup's dismiss listener sets it back to 1.
                    imgPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                }
                break;
            case R.id.rl_sex_layout: // 修改性别
                if (!"3175".equals(accountVO.getMobile())) {
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, ModifySexActivity.class);
                }
                break;
            case R.id.rl_birthday_layout: // 修改生日
                if (!"3175".equals(accountVO.getMobile())) {
                    MyDatePickerDialog myPicker = new MyDatePickerDialog(ModifyPersonalInfoActivity.this);
                    // The picker writes the chosen date into tvBirthday directly; the value is not
                    // sent from this class.
                    myPicker.dateTimePicKDialog(tvBirthday, MyDatePickerDialog.TYPE.DATA_BIRTHDAY);
                }
                break;
            case R.id.rl_change_mobile: // 修改手机号
                if (!"3175".equals(accountVO.getMobile())) {
                    // Started with MOBILE as the request code; onActivityResult reacts only when
                    // the child also finishes with result code MOBILE, and then repopulates from
                    // the cache.
                    TransitionUtil.startActivityForResult(ModifyPersonalInfoActivity.this, ChangeMobileStep1Activity.class, Const.MOBILE);
                }
                break;
            case R.id.rl_myStaff: // 修改职称
                if (!"3175".equals(accountVO.getMobile())) {
                    // Rebuilt here because onTouchEvent may have set the field to null.
                    initSelectStaffPopup();
                    selectStaffPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
                    selectStaffPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                }
                break;
            case R.id.rl_myPost: // 修改职务
                if (!"3175".equals(accountVO.getMobile())) {
                    // No init call here: this popup is built in setUpUI and never cleared.
                    selectPostPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
                    selectPostPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                }
                break;

            case R.id.rl_education: // 修改学历
                if (!"3175".equals(accountVO.getMobile())) {
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, ModifyDiplomaActivity.class);
                }
                break;
            case R.id.rl_experience:// 修改工作经验
                if (!"3175".equals(accountVO.getMobile())) {
                    // Sends the start work date as year-month-day, or an empty string when it is
                    // null.
                    String time = "";
                    if (accountVO.getStartWorkDate() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        time = sdf.format(accountVO.getStartWorkDate());
                    }
                    bundle = new Bundle();
                    bundle.putString("time", time);
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, ChangeMyWorkExperienceActivity.class, bundle);
                }
                break;
            case R.id.rl_add_major_qualification_certificate:// 填写专业资格证书
                if (!"3175".equals(accountVO.getMobile())) {
                    // With no licences the header row opens the add screen; otherwise it opens the
                    // list screen. Both get the same bundle keys.
                    if (arrayLicense.size() <= 0) {
                        bundle = new Bundle();
                        bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                        bundle.putSerializable("user", resume);
                        TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, AddMajorQualificationsActivity.class, bundle);
                    } else {
                        bundle = new Bundle();
                        bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                        bundle.putSerializable("user", resume);
                        TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, QualificationCertificateListActivity.class, bundle);
                    }
                }
                break;
            // Education and work get the resume's lists under the "majorEducationList" key, as
            // MyResumeActivity passes them: education to ExperienceListActivity, work to
            // WorkListActivity, each with its "title".
            case R.id.rl_add_major_education: // 专业教育经历
                if (!"3175".equals(accountVO.getMobile())) {
                    if (arrayEducate.size() <= 0) {
                        bundle = new Bundle();
                        // The list comes from resume, not arrayEducate; arrayEducate's size only
                        // decides whether the add screen or the list screen opens.
                        bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonEduRespDTOS());
                        TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, AddEducationExperienceActivity.class, bundle);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("title", "专业教育经历");
                        bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonEduRespDTOS());
                        TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, ExperienceListActivity.class, bundle);
                    }
                }
                break;
            case R.id.rl_add_major_work: // 专业工作经历
                if (!"3175".equals(accountVO.getMobile())) {
                    if (arrayWork.size() <= 0) {
                        bundle = new Bundle();
                        bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonJobRespDTOS());
                        TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, AddWorkExperienceActivity.class, bundle);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("title", "专业工作经历");
                        bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonJobRespDTOS());
                        TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, WorkListActivity.class, bundle);
                    }
                }
                break;
            case R.id.rl_add_education:// 填写教育经历
                if (!"3175".equals(accountVO.getMobile())) {
                    bundle = new Bundle();
                    bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonEduRespDTOS());
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, AddEducationExperienceActivity.class, bundle);
                }
                break;
            case R.id.rl_add_work: // 工作经历
                if (!"3175".equals(accountVO.getMobile())) {
                    bundle = new Bundle();
                    bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonJobRespDTOS());
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, AddWorkExperienceActivity.class, bundle);
                }
                break;
            case R.id.rl_change_goodAtId: // 修改擅长的
                if (!"3175".equals(accountVO.getMobile())) {
                    bundle = new Bundle();
                    bundle.putString("strSkill", strSkill);
                    bundle.putString("post", post.getText().toString());
                    bundle.putSerializable("user", resume);
                    // Waits for a result with SKILL as request code; onActivityResult reads
                    // "strSkill" when the result code is SKILL.
                    TransitionUtil.startActivityForResult(ModifyPersonalInfoActivity.this, ChangeMySpecialityActivity.class, bundle, Const.SKILL);
                }
                break;
            case R.id.rl_english_grade:
                // 修改外语等级
                TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, ModifyLanguageGradeActivity.class);
                break;
            case R.id.rl_stratified:
                // 修改分层级别
                if (!"3175".equals(accountVO.getMobile())) {
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, ModifyStratifiedActivity.class);
                }
                break;
            case R.id.rl_hospitalTime:
                // 修改从业时间
                if (!"3175".equals(accountVO.getMobile())) {
                    MyDatePickerDialog myPicker = new MyDatePickerDialog(ModifyPersonalInfoActivity.this);
                    myPicker.dateTimePicKDialog(ivHospitalTime, MyDatePickerDialog.TYPE.DATA_HOSPITAL);
                }
                break;
            case R.id.rl_change_cardId:
                if (!"3175".equals(accountVO.getMobile())) {
                    editCardId(tvCardId.getText().toString());
                }
                break;
            case R.id.rl_myDept: // 查看我的科室列表
                // Only more than two departments open the full list, matching the arrow that
                // populateData shows; this row has no mobile check.
                if (accountVO.getDeptList() != null && accountVO.getDeptList().size() > 2) {
                    Bundle deptBundle = new Bundle();
                    deptBundle.putSerializable("deptListData", (Serializable) (accountVO.getDeptList()));
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, ModifyPersonalInfoMoreActivity.class, deptBundle);
                }
                break;
            case R.id.rl_myWard: // 查看我的病区列表
                if (accountVO.getWardList() != null && accountVO.getWardList().size() > 2) {
                    Bundle wardBundle = new Bundle();
                    wardBundle.putSerializable("wardListData", (Serializable) accountVO.getWardList());
                    TransitionUtil.startActivity(ModifyPersonalInfoActivity.this, ModifyPersonalInfoMoreActivity.class, wardBundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code first. Example: the crop screen finishing with RESULT_OK
        // (-1) for request 3 skips the POST (4), MOBILE (6), SKILL (5) and RESULT_CANCELED (0)
        // checks and reaches the photo branch.
        if (resultCode == Const.POST) {
            // 将secondActivity传递回来的内容赋给textview
            if (data.getExtras().get("strPosition").toString() != null) {
                strPost = data.getExtras().get("strPosition").toString();
                post.setText(data.getExtras().get("strPosition").toString());
            }
        } else if (resultCode == Const.MOBILE) {

            // Only the cached account is re-read; the server data comes back on the next onResume
            // through getData.
            populateData();// 修改手机号返回时，更新页面显示
        } else if (resultCode == Const.SKILL) {
            // 将secondActivity传递回来的内容赋给textview
            if (data.getExtras().get("strSkill").toString() != null) {
                strSkill = data.getExtras().get("strSkill").toString();
                tvGooAtName.setText(data.getExtras().get("strSkill").toString());
            }
        } else if (resultCode == RESULT_CANCELED) {
        } else {
            // Runs before the null check because the camera was given EXTRA_OUTPUT and the image
            // is read from temp.jpg, not from the returned Intent.
            if (requestCode == Const.PHOTO_GRAPH) {
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                startPhotoZoom(Uri.fromFile(picture));
            }

            // Gallery and crop results both need the Intent, so without it nothing further
            // happens.
            if (data == null)
                return;
            // 读取相册缩放图片
            if (requestCode == Const.PHOTO_ZOOM) {
                startPhotoZoom(data.getData());
            }
            // 处理结果
            if (requestCode == Const.PHOTO_RESOULT) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String fileName = CacheUtil.getUserId();
                    // The crop was asked for return-data, so the 200 by 200 bitmap arrives in the
                    // "data" extra; it is saved to a file named after the user id before upload.
                    final Bitmap photo = extras.getParcelable("data");
                    final File file = FileUtil.saveImgFile(ModifyPersonalInfoActivity.this, photo, fileName);
                    // A random UUID without its four dashes, 32 hex characters, is both the Qiniu
                    // storage key and the fileId later sent to the server.
                    final String fileKey = UUID.randomUUID().toString().replaceAll("-", "");

                    NetworkConfigUtil.getQiniuImageToken(this, new HttpAsStringCallback() {
                        @Override
                        public void onSucceed(String result) {
                            // The token endpoint returns JSON whose "uptoken" field authorises the
                            // upload.
                            String token = com.alibaba.fastjson.JSON.parseObject(result).getString("uptoken");

                            // Uploads the saved file under fileKey with the shared UploadManager;
                            // the last argument passes no upload options.
                            NurseApplicationContext.getContext().getUploadManager()
                                    .put(file, fileKey, token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                            // A missing or failed response ends the flow silently,
                                            // and the server and cache keep the old avatar.
                                            if (responseInfo == null || !responseInfo.isOK()) {
                                                return;
                                            }
                                            // This runs when the Qiniu upload succeeds. The
                                            // server is told the new fileId for this user id, and
                                            // it is the same key the file was stored under.
                                            Map<String, String> params = new HashMap<>();
                                            params.put("fileId", fileKey);
                                            params.put("id", CacheUtil.getUserId());

                                            HttpUtil.sendPostRequest(ModifyPersonalInfoActivity.this, UPLOAD_AVATAR_IMG_INFO, params, false, new HttpStringCallback<String>() {
                                                @Override
                                                public void onSucceed(BaseResult result) {
                                                    if (result.isSuccess()) {
                                                        // Only after the server accepts the fileId does the
                                                        // page show the cropped bitmap and the cached
                                                        // account get the new id, so the cache and the
                                                        // server agree.
                                                        userHead.setImageBitmap(photo);
                                                        WebAccountVO accountVO = CacheUtil.getUserInfo();
                                                        accountVO.setAvatarFileId(fileKey);
                                                        CacheUtil.saveUserInfo(accountVO);

                                                        Intent broadcast = new Intent();
                                                        // Sent through the local broadcast manager, so only
                                                        // receivers in this app registered for
                                                        // RELOAD_NURSE_INFO get it.
                                                        broadcast.setAction("RELOAD_NURSE_INFO");
                                                        manager.sendBroadcast(broadcast);
                                                    } else {
                                                        showToast(result.getErrMsg());
                                                    }
                                                }

                                                @Override
                                                public void onFailed(HttpException error, String msg) {

                                                }
                                            });
                                        }
                                    }, null);
                        }

                        @Override
                        public void onFailed(HttpException error, String msg) {

                        }
                    });
                }
            }
            // Only results that reach this photo branch are passed on to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri) {
        // Opens the platform crop action for the image with a 1:1 aspect ratio and a 200 by 200
        // output. Because return-data is true the bitmap comes back inside the result Intent,
        // handled under PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Const.PHOTO_RESOULT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the resume and the lists each time the page returns to the front, so changes
        // made in the editor screens show without any result code.
        getData();
    }
}
