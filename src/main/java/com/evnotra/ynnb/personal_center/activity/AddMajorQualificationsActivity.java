/*
 * Edits one professional-licence entry, a qualification name plus a certificate number, inside the
 * licence list of a résumé passed in by intent. It then either hands the updated list straight
 * back to the caller or first posts the whole résumé to the server. setUpUI reads the résumé and
 * the mode flags, initViews wires the clicks, onClick handles save, delete and picking a
 * qualification, and onActivityResult fills in the picked name. The list, the position and the
 * flags are fields shared by all these steps. Each path that finishes the activity returns the
 * list as a JSON string under "arrayLicenseList".
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ProfessionalLicenseDTO;
import com.evnotra.ynnb.vo.UserResumeResultVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMajorQualificationsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Index into arrayLicense of the entry being edited or removed, read from "position" and
	 * defaulting to 0.
	 */
	private int pos;
	private TextView tvMajorqualification;
	private EditText tvCertificateNum;
	/**
	 * When this equals "complete", save and delete return the list to the caller without any
	 * server request.
	 */
	private String complete;
	private RelativeLayout rlMajorQualification;
	private TextView tvDel;
	/**
	 * Only decides whether the delete button is shown.
	 */
	private Boolean isDel;

	/**
	 * Replaced in setUpUI by the résumé's own list, so every edit below changes that list object.
	 */
	private List<ProfessionalLicenseDTO> arrayLicense = new ArrayList<ProfessionalLicenseDTO>();
	/**
	 * The single new entry that is inserted at index 0 when the screen is not in replace mode.
	 */
	private ProfessionalLicenseDTO vo = new ProfessionalLicenseDTO();
	private UserResumeResultVO user;
	/**
	 * "replace" means the entry at pos is edited in place; any other value, including the default
	 * "", means a new entry is inserted at the front.
	 */
	private String replace;
	/**
	 * Only chooses the success toast text after a server save.
	 */
	private Boolean isAdd;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(
				R.layout.activity_add_major_qualifications, null);
		setContentView(view);
		user = (UserResumeResultVO) getIntent()
				.getSerializableExtra("user");
		// setUpUI relies on the "user" extra being present and carrying a licence list.
		arrayLicense = user.getProfessionalLicenseDTOS();
		pos = getBundle().getInt("position", 0);
		complete = getBundle().getString("complete", "");
		replace = getBundle().getString("replace", "");
		isDel = getBundle().getBoolean("isDel",false);
		isAdd = getBundle().getBoolean("isAdd",false);
		setTitle("添加专业资格证");
		setRightText("保存");
		setRightTextClickListener(this);
		initViews();
		// In replace mode the form is prefilled from the entry at pos; empty stored values leave
		// the layout's default text in place.
		if("replace".equals(replace)){
			if (!BaseUtil.isEmpty(arrayLicense.get(pos).getProfessionalLicenseId())){
				tvMajorqualification.setText(arrayLicense.get(pos).getProfessionalLicenseId());
			}
			if (!BaseUtil.isEmpty(arrayLicense.get(pos).getProfessionalLicenseNum())){
				tvCertificateNum.setText(arrayLicense.get(pos).getProfessionalLicenseNum());
			}
		}
	}

	private void initViews() {
		tvMajorqualification = (TextView) findViewById(R.id.tv_major_qualification);
		tvCertificateNum = (EditText) findViewById(R.id.tv_certificate_num);
		rlMajorQualification = (RelativeLayout) findViewById(R.id.rl_major_qualification);
		rlMajorQualification.setOnClickListener(this);
		tvDel = (TextView) findViewById(R.id.tv_del);
		tvDel.setOnClickListener(this);
		if (isDel){
			tvDel.setVisibility(View.VISIBLE);
		}else {
			tvDel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			// The qualification label still showing the "请选择" placeholder means nothing was
			// picked; this is checked before the certificate number.
			if ("请选择".equals(tvMajorqualification.getText().toString().trim())){
				showToast("请选择专业资格证！");
			}else if(BaseUtil.isEmpty(tvCertificateNum.getText().toString().trim())){
				showToast("证书编号不能为空！");
			} else {
				// Complete mode only updates the list in memory and returns it at once.
				if ("complete".equals(complete)) {
					if (replace.equals("replace")) {
						arrayLicense.get(pos).setProfessionalLicenseId(
								tvMajorqualification.getText().toString());
						arrayLicense.get(pos).setProfessionalLicenseNum(
								tvCertificateNum.getText().toString());
						Intent intent = new Intent();
						intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
						// An edited entry is reported with result code 100, while a newly inserted
						// one uses Const.PROFESSIONAL, so the caller can tell the two cases apart.
						setResult(100, intent);
						finish();
					}else {
						vo.setProfessionalLicenseId(tvMajorqualification.getText().toString());
						vo.setProfessionalLicenseNum(tvCertificateNum.getText().toString());
						// Index 0 places the new entry first; for example [A, B] becomes [vo, A,
						// B].
						arrayLicense.add(0, vo);
						Intent intent = new Intent();
						intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
						setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, intent);
						finish();
					}
				} else {
					if("replace".equals(replace)){
						arrayLicense.get(pos).setProfessionalLicenseId(tvMajorqualification.getText().toString());
						arrayLicense.get(pos).setProfessionalLicenseNum(tvCertificateNum.getText().toString());
					}else {
						vo.setProfessionalLicenseId(tvMajorqualification.getText().toString());
						vo.setProfessionalLicenseNum(tvCertificateNum.getText().toString());
						arrayLicense.add(0, vo);
					}

					String professionalLicense;
					// An empty list is sent as the string "0"; otherwise it is sent as a JSON
					// array of the entries.
					if (arrayLicense.size() == 0) {
						professionalLicense = "0";
					} else {
						professionalLicense = JSON
								.toJSONString(arrayLicense);

					}
					showLoading2("");
					String sex = null;
					String edu = null;
					// A null gender or diploma is switched on as "". A value not listed here
					// leaves sex or edu as null in this branch.
					switch (user.getGender() == null ? "" : user.getGender()){
						case "男": sex = "1";
							break;
						case "女": sex = "2";
							break;
					}
					// The diploma text is mapped to a numeric code, for example "本科" is sent as
					// "6" and "其他" as "10".
					switch (user.getDiploma() == null ? "" : user.getDiploma()){
						case "小学": edu = "1";
							break;
						case "初中": edu = "2";
							break;
						case "高中": edu = "3";
							break;
						case "中专": edu = "4";
							break;
						case "大专": edu = "5";
							break;
						case "本科": edu = "6";
							break;
						case "研究生": edu = "7";
							break;
						case "博士": edu = "8";
							break;
						case "博士后": edu = "9";
							break;
						case "其他": edu = "10";
							break;
					}
					// The other résumé fields are copied unchanged from the passed-in résumé, so
					// only the licence list differs from what the server already has.
					Map<String, String> params = new HashMap<String, String>();
					params.put("picUrl",user.getPicUrl());
					params.put("realname",user.getRealname());
					params.put("gender",sex);
					params.put("diploma",edu);
					params.put("jobYear",user.getJobYear());
					params.put("birthday",user.getBirthday());
					params.put("contactTel",user.getContactTel());
					params.put("contactMail",user.getContactMail());
					params.put("content",user.getContent());
					params.put("professionalLicenseApp",professionalLicense);
					HttpUtil.sendPostRequest(
							AddMajorQualificationsActivity.this,
							"https://api.nursing.example/nursing-branch-web/app-api/resume/write/base", params, false,
							new HttpStringCallback<String>() {

								@Override
								public void onSucceed(BaseResult t) {
									dismissProgressDialog();
									// Both the add and the edit case return result code 100 with
									// the updated list once the server accepts the request.
									if (t.isSuccess()){
										if (isAdd){
											showToast("添加成功");
										}else {
											showToast("修改成功");
										}
										Intent intent = new Intent();
										intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
										setResult(100, intent);
										finish();
									}else {
										showToast(t.getErrMsg());
									}

								}

								@Override
								public void onFailed(HttpException e, String error) {
									// On a failed request the activity stays open, and
									// arrayLicense keeps the change already made above.
									dismissProgressDialog();
									showToast("获取失败");
								}
							});
				}
			}
			break;
		case R.id.tv_del:
			// Deletion runs only after the user confirms in this dialog.
			final AlertDialog alertDialog = new AlertDialog(
					AddMajorQualificationsActivity.this)
					.setDisplayMsg("请确认", "删除后将无法恢复，确认删除吗？", false);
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
					// In complete mode the confirm path updates or inserts exactly as saving does
					// and returns the list without removing anything.
					if ("complete".equals(complete)){
						if (replace.equals("replace")) {
							arrayLicense.get(pos).setProfessionalLicenseId(
									tvMajorqualification.getText().toString());
							arrayLicense.get(pos).setProfessionalLicenseNum(
									tvCertificateNum.getText().toString());
							Intent intent = new Intent();
							intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
							setResult(100, intent);
							finish();
						}else {
							vo.setProfessionalLicenseId(tvMajorqualification.getText().toString());
							vo.setProfessionalLicenseNum(tvCertificateNum.getText().toString());
							arrayLicense.add(0, vo);
							Intent intent = new Intent();
							intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
							setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, intent);
							finish();
						}
					}else {
						if("replace".equals(replace)){
							arrayLicense.get(pos).setProfessionalLicenseId(tvMajorqualification.getText().toString());
							arrayLicense.get(pos).setProfessionalLicenseNum(tvCertificateNum.getText().toString());
						}else {
							vo.setProfessionalLicenseId(tvMajorqualification.getText().toString());
							vo.setProfessionalLicenseNum(tvCertificateNum.getText().toString());
							arrayLicense.add(0, vo);
						}

						String professionalLicense;
						if (arrayLicense.size() == 0) {
							professionalLicense = "0";
						} else {
							// The element at pos is removed after the update or insert. In replace
							// mode with pos 1, [A, B] becomes [A]. In insert mode with pos 0, [A,
							// B] becomes [vo, A, B] and then [A, B] again.
							arrayLicense.remove(pos);
							professionalLicense = JSON
									.toJSONString(arrayLicense);
						}
						showLoading2("");
						// Unlike the save path, unmatched gender or diploma values stay "" here
						// instead of null.
						String sex = "";
						String edu = "";
						switch (user.getGender() == null ? "" : user.getGender()){
							case "男": sex = "1";
								break;
							case "女": sex = "2";
								break;
						}
						switch (user.getDiploma() == null ? "" : user.getDiploma()){
							case "小学": edu = "1";
								break;
							case "初中": edu = "2";
								break;
							case "高中": edu = "3";
								break;
							case "中专": edu = "4";
								break;
							case "大专": edu = "5";
								break;
							case "本科": edu = "6";
								break;
							case "研究生": edu = "7";
								break;
							case "博士": edu = "8";
								break;
							case "博士后": edu = "9";
								break;
							case "其他": edu = "10";
								break;
						}
						Map<String, String> params = new HashMap<String, String>();
						params.put("picUrl",user.getPicUrl());
						params.put("realname",user.getRealname());
						params.put("gender",sex);
						params.put("diploma",edu);
						params.put("jobYear",user.getJobYear());
						params.put("birthday",user.getBirthday());
						params.put("contactTel",user.getContactTel());
						params.put("contactMail",user.getContactMail());
						params.put("content",user.getContent());
						params.put("professionalLicenseApp",professionalLicense);
						HttpUtil.sendPostRequest(
								AddMajorQualificationsActivity.this,
								"https://api.nursing.example/nursing-branch-web/app-api/resume/write/base", params, false,
								new HttpStringCallback<String>() {

									@Override
									public void onSucceed(BaseResult t) {
										dismissProgressDialog();
										if (t.isSuccess()){
											showToast("删除成功");
											Intent intent = new Intent();
											intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
											setResult(100, intent);
											finish();
										}else {
											showToast(t.getErrMsg());
										}
									}

									@Override
									public void onFailed(HttpException e, String error) {
										dismissProgressDialog();
										showToast("获取失败");
									}
								});
					}
				}
			});
			alertDialog.show();
			break;
		case R.id.rl_major_qualification:
			// The picker is started with request code 100, and its answer arrives in
			// onActivityResult.
			TransitionUtil.startActivityForResult(AddMajorQualificationsActivity.this,ModifyQualificationCertificateActivity.class,100);
			break;

		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code; the returned "name" becomes the
		// label text and so clears the placeholder check in save.
		if (resultCode == 100) {
			if (data.getExtras().get("name").toString() != null) {
				tvMajorqualification.setText(data.getExtras().get("name")
						.toString());

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
