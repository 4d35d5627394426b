package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainShopCourseTest.allTexts;
import static com.evnotra.ynnb.TrainShopCourseTest.row;
import static com.evnotra.ynnb.TrainShopCourseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.training.expert.ExpertDetailActivity;
import com.evnotra.ynnb.training.expert.ExpertListActivity;
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity;
import com.evnotra.ynnb.training.expert.ReleaseProblemActivity;
import com.evnotra.ynnb.training.standard.STHsptClassActivity;
import com.evnotra.ynnb.training.standard.StandardClassActivity;
import com.evnotra.ynnb.training.zwini.ZwiniActivity;
import com.evnotra.ynnb.training.zwini.ZwiniCourseDetailActivity;
import com.evnotra.ynnb.training.zwini.ZwiniMainActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs "experts": the expert course page, expert Q&A, experts, the expert team's pages, standardised-training classes. */
public class ExpertTest extends StandInTestBase {

    /**
     * The application context used to build the Intents for the activities under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theExpertCoursePageFollowsTheExpertCountsLikesAndBuys() {
        logInAs("13812345678", "abc123");
        ZwiniCourseDetailActivity page = expertCourse(501);
        shows(page, "陈静", "0人关注", "+关注", "赞(0)", "收藏(0)", "购买课程", "39.00");
        // The buy button's texts are joined to check that the label and the price sit together in
        // that wrapper.
        assertEquals("购买课程¥39.00", String.join("", texts(page.findViewById(R.id.ll_buy_train_wrapper))));
        TextView intro = page.findViewById(R.id.tv_course_intro);
        // The intro is collapsed to three lines, and a first tap on 展开 must lift that limit.
        assertEquals("the intro starts collapsed", 3, intro.getMaxLines());
        tap(page.getWindow().getDecorView(), "展开");
        assertTrue("the first touch on 展开 opens the intro", intro.getMaxLines() > 3);
        assertTrue("继续播放 and 全屏 lie apart", TrainingHomeTest.apart(page.findViewById(R.id.tv_play_not_wifi), page.findViewById(R.id.tv_switch_video_full)));
        // Opening an unbought course warns at once that each video plays for five minutes only.
        assertEquals("没有购买课程，每个视频只能观看5分钟哦~", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_follow).performClick();
        shows(page, "已关注", "1人关注");
        // The follow is kept on the server: the followers of expert 31 gain 1001, this login's
        // nurse id.
        assertTrue(expert(31).getJSONArray("followers").contains(1001L));
        page.findViewById(R.id.tv_follow).performClick();
        // Tapping again unfollows, so the button and the count go back.
        shows(page, "+关注", "0人关注");

        page.findViewById(R.id.ll_praise).performClick();
        shows(page, "赞(1)");
        page.findViewById(R.id.ll_collect).performClick();
        shows(page, "收藏(1)");

        tapInWindow(page, "购买课程");
        assertTrue(idleUntil(() -> page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null));
        // The pay dialog gets the amount in hundredths: the shown price 39.00 becomes payMoney
        // 3900.
        assertEquals(3900, ((DialogFragment) page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT")).getArguments().getLong("payMoney"));
    }

    @Test
    public void aRelatedCourseKeepsItsPricesWhenTheExpertCoursePageComesBack() {
        logInAs("13812345678", "abc123");
        ActivityController<ZwiniCourseDetailActivity> opened = Robolectric.buildActivity(ZwiniCourseDetailActivity.class,
                new Intent(app, ZwiniCourseDetailActivity.class).putExtra("courseId", 13L)).setup();
        ZwiniCourseDetailActivity page = opened.get();
        shows(page, "免费课程", "心肺复苏规范化培训", "￥4.90", "￥9.90");
        tap(page.getWindow().getDecorView(), "心肺复苏规范化培训");
        assertNotNull(idleUntilStarted(page, TrainCourseBuyActivity.class));
        // Runs the page through leaving and coming back, as after returning from the related
        // course's buy screen.
        opened.pause().stop().restart().start().resume();
        // Any reload the return starts is answered before the rows are read.
        idleUntilAnswered();
        // The related course's title sits inside its row, so its parent holds the row's prices.
        View related = (View) textView(page.findViewById(R.id.lv_course), "心肺复苏规范化培训").getParent();
        assertTrue(texts(related).containsAll(Arrays.asList("￥4.90", "￥9.90")));
        // The buy area still shows only the free-course label, not the related course's prices.
        assertEquals(Arrays.asList("免费课程"), texts(page.findViewById(R.id.ll_buy_train_wrapper)));
    }

    @Test
    public void anUnboughtExpertCoursesVideoStopsAfterFiveMinutes() {
        logInAs("13812345678", "abc123");
        ZwiniCourseDetailActivity page = expertCourse(501);
        ClassroomTrainCourseTest.onWifi();
        ViewGroup videos = page.findViewById(R.id.ll_video_container);
        // Course 501 has two videos; they load after the page, so the test waits for both.
        assertTrue(idleUntil(() -> videos.getChildCount() == 2));
        videos.getChildAt(0).performClick();
        assertTrue(idleUntil(() -> page.mVideoView != null && page.mVideoView.isPlaying()));
        // The trial limit is passed in the page's Intent in milliseconds: 5 × 60 × 1000 = 300000.
        assertEquals(5 * 60 * 1000L, page.getIntent().getLongExtra("limitTime", 0));
        // Runs the main looper two seconds past five minutes, so the trial's timer has fired
        // before the toast and the player are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(2));
        assertEquals("免费试看5分钟，购买课程可以观看完整视频", ShadowToast.getTextOfLatestToast());
        assertFalse(page.mVideoView.isPlaying());
    }

    @Test
    public void theExpertCoursePageChecksAnotherPhoneBySmsCodeToo() {
        logInAs("13987654321", "nurse2024");
        // Course 1 with the second login, whose phone the page must check by SMS code before
        // playing.
        ZwiniCourseDetailActivity page = expertCourse(1);
        ClassroomTrainCourseTest.onWifi();
        ViewGroup videos = page.findViewById(R.id.ll_video_container);
        assertTrue(idleUntil(() -> videos.getChildCount() == 3));
        videos.getChildAt(0).performClick();
        // Tapping a video opens the check dialog; it is found by its send button.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_send) != null));
        Dialog check = ShadowDialog.getLatestDialog();
        check.findViewById(R.id.tv_send).performClick();
        // Sending stores the code on the server's device record for nurse 1002, which the test
        // reads back instead of receiving an SMS.
        assertTrue(idleUntil(() -> TrainShopCourseTest.device(1002).getString("code") != null));
        PersonalCentreTest.idleUntilLoaded();
        ((TextView) check.findViewById(R.id.et_code)).setText(TrainShopCourseTest.device(1002).getString("code"));
        check.findViewById(R.id.tv_sure).performClick();
        assertTrue("the first video plays", idleUntil(() -> page.mVideoView != null && page.mVideoView.isPlaying()));
        assertEquals("验证通过，请尽情观看吧~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theExpertsQuestionsFromHisCoursePageAreListedAndAskedButAnEmptyQuestionIsNotSent() {
        logInAs("13812345678", "abc123");
        ZwiniCourseDetailActivity page = expertCourse(1);
        shows(page, "王丽", "外周静脉留置针可以保留几天？");
        tapInWindow(page, "外周静脉留置针可以保留几天？");
        // The question tapped on the course page opens that expert's question list.
        QuestionsAndAnswersListActivity list = buildStarted(shadowOf(page).getNextStartedActivity());
        shows(list, "向王丽老师提问的1个问题", "外周静脉留置针可以保留几天？", "一般72至96小时，以评估为准。");

        tap(list.getWindow().getDecorView(), "发起提问");
        // The asking screen is started for a result, so its Intent is kept to hand the result back
        // later.
        ShadowActivity.IntentForResult asking = shadowOf(list).getNextStartedActivityForResult();
        ReleaseProblemActivity ask = buildStarted(asking.intent);
        // Counted before asking, so the one added question can be checked.
        int asked = server.list("expertQuestions").size();
        ask.findViewById(R.id.right_text).performClick();
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        // An empty question only shows the toast; the screen stays open and nothing is sent.
        assertFalse(ask.isFinishing());
        // The question is typed with surrounding spaces, and the question shown afterwards is
        // checked without them.
        text(ask, R.id.et_submit_problem, "  PICC穿刺点渗血怎么处理？ ");
        ask.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(ask::isFinishing));
        assertEquals(asked + 1, server.list("expertQuestions").size());

        // Hands the asking screen's result code back to the list, as Android would on returning,
        // and the list then shows two questions.
        shadowOf(list).receiveResult(asking.intent, shadowOf(ask).getResultCode(), null);
        shows(list, "向王丽老师提问的2个问题", "PICC穿刺点渗血怎么处理？");
    }

    @Test
    public void theExpertListOpensAnExpertWhoIsFollowedAndUnfollowed() {
        logInAs("13812345678", "abc123");
        ExpertListActivity experts = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
        XListView list = experts.findViewById(R.id.lv_expert_list);
        assertTrue(idleUntil(() -> ClassroomTrainCourseTest.rows(list) == 3));
        row(list, 0).performClick();
        ExpertDetailActivity expert = buildStarted(shadowOf(experts).getNextStartedActivity());
        shows(expert, "陈静", "0人关注", "主任护师", "Ta的课程", "糖尿病足的预防与护理");
        // Four rows: the expert's courses and the questions, each listed under its own heading.
        assertEquals("the courses and the questions, each under its heading", 4, ClassroomTrainCourseTest.rows(expert.findViewById(R.id.lv_expert_detail_list)));

        expert.findViewById(R.id.tv_is_attention).performClick();
        shows(expert, "已关注", "1人关注");
        expert.findViewById(R.id.tv_is_attention).performClick();
        shows(expert, "+ 关注", "0人关注");
        // After follow and unfollow, the server's followers of expert 31 no longer hold 1001.
        assertFalse(expert(31).getJSONArray("followers").contains(1001L));
    }

    @Test
    public void askingAnExpertWhosePageFailedToLoadOpensNothing() throws Exception {
        logInAs("13812345678", "abc123");
        // With the server stopped, the expert's page cannot load, so asking must start nothing.
        server.stop();
        try {
            ExpertDetailActivity expert = Robolectric.buildActivity(ExpertDetailActivity.class,
                    new Intent(app, ExpertDetailActivity.class).putExtra("expertId", "31")).setup().get();
            idleUntilAnswered();
            expert.findViewById(R.id.rl_sponsor_question).performClick();
            assertNotStarted(expert, ReleaseProblemActivity.class);
        } finally {
            // Listens again on ports 80 and 443 even when the assertion fails, so later tests
            // reach the server.
            server.listen(80, 443);
        }
    }

    @Test
    public void theExpertTeamHomeShowsItsExpertsCoursesAndQuestionsAndIsFollowed() {
        logInAs("13812345678", "abc123");
        // The follower count and the newest question are read from the server first, so the
        // expected texts follow its data.
        int fans = expert(30).getJSONArray("followers").size();
        String newest = newestQuestion();
        ZwiniActivity team = Robolectric.buildActivity(ZwiniActivity.class,
                new Intent(app, ZwiniActivity.class).putExtra("expertId", 30L)).setup().get();
        shows(team, "中卫护理专家团", fans + "人关注", "+ 关注", "3位专家团队 |", "专家团队(3人)", " 3套教材", "压力性损伤的分期与处理", newest);

        ((ViewGroup) team.findViewById(R.id.ll_expert_container)).getChildAt(0).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_intro) != null));
        assertTrue(allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList(
                "陈静", "主任护师 | 内分泌科护士长", "从事糖尿病专科护理二十年。")));

        team.findViewById(R.id.tv_follow).performClick();
        // Following raises the count shown by one.
        shows(team, "已关注", (fans + 1) + "人关注");
        team.findViewById(R.id.iv_more_qa).performClick();
        Intent questions = shadowOf(team).getNextStartedActivity();
        assertEquals(QuestionsAndAnswersListActivity.class.getName(), questions.getComponent().getClassName());
        // More questions opens the question list with the team's id, passed as text.
        assertEquals("30", questions.getStringExtra("id"));
    }

    @Test
    public void theExpertTeamsMainPageSwitchesTabsFollowsWithAHeartAndAsksTheTeam() {
        // This login already follows the team, so the first tap on the heart button unfollows.
        logInAs("13987654321", "nurse2024");   // who follows the team
        int questions = server.list("expertQuestions").size();
        ZwiniMainActivity team = Robolectric.buildActivity(ZwiniMainActivity.class,
                new Intent(app, ZwiniMainActivity.class).putExtra("expertId", 30L)).setup().get();
        shows(team, "中卫护理专家团");
        assertTrue("the team's experts", idleUntil(() -> ClassroomTrainCourseTest.rows(team.findViewById(R.id.lv_experts)) == 3));

        List<String> hearts = new ArrayList<>();
        ((ViewGroup) team.getWindow().getDecorView().findViewWithTag("heart_layout")).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        hearts.add(((TextView) child).getText().toString());
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        team.getWindow().getDecorView().findViewWithTag("tv_follow").performClick();
        shows(team, "+ 关注");
        // Exactly one heart is added.
        assertEquals("a heart rises", Arrays.asList("\u2665"), hearts);
        assertFalse(expert(30).getJSONArray("followers").contains(1002L));

        ((ListView) team.findViewById(R.id.lv_experts)).setSelection(1);   // scrolled to the tabs below the team's header
        shadowOf(Looper.getMainLooper()).idle();
        tap(team.getWindow().getDecorView(), "课程");
        shadowOf(Looper.getMainLooper()).idle();
        ListView courses = team.findViewById(R.id.xlv_course);
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(3, ClassroomTrainCourseTest.rows(courses));
        for (int i = 0; i < 3; i++) {
            List<String> row = TrainingHomeTest.rowTexts(TrainingHomeTest.row(courses, i));
            // In each course row, a time-left text beginning 剩余 appears exactly when the row is
            // the course on sale.
            assertEquals("a sale's time left on the course on sale alone: " + row, row.contains("静脉输液治疗护理规范精讲"),
                    row.stream().anyMatch(text -> text.startsWith("剩余")));
        }
        tap(team.getWindow().getDecorView(), "问答");
        // The question tab lists every question on the server, counted before this test asks its
        // own.
        assertEquals("all asked of the team and its members", questions, ClassroomTrainCourseTest.rows(team.findViewById(R.id.xlv_qa)));

        tap(team.getWindow().getDecorView(), "发起提问");
        ReleaseProblemActivity ask = buildStarted(shadowOf(team).getNextStartedActivity());
        assertEquals("向中卫护理专家团老师提问", ((TextView) ask.findViewById(R.id.tv_description)).getText().toString());
        text(ask, R.id.et_submit_problem, "团队能否开一期造口护理课程？");
        ask.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(ask::isFinishing));
        JSONObject asked = (JSONObject) server.list("expertQuestions").get(server.list("expertQuestions").size() - 1);
        // The new question is the server's last, addressed to the team's id 30.
        assertEquals(30, asked.getIntValue("expertId"));
    }

    @Test
    public void standardisedTrainingClassesListHospitalsWhoseSortsListTheirCourses() {
        Intent intent = new Intent(app, StandardClassActivity.class).putExtra("key", "GP").putExtra("title", "规培课堂");
        StandardClassActivity classes = Robolectric.buildActivity(StandardClassActivity.class, intent).setup().get();
        XListView list = classes.findViewById(R.id.xlv_st_class);
        assertTrue(idleUntil(() -> ClassroomTrainCourseTest.rows(list) == 3));
        // The first row shows the hospital's name together with the text 2.
        assertTrue(allTexts(row(list, 0)).containsAll(Arrays.asList("昆明市第一人民医院", "2")));

        // Tapping the hospital's name opens its sorts, each with its courses.
        tap(row(list, 0), "昆明市第一人民医院");
        STHsptClassActivity hospital = buildStarted(shadowOf(classes).getNextStartedActivity());
        shows(hospital, "基础护理", "急危重症", "基础护理操作规范");

        // Tapping the shared entry on the third row opens the hospital's shared classes.
        tap(row(list, 2), "医院分享");
        STHsptClassActivity shared = buildStarted(shadowOf(classes).getNextStartedActivity());
        shows(shared, "院感防控基础");
    }

    // --- helpers ---

    private static ZwiniCourseDetailActivity expertCourse(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZwiniCourseDetailActivity.class).putExtra("courseId", id);
        return Robolectric.buildActivity(ZwiniCourseDetailActivity.class, intent).setup().get();
    }

    /** Taps the text as a finger does: scrolled into the window, where it must then lie whole. */
    private static void tapInWindow(Activity screen, String text) {
        View view = textView(screen.getWindow().getDecorView(), text);
        // Asks every scrolling ancestor to bring the whole view on screen; the looper is then
        // idled so the scroll has happened before the view's position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's top must be at or below the window's top, and its bottom at or above the
        // window's bottom.
        assertTrue(text + " lies out of the window", at[1] >= 0 && at[1] + view.getHeight() <= screen.getWindow().getDecorView().getHeight());
        tap(view);
    }

    /** The question asked last (all in the data are the team's or its members'). */
    private static String newestQuestion() {
        // The server appends questions, so the last one in its list is the newest.
        return server.list("expertQuestions").getJSONObject(server.list("expertQuestions").size() - 1).getString("questionName");
    }

    private static JSONObject expert(long id) {
        for (Object expert : server.list("experts")) {
            if (((JSONObject) expert).getLongValue("id") == id) return (JSONObject) expert;
        }
        // Fails the test with the missing id rather than returning null.
        throw new AssertionError("no expert " + id);
    }
}
