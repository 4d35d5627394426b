/*
 * Logs in, opens the message centre from the personal hub, and checks its categories, which are
 * built from the care server's and the training server's message lists. The tests also mark a
 * category read and delete one through the long-press popup, and open the screen each category and
 * message leads to. Categories are found by their server number and flag rather than by title or
 * position, because the list reloads and changes after a category is read or deleted. Because rows
 * are built from the adapter and not taken from the visible children, rows that are not on screen
 * can still be tapped. The helpers that are not private are static so that other tests can open
 * the centre and its lists.
 */
package com.evnotra.ynnb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.MsgDetailActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibActivity;
import com.evnotra.ynnb.personal_center.activity.HospitalSatisfactionActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterCommentActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterFlowerActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterNewCourseActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterSTActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterSystemInHospitalActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterTestActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterTrainActivity;
import com.evnotra.ynnb.personal_center.activity.MessageJoinTheHospitalActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.TrainCourseLibActivity;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity;
import com.evnotra.ynnb.training.zwini.ZwiniCourseDetailActivity;
import com.evnotra.ynnb.ui.standard.UIDoubleLineItem;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.vo.BusinessReceivePushMessage;
import com.evnotra.ynnb.vo.ReceivePushMessageVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The personal centre's message centre (the hub's first cell, after a login): its categories from the care and the
 * training servers, marking one read or deleting it, the list each opens, and the screens their messages open.
 */
public class PersonalMessagesTest extends StandInTestBase {

    /** Each test starts from the sample data (the jobs change the messages). */
    @Before
    public void sampleData() throws Exception {
        stopServer();
        startServer();
    }

    /** Logs in and opens the message centre from the hub's first cell. */
    static MessageCenterActivity openMessageCentre(String mobile, String password) {
        // The hub's first cell starts the centre, which is then built from the intent that cell
        // started.
        HomeMeActivity hub = PersonalCentreTest.openHub(mobile, password).get();
        PersonalCentreTest.tapCell(hub, 1);
        return buildStarted(shadowOf(hub).getNextStartedActivity());
    }

    /** The list's own rows, without its pull-to-refresh header and footer. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // XListView wraps its adapter to add the refresh header and footer, so only the wrapped
        // adapter's positions match the data items; a plain adapter is returned as it is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static List<String> categories(ListView list) {
        List<String> names = new ArrayList<>();
        // rows(list) is null until data arrives, so an empty list comes back then and idleUntil
        // simply polls again.
        for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
            names.add(((ReceivePushMessageVO) rows(list).getItem(i)).getBigtitle());
        }
        return names;
    }

    /**
     * Finds a category by its server (1 or 2) and flag, not by its title or position. It waits
     * until at least one row has loaded and returns the first matching position. An AssertionError
     * naming the pair is thrown if nothing matches.
     */
    private static int category(ListView list, int fromServer, int flag) {
        assertTrue(idleUntil(() -> rows(list) != null && rows(list).getCount() > 0));
        for (int i = 0; i < rows(list).getCount(); i++) {
            ReceivePushMessageVO category = (ReceivePushMessageVO) rows(list).getItem(i);
            if (category.getFromServer() == fromServer && category.getSystemMsgFlag() == flag) return i;
        }
        throw new AssertionError("no category " + fromServer + "/" + flag);
    }

    /** Taps the category of the server (1 care, 2 training) with the flag and builds the list it opens. */
    static <T extends Activity> T openCategory(MessageCenterActivity centre, int fromServer, int flag) {
        ListView list = centre.findViewById(R.id.activity_message_center_xlistview_msg);
        int position = category(list, fromServer, flag);
        // The row is created fresh from the adapter with no recycled view, so the tap works on
        // rows that are not laid out on screen. The click leads somewhere only because getView
        // gives the row its listener.
        rows(list).getView(position, null, list).findViewById(R.id.dli_msg).performClick();
        // T is chosen by the caller, so a category that opens a different screen fails with a
        // ClassCastException where the result is assigned.
        return buildStarted(shadowOf(centre).getNextStartedActivity());
    }

