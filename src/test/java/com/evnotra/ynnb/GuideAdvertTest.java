/*
 * Tests the guide pager and the splash advert. The guide is built from the server's configImages
 * of type GUIDANCE_PAGE, passed under "guideData" as a list of ConfigImage. Swiping past the last
 * page, or tapping its enter button, starts OpenScreenAdvtiseActivity and finishes the guide. Once
 * the advert has loaded, it opens the main screen after about three seconds unless it is tapped,
 * which opens its web page or the points mall. configured returns the server's own entry objects,
 * so tests that edit or remove an advert entry change what the server serves and restore it in
 * finally.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.GuideActivity;
import com.evnotra.ynnb.activity.LoginPasswordActivity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.OpenScreenAdvtiseActivity;
import com.evnotra.ynnb.activity.WebViewShareActivity;
import com.evnotra.ynnb.personal_center.activity.CreditActivity;
import com.evnotra.ynnb.vo.ConfigImage;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job "guide pages and splash advert": the guide, swiped to its end, opens the advert, which opens its page, the points mall or the main screen. */
public class GuideAdvertTest extends StandInTestBase {

    @Test
    public void guidePagesSwipedPastTheLastOpenTheAdvertWhichOpensTheMainScreenAfterItsCountdown() {
        // as SplashActivity's GUIDE message starts it: the guide images the server configures
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("guideData", (Serializable) JSON.parseArray(configured("GUIDANCE_PAGE").toJSONString(), ConfigImage.class));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guid);
        Button enter = guide.findViewById(R.id.btn_experience);
        // Three guide images are configured, so the last page has index 2.
        assertEquals(3, pages.getAdapter().getCount());
        swipeLeft(pages);
        // A swipe on the first page only moves to the next page, and no activity is started.
        assertNull("only the last page leads on", shadowOf(guide).getNextStartedActivity());

        // The enter button is shown only on the last page; the swipe that follows goes past it.
        pages.setCurrentItem(2);
        assertTrue(enter.isShown());
        swipeLeft(pages);
        OpenScreenAdvtiseActivity advert = buildStarted(idleUntilStarted(guide, OpenScreenAdvtiseActivity.class));
        assertTrue(guide.isFinishing());
        // After the one advert start taken above, no second advert start may remain, so leaving
        // the last page starts it exactly once.
        assertNotStarted(guide, OpenScreenAdvtiseActivity.class);

        // The advert image gets its click listener only after the advert data arrives; the tests
        // use this as the sign that loading is done.
        assertTrue("the advert did not load", idleUntil(() -> advert.findViewById(R.id.iv_openScreenAd).hasOnClickListeners()));
        // Three seconds of main-looper time is enough for the countdown to open the main screen
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(idleUntilStarted(advert, MainActivity.class));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void tappingTheAdvertOpensItsPageAndTheCountdownStops() {
        OpenScreenAdvtiseActivity advert = loadedAdvert(guideOnItsLastPage());

        advert.findViewById(R.id.iv_openScreenAd).performClick();
        Intent page = idleUntilStarted(advert, WebViewShareActivity.class);
        // The web page receives the advert's URL, title and image from the configured
        // APP_START_IMAGE entry.
        assertEquals("http://www.training.example/h5/open-class.html", page.getStringExtra("webUrl"));
        assertEquals("春季护理公开课", page.getStringExtra("title"));
        assertEquals("http://images.nurse-app.example/advert/open-class.png", page.getStringExtra("imageUrl"));
        WebViewShareActivity shared = buildStarted(page);
        assertTrue(shared.getRightShareButton().isShown());

        // Four seconds is longer than the countdown, yet the main screen must not open, so the tap
        // has stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotStarted(advert, MainActivity.class);
    }

