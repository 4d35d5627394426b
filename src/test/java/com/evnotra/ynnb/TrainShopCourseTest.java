/*
 * Robolectric tests that drive the training shop's course screens from start to finish. They cover
 * a push message opening a course, trial playback and file access, paying through the pay sheet,
 * rating, asking questions, the SMS device check, the older two-price page, the course library and
 * the explore list. Each test logs in, builds activities with Robolectric, acts on their views,
 * and then checks both what the screen shows and the records behind `server.list`, which the app's
 * requests change. Screens a test starts do not run by themselves: the test takes their intents
 * from the shadow, builds them, and passes results back with receiveResult. The static helpers at
 * the end look up those records and read texts, rows and views; several are package-visible for
 * the other tests.
 */
package com.evnotra.ynnb;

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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.education_course.activity.PaySuccessActivity;
import com.evnotra.ynnb.training.ExploreTrainActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.training.TrainCourseDetailBuyActivity;
import com.evnotra.ynnb.training.TrainCourseLibActivity;
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity;
import com.evnotra.ynnb.training.expert.ReleaseProblemActivity;
import com.evnotra.ynnb.training.zwini.ZwiniCourseDetailActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.CommonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs "training shop courses": the shop's and the experts' course pages, the older shop page, the library, explore training. */
public class TrainShopCourseTest extends StandInTestBase {

