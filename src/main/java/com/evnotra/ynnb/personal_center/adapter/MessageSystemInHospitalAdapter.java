/*
 * Lists hospital and system push messages sorted newest first, and routes a tap on a row to a
 * screen chosen by the message type. The constructor sorts the caller's list in place and keeps
 * it, and the overridden notifyDataSetChanged sorts again before every refresh, so the edit
 * helpers and outside changes made through getData keep that order. Each row is drawn from
 * per-message flags: clickable decides whether taps navigate, inEdit shows the checkbox, and
 * checked drives the checkbox icon and getDeleteMsgId. Types without a dedicated screen fetch the
 * message detail over HTTP before opening the detail page.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.MsgDetailActivity;
import com.evnotra.ynnb.personal_center.activity.CourseReviewActivity;
import com.evnotra.ynnb.personal_center.activity.HospitalSatisfactionActivity;
import com.evnotra.ynnb.personal_center.activity.MessageJoinTheHospitalActivity;
import com.evnotra.ynnb.personal_center.activity.StaffAuditDetailActivity;
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity;
import com.evnotra.ynnb.training.zwini.ZwiniCourseDetailActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.BusinessReceivePushMessage;
import com.evnotra.ynnb.vo.Hospital;
import com.evnotra.ynnb.vo.StaffAuditDetailVO;
import com.evnotra.ynnb.vo.enums.BusinessPushMessageType;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Ordering;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 消息中心 -- 医院 -- 列表Adapter
 */
public class MessageSystemInHospitalAdapter extends BaseAdapter {
    private BaseActivity activity;

    /**
     * Endpoint for fetching one message by id, used by the tap handler for types that have no
     * dedicated screen.
     */
    private String GET_MSG_DETAIL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/find/byId"; // 查询消息详情

    private String UPDATE_MSG_READ_STATUS = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/updateReadStatus"; // 更新消息阅读状态

    /**
     * Image size shared by all rows, computed once in the constructor from the screen width.
     */
    private int itemWidth;

    private int itemHeight;

    private List<BusinessReceivePushMessage> data = new ArrayList<>();


    public MessageSystemInHospitalAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;

        // Width is the screen width less 48dp of margins, and height keeps a 540:300 ratio; for a
        // 1080px screen where the 48dp converts to 144px, width is 936 and height is 936*300/540 =
        // 520.
        itemWidth = BaseUtil.getScreenWidth(activity) - BaseUtil.dip2px(activity, 48);
        itemHeight = itemWidth * 300 / 540;

