package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.CourseDetailActivity;
import com.evnotra.ynnb.activity.HomeCourseActivity;
import com.evnotra.ynnb.activity.ManageCourseFavoritesActivity;
import com.evnotra.ynnb.activity.SearchCourseResultActivity;
import com.evnotra.ynnb.activity.SerchVideoByTypeActivity;
import com.evnotra.ynnb.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.NurseClassFavorite;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs of the older education-course screens: the course home with its tabs, favourite folders, pushing found courses to a patient. */
@Config(qualifiers = "w360dp-h1200dp")
public class CourseScreensTest extends StandInTestBase {

    @Test
    public void courseHomeShowsTheNewestVideosAndEachCategorysCourses() {
        HomeCourseActivity home = Robolectric.buildActivity(HomeCourseActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.ll_home_out_patient_guide);
        // The categories arrive asynchronously, so the tabs are only checked once all four have
        // been added; checking at once would find none.
        assertTrue("the categories did not load", idleUntil(() -> tabs.getChildCount() == 4));
        assertEquals(List.of("视频宣教", "内科宣教", "外科宣教", "我的医院"), texts(tabs));
        ViewPager pages = home.findViewById(R.id.vp_course_sort);
        assertEquals(4, pages.getAdapter().getCount());

        // The first page's grid holds four videos, while the by-type screen opened from its button
        // holds five.
        View videos = page(pages, 0);
        assertEquals("最新视频", texts(videos.findViewById(R.id.latest_new_video_btn)).get(0));
        assertEquals(4, ((AdapterView<?>) videos.findViewById(R.id.video_grid)).getAdapter().getCount());
        videos.findViewById(R.id.latest_new_video_btn).performClick();
        // idleUntilStarted waits for the Intent the click starts, and buildStarted builds that
        // activity from it.
        SerchVideoByTypeActivity byType = buildStarted(idleUntilStarted(home, SerchVideoByTypeActivity.class));
        AdapterView<?> grid = shown(byType.findViewById(R.id.serch_video_grid), AdapterView.class).get(0);
        assertTrue("the videos did not load", idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5));

