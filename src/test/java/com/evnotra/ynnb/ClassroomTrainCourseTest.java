/*
 * Covers the classroom tab's training courses under Robolectric: the course list, one course's
 * detail screen, its view, like and favourite counts, and its attachments. Course state is read
 * back from the server's trainCourses list through course, so each on-screen count can be checked
 * against what the server recorded. The package-level helpers below (onWifi, rows, loadMore,
 * loadEnabled, started, open, course) are shared with the other classroom tests. Several of them
 * reach into private list and viewer fields by reflection.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.activity.neplayer.NEVideoPlayerActivity;
import com.evnotra.ynnb.cloud_classroom.activity.CloudTrainDetailActivity;
import com.evnotra.ynnb.ijkplayer.activities.IjkPlayerBaseActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.webview.WebViewUtil;
import com.evnotra.ynnb.vo.KeyValueVO;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job "training courses": the classroom tab's course list, a course's detail, its counts and attachments. */
public class ClassroomTrainCourseTest extends StandInTestBase {

    @Test
    public void listOpensACourseThatCountsLikesAndFavourites() {
        logInAs("13812345678", "abc123");
        MainActivity main = launchMain();
        // The classroom list lives in the tab activity that MainActivity is showing.
        Activity tab = main.getCurrentActivity();
        XListView list = tab.findViewById(R.id.xlv_train_course);
        // The first page holds 15 courses.
        assertTrue(idleUntil(() -> rows(list) == 15));
        // Read before the detail opens, because opening it must add one view.
        int views = course(1).getIntValue("numView");

        // Position 1 opens course 1, as the checks below expect.
        list.performItemClick(null, 1, 0);
        CloudTrainDetailActivity detail = open(CloudTrainDetailActivity.class, started(tab));
        // Waits until the detail has loaded, shown by the like count "赞(1)".
        assertTrue(idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("赞(1)")));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "静脉输液治疗护理规范", views + "人已浏览", "王丽", "课程简介：静脉输液治疗护理规范", "收藏(0)", "输液操作流程")));
        // The server must record exactly one more view, views + 1.
        assertTrue("the view is counted", idleUntil(() -> course(1).getIntValue("numView") == views + 1));

        // Liking and then unliking moves the label from 1 to 2 and back to 1, and the server keeps
        // 1.
        detail.findViewById(R.id.ll_praise).performClick();
        assertTrue(idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("赞(2)")));
        detail.findViewById(R.id.ll_praise).performClick();
        assertTrue(idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("赞(1)")));
        // A favourite raises the label to 1 and sets hasFav on the server.
        detail.findViewById(R.id.ll_collect).performClick();
        assertTrue(idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("收藏(1)")));
        assertEquals(1, course(1).getIntValue("numClick"));
        assertTrue(course(1).getBooleanValue("hasFav"));
    }

    @Test
    public void attachmentsOpenByTheirKind() throws Exception {
        logInAs("13812345678", "abc123");
        CloudTrainDetailActivity detail = detailOf(1);
        // Wi-Fi is set as the active network before the video attachment is tapped.
        onWifi();
        KeyValueVO saved = new KeyValueVO();
        // The progress key is the user id, then course 1, then attachment 11, joined with ":". The
        // value 30000 is the saved position.
        saved.setKey(CacheUtil.getUserId() + ":1:11");
        saved.setValue("30000");
        CacheUtil.saveUserTrainCourseBuyVideoProgress(saved);

        // Row 0 is the video, row 1 a Word document opened in a web viewer, and row 2 a PDF.
        fileRow(detail, 0).performClick();
        assertTrue("the video resumes at the saved position",
                idleUntil(() -> detail.mVideoView != null && detail.mVideoView.getCurrentPosition() >= 30000));
        Field path = IjkPlayerBaseActivity.class.getDeclaredField("mVideoPath");
        path.setAccessible(true);
        assertEquals("http://videos.nurse-app.example/train/1/shuye.mp4", path.get(detail));

        fileRow(detail, 1).performClick();
        Intent office = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), office.getComponent().getClassName());
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=http://docs.example/nursing-branch-web/files/shuye-guifan.docx",
                office.getStringExtra("webUrl"));

        fileRow(detail, 2).performClick();
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        // The cached PDF is named after the attachment plus the download URL's hashCode, under the
        // pdf folder of the download directory.
        File file = new File(Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/pdf/输液操作流程_" + pdf.getStringExtra("url").hashCode() + ".pdf");
        // Deleted first so the first open has to download the file.
        file.delete();
        PdfViewerActivity viewer = open(PdfViewerActivity.class, pdf);
        // The first open downloads the file and shows its single page.
        assertTrue("downloaded", idleUntil(() -> file.exists() && pages(viewer) == 1));
        assertTrue("the file itself", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("%PDF-1.4\n"));
        long downloaded = file.lastModified();
        // Backdated by 60000 ms, so an unchanged time after the second open shows the file was
        // read from disk and not downloaded again.
        file.setLastModified(downloaded - 60000);
        PdfViewerActivity again = open(PdfViewerActivity.class, pdf);
        assertTrue("shown from the saved file", idleUntil(() -> pages(again) == 1));
        assertEquals(downloaded - 60000, file.lastModified());
    }

    @Test
    public void aCoursePagesVideoOpensInThePlayer() {
        CloudTrainDetailActivity page = detailOf(1);
        onWifi();
        // Calls the page's JavaScript interface directly, as the course page's script would.
        new WebViewUtil.JavaScriptInterface(page).callVideoPlayer("http://videos.nurse-app.example/train/1/shuye.mp4");
        NEVideoPlayerActivity player = open(NEVideoPlayerActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("shuye.mp4", ((TextView) player.findViewById(R.id.file_name)).getText().toString());
        // An alpha of 0 on the exit button's background leaves only its image visible.
        assertEquals("the exit button shows its image alone", 0, player.findViewById(R.id.player_exit).getBackground().getAlpha());
    }

    @Test
    public void loggedOutUserIsAskedToLogInAndCountsNothing() {
        // Counts read first, so the test can show that a logged-out user changes neither.
        int views = course(1).getIntValue("numView");
        int likes = course(1).getIntValue("numClick");
        CloudTrainDetailActivity detail = detailOf(1);
        fileRow(detail, 2).performClick();
        assertEquals("您好！请先登录APP", ShadowToast.getTextOfLatestToast());
        // Nothing was started, because the PDF tap only asks for login.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.ll_praise).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(views, course(1).getIntValue("numView"));
        assertEquals(likes, course(1).getIntValue("numClick"));
    }

    @Test
    public void listPagesSearchesAndShowsTheEmptyView() {
        MainActivity main = launchMain();
        Activity tab = main.getCurrentActivity();
        XListView list = tab.findViewById(R.id.xlv_train_course);
        assertTrue(idleUntil(() -> rows(list) == 15));
        // The second page has only 2 rows, so the list grows from 15 to 17 and paging stops.
        loadMore(list);
        assertTrue("the second page is appended", idleUntil(() -> rows(list) == 17));
        assertFalse("a short page ends paging", loadEnabled(list));

        TextView search = tab.findViewById(R.id.et_ui_search_text);
        search.setText("压力");
        tab.findViewById(R.id.tv_search).performClick();
        // Searching "压力" leaves one matching course.
        assertTrue(idleUntil(() -> rows(list) == 1));

        search.setText("没有这门课");
        tab.findViewById(R.id.tv_search).performClick();
        // A search with no match hides the list and shows the empty-view layout.
        assertTrue("empty view", idleUntil(() -> list.getVisibility() == View.GONE
                && shown(tab.getWindow().getDecorView(), View.class).stream().anyMatch(v -> v.getId() == R.id.ll_render_empty)));
    }

    // --- shared with the other classroom tests ---

    static void onWifi() {
        // Fakes a connected Wi-Fi network as the active one, so code that checks the network type
        // sees Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static int rows(ListView list) {
        // Counts only data rows. For a list with headers, getAdapter returns a wrapper that
        // includes headers and footers, so an adapter count of 17 with one header and one footer
        // gives 15. A list with no adapter counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pulls the list's "load more", as its footer does. */
    static void loadMore(XListView list) {
        try {
            // startLoadMore is private, so reflection calls it the same way the footer does.
            Method start = XListView.class.getDeclaredMethod("startLoadMore");
            start.setAccessible(true);
            start.invoke(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean loadEnabled(XListView list) {
        try {
            // mEnablePullLoad is the list's private flag that says whether paging can continue.
            Field enabled = XListView.class.getDeclaredField("mEnablePullLoad");
            enabled.setAccessible(true);
            return (boolean) enabled.get(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent a screen (or, for a tab's screen, its TabActivity) started last. */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A screen inside a tab starts activities through its parent, so the parent is checked
        // when the screen itself started nothing.
        if (intent == null && activity.getParent() != null) intent = shadowOf(activity.getParent()).getNextStartedActivity();
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails before building when the intent targets another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static JSONObject course(long id) {
        // Returns the live server entry, so a later read reflects changes made by the app.
        for (Object course : server.list("trainCourses")) {
            if (((JSONObject) course).getLongValue("id") == id) return (JSONObject) course;
        }
        throw new AssertionError("no course " + id);
    }

    private static CloudTrainDetailActivity detailOf(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudTrainDetailActivity.class);
        intent.putExtra("classId", id);
        CloudTrainDetailActivity detail = Robolectric.buildActivity(CloudTrainDetailActivity.class, intent).setup().get();
        // Waits until all three attachment rows are loaded before any test taps them.
        assertTrue(idleUntil(() -> rows(detail.findViewById(R.id.lv_course_file)) == 3));
        return detail;
    }

    private static View fileRow(CloudTrainDetailActivity detail, int position) {
        ListView files = detail.findViewById(R.id.lv_course_file);
        // Builds a fresh row from the adapter instead of taking one from the list. The click
        // handlers that getView sets on it run when the row is tapped.
        return files.getAdapter().getView(position, null, files);
    }

    private static int pages(PdfViewerActivity viewer) {
        try {
            // pageCount is PDFView's private count of loaded pages.
            Field count = PDFView.class.getDeclaredField("pageCount");
            count.setAccessible(true);
            return (int) count.get(viewer.findViewById(R.id.pdf_view));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
