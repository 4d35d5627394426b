/*
 * Backs a list of push messages that uses two row layouts, chosen by each message's layout type:
 * type 0 is a new-patient reminder and type 1 is a doubt reminder with solve and detail buttons.
 * getView inflates a row and caches its child views in a ViewHolder, or reuses a recycled row,
 * then fills it from the PushMessageVO at that position. Tapping solve on an unresolved doubt
 * message posts to the server. On success the message is marked DONE and the list refreshes, which
 * redraws the button label and the detail colour. The constructor keeps the caller's list by
 * reference and getData exposes it, so callers that change it must call notifyDataSetChanged.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.PushMessageVO;
import com.evnotra.ynnb.vo.enums.MessageStatus;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivingMsgAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount returns 0 when the constructor receives null; otherwise
	 * it is replaced by the caller's list.
	 */
	private List<PushMessageVO> data = new ArrayList<PushMessageVO>();
	private BaseActivity activity;

	public ReceivingMsgAdapter(BaseActivity activity, List<PushMessageVO> data) {
		this.activity = activity;
		if (data != null) {
			this.data = data;
		}

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// The layout type is also the view type, so it must be 0 or 1 to fit the count of 2
		// returned below, because the list view sorts recycled rows by this value.
		return data.get(position).getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final PushMessageVO vo = data.get(i);
		ViewHolder holder = null;
		// A recycled view only comes from a row of the same view type, so the holder read from its
		// tag already has the fields for this row's layout set.
		if (view == null) {
			holder = new ViewHolder();
			if (vo.getLayoutType() == 0) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.item_msg_new_patient_remind, null);
				holder.newPatientType = (TextView) view
						.findViewById(R.id.type);
				holder.newPatientTime = (TextView) view
						.findViewById(R.id.time);
				holder.newPatientBedNo = (TextView) view
						.findViewById(R.id.bed_no);
				holder.newPatientName = (TextView) view
						.findViewById(R.id.name);
				holder.newPatientSolveBtn = (TextView) view
						.findViewById(R.id.solve_btn);
			} else if (vo.getLayoutType() == 1) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.item_msg_doubt_remind, null);
				holder.doubtType = (TextView) view.findViewById(R.id.type);
				holder.doubtTime = (TextView) view.findViewById(R.id.time);
				holder.doubtBedNo = (TextView) view
						.findViewById(R.id.bed_no);
				holder.doubtName = (TextView) view.findViewById(R.id.name);
				holder.doubtSolveBtn = (TextView) view
						.findViewById(R.id.solve_btn);
				holder.doubtDetailBtn = (TextView) view
						.findViewById(R.id.detail_btn);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Binding runs on every call, for new and recycled rows alike, so each click listener is
		// replaced and captures the vo at the current position.
		if (vo.getLayoutType() == 0) {
			holder.newPatientTime.setText(vo.getCreateTime());
			holder.newPatientBedNo
					.setText("床号："+ vo.getBedName());
			holder.newPatientName
					.setText("姓名："+ vo.getPatientName());
			holder.newPatientSolveBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							bundle.putString("patientName",
									vo.getPatientName());
							bundle.putString("bedName", vo.getBedName() + "床");
							bundle.putLong("patientInhospitalId", vo.getFrom());
							bundle.putString("medicalRecordNumber",
									vo.getMedicalRecordNumber());
							bundle.putLong("inhospitalDay",
									vo.getInhospitalDay());
							bundle.putString("inhospitalDateStr",
									vo.getInhospitalDateStr());
						}
					});
		} else if (vo.getLayoutType() == 1) {
			holder.doubtTime.setText(vo.getCreateTime());
			holder.doubtBedNo
					.setText("床号："+ vo.getBedName());
			holder.doubtName.setText("姓名："+ vo.getPatientName());
			holder.doubtSolveBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Only NOT_DONE messages send a request; tapping solve on a DONE
							// message does nothing.
							if (MessageStatus.NOT_DONE.equals(vo
									.getMessageStatus())) {
								// Both the failure and the success callback dismiss this loading
								// indicator, so it closes whatever the outcome.
								activity.showLoading2("");
								// 向后台发请求，改变消息状态
								Map<String, String> params = new HashMap<String, String>();
								params.put("nurseId", CacheUtil.getUserId());
								params.put("resource", String.valueOf(vo.getResource()));
								HttpUtil.sendPostRequest(activity, Constants.HTTP_REQUEST_PREFIX+"/care-nurse/pushMessage/toSolve",
										params, false, new HttpStringCallback<String>() {

											@Override
											public void onFailed(HttpException exc, String msg) {
												activity.dismissProgressDialog();
											}

											@Override
											public void onSucceed(BaseResult result) {
												activity.dismissProgressDialog();
												if (result.isSuccess()) {
													// The status changes locally only after the server
													// reports success; notifyDataSetChanged re-binds the
													// row, so the DONE branch below relabels the button.
													vo.setMessageStatus(MessageStatus.DONE);
													notifyDataSetChanged();
												} else {
													// When the server rejects the request, the message
													// stays NOT_DONE and the server's error text is
													// shown.
													activity.showToast(result
															.getErrMsg());
												}
											}
										});
							}
						}
					});
			// A status that is neither DONE nor NOT_DONE leaves the label and colour as the
			// recycled view last had them.
			if (MessageStatus.DONE.equals(vo
					.getMessageStatus())) {
				holder.doubtSolveBtn.setText("已解决");
				holder.doubtDetailBtn.setTextColor(activity.getResources().getColor(R.color.gray9));
			}else if(MessageStatus.NOT_DONE.equals(vo
					.getMessageStatus())){
				holder.doubtSolveBtn.setText("未解决");
				holder.doubtDetailBtn.setTextColor(activity.getResources().getColor(R.color.blue_text));
			}
			holder.doubtDetailBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							bundle.putString("patientName",
									vo.getPatientName());
							bundle.putString("bedName", vo.getBedName() + "床");
							bundle.putLong("patientInhospitalId", vo.getFrom());
							bundle.putString("medicalRecordNumber",
									vo.getMedicalRecordNumber());
							bundle.putLong("inhospitalDay",
									vo.getInhospitalDay());
							bundle.putString("inhospitalDateStr",
									vo.getInhospitalDateStr());
						}
					});
		}
		return view;
	}

	public List<PushMessageVO> getData() {
		return data;
	}

	/**
	 * Holds the views of both layouts, but only the fields for the inflated layout are set; the
	 * others stay null.
	 */
	class ViewHolder {
		TextView newPatientType;
		TextView newPatientTime;
		TextView newPatientBedNo;
		TextView newPatientName;
		TextView newPatientSolveBtn;
		TextView doubtType;
		TextView doubtTime;
		TextView doubtBedNo;
		TextView doubtName;
		TextView doubtSolveBtn;
		TextView doubtDetailBtn;
	}
}
