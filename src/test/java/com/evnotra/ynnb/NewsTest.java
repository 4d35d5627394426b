/*
 * Checks the news tab, reached through MainActivity's bottom button. The tab has a ViewPager of
 * category fragments, and each holds a list with a banner header and a load-more footer. Article
 * counts exclude headers and footers, and each category's view is fetched through the pager's
 * adapter. The tests add an article and pull to refresh, switch tabs, open an article page with
 * the user's token appended, check that only the empty category shows its empty view, and stop the
 * server so one load-more fails before retrying it.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.news_list.activity.HomeNewsListActivity;
import com.evnotra.ynnb.ui.view.SlideShowView;
import com.evnotra.ynnb.ui.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the news tab: the five categories with banner and paged articles, an article's page, the empty category. */
public class NewsTest extends StandInTestBase {

    /**
     * The page URL is shared by the added article and the expected article URL, which adds its
     * query to it.
     */
    private static final String PAGE = "http://api.example/nursing-branch-web/h5/articleDetail.html";

    @Test
    public void eachCategoryShowsItsBannerAndPagedArticlesWithRefreshAndLoadMore() {
        HomeNewsListActivity news = openNews();
        XListView list = list(news, 0);
        // The first category's first page holds 15 articles, and the footer click loads a second
        // page, for 17 in total.
        assertTrue("no articles", idleUntil(() -> articles(list) == 15));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("2026年全国护理工作会议召开", "省护理学会召开年度工作总结会", "2026-11-28")));

        footer(list).performClick();
        assertTrue("no second page", idleUntil(() -> articles(list) == 17));

        // The added article uses catId 2, which the first tab shows, so a refresh brings it into a
        // fresh first page of 15.
        JSONObject fresh = new JSONObject();
        fresh.put("id", 99);
        fresh.put("catId", "2");
        fresh.put("title", "护理学会发布年度十大新闻");
        fresh.put("updateTime", "2026-12-01 08:00:00");
        fresh.put("dateUrl", PAGE);
        server.list("newsArticles").add(fresh);
        try {
            pullDown(list);
            assertTrue("not refreshed", idleUntil(() -> articles(list) == 15 && texts(list).contains("护理学会发布年度十大新闻")));
        } finally {
            server.list("newsArticles").remove(fresh);
        }

        selectTab(news, 1);
        XListView policies = list(news, 1);
        assertTrue(idleUntil(() -> articles(policies) == 3));
        assertTrue(texts(policies).contains("护士条例修订解读"));
        assertTrue(texts(policies).contains("关于加强护士队伍建设的指导意见"));
        // The second tab shows only its own category, so a first-tab article is absent.
        assertFalse(texts(policies).contains("省护理学会召开年度工作总结会"));

        SlideShowView banner = shown(policies, SlideShowView.class).get(0);
        assertTrue("the banner's picture", idleUntil(() -> shown(banner, ImageView.class).get(0).getDrawable() != null));
        // The banner picture must be 160 dp tall in this display's pixels, within half a pixel.
        assertEquals("banner picture height", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160,
                banner.getResources().getDisplayMetrics()), shown(banner, ImageView.class).get(0).getHeight(), 0.5);
        shown(banner, ImageView.class).get(0).performClick();
        Intent opened = startedWebView();
        // The banner passes its own web URL and title to the web page.
        assertEquals("http://api.example/nursing-branch-web/h5/banner.html?id=3", opened.getStringExtra("webUrl"));
        assertEquals("护士条例修订解读", opened.getStringExtra("title"));
    }

    @Test
    public void tappingAnArticleOpensItsPageWithItsIdAndTheUsersToken() {
        logInAs("13812345678", "abc123");
        // The last stored token is the one this login made, and its pri-token must be appended to
        // the article URL.
        JSONObject tokens = (JSONObject) server.list("loginTokens").get(server.list("loginTokens").size() - 1);
        HomeNewsListActivity news = openNews();
        XListView list = list(news, 0);
        assertTrue(idleUntil(() -> articles(list) == 15));
        row(list, "护理分会第三届委员会换届选举").performClick();

        Intent opened = startedWebView();
        // The expected URL is the article page with the article id and the token as query
        // parameters.
        assertEquals(PAGE + "?id=2&token=" + tokens.getString("pri-token"), opened.getStringExtra("webUrl"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("详情"));
    }

    @Test
    public void onlyACategoryWithNeitherBannersNorArticlesShowsTheEmptyView() {
        HomeNewsListActivity news = openNews();
        // Tab 3 has banners but no articles, so its banner shows and the empty view stays hidden.
        selectTab(news, 3);
        View innovation = fragmentView(news, 3);
        assertTrue("banner-only category not shown", idleUntil(() -> texts(innovation).contains("护理管理创新案例征集")));
        assertEquals(View.GONE, innovation.findViewById(R.id.ll_render_empty).getVisibility());

        // Tab 4 has neither banners nor articles, so the empty view shows and the list is hidden.
        selectTab(news, 4);
        View academic = fragmentView(news, 4);
        assertTrue("no empty view", idleUntil(() -> emptyViewShown(academic)));
        assertEquals(View.GONE, academic.findViewById(R.id.xlv_years_exam_papers).getVisibility());
    }

    @Test
    public void aFailedLoadMoreCanBeRetriedAndLoadsTheSamePage() throws Exception {
        HomeNewsListActivity news = openNews();
        XListView list = list(news, 0);
        // every category's requests done (the empty one shows its empty view), so a failure below is this load-more's
        assertTrue(idleUntil(() -> articles(list) == 15 && emptyViewShown(fragmentView(news, 4))));
        int toasts = ShadowToast.shownToastCount();
        // With the server stopped, the next load-more fails, and the failure is reported by a
        // toast that raises the count.
        server.stop();
        try {
            footer(list).performClick();
            assertTrue("no failure shown", idleUntil(() -> ShadowToast.shownToastCount() > toasts));
        } finally {
            // Listening again in the finally block lets later steps and tests reach the server
            // even when the failure check fails.
            server.listen(80, 443);
        }
        // The retry must load page two, so the failed request did not move the page number on.
        footer(list).performClick();
        assertTrue("retry did not load the second page", idleUntil(() -> articles(list) == 17));
    }

    /** The next WebViewActivity intent started (the update check at start may start its own screen before it). */
    private static Intent startedWebView() {
        Intent intent;
        // Skips other started screens. The loop stops at the first WebViewActivity intent, or at
        // null when none is left, which the assertion then reports.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !WebViewActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull("no WebViewActivity started", intent);
        return intent;
    }

    /** MainActivity's bottom "资讯" button, as the user taps it. */
    private static HomeNewsListActivity openNews() {
        MainActivity main = launchMain();
        main.findViewById(R.id.home_train_layout).performClick();
        // Idling lets the tab switch finish before the current child activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (HomeNewsListActivity) main.getCurrentActivity();
    }

    private static void selectTab(HomeNewsListActivity news, int index) {
        ((ViewGroup) ((ViewGroup) news.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(index, ((ViewPager) news.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static View fragmentView(HomeNewsListActivity news, int index) {
        ViewPager pager = news.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static boolean emptyViewShown(View fragmentView) {
        View empty = fragmentView.findViewById(R.id.ll_render_empty);
        // A layout without the empty view counts as not shown.
        return empty != null && empty.getVisibility() == View.VISIBLE;
    }

    private static XListView list(HomeNewsListActivity news, int index) {
        return fragmentView(news, index).findViewById(R.id.xlv_years_exam_papers);
    }

    private static int articles(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static View row(ListView list, String title) {
        // Only laid-out rows are searched, so the title must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** A finger drawn down the list from its top, as for a refresh. */
    private static void pullDown(ListView list) {
        // All events share one down time, and event time grows with y. The nine moves, at y 60,
        // 110 and so on up to 460, look like a steady drag from 10 down to 460.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
    }
}
