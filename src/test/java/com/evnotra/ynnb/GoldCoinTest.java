/*
 * Checks a logged-in nurse's gold coins: the balance, a recharge that is never paid, and buying a
 * course with coins. It runs the gold-coin screens through Robolectric against the test server
 * that StandInTestBase provides. The @Before restarts that server so every test starts from its
 * sample data, because the purchase spends coins and the recharge test adds a recharge row. Each
 * test logs in, builds its first screen directly and reaches the next screen with follow. It
 * checks both what the screens show and what the server recorded, using shows and wallet from the
 * other tests.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.OrdersTest.wallet;
import static com.evnotra.ynnb.TrainShopCourseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.education_course.activity.BuyCourseActivity;
import com.evnotra.ynnb.personal_center.activity.IconRechargeActivity;
import com.evnotra.ynnb.personal_center.activity.MyGoldCoinActivity;
import com.evnotra.ynnb.vo.vo_course.PublicCourseDetailInfoForAppRespDTO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Gold coins (天使钻; screens that nothing starts, run as Android starts them after a login): the count, recharging
 * through WeChat or Alipay (neither pays here, and the screen says so), buying a course with coins.
 */
public class GoldCoinTest extends StandInTestBase {

    @Before
    public void sampleData() throws Exception {
        // Stopping before starting replaces any running server, so the wallet and the recharge
        // list go back to their sample values for each test.
        stopServer();
        startServer();
    }

    @Test
    public void coinsAreCountedAndARechargeIsLeftUnpaid() {
        logInAs("13812345678", "abc123");
        MyGoldCoinActivity coins = Robolectric.buildActivity(MyGoldCoinActivity.class).setup().get();
        // The sample wallet holds 36 coins; the same figure is checked on the server at the end,
        // to show the unpaid recharge added nothing.
        shows(coins, "36.0");
        IconRechargeActivity recharge = follow(coins, R.id.btn_buyCoin, IconRechargeActivity.class);
        shows(recharge, "天使钻余额：36.0个", "微信支付", "支付宝支付");
        recharge.findViewById(R.id.btn_pay).performClick();
        // WeChat is the payment chosen first, and with no WeChat client installed the pay button
        // stops at this toast.
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        recharge.findViewById(R.id.rl_alipay).performClick();
        // After switching to Alipay, btn_5 picks an amount, which the server later records as
        // money 100.
        recharge.findViewById(R.id.btn_5).performClick();
        recharge.findViewById(R.id.btn_pay).performClick();
        // The Alipay attempt ends in a cancellation toast. The toast is polled for because the
        // recharge request answers asynchronously.
        assertTrue(idleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast())));
        // The recharge is recorded but left at status 0, and the wallet still reads 36, so a
        // cancelled payment credits no coins.
        JSONObject waiting = server.list("recharges").getJSONObject(0);
        assertEquals(100, waiting.getIntValue("money"));
        assertEquals(0, waiting.getIntValue("status"));
        assertEquals("36", wallet(1001).getString("goldCount"));
    }

    @Test
    public void aTypedAmountTooLongForAnIntIsShownWithoutACrash() {
        logInAs("13812345678", "abc123");
        MyGoldCoinActivity coins = Robolectric.buildActivity(MyGoldCoinActivity.class).setup().get();
        IconRechargeActivity recharge = follow(coins, R.id.btn_buyCoin, IconRechargeActivity.class);
        ((TextView) recharge.findViewById(R.id.et_coin)).setText("12345678901");
        shows(recharge, "12345678901元");
    }

    @Test
    public void aCourseIsBoughtWithCoinsOnceAndThenTheCoinsAreTooFew() {
        logInAs("13812345678", "abc123");
        // The course is built by hand and passed under the extra key that BuyCourseActivity reads.
        PublicCourseDetailInfoForAppRespDTO course = new PublicCourseDetailInfoForAppRespDTO();
        course.setClassName("糖尿病足的预防与护理");
        course.setCreateName("内分泌科");
        course.setHospitalName("昆明市第一人民医院");
        course.setPrice(30);
        course.setClassVersionId(7001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCourseActivity.class).putExtra("expertReviewClassVO2", course);
        BuyCourseActivity buy = Robolectric.buildActivity(BuyCourseActivity.class, intent).setup().get();
        // A price of 30 is shown as the float 30.0.
        shows(buy, "课程：糖尿病足的预防与护理", "30.0个");

        buy.findViewById(R.id.btn_buyNow).performClick();
        // The confirmation dialog quotes the price, and accepting it spends the coins.
        OrdersTest.alert("确认花费30个天使钻购买该课程？").getBtnPositive().performClick();
        assertTrue(idleUntil(buy::isFinishing));
        // The screen finishes with result code 101, and the wallet drops from 36 to 6, that is 36
        // − 30.
        assertEquals(101, shadowOf(buy).getResultCode());
        assertEquals("6", wallet(1001).getString("goldCount"));

        // The same intent is reused: 6 coins are fewer than the 30 the course costs, so the second
        // try gets the shortage alert and its button starts the recharge screen instead of buying.
        BuyCourseActivity again = Robolectric.buildActivity(BuyCourseActivity.class, intent).setup().get();
        again.findViewById(R.id.btn_buyNow).performClick();
        OrdersTest.alert("您的天使钻不够了，请先去充值哦!").getBtnPositive().performClick();
        assertEquals(IconRechargeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
