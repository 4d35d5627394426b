/*
 * Runs one ordered scenario against the test server. It first checks the hub's balance and its
 * detail entries. A withdraw attempt with no account bound then leads through the account input
 * and SMS binding screens, and only after that binding does the same button open the withdrawal
 * screen. The code helper reads the server's smsCodes list to supply the code the app requested.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainShopCourseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.personal_center.activity.BindAlipayActivity;
import com.evnotra.ynnb.personal_center.activity.InputAlipayActivity;
import com.evnotra.ynnb.personal_center.activity.MyAccountGoldDetailActivity;
import com.evnotra.ynnb.personal_center.activity.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The balance (the hub's header): its details, and withdrawing it to an Alipay account, bound first by an SMS code.
 */
public class BalanceTest extends StandInTestBase {

    @Test
    public void theBalanceListsItsDetailsAndIsWithdrawnToAnAlipayAccountBoundFirstButNotAboveItself() {
        HomeMeActivity hub = PersonalCentreTest.openHub("13812345678", "abc123").get();
        assertTrue(idleUntil(() -> "¥128.50".equals(PersonalCentreTest.shownText(hub, R.id.tv_money))));
        MyAccountGoldDetailActivity balance = follow(hub, R.id.rl_money, MyAccountGoldDetailActivity.class);
        shows(balance, "¥128.50", "邀请同事奖励", "+1.60", "购买课程：护理文书书写规范", "-19.90");

        // no Alipay account yet: binding one, with the code sent to her mobile
        balance.findViewById(R.id.rl_withdrawals).performClick();
        // With no account bound, the withdraw button shows a prompt instead of the withdrawal
        // screen; confirming it starts the account input screen.
        OrdersTest.alert("请先绑定您的支付宝账户，资金将提现到您的支付宝账户").getBtnPositive().performClick();
        InputAlipayActivity input = buildStarted(shadowOf(balance).getNextStartedActivity());
        text(input, R.id.edt_alipay_id, "lixiaomei@example.com");
        text(input, R.id.edt_alipay_name, "李晓梅");
        input.findViewById(R.id.btn_submit).performClick();
        BindAlipayActivity bind = buildStarted(shadowOf(input).getNextStartedActivity());
        assertEquals("13812345678", ((EditText) bind.findViewById(R.id.edt_mobile)).getText().toString());
        bind.findViewById(R.id.btn_get_verifycode).performClick();
        assertTrue(idleUntil(() -> code() != null));
        text(bind, R.id.edt_verify_code, code());
        bind.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(bind::isFinishing));

        // bound: withdrawing, not above the balance; the balance screen shows what is left
        balance.findViewById(R.id.rl_withdrawals).performClick();
        ShadowActivity.IntentForResult[] withdrawing = new ShadowActivity.IntentForResult[1];
        // The launch is polled because it happens after the app checks the binding; each call
        // consumes one started-for-result intent, and the array lets the lambda hand out the
        // matching one.
        assertTrue(idleUntil(() -> (withdrawing[0] = shadowOf(balance).getNextStartedActivityForResult()) != null
                && withdrawing[0].intent.getComponent().getClassName().equals(WithdrawalActivity.class.getName())));
        ShadowActivity.IntentForResult started = withdrawing[0];
        WithdrawalActivity withdrawal = buildStarted(started.intent);
        shows(withdrawal, "提现到支付宝账户：lixiaomei@example.com", "可提现余额：¥128.50");
        // 128.51 is one cent above the 128.50 balance, so the screen refuses it with a toast and
        // stays open.
        text(withdrawal, R.id.edt_money, "128.51");
        withdrawal.findViewById(R.id.btn_submit).performClick();
        assertEquals("提现金额不能大于可提现余额", ShadowToast.getTextOfLatestToast());
        text(withdrawal, R.id.edt_money, "50");
        withdrawal.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(withdrawal::isFinishing));
        // The test feeds the withdrawal's result code to the balance screen by hand, which then
        // reloads: 128.50 minus 50 leaves 78.50, and the 50 appears as a frozen amount.
        shadowOf(balance).receiveResult(started.intent, shadowOf(withdrawal).getResultCode(), null);
        shows(balance, "¥78.50", "冻结金额", "-50.00");
    }

    /** The code last sent for binding Alipay. */
    private static String code() {
        // Returns the first ALIPAY_BIND entry in the list's order, or null while none exists,
        // which keeps the wait above polling.
        for (Object item : server.list("smsCodes")) {
            if ("ALIPAY_BIND".equals(((JSONObject) item).getString("purpose"))) return ((JSONObject) item).getString("code");
        }
        return null;
    }
}