        tabs.getChildAt(1).performClick();
        // The looper is idled so the pager's page change from the tab click has settled before
        // getCurrentItem is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        ListView courses = page(pages, 1).findViewById(R.id.listView);
        assertTrue("the category's courses did not load", idleUntil(() -> ClassroomTrainCourseTest.rows(courses) == 2));
        // List positions count the header views, so adding one to the header count taps the second
        // course, the one whose id 302 and title are expected below.
        courses.performItemClick(null, courses.getHeaderViewsCount() + 1, 0);
        Intent detail = idleUntilStarted(home, HomeCourseDetailActivity.class);
        assertEquals("302", detail.getStringExtra("id"));
        assertEquals("糖尿病饮食指导", detail.getStringExtra("title"));
    }

    @Test
    public void pullingTheNewestVideosUpKeepsTheVideosShown() {
        // Opened on its own, without the home screen, so the grid's first page is the only one
        // loaded before the pulls.
        SerchVideoByTypeActivity byType = Robolectric.buildActivity(SerchVideoByTypeActivity.class).setup().get();
        PullToRefreshGridView pull = byType.findViewById(R.id.serch_video_grid);
        assertTrue("the videos did not load", idleUntil(() -> pull.getRefreshableView().getAdapter() != null
                && pull.getRefreshableView().getAdapter().getCount() == 5));
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            // One pull is a finger down at y 460 and nine moves upward in 50-pixel steps, 410 down
            // to 10, each timed 460 − y ms after the down, so the last move lands at 450 ms and
            // the up at 500 ms.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 460, 0));
            for (int y = 410; y >= 10; y -= 50) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 460 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 10, 0));
            // The page each pull asks for is answered before the count is read; the count staying
            // at 5 shows the pull keeps the shown videos.
            idleUntilAnswered();
            assertEquals("the shown videos after pull " + (i + 1), 5, pull.getRefreshableView().getAdapter().getCount());
        }
        // Reading pageNum through reflection ties the test to that field's name: 3 after two pulls
        // means the number rose once per pull.
        assertEquals("both pulls asked for a page", 3, (int) ReflectionHelpers.getField(byType, "pageNum"));
    }

    @Test
    public void aFavouriteFolderIsAddedAndTheFoldersGoBack() {
        logInAs("13812345678", "abc123");
        JSONArray mine = new JSONArray();
        // Only the folders whose nurseId is 1001 are passed in, the same id the push test shows
        // for this login.
        for (Object folder : server.list("courseFavorites")) {
            if (((JSONObject) folder).getLongValue("nurseId") == 1001) mine.add(folder);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageCourseFavoritesActivity.class)
                .putExtra("cutOffSort", mine.size())
                .putExtra("favorites", (Serializable) JSON.parseArray(mine.toJSONString(), NurseClassFavorite.class));
        ManageCourseFavoritesActivity favorites = Robolectric.buildActivity(ManageCourseFavoritesActivity.class, intent).setup().get();
        ListView list = favorites.findViewById(R.id.list_view);
        assertEquals("a folder and its course", 2, list.getAdapter().getCount());

        ((EditText) favorites.findViewById(R.id.et_favorite_name)).setText("术后宣教");
        favorites.findViewById(R.id.btn_add).performClick();
        assertTrue("the new folder is not listed", idleUntil(() -> list.getAdapter().getCount() == 3));
        // The server appends, so its last courseFavorites row is the folder just added.
        JSONObject added = server.list("courseFavorites").getJSONObject(server.list("courseFavorites").size() - 1);
        try {
            assertEquals("术后宣教", added.getString("name"));
            // With the one folder shown before, the added folder is expected at sortOrder 2.
            assertEquals(2, added.getIntValue("sortOrder"));
            favorites.findViewById(R.id.btn_title_back).performClick();
            // Back returns result code 100 with the folders in the result, now two.
            assertEquals(100, shadowOf(favorites).getResultCode());
            assertEquals(2, ((List<?>) shadowOf(favorites).getResultIntent().getSerializableExtra("favorites")).size());
        } finally {
            // Removed in finally so the server's folders are unchanged even when an assertion
            // fails.
            server.list("courseFavorites").remove(added);
        }
    }

    @Test
    public void foundCoursesArePushedToThePatient() {
        logInAs("13812345678", "abc123");
        JSONObject category = new JSONObject();
        category.put("id", 3);
        category.put("name", "内科宣教");
        JSONArray children = new JSONArray();
        // Builds the search answer by hand from the server's guidance classes whose parent is
        // category 3, each given its id, name and parentId 3.
        for (Object item : server.list("guidanceClasses")) {
            if (((JSONObject) item).getJSONObject("parentClass").getIntValue("id") == 3) {
                JSONObject course = new JSONObject();
                course.put("id", ((JSONObject) item).get("id"));
                course.put("name", ((JSONObject) item).get("name"));
                course.put("parentId", 3);
                children.add(course);
            }
        }
        category.put("childGuidances", children);
        BaseResult found = new BaseResult();
        found.setSuccess(true);
        // The result carries its data as JSON text, not as objects.
        found.setData(new JSONArray(List.of(category)).toJSONString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCourseResultActivity.class)
                .putExtra("searchResult", found).putExtra("searchContent", "护理").putExtra("patientInhospitalId", "8801");
        SearchCourseResultActivity result = Robolectric.buildActivity(SearchCourseResultActivity.class, intent).setup().get();
        assertEquals("搜索“护理”的结果", texts(result.findViewById(R.id.search_title)).get(0));
        // The category and its courses fill three rows.
        assertEquals(3, ((ListView) result.findViewById(R.id.list_view)).getAdapter().getCount());

        result.getRightTextView().performClick();
        // The push sends both found courses as one classId joined by ';', with the patient id from
        // the extra and the nurse id of the login.
        result.findViewById(R.id.push_btn).performClick();
        assertTrue("nothing was pushed", idleUntil(() -> server.list("classPushes").size() == 1));
        JSONObject push = server.list("classPushes").getJSONObject(0);
        assertEquals("301;302", push.getString("classId"));
        assertEquals("8801", push.getString("patientInhospitalId"));
        assertEquals("1001", push.getString("nurseId"));
        assertTrue(idleUntil(result::isFinishing));
        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
        // Cleared so the next test that counts pushes starts from none.
        server.list("classPushes").clear();
    }

    @Test
    public void courseDetailShowsTheCourseItWasOpenedFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseHead", "高血压患者的居家护理");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("高血压患者的居家护理"));
    }

    /**
     * Returns the view of the fragment the adapter hands out at index; a fragment's getView is
     * null until its view has been created.
     */
    private static View page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }
}
