/*
 * Sends JPush's broadcasts to the app and checks what MyReceiver does with each of them: binding
 * the device on the server, showing custom messages as a notification or a dialog, and starting
 * screens. Each broadcast carries the app's package name as its category so that the receiver's
 * filter matches it. The main looper is idled after sending so that delivery and the receiver's
 * work finish before anything is checked. Bound devices are looked up in the server's pushDevices
 * list by their number.
 */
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
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job "push": JPush's broadcasts reach MyReceiver, which binds the device, shows custom messages and opens the message centre. */
public class PushTest extends StandInTestBase {

    /**
     * Taken once per test instance, as the context that sends broadcasts and whose started
     * activities are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationBindsTheDeviceAndALoginBindsItAgain() {
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "170976fa8a8620bd");
        assertTrue("bound", idleUntil(() -> device("170976fa8a8620bd") != null));
        // Clearing the list proves that the second binding comes from sendJPushInfo and not from
        // the registration above.
        server.list("pushDevices").clear();
        MyReceiver.sendJPushInfo(app);   // what LoginPasswordActivity does after a login
        assertTrue("bound again", idleUntil(() -> device("170976fa8a8620bd") != null));
    }

    @Test
    public void aCustomMessageShowsANotificationWhoseExtrasReachTheScreenItOpens() {
        logInAs("13812345678", "abc123");
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "课程提醒")
                .putExtra("cn.jpush.android.MESSAGE", "您报名的课程明天开课")
                .putExtra("cn.jpush.android.EXTRA", "{\"messageType\":3,\"messageId\":8}");
        // Without idling the main looper afterwards, the broadcast would not yet have reached the
        // receiver.
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Exactly one notification must be shown, so a message that is shown twice also fails.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The notification opens MainActivity at position 0.
        assertEquals(0, opens.getIntExtra("position", -1));
    }

    @Test
    public void aNewCourseMessageOffersTheCourseScreenWhichLaysOut() {
        logInAs("13812345678", "abc123");
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "新课程")
                .putExtra("cn.jpush.android.MESSAGE", "静脉输液治疗护理规范")
                .putExtra("cn.jpush.android.EXTRA", "{\"messageType\":10,\"messageId\":9,\"msgTitle\":\"王丽/1\",\"msgContent\":\"静脉输液\"}"));
        // A message with messageType 10 is offered in the app's AlertDialog rather than as a
        // notification, so the test waits for that dialog.
        assertTrue("offered", idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive().performClick();
        Intent course;
        // Other activities may have been started before the course screen, so intents are skipped
        // until one names TrainCourseBuyActivity.
        do {
            course = shadowOf(app).getNextStartedActivity();
        } while (course != null && !TrainCourseBuyActivity.class.getName().equals(course.getComponent().getClassName()));
        // The expected courseId, 1, matches the number after the slash in msgTitle.
        assertEquals(1, course.getLongExtra("courseId", 0));
        TrainCourseBuyActivity screen = buildStarted(course);
        // Idling lets the screen lay out, and the evaluate box's width being above zero shows that
        // the layout has happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.fbl_evaluate).getWidth() > 0);
    }

    @Test
    public void openingANotificationOpensTheMessageCentre() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.NOTIFICATION_ID", "12");
        // Opening a notification starts the message centre directly from the receiver, so it is
        // the app's next started activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), opened.getComponent().getClassName());
    }

    private void push(String action, String key, String value) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first device bound with that number, or null while none is bound, which lets
     * idleUntil poll it.
     */
    private static JSONObject device(String deviceNumber) {
        for (Object d : server.list("pushDevices")) {
            if (deviceNumber.equals(((JSONObject) d).getString("deviceNumber"))) return (JSONObject) d;
        }
        return null;
    }
}
