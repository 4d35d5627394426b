/*
 * Tests the recruitment tab of MainActivity and the job pages it opens against the test server's
 * "recruitHospitals", "recruitPosts", "recruitResume" and "loginTokens" collections. The tests
 * cover paging the hospital list, the empty view, pulling again after a failed load, and sending
 * or previewing a CV. recruitTab reaches the tab, openJob clicks a row by its job title and builds
 * the job page it starts, choose picks a way from the send popup by its name, and post looks up
 * what the server recorded for a job id. No server restart runs between these tests, so tests that
 * change server data put it back in finally blocks. The paging and start helpers come from
 * ClassroomTrainCourseTest.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.loadEnabled;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.loadMore;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.hspt_recruit.activity.HomeRecruitActivity;
import com.evnotra.ynnb.hspt_recruit.activity.WebRecruitActivity;
import com.evnotra.ynnb.hspt_recruit.activity.WebShowCVActivity;
import com.evnotra.ynnb.personal_center.activity.MyResumeActivity;
import com.evnotra.ynnb.ui.view.AlertDialogOnlyOneBtn;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.vo.ProductAttributeDTO;
import com.evnotra.ynnb.vo.cna.RecruitHsptVO;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs "recruitment": the recruitment tab's hospitals with their jobs, a job's page, sending or previewing the CV. */
public class RecruitTest extends StandInTestBase {

