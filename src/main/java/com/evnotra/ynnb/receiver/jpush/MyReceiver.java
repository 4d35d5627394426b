/*
 * Handles JPush broadcasts by their action string. A new registration id is cached and then posted
 * to the server. A pass-through message has its JSON extras parsed, and depending on message type,
 * login state and whether the app is in the background, it either updates the user's hospital
 * account or posts a local notification, in some cases also showing an in-app dialog. Tapping a
 * JPush notification opens the message center. The receiver keeps no fields: the registration id
 * and login state are read and written through CacheUtil, and sendJPushInfo re-sends the cached id
 * through the same bindJPushDevice upload.
 */
package com.evnotra.ynnb.receiver.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.my_center.activity.MsgCenterActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.SwitchHsptUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.DeviceType;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Dispatches on intent.getAction(), and only one branch runs per broadcast. Anything thrown by
     * any branch, or by the logging before it, is caught at the end of the method, so the
     * broadcast ends without further handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before dispatch, so every broadcast is logged with its extras,
            // including the keys of the extra JSON, whatever its action.
            LogUtils.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.d("[MyReceiver] 接收Registration Id : " + regId);

                // The id is cached before the upload so that later calls to sendJPushInfo can read
                // it back and send it again.
                CacheUtil.saveJPushRegistrationId(regId);
                //保存之后立即上传
                bindJPushDevice(context, regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // A custom message does not show anything on screen by itself;
                // processTransmissionMsg builds any notification or dialog from it.
                LogUtils.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processTransmissionMsg(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d("[MyReceiver] 接收到推送下来的通知");
                // JPush has already shown this notification itself, so its id is only logged here.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.d("[MyReceiver] 用户点击打开了通知");

                //打开自定义的Activity
                Intent i = new Intent(context, MsgCenterActivity.class);
                // Copying the whole bundle forwards the JPush title, message and extra JSON to
                // MsgCenterActivity unchanged.
                i.putExtras(bundle);
                // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
                // brings an existing MsgCenterActivity forward and removes the activities above
                // it, instead of stacking a second copy.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Falls back to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.w("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                // Any other action is only logged and otherwise ignored.
                LogUtils.d("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key. Typed getters are used for the two keys JPush stores as int and
        // boolean, because getString returns null for a value that is not a String.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds nothing to the output and only writes an info
                // log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.i("This message has no Extra data");
                } else {
                    try {
                        // Each key of the extra JSON becomes its own line, prefixed with the outer
                        // key. For example, an extra of {"messageType":9,"messageId":42} yields
                        // two lines such as "key:cn.jpush.android.EXTRA, value: [messageType -
                        // 9]".
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        // Malformed extra JSON is only logged. Lines already added for other keys
                        // stay in the result.
                        LogUtils.i("Get message extra JSON error!");
                    }
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Returns an empty string when the bundle has no keys.
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }

    /**
     * 把透传消息设置为通知
     */
    private void processTransmissionMsg(final Context context, Bundle bundle) {
        // The defaults are used only when the key is absent or mapped to null. An empty title
        // string is kept as it is.
        String title = bundle.getString("cn.jpush.android.TITLE",
                "317护温馨提示");
        String message = bundle.getString(
                "cn.jpush.android.MESSAGE",
                "感谢您一直以来对317护的关爱");

        //消息类型，9：辅导老师回复 10：课程推送 13：审核结果
        int messageType = 0;
        //消息id
        long messageId = 0;
        //医院id列表
        long hospitalIds = 0;
        //医院id
        long hospitalId = 0;
        // Stays 0 when no audit key is sent, so neither the 1 nor the 2 branch below is taken.
        int audit = 0;

        // These strings start empty rather than null, so checks such as msgTitle.contains("/")
        // work when their key is missing.
        String maintenance = "";
        String msgTitle = "";
        String msgContent = "";

        try {
            // The extra is parsed with fastjson. Keys are compared with equalsIgnoreCase, so
            // "MessageType" matches MESSAGE_TYPE. The typed getters convert numeric strings, so
            // "13" and 13 both give 13. Keys that match no constant are skipped.
            com.alibaba.fastjson.JSONObject extrasJson = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA"));//key:{k:v}
            Iterator<String> it = extrasJson.keySet().iterator();
            while (it.hasNext()) {
                String myKey = it.next();
                if (HuFields.SERVICE_ID.equalsIgnoreCase(myKey)) {
                    extrasJson.getIntValue(myKey);
                } else if (HuFields.SYSTEM_FLAG.equalsIgnoreCase(myKey)) {
                    //平台分类，不处理
                } else if (HuFields.MESSAGE_TYPE.equalsIgnoreCase(myKey)) {
                    messageType = extrasJson.getIntValue(myKey);
                } else if (HuFields.MESSAGE_ID.equalsIgnoreCase(myKey)) {
                    messageId = extrasJson.getLongValue(myKey);
                } else if (HuFields.MSG_TITLE.equalsIgnoreCase(myKey)) {
                    msgTitle = extrasJson.getString(myKey);
                } else if (HuFields.MSG_CONTENT.equalsIgnoreCase(myKey)) {
                    msgContent = extrasJson.getString(myKey);
                } else if (HuFields.EXPERT_ID.equalsIgnoreCase(myKey)) {
                    extrasJson.getLongValue(myKey);
                } else if (HuFields.HOSPITALS.equalsIgnoreCase(myKey)) {
                    hospitalIds = extrasJson.getLongValue(myKey);
                } else if (HuFields.HOSPITAL_ID.equalsIgnoreCase(myKey)) {
                    hospitalId = extrasJson.getLongValue(myKey);
                } else if (HuFields.AUDIT.equalsIgnoreCase(myKey)) {
                    //1：审核通过 2：审核失败
                    audit = extrasJson.getIntValue(myKey);
                } else if (HuFields.MAINTENANCE.equalsIgnoreCase(myKey)) {
                    //JSON，包含 userId 和 hospitalId
                    maintenance = extrasJson.getString(myKey);
                }
            }

            // Branch order decides the outcome. A logged-in type 13 message only updates account
            // data and posts nothing. Otherwise a background app gets a plain notification for any
            // type. Otherwise type 14 gets a notification. Everything else gets a notification,
            // plus a dialog for types 9 and 10. For example, a type 9 message that arrives while
            // the app is in the background shows no dialog, because the background branch comes
            // first.
            if (messageType == 13 && CacheUtil.getLoginState()) {
                LogUtils.i("审核结果：Ids==" + hospitalIds + "Id==" + hospitalId + ",audit==" + audit);
                if (audit == 1) {//审核通过
                    // Both ids start at 0 and only change when their key is present, so this
                    // passes whichever one was sent. For example, "hospitals"=5 with no
                    // "hospitalId" passes 5. If both keys are sent, hospitalId is passed.
                    SwitchHsptUtil.updateUserInfoForAuditSuccess(context, hospitalId != 0 ? hospitalId : hospitalIds);
                } else if (audit == 2) {
                    // Audit result 2 updates user info without any id from the message.
                    SwitchHsptUtil.updateUserInfoForAuditFail();
                } else if (!BaseUtil.isEmpty(maintenance)) {//审核结果与切换有关,更新基本信息，
                    // Maintenance holds its own JSON text, so it is parsed a second time to read
                    // userId and hospitalId as strings.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(maintenance);
                    String userId = jsonObject.getString("userId");
                    String hsptId = jsonObject.getString("hospitalId");

                    // Both ids must be non-empty, or no update is made.
                    if (!BaseUtil.isEmpty(userId) && !BaseUtil.isEmpty(hsptId)) {
                        LogUtils.i("maintenance==" + maintenance);
                        //按 userId 和 hsptId 更新用户信息
                        SwitchHsptUtil.updateUserInfoForNet(context, userId, hsptId);
                    }
                }
            } else if (CommonUtil.isBackground(context)) {     //APP处于后台
                // Same notification setup as the two branches below. Its intent carries no
                // position extra in either login state.
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setContentTitle(title)
                        .setContentText(message)
                        .setTicker(context.getString(R.string.app_name))
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_ALL);

                //21 及以上使用通知专用图标
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Android 5.0 and later get the dedicated notification drawable; older
                    // versions use the launcher icon.
                    mBuilder.setSmallIcon(R.drawable.ic_notice);
                } else {
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                }

                // The notification is built first so that its contentView can then be replaced
                // with the custom layout.
                Notification notification = mBuilder.build();

                RemoteViews contenView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_builder);
                contenView.setTextViewText(R.id.tv_notification_title, title);
                contenView.setTextViewText(R.id.tv_notification_time, DateUtil.getCurrentTimeStr());
                contenView.setTextViewText(R.id.tv_notification_text, message);
                // Assigning contentView after build() replaces the standard layout with the one
                // that shows title, current time and text.
                notification.contentView = contenView;
                Intent notificationIntent = new Intent();
                // NEW_TASK is required to start an activity from outside an activity. SINGLE_TOP
                // reuses MainActivity when it is already on top instead of creating another
                // instance.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (CacheUtil.getLoginState()) {//真实用户
                    notificationIntent.setClass(context, MainActivity.class);
                } else {
                    notificationIntent.setClass(context, MainActivity.class);
                    // The toast appears as soon as the message arrives, not when the notification
                    // is tapped.
                    Toast.makeText(context, R.string.no_login_remind, Toast.LENGTH_SHORT).show();
                }

                // Every notification here uses request code 0 and an intent for the same
                // component. With FLAG_UPDATE_CURRENT they therefore share one PendingIntent,
                // whose extras are those of the latest notification.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = contentIntent;
                // Math.random() is below 1, so the id lies between 0 and 999. For example, 0.4567
                // gives 456. Two notifications replace each other only when their ids match.
                nm.notify((int) (Math.random() * 1000), notification);
            } else if (messageType == 14) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setContentTitle(title)
                        .setContentText(message)
                        .setTicker(context.getString(R.string.app_name))
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_ALL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.drawable.ic_notice);
                } else {
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                }

                Notification notification = mBuilder.build();

                RemoteViews contenView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_builder);
                contenView.setTextViewText(R.id.tv_notification_title, title);
                contenView.setTextViewText(R.id.tv_notification_time, DateUtil.getCurrentTimeStr());
                contenView.setTextViewText(R.id.tv_notification_text, message);
                notification.contentView = contenView;
                // The bundle gets "position" 0 only when the user is logged in; the logged-out
                // intent carries an empty bundle.
                Bundle intentBundle = new Bundle();
                Intent notificationIntent = new Intent();
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (CacheUtil.getLoginState()) {//真实用户
                    notificationIntent.setClass(context, MainActivity.class);
                    intentBundle.putInt("position", 0);
                } else {
                    notificationIntent.setClass(context, MainActivity.class);
                    Toast.makeText(context, R.string.no_login_remind, Toast.LENGTH_SHORT).show();
                }
                // putExtras copies the bundle's contents into the intent, so the empty bundle adds
                // nothing.
                notificationIntent.putExtras(intentBundle);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = contentIntent;
                nm.notify((int) (Math.random() * 1000), notification);
            } else {
                // Reached only while the app is in the foreground and the message is neither type
                // 14 nor a logged-in type 13. The notification is posted before any dialog is
                // considered.
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setContentTitle(title)
                        .setContentText(message)
                        .setTicker(context.getString(R.string.app_name))
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_ALL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.drawable.ic_notice);
                } else {
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                }

                Notification notification = mBuilder.build();

                RemoteViews contenView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_builder);
                contenView.setTextViewText(R.id.tv_notification_title, title);
                contenView.setTextViewText(R.id.tv_notification_time, DateUtil.getCurrentTimeStr());
                contenView.setTextViewText(R.id.tv_notification_text, message);
                notification.contentView = contenView;
                Bundle intentBundle = new Bundle();
                Intent notificationIntent = new Intent();
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (CacheUtil.getLoginState()) {//真实用户
                    notificationIntent.setClass(context, MainActivity.class);
                    intentBundle.putInt("position", 0);
                } else {
                    notificationIntent.setClass(context, MainActivity.class);
                    Toast.makeText(context, R.string.no_login_remind, Toast.LENGTH_SHORT).show();
                }
                notificationIntent.putExtras(intentBundle);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = contentIntent;
                nm.notify((int) (Math.random() * 1000), notification);

                // Type 9 expects msgTitle in the form "name/id". For "Li/123" the dialog title
                // reads "Li老师回复了您的问题" with "Li" coloured, and "123" is the id passed on. A title
                // without "/" shows no dialog.
                if (messageType == 9) {
                    if (msgTitle.contains("/")) {
                        final String[] titleArray = msgTitle.split("/");
                        // Copied into final locals so the anonymous classes below can use them.
                        final String msgContentFinal = msgContent;
                        final long messageIdFinal = messageId;
                        // The thread only posts to the main looper. The dialog itself is built and
                        // shown on the main thread, as Android views require.
                        new Thread() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    public void run() {
                                        // The dialog needs an Activity. It uses the one
                                        // TransitionUtil reports as current, or
                                        // MainActivity.MAIN_ACTIVITY when that is null.
                                        Activity currentActivity = TransitionUtil.getCurrentActivity();
                                        if (currentActivity == null)
                                            currentActivity = MainActivity.MAIN_ACTIVITY;
                                        final AlertDialog alertDialog = new AlertDialog(currentActivity);
                                        alertDialog.setCancel(false);
                                        alertDialog.getTvMsg().setLines(1);
                                        SpannableString spannableString = new SpannableString(String.format("%s老师回复了您的问题", titleArray[0]));
                                        // The span runs from 0 to the length of the first title
                                        // part, so only the name is coloured. For "Li/123" that is
                                        // indices 0 to 2.
                                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)), 0, String.valueOf(titleArray[0]).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        // The message content is shown wrapped in "#" characters,
                                        // for example "#msg#".
                                        alertDialog.setDisplayMsg(spannableString, "#" + msgContentFinal + "#", false);
                                        alertDialog.getTvTitle().setText(spannableString);
                                        alertDialog.setNegative("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.setPositive("立即前往", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //更新消息已读状态
                                                Map<String, String> params = new HashMap<>();
                                                // A POST marks this message id as read. Both
                                                // callbacks are empty, so the result does not change
                                                // what happens next.
                                                params.put("messgeIds", String.valueOf(messageIdFinal));
                                                params.put("readStatus", "1");
                                                HttpUtil.sendPostRequest(context, ConstantUrls.UPDATE_MESSAGE_READ_STATUS, params, false, new HttpStringCallback<String>() {
                                                    @Override
                                                    public void onSucceed(BaseResult result) {

                                                    }

                                                    @Override
                                                    public void onFailed(HttpException e, String msg) {

                                                    }
                                                });

                                                // The dialog is dismissed before the login check, so
                                                // it closes even when no screen is opened.
                                                alertDialog.dismiss();
                                                if (CacheUtil.getLoginState()) {//真实用户
                                                    Bundle bundle1 = new Bundle();
                                                    // split drops trailing empty strings. A title of
                                                    // "Li/" gives a one-element array, and the method
                                                    // returns here without opening anything.
                                                    if (titleArray.length < 2) {
                                                        return;
                                                    }
                                                    // The second title part is passed as a string "id",
                                                    // together with type 0, to
                                                    // QuestionsAndAnswersListActivity.
                                                    bundle1.putString("id", titleArray[1]);
                                                    bundle1.putInt("type", 0);
                                                    TransitionUtil.startActivity(context, QuestionsAndAnswersListActivity.class, bundle1, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                } else {
                                                    // A logged-out user is sent to MainActivity instead
                                                    // of the answers list.
                                                    TransitionUtil.startActivity(context, MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                                                }
                                            }
                                        });
                                        alertDialog.getBtnPositive().setTextColor(ContextCompat.getColor(context, R.color.blue_text));
                                        alertDialog.show();

                                    }
                                });
                            }
                        }.start();
                    }
                } else if (messageType == 10) {
                    // Type 10 also expects "name/id" in msgTitle. Here the id part is a course id,
                    // and the dialog text says a new course was added.
                    if (msgTitle.contains("/")) {
                        final String[] titleArray = msgTitle.split("/");
                        final String msgContentFinal = msgContent;
                        new Thread() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    public void run() {
                                        Activity currentActivity = TransitionUtil.getCurrentActivity();
                                        if (currentActivity == null)
                                            currentActivity = MainActivity.MAIN_ACTIVITY;
                                        final AlertDialog alertDialog = new AlertDialog(currentActivity);
                                        alertDialog.setCancel(false);
                                        alertDialog.getTvMsg().setLines(1);
                                        SpannableString spannableString = new SpannableString(String.format("%s老师新增了一篇课程", titleArray[0]));
                                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)), 0, String.valueOf(titleArray[0]).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        alertDialog.setDisplayMsg(spannableString, msgContentFinal, false);
                                        alertDialog.setNegative("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.setPositive("立即前往", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                                if (CacheUtil.getLoginState()) {//真实用户
                                                    Bundle bundle1 = new Bundle();
                                                    try {
                                                        // The second title part must parse as a long. For
                                                        // "Li/abc" or "Li/" the catch returns, and nothing
                                                        // opens since the dialog is already dismissed.
                                                        bundle1.putLong("courseId", Long.valueOf(titleArray[1]));
                                                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                                        return;
                                                    }
                                                    // classType 5 is passed to TrainCourseBuyActivity
                                                    // together with the course id.
                                                    bundle1.putInt("classType", 5);
                                                    TransitionUtil.startActivity(context, TrainCourseBuyActivity.class, bundle1, Intent.FLAG_ACTIVITY_NEW_TASK);
                                                } else {
                                                    // A logged-out user is sent to MainActivity instead
                                                    // of the course screen.
                                                    TransitionUtil.startActivity(context, MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                }
                                            }
                                        });
                                        alertDialog.getBtnPositive().setTextColor(ContextCompat.getColor(context, R.color.blue_text));
                                        alertDialog.show();

                                    }
                                });
                            }
                        }.start();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in this method ends here, whether it came from parsing the extras or
            // from building a notification, and this log line is its only trace.
            LogUtils.i("Get message extra JSON error!");
        }
    }

    //自定义key
    static class HuFields {
        //服务id
        static String SERVICE_ID = "serviceId";
        //平台分类
        static String SYSTEM_FLAG = "systemFlag";
        //消息类型
        static String MESSAGE_TYPE = "messageType";
        //消息id
        static String MESSAGE_ID = "messageId";
        //消息标题
        static String MSG_TITLE = "msgTitle";
        //消息内容
        static String MSG_CONTENT = "msgContent";
        //专家id
        static String EXPERT_ID = "expertId";
        //医院id列表
        static String HOSPITALS = "hospitals";
        //医院id
        static String HOSPITAL_ID = "hospitalId";
        //审核结果
        static String AUDIT = "audit";
        //审核结果与切换有关的信息
        static String MAINTENANCE = "maintenance";
    }

    /**
     * 上传已保存的 JPush 注册 id
     *
     * @param context 上下文对象
     */
    public static void sendJPushInfo(Context context) {
        // Reads the id cached by onReceive, so this works only after a registration broadcast has
        // been received at least once.
        String jpushRegstrationId = CacheUtil.getJPushRegistrationId();
        // When no id is cached, nothing is sent.
        if (!StringUtils.isEmpty(jpushRegstrationId)) {
            bindJPushDevice(context, jpushRegstrationId);
        }
    }

    private static void bindJPushDevice(Context context, String regId) {
        // The parameters are a fixed version string, the platform taken from
        // DeviceType.ANDROID.toString(), and the registration id as deviceNumber.
        Map<String, String> params = ImmutableMap.of(
                "version", "3.0.0",
                "platform", DeviceType.ANDROID.toString(),
                "deviceNumber", regId);

        // Posts the binding to the server. Both callbacks are empty, so the outcome has no effect
        // on the caller.
        HttpUtil.sendPostRequest(
                context,
                "http://push.example/nursing-branch-web/app-api/device/bund",
                params,
                false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onSucceed(BaseResult result) {
                    }

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                    }

                }
        );
    }
}
