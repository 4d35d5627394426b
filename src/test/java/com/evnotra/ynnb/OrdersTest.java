package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainShopCourseTest.allTexts;
import static com.evnotra.ynnb.TrainShopCourseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.personal_center.activity.MyOrdersActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * My orders (the hub's cell 7): the list, cancelling an unpaid order, checking a payment being confirmed, opening
 * an order's course, the row refreshed on coming back, and WeChat's pay result screen acting on the list.
 */
public class OrdersTest extends StandInTestBase {

    /**
     * Restarting the server reloads the sample data, so orders cancelled or paid by one test start
     * unpaid again in the next.
     */
    @Before
    public void sampleData() throws Exception {
        stopServer();
        startServer();
    }

    @Test
    public void ordersAreListedCancelledCheckedAndOpenTheirCourseWhoseRowIsRefreshedOnReturn() {
        ActivityController<MyOrdersActivity> screen = openOrders();
        MyOrdersActivity orders = screen.get();
        ListView list = orders.findViewById(R.id.xlv_my_orders);
        // Waits until more than four rows are bound; rowWith fails with an AssertionError on any
        // title whose row has not loaded yet.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4));
        assertTrue(allTexts(rowWith(list, "护理文书书写规范")).containsAll(java.util.Arrays.asList("已完成", "￥19.90")));
        assertTrue(allTexts(rowWith(list, "重症患者气道管理")).containsAll(java.util.Arrays.asList("未完成", "￥99.00")));

        // cancelling: confirmed, and only once the server says it is not paid
        rowWith(list, "心肺复苏规范化培训").findViewById(R.id.tv_cancel_order).performClick();
        // Nothing is sent until the confirmation's positive button is pressed.
        alert("您确定要取消该订单？").getBtnPositive().performClick();
        assertTrue(idleUntil(() -> allTexts(rowWith(list, "心肺复苏规范化培训")).contains("已取消")));
        // The server now keeps status 4 for the order, so the row's 已取消 comes from the server's
        // answer as well.
        assertEquals(4, order(880002).getIntValue("status"));

        // a payment being confirmed and still not made: paying again is offered
        rowWith(list, "糖尿病足的预防与护理").findViewById(R.id.tv_pay_recheck).performClick();
        // This button first asks to confirm that paying continues; the pay sheet opens only after
        // that.
        alert("确定继续进行支付").getBtnPositive().performClick();
        DialogFragment sheet = paySheet(orders);
        // Points are priced at one per fen: ¥39.00 is 3900 points, as ¥9.90 is 990 in the payment
        // tests.
        assertTrue(allTexts(sheet.getView()).containsAll(java.util.Arrays.asList("¥39.00", "积分支付（3900积分）")));
        sheet.dismiss();

        // its expert course opens; paid there meanwhile, its row says so on return
        rowWith(list, "糖尿病足的预防与护理").findViewById(R.id.rl_middle).performClick();
        Intent course = shadowOf(orders).getNextStartedActivity();
        assertEquals(5, course.getIntExtra("classType", 0));
        TrainCourseBuyActivity page = buildStarted(course);
        shows(page, "糖尿病足的预防与护理");
        // Paid on the server while the course page is in front; the list can only learn it by
        // asking again.
        order(880003).put("status", 3);
        // Pausing and resuming the list is what makes it reload, so the row shows the new status
        // without reopening the screen.
        screen.pause().resume();
        assertTrue(idleUntil(() -> allTexts(rowWith(list, "糖尿病足的预防与护理")).contains("已完成")));
    }

    @Test
    public void weChatsPayResultIsShownAndTheOrderListRefreshesTheOrderPaid() {
        MyOrdersActivity orders = openOrders().get();
        ListView list = orders.findViewById(R.id.xlv_my_orders);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4));
        rowWith(list, "重症患者气道管理").findViewById(R.id.tv_go_pay).performClick();
        DialogFragment sheet = paySheet(orders);
        sheet.getView().findViewById(R.id.rb_wechat).performClick();
        sheet.getView().findViewById(R.id.btn_pay).performClick();
        // handed to WeChat, which isn't on this device: nothing is paid and no result page opens
        assertTrue(idleUntil(() -> order(880001).getIntValue("paymentType") == 3003));
        assertEquals(1, order(880001).getIntValue("status"));
        assertNull(shadowOf(orders).getNextStartedActivity());

        // WeChat paid it (its server told ours) and starts its result screen with its answer, as its SDK sends one
        order(880001).put("status", 3);
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        // toBundle writes the PayResp fields into the extras under the keys the SDK reads back.
        answer.toBundle(extras);
        // content and sdk are held in locals so the same values go into their extras and into the
        // _mmessage_checksum value.
        String content = "weixin://sendresp?appid=wx-standin";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        // setup() runs onCreate, which reads the answer from the intent and shows the alert.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        AlertDialog dialog = alert("支付成功");
        // The list refreshes while the result dialog is still open, before any button is pressed.
        assertTrue(idleUntil(() -> allTexts(rowWith(list, "重症患者气道管理")).contains("已完成")));
        dialog.getBtnPositive().performClick();
        // The dialog's positive button closes the result screen.
        assertTrue(result.isFinishing());
    }

    // --- helpers, also for the payment tests ---

    /** Logs in, opens the hub as Android does and its orders cell. */
    static ActivityController<MyOrdersActivity> openOrders() {
        HomeMeActivity hub = PersonalCentreTest.openHub("13812345678", "abc123").get();
        PersonalCentreTest.tapCell(hub, 7);
        // Robolectric starts no activity by itself, so the intent the hub sent is built and set up
        // here.
        return Robolectric.buildActivity(MyOrdersActivity.class, idleUntilStarted(hub, MyOrdersActivity.class)).setup();
    }

    /** The row of the list, as its adapter binds it, that shows the text. */
    static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null makes the adapter build and bind a new row view, so rows off screen are
            // found too. Clicks on it reach that row's listeners.
            View row = list.getAdapter().getView(i, null, list);
            if (allTexts(row).contains(text)) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The pay sheet that the screen shows. */
    static DialogFragment paySheet(Activity host) {
        // Fragment transactions are applied later, so the lookup by the "PAY_FRAGMENT" tag waits
        // for the looper.
        assertTrue(idleUntil(() -> host.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null));
        DialogFragment sheet = (DialogFragment) host.getFragmentManager().findFragmentByTag("PAY_FRAGMENT");
        Dialog dialog = sheet.getDialog();
        // The fragment alone is not enough: its dialog must exist and be showing.
        assertFalse(dialog == null || !dialog.isShowing());
        return sheet;
    }

    /** The texts of every row of the list, as its adapter binds them. */
    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        // The null check is repeated on each pass, so a list with no adapter yet gives an empty
        // list instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) texts.addAll(allTexts(list.getAdapter().getView(i, null, list)));
        return texts;
    }

    /** The app's alert dialog with the message, once it shows. */
    static AlertDialog alert(String message) {
        // A one-element array lets the lambda store the match, because locals used in it must be
        // effectively final.
        AlertDialog[] found = new AlertDialog[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // isShowing leaves out dialogs already dismissed. If several match, the last one
                // listed wins.
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && message.equals(((AlertDialog) dialog).getTvMsg().getText().toString())) found[0] = (AlertDialog) dialog;
            }
            return found[0] != null;
        });
        // idleUntil's result is not asserted here, so a missing dialog is reported by this throw.
        if (found[0] == null) throw new AssertionError("no dialog says " + message);
        return found[0];
    }

    static JSONObject order(long id) {
        // The object returned is the one in the server's own list. Calling put on it changes what
        // the server answers, as the tests do.
        for (Object order : server.list("orders")) {
            if (((JSONObject) order).getLongValue("id") == id) return (JSONObject) order;
        }
        throw new AssertionError("no order " + id);
    }

    static JSONObject wallet(long accountId) {
        for (Object wallet : server.list("wallets")) {
            if (((JSONObject) wallet).getLongValue("accountId") == accountId) return (JSONObject) wallet;
        }
        throw new AssertionError("no wallet of " + accountId);
    }
}
