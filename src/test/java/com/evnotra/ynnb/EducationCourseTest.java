/*
 * Drives the public education course screens under Robolectric against a local server, whose data
 * lists the tests read and change directly. Before each test the server is restarted and a user
 * logs in. Each test reaches a course page through fromLibrary, which opens the library, waits for
 * its four rows and taps the row with the given name. The tests then click views on the page and
 * check both the text shown and the server's course or order records, waiting each time for the
 * request to be answered.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.MyCoursesTest.course;
import static com.evnotra.ynnb.MyCoursesTest.listOf;
import static com.evnotra.ynnb.MyCoursesTest.names;
import static com.evnotra.ynnb.MyCoursesTest.tapRow;
import static com.evnotra.ynnb.PersonalCentreTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.education_course.activity.CourseImageGalleryActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.ynnb.education_course.activity.PaySuccessActivity;
import com.evnotra.ynnb.utils.webview.WebViewUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job "public education courses": the library (opened as a new-course message opens it: no extras), a course's page with
 * its likes and favourites, buying it, and a picture of its content.
 */
public class EducationCourseTest extends StandInTestBase {

    @Before
    public void sampleData() throws Exception {
        // A restart before each test gives fresh data, so likes, favourites and orders changed by
        // one test do not carry into the next.
        stopServer();
        startServer();
        // the pages' JavaScript bridge is one for the app, made with the first page that asks for it: not one of an earlier test
        ReflectionHelpers.setStaticField(WebViewUtil.class, "javascriptInterface", null);
        // Logs in before any page opens, so the page requests below are made as this user.
        logInAs("13812345678", "abc123");
    }