    /** Taps the first message of the type in the list with the id, at the view (of its row) with the id. */
    static void tapMessage(Activity screen, int listId, String type, int viewId) {
        ListView list = screen.findViewById(listId);
        assertTrue(idleUntil(() -> rows(list) != null && rows(list).getCount() > 0));
        // Only the first message of that type is tapped; a later message of the same type is never
        // reached.
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (type.equals(((BusinessReceivePushMessage) rows(list).getItem(i)).getType())) {
                rows(list).getView(i, null, list).findViewById(viewId).performClick();
                return;
            }
        }
        throw new AssertionError("no message " + type);
    }

    private static void longPressAndTap(ListView list, int position, int action) {
        // A long press on the row opens a popup with actions, and the application's latest popup
        // is the one the row just opened.
        rows(list).getView(position, null, list).findViewById(R.id.dli_msg).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(action).performClick();
        // Tapping an action must also close the popup, otherwise the next long press would find a
        // stale window.
        assertFalse(popup.isShowing());
    }

    @Test
    public void theCentreListsBothServersNewestFirstMarksACategoryReadDeletesOneAndOpensEachList() {
        MessageCenterActivity centre = openMessageCentre("13812345678", "abc123");
        ListView list = centre.findViewById(R.id.activity_message_center_xlistview_msg);
        // the training group message (msgType 1) is left out
        assertTrue(idleUntil(() -> asList("院内消息", "新增课程", "评论消息", "考试通知", "鲜花消息", "培训通知", "规培消息").equals(categories(list))));
        ReceivePushMessageVO inHospital = (ReceivePushMessageVO) rows(list).getItem(0);
        assertEquals(5, inHospital.getNoReadNum());
        assertEquals("专家回复了您的问题", inHospital.getTitle());
        // its row shows its icon, its unread count and its time
        String time = DateUtil.getVisualizeTime(inHospital.getDate());
        // A row must show an icon as well as the title, the unread count 5 and the time, all in
        // the same UIDoubleLineItem.
        assertTrue(idleUntil(() -> shown(list, UIDoubleLineItem.class).stream().anyMatch(row -> !shown(row, RoundImageView.class).isEmpty()
                && texts(row).containsAll(asList("院内消息", "5", time)))));

        longPressAndTap(list, 0, R.id.tv_read);
        // The position is looked up again on each poll because the list reloads after the category
        // is marked read.
        assertTrue(idleUntil(() -> ((ReceivePushMessageVO) rows(list).getItem(category(list, 1, 0))).getNoReadNum() == 0));
        // Every care message sent to user 1001 with flag 0 must now be read on the server, not
        // only the count the client shows.
        for (Object message : server.list("careMessages")) {
            JSONObject m = (JSONObject) message;
            if (m.getIntValue("msgTo") == 1001 && m.getIntValue("systemMsgFlag") == 0) assertEquals(1, m.getIntValue("readStatus"));
        }
        // Deleting category 2/6 must remove its title from the list and every message with flag 6
        // from the training server's list.
        longPressAndTap(list, category(list, 2, 6), R.id.tv_delete);
        assertTrue(idleUntil(() -> !categories(list).contains("考试通知")));
        assertTrue(server.list("trainMessages").stream().noneMatch(m -> ((JSONObject) m).getIntValue("systemMsgFlag") == 6));

        // Each entry pairs a server and a flag with the screen that category must open. Category
        // 2/6 was deleted above and is not in this table; the other test opens it.
        Object[][] lists = {{1, 0, MessageCenterSystemInHospitalActivity.class}, {1, 2, MessageCenterFlowerActivity.class},
                {1, 3, MessageCenterCommentActivity.class}, {1, 7, MessageCenterNewCourseActivity.class},
                {2, 5, MessageCenterTrainActivity.class}, {2, 7, MessageCenterSTActivity.class}};
        for (Object[] each : lists) {
            Activity opened = openCategory(centre, (Integer) each[0], (Integer) each[1]);
            assertEquals(each[2], opened.getClass());
            // Each screen gives its list a different id, so any shown XListView with at least one
            // row is accepted.
            assertTrue(each[2].toString(), idleUntil(() -> shown(opened.getWindow().getDecorView(), XListView.class).stream()
                    .anyMatch(l -> rows(l) != null && rows(l).getCount() > 0)));
        }
        // the comments' list is read now: the centre reloads and counts none unread
        assertTrue(idleUntil(() -> ((ReceivePushMessageVO) rows(list).getItem(category(list, 1, 3))).getNoReadNum() == 0));
    }

    @Test
    public void eachMessageOpensTheScreenItsTypeNamesWithItsExtras() {
        MessageCenterActivity centre = openMessageCentre("13812345678", "abc123");
        // Category 1/0 is the in-hospital list, whose messages open screens according to their
        // type.
        MessageCenterSystemInHospitalActivity inHospital = openCategory(centre, 1, 0);
        // its rows say neither 已读 nor 未读
        ListView messages = inHospital.findViewById(R.id.xlv_message_center);
        assertTrue(idleUntil(() -> rows(messages) != null && rows(messages).getCount() > 0
                && texts(messages).contains(((BusinessReceivePushMessage) rows(messages).getItem(0)).getTitle())));
        assertFalse(texts(messages).contains("已读") || texts(messages).contains("未读"));
        // The NOTICE message opens its detail screen only after a wait, so idleUntilStarted polls
        // for the activity rather than reading the queue once.
        tapMessage(inHospital, R.id.xlv_message_center, "NOTICE", R.id.ll_msg_block);
        MsgDetailActivity notice = buildStarted(idleUntilStarted(inHospital, MsgDetailActivity.class));
        assertEquals("护理部通知", notice.getIntent().getStringExtra("title"));
        assertTrue(notice.getIntent().getStringExtra("content").contains("本周五下午三点在门诊楼三楼会议室召开护士长例会"));

        tapMessage(inHospital, R.id.xlv_message_center, "EXPERT_ANSWER", R.id.ll_msg_block);
        // Each tap's intent is taken from the started-activity queue before the next tap, so the
        // intents are not confused with one another.
        Intent answers = shadowOf(inHospital).getNextStartedActivity();
        assertEquals("33", answers.getStringExtra("id"));
        assertEquals(QuestionsAndAnswersListActivity.class, buildStarted(answers).getClass());
        tapMessage(inHospital, R.id.xlv_message_center, "EXPERT_COURSE", R.id.ll_msg_block);
        Intent course = shadowOf(inHospital).getNextStartedActivity();
        // courseId is a long extra, so it is read with getLongExtra and 0 as the default.
        assertEquals(501, course.getLongExtra("courseId", 0));
        assertEquals(ZwiniCourseDetailActivity.class, buildStarted(course).getClass());
        tapMessage(inHospital, R.id.xlv_message_center, "ADMISSION_TO_HOSPITAL", R.id.ll_msg_block);
        MessageJoinTheHospitalActivity joined = buildStarted(shadowOf(inHospital).getNextStartedActivity());
        assertEquals("您已加入心血管内科心内一病区，请完善个人资料", ((TextView) joined.findViewById(R.id.tv_content)).getText().toString());
        tapMessage(inHospital, R.id.xlv_message_center, "SATISFACTION", R.id.ll_msg_block);
        assertEquals(HospitalSatisfactionActivity.class, buildStarted(shadowOf(inHospital).getNextStartedActivity()).getClass());

        MessageCenterNewCourseActivity newCourses = openCategory(centre, 1, 7);
        tapMessage(newCourses, R.id.xlv_new_course_message, "TRAIN_COURSE", R.id.ll_bottom_detail);
        assertEquals(TrainCourseLibActivity.class, buildStarted(shadowOf(newCourses).getNextStartedActivity()).getClass());
        tapMessage(newCourses, R.id.xlv_new_course_message, "EDUCATION_COURSE", R.id.ll_bottom_detail);
        assertEquals(EducationCourseLibActivity.class, buildStarted(shadowOf(newCourses).getNextStartedActivity()).getClass());

        MessageCenterTrainActivity training = openCategory(centre, 2, 5);
        ListView trainList = training.findViewById(R.id.xlv_train_message);
        // The training list must hold exactly one message, so the single row at position 0 is the
        // one tapped.
        assertTrue(idleUntil(() -> rows(trainList) != null && rows(trainList).getCount() == 1));
        rows(trainList).getView(0, null, trainList).findViewById(R.id.ll_bottom_detail).performClick();
        Intent learn = shadowOf(training).getNextStartedActivity();
        assertEquals(TrainCourseLearnActivity.class.getName(), learn.getComponent().getClassName());
        // The server keeps releaseId as a string, but the screen receives it as a long extra, so
        // it is parsed before the two are compared.
        assertEquals(Long.parseLong(((JSONObject) server.list("trainMessages").get(0)).getString("releaseId")), learn.getLongExtra("releaseId", 0));
        assertEquals(TrainCourseLearnActivity.Companion.getTRAIN_TYPE_OBLIGATE(), learn.getIntExtra("trainType", -1));
        assertEquals(TrainCourseLearnActivity.class, buildStarted(learn).getClass());

        // Category 2/6 still exists here because the server was restarted before this test; the
        // other test deleted it.
        MessageCenterTestActivity tests = openCategory(centre, 2, 6);
        ListView testList = tests.findViewById(R.id.xlv_train_message);
        assertTrue(idleUntil(() -> rows(testList) != null && rows(testList).getCount() == 1));
        rows(testList).getView(0, null, testList).findViewById(R.id.ll_bottom_detail).performClick();
        assertEquals(HomeExamnationActivity.class, buildStarted(shadowOf(tests).getNextStartedActivity()).getClass());
    }
}
