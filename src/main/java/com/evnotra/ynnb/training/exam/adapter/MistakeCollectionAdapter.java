/*
 * Turns one collected wrong exercise into a flat list of row descriptors and shows them in a list
 * with six row layouts. paresData builds the ItemValue list from the response DTO and gives each
 * row a subType from 0 to 5. getItemViewType returns that subType, so a recycled convertView
 * always comes from the same layout. Fill-in questions (exercise type 4) give a stem row,
 * standard-answer rows, my-answer rows and one explanation row. Every other type gives a stem row,
 * one row per choice and one combined answer-analysis row. setData replaces the DTO and rebuilds
 * the list, but does not call notifyDataSetChanged itself.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.graphics.Color;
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
import com.evnotra.ynnb.training.exam.ExamDataSupport;
import com.evnotra.ynnb.ui.view.JustifyTextView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.WrongExerciseCollectionRespDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads its rows only from data, which paresData fills, so the list must be rebuilt after respDTO
 * changes.
 */
public class MistakeCollectionAdapter extends BaseAdapter implements ExamDataSupport {

    private BaseActivity activity;

    /**
     * Row descriptors in display order; getCount, getItem and getView read this list directly by
     * position.
     */
    private List<ItemValue> data = new ArrayList<>();

    /**
     * Source record for the rows; when it is null, paresData leaves the current rows untouched.
     */
    private WrongExerciseCollectionRespDTO respDTO;


    /**
     * Parses at once, so getCount is already correct before the list first asks for views.
     */
    public MistakeCollectionAdapter(BaseActivity activity, WrongExerciseCollectionRespDTO respDTO) {
        this.activity = activity;
        this.respDTO = respDTO;
        paresData();
    }

    /**
     * Rebuilds the rows from the new record; with a null record the old rows stay.
     */
    public void setData(WrongExerciseCollectionRespDTO respDTO) {
        this.respDTO = respDTO;
        paresData();
    }

