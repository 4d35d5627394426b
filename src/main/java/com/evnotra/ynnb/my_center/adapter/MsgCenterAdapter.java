/*
 * Adapts a list of message-center summary rows, one per message category, into list items showing
 * an icon, two text lines, a relative time and an unread badge. Each row's fromServer value (1 or
 * 2) picks which table of systemMsgFlag codes applies, so the same flag, such as 7, can mean a
 * different category, icon and screen in each table. A tap opens the detail screen for the row's
 * category. A long press shows a popup whose two actions post a "mark all read" or "delete all"
 * request for that category. After a successful request, a local RELOAD_MESSAGE_CENTER broadcast
 * is sent and the adapter changes no rows itself; any reload is left to whatever receiver listens
 * for that action.
 */
package com.evnotra.ynnb.my_center.adapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.my_center.activity.MsgModelActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterCommentActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterFlowerActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterNewCourseActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterSTActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterStaffAuditActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterSystemInHospitalActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterTestActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterTrainActivity;
import com.evnotra.ynnb.ui.standard.UIDoubleLineItem;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.BeanUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReceivePushMessageVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterAdapter extends BaseAdapter {

    /**
     * Hosting screen, used to inflate views, start screens, show and dismiss the loading dialog,
     * show toasts and toggle the no-data view.
     */
    private BaseActivity activity;
    /**
     * Local (in-process) broadcast manager, so the reload signal reaches only receivers registered
     * in this app.
     */
    private LocalBroadcastManager manager;

    //全部消息处理接口
    private String DELETE_ALL_MSGS_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/deleteAllMessageByAccountId";
    private String SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";

    /**
     * After the constructor this is the caller's own list object, so setNeedData clears and
     * refills that same list.
     */
    private List<ReceivePushMessageVO> data = new ArrayList<ReceivePushMessageVO>();

    /**
     * Keeps the passed list by reference rather than copying it; any later setNeedData call
     * changes the caller's list too.
     */
    public MsgCenterAdapter(BaseActivity activity, List<ReceivePushMessageVO> data) {
        this.activity = activity;
        this.manager = LocalBroadcastManager.getInstance(activity);
        this.data = data;
    }

    /**
     * Replaces the contents with field-by-field copies made by BeanUtil.copyProperties, so later
     * changes to the source objects do not show up in the rows. A null argument throws
     * NullPointerException in the loop.
     */
    public void setNeedData(List<ReceivePushMessageVO> data) {
        this.data.clear();
        for (ReceivePushMessageVO vo : data) {
            ReceivePushMessageVO newVO = new ReceivePushMessageVO();
            try {
                // If copying one item throws, the stack trace is printed and only that item is
                // left out; the rest are still added.
                BeanUtil.copyProperties(vo, newVO);
                this.data.add(newVO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checks the resulting list rather than the input, so an input whose every copy failed
        // still shows the no-data view.
        if (BaseUtil.isEmpty(this.data)) {
            AbstractNoDataHandler.ViewHelper.show(activity);
        } else {
            AbstractNoDataHandler.ViewHelper.hide(activity);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ReceivePushMessageVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ReceivePushMessageVO vo = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message_center, null);
            holder.dliMsg = (UIDoubleLineItem) convertView.findViewById(R.id.dli_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Icon choice depends on both fields. For example, fromServer 1 with flag 7 shows the
        // new-course icon, while fromServer 2 with flag 7 shows the standard-training icon. Any
        // flag not listed leaves whatever image the reused view already held.
        if(vo.getFromServer() == 1){
            switch (vo.getSystemMsgFlag()) {
                case 0:
                    //入院消息提醒
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_inhospital);
                    break;
                case 1:
                    //用户审核提醒
                    holder.dliMsg.getLeftImageView().setImageResource(R.drawable.ic_task_up_head);
                    break;
                case 2:
                    //鲜花提醒
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_flower);
                    break;
                case 3:
                    //护士评论和点赞
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_comment);
                    break;

                case 7:
                    //新课程提醒
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_new_course);
                    break;

                case 11:
                    //成员审核提醒
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_audit);
                    break;
                default:
                    break;
            }
        }else if(vo.getFromServer() == 2){
            switch (vo.getSystemMsgFlag()){
                case 5:
                    //基础培训
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_train);
                    break;
                case 6:
                    //考试
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_test);
                    break;
                case 7:
                    //规培
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_standard_train);
                    break;
                case 8:
                    //警示教育
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_train_qf);
                    break;
                default:

                    break;
            }
        }

        holder.dliMsg.getMainHead().setText(vo.getBigtitle());
        holder.dliMsg.getSubHead().setText(vo.getTitle());
        holder.dliMsg.getRightTime().setText(DateUtil.getVisualizeTime(vo.getDate()));
        // The unread count is passed both as badge text and as an int count; a long value would be
        // truncated by the cast.
        holder.dliMsg.getIvLeftBadge().setTextAndCount(String.valueOf(vo.getNoReadNum()), (int) vo.getNoReadNum(), TextView.BufferType.NORMAL);

        // Long press builds a new popup each time, anchored to the pressed row, offering read-all
        // and delete-all for this row's category.
        holder.dliMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_msg_assist_content, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View image = popupWindow.getContentView().findViewById(R.id.image);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();

                //get the location of this view
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Setting a background drawable is required here; without one, tapping outside the
                // popup would not close it.
                popupWindow.setBackgroundDrawable(new ColorDrawable());//必须给popupWindow设置背景，否则点击其他地方无法关闭popupWindow
                popupWindow.setOutsideTouchable(true);//对pop背景点击时，会传递事件，所以需要处理外部点击的功能，将setOutsideTouchable()为true，点击pop背景时拦截事件
                // With focus, the popup receives Back first, so Back closes it instead of going to
                // the activity.
                popupWindow.setFocusable(true);//该属性是当PopupWindow的焦点为true时，Back键事件首先会被PopupWindow拦截，处理自己的事务，而不传递给后面的Activity或View

                int height = v.getHeight();
                int width = v.getWidth();

                popupView.findViewById(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //标记全部消息为已读
                        if (vo.getSystemMsgFlag() == -1) {
                            //暂时没有逻辑，发送一个刷新广播接收器
                            sendReloadBroadcast();
                        } else {
                            // Sends both values because the request target and the id key depend
                            // on fromServer, not only on the flag.
                            readAllMsgs(vo.getSystemMsgFlag(), vo.getFromServer());
                        }

                        // The popup closes as soon as the request is sent; the result comes back
                        // later through the HTTP callback.
                        popupWindow.dismiss();
                    }
                });

                popupView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag -1 is handled the same as in read-all: no request is made, only a
                        // reload broadcast is sent.
                        if (vo.getSystemMsgFlag() == -1) {
                            //暂时没有逻辑，发送一个刷新广播接收器
                            sendReloadBroadcast();
                        }else{
                            deleteAllMsgs(vo.getSystemMsgFlag(), vo.getFromServer());
                        }

                        popupWindow.dismiss();
                    }
                });

                // showAsDropDown places the popup below the anchor's bottom-left corner. The
                // offsets move it right by half the row width and up by the full row height, so it
                // starts at the row's top edge and horizontal middle. For a 1080x150 row, it moves
                // 540 right and 150 up.
                popupWindow.showAsDropDown(v, width/2, -(height*1));

                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        // Routes a tap to a detail screen chosen by the pair (fromServer, systemMsgFlag). Each
        // screen gets the flag as a String extra named "systemMsgFlag". Flag -1, and any pair not
        // listed here, opens no screen; for flag -1 with fromServer 1, only a browse action is
        // logged.
        holder.dliMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(vo.getFromServer() == 1){
                    if (vo.getSystemMsgFlag() == -1) {
                        AliyunLogUtil.sendBrowseActionInAdapter("30501");
                    }else if (vo.getSystemMsgFlag() == 0) {
                        //进入消息中心-入院消息
                        AliyunLogUtil.sendBrowseActionInAdapter("30504");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        // Logs the browse action before navigating, so it is recorded even if the
                        // screen start fails.
                        TransitionUtil.startActivity(activity,MessageCenterSystemInHospitalActivity.class,bundle);
                    }else if (vo.getSystemMsgFlag() == 1) {
                        //用户审核
                        Bundle mBundle = new Bundle();
                        mBundle.putString("systemMsgFlag",String.valueOf(vo.getSystemMsgFlag()));
                        // User audit opens a shared model screen and logs no browse action, unlike
                        // the admission and flower branches.
                        TransitionUtil.startActivity(activity,MsgModelActivity.class,mBundle);
                    } else if (vo.getSystemMsgFlag() == 2) {
                        //鲜花留言
                        AliyunLogUtil.sendBrowseActionInAdapter("30502");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity,MessageCenterFlowerActivity.class,bundle);
                    } else if(vo.getSystemMsgFlag() == 3){
                        AliyunLogUtil.sendBrowseActionInAdapter("30505");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity,MessageCenterCommentActivity.class,bundle);
                    }else if (vo.getSystemMsgFlag() == 7) {
                        //进入消息中心-新课程提醒
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity,MessageCenterNewCourseActivity.class,bundle);
                    }else if (vo.getSystemMsgFlag() == 11) {
                        //进入消息中心-成员审核提醒
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity,MessageCenterStaffAuditActivity.class,bundle);
                    }
                }else if(vo.getFromServer() == 2){
                    if(vo.getSystemMsgFlag() == 5){
                        //基础培训
                        AliyunLogUtil.sendBrowseActionInAdapter("30506");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity,MessageCenterTrainActivity.class,bundle);
                    } else if (vo.getSystemMsgFlag() == 6) {
                        //考试
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag",String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity,MessageCenterTestActivity.class,bundle);
                    } else if(vo.getSystemMsgFlag() == 7){
                        //规培消息
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag",String.valueOf(vo.getSystemMsgFlag()));
                        // Flags 7 and 8 both open MessageCenterSTActivity; only the "title" extra
                        // tells that screen which heading to show.
                        bundle.putString("title","规培消息");
                        TransitionUtil.startActivity(activity,MessageCenterSTActivity.class,bundle);
                    } else if(vo.getSystemMsgFlag() == 8){
                        //警示教育
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag",String.valueOf(vo.getSystemMsgFlag()));
                        bundle.putString("title","培训消息");
                        TransitionUtil.startActivity(activity,MessageCenterSTActivity.class,bundle);
                    }
                }

            }
        });

        // Only the final row gets split style "3"; every other row gets "1". The style is set on
        // each bind because views are recycled between positions.
        if (position == getCount() - 1) {
            holder.dliMsg.setSplitStyle("3");
        } else {
            holder.dliMsg.setSplitStyle("1");
        }
        return convertView;
    }

    /**
     * Caches the looked-up child view in the convertView tag, so findViewById runs only when a row
     * is first inflated.
     */
    class ViewHolder {
        UIDoubleLineItem dliMsg;
    }

    /**
     * 删除所有消息，包括护理培训消息消息和护士端工作消息
     */
    private void deleteAllMsgs(int systemMsgFlag, int fromServer){
        // The loading dialog shown here is dismissed in both callbacks of whichever request is
        // sent.
        activity.showLoading2("");
        if (fromServer == 1){
            //护士端工作消息
            Map<String, String> params = ImmutableMap.of("accountId", CacheUtil.getUserId(), "systemMsgFlag", String.valueOf(systemMsgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.DELETE_ALL_CARE_MSG_URL, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    // On a transport failure the dialog is closed silently: no toast is shown and
                    // no reload is sent.
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    // A reply can arrive but still report failure; in that case the server's error
                    // message is shown and no reload is sent.
                    if (result.isSuccess()) {
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }
            });
        }else if (fromServer == 2){
            //护理培训消息
            Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "systemMsgFlag", String.valueOf(systemMsgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.DELETE_ALL_TRAIN_MSG, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    /**
     * 设置全部为已读
     *
     * @param systemMsgFlag 消息类型
     */
    private void readAllMsgs(int systemMsgFlag, int fromServer) {
        // Same flow as deleteAllMsgs but posting to the read-all URLs: show loading, post by
        // fromServer, dismiss in both callbacks, and on success broadcast a reload.
        activity.showLoading2("");
        if (fromServer == 1){
            //护士端工作消息
            Map<String, String> params = ImmutableMap.of("accountId", CacheUtil.getUserId(), "systemMsgFlag", String.valueOf(systemMsgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.SET_ALL_CARE_MSG_READ, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }
            });
        }else if (fromServer == 2){
            //护理培训消息
            Map<String, String> params = new HashMap<String, String>();
            params.put("nurseId", CacheUtil.getUserId());
            params.put("systemMsgFlag", String.valueOf(systemMsgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.SET_ALL_TRAIN_MSG_READ, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        // Success does not change the badge counts locally; updated counts appear
                        // only if a broadcast receiver reloads the data.
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    /**
     * Sends an Intent whose only content is the RELOAD_MESSAGE_CENTER action. Because it goes
     * through LocalBroadcastManager, only receivers registered with the same manager for that
     * action get it.
     */
    private void sendReloadBroadcast() {
        Intent broadcast = new Intent();
        broadcast.setAction("RELOAD_MESSAGE_CENTER");
        manager.sendBroadcast(broadcast);
    }
}
