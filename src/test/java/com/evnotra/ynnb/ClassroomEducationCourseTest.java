/*
 * Logs in and opens the classroom tab's continuing-education list to check its paging. It then
 * opens one course and checks that viewing, liking and favouriting it update both the screen and
 * the test server's record. The course helper reads that record from the server's educationCourses
 * list, so the screen's numbers can be compared with what was stored.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.loadMore;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.cloud_classroom.activity.CloudEducationDetailActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

/** Job "continuing-education courses": the classroom tab's second page, a course's web page and its counts. */
public class ClassroomEducationCourseTest extends StandInTestBase {

    @Test
    public void listPagesAndOpensACourseThatCountsLikesAndFavourites() {
        logInAs("13812345678", "abc123");
        Activity tab = launchMain().getCurrentActivity();
        tab.findViewById(R.id.rl_guide2).performClick();
        XListView list = tab.findViewById(R.id.xlv_education_course);
        // The first page holds 15 rows; loading more adds one, so the list holds 16 courses in
        // all.
        assertTrue(idleUntil(() -> rows(list) == 15 && list.isShown()));
        loadMore(list);
        assertTrue(idleUntil(() -> rows(list) == 16));

        list.performItemClick(null, 1, 0);
        CloudEducationDetailActivity detail = open(CloudEducationDetailActivity.class, started(tab));
        WebView page = detail.findViewById(R.id.wb_courseDetail);
        assertTrue(idleUntil(() -> "http://classroom.example/nursing-branch-web/course/detail.html?id=101&isLogin=true".equals(page.getUrl())));
        // Opening the page must set the server's view count to 1.
        assertTrue("the view is counted", idleUntil(() -> course(101).getIntValue("numView") == 1));

        TextView likes = detail.findViewById(R.id.tv_zanNumber);
        TextView favourites = detail.findViewById(R.id.tv_collectNumber);
        assertEquals("赞(0)", likes.getText().toString());
        detail.findViewById(R.id.ll_zan).performClick();
        assertTrue(idleUntil(() -> "赞(1)".equals(likes.getText().toString())));
        detail.findViewById(R.id.ll_collect).performClick();
        assertTrue(idleUntil(() -> "收藏(1)".equals(favourites.getText().toString())));
        // A second tap on favourite withdraws it, so the count returns to 0 while the like stays,
        // which the server record confirms below.
        detail.findViewById(R.id.ll_collect).performClick();
        assertTrue(idleUntil(() -> "收藏(0)".equals(favourites.getText().toString())));
        assertTrue(course(101).getBooleanValue("hasClick"));
        assertEquals(0, course(101).getIntValue("numFav"));
    }

    private static JSONObject course(long id) {
        for (Object course : server.list("educationCourses")) {
            if (((JSONObject) course).getLongValue("id") == id) return (JSONObject) course;
        }
        // A missing course fails with its id named rather than with a NullPointerException in the
        // caller.
        throw new AssertionError("no course " + id);
    }
}
