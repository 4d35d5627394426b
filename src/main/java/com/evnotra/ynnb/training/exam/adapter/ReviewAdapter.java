/*
 * Builds the rows of a review screen for one answered exam question and binds each row to one of
 * five layouts. The constructor or the setter stores the question and its item list, then
 * parseData flattens them into one ordered data list. getItemViewType picks a layout from each
 * element's class and type value, and getView inflates, caches and fills that layout. For a type 4
 * question the list holds standard-answer rows parsed from the question's JSON answer, then the
 * item rows, then the question itself. For any other type it holds the item rows followed by the
 * question, so the question is always the last row and feeds the analysis row.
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
import com.evnotra.ynnb.vo.ExamQuestionAnswerRespVO;
import com.evnotra.ynnb.vo.ExamQuestionItemAnswerRespVO;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 试题回顾列表内容适配器
 */
public class ReviewAdapter extends BaseAdapter {

    /**
     * Used as the context for inflating rows and for resolving colours and drawables.
     */
    private BaseActivity activity;
    private ExamQuestionAnswerRespVO examQuestionAnswerRespVO;
    /**
     * Kept apart from data because choice rows and the analysis row read items from it directly
     * rather than through getItem.
     */
    private List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespVOList;
    /**
     * Raw list mixing BlankAnswerVO, ExamQuestionItemAnswerRespVO and ExamQuestionAnswerRespVO
     * objects; getItemViewType tells them apart with instanceof, so the class of each element
     * decides its layout.
     */
    private List data = new ArrayList<>();

    public ReviewAdapter(BaseActivity activity, ExamQuestionAnswerRespVO examQuestionAnswerRespVO){
        this.activity = activity;
        // A null question is replaced by an empty one so parseData and getView can call its
        // getters without null checks.
        this.examQuestionAnswerRespVO = examQuestionAnswerRespVO == null ? new ExamQuestionAnswerRespVO() : examQuestionAnswerRespVO;
        this.examQuestionItemAnswerRespVOList = this.examQuestionAnswerRespVO.getExamQuestionItemAnswerRespList();
        parseData();
    }

    public void setExamQuestionAnswerRespVO(ExamQuestionAnswerRespVO examQuestionAnswerRespVO) {
        this.examQuestionAnswerRespVO = examQuestionAnswerRespVO == null ? new ExamQuestionAnswerRespVO() : examQuestionAnswerRespVO;
        this.examQuestionItemAnswerRespVOList = this.examQuestionAnswerRespVO.getExamQuestionItemAnswerRespList();
        // parseData only appends, so without clearing first the previous question's rows would
        // stay in front of the new ones.
        data.clear();
        parseData();
    }

