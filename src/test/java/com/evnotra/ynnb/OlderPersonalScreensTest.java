package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.my_center.activity.MsgModelActivity;
import com.evnotra.ynnb.personal_center.activity.ChangeJoinExpertActivity;
import com.evnotra.ynnb.personal_center.activity.ChangePositionActivity;
import com.evnotra.ynnb.personal_center.activity.DisclaimerActivity;
import com.evnotra.ynnb.personal_center.activity.FeedbackSubmitActivity;
import com.evnotra.ynnb.personal_center.activity.IntegralExplanationActivity;
import com.evnotra.ynnb.personal_center.activity.ModifyPersonalInfoActivity;
import com.evnotra.ynnb.personal_center.activity.MyAttentionActivity;
import com.evnotra.ynnb.personal_center.activity.MyNewTagActivity;
import com.evnotra.ynnb.personal_center.activity.NurseMainActivity;
import com.evnotra.ynnb.personal_center.activity.PortAddressRenewalActivity;
import com.evnotra.ynnb.utils.CacheUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the older personal-centre screens: followed patients and tags, the nurse's page, feedback, the profile editors and the notes. */
@Config(qualifiers = "w360dp-h1200dp")
public class OlderPersonalScreensTest extends StandInTestBase {

    @Test
    public void followedPatientsAreGroupedByTheirNamesFirstLetter() {
        logInAs("13812345678", "abc123");
        MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        ListView list = attention.findViewById(R.id.pinnedListView);
        // A set adapter alone is not enough; the condition also waits for laid-out children, so
        // texts reads rows that exist.
        assertTrue("the patients did not load", idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // Each section header is followed by its patients. A name not starting with a letter, such
        // as the bed label, falls under "#" ahead of the lettered groups, and Chinese names fall
        // under their pinyin initial (李强 and 刘洋 under L).
        assertEquals(List.of("#", "3床", "L", "李强", "刘洋", "W", "王芳"), texts(list));
    }

    @Test
    public void aTagIsAddedThenRenamed() {
        logInAs("13812345678", "abc123");
        // The "type" extra picks the mode: "new" gives the create screen with its own title, while
        // "update" with "tagid" and "tagname" gives the rename screen prefilled with the old name.
        MyNewTagActivity add = tagScreen(new Intent().putExtra("type", "new"));
        assertTrue(texts(add.getWindow().getDecorView()).contains("新建标签"));
        // Saving with an empty name is refused with a toast naming the rule, and the screen stays
        // open.
        add.getRightTextView().performClick();
        assertEquals("标签名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_new_tag)).setText("糖尿病");
        add.getRightTextView().performClick();
        assertTrue("the tag was not added", idleUntil(add::isFinishing));
        // On success the screen finishes and hands its caller an "isOk" extra of "ok".
        assertEquals("ok", shadowOf(add).getResultIntent().getStringExtra("isOk"));
        // The new tag is taken as the last entry of the server's list, so the test relies on the
        // server appending new tags.
        JSONObject tag = server.list("attentionTags").getJSONObject(server.list("attentionTags").size() - 1);
        try {
            assertEquals("糖尿病", tag.getString("name"));
            // nurseId comes from the logged-in account, 1001, not from anything typed on the
            // screen.
            assertEquals("1001", tag.getString("nurseId"));

            MyNewTagActivity rename = tagScreen(new Intent().putExtra("type", "update").putExtra("tagid", tag.getString("id")).putExtra("tagname", "糖尿病"));
            assertEquals("糖尿病", ((EditText) rename.findViewById(R.id.et_new_tag)).getText().toString());
            ((EditText) rename.findViewById(R.id.et_new_tag)).setText("糖尿病足");
            rename.getRightTextView().performClick();
            assertTrue("the tag was not renamed", idleUntil(rename::isFinishing));
            // The JSONObject fetched before the rename now reads the new name, so this check
            // depends on the server updating the stored tag in place rather than replacing it.
            assertEquals("糖尿病足", tag.getString("name"));
            // The rename path reports back through result code 100, unlike the create path's
            // "isOk" extra.
            assertEquals(100, shadowOf(rename).getResultCode());
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removing the tag in finally leaves attentionTags as seeded even when an assertion
            // above fails.
            server.list("attentionTags").remove(tag);
        }
    }

    @Test
    public void nursesPageShowsHerDetails() {
        logInAs("13812345678", "abc123");
        NurseMainActivity nurse = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        // Only the name view is polled; once it shows the nurse's name, the remaining fields are
        // expected to have been filled from the same load.
        assertTrue("the nurse did not load", idleUntil(() -> texts(nurse.findViewById(R.id.tv_nurse_name)).contains("李晓梅")));
        assertTrue(texts(nurse.getWindow().getDecorView()).containsAll(List.of("心内科", "主管护师", "36", "128", "心血管疾病护理、健康宣教")));
    }

    @Test
    public void feedbackIsSentOnlyWithEnoughText() {
        logInAs("13812345678", "abc123");
        FeedbackSubmitActivity feedback = Robolectric.buildActivity(FeedbackSubmitActivity.class).setup().get();
        feedback.getRightTextView().performClick();
        // Empty text breaks the 10 to 200 character rule, so a toast appears and nothing is
        // submitted.
        assertEquals("意见反馈最少10字符，最多200字符", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("课程视频希望能增加倍速播放功能。");
        // The typed sentence falls within the limits, so this click submits.
        feedback.getRightTextView().performClick();
        assertTrue("the feedback was not sent", idleUntil(feedback::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.list("feedbacks").getJSONObject(0);
        // userId is the logged-in account's id, the same 1001 the tag test sees as nurseId.
        assertEquals("1001", sent.getString("userId"));
        assertEquals("课程视频希望能增加倍速播放功能。", sent.getString("content"));
        // Emptied so that index 0 is again this test's entry in any later run against the same
        // server.
        server.list("feedbacks").clear();
    }

    @Test
    public void positionIsSavedToTheAccount() {
        logInAs("13812345678", "abc123");
        // The screen receives the current position and skill as extras, and only the position has
        // an edit field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePositionActivity.class).putExtra("strPost", "护士").putExtra("skill", "健康宣教");
        ChangePositionActivity position = Robolectric.buildActivity(ChangePositionActivity.class, intent).setup().get();
        EditText edit = position.findViewById(R.id.et_position);
        assertEquals("护士", edit.getText().toString());
        // The delete icon clears the field, as the empty text checked next shows.
        position.findViewById(R.id.iv_delete).performClick();
        assertEquals("", edit.getText().toString());
        edit.setText("护理组长");
        position.getRightTextView().performClick();
        assertTrue("the position was not saved", idleUntil(position::isFinishing));
        // The caller reads back result code 4, with the new text under "strPosition".
        assertEquals(4, shadowOf(position).getResultCode());
        assertEquals("护理组长", shadowOf(position).getResultIntent().getStringExtra("strPosition"));
        JSONObject account = server.list("accounts").getJSONObject(0);
        assertEquals("护理组长", account.getString("position"));
        // The skill was never edited, yet it is saved along with the position, so the account
        // keeps the value the screen was opened with.
        assertEquals("健康宣教", account.getString("skill"));
    }

    @Test
    public void joiningTheExpertGroupIsHandedToTheProfile() {
        // No login is needed, because this screen only passes the choice on and makes no server
        // call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeJoinExpertActivity.class).putExtra("join", false);
        ChangeJoinExpertActivity join = Robolectric.buildActivity(ChangeJoinExpertActivity.class, intent).setup().get();
        // Toggles the choice from the false it was opened with to true.
        join.findViewById(R.id.iv_join).performClick();
        join.getRightTextView().performClick();
        // Saving starts the profile editor with the choice as a "join" extra, instead of returning
        // a result, and then finishes.
        Intent profile = shadowOf(join).getNextStartedActivity();
        assertEquals(ModifyPersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("join", false));
        assertTrue(join.isFinishing());
    }

    @Test
    public void notesAndTheServerAddressScreenShowWhatTheyHold() {
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        // The disclaimer text arrives asynchronously, so its view is polled for a known phrase.
        assertTrue("the disclaimer did not load", idleUntil(() -> texts(disclaimer.findViewById(R.id.tv_disclaimer)).stream().anyMatch(t -> t.contains("不能代替医生的诊断与治疗"))));
        assertTrue(texts(Robolectric.buildActivity(IntegralExplanationActivity.class).setup().get().getWindow().getDecorView())
                .stream().anyMatch(t -> t.startsWith("积分说明：")));

        Intent messages = new Intent(RuntimeEnvironment.getApplication(), MsgModelActivity.class).putExtra("title", "系统消息").putExtra("systemMsgFlag", "1");
        MsgModelActivity model = Robolectric.buildActivity(MsgModelActivity.class, messages).setup().get();
        // Opened with the system-message flag, the list is expected to bind three rows.
        assertEquals(3, ClassroomTrainCourseTest.rows(model.findViewById(R.id.xlv_msg)));

        PortAddressRenewalActivity address = Robolectric.buildActivity(PortAddressRenewalActivity.class).setup().get();
        ((EditText) address.findViewById(R.id.et_ip_address)).setText("192.168.1.20");
        ((EditText) address.findViewById(R.id.et_port_number)).setText("8080");
        address.findViewById(R.id.btn_submit).performClick();
        assertEquals("http://192.168.1.20:8080", CacheUtil.getIpAddressUrl());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((android.app.AlertDialog) confirm).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertTrue(idleUntil(() -> !confirm.isShowing()));
        assertFalse(address.isFinishing());
    }

    private static MyNewTagActivity tagScreen(Intent extras) {
        // setClass turns the extras-only intent into an explicit one for the tag screen, so
        // callers supply only the extras.
        return Robolectric.buildActivity(MyNewTagActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), MyNewTagActivity.class)).setup().get();
    }
}
