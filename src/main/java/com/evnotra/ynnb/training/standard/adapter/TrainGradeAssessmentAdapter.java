package com.evnotra.ynnb.training.standard.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.TrainPlanResultDetailPostDTO;
import com.evnotra.ynnb.vo.TrainPlanResultDetailRespDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 培训成绩考核列表：one row per trainee with the trainee's name and score. While the
 * grades are not yet assessed (scoreStatus other than 1) the score can be typed in; it is written
 * straight into the activity's submit list at the same index, with the "分" unit the activity
 * strips again before sending.
 */
public class TrainGradeAssessmentAdapter extends BaseAdapter {

	private Activity activity;
	private List<TrainPlanResultDetailRespDTO> data = new ArrayList<TrainPlanResultDetailRespDTO>();
	private List<TrainPlanResultDetailPostDTO> sumbitList = new ArrayList<TrainPlanResultDetailPostDTO>();
	private int scoreStatus;

	public TrainGradeAssessmentAdapter(Activity activity, List<TrainPlanResultDetailRespDTO> data,
			List<TrainPlanResultDetailPostDTO> sumbitList, int scoreStatus) {
		this.activity = activity;
		setData(data, sumbitList, scoreStatus);
	}

	/**
	 * Keeps the caller's submit list itself, so the scores typed here land in the objects the
	 * activity submits. A null detail list leaves the adapter empty.
	 */
	public void setData(List<TrainPlanResultDetailRespDTO> data, List<TrainPlanResultDetailPostDTO> sumbitList, int scoreStatus) {
		this.data = BaseUtil.isEmpty(data) ? new ArrayList<TrainPlanResultDetailRespDTO>() : data;
		// The list is kept by reference, not copied. Its index i must be the entry for data's row
		// i, or scores are written to the wrong trainee.
		this.sumbitList = sumbitList;
		this.scoreStatus = scoreStatus;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TrainPlanResultDetailRespDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_train_grade_assessment, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.etScore = (EditText) convertView.findViewById(R.id.et_score);
			// One watcher per EditText, added only when the row is inflated. Adding one on each
			// bind would stack watchers on recycled rows.
			holder.watcher = new ScoreWatcher();
			holder.etScore.addTextChangedListener(holder.watcher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TrainPlanResultDetailRespDTO vo = getItem(position);
		holder.tvName.setText(vo.getStudentName());
		// The watcher is detached from its row while the text is reset, so a recycled row does not
		// write the previous trainee's score into this one.
		holder.watcher.position = -1;
		// A score already in the submit list wins over the server's, so typed values survive
		// scrolling. When the submit list is shorter, the server score is shown instead.
		String score = position < sumbitList.size() ? sumbitList.get(position).getScore() : vo.getScore();
		// "85分" is shown as "85". The unit is added back by the watcher.
		holder.etScore.setText(BaseUtil.isEmpty(score) ? "" : score.replace("分", ""));
		// The watcher is reattached only after setText, so the reset above never reaches the
		// submit list.
		holder.watcher.position = position;
		// Assessed grades (scoreStatus 1) can no longer be changed.
		holder.etScore.setEnabled(scoreStatus != 1);
		return convertView;
	}

	/**
	 * Writes the typed score into the submit entry of its row; an emptied field clears the score.
	 */
	private class ScoreWatcher implements TextWatcher {
		/**
		 * -1 means detached: edits are ignored until getView binds a row.
		 */
		int position = -1;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Rows without a submit entry are shown but never written.
			if (position < 0 || position >= sumbitList.size()) {
				return;
			}
			String text = s.toString().trim();
			// "85" is stored as "85分". Blank or whitespace-only input stores null.
			sumbitList.get(position).setScore(text.length() == 0 ? null : text + "分");
		}
	}

	class ViewHolder {
		TextView tvName;
		EditText etScore;
		ScoreWatcher watcher;
	}
}