    private void parseData() {
        // Only type 4 questions get standard-answer rows and first-row hint flags; other types go
        // straight to items plus the question.
        if (examQuestionAnswerRespVO.getType() == 4){
            if (StringUtils.isJsonArrayStr(examQuestionAnswerRespVO.getAnswer())){
                // An answer of ["a","b"] becomes two BlankAnswerVO rows, "a" with hint true and
                // "b" with hint false, so only the first standard row shows its heading; an answer
                // that is not a JSON array adds no standard rows.
                ArrayList<String> strList = (ArrayList<String>)JSON.parseArray(examQuestionAnswerRespVO.getAnswer(), String.class);
                for (int i = 0; i < strList.size(); i++) {
                    BlankAnswerVO blankAnswerVO = new BlankAnswerVO();
                    blankAnswerVO.text = strList.get(i);
                    if (i == 0){
                        blankAnswerVO.hint = true;
                    } else {
                        blankAnswerVO.hint = false;
                    }
                    data.add(blankAnswerVO);
                }
            }
            // Marks the first item so only the first of the user's answer rows shows its heading;
            // the flag is set on the item object handed in, and an empty list adds no rows.
            if (!BaseUtil.isEmpty(examQuestionItemAnswerRespVOList)){
                examQuestionItemAnswerRespVOList.get(0).setHint(true);
                data.addAll(examQuestionItemAnswerRespVOList);
            }
            // Added last so the explanation row follows every answer row.
            data.add(examQuestionAnswerRespVO);
        } else {
            // Items come first here, so a row position equals the item's index in
            // examQuestionItemAnswerRespVOList, which the choice binding in getView relies on.
            data.addAll(examQuestionItemAnswerRespVOList);
            data.add(examQuestionAnswerRespVO);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Maps rows to layouts: 0 choice item, 1 analysis of a non-type-4 question, 2 standard blank
     * answer, 3 the user's answer to a type 4 item, 4 analysis of a type 4 question.
     */
    public int getItemViewType(int position) {
        if (getItem(position) instanceof ExamQuestionItemAnswerRespVO){
            if (((ExamQuestionItemAnswerRespVO)getItem(position)).getType() == 4) {
                return 3;
            }
            return 0;
        } else if (getItem(position) instanceof BlankAnswerVO){
            return 2;
        } else if (getItem(position) instanceof ExamQuestionAnswerRespVO){
            if (((ExamQuestionAnswerRespVO)getItem(position)).getType() == 4) {
                return 4;
            }
            return 1;
        }
        // Any other class falls back to BaseAdapter's default of 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay one above the highest value getItemViewType returns (4), because ListView
        // keeps a recycle bin per type and only accepts types in the range 0 to count minus one.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only the holder fields for this row's layout are filled; ListView hands back a
        // convertView only for the same view type, so a reused holder has the fields the binding
        // below needs.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_choice, null);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
                viewHolder.viewSplit = convertView.findViewById(R.id.view_split);
            } else if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_answer_analyze, null);
                viewHolder.tvStandardAnswer = (TextView) convertView.findViewById(R.id.tv_standard_answer);
                viewHolder.tvMyAnswer = (TextView) convertView.findViewById(R.id.tv_my_answer);
                viewHolder.ivMyAnswer = (ImageView) convertView.findViewById(R.id.iv_my_answer);
                viewHolder.tvQuestionExplain = (TextView) convertView.findViewById(R.id.tv_question_explain);
                viewHolder.llNoExplain = (LinearLayout) convertView.findViewById(R.id.ll_no_explain);
                viewHolder.rlExplainTip = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip);
            } else if (getItemViewType(position) == 2) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_standard_blank, null);
                viewHolder.rlHintStandard = (RelativeLayout) convertView.findViewById(R.id.rl_hint_standard);
                viewHolder.tvAnswerStandard = (TextView) convertView.findViewById(R.id.tv_answer_standard);
            } else if (getItemViewType(position) == 3) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_my_blank, null);
                viewHolder.rlHintMy = (RelativeLayout) convertView.findViewById(R.id.rl_hint_my);
                viewHolder.tvAnswerMy = (TextView) convertView.findViewById(R.id.tv_answer_my);
            } else if (getItemViewType(position) == 4) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_blank_answer_analyze, null);
                viewHolder.rlExplainTipBlank = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip_blank);
                viewHolder.tvQuestionExplainBlank = (TextView) convertView.findViewById(R.id.tv_question_explain_blank);
                viewHolder.llNoExplainBlank = (LinearLayout) convertView.findViewById(R.id.ll_no_explain_blank);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (getItemViewType(position) == 0) {
            // The last row is the question, so getCount() - 2 is the last choice row; with three
            // items plus the question, count is 4 and the divider is hidden at position 2.
            if (position == getCount() - 2) {
                viewHolder.viewSplit.setVisibility(View.GONE);
            } else {
                viewHolder.viewSplit.setVisibility(View.VISIBLE);
            }
            // Indexes the item list by row position, which holds because in the non-type-4 branch
            // items occupy positions 0 onward.
            ExamQuestionItemAnswerRespVO itemAnswerVO = examQuestionItemAnswerRespVOList.get(position);
            // Types 1 and 3 use the button drawables and type 2 the checked/unchecked drawables,
            // each picked by whether the item was selected.
            if (examQuestionAnswerRespVO.getType() == 1 || examQuestionAnswerRespVO.getType() == 3) {
                if (itemAnswerVO.isSelected()) {
                    viewHolder.ivIcon.setImageResource(R.drawable.examination_select_button_done);
                } else {
                    viewHolder.ivIcon.setImageResource(R.drawable.examination_default_button_done);
                }
            } else if (examQuestionAnswerRespVO.getType() == 2) {
                if (itemAnswerVO.isSelected()) {
                    viewHolder.ivIcon.setImageResource(R.drawable.examination_default_checked_done);
                } else {
                    viewHolder.ivIcon.setImageResource(R.drawable.examination_default_unchecked_done);
                }
            }
            // An item whose number is "A" and name is "text" shows "A.text".
            viewHolder.tvChoiceContent.setText(itemAnswerVO.getNo() + "." + itemAnswerVO.getName());
        } else if (getItemViewType(position) == 1) {
            String standardAnswer = "";
            String myAnswer = "";
            // Builds both answer strings in list order by concatenating the numbers of items
            // marked as result and of items the user selected.
            for (ExamQuestionItemAnswerRespVO itemAnswerRespVO : examQuestionItemAnswerRespVOList) {
                if (itemAnswerRespVO.isResult()) {
                    standardAnswer += itemAnswerRespVO.getNo();
                }
                if (itemAnswerRespVO.isSelected()) {
                    myAnswer += itemAnswerRespVO.getNo();
                }
            }
            viewHolder.tvStandardAnswer.setText(standardAnswer);
            viewHolder.tvMyAnswer.setText(myAnswer);
            // Without an explanation the tip, text and llNoExplain are all hidden; llNoExplain is
            // hidden in both branches.
            if (BaseUtil.isEmpty(examQuestionAnswerRespVO.getExplain())) {
                viewHolder.rlExplainTip.setVisibility(View.GONE);
                viewHolder.tvQuestionExplain.setVisibility(View.GONE);
                viewHolder.llNoExplain.setVisibility(View.GONE);
            } else {
                viewHolder.rlExplainTip.setVisibility(View.VISIBLE);
                viewHolder.tvQuestionExplain.setVisibility(View.VISIBLE);
                viewHolder.llNoExplain.setVisibility(View.GONE);
                viewHolder.tvQuestionExplain.setText(examQuestionAnswerRespVO.getExplain());
            }
            // Compares the concatenated numbers ignoring case: correct A and C with selections A
            // and C both give "AC" and show the right icon, while any extra or missing selection
            // changes the string and shows the error icon.
            if (standardAnswer.equalsIgnoreCase(myAnswer)) {
                viewHolder.ivMyAnswer.setImageResource(R.drawable.exam_right_answer);
            } else {
                viewHolder.ivMyAnswer.setImageResource(R.drawable.exam_error_answer);
            }
        } else if (getItemViewType(position) == 2) {
            BlankAnswerVO blankAnswerVO = (BlankAnswerVO) getItem(position);
            if (blankAnswerVO.hint){
                viewHolder.rlHintStandard.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlHintStandard.setVisibility(View.GONE);
            }
            viewHolder.tvAnswerStandard.setText(blankAnswerVO.text);
        } else if (getItemViewType(position) == 3) {
            ExamQuestionItemAnswerRespVO blankAnswerVO = (ExamQuestionItemAnswerRespVO) getItem(position);
            if (blankAnswerVO.isHint()){
                viewHolder.rlHintMy.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlHintMy.setVisibility(View.GONE);
            }
            // An empty answer shows a fixed placeholder text instead of a blank line.
            if (StringUtils.isEmpty(blankAnswerVO.getName())){
                viewHolder.tvAnswerMy.setText("空");
            } else {
                viewHolder.tvAnswerMy.setText(blankAnswerVO.getName());
            }
            // The colour comes from whether the whole question is correct, not from the single
            // blank, so all of the user's answer rows share one colour.
            if (examQuestionAnswerRespVO.isCorrect()){
                viewHolder.tvAnswerMy.setTextColor(ActivityCompat.getColor(activity, R.color.gray3));
            } else {
                viewHolder.tvAnswerMy.setTextColor(ActivityCompat.getColor(activity, R.color.bg_red));
            }
        } else if (getItemViewType(position) == 4) {
            // Same explanation logic as the non-blank analysis row, on the blank layout's own
            // views and without answer strings.
            if (BaseUtil.isEmpty(examQuestionAnswerRespVO.getExplain())) {
                viewHolder.rlExplainTipBlank.setVisibility(View.GONE);
                viewHolder.tvQuestionExplainBlank.setVisibility(View.GONE);
                viewHolder.llNoExplainBlank.setVisibility(View.GONE);
            } else {
                viewHolder.rlExplainTipBlank.setVisibility(View.VISIBLE);
                viewHolder.tvQuestionExplainBlank.setVisibility(View.VISIBLE);
                viewHolder.llNoExplainBlank.setVisibility(View.GONE);
                viewHolder.tvQuestionExplainBlank.setText(examQuestionAnswerRespVO.getExplain());
            }
        }

        return convertView;
    }

    class BlankAnswerVO {
        String text;
        boolean hint;
    }

    class ViewHolder {
        JustifyTextView tvChoiceContent;
        ImageView ivIcon;
        View viewSplit;
        TextView tvStandardAnswer;
        TextView tvMyAnswer;
        ImageView ivMyAnswer;
        TextView tvQuestionExplain;
        TextView tvQuestionExplainBlank;
        LinearLayout llNoExplain;
        LinearLayout llNoExplainBlank;
        RelativeLayout rlExplainTip;
        RelativeLayout rlExplainTipBlank;
        TextView tvAnswerStandard;
        TextView tvAnswerMy;
        RelativeLayout rlHintStandard;
        RelativeLayout rlHintMy;
    }

}
