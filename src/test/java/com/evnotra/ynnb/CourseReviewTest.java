/*
 * Checks a head nurse's review of an uploaded course. openReview logs her in, opens her
 * in-hospital messages, taps the course-check message and waits for the review screen, after which
 * each test passes or refuses the course. The course helper reads course 4002 from the server's
 * hospitalCourses list so each decision can be checked where it is stored. The dialog helper waits
 * for the pricing or reason dialog the screen raises.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.personal_center.activity.CourseReviewActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterSystemInHospitalActivity;
import com.evnotra.ynnb.ui.view.CustomDialog;
import com.evnotra.ynnb.ui.view.ToPublicDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A head nurse reviews a course a nurse of her hospital uploaded, from its message in her in-hospital messages.
 */
public class CourseReviewTest extends StandInTestBase {

    /**
     * Both tests change the same course's review state, so the server is restarted before each one
     * to begin again from its sample data.
     */
    @Before
    public void sampleData() throws Exception {
        stopServer();
        startServer();
    }

    private static CourseReviewActivity openReview() {
        MessageCenterSystemInHospitalActivity inHospital = PersonalMessagesTest.openCategory(
                PersonalMessagesTest.openMessageCentre("13600001111", "head2024"), 1, 0);
        PersonalMessagesTest.tapMessage(inHospital, R.id.xlv_message_center, "CLASS_CHECK", R.id.ll_msg_block);
        Intent opened = shadowOf(inHospital).getNextStartedActivity();
        // The message's extras must carry course id 40021 and the uploader's name.
        assertEquals(40021, opened.getLongExtra("id", 0));
        assertEquals("李晓梅", opened.getStringExtra("uploadName"));
        CourseReviewActivity review = buildStarted(opened);
        assertTrue(idleUntil(() -> "冠心病患者的饮食护理".equals(PersonalCentreTest.shownText(review, R.id.tv_courseTitle))));
        assertEquals("课程原创于昆明市第一人民医院", PersonalCentreTest.shownText(review, R.id.tv_hosName));
        assertEquals(View.VISIBLE, review.findViewById(R.id.ll_review).getVisibility());
        return review;
    }

    private static JSONObject course() {
        // Fails with NoSuchElementException if the server holds no course 4002.
        return (JSONObject) server.list("hospitalCourses").stream().filter(c -> ((JSONObject) c).getIntValue("id") == 4002).findFirst().get();
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // Dialogs appear after asynchronous work, so this waits until the latest one is of the
        // wanted type and showing before casting it.
        assertTrue(idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void passingACourseThenPricingItSubmitsItToThePublicLibrary() {
        CourseReviewActivity review = openReview();
        review.findViewById(R.id.btn_pass).performClick();
        assertTrue(idleUntil(() -> review.findViewById(R.id.btn_review_yes).getVisibility() == View.VISIBLE));
        // After a pass the review buttons give way to the submit-to-public step.
        assertEquals(View.GONE, review.findViewById(R.id.ll_review).getVisibility());
        assertEquals("PASSED", course().getString("hospitalReview"));

        review.findViewById(R.id.btn_review_yes).performClick();
        ToPublicDialog price = dialog(ToPublicDialog.class);
        ((EditText) price.findViewById(R.id.et_price)).setText("20");
        price.findViewById(R.id.btn_positive).performClick();
        assertTrue(idleUntil(review::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The price is stored as the text typed into the dialog, here 20.
        assertEquals("20", course().getString("price"));
        assertTrue(course().getBooleanValue("submitToPublic"));
    }

    @Test
    public void aRefusalNeedsItsReason() {
        CourseReviewActivity review = openReview();
        review.findViewById(R.id.btn_pass_no).performClick();
        CustomDialog reason = dialog(CustomDialog.class);
        // Confirming with an empty reason is refused: the dialog stays open and the server keeps
        // the course PENDING.
        reason.findViewById(R.id.btn_positive).performClick();
        assertEquals("请填写拒绝理由", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        assertEquals("PENDING", course().getString("hospitalReview"));

        ((EditText) reason.findViewById(R.id.edit_text0)).setText("请补充饮食禁忌部分");
        reason.findViewById(R.id.btn_positive).performClick();
        assertTrue(idleUntil(() -> review.findViewById(R.id.btn_review_no).getVisibility() == View.VISIBLE));
        assertEquals("FAILED", course().getString("hospitalReview"));
        assertEquals("请补充饮食禁忌部分", course().getString("reviewComment"));
    }
}