    @Test
    public void aCoursePageLikesFavouritesAndShowsItsPictures() {
        EducationCourseLibDetailActivity page = fromLibrary("糖尿病患者的足部护理");
        // The favourite count starts at one, so the favourite click further down brings it to
        // zero.
        assertTrue(idleUntil(() -> "收藏(1)".equals(shownText(page, R.id.tv_collectNumber))));
        assertEquals("赵敏", shownText(page, R.id.tv_from_name));
        // Opening the page counts a read on the server, so the stored readNum is expected to rise
        // to 49.
        assertTrue("read once", idleUntil(() -> course(3003).getIntValue("readNum") == 49));

        // The like button toggles: the first click raises the count to 1, and the second brings it
        // back to 0 and leaves the server's praisedBy list empty.
        page.findViewById(R.id.ll_zan).performClick();
        assertTrue(idleUntil(() -> "赞(1)".equals(shownText(page, R.id.tv_zanNumber))));
        page.findViewById(R.id.ll_zan).performClick();
        assertTrue(idleUntil(() -> "赞(0)".equals(shownText(page, R.id.tv_zanNumber))));
        assertTrue(course(3003).getJSONArray("praisedBy").isEmpty());
        page.findViewById(R.id.ll_collect).performClick();
        assertTrue(idleUntil(() -> "收藏(0)".equals(shownText(page, R.id.tv_collectNumber))));
        assertTrue(course(3003).getJSONArray("collectedBy").isEmpty());

        // a picture in the content, tapped in the page
        Object bridge = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.wb_courseDetail)).getView())
                .getJavascriptInterface("dealJsListner");
        // The bridge's class is not known at compile time, so openImage is called by reflection,
        // as the page's script would call it with the URL of the tapped picture.
        try {
            bridge.getClass().getMethod("openImage", String.class).invoke(bridge, "http://images.nurse-app.example/course/3003-2.png");
        } catch (ReflectiveOperationException e) {
            // Wraps reflection failures in an AssertionError, so the test fails without needing a
            // checked throws clause.
            throw new AssertionError(e);
        }
        // The gallery intent carries every picture in the content plus the tapped picture's index:
        // the second URL was tapped, so position is 1 in a two-item list.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, gallery.getIntExtra("position", 0));
        List<String> pictures = gallery.getStringArrayListExtra("picsList");
        assertEquals(listOf("http://images.nurse-app.example/course/3003-1.png", "http://images.nurse-app.example/course/3003-2.png"), pictures);
        // Opening the gallery with that intent checks that it starts with these extras.
        open(CourseImageGalleryActivity.class, gallery);
    }

    @Test
    public void buyingOpensThePaymentOrOnceItIsPaidTheSuccessPage() {
        EducationCourseLibDetailActivity page = fromLibrary("糖尿病患者的足部护理");
        // The page shows the price in yuan with two decimals, while the order stores it in cents:
        // 29.90 shown matches the 2990 checked below.
        assertTrue(idleUntil(() -> "¥29.90".equals(shownText(page, R.id.tv_coursePrice))));
        page.findViewById(R.id.ll_buyCourse).performClick();
        // The first click shows the payment fragment as a dialog under the tag PAY_FRAGMENT and
        // leaves an order for commodity 6003 with status 1 on the server.
        assertTrue(idleUntil(() -> page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null));
        assertTrue(((DialogFragment) page.getFragmentManager().findFragmentByTag("PAY_FRAGMENT")).getShowsDialog());
        JSONObject order = order(6003);
        assertEquals(1, order.getIntValue("status"));
        assertEquals(2990, order.getIntValue("price"));

        order.put("status", 3);   // paid from the order list meanwhile: the same order comes back paid
        // With the order now paid, a second buy click goes to the success page instead of the
        // payment dialog.
        page.findViewById(R.id.ll_buyCourse).performClick();
        // A one-element array lets the lambda hand back the intent it finds, and polling is needed
        // because the start follows the server's reply.
        Intent[] success = new Intent[1];
        assertTrue(idleUntil(() -> (success[0] = shadowOf(page).getNextStartedActivity()) != null));
        // The success page is given the existing order's id.
        assertEquals(order.getLongValue("id"), success[0].getLongExtra("orderId", 0));
        PaySuccessActivity paid = open(PaySuccessActivity.class, success[0]);
        assertEquals("¥29.90", shownText(paid, R.id.tv_pay_money));
        assertEquals("购买成功", shownText(paid, R.id.tv_pay_statues));
        // The success page also loads four recommended courses.
        assertTrue(idleUntil(() -> rows(paid.findViewById(R.id.lv_recommend_course)) == 4));
    }

    @Test
    public void aBoughtCourseIsNotBoughtTwice() {
        EducationCourseLibDetailActivity page = fromLibrary("围手术期护理要点");
        // The logged-in user has already bought this course, so once the page loads, the buy label
        // shows the bought state.
        assertTrue(idleUntil(() -> "已购买".equals(shownText(page, R.id.tv_buy_desc))));
        page.findViewById(R.id.ll_buyCourse).performClick();
        // The toast is read right after the click, without waiting for any request.
        assertEquals("您已购买过该课程！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Exactly one order for commodity 6002 must remain, so the click created none.
        assertEquals(1, server.list("orders").stream().filter(o -> ((JSONObject) o).getIntValue("commodityId") == 6002).count());
    }

    /** The library, as a new-course message opens it, and the course's page from its row. */
    private static EducationCourseLibDetailActivity fromLibrary(String name) {
        EducationCourseLibActivity library = Robolectric.buildActivity(EducationCourseLibActivity.class).setup().get();
        ListView courses = library.findViewById(R.id.xlv_course);
        // Waits for all four courses before looking up the name, because indexOf returns -1 for a
        // name that is not shown yet.
        assertTrue(idleUntil(() -> rows(courses) == 4));
        tapRow(courses, names(courses).indexOf(name));
        // The library starts the course page, so its intent is taken from the library's started
        // activities.
        return open(EducationCourseLibDetailActivity.class, shadowOf(library).getNextStartedActivity());
    }

    /**
     * Returns the first server order for the commodity. assertNotNull on a null value always fails
     * with the message, so the null return after it is never reached.
     */
    private static JSONObject order(long commodityId) {
        for (Object order : server.list("orders")) {
            if (((JSONObject) order).getLongValue("commodityId") == commodityId) return (JSONObject) order;
        }
        assertNotNull("no order of " + commodityId, null);
        return null;
    }
}
