/*
 * Displays a nurse's patient records as a sectioned list, with admitted patients first and then
 * discharged ones. Each part is sorted by compare time and split into sections, and the first row
 * of each section shows a header. addAndSort appends to the accumulated data list and rebuilds
 * dataOfCopy from all of it, so every call re-partitions every record seen so far. getView,
 * getCount and getItem read only dataOfCopy. The section flags written onto the records during
 * rebuilding decide in getView whether a header shows, so the records are changed in place.
 */
package com.evnotra.ynnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.vo.NurseResponsiblePatientDetailVO;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class SendingMsgAdapter extends BaseAdapter {
	/**
	 * Holds every record passed to the constructor or to addAndSort, in arrival order. It is not
	 * cleared after construction, so adding the same records twice lists them twice.
	 */
	private List<NurseResponsiblePatientDetailVO> data = new ArrayList<NurseResponsiblePatientDetailVO>();
	private Activity activity;
	/**
	 * Working lists for the admitted and discharged partitions. Each addAndSort clears and refills
	 * them, then replaces them with their sectioned versions.
	 */
	private List<NurseResponsiblePatientDetailVO> inList = new ArrayList<NurseResponsiblePatientDetailVO>();
	private List<NurseResponsiblePatientDetailVO> outList = new ArrayList<NurseResponsiblePatientDetailVO>();
	/**
	 * The display order: sectioned admitted rows followed by sectioned discharged rows. Positions
	 * given to getView and getItem index this list, not data.
	 */
	private List<NurseResponsiblePatientDetailVO> dataOfCopy = new ArrayList<NurseResponsiblePatientDetailVO>();
	
	public SendingMsgAdapter(Activity activity, List<NurseResponsiblePatientDetailVO> data) {
		this.activity = activity;
		if (data != null) {
			this.data.clear();
			addAndSort(data);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataOfCopy.size();
	}

	@Override
	public Object getItem(int position) {
		return dataOfCopy.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NurseResponsiblePatientDetailVO vo = dataOfCopy.get(position);
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row carries its
		// ViewHolder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_send, null);
			holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
			holder.ll_patient_info = (LinearLayout) convertView.findViewById(R.id.ll_patient_info);
			holder.tv_bed_number = (TextView) convertView.findViewById(R.id.tv_bed_number);
			holder.rl_hspt_type = (RelativeLayout) convertView.findViewById(R.id.rl_hspt_type);
			holder.tv_name_hspt = (TextView) convertView.findViewById(R.id.tv_name_hspt);
			holder.tv_dept_hspt = (TextView) convertView.findViewById(R.id.tv_dept_hspt);
			holder.tv_indate_hspt = (TextView) convertView.findViewById(R.id.tv_indate_hspt);
			holder.tv_duty_hspt = (TextView) convertView.findViewById(R.id.tv_duty_hspt);
			holder.tv_deadline_hspt = (TextView) convertView.findViewById(R.id.tv_deadline_hspt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name_hspt.setText(vo.getPatientInfoName());
		holder.tv_dept_hspt.setText(vo.getDeptName());
		holder.tv_duty_hspt.setText("  " + vo.getDutyNurseName());
		holder.tv_indate_hspt.setText(DateUtil.formatDate(null, vo.getInhospitalDate()) + "入院");
		holder.tv_bed_number.setText(vo.getBedName());
		// Only the first record of a section shows the header. Its text is that record's out-date
		// flag, also in discharged sections, which are grouped by date.
		if (vo.isFirstInSection()) {
			holder.tv_hint.setVisibility(View.VISIBLE);
			holder.tv_hint.setText(vo.getOutDateFlag());
		} else {
			holder.tv_hint.setVisibility(View.GONE);
		}
		// The badge starts from the bed name style. With a null status, or a discharge status
		// other than 0 to 3, it keeps that style.
		holder.tv_bed_number.setBackgroundResource(R.drawable.bg_msg_send_avatar_blue);
		holder.tv_bed_number.setTextSize(11);
		holder.tv_bed_number.setTextColor(0xffffffff);
		// A discharged patient with a status gets a smaller status label in place of the bed name.
		// An admitted patient keeps the bed name whatever the status.
		if (vo.getFollowupStatus() != null) {
			if (vo.getInorout() == 1) {//入院
				holder.tv_bed_number.setBackgroundResource(R.drawable.bg_msg_send_avatar_blue);
				holder.tv_bed_number.setText(vo.getBedName());
				holder.tv_bed_number.setTextSize(11);
				holder.tv_bed_number.setTextColor(0xffffffff);
			} else {
				switch (vo.getFollowupStatus()) {
				case "0":
					holder.tv_bed_number.setBackgroundResource(R.drawable.bg_msg_send_avatar_null_blue);
					holder.tv_bed_number.setText("未随访");
					holder.tv_bed_number.setTextSize(9);
					holder.tv_bed_number.setTextColor(activity.getResources().getColor(R.color.status_blue));
					break;
				case "1":
					holder.tv_bed_number.setBackgroundResource(R.drawable.bg_msg_send_avatar_blue);
					holder.tv_bed_number.setText("随访成功");
					holder.tv_bed_number.setTextSize(9);
					holder.tv_bed_number.setTextColor(0xffffffff);
					break;
				case "2":
					holder.tv_bed_number.setBackgroundResource(R.drawable.bg_msg_send_avatar_green);
					holder.tv_bed_number.setText("随访中");
					holder.tv_bed_number.setTextSize(9);
					holder.tv_bed_number.setTextColor(0xffffffff);
					break;
				case "3":
					holder.tv_bed_number.setBackgroundResource(R.drawable.bg_msg_send_avatar_gray);
					holder.tv_bed_number.setText("随访失败");
					holder.tv_bed_number.setTextSize(9);
					holder.tv_bed_number.setTextColor(0xffffffff);
					break;

				default:
					break;
				}
			}
		}
		// The due-soon label takes precedence, so a record flagged both due soon and abnormal
		// shows only the due-soon label. Any value other than "1", null included, counts as not
		// set.
		if("1".equals(vo.getFollowupDeadline())) {//快到期
			holder.tv_deadline_hspt.setVisibility(View.VISIBLE);
			holder.tv_deadline_hspt.setText("快到期");
			holder.tv_deadline_hspt.setBackgroundResource(R.drawable.bg_status_yellow);
		} else if("1".equals(vo.getFollowupExp())) {//异常
			holder.tv_deadline_hspt.setVisibility(View.VISIBLE);
			holder.tv_deadline_hspt.setText("异常");
			holder.tv_deadline_hspt.setBackgroundResource(R.drawable.bg_status_red);
		} else {
			holder.tv_deadline_hspt.setVisibility(View.GONE);
		}
		return convertView;
	}

	public List<NurseResponsiblePatientDetailVO> getData() {
		return data;
	}

	/**
	 * When BaseUtil.isEmpty reports the argument empty, nothing changes. Otherwise the records are
	 * appended and the whole of data is regrouped, not just the new ones. Example: admitted A and
	 * discharged B, followed by a call adding admitted C, gives A and C in compare-time order,
	 * then B.
	 */
	public void addAndSort(List<NurseResponsiblePatientDetailVO> addedVOList) {
		if(!BaseUtil.isEmpty(addedVOList)) {
			data.addAll(addedVOList);
			dataOfCopy.clear();
			inList.clear();
			outList.clear();
		    for (NurseResponsiblePatientDetailVO vo : data) {
		    	// Only inorout 1 counts as admitted; every other value goes to the discharged
		    	// list.
		    	if (1 == vo.getInorout()) {//入院
		    		inList.add(vo);
				} else {//出院
					outList.add(vo);
				}
			}
		    if (!BaseUtil.isEmpty(inList)) {
		    	Collections.sort(inList, new MyComparator());
		    	inList = generateInFormatList(inList);
		    	dataOfCopy.addAll(inList);
		    }
		    if (!BaseUtil.isEmpty(outList)) {
		    	Collections.sort(outList, new MyComparator());
		    	outList = generateOutFormatList(outList);
		    	dataOfCopy.addAll(outList);
		    }
		}
	}
	
	/**
	 * Groups the sorted admitted records by out-date flag. Records under one key keep their sorted
	 * order, so each section stays in compare-time order. The sections themselves follow the
	 * multimap's key iteration, which is not sorted by flag. Flags are reset first so that a
	 * record which headed a section in an earlier rebuild loses its header.
	 */
	private List<NurseResponsiblePatientDetailVO> generateInFormatList(
			List<NurseResponsiblePatientDetailVO> listData) {
		List<NurseResponsiblePatientDetailVO> resultList = new ArrayList<NurseResponsiblePatientDetailVO>();
		Multimap<String, NurseResponsiblePatientDetailVO> map = ArrayListMultimap.create();
		for (NurseResponsiblePatientDetailVO vo : listData) {
			vo.setFirstInSection(false);
			map.put(vo.getOutDateFlag(), vo);
		}
		Iterator<String> iterator = map.keySet().iterator();  
	    while(iterator.hasNext()) {  
	    	String key = iterator.next();  
	        List<NurseResponsiblePatientDetailVO> list = (List<NurseResponsiblePatientDetailVO>) map.get(key);
	        if (!BaseUtil.isEmpty(list)) {
	        	list.get(0).setFirstInSection(true);
	        	resultList.addAll(list );
			}
	    }
		return resultList;
	}

	/**
	 * Groups the sorted discharged records by discharge date and emits the sections newest date
	 * first. A TreeMap with natural ordering rejects null keys, so each record here needs a
	 * discharge date. Example: dates D1 earlier than D2 give the D2 section, then the D1 section,
	 * each in compare-time order.
	 */
	private List<NurseResponsiblePatientDetailVO> generateOutFormatList(
			List<NurseResponsiblePatientDetailVO> list) {
		List<NurseResponsiblePatientDetailVO> resultList = new ArrayList<NurseResponsiblePatientDetailVO>();
		Multimap<Date, NurseResponsiblePatientDetailVO> multimap = ArrayListMultimap.create();
		for (NurseResponsiblePatientDetailVO vo : list) {
			vo.setFirstInSection(false);
			multimap.put(vo.getOuthospitalDate(), vo);
		}
		// The descending view of the TreeMap yields keys latest first; only the keys matter here.
		SortedMap<Date, Integer> sortedMap = new TreeMap<Date, Integer>().descendingMap();
		Iterator<Date> dateIterator = multimap.keySet().iterator();
		while (dateIterator.hasNext()) {
			sortedMap.put(dateIterator.next(), 1);
		}
		Iterator<Date> sortedDateIterator = (Iterator<Date>) sortedMap.keySet().iterator();
		while (sortedDateIterator.hasNext()) {
			List<NurseResponsiblePatientDetailVO> subList= (List<NurseResponsiblePatientDetailVO>) multimap.get(sortedDateIterator.next());
			// Every key came from a put, so each sublist holds at least one record and get(0)
			// always finds one.
			subList.get(0).setFirstInSection(true);
			resultList.addAll(subList);
		}
		return resultList;
	}

	public List<NurseResponsiblePatientDetailVO> getDataOfCopy() {
		return dataOfCopy;
	}

	/**
	 * @Description 比较器
	 **/
	class MyComparator implements Comparator<NurseResponsiblePatientDetailVO> {
		@Override
		public int compare(NurseResponsiblePatientDetailVO lhs, NurseResponsiblePatientDetailVO rhs) {
			int flag = 0;
			if (lhs.getCompareTime().getTime() > rhs.getCompareTime().getTime()) {
				flag = 1;
			} else if (lhs.getCompareTime().getTime() < rhs.getCompareTime().getTime()) {
				flag = -1;
			}
			return flag;
		}
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_hint;
		LinearLayout ll_patient_info;
		TextView tv_bed_number;
		RelativeLayout rl_hspt_type;
		TextView tv_name_hspt;
		TextView tv_dept_hspt;
		TextView tv_indate_hspt;
		TextView tv_duty_hspt;
		TextView tv_deadline_hspt;
	}
	
}