    /**
     * The Robolectric application, used to send the push broadcast and to read started activities
     * and popup windows from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewCoursePushOpensTheExpertCourseWhichCountsItsReadingLikesAndFavouritesAndSharesToNoWeChat() {
        logInAs("13812345678", "abc123");
        // The read count is taken before the page opens, so the later check needs exactly one more
        // read, for example 57 before and 58 after.
        int reads = course(1).getIntValue("readNum");
        // The broadcast carries the push action, the app's package as its category, and an EXTRA
        // JSON with messageType 10; the dialog below names the teacher from msgTitle, and the page
        // it leads to shows course 1.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "新课程")
                .putExtra("cn.jpush.android.MESSAGE", "静脉输液治疗护理规范精讲")
                .putExtra("cn.jpush.android.EXTRA", "{\"messageType\":10,\"messageId\":9,\"msgTitle\":\"王丽/1\",\"msgContent\":\"静脉输液\"}"));
        // The wait needs the app's own AlertDialog type with the new-course notice, not just any
        // dialog; allTexts is used because a dialog's views lie outside the activity's window.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("王丽老师新增了一篇课程")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive().performClick();
        // The positive button may start other screens before the course page, so started intents
        // are taken one by one until the course page's class appears; assertNotNull fails the test
        // if the queue runs out first.
        Intent opened;
        do {
            opened = shadowOf(app).getNextStartedActivity();
            assertNotNull(opened);
        } while (!TrainCourseBuyActivity.class.getName().equals(opened.getComponent().getClassName()));
        TrainCourseBuyActivity page = buildStarted(opened);

        shows(page, "静脉输液治疗护理规范精讲");
        shows(page, "王丽", reads + "人已学", "讲解清晰(1)", "实用性强(1)", "￥9.90", "19.90", "购买课程", "输液并发症处理");
        // The promotion area's texts, joined by spaces, must read as both prices and then a
        // countdown: days with two or more digits, and hours, minutes and seconds with exactly two
        // each. For example "￥9.90 19.90 03 天 05 时 09 分 41 秒" matches.
        assertTrue("the sale's prices, then its countdown in days, hours, minutes and seconds", String.join(" ", texts(page.findViewById(R.id.rl_promotion_area)))
                .matches("￥9\\.90 19\\.90 \\d{2,} 天 \\d{2} 时 \\d{2} 分 \\d{2} 秒"));
        // Opening the page counts one read on the server record, so readNum must reach the earlier
        // value plus one.
        assertTrue("the reading is counted", idleUntil(() -> course(1).getIntValue("readNum") == reads + 1));

        // Each tap updates its counter on the page and adds account 1001, the logged-in user, to
        // the course's praisedBy or collectedBy array, which is checked after both taps.
        page.findViewById(R.id.ll_praise).performClick();
        assertTrue(idleUntil(() -> "2".equals(text(page, R.id.tv_praise_number))));
        page.findViewById(R.id.ll_collect).performClick();
        assertTrue(idleUntil(() -> "1".equals(text(page, R.id.tv_collect_number))));
        assertTrue(course(1).getJSONArray("praisedBy").contains(1001L) && course(1).getJSONArray("collectedBy").contains(1001L));

        // The share button opens an item dialog; the looper is idled so the dialog exists before
        // its first item is clicked, and with no WeChat client installed the app answers with a
        // toast.
        page.findViewById(R.id.iv_share_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShopCoursesTrialVideoStopsAtItsTrialMinutesAndOnlyItsFreeFilesOpen() {
        logInAs("13812345678", "abc123");
        // Course 11, opened as class type 4 and version 2, offers a three-minute trial and marks
        // one file free.
        TrainCourseBuyActivity page = coursePage(11, 4, 2);
        ClassroomTrainCourseTest.onWifi();
        shows(page, "急诊分诊与评估", "试看3分钟", "免费");

        // Tapping the cover starts the first file in the page's video view, which the test reads
        // through the mVideoView field.
        page.findViewById(R.id.iv_play_video).performClick();
        assertTrue("the cover plays the first file", idleUntil(() -> page.mVideoView != null && page.mVideoView.isPlaying()));
        // Idling the main looper for three minutes and two seconds carries playback past the
        // three-minute trial. The page then stops the video, shows the buy hint as a toast and
        // shows the on-screen buy layer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3).plusSeconds(2));
        assertEquals("购买课程可以观看完整视频哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(page.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_buy_on_screen).getVisibility());

        // File rows are built fresh by the adapter. Row 1 is a paid file and is refused with a
        // toast; row 2 is free and starts the PDF viewer with its url extra.
        fileRow(page, 1).performClick();
        assertEquals("您没有购买课程，不能查看哦~", ShadowToast.getTextOfLatestToast());
        fileRow(page, 2).performClick();
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://docs.example/nursing-branch-web/files/shuye-caozuo.pdf", pdf.getStringExtra("url"));
    }

    @Test
    public void buyingOpensThePaySheetWhichPaysByBalanceAndAfterTheSuccessPageThePageShowsTheCourseBought() {
        logInAs("13812345678", "abc123");
        // Course 12 at version 1; its pay sheet is the fragment tagged PAY_FRAGMENT.
        TrainCourseBuyActivity page = coursePage(12, 4, 1);
        assertTrue(idleUntil(() -> texts(page.getWindow().getDecorView()).contains("购买课程")));

        tap(page.getWindow().getDecorView(), "购买课程");
        assertTrue(idleUntil(() -> page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null));
        DialogFragment pay = (DialogFragment) page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT");
        // payMoney counts hundredths of a yuan: 1990 is the ￥19.90 that the success page later
        // shows.
        assertEquals("the first-release price", 1990, pay.getArguments().getLong("payMoney"));
        // The order for commodity 5012 exists with status 1 before paying and must read 3 once the
        // balance payment goes through.
        assertEquals(1, order(5012, false).getIntValue("status"));
        pay.getView().findViewById(R.id.btn_pay).performClick();

        // PaySuccessActivity is started for a result with request code 888; paySuccessStarted only
        // peeks, so getNextStartedActivityForResult below can still take it.
        assertTrue(idleUntil(() -> paySuccessStarted(page)));
        ShadowActivity.IntentForResult success = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(888, success.requestCode);
        PaySuccessActivity paid = buildStarted(success.intent);
        shows(paid, "¥19.90");
        assertEquals(3, order(5012, false).getIntValue("status"));
        paid.onBackPressed();
        // Robolectric does not pass results between activities by itself, so the success page's
        // result code and intent are delivered to the course page by hand. After that the page
        // hides its buy bar and shows the rating entry.
        shadowOf(page).receiveResult(success.intent, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        assertTrue("the page shows the course bought", idleUntil(() -> page.findViewById(R.id.ll_buy_train_wrapper).getVisibility() == View.GONE
                && page.findViewById(R.id.ll_evaluate).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aFreeCourseIsRatedOnce() {
        logInAs("13812345678", "abc123");
        // Course 502 of class type 5 at version 0 is free, so its rating entry shows without
        // buying.
        TrainCourseBuyActivity page = coursePage(502, 5, 0);
        assertTrue(idleUntil(() -> "评价".equals(text(page, R.id.tv_evaluate)) && page.findViewById(R.id.ll_evaluate).isShown()));
        idleUntilAnswered();
        page.findViewById(R.id.ll_evaluate).performClick();
        // The latest toast is the failure message, so a failure shows what the page said instead
        // of opening the popup.
        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Submitting with no tag selected is refused with a toast, and the next tap must show the
        // same popup instance again.
        tap(popup.getContentView(), "提交");
        assertEquals("您尚未选中任何标签", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ll_evaluate).performClick();
        assertTrue(idleUntil(popup::isShowing));
        withText(popup.getContentView(), "讲解清晰").performClick();
        tap(popup.getContentView(), "提交");
        // After one tag is submitted, the entry reads as rated and the tag counts read (1); a
        // further tap only gives a toast that the course was already rated.
        assertTrue(idleUntil(() -> "已评价".equals(text(page, R.id.tv_evaluate))
                && texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("讲解清晰(1)", "实用性强(1)"))));

        page.findViewById(R.id.ll_evaluate).performClick();
        assertTrue(idleUntil(() -> "您已评价过该课程".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anExpertCoursesQuestionsAreListedAndAskedFromItsPage() {
        logInAs("13812345678", "abc123");
        TrainCourseBuyActivity page = coursePage(502, 5, 0);
        // isShown is true only when the entry and every parent are visible.
        assertTrue(idleUntil(() -> page.findViewById(R.id.ll_ask).isShown()));
        page.findViewById(R.id.ll_ask).performClick();
        // The question page is built from the intent the course page started, filled in, and
        // submitted with its right-hand title text; it finishes with result code 200.
        ReleaseProblemActivity ask = buildStarted(shadowOf(page).getNextStartedActivity());
        text(ask, R.id.et_submit_problem, "二期压力性损伤可以用泡沫敷料吗？");
        ask.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(ask::isFinishing));
        assertEquals(200, shadowOf(ask).getResultCode());

        // The questions list opened from the page must contain the question just submitted.
        page.findViewById(R.id.ll_qa_hint).performClick();
        QuestionsAndAnswersListActivity list = buildStarted(shadowOf(page).getNextStartedActivity());
        shows(list, "二期压力性损伤可以用泡沫敷料吗？");
    }

    @Test
    public void theExpertVideoAsksForAnSmsCodeOnAnotherPhoneAndThenPlays() {
        // A second nurse, whose play device record is kept under nurse 1002; watching on this
        // phone first needs an SMS code.
        logInAs("13987654321", "nurse2024");
        ClassroomTrainCourseTest.onWifi();
        // The controller is kept so the test can give the window focus and later pause and resume
        // the page.
        ActivityController<TrainCourseBuyActivity> controller = Robolectric.buildActivity(TrainCourseBuyActivity.class, coursePageIntent(1, 5, 0)).setup();
        TrainCourseBuyActivity page = controller.get();
        shows(page, "静脉输液治疗护理规范精讲");
        controller.windowFocusChanged(true);

        // Tapping the first file opens the check dialog, which is known by its send button;
        // sending stores a code in the play device record of 1002.
        fileRow(page, 0).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_send) != null));
        Dialog check = ShadowDialog.getLatestDialog();
        check.findViewById(R.id.tv_send).performClick();
        assertTrue("sent", idleUntil(() -> device(1002).getString("code") != null));
        controller.pause().resume();   // reading the SMS elsewhere: the page loads again
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        ((TextView) check.findViewById(R.id.et_code)).setText("no code");
        check.findViewById(R.id.tv_sure).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((TextView) check.findViewById(R.id.et_code)).setText(device(1002).getString("code"));
        check.findViewById(R.id.tv_sure).performClick();
        assertTrue(idleUntil(() -> "验证通过，请尽情观看吧~".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(check.isShowing());
        assertEquals("this phone now", CommonUtil.getDeviceId(page), device(1002).getString("deviceNumber"));

        // Once the device is checked, the same row starts playback.
        fileRow(page, 0).performClick();
        assertTrue(idleUntil(() -> page.mVideoView != null && page.mVideoView.isPlaying()));
    }

    @Test
    public void theOlderShopPageShowsBothPricesCountsLikesAndBuysForMeOrForTheHospital() {
        logInAs("13812345678", "abc123");
        // The older page takes courseId and version as long extras.
        Intent intent = new Intent(app, TrainCourseDetailBuyActivity.class).putExtra("courseId", 11L).putExtra("version", 2L);
        TrainCourseDetailBuyActivity page = Robolectric.buildActivity(TrainCourseDetailBuyActivity.class, intent).setup().get();
        shows(page, "购买课程", "29.90~299.00", "赞(0)", "收藏(1)");
        // The page writes limitTime into its own intent in milliseconds: 300000 ms is five minutes
        // for an unbought course.
        assertEquals("an unbought course plays five minutes", 300000, page.getIntent().getLongExtra("limitTime", 0));
        // Tapping the details tab moves the pager to page 1.
        tap(page.getWindow().getDecorView(), "课程详情");
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vp_train_detail)).getCurrentItem());

        page.findViewById(R.id.ll_praise).performClick();
        shows(page, "赞(1)");
        page.findViewById(R.id.ll_collect).performClick();
        shows(page, "收藏(2)");

        tap(page.getWindow().getDecorView(), "购买课程");
        // Buying opens a popup that offers the single price and the shared price.
        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null));
        PopupWindow prices = shadowOf(app).getLatestPopupWindow();
        assertTrue(allTexts(prices.getContentView()).containsAll(Arrays.asList("独享价29.90元", "众享价299.00元")));
        tap(prices.getContentView(), "独享价29.90元");
        assertTrue(idleUntil(() -> page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null));
        DialogFragment pay = (DialogFragment) page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT");
        // 29.90 yuan becomes payMoney 2990, and the order for commodity 5011 without hospital
        // share belongs to customer 1001.
        assertEquals(2990, pay.getArguments().getLong("payMoney"));
        assertEquals(1001, order(5011, false).getIntValue("customerId"));
        // The first sheet is dismissed, so the wait below passes only once the second choice adds
        // a new PAY_FRAGMENT.
        pay.dismiss();

        tap(page.getWindow().getDecorView(), "购买课程");
        // The tap reuses the popup object from the first purchase, so the page must show that same
        // popup again.
        tap(prices.getContentView(), "众享价299.00元");
        assertTrue(idleUntil(() -> page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null));
        // The shared price of 299.00 becomes 29900, and its order is marked hospitalShare with
        // hospital 501.
        assertEquals("the hospital's price", 29900, ((DialogFragment) page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT")).getArguments().getLong("payMoney"));
        assertEquals(501, order(5011, true).getIntValue("hospitalId"));
    }

    @Test
    public void theCourseLibraryOpensExpertCoursesOnTheirPageAndOthersOnTheShopPage() {
        // No login is done; the library loads all shop courses as one page.
        TrainCourseLibActivity library = Robolectric.buildActivity(TrainCourseLibActivity.class).setup().get();
        XListView list = library.findViewById(R.id.xlv_train_course_lib);
        // The row count must equal the number of shop course records on the server.
        assertTrue(idleUntil(() -> ClassroomTrainCourseTest.rows(list) == server.list("shopCourses").size()));
        assertFalse("one short page", ClassroomTrainCourseTest.loadEnabled(list));

        // Row 0 is course 1, which opens the expert course page with only a course id. Row 3 is
        // course 11, which opens the older shop page with its version 2.
        tap(row(list, 0).findViewById(R.id.tv_course_name));
        Intent expert = shadowOf(library).getNextStartedActivity();
        assertEquals(ZwiniCourseDetailActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals(1, expert.getLongExtra("courseId", 0));
        tap(row(list, 3).findViewById(R.id.tv_course_name));
        Intent shop = shadowOf(library).getNextStartedActivity();
        assertEquals(TrainCourseDetailBuyActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(11, shop.getLongExtra("courseId", 0));
        assertEquals(2, shop.getLongExtra("version", 0));

        tap(library.getWindow().getDecorView(), "搜索课程");
        assertEquals(SearchCoursePageActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exploreTrainingListsASortsCoursesAndOpensTheirPage() {
        // Explore takes key and title extras; with key JM it lists two courses, the second with
        // its sale price and its list price.
        Intent intent = new Intent(app, ExploreTrainActivity.class).putExtra("key", "JM").putExtra("title", "静脉治疗");
        ExploreTrainActivity explore = Robolectric.buildActivity(ExploreTrainActivity.class, intent).setup().get();
        XListView list = explore.findViewById(R.id.xlv_train_course);
        assertTrue(idleUntil(() -> ClassroomTrainCourseTest.rows(list) == 2));
        assertTrue(allTexts(row(list, 1)).containsAll(Arrays.asList("PICC导管的日常维护", "￥39.90", "￥19.90")));

        tap(row(list, 1).findViewById(R.id.tv_course_name));
        // The course page opened from the list gets class type 4.
        TrainCourseBuyActivity page = buildStarted(shadowOf(explore).getNextStartedActivity());
        assertEquals(4, page.getClassType());
        shows(page, "PICC导管的日常维护");
    }

    // --- helpers ---

    static JSONObject course(long id) {
        // A linear scan that returns the first record with the id; an unknown id fails the test
        // with an AssertionError instead of returning null.
        for (Object course : server.list("shopCourses")) {
            if (((JSONObject) course).getLongValue("id") == id) return (JSONObject) course;
        }
        throw new AssertionError("no course " + id);
    }

    private static JSONObject order(long commodityId, boolean forHospital) {
        // Records are matched on commodity and hospitalShare together, because commodity 5011 gets
        // both a personal order and a hospital order; the first match wins.
        for (Object order : server.list("orders")) {
            if (((JSONObject) order).getLongValue("commodityId") == commodityId
                    && ((JSONObject) order).getBooleanValue("hospitalShare") == forHospital) return (JSONObject) order;
        }
        throw new AssertionError("no order for " + commodityId);
    }

    static JSONObject device(long nurseId) {
        // The first play device record whose nurseId matches; none fails the test.
        for (Object device : server.list("playDevices")) {
            if (((JSONObject) device).getLongValue("nurseId") == nurseId) return (JSONObject) device;
        }
        throw new AssertionError("no play device of " + nurseId);
    }

    /** The course page's intent with the extras its callers give (the shop's with the version). */
    private static Intent coursePageIntent(long id, int classType, long version) {
        // The course page reads the course id, the class type and courseVersion; the callers pass
        // version 0 for courses without one.
        return new Intent(RuntimeEnvironment.getApplication(), TrainCourseBuyActivity.class).putExtra("courseId", id).putExtra("classType", classType)
                .putExtra("courseVersion", version);
    }

