/*
 * Drives the answer-taking list for one question: each choice item becomes a row whose icon
 * reflects its selected flag, and tapping a row toggles it for multiple choice (type 2) or makes
 * it the only selection for types 1 and 3. After every change, the overridden notifyDataSetChanged
 * recomputes the question's answered flag, which the answer sheet reads. For fill-in questions
 * (type 4), typed text is buffered in etContentMap keyed by blank index: initMaps seeds it from
 * the items, MyFoucus records which blank's view gained focus from its Integer tag, and MyWatch
 * stores text under that index. notifyDataSetChanged copies the buffer back into the items before
 * judging them.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.DoTestActivity;
import com.evnotra.ynnb.ui.view.JustifyTextView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.ExerciseItemRspVO;
import com.evnotra.ynnb.vo.ExerciseRspVO;

import java.util.List;
import java.util.Map;

public class TestChoicesAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ExerciseRspVO exerciseRspVO;
    private List<ExerciseItemRspVO> exerciseItemRspVOList;
    /**
     * Buffered blank text by blank index; an absent key means that blank has no text yet.
     */
    private Map<Integer, String> etContentMap;
    private MyWatch myWatch;
    private MyFoucus myFoucus;

    public TestChoicesAdapter(DoTestActivity activity, ExerciseRspVO exerciseRspVO) {
        this.activity = activity;
        this.exerciseRspVO = exerciseRspVO == null ? new ExerciseRspVO() : exerciseRspVO;
        this.exerciseItemRspVOList = this.exerciseRspVO.getExamQuestionItemRespList();
        initMaps();
        myFoucus = new MyFoucus();
        myWatch = new MyWatch();
    }

    /**
     * Swaps in another question, reseeding the blank buffer and creating fresh listeners, so the
     * focus position remembered by the previous watcher is discarded; redrawing is left to the
     * caller.
     */
    public void setExerciseRspVO(ExerciseRspVO exerciseRspVO) {
        this.exerciseRspVO = exerciseRspVO == null ? new ExerciseRspVO() : exerciseRspVO;
        this.exerciseItemRspVOList = this.exerciseRspVO.getExamQuestionItemRespList();
        initMaps();
        myFoucus = new MyFoucus();
        myWatch = new MyWatch();
    }

    /**
     * Reuses one map across questions by clearing it, and seeds only non-empty blank answers so
     * empty blanks stay absent keys.
     */
    private void initMaps() {
        if (etContentMap == null) {
            etContentMap = new ArrayMap<>();
        } else {
            etContentMap.clear();
        }
        if (exerciseRspVO != null && exerciseRspVO.getType() == 4) {
            for (int i = 0; i < exerciseRspVO.getExamQuestionItemRespList().size(); i++) {
                String content = exerciseRspVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr();
                if (!StringUtils.isEmpty(content)) {
                    etContentMap.put(i, content);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return exerciseItemRspVOList.size();
    }

    @Override
    public ExerciseItemRspVO getItem(int position) {
        return exerciseItemRspVOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_exam_choice, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
            holder.viewSplit = convertView.findViewById(R.id.view_split);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last choice row hides its divider.
        if (position == getCount() - 1) {// 倒数第一项
            holder.viewSplit.setVisibility(View.GONE);
        } else {
            holder.viewSplit.setVisibility(View.VISIBLE);
        }
        final ExerciseItemRspVO itemVO = getItem(position);
        if (exerciseRspVO.getType() == 1 || exerciseRspVO.getType() == 3) {
            if (itemVO.isSelected()) {
                holder.ivIcon.setImageResource(R.drawable.examination_select_button);
            } else {
                holder.ivIcon.setImageResource(R.drawable.examination_default_button);
            }
        } else if (exerciseRspVO.getType() == 2) {
            if (itemVO.isSelected()) {
                holder.ivIcon.setImageResource(R.drawable.examination_default_checked);
            } else {
                holder.ivIcon.setImageResource(R.drawable.examination_default_unchecked);
            }
        }
        holder.tvChoiceContent.setText(itemVO.getNo() + "." + itemVO.getName());
        // A new listener is attached on every bind so it captures the item now shown in this
        // possibly recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exerciseRspVO.getType() == 2) {
                    itemVO.setSelected(!itemVO.isSelected());
                    notifyDataSetChanged();
                } else if (exerciseRspVO.getType() == 1 || exerciseRspVO.getType() == 3) {
                    // Types 1 and 3 are single-answer: clearing all items first guarantees exactly
                    // one stays selected.
                    for (ExerciseItemRspVO itemRespVO : exerciseItemRspVOList) {
                        itemRespVO.setSelected(false);
                    }
                    itemVO.setSelected(true);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (exerciseRspVO != null && !BaseUtil.isEmpty(exerciseItemRspVOList)) {
            boolean flag = false;
            // For fill-in questions only the first getFillBlankNum items are synced and checked;
            // with 2 blanks and the buffer {0:"x"}, item 0 gets "x", item 1 gets "" and the
            // question counts as unanswered. The item list must hold at least that many items.
            if (exerciseRspVO.getType() == 4 && exerciseRspVO.getFillBlankNum() > 0) {
                for (int i = 0; i < exerciseRspVO.getFillBlankNum(); i++) {
                    if (etContentMap.containsKey(i)) {
                        exerciseRspVO.getExamQuestionItemRespList().get(i).setBlankAnswerStr(etContentMap.get(i));
                    } else {
                        exerciseRspVO.getExamQuestionItemRespList().get(i).setBlankAnswerStr("");
                    }
                }
                flag = true;
                for (int i = 0; i < exerciseRspVO.getFillBlankNum(); i++) {
                    if (StringUtils.isEmpty(exerciseRspVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr())) {
                        flag = false;
                        break;
                    }
                }
            } else {
                // Choice questions count as answered once any single item is selected.
                for (ExerciseItemRspVO itemRespVO : exerciseItemRspVOList) {
                    if (itemRespVO.isSelected()) {
                        flag = true;
                        break;
                    }
                }
            }
            exerciseRspVO.setAnswered(flag);
        }
    }

    class ViewHolder {
        View viewSplit;
        JustifyTextView tvChoiceContent;
        ImageView ivIcon;
    }

    class MyWatch implements TextWatcher {
        private int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            etContentMap.put(position, s.toString());

        }

    }

    class MyFoucus implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The focused view's tag must be an Integer blank index; any other tag fails the cast
            // and a null tag fails on unboxing.
            if (hasFocus) {
                int position = (Integer) v.getTag();
                myWatch.position = position;
            }
        }
    }
}
