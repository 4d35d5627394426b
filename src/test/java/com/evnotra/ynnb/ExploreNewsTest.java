/*
 * Checks the explore home screen and the nursing news flow under Robolectric, with a tall screen
 * qualifier so the explore list lays out many rows at once. The first test waits for the home's
 * eight rows, then taps menu cells, the news marquee, the expert slider and a course row, checking
 * each started activity's extras through idleUntilStarted. The second goes from the home's
 * more-news link to the news list and one article, and checks that the server's view count grows
 * by one. find searches only the rows the list has laid out, which is why the screen height
 * matters.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.ArticleDetailActivity;
import com.evnotra.ynnb.activity.HomeExploreActivity;
import com.evnotra.ynnb.activity.JournalismListActivity;
import com.evnotra.ynnb.training.ExploreTrainActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.training.expert.ExpertDetailActivity;
import com.evnotra.ynnb.training.expert.ExpertListActivity;
import com.evnotra.ynnb.training.standard.StandardClassActivity;
import com.evnotra.ynnb.training.zwini.ZwiniActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Job "explore home": its menu, adverts and sections from the discover index, the nursing news list and an article. */
@Config(qualifiers = "w360dp-h2000dp")
public class ExploreNewsTest extends StandInTestBase {

    @Test
    public void exploreHomeShowsItsMenuAndSectionsWhoseRowsOpenTheirScreens() {
        launchMain();   // the app's start fetches the explore home's menu
        // Waits for the menu request to be answered before the explore home is built, so its menu
        // row is present.
        idleUntilAnswered();
        HomeExploreActivity explore = Robolectric.buildActivity(HomeExploreActivity.class).setup().get();
        ListView list = explore.findViewById(R.id.lv_home_explore);
        // menu, news, traditional-medicine tip, experts (tag and row), courses (tag and two rows)
        assertTrue("the explore home did not load", idleUntil(() -> ClassroomTrainCourseTest.rows(list) == 8));
        // tap picks a cell by its label. This cell opens the standard class screen, with key GP
        // and the label as title.
        tap(list, "规培课堂");
        Intent standard = idleUntilStarted(explore, StandardClassActivity.class);
        assertEquals(List.of("GP", "规培课堂"), List.of(standard.getStringExtra("key"), standard.getStringExtra("title")));
        tap(list, "静脉治疗");
        Intent train = idleUntilStarted(explore, ExploreTrainActivity.class);
        assertEquals(List.of("JM", "静脉治疗"), List.of(train.getStringExtra("key"), train.getStringExtra("title")));
        // The advert pager sits inside one of the list's rows, so it is reached through find and
        // then the first ViewPager shown there.
        ViewPager adverts = (ViewPager) shown(find(list, R.id.ss_advertise), ViewPager.class).get(0);
        assertEquals("the adverts of the user's hospital (none bound: 0)", 2, adverts.getAdapter().getCount());
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("本期专家", "专家课程推荐", "糖尿病足的预防与护理", "压力性损伤的分期与处理", "免费", "342人已学")));

        // The marquee's children are its news lines, and tapping the first must open article 23.
        ViewGroup news = (ViewGroup) find(list, R.id.marqueeView);
        assertEquals("新版静脉治疗护理技术操作标准发布", texts(news.getChildAt(0)).get(0));
        news.getChildAt(0).performClick();
        assertEquals(23, idleUntilStarted(explore, ArticleDetailActivity.class).getLongExtra("nursingInfoId", 0));
        // This view opens its screen with expertId 30, passed as a long extra.
        find(list, R.id.ll_zhong_wei).performClick();
        assertEquals(30, idleUntilStarted(explore, ZwiniActivity.class).getLongExtra("expertId", 0));
        tap(list, "本期专家");
        idleUntilStarted(explore, ExpertListActivity.class);
        ((ViewGroup) ((ViewGroup) find(list, R.id.expert_slide_view)).getChildAt(0)).getChildAt(1).performClick();
        // The first slider item holds several entries, and its second child opens expert 32. That
        // id is passed as a string extra, unlike the long ids elsewhere.
        assertEquals("32", idleUntilStarted(explore, ExpertDetailActivity.class).getStringExtra("expertId"));
        tap(list, "糖尿病足的预防与护理");
        // A course row opens the buy screen with a long courseId.
        assertEquals(501, idleUntilStarted(explore, TrainCourseBuyActivity.class).getLongExtra("courseId", 0));
    }

    @Test
    public void theNewsListOpensAnArticleWhoseViewIsCounted() {
        // MainActivity is not launched here, so the home list is expected to have seven rows
        // instead of eight.
        HomeExploreActivity explore = Robolectric.buildActivity(HomeExploreActivity.class).setup().get();
        ListView home = explore.findViewById(R.id.lv_home_explore);
        assertTrue(idleUntil(() -> ClassroomTrainCourseTest.rows(home) == 7));
        find(home, R.id.tv_more_news).performClick();
        // buildStarted builds the activity from the intent the home started.
        JournalismListActivity journalism = buildStarted(idleUntilStarted(explore, JournalismListActivity.class));
        ListView list = journalism.findViewById(R.id.lv_journalism_list);
        assertTrue("the news list did not load", idleUntil(() -> ClassroomTrainCourseTest.rows(list) == 3));
        // Children after the headers are article rows, so adding 1 takes the second row, which
        // matches the second stored article read below.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals(List.of("冬季老年患者跌倒预防要点", "2026-11-25"), texts(row));

        // The view count is read before the tap, so the single increase can be checked afterwards.
        JSONObject article = server.list("nursingInfos").getJSONObject(1);
        int views = article.getIntValue("viewCount");
        row.performClick();
        ArticleDetailActivity detail = buildStarted(idleUntilStarted(journalism, ArticleDetailActivity.class));
        assertTrue("the article did not load", idleUntil(() -> texts(detail.findViewById(R.id.tv_source)).contains("来源：老年护理专委会")));
        assertEquals("冬季老年患者跌倒预防要点", texts(detail.findViewById(R.id.tv_title)).get(0));
        assertEquals("2026-11-25 09:00:00", texts(detail.findViewById(R.id.tv_update_time)).get(0));
        assertTrue("the view was not counted", idleUntil(() -> article.getIntValue("viewCount") == views + 1));
    }

    /** The first view with the id among the list's shown rows and headers. */
    private static View find(ListView list, int id) {
        // Only laid-out children are searched. A view in a row that is not laid out is not found,
        // and the error names the missing id.
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no view " + list.getResources().getResourceEntryName(id));
    }
}
