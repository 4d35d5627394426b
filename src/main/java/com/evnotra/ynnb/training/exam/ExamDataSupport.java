/*
 * Lookup tables for the four question types, where the same index selects the label, its hex
 * colour and its background drawable.
 */
package com.evnotra.ynnb.training.exam;

import com.evnotra.ynnb.R;

public interface ExamDataSupport {

    String[] questionTypes = {"单选","多选","判断","填空"};
    String[] questionTypeColors = {"#18D67C","#FF7723","#786AFF","#288BFF"};
    int[] questionTypeDrawables = {R.drawable.bg_question_type_green,
            R.drawable.bg_question_type_orange,
            R.drawable.bg_question_type_purple,
            R.drawable.bg_question_type_blue};

}
