/*
 * Lists the options of one exam question and records the user's answer back into the question
 * objects. Types 1, 2 and 3 use a choice row with an icon: type 2 toggles each option on its own,
 * while types 1 and 3 keep exactly one option selected. Type 4 uses a fill-in row with an EditText
 * per blank. Typed text goes first into etContentMap through one shared TextWatcher, whose target
 * index is set by a focus listener. notifyDataSetChanged then copies that map into the items and
 * sets the question's answered flag.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.DoExaminationActivity;
import com.evnotra.ynnb.ui.view.JustifyTextView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.ExamQuestionItemRespVO;
import com.evnotra.ynnb.vo.ExamQuestionRespVO;

import java.util.List;
import java.util.Map;

public class ChoicesAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * Never null after construction or setExamQuestionRespVO, since a null argument is replaced by
	 * an empty ExamQuestionRespVO.
	 */
	private ExamQuestionRespVO examQuestionRespVO;
	private List<ExamQuestionItemRespVO> examQuestionItemRespVOList;
	private MyFoucus myFoucus;
	private MyWatch myWatch;
	/**
	 * Working copy of fill-in answers keyed by blank index. It may hold empty strings, and its
	 * text reaches the items only when notifyDataSetChanged runs.
	 */
	private Map<Integer, String> etContentMap;
	
	public ChoicesAdapter(DoExaminationActivity activity, ExamQuestionRespVO vo) {
		super();
		this.activity = activity;
		this.examQuestionRespVO = vo == null? new ExamQuestionRespVO() : vo;
		this.examQuestionItemRespVOList = examQuestionRespVO.getExamQuestionItemRespList();
		initMaps();
		myFoucus = new MyFoucus();
		myWatch = new MyWatch();
	}

	/**
	 * Swaps in another question, reloading blank answers and resetting the watcher's position so it
	 * starts fresh.
	 */
	public void setExamQuestionRespVO(ExamQuestionRespVO vo) {
		this.examQuestionRespVO = vo == null? new ExamQuestionRespVO() : vo;
		this.examQuestionItemRespVOList = examQuestionRespVO.getExamQuestionItemRespList();
		initMaps();
		// Index 0 is only a default until a blank gains focus and MyFoucus sets the real index.
		myWatch.position = 0;
	}

	/**把填空题已有答案放到本地
	 * 
	 */
	private void initMaps() {
		if(etContentMap == null){
			etContentMap = new ArrayMap<>();
		}else{
			etContentMap.clear();
		}

		// Only type 4 preloads answers. Each item's non-empty blank answer is stored under its
		// list index; for example, answers x, empty, y give keys 0 and 2. An absent key makes
		// getView show an empty field.
		if(examQuestionRespVO != null && examQuestionRespVO.getType() == 4){  //填空题
			for (int i = 0; i < examQuestionRespVO.getExamQuestionItemRespList().size(); i++) {
				String content = examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr();
				if(!StringUtils.isEmpty(content)){
					etContentMap.put(i, content);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return examQuestionItemRespVOList.size();
	}

	@Override
	public ExamQuestionItemRespVO getItem(int position) {
		return examQuestionItemRespVOList.get(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		// View type 0 is the choice row, used for types 1 to 3 and for any other unlisted type.
		// View type 1 is the fill-in row, used for type 4.
		if(examQuestionRespVO.getType() == 1 || 
				examQuestionRespVO.getType() == 2 || 
				examQuestionRespVO.getType() == 3){  //选择题
			return 0;
		}else if(examQuestionRespVO.getType() == 4){  //填空题
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types match the two layouts, so a recycled view handed to getView comes from a
		// row of the same layout.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChoicesAdapter.ViewHolder tag;
		final ExamQuestionItemRespVO itemVO = getItem(position);
		if (convertView == null) {
			tag = new ChoicesAdapter.ViewHolder();
			// The view type decides which layout is inflated and which holder fields are set; the
			// other layout's fields stay null. The binding below touches only the fields of the
			// matching type.
			if (getItemViewType(position) == 0) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_exam_choice, null);
				tag.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
				tag.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
				tag.viewSplit = (View)convertView.findViewById(R.id.view_split);
			} else if (getItemViewType(position) == 1) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_exam_blank, null);
				tag.tvBlankNo = (TextView) convertView.findViewById(R.id.tv_blank_no);
				tag.etBlankText = (EditText) convertView.findViewById(R.id.et_blank_text);
				tag.viewSplit = (View)convertView.findViewById(R.id.view_split);
				// The focus listener is attached once per inflated field. The index it reads comes
				// from the tag that is set on every bind.
				tag.etBlankText.setOnFocusChangeListener(myFoucus);
			}
			convertView.setTag(tag);
		} else {
			tag = (ChoicesAdapter.ViewHolder)convertView.getTag();
		}
		
		// The last row hides its divider and all others show it. Both branches run because rows
		// are recycled.
		if(position == getCount() - 1){
			tag.viewSplit.setVisibility(View.GONE);
		}else{
			tag.viewSplit.setVisibility(View.VISIBLE);
		}

		//单选或者不定项
		if (getItemViewType(position) == 0) {
			//单选
			if (examQuestionRespVO.getType() == 1 || examQuestionRespVO.getType() == 3) {
				// Types 1 and 3 use the select and default button images, and type 2 uses checked
				// and unchecked images; each is chosen by the option's selected flag.
				if (itemVO.isSelected()) {
					tag.ivIcon.setImageResource(R.drawable.examination_select_button);
				} else {
					tag.ivIcon.setImageResource(R.drawable.examination_default_button);
				}
			} else if (examQuestionRespVO.getType() == 2) {
				if (itemVO.isSelected()) {
					tag.ivIcon.setImageResource(R.drawable.examination_default_checked);
				} else {
					tag.ivIcon.setImageResource(R.drawable.examination_default_unchecked);
				}
			}

			tag.tvChoiceContent.setText(itemVO.getNo() + "." + itemVO.getName());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 2 flips only this option. Types 1 and 3 clear every option and then
					// select this one, so picking B after A leaves only B selected. Both paths
					// call notifyDataSetChanged, which redraws and recomputes the answered flag.
					if (examQuestionRespVO.getType() == 2) {
						itemVO.setSelected(!itemVO.isSelected());
						notifyDataSetChanged();
					} else if (examQuestionRespVO.getType() == 1 || examQuestionRespVO.getType() == 3) {
						for (ExamQuestionItemRespVO itemRespVO : examQuestionItemRespVOList) {
							itemRespVO.setSelected(false);
						}
						itemVO.setSelected(true);
						notifyDataSetChanged();
					}
				}
			});
		} else if (getItemViewType(position) == 1) {
			//填空题
			tag.etBlankText.setTag(position);
			
			// Focus is cleared before rebinding, so typing into this field again needs a new focus
			// gain. That gain sends the row's index to MyWatch through MyFoucus.
			View viewCurrent = activity.getCurrentFocus();
            if( null !=viewCurrent ){ 
            	viewCurrent.clearFocus() ;
            }

			// The watcher is detached while the text is set; otherwise setText would fire
			// afterTextChanged and store this row's text under MyWatch's current index, which may
			// belong to another blank.
			tag.etBlankText.removeTextChangedListener(myWatch);
			if(etContentMap.containsKey(position)){
				tag.etBlankText.setText(etContentMap.get(position).toString());
			}else{
				tag.etBlankText.setText("");
			}
			tag.etBlankText.addTextChangedListener(myWatch);
			
			// The label uses the item's own number, not its position.
			tag.tvBlankNo.setText("第" + itemVO.getNo() + "处答案");

		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Besides redrawing, this writes answers back and recomputes the answered flag. For type 4
		// with fillBlankNum above 0, the first fillBlankNum items take their text from
		// etContentMap, or an empty string when the key is absent; fillBlankNum must not exceed
		// the item count, because each index below it is read with get. The question counts as
		// answered only if no such text is empty. For example, fillBlankNum 2 with the map {0: a}
		// gives item 0 the text a, item 1 an empty string, and answered false. Every other case,
		// including type 4 with fillBlankNum 0, counts as answered when any option is selected.
		super.notifyDataSetChanged();
		if(examQuestionRespVO != null && !BaseUtil.isEmpty(examQuestionItemRespVOList)){
			
			boolean result = false;
			
			if(examQuestionRespVO.getType() == 4 && examQuestionRespVO.getFillBlankNum() > 0){  //填空题
				//把选项设置给实体
				for (int j = 0; j < examQuestionRespVO.getFillBlankNum(); j++) {
					if(etContentMap.containsKey(j)){
						examQuestionRespVO.getExamQuestionItemRespList().get(j).setBlankAnswerStr(etContentMap.get(j));
					}else{
						examQuestionRespVO.getExamQuestionItemRespList().get(j).setBlankAnswerStr("");
					}
				}
				
				result = true;
				//判断是否所有空都有选项，是的话，当前题目已答过
				for (int i = 0; i < examQuestionRespVO.getFillBlankNum(); i++) {
					if(StringUtils.isEmpty(examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr())){
						result = false;
						break;
					}
				}
				
			}else{
				for (ExamQuestionItemRespVO itemRespVO : examQuestionItemRespVOList) {
					if(itemRespVO.isSelected()){
						result = true;
						break;
					}
				}
			}
			examQuestionRespVO.setAnswered(result);
		}
	}

	class ViewHolder{
		private JustifyTextView tvChoiceContent;  //选择题文本
		private ImageView ivIcon;                  //单选或不定项显示图标
		private TextView tvBlankNo;  //填空题第几个空
		private EditText etBlankText; //填空文本
		private View viewSplit;  //分隔线
    }


	public ExamQuestionRespVO getExamQuestionRespVO() {
		return examQuestionRespVO;
	}
	
	public List<ExamQuestionItemRespVO> getExamQuestionItemRespVOList() {
		return examQuestionItemRespVOList;
	}

	/**
	 * One watcher shared by every blank field. It stores the whole current text under its position
	 * field, not under the field that changed, so position must be kept in step with the focused
	 * field.
	 */
	class MyWatch implements TextWatcher{
		private int position;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void afterTextChanged(Editable s) {
			etContentMap.put(position, s.toString());
		}
	}
	
	/**
	 * On focus gain, this reads the row index that getView stored as the EditText's tag and points
	 * MyWatch at it. Losing focus changes nothing.
	 */
	class MyFoucus implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				int position = (Integer)v.getTag();
				myWatch.position = position;
			}
		}
		
	}
}
