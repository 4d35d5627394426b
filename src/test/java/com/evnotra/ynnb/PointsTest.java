/*
 * Opens the personal hub after a login and follows its header entries and its fifth cell to the
 * points, tasks, flowers and credits screens, then checks what each loads and where its buttons
 * lead. The month and year pickers are driven by pick, which sets the picker's wheels and presses
 * its first button. Texts are read with OrdersTest's and TrainShopCourseTest's helpers, and each
 * assert on loaded data polls with idleUntil because the data arrives asynchronously.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.OrdersTest.rowTexts;
import static com.evnotra.ynnb.OrdersTest.rowWith;
import static com.evnotra.ynnb.TrainShopCourseTest.allTexts;
import static com.evnotra.ynnb.TrainShopCourseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.personal_center.activity.CreditActivity;
import com.evnotra.ynnb.personal_center.activity.CreditListActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterFlowerActivity;
import com.evnotra.ynnb.personal_center.activity.ModifyPersonalInfoActivity;
import com.evnotra.ynnb.personal_center.activity.MyAccountPointDetailActivity;
import com.evnotra.ynnb.personal_center.activity.MyAccountPointMissionsActivity;
import com.evnotra.ynnb.personal_center.activity.MyBloomActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The nurse's points (the hub's header: a month's totals and days, the points mall), her point tasks, her flowers
 * (the hub's header, and the flower messages) and her CME credits by year (the hub's cell 5).
 */
public class PointsTest extends StandInTestBase {

    @Test
    public void pointsShowTheMonthPickedAndOpenTheMall() {
        HomeMeActivity hub = PersonalCentreTest.openHub("13812345678", "abc123").get();
        // The coin area of the header opens the monthly points detail.
        MyAccountPointDetailActivity points = follow(hub, R.id.rl_coin, MyAccountPointDetailActivity.class);
        points.findViewById(R.id.rl_select_time_btn).performClick();
        // The month wheel is set to 11 as well, so the header shows 2026.11 and the days listed
        // fall in that month.
        pick(2026, 11);
        ListView days = points.findViewById(R.id.lv_coninDetail);
        shows(points, "2026.11", "15", "200", "1280");
        // Rows carry the date, the reason and the signed amount, such as the -200 spent on a mall
        // exchange and the +5 earned for a daily login.
        assertTrue(idleUntil(() -> rowTexts(days).containsAll(Arrays.asList("2026-11-25", "积分商城兑换：护士表", "-200", "2026-11-18", "每日登录", "+5", "+10"))));

        points.findViewById(R.id.tv_integral_store).performClick();
        CreditActivity mall = buildStarted(idleUntilStarted(points, CreditActivity.class));
        // The mall is a web page, and its URL must carry the logged-in user's id, 1001.
        String url = shadowOf((WebView) mall.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("uid=1001"));
    }

    @Test
    public void pointTasksShowWhatIsDoneAndTheirButtonsGoWhereTheirCodeSays() {
        HomeMeActivity hub = PersonalCentreTest.openHub("13812345678", "abc123").get();
        MyAccountPointMissionsActivity tasks = follow(hub, R.id.rl_work, MyAccountPointMissionsActivity.class);
        ListView list = tasks.findViewById(R.id.xlv_task);
        // The last header view is the summary header; the list's count includes the header views,
        // so more than six counts headers and task rows together.
        View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() > 6 && allTexts(header).contains("1280")));
        assertEquals(View.VISIBLE, rowWith(list, "完善个人信息").findViewById(R.id.tv_completed).getVisibility());
        // The points text includes its spaces, exactly " + 20".
        assertEquals(" + 20", ((android.widget.TextView) rowWith(list, "上传头像").findViewById(R.id.tv_point_number)).getText().toString());

        header.findViewById(R.id.tv_explain).performClick();
        Intent help = shadowOf(tasks).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("积分说明", help.getStringExtra("title"));
        rowWith(list, "上传头像").findViewById(R.id.tv_go_to).performClick();
        assertEquals(ModifyPersonalInfoActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        // Going to a task also finishes the tasks screen.
        assertTrue(tasks.isFinishing());
    }

    @Test
    public void flowersShowTheirTotalAndGiftsAndTheFlowerMessagesAreRead() {
        HomeMeActivity hub = PersonalCentreTest.openHub("13812345678", "abc123").get();
        MyBloomActivity flowers = follow(hub, R.id.rl_bloom, MyBloomActivity.class);
        ListView gifts = flowers.findViewById(R.id.lv_my_upload_bloom);
        assertTrue(idleUntil(() -> rowTexts(gifts).containsAll(Arrays.asList("12", "获得5朵鲜花，来自患者王先生的感谢", "寄语：感谢您的悉心照顾",
                "获得4朵鲜花，来自匿名患者的感谢", "获得3朵鲜花，来自系统的赠送"))));

        // The flower messages screen is built directly, with systemMsgFlag passed as a string
        // extra, rather than reached through the message centre.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterFlowerActivity.class).putExtra("systemMsgFlag", "2");
        MessageCenterFlowerActivity messages = Robolectric.buildActivity(MessageCenterFlowerActivity.class, intent).setup().get();
        shows(messages, "患者王先生给您送了一朵鲜花");
        // Only opening the screen is needed for the care server's second message to be marked
        // read.
        assertTrue(idleUntil(() -> ((com.alibaba.fastjson.JSONObject) server.list("careMessages").get(1)).getIntValue("readStatus") == 1));
    }

    @Test
    public void creditsAreSummedForTheYearPickedAndAnotherYear() {
        HomeMeActivity hub = PersonalCentreTest.openHub("13812345678", "abc123").get();
        PersonalCentreTest.tapCell(hub, 5);
        CreditListActivity credits = buildStarted(idleUntilStarted(hub, CreditListActivity.class));
        credits.findViewById(R.id.right_text).performClick();
        // Month 0 leaves the month wheel alone, so only the year is picked.
        pick(2026, 0);
        ListView records = credits.findViewById(R.id.lv_credits);
        // 3.5 is the sum of the items listed below: 1 + 0.5 in June and 2 in March.
        shows(credits, "3.5", "7");
        assertTrue(idleUntil(() -> rowTexts(records).containsAll(Arrays.asList("6月", "危重患者护理查房", "病区课程", "1分", "ICU院感防控", "0.5分",
                "3月", "静脉治疗护理新进展", "院级课程", "2分"))));
        credits.findViewById(R.id.right_text).performClick();
        pick(2025, 0);
        shows(credits, "3", "6");
        // The 2025 list must replace the 2026 rows rather than add to them, so an item from 2026
        // must be gone.
        assertTrue(idleUntil(() -> rowTexts(records).containsAll(Arrays.asList("11月", "护理文书书写规范", "11-8", "3分"))
                && !rowTexts(records).contains("危重患者护理查房")));
        credits.findViewById(R.id.right_text).performClick();
        pick(2024, 0);
        // A year without credits must empty the list and not keep the previous year's rows.
        assertTrue("a year without credits lists none", idleUntil(() -> rowTexts(records).isEmpty()));
    }

    /** Sets the picker's wheels (the month's when given) and confirms. */
    private static void pick(int year, int month) {
        // The picker is taken to be the latest dialog shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = shown(picker.getWindow().getDecorView(), NumberPicker.class);
        // The first wheel is the year and the second the month; the first Button found is pressed
        // to confirm.
        wheels.get(0).setValue(year);
        if (month > 0) wheels.get(1).setValue(month);
        shown(picker.getWindow().getDecorView(), Button.class).get(0).performClick();
    }
}
