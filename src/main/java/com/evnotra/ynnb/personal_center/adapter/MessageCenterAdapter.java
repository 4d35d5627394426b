/*
 * Lists message-center categories, each row with an icon, a title, a time and an unread badge,
 * chosen by the pair fromServer and systemMsgFlag. A tap opens the detail screen for that category
 * and logs a click code. A long press opens a popup that marks the category as read or deletes it
 * on the server. Either server action ends by sending the local "RELOAD_MESSAGE_CENTER" broadcast,
 * and whoever receives it reloads the list. The adapter does not refresh its own rows.
 */
package com.evnotra.ynnb.personal_center.adapter;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<ReceivePushMessageVO> data = new ArrayList<>();
    private LocalBroadcastManager manager;
    private String DELETE_ALL_MSGS_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/deleteAllMessageByAccountId";
    private String SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";
    private final DisplayImageOptions options;

    public MessageCenterAdapter(BaseActivity activity, List<ReceivePushMessageVO> data) {
        this.activity = activity;
        this.manager = LocalBroadcastManager.getInstance(activity);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient_avatar)
                .showImageForEmptyUri(R.drawable.default_patient_avatar)
                .showImageOnFail(R.drawable.default_patient_avatar)
                .build();
        // Fills the adapter's private list and shows or hides the no-data view on the activity.
        setNeedData(data);
    }

    /**
     * Copies each item into a new ReceivePushMessageVO through BeanUtil.copyProperties, so later
     * changes to the caller's objects do not reach the adapter. An item whose copy throws is
     * logged and left out. This method does not call notifyDataSetChanged itself.
     */
    public void setNeedData(List<ReceivePushMessageVO> data) {
        this.data.clear();
        for (ReceivePushMessageVO vo : data) {
            ReceivePushMessageVO newVO = new ReceivePushMessageVO();
            try {
                BeanUtil.copyProperties(vo, newVO);
                this.data.add(newVO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after the copy loop, so the no-data view follows the items that copied. If every
        // copy fails, the view shows even when the input had items.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReceivePushMessageVO vo = getItem(position);
        ViewHolder tag = null;
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message_center, null);
            tag.dliMsg = (UIDoubleLineItem) convertView.findViewById(R.id.dli_msg);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }

        //初始化所有消息图片
        if (vo.getFromServer() == 1) {
        switch (vo.getSystemMsgFlag()) {
            case 0:
                tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_inhospital);
                break;
            case 1:
                tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_system2);
                break;
            case 2:
                tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_flower);
                break;
            case 3:
                tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_comment);
                break;
            case 7:
                tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_new_course);
                break;
            case 11:
                tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_audit);
                break;
        }
        } else if (vo.getFromServer() == 2) {
            switch (vo.getSystemMsgFlag()) {
                case 5:
                    tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_train);
                    break;
                case 6:
                    tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_test);
                    break;
                case 7:
                    tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_standard_train);
                    break;
                case 8:
                    tag.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_train_qf);
                    break;
            }
        }

        tag.dliMsg.getMainHead().setText(vo.getBigtitle());
        tag.dliMsg.getSubHead().setText(vo.getTitle());
        tag.dliMsg.getRightTime().setText(DateUtil.getVisualizeTime(vo.getDate()));
        // The unread count is a number, so it is both turned into text and cast to int before
        // being passed to the badge.
        tag.dliMsg.getRivLeftBadge().setTextAndCount(String.valueOf(vo.getNoReadNum()), (int) vo.getNoReadNum(), TextView.BufferType.NORMAL);

        // A new listener is set on each bind, so it always captures the vo of the row now shown in
        // this recycled view.
        tag.dliMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_msg_assist_content, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) popupWindow.getContentView().findViewById(R.id.image).getLayoutParams();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // With a background drawable set, together with outside-touchable and focusable, a
                // tap outside the popup or a Back press closes it.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);//设置外部是否可以点击
                popupWindow.setFocusable(true);//设置弹窗可点击
                int mHeightPixels= v.getHeight();
                int mWidthPixels=v.getWidth();
                popupView.findViewById(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag -1 has no server endpoint here, so both popup actions only send the
                        // reload broadcast for it.
                        if (vo.getSystemMsgFlag() == -1) {
                            sendReloadBroadcast();
                        } else {
                            readAllMsgs(vo.getSystemMsgFlag(), vo.getFromServer());
                        }
                        popupWindow.dismiss();
                    }
                });
                popupView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vo.getSystemMsgFlag() == -1) {
                            sendReloadBroadcast();
                        } else {
                            deleteAllMsgs(vo.getSystemMsgFlag(), vo.getFromServer());
                        }
                        popupWindow.dismiss();
                    }
                });

                // Shifts the popup right by half the row width and up by the full row height, so
                // it covers the pressed row. For a 400x120 row the offset is (200, -120).
                popupWindow.showAsDropDown(v,mWidthPixels*1/2,-(mHeightPixels*1));
                return true;
            }
        });

        tag.dliMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch passes the flag as a string under "systemMsgFlag" so the opened
                // screen can tell which category to load. Flags 0 and 1 open the same in-hospital
                // screen, and flag -1 only logs a click.
                if (vo.getFromServer() == 1) {
                    if (vo.getSystemMsgFlag() == -1) {
                        // 统计点击数
                        AliyunLogUtil.sendBrowseActionInAdapter("30501");
                    } else if (vo.getSystemMsgFlag() == 0) {
                        // 统计点击数
                        AliyunLogUtil.sendBrowseActionInAdapter("30504");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterSystemInHospitalActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 1) {
                        // 统计点击数
                        AliyunLogUtil.sendBrowseActionInAdapter("30503");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterSystemInHospitalActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 2) {
                        // 统计点击数
                        AliyunLogUtil.sendBrowseActionInAdapter("30502");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterFlowerActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 3) {
                        // 统计点击数
                        AliyunLogUtil.sendBrowseActionInAdapter("30505");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterCommentActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 7) {
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterNewCourseActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 11) {
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterStaffAuditActivity.class, bundle);
                    }
                } else if (vo.getFromServer() == 2) {
                    //  培训相关
                    if (vo.getSystemMsgFlag() == 5) {
                        // 统计点击数
                        AliyunLogUtil.sendBrowseActionInAdapter("30506");
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterTrainActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 6) {
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterTestActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 7) {
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        // Flags 7 and 8 from the training source open the same screen and differ
                        // only in the "title" extra passed with it.
                        bundle.putString("title", "规培消息");
                        TransitionUtil.startActivity(activity, MessageCenterSTActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 8) {
                        Bundle bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        bundle.putString("title", "培训消息");
                        TransitionUtil.startActivity(activity, MessageCenterSTActivity.class, bundle);
                    }
                }
            }
        });
        //初始化灰色条 规格化 长度
        if (position == (getCount() - 1)) {
            tag.dliMsg.setSplitStyle("3");
        } else {
            tag.dliMsg.setSplitStyle("1");
        }
        return convertView;
    }

    class ViewHolder {
        UIDoubleLineItem dliMsg;
    }

    /**
     * 删除所有消息
     */
    private void deleteAllMsgs(int systemMsgFlag, int fromServer) {
        activity.showLoading2("");
        if (fromServer == 1) {
            // Guava's ImmutableMap.of rejects null keys and values, so a null user id throws
            // NullPointerException here before any request is sent.
            Map<String, String> params = ImmutableMap.of(
                    "accountId", CacheUtil.getUserId(),
                    "systemMsgFlag", String.valueOf(systemMsgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.DELETE_ALL_CARE_MSG_URL, params, false, new HttpStringCallback<String>() {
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
        } else if (fromServer == 2) {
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
     * 设置所有消息为已读
     */
    private void readAllMsgs(int systemMsgFlag, int fromServer) {
        activity.showLoading2("");
        if (fromServer == 1) {
            Map<String, String> params = ImmutableMap.of(
                    "accountId", CacheUtil.getUserId(),
                    "systemMsgFlag", String.valueOf(systemMsgFlag));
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
        } else if (fromServer == 2) {
            // A HashMap accepts a null user id, unlike the care branch above, and the null is
            // passed on to sendPostRequest.
            Map<String, String> params = new HashMap<>();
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
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }
            });
        }
    }


    /**
     * A local broadcast reaches only receivers registered with LocalBroadcastManager in this app's
     * process.
     */
    private void sendReloadBroadcast() {
        Intent broadcast = new Intent();
        broadcast.setAction("RELOAD_MESSAGE_CENTER");
        manager.sendBroadcast(broadcast);
    }
}
