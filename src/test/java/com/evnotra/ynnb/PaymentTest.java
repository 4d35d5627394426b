/*
 * Pays orders from the orders list through the pay sheet with each method, then checks the screen
 * that opens and the wallet and order records the server holds afterwards. The server is stopped
 * and started again before each test, so one test's debits and status changes never reach the
 * next. The result given to PayTask is set back to null after each test, so the failure result set
 * in the second test cannot carry into another. Rows, the pay sheet and server records are found
 * with OrdersTest's helpers, and view texts are read with TrainShopCourseTest's.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.OrdersTest.order;
import static com.evnotra.ynnb.OrdersTest.paySheet;
import static com.evnotra.ynnb.OrdersTest.rowWith;
import static com.evnotra.ynnb.OrdersTest.wallet;
import static com.evnotra.ynnb.TrainShopCourseTest.allTexts;
import static com.evnotra.ynnb.TrainShopCourseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.evnotra.ynnb.education_course.activity.PayFailActivity;
import com.evnotra.ynnb.education_course.activity.PaySuccessActivity;
import com.evnotra.ynnb.personal_center.activity.MyOrdersActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying an order from the pay sheet (PayFragment → PayMethod): by balance, which the server debits, and not with a
 * balance too small; by WeChat, which is not installed here; by Alipay, which pays nothing here and opens the
 * failure page, whose "pay again" pays by points.
 */
public class PaymentTest extends StandInTestBase {

    @Before
    public void sampleData() throws Exception {
        // Stopping before starting means each test begins with a freshly started server rather
        // than one the previous test has already debited.
        stopServer();
        startServer();
    }

    @After
    public void unpaidAgain() {
        // Only the Alipay test sets a result, so clearing it here keeps the next test from paying
        // with it.
        PayTask.setStandInResult(null);
    }

    @Test
    public void payingByBalanceDebitsItOpensTheSuccessPageAndRefusesAnOrderAboveWhatIsLeft() {
        MyOrdersActivity orders = OrdersTest.openOrders().get();
        ListView list = orders.findViewById(R.id.xlv_my_orders);
        // The list loads asynchronously, so this waits for more than four rows before rowWith
        // searches them by course title.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4));
        rowWith(list, "重症患者气道管理").findViewById(R.id.tv_go_pay).performClick();
        DialogFragment sheet = paySheet(orders);
        assertTrue(allTexts(sheet.getView()).contains("¥99.00"));
        sheet.getView().findViewById(R.id.btn_pay).performClick();

        // The success page is started for a result, so it is read from the queue of activities
        // started for a result rather than from the plain started-activity queue.
        assertTrue(idleUntil(() -> TrainShopCourseTest.paySuccessStarted(orders)));
        ShadowActivity.IntentForResult success = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(String.valueOf(success.intent), 888, success.requestCode);
        PaySuccessActivity paid = buildStarted(success.intent);
        shows(paid, "¥99.00", "支付成功", "静脉输液治疗护理规范精讲");
        // balanceFee is in cents: 2950 is the ¥29.50 named below, what remains after the ¥99.00
        // order.
        assertEquals(2950, wallet(1001).getLongValue("balanceFee"));
        assertEquals(3, order(880001).getIntValue("status"));
        // Only the row's text is polled here, so the list must reload itself once the payment
        // succeeds.
        assertTrue(idleUntil(() -> allTexts(rowWith(list, "重症患者气道管理")).contains("已完成")));
        paid.onBackPressed();
        // Leaving the success page with back hands the same code, 888, back to the orders list as
        // its result code.
        assertEquals(888, shadowOf(paid).getResultCode());

        // ¥29.50 left: the order of ¥39.00 is refused and stays unpaid
        rowWith(list, "糖尿病足的预防与护理").findViewById(R.id.tv_pay_recheck).performClick();
        // The recheck button asks for confirmation first, and the pay sheet opens only after its
        // positive button is pressed.
        OrdersTest.alert("确定继续进行支付").getBtnPositive().performClick();
        paySheet(orders).getView().findViewById(R.id.btn_pay).performClick();
        // ¥39.00 is 3900 cents against the 2950 held, so the payment is refused with this toast;
        // the two asserts below show that nothing was debited and the order's status did not
        // change.
        assertTrue(idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2950, wallet(1001).getLongValue("balanceFee"));
        assertEquals(2, order(880003).getIntValue("status"));
    }

    @Test
    public void weChatAndAlipayLeaveItUnpaidAndTheFailurePagePaysAgainByPoints() {
        MyOrdersActivity orders = OrdersTest.openOrders().get();
        ListView list = orders.findViewById(R.id.xlv_my_orders);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4));
        rowWith(list, "心肺复苏规范化培训").findViewById(R.id.tv_go_pay).performClick();
        DialogFragment weChat = paySheet(orders);
        // No WeChat client is installed under Robolectric, so this choice ends in a toast and
        // order 880002 keeps status 1.
        weChat.getView().findViewById(R.id.rb_wechat).performClick();
        weChat.getView().findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, order(880002).getIntValue("status"));

        rowWith(list, "心肺复苏规范化培训").findViewById(R.id.tv_go_pay).performClick();
        DialogFragment sheet = paySheet(orders);
        sheet.getView().findViewById(R.id.rb_alipay).performClick();
        // The result has to be set before the pay button is pressed; it is not a success result,
        // so the failure page opens instead of the success page.
        PayTask.setStandInResult("resultStatus={4000};result={};memo={订单支付失败}");
        sheet.getView().findViewById(R.id.btn_pay).performClick();

        PayFailActivity failed = buildStarted(idleUntilStarted(orders, PayFailActivity.class));
        shows(failed, "¥9.90");
        assertEquals(1, order(880002).getIntValue("status"));
        failed.findViewById(R.id.btn_pay_again).performClick();
        // The failure page opens its own pay sheet, so the sheet is looked up on that page and not
        // on the orders list.
        DialogFragment again = paySheet(failed);
        // The ¥9.90 price is offered as 990 points, one point per cent.
        assertTrue(allTexts(again.getView()).containsAll(Arrays.asList("¥9.90", "积分支付（990积分）")));
        again.getView().findViewById(R.id.rb_bonus).performClick();
        again.getView().findViewById(R.id.btn_pay).performClick();

        PaySuccessActivity paid = buildStarted(idleUntilStarted(failed, PaySuccessActivity.class));
        shows(paid, "¥9.90", "支付成功");
        // pointCount is read as a string; 290 remain after 990 were spent, which means the wallet
        // held 1280 points before this payment.
        assertEquals("290", wallet(1001).getString("pointCount"));
        assertEquals(3, order(880002).getIntValue("status"));
    }
}
