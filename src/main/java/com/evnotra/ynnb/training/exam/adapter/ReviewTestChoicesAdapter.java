/*
 * Builds the read-only review list for one answered question, flattening it into a single row list
 * that mixes three kinds of objects. parseData fills that list once per question: for
 * fill-in-the-blank questions (type 4), the standard blanks are parsed from the answer JSON into
 * BlankAnswerVO rows, followed by the learner's blank items and then the question itself as an
 * explanation row; for other types, the choice items come first and the question last.
 * getItemViewType maps each row's class, and for item and question rows their type field too, to
 * one of five layouts, and getView inflates and binds the matching layout. A single ViewHolder
 * class carries the views of every layout, so only the fields of the inflated layout are ever
 * non-null on a given row.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.JustifyTextView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.ExerciseAnswerRespVO;
import com.evnotra.ynnb.vo.ExerciseItemRespVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are kept in one untyped list because it holds BlankAnswerVO, ExerciseItemRespVO and
 * ExerciseAnswerRespVO objects side by side; every row's layout is derived from its runtime class.
 */
public class ReviewTestChoicesAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ExerciseAnswerRespVO exerciseAnswerRespVO;
    private List<ExerciseItemRespVO> exerciseItemRespDTOList;
    private List data = new ArrayList();

    public ReviewTestChoicesAdapter(BaseActivity activity, ExerciseAnswerRespVO exerciseAnswerRespVO) {
        this.activity = activity;
        this.exerciseAnswerRespVO = exerciseAnswerRespVO == null ? new ExerciseAnswerRespVO() : exerciseAnswerRespVO;
        this.exerciseItemRespDTOList = this.exerciseAnswerRespVO.getExerciseItemRespDTOList();
        parseData();
    }

    /**
     * Replaces the question being reviewed; a null argument becomes an empty question so later
     * getters have an object to call on. Clearing the rows before parseData keeps the old
     * question's rows from being appended to, and the list is redrawn only when the caller calls
     * notifyDataSetChanged.
     */
    public void setExerciseItemRespDTOList(ExerciseAnswerRespVO exerciseAnswerRespVO) {
        this.exerciseAnswerRespVO = exerciseAnswerRespVO == null ? new ExerciseAnswerRespVO() : exerciseAnswerRespVO;
        this.exerciseItemRespDTOList = this.exerciseAnswerRespVO.getExerciseItemRespDTOList();
        data.clear();
        parseData();
    }

    /**
     * Row order for type 4 with answer ["a","b"] and two learner items: positions 0 and 1 are
     * BlankAnswerVO (only 0 has hint), 2 and 3 are the learner's items (only 2 has hint set), and
     * 4 is the question, so getCount is 5. A non-JSON-array answer simply yields no standard-blank
     * rows.
     */
    private void parseData() {
        if (exerciseAnswerRespVO.getType() == 4) {
            if (StringUtils.isJsonArrayStr(exerciseAnswerRespVO.getAnswer())) {
                ArrayList<String> strList = (ArrayList<String>) JSON.parseArray(exerciseAnswerRespVO.getAnswer(), String.class);
                for (int i = 0; i < strList.size(); i++) {
                    BlankAnswerVO blankAnswerVO = new BlankAnswerVO();
                    blankAnswerVO.text = strList.get(i);
                    if (i == 0) {
                        blankAnswerVO.hint = true;
                    } else {
                        blankAnswerVO.hint = false;
                    }
                    data.add(blankAnswerVO);
                }
            }
            // Flagging the first learner item lets its row show the section header once, the same
            // way the first standard blank does.
            if (!BaseUtil.isEmpty(exerciseItemRespDTOList)) {
                exerciseItemRespDTOList.get(0).setHint(true);
                data.addAll(exerciseItemRespDTOList);
            }
            data.add(exerciseAnswerRespVO);
        } else {
            data.addAll(exerciseItemRespDTOList);
            data.add(exerciseAnswerRespVO);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Must cover every value getItemViewType can return (0 to 4) so the list recycles a
     * convertView only into a row of the same layout and the cast of its tag stays valid.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof ExerciseItemRespVO) {
            if (((ExerciseItemRespVO) getItem(position)).getType() == 4) {
                return 3;
            }
            return 0;
        } else if (getItem(position) instanceof BlankAnswerVO) {
            return 2;
        } else if (getItem(position) instanceof ExerciseAnswerRespVO) {
            if (((ExerciseAnswerRespVO) getItem(position)).getType() == 4) {
                return 4;
            }
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Every row reports id 0, so row identity is not used by this list.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new holder is filled only with the views of the layout just inflated; a recycled view
        // reuses the holder stored in its tag, which matches because recycling is per view type.
        if (convertView == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_choice, null);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
                holder.viewSplit = convertView.findViewById(R.id.view_split);
            } else if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_answer_analyze, null);
                holder.tvStandardAnswer = (TextView) convertView.findViewById(R.id.tv_standard_answer);
                holder.tvMyAnswer = (TextView) convertView.findViewById(R.id.tv_my_answer);
                holder.ivMyAnswer = (ImageView) convertView.findViewById(R.id.iv_my_answer);
                holder.tvQuestionExplain = (TextView) convertView.findViewById(R.id.tv_question_explain);
                holder.llNoExplain = (LinearLayout) convertView.findViewById(R.id.ll_no_explain);
                holder.rlExplainTip = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip);
            } else if (getItemViewType(position) == 2) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_standard_blank, null);
                holder.rlHintStandard = (RelativeLayout) convertView.findViewById(R.id.rl_hint_standard);
                holder.tvAnswerStandard = (TextView) convertView.findViewById(R.id.tv_answer_standard);
            } else if (getItemViewType(position) == 3) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_my_blank, null);
                holder.rlHintMy = (RelativeLayout) convertView.findViewById(R.id.rl_hint_my);
                holder.tvAnswerMy = (TextView) convertView.findViewById(R.id.tv_answer_my);
            } else if (getItemViewType(position) == 4) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_blank_answer_analyze, null);
                holder.rlExplainTipBlank = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip_blank);
                holder.tvQuestionExplainBlank = (TextView) convertView.findViewById(R.id.tv_question_explain_blank);
                holder.llNoExplainBlank = (LinearLayout) convertView.findViewById(R.id.ll_no_explain_blank);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == 0) {

            // The last row is the analysis row, so the second-to-last row is the final choice and
            // drops its divider.
            if (position == getCount() - 2) {// 倒数第二项
                holder.viewSplit.setVisibility(View.GONE);
            } else {
                holder.viewSplit.setVisibility(View.VISIBLE);
            }
            final ExerciseItemRespVO itemAnswerVO = exerciseItemRespDTOList.get(position);
            // Types 1 and 3 use radio-style icons and type 2 checkbox-style icons; any other type
            // leaves whatever icon the recycled view already had.
            if (exerciseAnswerRespVO.getType() == 1 || exerciseAnswerRespVO.getType() == 3) {
                if (itemAnswerVO.isSelected()) {
                    holder.ivIcon.setImageResource(R.drawable.examination_select_button_done);
                } else {
                    holder.ivIcon.setImageResource(R.drawable.examination_default_button_done);
                }
            } else if (exerciseAnswerRespVO.getType() == 2) {
                if (itemAnswerVO.isSelected()) {
                    holder.ivIcon.setImageResource(R.drawable.examination_default_checked_done);
                } else {
                    holder.ivIcon.setImageResource(R.drawable.examination_default_unchecked_done);
                }
            }
            holder.tvChoiceContent.setText(itemAnswerVO.getNo() + "." + itemAnswerVO.getName());
        } else if (getItemViewType(position) == 1) {
            // Both answers are built by concatenating option numbers in list order, so with
            // options A to D where B and D are correct and the learner picked D then B, both
            // strings are "BD" and the right-answer icon is shown.
            String standardAnswer = "";
            String myAnswer = "";
            for (ExerciseItemRespVO itemAnswerRespVO : exerciseItemRespDTOList) {
                if (itemAnswerRespVO.isResult()) {
                    standardAnswer = standardAnswer + itemAnswerRespVO.getNo();
                }
                if (itemAnswerRespVO.isSelected()) {
                    myAnswer = myAnswer + itemAnswerRespVO.getNo();
                }
            }
            holder.tvStandardAnswer.setText(standardAnswer);
            holder.tvMyAnswer.setText(myAnswer);

            // The no-explanation layout stays hidden in both branches; only the tip and
            // explanation text toggle with whether an explanation exists.
            if (BaseUtil.isEmpty(exerciseAnswerRespVO.getExplain())) {
                holder.rlExplainTip.setVisibility(View.GONE);
                holder.tvQuestionExplain.setVisibility(View.GONE);
                holder.llNoExplain.setVisibility(View.GONE);
            } else {
                holder.rlExplainTip.setVisibility(View.VISIBLE);
                holder.tvQuestionExplain.setVisibility(View.VISIBLE);
                holder.llNoExplain.setVisibility(View.GONE);
                holder.tvQuestionExplain.setText(exerciseAnswerRespVO.getExplain());
            }

            if (standardAnswer.equalsIgnoreCase(myAnswer)) {
                holder.ivMyAnswer.setImageResource(R.drawable.exam_right_answer);
            } else {
                holder.ivMyAnswer.setImageResource(R.drawable.exam_error_answer);
            }
        } else if (getItemViewType(position) == 2) {
            BlankAnswerVO blankAnswerVO = (BlankAnswerVO) getItem(position);
            if (blankAnswerVO.hint) {
                holder.rlHintStandard.setVisibility(View.VISIBLE);
            } else {
                holder.rlHintStandard.setVisibility(View.GONE);
            }
            holder.tvAnswerStandard.setText(blankAnswerVO.text);
        } else if (getItemViewType(position) == 3) {
            ExerciseItemRespVO blankAnswerVO = (ExerciseItemRespVO) getItem(position);
            if (blankAnswerVO.isHint()) {
                holder.rlHintMy.setVisibility(View.VISIBLE);
            } else {
                holder.rlHintMy.setVisibility(View.GONE);
            }
            // An empty learner blank is shown as the placeholder character instead of an empty
            // line.
            if (StringUtils.isEmpty(blankAnswerVO.getName())) {
                holder.tvAnswerMy.setText("空");
            } else {
                holder.tvAnswerMy.setText(blankAnswerVO.getName());
            }
            // Colour depends on whether the whole question was judged correct, not on each blank,
            // so all learner blanks of a question share one colour.
            if (exerciseAnswerRespVO.isCorrect()) {
                holder.tvAnswerMy.setTextColor(ActivityCompat.getColor(activity, R.color.gray3));
            } else {
                holder.tvAnswerMy.setTextColor(ActivityCompat.getColor(activity, R.color.bg_red));
            }
        } else if (getItemViewType(position) == 4) {

            if (BaseUtil.isEmpty(exerciseAnswerRespVO.getExplain())) {
                holder.rlExplainTipBlank.setVisibility(View.GONE);
                holder.tvQuestionExplainBlank.setVisibility(View.GONE);
                holder.llNoExplainBlank.setVisibility(View.GONE);
            } else {
                holder.rlExplainTipBlank.setVisibility(View.VISIBLE);
                holder.tvQuestionExplainBlank.setVisibility(View.VISIBLE);
                holder.llNoExplainBlank.setVisibility(View.GONE);
                holder.tvQuestionExplainBlank.setText(exerciseAnswerRespVO.getExplain());
            }
        }
        return convertView;
    }

    /**
     * Holds views for all five layouts; fields not belonging to the inflated layout remain null
     * and must not be touched for that row.
     */
    class ViewHolder {
        //选择题
        View viewSplit;
        JustifyTextView tvChoiceContent;
        ImageView ivIcon;

        //答案解析
        TextView tvStandardAnswer, tvMyAnswer, tvQuestionExplain;
        LinearLayout llNoExplain;
        RelativeLayout rlExplainTip;
        ImageView ivMyAnswer;

        //填空-标准答案
        RelativeLayout rlHintStandard;
        TextView tvAnswerStandard;
        //填空-我的答案
        RelativeLayout rlHintMy;
        TextView tvAnswerMy;
        //填空-答案解析
        RelativeLayout rlExplainTipBlank;
        TextView tvQuestionExplainBlank;
        LinearLayout llNoExplainBlank;
    }

    /**
     * Standard answer for one blank: text is one element of the parsed answer array and hint marks
     * the first blank, which shows the header.
     */
    class BlankAnswerVO {
        String text;
        boolean hint;
    }
}