    private static TrainCourseBuyActivity coursePage(long id, int classType, long version) {
        // setup() runs create, start and resume and makes the activity visible before returning
        // it.
        return Robolectric.buildActivity(TrainCourseBuyActivity.class, coursePageIntent(id, classType, version)).setup().get();
    }

    private static View fileRow(TrainCourseBuyActivity page, int position) {
        // The position indexes the adapter directly, with no header offset, and the row is built
        // with no convertView, so it is a new view, not the one on screen.
        ListView files = page.findViewById(R.id.lv_course_file);
        return files.getAdapter().getView(position, null, files);
    }

    /** A row of a list as its adapter binds it. */
    static View row(ListView list, int position) {
        // getView is called on the list's own adapter, which counts header views, so the header
        // count is added; with one header, item 0 is asked for at position 1.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** Waits until the screen shows each text, else fails with what it shows. */
    /** Whether the screen started last is the pay success page (every screen started before it stays listed). */
    static boolean paySuccessStarted(Activity from) {
        // The peek leaves the entry queued, so a later getNextStartedActivityForResult can still
        // take it.
        ShadowActivity.IntentForResult last = shadowOf(from).peekNextStartedActivityForResult();
        return last != null && PaySuccessActivity.class.getName().equals(last.intent.getComponent().getClassName());
    }

    static void shows(Activity screen, String... expected) {
        // On a timeout the failure lists the expected texts and every text the screen held at that
        // moment.
        if (!idleUntil(() -> texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(expected)))) {
            throw new AssertionError("expected " + Arrays.asList(expected) + " among " + texts(screen.getWindow().getDecorView()));
        }
        idleUntilAnswered();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts below root, shown or not (rows and popups outside a window). */
    static List<String> allTexts(View root) {
        // Texts come in depth-first order, a view's own text before its children's, and empty
        // texts are included.
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(allTexts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    static View withText(View root, String text) {
        // Only an exact match of the whole text counts; the search is depth-first in child order,
        // and null means no view matched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