    /** Screens of earlier tests are never destroyed: their receivers would stay in the one LocalBroadcastManager. */
    @Before
    public void forgetEarlierReceivers() {
        // Nulling the private static field makes the next getInstance create a fresh manager.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void recruitTabPagesHospitalsWithTheirJobs() {
        Activity tab = recruitTab();
        XListView list = tab.findViewById(R.id.xlv_recruit);
        // The first page holds ten hospitals; the server has eleven, so the second page holds one.
        assertTrue(idleUntil(() -> rows(list) == 10));
        // Adapter positions count the header views, so the first hospital sits just after them;
        // the list is passed as the message to show the row's texts on failure.
        List<String> first = rowTexts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("北京协和医院", "北京市", "2026-12-10", "ICU护士", "8000-12000")));
        loadMore(list);
        assertTrue("the short last page is appended", idleUntil(() -> rows(list) == 11));
        assertFalse("and ends paging", loadEnabled(list));
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        // A copy is taken before clearing, and finally puts the hospitals back for later tests,
        // which share this server's data.
        JSONArray hospitals = (JSONArray) server.list("recruitHospitals").clone();
        server.list("recruitHospitals").clear();
        try {
            Activity tab = recruitTab();
            XListView list = tab.findViewById(R.id.xlv_recruit);
            // Empty means the list is hidden and the empty-render view is shown in the window.
            assertTrue(idleUntil(() -> list.getVisibility() == View.GONE
                    && shown(tab.getWindow().getDecorView(), View.class).stream().anyMatch(v -> v.getId() == R.id.ll_render_empty)));
        } finally {
            server.list("recruitHospitals").addAll(hospitals);
        }
    }

    @Test
    public void aFailedLoadMoreCanBePulledAgain() throws Exception {
        Activity tab = recruitTab();
        XListView list = tab.findViewById(R.id.xlv_recruit);
        assertTrue(idleUntil(() -> rows(list) == 10));
        // With the server stopped, the load-more request fails; finally listens again on 80 and
        // 443 even if the wait throws.
        server.stop();
        try {
            loadMore(list);
            idleUntilAnswered();
        } finally {
            server.listen(80, 443);
        }
        // The same footer pulls again and now gets the eleventh hospital.
        loadMore(list);
        assertTrue("the footer takes a new pull", idleUntil(() -> rows(list) == 11));
    }

    @Test
    public void sendingTheCvDirectlyMarksTheJobSentAlsoInTheList() {
        logInAs("13812345678", "abc123");
        Activity tab = recruitTab();
        WebRecruitActivity job = openJob(tab, "儿科护士");
        // The token from the latest login, which the job page appends to its URL.
        String token = ((JSONObject) server.list("loginTokens").get(server.list("loginTokens").size() - 1)).getString("token");
        assertTrue("the job page knows the user", idleUntil(() -> ((WebView) job.findViewById(R.id.wv_job)).getUrl().endsWith("&token=" + token)));
        choose(job, "直接发送");
        assertTrue(idleUntil(() -> ShadowToast.showedToast("发送简历成功")));
        // Job id 106 is the one the server records for this send.
        assertEquals("上海瑞金医院", post(106).getString("subjectName"));

        job.findViewById(R.id.tv_send).performClick();
        // Once sent, the page refuses a second send with a toast and no popup.
        assertEquals("已经投过简历～", ShadowToast.getTextOfLatestToast());
        // Running the main looper delivers the sent notice to the list, so a newly opened page for
        // the same job also refuses.
        shadowOf(Looper.getMainLooper()).idle();
        WebRecruitActivity again = openJob(tab, "儿科护士");
        again.findViewById(R.id.tv_send).performClick();
        assertEquals("sent, as the list now knows", "已经投过简历～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewShowsTheCvPageAndSendsFromTheTitleBar() {
        logInAs("13812345678", "abc123");
        Activity tab = recruitTab();
        XListView list = tab.findViewById(R.id.xlv_recruit);
        WebRecruitActivity job = openJob(tab, "血液透析护士");
        choose(job, "预览简历");
        WebShowCVActivity cv = open(WebShowCVActivity.class, idleUntilStarted(job, WebShowCVActivity.class));
        assertEquals("http://recruit.example/nursing-branch-web/h5/resume/preview.html", cv.getIntent().getStringExtra("h5Url"));

        TextView send = cv.findViewById(R.id.right_text);
        assertTrue(send.isShown());
        assertEquals("发送", send.getText().toString());
        send.performClick();
        // post == 1 on the hospital's first job marks it sent in the list's item.
        assertTrue("the list learns of it through the job page", idleUntil(() -> hospital(list, "四川大学华西医院").getJobForAppRespDTOS().get(0).getPost() == 1));
        assertEquals("血液透析护士", post(107).getString("jobName"));
    }

    @Test
    public void anIncompleteCvIsSentToMyResumeAndALoggedOutUserToLogIn() {
        Activity tab = recruitTab();
        WebRecruitActivity job = openJob(tab, "肿瘤科护士");
        job.findViewById(R.id.tv_send).performClick();
        // Logged out, sending shows a toast and opens no popup.
        assertEquals("请先登录App～", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        logInAs("13812345678", "abc123");
        JSONObject resume = server.list("recruitResume").getJSONObject(0);
        String name = resume.getString("realname");
        // An empty realname makes the CV incomplete; finally restores it.
        resume.put("realname", "");
        try {
            WebRecruitActivity loggedIn = openJob(tab, "肿瘤科护士");
            choose(loggedIn, "直接发送");
            assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogOnlyOneBtn));
            assertTrue(ShadowToast.showedToast("操作失败！"));
            // The refused send records no post for job 110.
            assertNull(post(110));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            // The dialog's button leads to the resume screen.
            assertEquals(MyResumeActivity.class.getName(), started(loggedIn).getComponent().getClassName());
        } finally {
            resume.put("realname", name);
        }
    }

    /** MainActivity's recruitment tab, reached through its bottom button. */
    static Activity recruitTab() {
        MainActivity main = launchMain();
        main.findViewById(R.id.home_discovery_layout).performClick();
        // The tab's screen is the activity MainActivity currently hosts.
        Activity tab = main.getCurrentActivity();
        assertTrue(tab instanceof HomeRecruitActivity);
        return tab;
    }

    /** Taps the job's row in the list and opens the job page it starts. */
    static WebRecruitActivity openJob(Activity tab, String title) {
        XListView list = tab.findViewById(R.id.xlv_recruit);
        assertTrue(idleUntil(() -> rows(list) > 0));
        // Walks only the data rows, from just after the headers for rows(list) positions.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
            for (TextView view : rowViews(list.getAdapter().getView(i, null, list), new ArrayList<>())) {
                // Each row whose text equals the title is clicked through the title's parent view;
                // started(tab) then returns the Intent the click left.
                if (title.contentEquals(view.getText())) ((View) view.getParent()).performClick();
            }
        }
        return open(WebRecruitActivity.class, started(tab));
    }

    /** The text views of a list row (not laid out on screen). */
    private static List<TextView> rowViews(View view, List<TextView> into) {
        // Views that are not visible are skipped with their whole subtree, so hidden texts never
        // count as row texts.
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rowViews(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static List<String> rowTexts(View row) {
        List<String> texts = new ArrayList<>();
        for (TextView view : rowViews(row, new ArrayList<>())) texts.add(view.getText().toString());
        return texts;
    }

    /** "Send CV", then the way chosen in its popup. */
    static void choose(WebRecruitActivity job, String way) {
        job.findViewById(R.id.tv_send).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView ways = popup.getContentView().findViewById(R.id.lv_select);
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            // The popup's items are ProductAttributeDTO; the way is matched by its name and
            // clicked by position, with no view.
            if (way.equals(((ProductAttributeDTO) ways.getAdapter().getItem(i)).getName())) {
                ways.performItemClick(null, i, i);
            }
        }
        // Choosing a way must close the popup.
        assertFalse(popup.isShowing());
    }

    private static RecruitHsptVO hospital(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not hospitals are skipped; the first hospital with the name is
            // returned.
            if (item instanceof RecruitHsptVO && name.equals(((RecruitHsptVO) item).getSubjectName())) return (RecruitHsptVO) item;
        }
        throw new AssertionError("no " + name);
    }

    static JSONObject post(long jobId) {
        for (Object post : server.list("recruitPosts")) {
            // Returns the first post for the job id, or null when none exists, which the
            // incomplete-CV test relies on.
            if (((JSONObject) post).getLongValue("jobId") == jobId) return (JSONObject) post;
        }
        return null;
    }
}