    /**
     * Clears and refills data from respDTO, with the stem row (subType 0) always first. Every row
     * copies the exercise type, which getView later uses to choose the question-type label and the
     * choice icons.
     */
    private void paresData() {
        if (respDTO != null) {
            if (!BaseUtil.isEmpty(data)) {
                data.clear();
            }
            ItemValue vo0 = new ItemValue();
            vo0.setType(respDTO.getExerciseType());
            vo0.setSubType(0);
            vo0.setText(respDTO.getWrongExerciseCollectionContentRespDTO().getName());
            data.add(vo0);

            // Type 4 is the fill-in case: the right and wrong answers are JSON string arrays with
            // one entry per blank, and each entry becomes its own row.
            if (respDTO.getExerciseType() == 4) {
                String rightAnswerArrayStr = respDTO.getWrongExerciseCollectionContentRespDTO().getRightAnswer();
                // Only a string recognised as a JSON array is parsed; otherwise no standard-answer
                // rows are added, but the explanation row below is still added.
                if (StringUtils.isJsonArrayStr(rightAnswerArrayStr)) {
                    List<String> rightList = JSON.parseArray(rightAnswerArrayStr, String.class);
                    if (!BaseUtil.isEmpty(rightList)) {
                        for (int i = 0; i < rightList.size(); i++) {
                            ItemValue vo3 = new ItemValue();
                            vo3.setType(respDTO.getExerciseType());
                            vo3.setSubType(3);
                            // A blank entry gets a placeholder text, so its row never shows an
                            // empty answer.
                            if (StringUtils.isEmpty(rightList.get(i)))
                                vo3.setText("空");
                            else
                                vo3.setText(rightList.get(i));
                            // Only the first row of each group shows the hint header, so three
                            // right answers give one header above three rows.
                            if (i == 0) {
                                vo3.setShowHint(true);
                            }
                            data.add(vo3);
                        }
                    }
                }

                // Same rules as the standard answers, but these rows use subType 4 and the
                // my-answer layout.
                String myAnswerArrayStr = respDTO.getWrongExerciseCollectionContentRespDTO().getWrongAnswer();
                if (StringUtils.isJsonArrayStr(myAnswerArrayStr)) {
                    List<String> myList = JSON.parseArray(myAnswerArrayStr, String.class);
                    if (!BaseUtil.isEmpty(myList)) {
                        for (int i = 0; i < myList.size(); i++) {
                            ItemValue vo4 = new ItemValue();
                            vo4.setType(respDTO.getExerciseType());
                            vo4.setSubType(4);
                            if (StringUtils.isEmpty(myList.get(i)))
                                vo4.setText("空");
                            else
                                vo4.setText(myList.get(i));
                            if (i == 0) {
                                vo4.setShowHint(true);
                            }
                            data.add(vo4);
                        }
                    }
                }
                // The explanation row is added even when its text is empty; getView then hides its
                // explanation views.
                ItemValue vo5 = new ItemValue();
                vo5.setType(respDTO.getExerciseType());
                vo5.setSubType(5);
                vo5.setText(respDTO.getWrongExerciseCollectionContentRespDTO().getExplainStr());
                data.add(vo5);

            } else {
                // Each option string becomes a row. The row is marked selected when the first
                // non-space character of the option occurs anywhere in the wrong-answer string, so
                // an option " B. text" is selected when the wrong answer is "BD".
                for (String str : respDTO.getWrongExerciseCollectionContentRespDTO().getItemList()) {
                    ItemValue vo1 = new ItemValue();
                    vo1.setType(respDTO.getExerciseType());
                    vo1.setSubType(1);
                    vo1.setText(str);
                    if (!StringUtils.isEmpty(str)) {
                        String cStr = String.valueOf(str.trim().charAt(0));
                        if (respDTO.getWrongExerciseCollectionContentRespDTO().getWrongAnswer().contains(cStr))
                            vo1.setSelected(true);
                    }
                    data.add(vo1);
                }
                // A single analysis row carries both answer strings and the explanation, and
                // getView shows them together in one layout.
                ItemValue vo2 = new ItemValue();
                vo2.setType(respDTO.getExerciseType());
                vo2.setSubType(2);
                vo2.setAnalyseMy(respDTO.getWrongExerciseCollectionContentRespDTO().getWrongAnswer());
                vo2.setAnalyseRight(respDTO.getWrongExerciseCollectionContentRespDTO().getRightAnswer());
                vo2.setText(respDTO.getWrongExerciseCollectionContentRespDTO().getExplainStr());
                data.add(vo2);
            }

        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ItemValue getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the subType set in paresData, so every subType must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {


        return getItem(position).getSubType();
    }


    /**
     * The list needs every view type to fall in the range 0 to count-1, and subTypes run from 0 to
     * 5, which gives six.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Inflates the layout for the row's subType only when no recycled view is given, and stores
     * its child views in a ViewHolder set as the tag. Recycled views come only from the same view
     * type, so the holder fields this row needs are filled in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemValue vo = getItem(position);

        ViewHolder tag;
        if (convertView == null) {
            tag = new ViewHolder();
            if(getItemViewType(position) == 0){
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_stem, null);
                tag.tvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
                tag.tvQuestionContent = (TextView) convertView.findViewById(R.id.tv_question_content);
            }else if(getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_choice, null);
                tag.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                tag.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
            }else if(getItemViewType(position) == 2){
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_answer_analyze, null);
                tag.ivStandardAnswer = (ImageView) convertView.findViewById(R.id.iv_standard_answer);
                tag.tvStandardAnswer = (TextView) convertView.findViewById(R.id.tv_standard_answer);
                tag.ivMyAnswer = (ImageView) convertView.findViewById(R.id.iv_my_answer);
                tag.tvMyAnswer = (TextView) convertView.findViewById(R.id.tv_my_answer);
                tag.rlExplainTip = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip);
                tag.tvQuestionExplain = (TextView) convertView.findViewById(R.id.tv_question_explain);
                tag.llNoExplain = (LinearLayout) convertView.findViewById(R.id.ll_no_explain);
            }else if(getItemViewType(position) == 3){

                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_standard_blank, null);
                tag.rlHintStandard = (RelativeLayout) convertView.findViewById(R.id.rl_hint_standard);
                tag.tvAnswerStandard = (TextView) convertView.findViewById(R.id.tv_answer_standard);
            }else if(getItemViewType(position) == 4){
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_exam_my_blank, null);
                tag.rlHintMy = (RelativeLayout) convertView.findViewById(R.id.rl_hint_my);
                tag.tvAnswerMy = (TextView) convertView.findViewById(R.id.tv_answer_my);
            }else if(getItemViewType(position) == 5){
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_blank_answer_analyze, null);
                tag.rlExplainTipBlank = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip_blank);
                tag.tvQuestionExplainBlank = (TextView) convertView.findViewById(R.id.tv_question_explain_blank);
                tag.llNoExplainBlank = (LinearLayout) convertView.findViewById(R.id.ll_no_explain_blank);
            }

            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }

        if(getItemViewType(position) == 0){
            // Exercise types start at 1, so type 1 reads index 0 of the label, colour and
            // background arrays; each array needs an entry for every type shown.
            int rsIndex = vo.getType() - 1;
            tag.tvQuestionType.setText(questionTypes[rsIndex]);
            tag.tvQuestionType.setTextColor(Color.parseColor(questionTypeColors[rsIndex]));
            tag.tvQuestionType.setBackgroundResource(questionTypeDrawables[rsIndex]);
            tag.tvQuestionContent.setText(vo.getText());
        }else if(getItemViewType(position) == 1){
            // Types 1 and 3 use the round select icons and type 2 uses the checkbox icons.
            if (vo.getType() == 1 || vo.getType() == 3) {
                if (vo.isSelected()) {
                    tag.ivIcon.setImageResource(R.drawable.examination_select_button);
                } else {
                    tag.ivIcon.setImageResource(R.drawable.examination_default_button);
                }

            }else if(vo.getType() == 2){
                if (vo.isSelected()) {
                    tag.ivIcon.setImageResource(R.drawable.examination_default_checked);
                } else {
                    tag.ivIcon.setImageResource(R.drawable.examination_default_unchecked);
                }
            }

            tag.tvChoiceContent.setText(vo.getText());
        }else if(getItemViewType(position) == 2){

            tag.tvStandardAnswer.setText(vo.analyseRight);
            // The my-answer icon is always the error icon here, whatever the row holds.
            tag.ivMyAnswer.setImageResource(R.drawable.exam_error_answer);
            tag.tvMyAnswer.setText(vo.analyseMy);
            // With no explanation text, the tip, the explanation and the no-explanation block are
            // all hidden; otherwise all three are shown.
            if (StringUtils.isEmpty(vo.getText())) {
                tag.rlExplainTip.setVisibility(View.GONE);
                tag.tvQuestionExplain.setVisibility(View.GONE);
                tag.llNoExplain.setVisibility(View.GONE);
            }else{
                tag.rlExplainTip.setVisibility(View.VISIBLE);
                tag.tvQuestionExplain.setVisibility(View.VISIBLE);
                tag.llNoExplain.setVisibility(View.VISIBLE);
                tag.tvQuestionExplain.setText(vo.getText());
            }
        }else if(getItemViewType(position) == 3){
            // Visibility is set in both branches because a recycled view keeps the state of the
            // row it showed before.
            if(vo.isShowHint()){
                tag.rlHintStandard.setVisibility(View.VISIBLE);
            }else{
                tag.rlHintStandard.setVisibility(View.GONE);
            }
            tag.tvAnswerStandard.setText(vo.getText());
        }else if(getItemViewType(position) == 4){
            if(vo.isShowHint()){
                tag.rlHintMy.setVisibility(View.VISIBLE);
            }else{
                tag.rlHintMy.setVisibility(View.GONE);
            }
            tag.tvAnswerMy.setText(vo.getText());
        }else if(getItemViewType(position) == 5){
            if (StringUtils.isEmpty(vo.getText())) {
                tag.rlExplainTipBlank.setVisibility(View.GONE);
                tag.tvQuestionExplainBlank.setVisibility(View.GONE);
                tag.llNoExplainBlank.setVisibility(View.GONE);
            }else {
                tag.rlExplainTipBlank.setVisibility(View.VISIBLE);
                tag.tvQuestionExplainBlank.setVisibility(View.VISIBLE);
                // In the fill-in layout the no-explanation block stays hidden even when an
                // explanation is present.
                tag.llNoExplainBlank.setVisibility(View.GONE);
                tag.tvQuestionExplainBlank.setText(vo.getText());
            }
        }

        return convertView;
    }

    /**
     * Holds the child views for all six layouts; in any one holder only the fields of the layout
     * inflated for that view are set.
     */
    class ViewHolder {

        //题干
        TextView tvQuestionType;
        TextView tvQuestionContent;
        //选项
        ImageView ivIcon;
        JustifyTextView tvChoiceContent;
        //答案解析
        ImageView ivStandardAnswer;
        TextView tvStandardAnswer;
        ImageView ivMyAnswer;
        TextView tvMyAnswer;
        //题目解析
        RelativeLayout rlExplainTip;
        TextView tvQuestionExplain;
        LinearLayout llNoExplain;

        //填空题标准
        RelativeLayout rlHintStandard;
        TextView tvAnswerStandard;
        //填空题我的
        RelativeLayout rlHintMy;
        TextView tvAnswerMy;

        //填空题

        //答案解析
        RelativeLayout rlExplainTipBlank;
        TextView tvQuestionExplainBlank;
        LinearLayout llNoExplainBlank;

    }

    /**
     * One row descriptor. analyseMy and analyseRight are set only on subType 2 rows, selected only
     * on subType 1 rows, and showHint only on subType 3 and 4 rows.
     */
    class ItemValue {
        // 题型类型
        private int type;

        // item 布局类型
        private int subType;

        private boolean selected;

        private String analyseMy;

        private String analyseRight;

        private String text;

        private boolean showHint;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getAnalyseMy() {
            return analyseMy;
        }

        public void setAnalyseMy(String analyseMy) {
            this.analyseMy = analyseMy;
        }

        public String getAnalyseRight() {
            return analyseRight;
        }

        public void setAnalyseRight(String analyseRight) {
            this.analyseRight = analyseRight;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isShowHint() {
            return showHint;
        }

        public void setShowHint(boolean showHint) {
            this.showHint = showHint;
        }
    }

}
