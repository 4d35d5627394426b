package com.evnotra.ynnb.vo;

/**
 * One option of an answered quiz question, or for fill-in questions one blank as the user filled it; the same fields
 * as an answered exam question's option.
 */
public class ExerciseItemRespVO extends ExamQuestionItemAnswerRespVO {
}