        // A null list leaves the adapter on its own empty list; otherwise the caller's list itself
        // is kept and reordered, so the caller sees the sorted order too. The list is logged
        // before and after sorting.
        if (data != null) {
            LogUtils.e("未排序");
            LogUtils.e(data);
            this.data = data;
            sort();
            LogUtils.e("已排序");
            LogUtils.e(data);
        }
    }

    private void sort() {
        // Wraps the newest-first comparator in a Guava Ordering; Collections.sort is stable, so
        // messages with equal creation times keep their relative order.
        Ordering<BusinessReceivePushMessage> mixedOrdering = Ordering.from(new OrderByTime());
        Collections.sort(data, mixedOrdering);
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting before the base refresh means every caller of notifyDataSetChanged, including
        // the edit and check helpers and the row tap toggle, redraws rows in newest-first order.
        sort();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The listeners below capture this message, and i is the row's index at bind time, which
        // is what the detail screens receive as position.
        final BusinessReceivePushMessage vo = data.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_msg_system, null);
            holder.ll_msg_block = (LinearLayout) view.findViewById(R.id.ll_msg_block);
            holder.ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            holder.tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
            holder.tv_msg_type = (TextView) view.findViewById(R.id.tv_msg_type);
            holder.tv_upload_name = (TextView) view.findViewById(R.id.tv_upload_name);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.iv_msg_no_read = (ImageView) view.findViewById(R.id.iv_msg_no_read);
            holder.iv_msg_checkbox = (ImageView) view.findViewById(R.id.iv_msg_checkbox);
            holder.tv_msg_read = (TextView) view.findViewById(R.id.tv_msg_read);
            holder.tv_msg_no_read = (TextView) view.findViewById(R.id.tv_msg_no_read);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_title.setText(vo.getTitle());
        // Content without regex is limited to two lines; other content is shown in full.
        if (!vo.containsRegex()) {
            holder.tv_content.setLines(2);
        } else {
            holder.tv_content.setMinLines(0);
            holder.tv_content.setMaxLines(Integer.MAX_VALUE);
        }

        if (BusinessPushMessageType.AUDIT_MESSAGE.toString().equals(vo.getType())) {
            // Audit message content holds JSON for StaffAuditDetailVO; the shown text is built
            // from auditState and the hospital or applicant name instead of the raw content.
            StaffAuditDetailVO detailVO = JSON.parseObject(vo.getContent(), StaffAuditDetailVO.class);
            if (detailVO.getAuditState() == 1) { // 同意了申请
                holder.tv_content.setText(detailVO.getHospitalName() + "同意了您的加入医院申请！");
            } else if (detailVO.getAuditState() == 2) { // 拒绝了申请
                holder.tv_content.setText(detailVO.getHospitalName() + "拒绝了您的加入医院申请！");
            } else if (detailVO.getAuditState() == 3) { // 申请失效
                holder.tv_content.setText("已失效  " + detailVO.getUserName() + "申请加入医院！");
            } else if (detailVO.getAuditState() == 0) { // 通知院长申请
                holder.tv_content.setText(detailVO.getUserName() + "申请加入医院！");
            } else {
                holder.tv_content.setText("申请状态有误！");
            }
        } else {
            holder.tv_content.setText(vo.getFormatContent());
        }

        holder.tv_msg_type.setText(vo.getTypeName());
        // The type label's background must be a GradientDrawable, since it is cast and recoloured
        // with main_bule on every bind.
        gdTvMsgType = (GradientDrawable) holder.tv_msg_type.getBackground();
        gdTvMsgType.setColor(activity.getResources().getColor(R.color.main_bule));

        // The uploader name is shown only for CLASS_CHECK and hidden for other types.
        if (BusinessPushMessageType.CLASS_CHECK.toString().equals(vo.getType())) {
            holder.tv_upload_name.setVisibility(View.VISIBLE);
            holder.tv_upload_name.setText(vo.getMsgFromName());
        } else {
            holder.tv_upload_name.setVisibility(View.GONE);
        }

        // Clickable rows get the clickable background, a visible bottom bar and a navigation
        // listener; other rows get the unclickable style with the bottom bar hidden, though edit
        // mode below can make them tappable again.
        if (vo.isClickable()) {
            holder.ll_msg_block.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_msg_center_system_block_clickable));

            holder.ll_msg_block.setClickable(true);
            holder.ll_bottom.setVisibility(View.VISIBLE);

            holder.ll_msg_block.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When the message came from a hospital (systemMsgFlag 0) other than the one
                    // cached as current, a toast names that hospital as found in the user's
                    // hospital list; navigation still follows, and no toast appears if no hospital
                    // in the list matches.
                    if (vo.getSystemMsgFlag() == 0 && !String.valueOf(vo.getHospitalId()).equals(CacheUtil.getHospitalId())) {
                        List<Hospital> list = CacheUtil.getUserInfo().getHospitalsList();
                        for (Hospital hospital : list) {
                            if (hospital.getId() == vo.getHospitalId()) {
                                activity.showToastLong("此消息来自" + hospital.getName());
                                break;
                            }
                        }
                    }

                    // The branches compare the type string with each enum name in turn; the first
                    // match picks the target screen and its bundle keys.
                    if (BusinessPushMessageType.CLASS_CHECK.toString().equals(vo.getType())) { // 授课审核点击
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", vo.getResource());
                        bundle.putInt("position", i);
                        bundle.putString("uploadName", vo.getMsgFromName());
                        bundle.putString("createTime", DateUtil.formatDate(DateUtil.DEFAULT_PATTERN, vo.getUploadTime()));
                        TransitionUtil.startActivity(activity, CourseReviewActivity.class, bundle);
                    } else if (BusinessPushMessageType.EXPERT_ANSWER.toString().equals(vo.getType())) { // 专家答复点击
                        Bundle bundle = new Bundle();
                        // The expert answer screen takes the resource id as a string, while the
                        // course screens take it as a long.
                        bundle.putString("id", String.valueOf(vo.getResource()));
                        bundle.putInt("type", 0);
                        TransitionUtil.startActivity(activity, QuestionsAndAnswersListActivity.class, bundle);
                    } else if (BusinessPushMessageType.EXPERT_COURSE.toString().equals(vo.getType())) { // 专家课程点击
                        Bundle bundle = new Bundle();
                        bundle.putLong("courseId", vo.getResource());
                        TransitionUtil.startActivity(activity, ZwiniCourseDetailActivity.class, bundle);
                    } else if (BusinessPushMessageType.AUDIT_MESSAGE.toString().equals(vo.getType())) { // 加入医院点击（院长和申请人）
                        // The JSON content is parsed again here so the audit detail screen
                        // receives the whole object, with isAdmin fixed to false and the message's
                        // update time as the date.
                        StaffAuditDetailVO detailVO = JSON.parseObject(vo.getContent(), StaffAuditDetailVO.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAdmin", false); // 是否是（院长）管理员
                        bundle.putLong("id", vo.getId());
                        bundle.putSerializable("detailVO", detailVO);
                        bundle.putString("date", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getUpdateTime()));
                        TransitionUtil.startActivity(activity, StaffAuditDetailActivity.class, bundle);
                    } else if (BusinessPushMessageType.ADMISSION_TO_HOSPITAL.toString().equals(vo.getType())) { // 加入医院申请（申请人）
                        Bundle bundle = new Bundle();
                        bundle.putString("createTime", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getUploadTime()));
                        bundle.putString("uploadName", vo.getMsgFromName());
                        bundle.putString("content", vo.getContent());
                        bundle.putString("title", vo.getTitle());
                        TransitionUtil.startActivity(activity,
                                MessageJoinTheHospitalActivity.class, bundle);
                    } else if (BusinessPushMessageType.SATISFACTION.toString().equals(vo.getType())) { // 满意度
                        TransitionUtil.startActivity(activity, HospitalSatisfactionActivity.class);
                    } else {
                        // 其它类型：查询消息详情后打开详情页
                        activity.showLoading2("");
                        Map<String, String> params = ImmutableMap.of("id", String.valueOf(vo.getId()));
                        // The loading dialog is dismissed in both callbacks; the detail page opens
                        // only when the result reports success, with the returned title and
                        // decorated content, and both a failed request and an unsuccessful result
                        // show the same error toast.
                        HttpUtil.sendGetRequest(activity, GET_MSG_DETAIL, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException e, String msg) {
                                activity.dismissProgressDialog();
                                activity.showToast("数据获取错误，无法打开");
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                activity.dismissProgressDialog();
                                if (result.isSuccess()) {
                                    BusinessReceivePushMessage detailVO = result.toObject(BusinessReceivePushMessage.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", detailVO.getTitle());
                                    bundle.putString("content", detailVO.getDecorateContent());
                                    bundle.putInt("position", i);
                                    TransitionUtil.startActivity(activity, MsgDetailActivity.class, bundle);
                                } else {
                                    activity.showToast("数据获取错误，无法打开");
                                }
                            }
                        });
                    }
                }
            });
        } else {
            holder.ll_msg_block.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_msg_center_system_block_unclickable));

            holder.ll_msg_block.setClickable(false);
            holder.ll_bottom.setVisibility(View.GONE);
        }
        holder.tv_datetime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));

        // The image is shown only when bookImage is non-empty, sized to the precomputed width and
        // height with an 8px top margin and loaded from GET_IMAGE_PREFIX plus the stored path;
        // otherwise it is hidden so a recycled row drops an old image.
        if (!BaseUtil.isEmpty(vo.getBookImage())) {
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            layout.setMargins(0, 8, 0, 0);
            holder.iv_img.setLayoutParams(layout);
            holder.iv_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), holder.iv_img);
        } else {
            holder.iv_img.setVisibility(View.GONE);
        }

        if (vo.isInEdit()) { // 如果列表是在编辑状态
            holder.iv_msg_checkbox.setVisibility(View.VISIBLE);

            // In edit mode only non-clickable rows get the selection listener, so a clickable row
            // keeps its navigation listener. Unread rows (readStatus 0) get the unread background
            // instead of the plain clickable one.
            if (!vo.isClickable()) {
                holder.ll_msg_block.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_msg_center_system_block_clickable));

                if (vo.getReadStatus() == 0) {
                    holder.ll_msg_block.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_msg_center_system_block_clickable_no_read));
                }
                holder.ll_msg_block.setClickable(true);
                holder.ll_msg_block.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A tap flips checked and calls notifyDataSetChanged, which re-sorts and
                        // rebinds so the checkbox icon below follows the new state.
                        if (vo.isChecked()) {
                            vo.setChecked(false);
                        } else {
                            vo.setChecked(true);
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.ll_msg_block.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
            }

            // The checkbox icon is chosen from checked on every bind, so a recycled row shows this
            // message's own state.
            if (vo.isChecked()) {
                holder.iv_msg_checkbox.setBackgroundResource(R.drawable.rectangle_check_icon1);
            } else {
                holder.iv_msg_checkbox.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
                Drawable drawable01 = activity.getResources().getDrawable(R.drawable.rectangle_uncheck_icon1);
                drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
            }
        } else { // 如果列表是非编辑状态
            holder.iv_msg_checkbox.setVisibility(View.GONE);
        }

        return view;
    }

    private float downX;
    private float downY;

    /**
     * Sets clickable on every message and refreshes, which switches all rows between the
     * navigation style and the unclickable style.
     */
    public void changeAllClickStatus(boolean click) {
        for (BusinessReceivePushMessage vo : data) {
            vo.setClickable(click);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every message as in or out of edit mode; leaving edit mode also clears every check
     * through changeAllCheckStatus, and when BaseUtil.isEmpty reports the list empty only the
     * refresh runs.
     */
    public void changeAllEditStatus(boolean inEditStatus) {
        if (!BaseUtil.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setInEdit(inEditStatus);
                if (!inEditStatus) { // 退出编辑状态时将条目置为未选中状态
                    changeAllCheckStatus(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 更改Checkbox为选中状态或非选中状态
     *
     * @param checked 是否选中
     */
    public void changeAllCheckStatus(boolean checked) {
        for (BusinessReceivePushMessage vo : data) {
            vo.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the ids of checked messages with commas in list order, e.g. checked ids 12 and 7 give
     * "12,7"; with none checked the result is an empty string.
     */
    public String getDeleteMsgId() {
        StringBuilder sb = new StringBuilder();
        List<Long> idList = new ArrayList<>();
        for (BusinessReceivePushMessage vo : data) {
            if (vo.isChecked()) {
                idList.add(vo.getId());
            }
        }
        return Joiner.on(",").appendTo(sb, idList).toString();
    }

    /**
     * Collects the ids of messages whose readStatus is 0 in the same comma-joined form, e.g. ids 3
     * and 8 with status 0 give "3,8".
     */
    public String getReadMsgId() {
        StringBuilder sb = new StringBuilder();
        List<Long> idList = new ArrayList<>();
        for (BusinessReceivePushMessage vo : data) {
            if (vo.getReadStatus() == 0) {
                idList.add(vo.getId());
            }
        }
        return Joiner.on(",").appendTo(sb, idList).toString();
    }

    public List<BusinessReceivePushMessage> getData() {
        return data;
    }

    /**
     * Holds the type label's background from the latest bind and is overwritten on each getView
     * call.
     */
    private GradientDrawable gdTvMsgType;

    class ViewHolder {
        LinearLayout ll_msg_block;

        LinearLayout ll_bottom; // 底部区域

        TextView tv_datetime; // 发送时间
        TextView tv_msg_type; // 类型
        TextView tv_upload_name; // 提交者名称（如果有）
        TextView tv_title; // 标题
        ImageView iv_img; // 图片
        TextView tv_content; //内容
        ImageView iv_msg_no_read; // 未阅读状态
        ImageView iv_msg_checkbox; // 复选框是否被选中
        TextView tv_msg_read; // 已读
        TextView tv_msg_no_read; // 未读
    }


    /**
     * Orders by readStatus ascending, so a message with status 0 sorts before one with status 1.
     */
    private class OrderByStatus implements Comparator<BusinessReceivePushMessage> {

        public int compare(BusinessReceivePushMessage lhs, BusinessReceivePushMessage rhs) {
            return lhs.getReadStatus() - rhs.getReadStatus();
        }
    }

    /**
     * Sorts newest first: for creation times of 2000 ms and 1000 ms compare returns -1, so the
     * 2000 ms message comes first, and equal times return 0. Both messages need a non-null
     * createTime.
     */
    private class OrderByTime implements Comparator<BusinessReceivePushMessage> {

        public int compare(BusinessReceivePushMessage lhs, BusinessReceivePushMessage rhs) {
            int flag = 0;
            if (lhs.getCreateTime().getTime() > rhs.getCreateTime().getTime()) flag = -1;
            else if (lhs.getCreateTime().getTime() < rhs.getCreateTime().getTime()) flag = 1;
            return flag;
        }
    }
}
