package com.evnotra.ynnb.training.zwini.adapter;

import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.expert.adapter.QuestionAndAnswersAdapter;
import com.evnotra.ynnb.vo.QuestionRespDTO;

import java.util.List;

/**
 * 专家的历史问答：rows as in the expert Q&A list (question, asker, time and answer).
 *
 */

public class ExpertOtherQaAdapter extends QuestionAndAnswersAdapter {

    /**
     * Adds nothing of its own. Rows and data handling all come from QuestionAndAnswersAdapter.
     */
    public ExpertOtherQaAdapter(BaseActivity activity, List<QuestionRespDTO> data) {
        super(activity, data);
    }
}