    @Test
    public void aPointsMallAdvertOpensTheMallSignedForTheUserOrAsksForALogin() {
        JSONObject ad = configured("APP_START_IMAGE").getJSONObject(0);
        String url = ad.getString("url");
        // A URL containing code=duiba makes the advert lead to the points mall; the old URL is put
        // back in finally.
        ad.put("url", "http://www.training.example/h5/mall.html?code=duiba");
        try {
            OpenScreenAdvtiseActivity loggedOut = loadedAdvert(guideOnItsLastPage());
            loggedOut.findViewById(R.id.iv_openScreenAd).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            // Without a login, the user is asked to log in and the login screen receives sign "1".
            assertEquals("1", idleUntilStarted(loggedOut, LoginPasswordActivity.class).getStringExtra("sign"));

            logInAs("13812345678", "abc123");
            OpenScreenAdvtiseActivity advert = loadedAdvert(guideOnItsLastPage());
            advert.findViewById(R.id.iv_openScreenAd).performClick();
            CreditActivity mall = buildStarted(idleUntilStarted(advert, CreditActivity.class));
            // Once logged in, the mall URL is an auto-login address carrying the user's uid 1001
            // and a credits parameter.
            assertTrue(mall.getIntent().getStringExtra("url").startsWith("https://home.m.duiba.com.cn/autoLogin/autologin?uid=1001&credits="));
            assertTrue(texts(mall.getWindow().getDecorView()).contains("积分商城"));
            mall.getBackView().performClick();
            // Leaving the mall through its back view opens the main screen.
            assertNotNull("leaving the mall opens the main screen", idleUntilStarted(mall, MainActivity.class));
        } finally {
            ad.put("url", url);
        }
    }

    @Test
    public void withNoAdvertConfiguredTheMainScreenOpensAtOnce() {
        JSONArray images = server.list("configImages");
        JSONObject ad = configured("APP_START_IMAGE").getJSONObject(0);
        // With the only APP_START_IMAGE entry removed, the advert screen has nothing to show; the
        // entry is added back in finally.
        images.remove(ad);
        try {
            OpenScreenAdvtiseActivity advert = buildStarted(new Intent(RuntimeEnvironment.getApplication(), OpenScreenAdvtiseActivity.class));
            assertNotNull(idleUntilStarted(advert, MainActivity.class));
            assertEquals("无广告", ShadowToast.getTextOfLatestToast());
            assertTrue(advert.isFinishing());
            // Without an advert, no click listener is ever set on the image, and the screen
            // finishes after the "无广告" toast.
            assertFalse(advert.findViewById(R.id.iv_openScreenAd).hasOnClickListeners());
        } finally {
            images.add(ad);
        }
    }

    private static JSONArray configured(String type) {
        JSONArray found = new JSONArray();
        // Filters the server's configImages by their "type" field. The new array holds the same
        // JSONObject instances, so changing one changes the server's data.
        for (Object image : server.list("configImages")) {
            if (type.equals(((JSONObject) image).getString("type"))) found.add(image);
        }
        return found;
    }

    private static GuideActivity guideOnItsLastPage() {
        List<ConfigImage> images = JSON.parseArray(configured("GUIDANCE_PAGE").toJSONString(), ConfigImage.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("guideData", (Serializable) images);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guid)).setCurrentItem(images.size() - 1);
        return guide;
    }

    private static OpenScreenAdvtiseActivity loadedAdvert(GuideActivity guide) {
        // Taps the enter button instead of swiping; both paths lead to the advert.
        guide.findViewById(R.id.btn_experience).performClick();
        OpenScreenAdvtiseActivity advert = buildStarted(idleUntilStarted(guide, OpenScreenAdvtiseActivity.class));
        assertTrue("the advert did not load", idleUntil(() -> advert.findViewById(R.id.iv_openScreenAd).hasOnClickListeners()));
        return advert;
    }

    /** A finger drawn leftwards across the pager. */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        // All four events share downTime t, so they form one gesture. The finger goes down at x
        // 300, moves to 180 and then 150 at the same y, and lifts at 150 after 100 ms: a 150-pixel
        // leftward swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 180, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 75, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 200, 0));
    }
}
