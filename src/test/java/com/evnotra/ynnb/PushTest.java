package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.my_center.activity.MsgCenterActivity;
import com.evnotra.ynnb.receiver.jpush.MyReceiver;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.vo.cna.UserInfoVO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job "push": JPush's broadcasts reach MyReceiver, which binds the device, shows custom messages and opens the message centre. */
public class PushTest extends StandInTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationBindsTheDeviceAndALoginBindsItAgain() {
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "170976fa8a8620bd");
        assertTrue("bound", idleUntil(() -> device("170976fa8a8620bd") != null));
        server.list("pushDevices").clear();
        MyReceiver.sendJPushInfo(app);   // what LoginPasswordActivity does after a login
        assertTrue("bound again", idleUntil(() -> device("170976fa8a8620bd") != null));
    }

    @Test
    public void aCustomMessageShowsANotificationWhoseExtrasReachTheScreenItOpens() {
        logIn();
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "课程提醒")
                .putExtra("cn.jpush.android.MESSAGE", "您报名的课程明天开课")
                .putExtra("cn.jpush.android.EXTRA", "{\"messageType\":3,\"messageId\":8}");
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(0, opens.getIntExtra("position", -1));
    }

    @Test
    public void openingANotificationOpensTheMessageCentre() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.NOTIFICATION_ID", "12");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), opened.getComponent().getClassName());
    }

    private void push(String action, String key, String value) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The logged-in state as LoginPasswordActivity stores it. */
    static void logIn() {
        UserInfoVO user = new UserInfoVO();
        user.setId(7);
        user.setMobile("13800000000");
        user.setWorkplaceName("第一人民医院");
        CNACacheUtil.saveUserInfo(user);
        CNACacheUtil.saveLoginState(true);
    }

    private static JSONObject device(String deviceNumber) {
        for (Object d : server.list("pushDevices")) {
            if (deviceNumber.equals(((JSONObject) d).getString("deviceNumber"))) return (JSONObject) d;
        }
        return null;
    }
}
