/*
 * Lets the user complete a personal profile and posts it to the nurse update endpoint. setUpUI
 * binds the views, and that setup starts getData. getData loads the resume and the nurse detail,
 * fills the keys, the three JSON strings and their lists, builds the list adapters and calls
 * populateData to write the cached account into the text views. onClick opens editor screens, most
 * of them with a Const request code, and onActivityResult picks a branch by result code and writes
 * each reply back into the keys, text views, lists and JSON strings. submitUserInfo checks the
 * shown values and posts the keys, the birthday text and the three JSON strings, closing the
 * screen on success, while leaving by the back key or the title bar first asks for confirmation.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.ModifyPersonalInfoMoreActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.personal_center.adapter.UserCenterEducateAndWorkAdapter;
import com.evnotra.ynnb.personal_center.adapter.UserCenterQualificationCertificateAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.view.MyDatePickerDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.EducateExpericeVO;
import com.evnotra.ynnb.vo.ProfessionalLicenseDTO;
import com.evnotra.ynnb.vo.ProfessionalLicenseVO;
import com.evnotra.ynnb.vo.UserPersonEduRespDTO;
import com.evnotra.ynnb.vo.UserPersonJobRespDTO;
import com.evnotra.ynnb.vo.UserResumeResultVO;
import com.evnotra.ynnb.vo.WebAccountVO;
import com.evnotra.ynnb.vo.WebUserCenterInfo;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActionLog(currentId = "301")
public class TrainCompletePersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;
	@ActionLog(currentId = "30101")
	private RelativeLayout rlSexLayout;// 点击性别弹窗
	private RelativeLayout rlBirthdayLayout;// 点击生日弹窗
	private RelativeLayout rlChangeMobile;// 点击更新手机号
	private RelativeLayout rlEducation;// 点击学历
	private RelativeLayout rlExperience;// 点击从医工作经验
	private RelativeLayout rlEnglishGrade;// 英语等级
	private RelativeLayout rlMajorQualification;// 专业资格证书
	private RelativeLayout rlMajorEducation;// 专业教育经历
	private RelativeLayout rlMajorWork;// 专业工作经历
	private RelativeLayout rlTrainTime;// 规范化培训时间入口
	private RelativeLayout rlgoodAt;// 擅长
	private RelativeLayout rlmyStaff;
	private RelativeLayout rlmyPost;
	private RelativeLayout rlmyDept;// 我的科室
	private RelativeLayout rlmyWard;// 我的病区

	private TextView tvSex;// 性别
	private TextView tvBirthday;// 生日
	private TextView tvMobile;// 手机号
	private TextView tvEducation;// 学历
	private TextView tvExperience;// 从医经验
	private TextView tvEnglishGrade;// 英语等级
	private TextView tvName;// 真实姓名
	private TextView tvMajorQualification;// 专业资格证书
	private TextView tvMajorEducation;// 专业教育经历
	private TextView tvMajorWork;// 专业工作经历
	private TextView tvTrainTime;// 规范化培训时间
	private TextView hspt;// 医院
	private TextView dept;// 科室
	private TextView ward;// 病区
	private TextView staff;// 职称
	private TextView post;// 职务
	private TextView tvGooAtName;// 擅长名称
	private ListView lvQualification, lvEducation, lvWork;// 专业资格证书 教育经历 工作经历
	private RelativeLayout rlAddQualification, rlAddEducation, rlAddWork;
	/**
	 * Keys that are posted on submit. Each is taken from the detail response when that value is
	 * non-empty, and replaced by the key that the matching child editor returns.
	 */
	private String sexKey;// 性别
	private String EnglishGradeKey;// 英语等级
	private String educationKey;// 学历key
	/**
	 * Raw start-of-work time string returned by the experience editor; it stays null until that
	 * editor answers, and is then preferred when the editor is reopened and sent as startWorkDate.
	 */
	private String workTime;// 参加工作时间

	/**
	 * Set by populateData from CacheUtil. onClick reads its mobile and its dept and ward lists, so
	 * the click handling assumes a cached account was found.
	 */
	private WebAccountVO accountVO;// 用户信息
	/**
	 * Filled from the resume detail response when that request succeeds. onClick overwrites its
	 * three lists from this page's lists on every click and passes it as "user" to the certificate
	 * screens.
	 */
	private UserResumeResultVO resume = new UserResumeResultVO();// 我的简历：证书的编辑页面重发它的基本信息
	/**
	 * Created only when the detail request succeeds; until then they are null, which
	 * onActivityResult checks before refreshing a list.
	 */
	private UserCenterQualificationCertificateAdapter UserCenterQualificationCertificateAdapter;// 资格证书适配器
	private UserCenterEducateAndWorkAdapter UserCenterEducateAdapter;
	private UserCenterEducateAndWorkAdapter UserCenterWorkAdapter;

	/**
	 * The detail is fetched with nurseId and hospitalId; the update is posted with userId,
	 * hospitalId and the edited fields.
	 */
	private String GET_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/getNurseDetail";
	private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
	/**
	 * Rows behind the three list views. getData replaces these lists and hands them to new
	 * adapters; onActivityResult refills them in place with clear and addAll, so the adapter
	 * holding the same list object sees the new rows.
	 */
	private List<ProfessionalLicenseVO> arrayLicense = new ArrayList<>();// 专业资格证书填写
	private List<EducateExpericeVO> arrayEducate = new ArrayList<>();// 教育经历填写
	private List<EducateExpericeVO> arrayWork = new ArrayList<>();// 工作经历填写

	/**
	 * JSON text for each list, exactly as the detail response or a child editor supplied it; this
	 * text, not the arrays, is what gets posted. "0" is the start value and is also what
	 * submitUserInfo puts back when a list parses empty.
	 */
	private String professionalLicense = "0";// 专业资格证书json
	private String educateExperice = "0";// 教育经历json
	private String workExprice = "0";// 工作经历json

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = (View) getLayoutInflater().inflate(R.layout.activity_train_complete_personal_info, null);
		setContentView(rootView);
		setTitle("完善信息");
		setRightText("完成");
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitUserInfo();
			}
		});

		// Same confirmation dialog as the hardware back key in onKeyDown; only 确定 finishes the
		// screen, and nothing filled in is posted.
		getBackView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog(TrainCompletePersonalInfoActivity.this);
				alertDialog.setDisplayMsg("温馨提示", "退出将不会保留您刚才填写的信息，是否确认退出？", false);
				alertDialog.setNegative("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});

				alertDialog.setPositive("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						finish();
					}
				});
				alertDialog.show();
			}
		});

		initViews();
		populateData();

		// Runs last, after initViews has assigned rlSexLayout, the field that carries an ActionLog
		// annotation.
		AnnotationScanner.inject(this);
	}

	/**
	 * Finds every view and registers this activity as the click listener of the add buttons and
	 * row layouts, so onClick dispatches by view id. getData is started only at the end because
	 * its callbacks write to the list views and text views bound here.
	 */
	private void initViews() {
		tvName = (TextView) findViewById(R.id.tv_name);// 姓名
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvSex = (TextView) findViewById(R.id.tv_sex);// 性别
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);// 生日
		hspt = (TextView) findViewById(R.id.hspt);// 所属医院
		dept = (TextView) findViewById(R.id.dept);// 所属科室
		ward = (TextView) findViewById(R.id.ward);// 所属病区
		staff = (TextView) findViewById(R.id.staff);// 职称
		post = (TextView) findViewById(R.id.post);// 职务
		tvEducation = (TextView) findViewById(R.id.tv_education);// 学历
		tvExperience = (TextView) findViewById(R.id.tv_experience);// 从医经验
		tvEnglishGrade = (TextView) findViewById(R.id.tv_english_grade);// 英语等级
		tvMajorQualification = (TextView) findViewById(R.id.tv_major_qualification);// 专业资格证书
		tvMajorEducation = (TextView) findViewById(R.id.tv_major_education);// 专业教育经历
		tvMajorWork = (TextView) findViewById(R.id.tv_major_work);// 专业工作经历

		tvTrainTime = (TextView) findViewById(R.id.tv_train_time);// 规范化培训时间

		// 擅长
		tvGooAtName = (TextView) findViewById(R.id.tv_gooAtName);// 擅长
		lvQualification = (ListView) findViewById(R.id.lv_qualification_certificate);
		rlAddQualification = (RelativeLayout) findViewById(R.id.rl_add_PorfessionQualification);
		rlAddQualification.setOnClickListener(this);
		lvEducation = (ListView) findViewById(R.id.lv_education);
		rlAddEducation = (RelativeLayout) findViewById(R.id.rl_add_MajorEducation);
		rlAddEducation.setOnClickListener(this);
		lvWork = (ListView) findViewById(R.id.lv_work);
		rlAddWork = (RelativeLayout) findViewById(R.id.rl_add_MajorWork);
		rlAddWork.setOnClickListener(this);


		rlSexLayout = (RelativeLayout) findViewById(R.id.rl_sex_layout);
		rlSexLayout.setOnClickListener(this);
		rlBirthdayLayout = (RelativeLayout) findViewById(R.id.r_birthday_layout);
		rlBirthdayLayout.setOnClickListener(this);
		rlChangeMobile = (RelativeLayout) findViewById(R.id.rl_change_mobile);
		rlChangeMobile.setOnClickListener(this);
		rlEducation = (RelativeLayout) findViewById(R.id.rl_education);
		rlEducation.setOnClickListener(this);
		rlExperience = (RelativeLayout) findViewById(R.id.rl_experience);// 从医工作经验
		rlExperience.setOnClickListener(this);
		rlEnglishGrade = (RelativeLayout) findViewById(R.id.rl_english_level);// 英语等级
		rlEnglishGrade.setOnClickListener(this);
		rlMajorQualification = (RelativeLayout) findViewById(R.id.rl_major_qualification);// 专业资格证书
		rlMajorQualification.setOnClickListener(this);
		rlMajorEducation = (RelativeLayout) findViewById(R.id.rl_major_education);// 专业教育经历
		rlMajorEducation.setOnClickListener(this);
		rlMajorWork = (RelativeLayout) findViewById(R.id.rl_major_work);// 专业工作经历
		rlMajorWork.setOnClickListener(this);
		rlTrainTime = (RelativeLayout) findViewById(R.id.rl_train_time);// 规范化培训时间
		rlTrainTime.setOnClickListener(this);
		rlgoodAt = (RelativeLayout) findViewById(R.id.rl_gooAtName);// 擅长
		rlgoodAt.setOnClickListener(this);
		rlmyStaff = (RelativeLayout) findViewById(R.id.r_staff);// 职称
		rlmyStaff.setOnClickListener(this);
		rlmyPost = (RelativeLayout) findViewById(R.id.r_post);// 职务
		rlmyPost.setOnClickListener(this);
		rlmyDept = (RelativeLayout) findViewById(R.id.r_dept);// 科室
		rlmyDept.setOnClickListener(this);
		rlmyWard = (RelativeLayout) findViewById(R.id.r_ward);// 病区
		rlmyWard.setOnClickListener(this);

		getData();

	}

	/**
	 * Sends two GET requests that complete independently. The resume request takes no parameters,
	 * and its failure is ignored, leaving resume as the empty object created with the field. The
	 * detail request drives the page and is the only one whose callbacks dismiss the loading
	 * dialog, on failure as well as on success.
	 */
	private void getData() {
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
		// Shown after the resume request has been sent; the resume callbacks never dismiss it.
		showLoading2("正在获取数据...");

		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", CacheUtil.getUserId());
		params.put("hospitalId", CacheUtil.getHospitalId());
		HttpUtil.sendGetRequest(this, GET_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					dismissProgressDialog();
					WebUserCenterInfo vo = result.toObject(WebUserCenterInfo.class);
					// The detail object is cached through CacheUtil before its fields are read.
					CacheUtil.saveUserCenterInfo(vo);

					// Each key and JSON string is taken only when non-empty; otherwise the value
					// already held stays, which for the JSON strings means the start value "0" and
					// the empty lists.
					if (!BaseUtil.isEmpty(vo.getWebAccount().getForeignGradeKey())) {
						EnglishGradeKey = vo.getWebAccount().getForeignGradeKey();
					}
					if (!BaseUtil.isEmpty(vo.getWebAccount().getEducationKey())) {
						educationKey = vo.getWebAccount().getEducationKey();
					}
					if (!BaseUtil.isEmpty(vo.getWebAccount().getSexKey())) {
						sexKey = vo.getWebAccount().getSexKey();
					}

					if (!BaseUtil.isEmpty(vo.getWebAccount().getProfessionalLicense())) {
						// jsonToArray returns a new list, so the field now points at a different
						// object, and the adapters below are built around these new lists.
						arrayLicense = result.jsonToArray(vo.getWebAccount().getProfessionalLicense(), ProfessionalLicenseVO.class);
						professionalLicense = vo.getWebAccount().getProfessionalLicense();
					}
					if (!BaseUtil.isEmpty(vo.getWebAccount().getEducateExperice())) {
						arrayEducate = result.jsonToArray(vo.getWebAccount().getEducateExperice(), EducateExpericeVO.class);
						educateExperice = vo.getWebAccount().getEducateExperice();
					}
					if (!BaseUtil.isEmpty(vo.getWebAccount().getWorkExprice())) {
						arrayWork = result.jsonToArray(vo.getWebAccount().getWorkExprice(), EducateExpericeVO.class);
						workExprice = vo.getWebAccount().getWorkExprice();
					}

					// New adapters are made on every successful load, and each list is sized by
					// setListViewHeightBasedOnChildren right after setAdapter so the rows are
					// measured with the fresh data.
					UserCenterQualificationCertificateAdapter = new UserCenterQualificationCertificateAdapter(TrainCompletePersonalInfoActivity.this, arrayLicense);
					lvQualification.setAdapter(UserCenterQualificationCertificateAdapter);
					setListViewHeightBasedOnChildren(lvQualification, UserCenterQualificationCertificateAdapter);

					UserCenterEducateAdapter = new UserCenterEducateAndWorkAdapter(TrainCompletePersonalInfoActivity.this, arrayEducate);
					lvEducation.setAdapter(UserCenterEducateAdapter);
					setListViewHeightBasedOnChildren(lvEducation, UserCenterEducateAdapter);

					UserCenterWorkAdapter = new UserCenterEducateAndWorkAdapter(TrainCompletePersonalInfoActivity.this, arrayWork);
					lvWork.setAdapter(UserCenterWorkAdapter);
					setListViewHeightBasedOnChildren(lvWork, UserCenterWorkAdapter);

					// Empty list: show the placeholder and hide both the add button and the list,
					// so tapping the row then opens the add screen. Otherwise hide the placeholder
					// and show the list with its add button. Certificates and work show 非必填 and
					// education shows 待完善, matching submitUserInfo, which requires education
					// history only.
					if (arrayLicense.size() <= 0) {
						tvMajorQualification.setVisibility(View.VISIBLE);
						tvMajorQualification.setText("非必填");
						rlAddQualification.setVisibility(View.GONE);
						lvQualification.setVisibility(View.GONE);
					} else {
						tvMajorQualification.setVisibility(View.GONE);
						rlAddQualification.setVisibility(View.VISIBLE);
						lvQualification.setVisibility(View.VISIBLE);
					}

					if (arrayEducate.size() <= 0) {
						tvMajorEducation.setVisibility(View.VISIBLE);
						tvMajorEducation.setText("待完善");
						rlAddEducation.setVisibility(View.GONE);
						lvEducation.setVisibility(View.GONE);
					} else {
						tvMajorEducation.setVisibility(View.GONE);
						rlAddEducation.setVisibility(View.VISIBLE);
						lvEducation.setVisibility(View.VISIBLE);
					}

					if (arrayWork.size() <= 0) {
						tvMajorWork.setVisibility(View.VISIBLE);
						tvMajorWork.setText("非必填");
						rlAddWork.setVisibility(View.GONE);
						lvWork.setVisibility(View.GONE);
					} else {
						tvMajorWork.setVisibility(View.GONE);
						rlAddWork.setVisibility(View.VISIBLE);
						lvWork.setVisibility(View.VISIBLE);
					}

					// Re-applies the cached account fields to the text views once the detail has
					// been cached.
					populateData();

				} else {
					dismissProgressDialog();
					showToast(result.getErrMsg());
				}
			}
		});
	}
	/**
	 * Sets the list's layout height to the sum of all row heights plus the dividers between rows,
	 * so every row is laid out at once. Each row is built through getView with no recycled view
	 * and measured with an unspecified size, measure(0, 0). Example: three rows of 120 px with a 2
	 * px divider give 360 + 2 × 2 = 364 px. With no rows the result is minus one divider height,
	 * and callers hide the list in that case. A null adapter leaves the height unchanged.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter listAdapter) {
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	// 读取数据并赋值
	private void populateData() {
		// Reads the account from CacheUtil each time it runs; with no cached account every text
		// view keeps what it had. Filled values are drawn in graya5, and missing ones are shown as
		// 待完善 in font_price_red.
		accountVO = CacheUtil.getUserInfo();
		if (accountVO != null) {
			tvName.setText(accountVO.getName());
			tvMobile.setText(accountVO.getMobile());
			if (!BaseUtil.isEmpty(accountVO.getSexName())) {
				tvSex.setText(accountVO.getSexName());
				tvSex.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
			} else {
				tvSex.setText("待完善");
				tvSex.setTextColor(ActivityCompat.getColor(this, R.color.font_price_red));
			}
			// The yyyy-MM-dd text written to tvBirthday is what submitUserInfo later posts as
			// birthday, so this pattern also sets the format that is sent.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (accountVO.getBirthday() != null) {
				tvBirthday.setText(sdf.format(accountVO.getBirthday()));
				tvBirthday.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
			} else {
				tvBirthday.setText("待完善");
				tvBirthday.setTextColor(ActivityCompat.getColor(this, R.color.font_price_red));
			}
			hspt.setText(accountVO.getHospital().getName());// 所属医院
			dept.setText(accountVO.getDept().getName());// 所属科室
			if (!BaseUtil.isEmpty(accountVO.getEducationName())) {
				tvEducation.setText(accountVO.getEducationName());
				tvEducation.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
			} else {
				tvEducation.setText("待完善");
				tvEducation.setTextColor(ActivityCompat.getColor(this, R.color.font_price_red));
			}
			// Shown as a year count followed by 年; submitUserInfo compares this text with "0年"
			// before it sends startWorkDate.
			tvExperience.setText(accountVO.getWorkYear() + "年");
			if (!BaseUtil.isEmpty(accountVO.getForeignGradeValue())) {
				tvEnglishGrade.setText(accountVO.getForeignGradeValue());
			} else {
				tvEnglishGrade.setText("非必填");
			}

			if (accountVO.getStandardTrainDate() != null) {
				tvTrainTime.setText(sdf.format(accountVO.getStandardTrainDate()));
			} else {
				// Left blank when the account has no train date.
				tvTrainTime.setText("");
			}

		}
	}

	/**
	 * Codes passed as request codes to startActivityForResult and expected back as result codes in
	 * onActivityResult.
	 */
	public class Const {
		public static final int NONE = 0;
		public static final int MOBILE = 6;
		public static final int RANK = 7;
		public static final int PROFESSIONAL = 8;// 专业资格证书
		public static final int EDUCATE = 9;// 教育经历
		public static final int WORK = 10;// 工作经历
		public static final int DIPLOMA = 11;
		public static final int SEX = 12;
		public static final int WORK_YEAR = 13;
	}

	/**
	 * Handles every registered row and add button, dispatched by view id. The resume lists are
	 * rebuilt before the switch on every click, including clicks on rows that open nothing.
	 */
	@Override
	public void onClick(View v) {
		// 证书和经历的编辑页面从本页显示（并提交）的列表开始
		resume.setProfessionalLicenseDTOS(new ArrayList<ProfessionalLicenseDTO>(arrayLicense));
		// Education and work rows are converted to their DTO classes by writing them to JSON with
		// fastjson and parsing the text back, so fields are matched by name. The certificate list
		// is copied into a new ArrayList, which compiles because ProfessionalLicenseVO is a
		// subtype of ProfessionalLicenseDTO.
		resume.setUserPersonEduRespDTOS(JSON.parseArray(JSON.toJSONString(arrayEducate), UserPersonEduRespDTO.class));
		resume.setUserPersonJobRespDTOS(JSON.parseArray(JSON.toJSONString(arrayWork), UserPersonJobRespDTO.class));

		// 手机号为 "3175" 的账号不能修改资料
		switch (v.getId()) {


			case R.id.rl_change_mobile:// 更新手机号

				if (!"3175".equals(accountVO.getMobile())) {
					TransitionUtil.startActivityForResult(TrainCompletePersonalInfoActivity.this, ChangeMobileStep1Activity.class, Const.MOBILE);
				}

				break;
			// Each editor opened here gets the extra complete = "complete"; its answer is read in
			// onActivityResult by result code, SEX for this one.
			case R.id.rl_sex_layout:
				if (!"3175".equals(accountVO.getMobile())) {
					Bundle bundleSex = new Bundle();
					bundleSex.putString("complete", "complete");
					TransitionUtil.startActivityForResult(this, ModifySexActivity.class, bundleSex, Const.SEX);
				}

				break;
			case R.id.r_birthday_layout:

				if (!"3175".equals(accountVO.getMobile())) {
					// The picker is given tvBirthday itself, and the chosen date reaches the
					// submit only through that view's text. The colour turns grey as soon as the
					// picker opens, before a date is chosen.
					MyDatePickerDialog myPicker = new MyDatePickerDialog(this);
					myPicker.dateTimePicKDialog(tvBirthday, MyDatePickerDialog.TYPE.DATE);
					tvBirthday.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
				}
				break;

			case R.id.rl_education:// 学历
				if (!"3175".equals(accountVO.getMobile())) {
					Bundle bundleUserDiploma = new Bundle();
					bundleUserDiploma.putString("complete", "complete");
					TransitionUtil.startActivityForResult(this, ModifyDiplomaActivity.class, bundleUserDiploma, Const.DIPLOMA);
				}

				break;
			case R.id.rl_experience:// 从医工作经验
				if (!"3175".equals(accountVO.getMobile())) {
					// The editor starts from workTime when an earlier answer set it, otherwise
					// from the account's start date as yyyy-MM-dd, otherwise from an empty string.
					String time = "";

					if (accountVO.getStartWorkDate() != null) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						time = sdf.format(accountVO.getStartWorkDate());
					}
					if (!BaseUtil.isEmpty(workTime)) {
						time = workTime;
					}
					Bundle bundleWorkExperience = new Bundle();
					bundleWorkExperience.putString("complete", "complete");
					bundleWorkExperience.putString("time", time);
					TransitionUtil.startActivityForResult(this, ChangeMyWorkExperienceActivity.class, bundleWorkExperience, Const.WORK_YEAR);
				}

				break;

			case R.id.rl_english_level:// 跳转英语等级
				if (!"3175".equals(accountVO.getMobile())) {
					Bundle bundleLanguge = new Bundle();
					bundleLanguge.putString("complete", "complete");
					TransitionUtil.startActivityForResult(this, ModifyLanguageGradeActivity.class, bundleLanguge, Const.RANK);
				}
				break;
			// Passes the current certificate list and resume. onActivityResult reads the answer's
			// arrayLicenseList extra as JSON text.
			case R.id.rl_add_PorfessionQualification:// 资格证书
				if (!"3175".equals(accountVO.getMobile())) {
					Bundle bundleQualification = new Bundle();
					bundleQualification.putString("complete", "complete");
					bundleQualification.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
					bundleQualification.putSerializable("user", resume);
					TransitionUtil.startActivityForResult(this, AddMajorQualificationsActivity.class, bundleQualification, Const.PROFESSIONAL);
				}
				break;

			case R.id.rl_major_qualification:// 专业资格证书
				if (!"3175".equals(accountVO.getMobile())) {
					// With no certificates the row opens the add screen directly, and otherwise
					// the list screen. Both use the same request code, so either answer goes
					// through the PROFESSIONAL branch.
					if (arrayLicense.size() <= 0) {

						tvMajorQualification.setText("非必填");
						Bundle bundle = new Bundle();
						bundle.putString("complete", "complete");
						bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
						bundle.putSerializable("user", resume);
						TransitionUtil.startActivityForResult(this, AddMajorQualificationsActivity.class, bundle, Const.PROFESSIONAL);
					} else {
						tvMajorQualification.setVisibility(View.GONE);
						Bundle bundle = new Bundle();
						bundle.putString("complete", "complete");
						bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
						bundle.putSerializable("user", resume);
						TransitionUtil.startActivityForResult(this, QualificationCertificateListActivity.class, bundle, Const.PROFESSIONAL);

					}

				}

				break;
			case R.id.rl_add_MajorEducation:// 教育经历
				if (!"3175".equals(accountVO.getMobile())) {
					Bundle bundle = new Bundle();
					bundle.putString("complete", "complete");
					// The list sent is resume's DTO copy built at the top of onClick, not
					// arrayEducate itself.
					bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonEduRespDTOS());
					TransitionUtil.startActivityForResult(this, AddEducationExperienceActivity.class, bundle, Const.EDUCATE);
				}
				break;
			case R.id.rl_major_education:// 专业教育经历
				if (!"3175".equals(accountVO.getMobile())) {
					if (arrayEducate.size() <= 0) {
						tvMajorEducation.setText("待完善");
						Bundle bundle = new Bundle();
						bundle.putString("complete", "complete");
						bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonEduRespDTOS());
						TransitionUtil.startActivityForResult(this, AddEducationExperienceActivity.class, bundle, Const.EDUCATE);
					} else {
						tvMajorEducation.setVisibility(View.GONE);
						Bundle bundle = new Bundle();
						bundle.putString("title", "专业教育经历");
						bundle.putString("complete", "complete");
						bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonEduRespDTOS());
						TransitionUtil.startActivityForResult(this, ExperienceListActivity.class, bundle, Const.EDUCATE);
					}
				}
				break;
			case R.id.rl_add_MajorWork:// 工作经历
				if (!"3175".equals(accountVO.getMobile())) {
					Bundle bundle = new Bundle();
					bundle.putString("complete", "complete");
					// Work rows are sent under the same majorEducationList key that the education
					// screens use.
					bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonJobRespDTOS());
					TransitionUtil.startActivityForResult(this, AddWorkExperienceActivity.class, bundle, Const.WORK);
				}
				break;
			case R.id.rl_major_work:// 专业工作经历
				if (!"3175".equals(accountVO.getMobile())) {
					if (arrayWork.size() <= 0) {
						tvMajorWork.setText("非必填");
						Bundle bundle = new Bundle();
						bundle.putString("complete", "complete");
						bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonJobRespDTOS());
						TransitionUtil.startActivityForResult(this, AddWorkExperienceActivity.class, bundle, Const.WORK);
					} else {
						tvMajorWork.setVisibility(View.GONE);
						Bundle bundle = new Bundle();
						bundle.putString("title", "专业工作经历");
						bundle.putString("complete", "complete");
						bundle.putSerializable("majorEducationList", (Serializable) resume.getUserPersonJobRespDTOS());
						TransitionUtil.startActivityForResult(this, WorkListActivity.class, bundle, Const.WORK);
					}
				}
				break;
			case R.id.rl_gooAtName:// 擅长
				if (!"3175".equals(accountVO.getMobile())) {
				}
				break;
			case R.id.r_staff:// 职称
				if (!"3175".equals(accountVO.getMobile())) {
				}
				break;
			case R.id.r_post:// 职务
				if (!"3175".equals(accountVO.getMobile())) {
				}
				break;
			case R.id.r_dept:// 科室
				// Not gated by the mobile check. The screen opens only when there are more than
				// two entries: three departments open it, while two do nothing. It is started
				// without asking for a result.
				if (accountVO.getDeptList().size() > 2) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("deptListData", (Serializable) accountVO.getDeptList());
					TransitionUtil.startActivity(TrainCompletePersonalInfoActivity.this, ModifyPersonalInfoMoreActivity.class, bundle);
				}
				break;
			case R.id.r_ward:// 病区
				if (accountVO.getWardList().size() > 2) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("wardListData", (Serializable) accountVO.getWardList());
					TransitionUtil.startActivity(TrainCompletePersonalInfoActivity.this, ModifyPersonalInfoMoreActivity.class, bundle);
				}
				break;
			case R.id.rl_train_time:// 规范化培训时间
				if (!"3175".equals(accountVO.getMobile())) {
				}
				break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by resultCode, not requestCode, so each child screen must finish
		// with the matching Const value as its result code. Const.NONE is swallowed here, and any
		// other code goes on to the base class. The work editor, which saves to the resume and
		// answers 100, is told by its request code.
		if (resultCode == Const.WORK_YEAR) {// 修改工作时间
			// The years shown are the current calendar year minus the number before the first '-'
			// in the returned time, so a time ten years back shows 10年. A first part that is not a
			// number makes Integer.parseInt throw. The whole time string is kept in workTime for
			// the experience editor and for startWorkDate on submit.
			if (data.getExtras().get("time").toString() != null) {
				String strYear = "0";
				String[] time = data.getExtras().get("time").toString().split("-");// 截取年份
				if (time.length > 0) {
					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					strYear = String.valueOf(year - Integer.parseInt(time[0]));
				}
				workTime = data.getExtras().get("time").toString();
				tvExperience.setText(strYear + "年");
			}
		} else if (resultCode == Const.SEX) {// 修改性别
			if (data.getExtras().get("key").toString() != null) {
				// The key goes to sexKey for the submit; the name is only displayed.
				sexKey = data.getExtras().get("key").toString();
				if (data.getExtras().get("name").toString() != null) {
					tvSex.setText(data.getExtras().get("name").toString());
					tvSex.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
				}
			}
		} else if (resultCode == Const.RANK) {// 修改英语等级
			if (data.getExtras().get("key").toString() != null) {
				// The key is posted as foreignGrade, but only when it is not empty.
				EnglishGradeKey = data.getExtras().get("key").toString();
				if (data.getExtras().get("name").toString() != null) {
					tvEnglishGrade.setText(data.getExtras().get("name").toString());
				}
			}
		} else if (resultCode == Const.DIPLOMA) {// 修改文凭
			if (data.getExtras().get("key").toString() != null) {
				educationKey = data.getExtras().get("key").toString();
				if (data.getExtras().get("name").toString() != null) {
					tvEducation.setText(data.getExtras().get("name").toString());
					tvEducation.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
				}
			}
		} else if (resultCode == Const.PROFESSIONAL) {
			// The answer's arrayLicenseList extra is JSON text. It is parsed into arrayLicense in
			// place and also stored as it is in professionalLicense, the value that gets posted.
			if (data.getExtras().get("arrayLicenseList").toString() != null) {
				BaseResult result = new BaseResult();
				arrayLicense.clear();
				arrayLicense.addAll(result.jsonToArray(data.getExtras().get("arrayLicenseList").toString(), ProfessionalLicenseVO.class));
				if (UserCenterQualificationCertificateAdapter != null) {
					UserCenterQualificationCertificateAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(lvQualification, UserCenterQualificationCertificateAdapter);
				}

				professionalLicense = data.getExtras().get("arrayLicenseList").toString();

				if (arrayLicense.size() <= 0) {
					tvMajorQualification.setText("非必填");
					rlAddQualification.setVisibility(View.GONE);
					tvMajorQualification.setVisibility(View.VISIBLE);
					lvQualification.setVisibility(View.GONE);
				} else {
					tvMajorQualification.setVisibility(View.GONE);
					rlAddQualification.setVisibility(View.VISIBLE);
					lvQualification.setVisibility(View.VISIBLE);
				}

			}

		} else if (resultCode == Const.EDUCATE) {
			if (data.getExtras().get("arrayEducate").toString() != null) {
				BaseResult result = new BaseResult();
				arrayEducate.clear();
				arrayEducate.addAll(result.jsonToArray(data.getExtras().get("arrayEducate").toString(), EducateExpericeVO.class));

				// Item types are set by position: a single row gets 0; otherwise the first row
				// gets 1, the last 3 and any row between them 2. Three rows give 1, 2, 3, two rows
				// give 1, 3, and no rows set nothing.
				if (arrayEducate.size() == 1) {
					arrayEducate.get(0).setItemType(0);
				} else {
					for (int i = 0; i < arrayEducate.size(); i++) {
						if (i == 0) {
							arrayEducate.get(i).setItemType(1);
						} else if (i == arrayEducate.size() - 1) {
							arrayEducate.get(i).setItemType(3);
						} else {
							arrayEducate.get(i).setItemType(2);
						}
					}
				}
				// The height is recomputed after notifyDataSetChanged so the list fits the new row
				// count. With no adapter yet, only the stored JSON and the visibility below
				// change.
				if (UserCenterEducateAdapter != null) {
					UserCenterEducateAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(lvEducation, UserCenterEducateAdapter);
				}
				educateExperice = data.getExtras().get("arrayEducate").toString();
				if (arrayEducate.size() <= 0) {
					tvMajorEducation.setText("待完善");
					rlAddEducation.setVisibility(View.GONE);
					tvMajorEducation.setVisibility(View.VISIBLE);
					lvEducation.setVisibility(View.GONE);
				} else {
					tvMajorEducation.setVisibility(View.GONE);
					rlAddEducation.setVisibility(View.VISIBLE);
					lvEducation.setVisibility(View.VISIBLE);
				}
			}

		} else if (resultCode == Const.WORK || requestCode == Const.WORK && resultCode == 100) {// 工作经历
			if (data.getExtras().get("arrayEducate").toString() != null) {
				BaseResult result = new BaseResult();
				arrayWork.clear();
				arrayWork.addAll(result.jsonToArray(data.getExtras().get("arrayEducate").toString(), EducateExpericeVO.class));
				if (arrayWork.size() == 1) {
					arrayWork.get(0).setItemType(0);
				} else {
					for (int i = 0; i < arrayWork.size(); i++) {
						if (i == 0) {
							arrayWork.get(i).setItemType(1);
						} else if (i == arrayWork.size() - 1) {
							arrayWork.get(i).setItemType(3);
						} else {
							arrayWork.get(i).setItemType(2);
						}
					}
				}
				if (UserCenterWorkAdapter != null) {
					UserCenterWorkAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(lvWork, UserCenterWorkAdapter);
				}

				workExprice = data.getExtras().get("arrayEducate").toString();
				if (arrayWork.size() <= 0) {

					tvMajorWork.setText("非必填");
					rlAddWork.setVisibility(View.GONE);
					tvMajorWork.setVisibility(View.VISIBLE);
					lvWork.setVisibility(View.GONE);
				} else {
					tvMajorWork.setVisibility(View.GONE);
					rlAddWork.setVisibility(View.VISIBLE);
					lvWork.setVisibility(View.VISIBLE);
				}

			}

		} else if (resultCode == Const.NONE) {

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Builds the update request and posts it only if the checks below pass. The certificate and
	 * work JSON texts are parsed first; when one parses to an empty list, such as "[]", its text
	 * is reset to "0" before sending. This parsing also replaces arrayLicense and arrayWork with
	 * new list objects. Education text is not reset, which is why the check below rejects both
	 * "[]" and "0".
	 */
	private void submitUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		BaseResult result = new BaseResult();
		if (!BaseUtil.isEmpty(professionalLicense)) {
			arrayLicense = result.jsonToArray(professionalLicense, ProfessionalLicenseVO.class);
			if (arrayLicense.size() == 0) {
				professionalLicense = "0";
			}
		}

		if (!BaseUtil.isEmpty(workExprice)) {
			arrayWork = result.jsonToArray(workExprice, EducateExpericeVO.class);
			if (arrayWork.size() == 0) {
				workExprice = "0";
			}
		}

		params.put("userId", CacheUtil.getUserId());
		params.put("hospitalId", CacheUtil.getHospitalId());
		// foreignGrade is added only when a grade key is known, while educationKey and sexKey are
		// put even when they were never set.
		if (!BaseUtil.isEmpty(EnglishGradeKey)) {
			params.put("foreignGrade", EnglishGradeKey);
		}
		params.put("educationKey", educationKey);
		params.put("sexKey", sexKey);
		// The birthday goes out as the shown text, in the yyyy-MM-dd form that populateData
		// writes.
		params.put("birthday", tvBirthday.getText().toString());
		params.put("professionalLicense", professionalLicense);
		params.put("educateExperice", educateExperice);
		params.put("workExprice", workExprice);
		// startWorkDate is sent only after the experience editor has returned a time and the shown
		// years differ from "0年", so a time in the current year, which shows 0年, is not sent.
		if (!tvExperience.getText().toString().equals("0年") && !BaseUtil.isEmpty(workTime)) {
			params.put("startWorkDate", workTime);
		}

		// These checks read the shown text, so a placeholder such as "待完善" counts as filled in,
		// except for the birthday, whose text is sent as the value.
		if (BaseUtil.isEmpty(tvSex.getText().toString())) {
			showToast("请选择性别！");
		} else if (BaseUtil.isEmpty(tvBirthday.getText().toString()) || "待完善".equals(tvBirthday.getText().toString())) {
			showToast("请输入出生年月！");
		} else if (BaseUtil.isEmpty(tvEducation.getText().toString())) {
			showToast("请选择学历！");
		} else if (educateExperice.equals("[]") || educateExperice.equals("0")) {
			showToast("请输入教育情况！");
		} else {

			showLoading2("");
			// On success the server's message is shown and the screen closes; when the server
			// refuses, its message is shown and the page stays open with its edits.
			HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {

				@Override
				public void onFailed(HttpException exception, String msg) {
					dismissProgressDialog();
					showToast("获取失败");
				}

				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					if (result.isSuccess()) {
						showToast(result.getErrMsg());
						finish();
					} else {
						showToast(result.getErrMsg());
					}
				}

			});
		}
	}

	/**
	 * Catches the back key to show the same confirmation dialog as the title-bar back button, and
	 * returns false without passing that key to the base class, so the screen closes only through
	 * 确定. Other keys keep the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog alertDialog = new AlertDialog(TrainCompletePersonalInfoActivity.this);
			alertDialog.setDisplayMsg("温馨提示", "退出将不会保留您刚才填写的信息，是否确认退出？", false);
			alertDialog.setNegative("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			alertDialog.setPositive("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					finish();
				}
			});
			alertDialog.show();

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
