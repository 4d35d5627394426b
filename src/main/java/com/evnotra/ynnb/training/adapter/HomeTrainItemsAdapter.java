/*
 * Backs a home-screen list of training, exam and summary items, turning each TrainItemVO into
 * either a header/empty-notice row or an item card. On a card, the tag, status text, icons, score
 * and click target depend on the item's type, role, option type, doStatus and time window. getView
 * first derives a time state from the item's start, end and system times, then picks labels and
 * wires clicks that open other screens through TransitionUtil with Bundle extras. A shared clock,
 * systemDate, is advanced once a second by a Handler runnable and is used to size the countdown
 * timers kept in countDownTimeMap, one per countdown TextView. When a countdown ends it sends a
 * local broadcast asking for a reload; cancelAllTimers stops the timers and removeSystemTimer
 * stops the clock.
 */
package com.evnotra.ynnb.training.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseForAdminActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.exam.ExamDetailForAdminActivity;
import com.evnotra.ynnb.training.exam.ExamInstructionsActivity;
import com.evnotra.ynnb.training.exam.ExamQrcodeActivity;
import com.evnotra.ynnb.training.exam.ExamRecordsActivity;
import com.evnotra.ynnb.training.standard.AfterDepartmentSummaryActivity;
import com.evnotra.ynnb.training.standard.STHandsOnExamOrSceneTrainForNurseActivity;
import com.evnotra.ynnb.training.standard.SelfSummaryActivity;
import com.evnotra.ynnb.training.standard.TrainGradeAssessmentActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.TrainItemVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeTrainItemsAdapter extends BaseAdapter {
    /**
     * Context for inflating rows, reading colours and drawables, converting dp values, showing
     * toasts and starting other screens.
     */
    private BaseActivity activity;
    /**
     * The very list object passed to the constructor, since it is assigned and not copied;
     * getCount, getItem and getView read it directly on every call.
     */
    private List<TrainItemVO> list;
    /**
     * Keyed by each row's countdown TextView. ListView recycles rows, so the same TextView returns
     * for another item, and this lookup lets getView cancel the timer still writing into it before
     * starting a new one. Entries are only overwritten, never removed one by one; cancelAllTimers
     * empties the map.
     */
    private Map<TextView, MyCountDownTimer> countDownTimeMap = new HashMap<>();
    /**
     * Fetched once and used only by MyCountDownTimer.onFinish to send the reload broadcast.
     */
    private LocalBroadcastManager manager;

    public HomeTrainItemsAdapter(BaseActivity activity, List<TrainItemVO> list) {
        this.activity = activity;
        this.list = list;
        manager = LocalBroadcastManager.getInstance(activity);
        // handler and runnable are declared further down, but Java runs all field initializers
        // before the constructor body, so both exist when this call posts the first tick.
        resetSystemTime();
    }

    /**
     * Running clock. It holds the Date returned by the first item's getSystemTime() and is moved
     * forward in place by runnable. getView measures countdown lengths from it, so a row bound a
     * minute after loading gets a countdown one minute shorter.
     */
    private Date systemDate;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so the
     * clock ticks run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Cancels any pending tick first, so repeated calls keep a single tick chain instead of
     * stacking chains that would advance the clock several seconds per second. It takes the system
     * time of the first item that has one. For example, with a header whose time is null followed
     * by a card at 10:00:00, systemDate becomes 10:00:00 and reads 10:00:01 after the first tick.
     * If no item has a time, systemDate keeps its previous value and no tick is posted.
     */
    public void resetSystemTime() {
        removeSystemTimer();
        for (TrainItemVO vo : list) {
            if (vo.getSystemTime() != null) {
                systemDate = vo.getSystemTime();
                handler.postDelayed(runnable, 1000);
                break;
            }
        }
    }

    /**
     * Stops only the clock; countdowns already running keep going until cancelAllTimers.
     */
    public void removeSystemTimer() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Reschedules itself every 1000 ms. The chain ends only through removeSystemTimer, or when
     * systemDate is null at the moment it runs.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (systemDate != null) {
                // setTime changes the Date object itself rather than replacing it, so every holder
                // of this object sees the advanced time.
                systemDate.setTime(systemDate.getTime() + 1000);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout type doubles as the view type. It must be 0 or 1 to fit getViewTypeCount, and
        // it makes ListView hand back a convertView of the same layout, which is what makes the
        // holder cast below match.
        return list.get(position).getLayoutType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Binds one row in two phases: build or reuse the holder, then set every visible property and
     * click listener. Because a recycled convertView still shows the previous item, each
     * visibility, text and listener that varies must be set on every path. Where a row gets
     * several setOnClickListener calls, only the last one counts, so the order of the branches
     * below decides where a tap leads.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final TrainItemVO vo = list.get(position);
        // Rows are inflated with a null parent. Only the views of the chosen layout are looked up,
        // so a holder built for a header row has null card fields and the reverse.
        if (convertView == null) {
            holder = new ViewHolder();
            if (vo.getLayoutType() == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_train_title, null);
                holder.tvEmpty = (TextView) convertView.findViewById(R.id.tv_empty);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.rlEmpty = (RelativeLayout) convertView.findViewById(R.id.rl_empty);
                convertView.setTag(holder);
            } else if (vo.getLayoutType() == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_train_items, null);
                holder.splitLineTop = convertView.findViewById(R.id.split_line_top);
                holder.splitLineBottom = convertView.findViewById(R.id.split_line_bottom);
                holder.ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
                holder.vMask = convertView.findViewById(R.id.v_mask);
                holder.flType0 = (FrameLayout) convertView.findViewById(R.id.fl_type0);
                holder.tvItemType = (TextView) convertView.findViewById(R.id.tv_item_type);
                holder.tvDateState = (TextView) convertView.findViewById(R.id.tv_date_state);
                holder.tvCountDown = (TextView) convertView.findViewById(R.id.tv_count_down);
                holder.llItemState = (LinearLayout) convertView
                        .findViewById(R.id.ll_item_state);
                holder.ivStateIcon = (ImageView) convertView.findViewById(R.id.iv_state_icon);
                holder.tvItemState = (TextView) convertView.findViewById(R.id.tv_item_state);

                holder.rlContentRight = (RelativeLayout) convertView
                        .findViewById(R.id.rl_content_right);
                holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
                holder.tvScoreState = (TextView) convertView.findViewById(R.id.tv_score_state);
                holder.llContentLeft = (LinearLayout) convertView
                        .findViewById(R.id.ll_content_left);
                holder.tvTitle0 = (TextView) convertView.findViewById(R.id.tv_title0);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tvPlace = (TextView) convertView.findViewById(R.id.tv_place);

                holder.rlBottomBtn = (RelativeLayout) convertView
                        .findViewById(R.id.rl_bottom_btn);
                holder.ivQr = (ImageView) convertView.findViewById(R.id.iv_qr);
                holder.tvBtnName = (TextView) convertView.findViewById(R.id.tv_btn_name);
                holder.rlType1 = (RelativeLayout) convertView.findViewById(R.id.rl_type1);
                holder.tvTitle1 = (TextView) convertView.findViewById(R.id.tv_title1);
                holder.tvItemType1 = (TextView) convertView.findViewById(R.id.tv_item_type1);
                holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(holder);
            }
        } else {
            // The tag is the holder made when this view was first inflated; getItemViewType
            // guarantees it belongs to the same layout as vo.
            holder = (ViewHolder) convertView.getTag();
        }

        // Header rows: titleType 2 hides the title and shows only the empty notice "今日暂无事项～".
        // titleType 3 shows the section title plus "暂无事项～". Any other value shows just the title
        // and hides the empty area.
        if (vo.getLayoutType() == 0) {
            if (vo.getTitleType() == 2) {
                holder.tvTitle.setVisibility(View.GONE);
                holder.rlEmpty.setVisibility(View.VISIBLE);
                holder.tvEmpty.setText("今日暂无事项～");
            } else if (vo.getTitleType() == 3) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(vo.getTypeTitle());
                holder.rlEmpty.setVisibility(View.VISIBLE);
                holder.tvEmpty.setText("暂无事项～");
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(vo.getTypeTitle());
                holder.rlEmpty.setVisibility(View.GONE);
            }
        } else if (vo.getLayoutType() == 1) {
            // Both card containers are first reset to a 3 dp bottom margin, with -10 dp left and
            // 10 dp right, passed through BaseUtil.dip2px. This reset is needed because the params
            // object belongs to the recycled view and may still carry the 15 dp bottom margin set
            // for a previous item of type 0 or 3.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    holder.flType0.getLayoutParams();
            params.setMargins(
                    BaseUtil.dip2px(activity, -10),
                    0,
                    BaseUtil.dip2px(activity, 10),
                    BaseUtil.dip2px(activity, 3));
            holder.flType0.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)
                    holder.rlType1.getLayoutParams();
            params1.setMargins(
                    BaseUtil.dip2px(activity, -10),
                    0,
                    BaseUtil.dip2px(activity, 10),
                    BaseUtil.dip2px(activity, 3));
            holder.rlType1.setLayoutParams(params1);
            // Split lines by itemType: 0 hides both and widens the bottom margin to 15 dp; 1 shows
            // only the bottom line; 2 shows both; 3 shows only the top line and also uses the 15
            // dp margin.
            if (vo.getItemType() == 0) {
                holder.splitLineTop.setVisibility(View.GONE);
                holder.splitLineBottom.setVisibility(View.GONE);
                params.setMargins(
                        BaseUtil.dip2px(activity, -10),
                        0,
                        BaseUtil.dip2px(activity, 10),
                        BaseUtil.dip2px(activity, 15));
                holder.flType0.setLayoutParams(params);
                params1.setMargins(
                        BaseUtil.dip2px(activity, -10),
                        0,
                        BaseUtil.dip2px(activity, 10),
                        BaseUtil.dip2px(activity, 15));
                holder.rlType1.setLayoutParams(params1);
            } else if (vo.getItemType() == 1) {
                holder.splitLineTop.setVisibility(View.GONE);
                holder.splitLineBottom.setVisibility(View.VISIBLE);
            } else if (vo.getItemType() == 2) {
                holder.splitLineTop.setVisibility(View.VISIBLE);
                holder.splitLineBottom.setVisibility(View.VISIBLE);
            } else if (vo.getItemType() == 3) {
                holder.splitLineTop.setVisibility(View.VISIBLE);
                holder.splitLineBottom.setVisibility(View.GONE);
                params.setMargins(
                        BaseUtil.dip2px(activity, -10),
                        0,
                        BaseUtil.dip2px(activity, 10),
                        BaseUtil.dip2px(activity, 15));
                holder.flType0.setLayoutParams(params);
                params1.setMargins(
                        BaseUtil.dip2px(activity, -10),
                        0,
                        BaseUtil.dip2px(activity, 10),
                        BaseUtil.dip2px(activity, 15));
                holder.rlType1.setLayoutParams(params1);
            }

            // Any timer still attached to this TextView belongs to the item that previously used
            // the row. It is cancelled and the text cleared, so a row whose item gets no countdown
            // shows nothing.
            final MyCountDownTimer tc = countDownTimeMap.get(holder.tvCountDown);
            holder.tvCountDown.setText("");
            if (tc != null) {
                tc.cancel();
            }
            // Future items are all shown as not yet open. No countdown is started, and the
            // clickable parts only toast "该事项即将开始哦～".
            if (vo.isFutureMatter()) {
                // Type 4 items with option type 1, 6 or 501 use the compact rlType1 card instead
                // of flType0. In the future case the card itself gets no click handler. Only
                // option types 6 and 501 show a "待填写" label, and tapping it toasts.
                if (vo.getType() == 4 // 规培
                        && (vo.getHomePageExtendVO().getOptionType() == 1 // 年度小结、半年小结
                        || vo.getHomePageExtendVO().getOptionType() == 6
                        || vo.getHomePageExtendVO().getOptionType() == 501)) { // 入职/出科小结表／自训小结表
                    holder.flType0.setVisibility(View.GONE);
                    holder.rlType1.setVisibility(View.VISIBLE);
                    holder.rlType1.setOnClickListener(null);
                    holder.tvTitle1.setText(vo.getContent());
                    holder.tvItemType1.setBackgroundResource(R.drawable.bg_train_tag_purple);
                    holder.tvItemType1.setText("规培");
                    // 待填写-可编辑 填写入职/出科小结表／自训小结表
                    if (vo.getHomePageExtendVO().getOptionType() == 501 || vo.getHomePageExtendVO().getOptionType() == 6) {
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.tvState.setText("待填写");
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.c4_color));
                        // Clears the arrow that the non-future option-type-6 path may have
                        // attached to this recycled TextView.
                        holder.tvState.setCompoundDrawables(null, null, null, null);
                        holder.tvState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.showToast("该事项即将开始哦～");
                            }
                        });
                    } else {
                        holder.tvState.setVisibility(View.GONE);
                    }
                } else {
                    // Tag colour and text by type: 1 orange 考试, 2 pink with 培训 for role 1 or 必修
                    // otherwise, 3 green 现场, 4 purple 规培.
                    holder.flType0.setVisibility(View.VISIBLE);
                    holder.rlType1.setVisibility(View.GONE);
                    if (vo.getType() == 1) {
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange);
                        holder.tvItemType.setText("考试");
                    } else if (vo.getType() == 2) {
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink);
                        if (vo.getRole() == 1) {
                            holder.tvItemType.setText("培训");
                        } else {
                            holder.tvItemType.setText("必修");
                        }
                    } else if (vo.getType() == 3) {
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green);
                        holder.tvItemType.setText("现场");
                    } else if (vo.getType() == 4) {
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_purple);
                        holder.tvItemType.setText("规培");
                    }
                    holder.flType0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.showToast("该事项即将开始哦～");
                        }
                    });
                    holder.tvTitle0.setText(vo.getContent());
                    // A future card always reads "未开始" with no mask. The state area is hidden
                    // first and then re-shown only for the role or sign-up cases below.
                    holder.tvDateState.setText("未开始");
                    holder.vMask.setVisibility(View.GONE);
                    holder.llItemState.setVisibility(View.GONE);
                    // 是否是出题人 0：否 1：是
                    if (vo.getRole() == 1) {
                        // A publisher (role 1) sees "我发布" without an icon. Otherwise needSignUp
                        // takes priority over scanSignIn, and with neither flag the state area
                        // stays hidden.
                        holder.llItemState.setVisibility(View.VISIBLE);
                        holder.ivStateIcon.setVisibility(View.GONE);
                        holder.tvItemState.setText("我发布");
                        holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                    } else {
                        if (vo.getHomePageExtendVO().getNeedSignUp() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.apply_icon);
                            holder.tvItemState.setText("报名");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                        } else if (vo.getHomePageExtendVO().getScanSignIn() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.sign_icon);
                            holder.tvItemState.setText("签到");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                        }
                    }
                    // isFutureMatter is true here, so dateTimeToStr always returns the day-only
                    // range.
                    holder.tvDate.setText(dateTimeToStr(vo.isFutureMatter(), vo.getStartTime(), vo.getEndTime()));
                    if (BaseUtil.isEmpty(vo.getAddress())) {
                        holder.tvPlace.setVisibility(View.GONE);
                    } else {
                        holder.tvPlace.setVisibility(View.VISIBLE);
                        holder.tvPlace.setText(vo.getAddress());
                    }
                    // Future cards never show the score panel or the QR-code button.
                    holder.rlContentRight.setVisibility(View.GONE);
                    holder.rlBottomBtn.setVisibility(View.GONE);
                }
            } else if (vo.getType() == 4 // 规培
                    && (vo.getHomePageExtendVO().getOptionType() == 1 // 年度小结、半年小结
                    || vo.getHomePageExtendVO().getOptionType() == 6
                    || vo.getHomePageExtendVO().getOptionType() == 501)) { // 入职/出科小结表／自训小结表
                // Started or past summary item on the compact card. The mask is hidden and tvState
                // stays hidden unless one of the option-type cases below shows it.
                holder.flType0.setVisibility(View.GONE);
                holder.vMask.setVisibility(View.GONE);
                holder.rlType1.setVisibility(View.VISIBLE);
                holder.tvTitle1.setText(vo.getContent());
                holder.tvItemType1.setBackgroundResource(R.drawable.bg_train_tag_purple);
                holder.tvItemType1.setText("规培");
                // 待填写-可编辑 填写年度、半年／入职、出科小结表
                holder.tvState.setVisibility(View.GONE);
                // Option type 6 with doStatus 0 is still editable, so the row opens
                // SelfSummaryActivity. Any other doStatus opens AfterDepartmentSummaryActivity for
                // viewing. Both receive releationId as "id" and the department name as
                // "departName".
                if (vo.getHomePageExtendVO().getOptionType() == 6) {
                    // DoStatus==0 状态添加待填写-可编辑， DoStatus！=0只有查看总结
                    if (vo.getDoStatus() == 0) {
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.tvState.setText("待填写");
                        // The editable state uses the main_bule colour plus a gray right arrow
                        // with 8 dp padding, unlike the arrowless c4_color label used elsewhere.
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.main_bule));
                        Drawable rightArrow = activity.getResources().getDrawable(R.drawable.right_arrow_gray);
                        holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
                        holder.tvState.setCompoundDrawablePadding(BaseUtil.dip2px(activity, 8));
                        holder.rlType1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", vo.getReleationId());
                                bundle.putString("departName", vo.getHomePageExtendVO().getDeptName());
                                TransitionUtil.startActivity(activity, SelfSummaryActivity.class, bundle);
                            }
                        });
                    } else {
                        holder.rlType1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", vo.getReleationId());
                                bundle.putString("departName", vo.getHomePageExtendVO().getDeptName());
                                TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity.class, bundle);
                            }
                        });
                    }
                } else if (vo.getHomePageExtendVO().getOptionType() == 501) { // 自训小结表
                    // Option type 501 shows "待填写" in c4_color with no arrow. The click handler is
                    // removed, so the row does nothing when tapped.
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.tvState.setText("待填写");
                    holder.tvState.setTextColor(activity.getResources().getColor(R.color.c4_color));
                    holder.tvState.setCompoundDrawables(null, null, null, null);
                    holder.rlType1.setOnClickListener(null);
                } else { // 可跳转至入科小结、出科小结
                    // The only option type left in this branch is 1, which opens
                    // AfterDepartmentSummaryActivity with the same extras as the view-only path
                    // above.
                    holder.rlType1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", vo.getReleationId());
                            bundle.putString("departName", vo.getHomePageExtendVO().getDeptName());
                            TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity.class, bundle);
                        }
                    });
                }
            } else {
                holder.flType0.setVisibility(View.VISIBLE);
                holder.rlType1.setVisibility(View.GONE);
                if (vo.getType() == 1) {
                    holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange);
                    holder.tvItemType.setText("考试");
                } else if (vo.getType() == 2) {
                    holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink);
                    if (vo.getRole() == 1) {
                        holder.tvItemType.setText("培训");
                    } else {
                        holder.tvItemType.setText("必修");
                    }
                } else if (vo.getType() == 3) {
                    holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green);
                    holder.tvItemType.setText("现场");
                } else if (vo.getType() == 4) {
                    holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_purple);
                    holder.tvItemType.setText("规培");
                }
                holder.tvTitle0.setText(vo.getContent());
                // 0 无时间 1 进行中 2 未开始 3 已结束
                int state = 0;
                // Resets the mask that a recycled expired row may still show; the expired cases
                // below turn it back on.
                holder.vMask.setVisibility(View.GONE);
                // state stays 0 when any of the three times is null. Otherwise hasState's 1
                // (running) becomes 1, its 0 (before start) becomes 2, and its 2 (ended) becomes
                // 3.
                if (vo.getSystemTime() != null
                        && vo.getStartTime() != null
                        && vo.getEndTime() != null) {
                    if (hasState(vo.getSystemTime(), vo.getStartTime(), vo.getEndTime()) == 1) {
                        state = 1;
                        // A countdown to the end time starts only when DateUtil.is24hourAfter
                        // returns false for the item's system time and end time. Its length is
                        // measured from the running systemDate, not from the item's own fixed
                        // time, and is used as the timer's millisInFuture in milliseconds.
                        if (!DateUtil.is24hourAfter(vo.getSystemTime(), vo.getEndTime())) {
                            long time = DateUtil.getDistanceTimeLong(systemDate, vo.getEndTime());
                            // Timer type 1 writes the "…后结束" text and ticks every 1000 ms.
                            MyCountDownTimer cdu = new MyCountDownTimer(time, 1000, holder.tvCountDown, 1);
                            cdu.start();
                            // Replaces any earlier entry for this TextView; the old timer was
                            // already cancelled above.
                            countDownTimeMap.put(holder.tvCountDown, cdu);
                        }
                    } else if (hasState(vo.getSystemTime(), vo.getStartTime(), vo.getEndTime()) == 0) {
                        state = 2;
                        // Same rule as the running case, applied to the start time; timer type 0
                        // writes "…后开始".
                        if (!DateUtil.is24hourAfter(vo.getSystemTime(), vo.getStartTime())) {
                            long time = DateUtil.getDistanceTimeLong(systemDate, vo.getStartTime());
                            MyCountDownTimer cdu = new MyCountDownTimer(time, 1000, holder.tvCountDown, 0);
                            cdu.start();
                            countDownTimeMap.put(holder.tvCountDown, cdu);
                        }
                    } else {
                        state = 3; // 已过期
                    }
                }
                // Stays empty for items that match neither the exam branch nor the training
                // branch, which leaves tvDateState blank.
                String itemState = "";

                // Both areas are hidden first; the branches below show them only where a role,
                // sign-up flag or score calls for it.
                holder.llItemState.setVisibility(View.GONE);
                holder.rlContentRight.setVisibility(View.GONE);

                // Exam-like items: plain exams (type 1), or type 4 with option type 4, 5, 504 or
                // 505.
                if (vo.getType() == 1
                        // 入科考核、出科考核
                        || (vo.getType() == 4 && (
                        vo.getHomePageExtendVO().getOptionType() == 4
                        || vo.getHomePageExtendVO().getOptionType() == 5
                        || vo.getHomePageExtendVO().getOptionType() == 504
                        || vo.getHomePageExtendVO().getOptionType() == 505
                        ))) {
                    // Student labels: before start "未开始"; running with doStatus 0 "未考"; doStatus 9
                    // "已考" in any state. Every other combination, such as missing times (state 0)
                    // or a running item with doStatus 1, becomes "已过期", with the mask shown and a
                    // gray tag.
                    if (vo.getRole() == 0) {
                        if (state == 2) {
                            itemState = "未开始";
                        } else if (state == 1 && vo.getDoStatus() == 0) {
                            itemState = "未考";
                        } else if (vo.getDoStatus() == 9) {
                            itemState = "已考";
                        } else {
                            itemState = "已过期";
                            holder.vMask.setVisibility(View.VISIBLE);
                            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_gray);
                        }
                    } else {
                        // 出题人
                        if (state == 2) {
                            // 未开始
                            itemState = "未开始";
                        } else if (state == 1) {
                            // 进行中 考试中
                            itemState = "考试中";
                        } else {
                            // 结束
                            itemState = "已结束";
                        }
                    }

                    // The teacher labels above read 未开始, 考试中 or 已结束, with state 0 counted as
                    // ended. A teacher's itemState is therefore never "已过期", so the expiry block
                    // at the end never replaces a teacher's click handler.
                    if (vo.getRole() == 1) {
                        holder.llItemState.setVisibility(View.VISIBLE);
                        holder.ivStateIcon.setVisibility(View.GONE);
                        holder.tvItemState.setText("我发布");
                        holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 教师查看考试详情
                                Bundle bundle = new Bundle();
                                // The paper id is passed as a String here. scanSignIn is 1 when
                                // the item has a non-empty sign code and 0 otherwise.
                                bundle.putString("releasePaperId", String.valueOf(vo.getHomePageExtendVO().getRpId()));
                                if (!BaseUtil.isEmpty(vo.getHomePageExtendVO().getSignCode())) {
                                    bundle.putInt("scanSignIn", 1);
                                } else {
                                    bundle.putInt("scanSignIn", 0);
                                }
                                TransitionUtil.startActivity(activity, ExamDetailForAdminActivity.class, bundle);
                            }
                        });
                        // An ended item with doStatus 3 replaces "我发布" with a wait icon and "待公布".
                        if (state == 3 && vo.getDoStatus() == 3) {
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.wait_icon);
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                            holder.tvItemState.setText("待公布");
                        }

                        // 入科考核、出科考核
                        if (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 505) {
                            // For type 4 option 505 this replaces the exam-detail handler set
                            // above. Any state except not-started counts as open, including state
                            // 0 when times are missing.
                            if (state != 2) {
                                // DoStatus 为 4 时显示待录入成绩
                                if (vo.getDoStatus() == 4) {
                                    // doStatus 4 hides the icon and shows "待录入成绩" in blue. The tap
                                    // opens TrainGradeAssessmentActivity with inputScoreFunc true,
                                    // so scores can be entered.
                                    holder.ivStateIcon.setVisibility(View.GONE);
                                    holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.main_bule));
                                    holder.tvItemState.setText("待录入成绩");
                                    holder.flType0.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("id", vo.getReleationId());
                                            bundle.putBoolean("inputScoreFunc", true);
                                            TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity.class, bundle);
                                        }
                                    });
                                } else {
                                    // 教师跳转至成绩统计
                                    holder.flType0.setOnClickListener(new View.OnClickListener() {
                                        // Same screen and id as the entry mode, with
                                        // inputScoreFunc false.
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("id", vo.getReleationId());
                                            bundle.putBoolean("inputScoreFunc", false);
                                            TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity.class, bundle);
                                        }
                                    });
                                }
                            } else {
                                // Before the exam starts, tapping only toasts and does not open
                                // the grade screen.
                                holder.flType0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.showToast("考试还没开始哦～");
                                    }
                                });
                            }
                        }
                    } else {
                        // needSignUp wins over scanSignIn. The score display below reuses the same
                        // icon and text views and overwrites them when a score exists.
                        if (vo.getHomePageExtendVO().getNeedSignUp() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.apply_icon);
                            holder.tvItemState.setText("报名");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                        } else if (vo.getHomePageExtendVO().getScanSignIn() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.sign_icon);
                            holder.tvItemState.setText("签到");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                        }
                        // Students open ExamInstructionsActivity. Here releasePaperId is put as a
                        // long, together with the student's rsId; the teacher path puts
                        // releasePaperId as a String instead.
                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 学员考试
                                Bundle bundle = new Bundle();
                                bundle.putLong("releasePaperId", vo.getHomePageExtendVO().getRpId());
                                bundle.putLong("releaseStudentId", vo.getHomePageExtendVO().getRsId());
                                TransitionUtil.startActivity(activity, ExamInstructionsActivity.class, bundle);
                            }
                        });
                        // A negative score means none is shown. Otherwise the score is formatted
                        // by StringUtils.formatNumber, and the item passes when passScore <=
                        // score. For example, with passScore 60, a score of 60 gives "已通过" and
                        // 59.5 gives "未通过".
                        if (vo.getScore() >= 0) {
                            holder.rlContentRight.setVisibility(View.VISIBLE);
                            holder.tvScore.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                            String scoreStr = StringUtils.formatNumber(vo.getScore().doubleValue());
                            holder.tvScore.setText(scoreStr);
                            holder.llItemState.setVisibility(View.VISIBLE);
                            if (vo.getHomePageExtendVO().getPassScore() <= vo.getScore()) {
                                holder.ivStateIcon.setImageResource(R.drawable.pass_icon);
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                                holder.tvItemState.setText("已通过");
                            } else {
                                holder.ivStateIcon.setImageResource(R.drawable.notpass_icon);
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                                holder.tvItemState.setText("未通过");
                            }
                            // A scored exam opens the records screen titled "考试报告" instead of the
                            // instructions screen.
                            holder.flType0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("releasePaperId", vo.getHomePageExtendVO().getRpId());
                                    bundle.putString("examTitle", "考试报告");
                                    TransitionUtil.startActivity(activity, ExamRecordsActivity.class, bundle);
                                }
                            });
                        } else {
                            // Without a score, doStatus 9 means the exam is done but not yet
                            // graded, so the tap only toasts. Any other doStatus keeps the
                            // instructions handler.
                            if (vo.getDoStatus() == 9) {
                                holder.flType0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.showToast("成绩尚未公布～");
                                    }
                                });
                            }
                        }
                        // 出科考核添加跳转手术/现场/理论线上结果列表
                        if (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 5) {
                            // Option type 5 overrides every earlier student handler, including the
                            // report and the toast. queryType carries vo.getType(), which is
                            // always 4 on this path.
                            holder.flType0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", vo.getReleationId());
                                    bundle.putInt("queryType", vo.getType());
                                    TransitionUtil.startActivity(activity, STHandsOnExamOrSceneTrainForNurseActivity.class, bundle);
                                }
                            });
                        }
                    }
                } else if (vo.getType() == 2 || vo.getType() == 3
                        // 必修理论培训、现场教学、岗前理论培训、岗前现场教学
                        || (vo.getType() == 4 && (
                        vo.getHomePageExtendVO().getOptionType() == 2
                        || vo.getHomePageExtendVO().getOptionType() == 3
                        || vo.getHomePageExtendVO().getOptionType() == 502
                        || vo.getHomePageExtendVO().getOptionType() == 503
                        ))) {
                    // Training rules for students, with "学习中" for a running item with doStatus 1.
                    // As with exams, missing times (state 0) or any unmatched doStatus outside 9
                    // end in "已过期" with the mask and a gray tag.
                    if (vo.getRole() == 0) {
                        if (state == 2) {
                            itemState = "未开始";
                        } else if (state == 1 && vo.getDoStatus() == 0) {
                            itemState = "未学";
                        } else if (state == 1 && vo.getDoStatus() == 1) {
                            itemState = "学习中";
                        } else if (vo.getDoStatus() == 9) {
                            itemState = "已学";
                        } else {
                            itemState = "已过期";
                            holder.vMask.setVisibility(View.VISIBLE);
                            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_gray);
                        }
                    } else {
                        // 出题人
                        if (state == 2) {
                            // 未开始
                            itemState = "未开始";
                        } else if (state == 1) {
                            // 进行中
                            itemState = "学习中";
                        } else {
                            // 结束
                            itemState = "已结束";
                        }
                    }
                    // The teacher view mirrors the exam case: "我发布", or "待公布" for an ended item
                    // with doStatus 3.
                    if (vo.getRole() == 1) {
                        holder.llItemState.setVisibility(View.VISIBLE);
                        holder.ivStateIcon.setVisibility(View.GONE);
                        holder.tvItemState.setText("我发布");
                        holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                        if (state == 3 && vo.getDoStatus() == 3) {
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.wait_icon);
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                            holder.tvItemState.setText("待公布");
                        }
                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", vo.getHomePageExtendVO().getRcId());
                                // Online for type 2 or type 4 option 502. Offline for type 3 and
                                // type 4 options 3 and 503. The id is always the item's rcId.
                                if(vo.getType() ==2 ||(vo.getType() ==4&&vo.getHomePageExtendVO().getOptionType()==502)){
                                    bundle.putInt("type", TrainCourseForAdminActivity.Companion.getTRAIN_TYPE_ONLINE());
                                }else{
                                    bundle.putInt("type", TrainCourseForAdminActivity.Companion.getTRAIN_TYPE_OFFLINE());
                                }
                                TransitionUtil.startActivity(activity, TrainCourseForAdminActivity.class, bundle);
                            }
                        });
                        // Option 503 swaps the course-admin handler for the grade screen, using
                        // the same doStatus-4 rule as exam option 505; a not-started item toasts
                        // "培训还没开始哦～" instead.
                        if (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 503) {
                            if (state != 2) {
                                // DoStatus 为 4 时显示待录入成绩
                                if (vo.getDoStatus() == 4) {
                                    holder.ivStateIcon.setVisibility(View.GONE);
                                    holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.main_bule));
                                    holder.tvItemState.setText("待录入成绩");
                                    holder.flType0.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("id", vo.getReleationId());
                                            bundle.putBoolean("inputScoreFunc", true);
                                            TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity.class, bundle);
                                        }
                                    });
                                } else {
                                    // 教师跳转至成绩统计
                                    holder.flType0.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("id", vo.getReleationId());
                                            bundle.putBoolean("inputScoreFunc", false);
                                            TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity.class, bundle);
                                        }
                                    });
                                }
                            } else {
                                holder.flType0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.showToast("培训还没开始哦～");
                                    }
                                });
                            }
                        }
                    } else {
                        // Sign-up and sign-in icons follow the same priority as in the exam
                        // branch.
                        if (vo.getHomePageExtendVO().getNeedSignUp() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.apply_icon);
                            holder.tvItemState.setText("报名");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                        } else if (vo.getHomePageExtendVO().getScanSignIn() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.sign_icon);
                            holder.tvItemState.setText("签到");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                        }
                        // Extras depend on the course kind. Type 2 or type 4 option 2 sends
                        // releaseId (rcId), courseId (csId) and the obligate train type. Type 4
                        // option 3 sends only relationId with the standard scene type. Everything
                        // else (type 3, options 502 and 503) sends releaseId with the scene type.
                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 学员进入课程学习
                                Bundle bundle = new Bundle();
                                if (vo.getType() == 2 || (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 2)) {
                                    bundle.putLong("releaseId", vo.getHomePageExtendVO().getRcId());
                                    bundle.putLong("courseId", vo.getHomePageExtendVO().getCsId());
                                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_OBLIGATE());
                                } else if (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 3) {
                                    bundle.putLong("relationId", vo.getReleationId());
                                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getSTAND_TRAIN_TYPE_SCENE());
                                } else {
                                    bundle.putLong("releaseId", vo.getHomePageExtendVO().getRcId());
                                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_SCENE());
                                }
                                TransitionUtil.startActivity(activity, TrainCourseLearnActivity.class, bundle);
                            }
                        });
                        // Only the obligate kinds are locked before their start time. Scene items
                        // keep the learning handler and can be opened early.
                        if (state == 2 && (vo.getType() == 2 || (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 2))) {
                            holder.flType0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    activity.showToast("该课程尚未开始，您无法学习～");
                                }
                            });
                        }
                        // Shows the score and pass state with the same rule as exams, but the tap
                        // still opens course learning, not a report.
                        if (vo.getScore() >= 0) {
                            holder.rlContentRight.setVisibility(View.VISIBLE);
                            holder.tvScore.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                            String scoreStr = StringUtils.formatNumber(vo.getScore().doubleValue());
                            holder.tvScore.setText(scoreStr);
                            holder.llItemState.setVisibility(View.VISIBLE);
                            if (vo.getHomePageExtendVO().getPassScore() <= vo.getScore()) {
                                holder.ivStateIcon.setImageResource(R.drawable.pass_icon);
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                                holder.tvItemState.setText("已通过");
                            } else {
                                holder.ivStateIcon.setImageResource(R.drawable.notpass_icon);
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gary7));
                                holder.tvItemState.setText("未通过");
                            }
                        }
                    }
                }

                // Set after both branches so every regular card gets the computed label. Since
                // isFutureMatter is false here, dateTimeToStr may use the same-day time format.
                holder.tvDateState.setText(itemState);
                holder.tvDate.setText(dateTimeToStr(vo.isFutureMatter(), vo.getStartTime(), vo.getEndTime()));
                if (BaseUtil.isEmpty(vo.getAddress())) {
                    holder.tvPlace.setVisibility(View.GONE);
                } else {
                    holder.tvPlace.setVisibility(View.VISIBLE);
                    holder.tvPlace.setText(vo.getAddress());
                }

                // Hidden first because a recycled row may still show the button from an item that
                // had a sign code.
                holder.rlBottomBtn.setVisibility(View.GONE);
                if (!BaseUtil.isEmpty(vo.getHomePageExtendVO().getSignCode())) {
                    holder.rlBottomBtn.setVisibility(View.VISIBLE);
                    holder.tvBtnName.setText("查看二维码");
                    holder.rlBottomBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", vo.getContent());

                            // Repeats the exam-branch condition so the QR screen knows which
                            // sign-in it serves. Exam sign-in sends the paper id; course sign-in
                            // sends releationId under the same "releasePaperId" key.
                            if (vo.getType() == 1
                                    // 入科考核、出科考核
                                    || (vo.getType() == 4 && (
                                    vo.getHomePageExtendVO().getOptionType() == 4
                                            || vo.getHomePageExtendVO().getOptionType() == 5
                                            || vo.getHomePageExtendVO().getOptionType() == 504
                                            || vo.getHomePageExtendVO().getOptionType() == 505))) {
                                bundle.putString("releasePaperId", String.valueOf(vo.getHomePageExtendVO().getRpId())); // 试卷id（使用试卷id
                                bundle.putInt("type", 1); // 1.考试签到 2.课程签到
                            } else {
                                bundle.putString("releasePaperId", String.valueOf(vo.getReleationId())); // 课程id（使用课程id
                                bundle.putInt("type", 2); // 1.考试签到 2.课程签到
                            }
                            TransitionUtil.startActivity(activity, ExamQrcodeActivity.class, bundle);
                        }
                    });
                }

                // 已过期时不可进入详情
                if ("已过期".equals(itemState)) {
                    // Runs last, so it overrides every handler set above for expired items. Type 4
                    // option 3 (a student's scene training) only loses the mask and stays
                    // openable. All other expired items just toast "该事项已过期～".
                    if (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 3) {
                        holder.vMask.setVisibility(View.GONE);
                    } else {
                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.showToast("该事项已过期～");
                            }
                        });
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * 描述：日期数据转化.
     *
     * @return startDate或endDate为null时返回"";
     * 非未来事项且两者都为今天时返回"MM/dd  HH:mm  —  HH:mm";
     * 其余返回"MM/dd  —  MM/dd"
     */
    private String dateTimeToStr(boolean isFutureMatter, Date startDate, Date endDate) {
        // Returns an empty string when either date is missing. Future items always get day-only
        // dates, even when both fall on the same day. Otherwise, when both times are today, a
        // start of 09:00 and an end of 11:30 give the month/day, then "09:00", then "  —  11:30",
        // and any other pair falls back to the day-only range.
        String str = "";
        if (startDate == null || endDate == null) {
            return str;
        }
        if (isFutureMatter) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
            String sDate = formatter.format(startDate);
            String eDate = formatter.format(endDate);
            str = sDate + "  —  " + eDate;
        } else {
            // Each date is checked on its own; a range that starts today but ends another day uses
            // the day-only format.
            if (DateUtil.isToday(startDate) && DateUtil.isToday(endDate)) {
                // Fresh formatters are built on each call and use the device's default locale and
                // time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd  HH:mm");
                SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
                String sDate = formatter.format(startDate);
                String eDate = formatter2.format(endDate);
                str = sDate + "  —  " + eDate;
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
                String sDate = formatter.format(startDate);
                String eDate = formatter.format(endDate);
                str = sDate + "  —  " + eDate;
            }
        }
        return str;
    }

    /**
     * 用系统当前时间与startTime,endTime对比
     *
     * @param systemDate
     * @param startDate
     * @param endDate
     * @return 0未开始, 1进行中, 2结束
     */
    private int hasState(Date systemDate, Date startDate, Date endDate) {
        // Uses strict comparisons. With a start of 09:00 and an end of 11:00, a system time of
        // 08:00 gives 0, 10:00 gives 1, and 11:00 or 12:00 gives 2, because a time equal to the
        // end is not before it.
        if (systemDate.before(startDate)) {
            return 0;
        } else if (systemDate.after(startDate) && systemDate.before(endDate)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * One holder per inflated row, stored as the view's tag. The header layout fills only tvTitle,
     * rlEmpty and tvEmpty; the card layout fills every other field.
     */
    class ViewHolder {
        View splitLineTop;
        View splitLineBottom;
        ImageView ivDot;
        TextView tvTitle;
        // 空数据
        RelativeLayout rlEmpty;
        TextView tvEmpty;
        // 培训，考试
        FrameLayout flType0;
        TextView tvItemType;
        TextView tvDateState;
        /**
         * Target of this row's countdown, and the key under which its timer is kept in
         * countDownTimeMap.
         */
        TextView tvCountDown;
        LinearLayout llItemState;
        ImageView ivStateIcon;
        TextView tvItemState;

        RelativeLayout rlContentRight;
        TextView tvScore;
        TextView tvScoreState;
        LinearLayout llContentLeft;
        TextView tvTitle0;
        TextView tvDate;
        TextView tvPlace;

        RelativeLayout rlBottomBtn;
        ImageView ivQr;
        TextView tvBtnName;

        // 蒙版
        View vMask;

        // 年度、半年小结
        RelativeLayout rlType1;
        TextView tvTitle1;
        TextView tvItemType1;
        /**
         * Status label on the compact card; in the future case it carries its own toast handler.
         */
        TextView tvState;
    }

    /**
     * Counts down to an item's start (type 0) or end (type 1). Each tick writes the remaining time
     * into one row's TextView, and at the end it asks for the list to be reloaded.
     */
    private class MyCountDownTimer extends CountDownTimer {
        TextView tv;
        int type;
        long countDownInterval;

        /**
         * @param millisInFuture    The number of millis in the future from the call * to {@link #start()} until the countdown is done and {@link * #onFinish()} * is called.
         * @param countDownInterval The interval along the way to receive * {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv, int type) {
            // CountDownTimer takes both values in milliseconds; getView always passes a 1000 ms
            // interval.
            super(millisInFuture, countDownInterval);
            this.tv = tv;
            this.type = type;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisecond actually holds whole seconds, with any fraction dropped. For 5,430,000
            // ms left it is 5430, so hour = 5430 / 3600 % 24 = 1 and minute = 5430 / 60 % 60 = 30,
            // giving "(1小时30分后开始)" for type 0.
            long millisecond = millisUntilFinished / 1000;
            long day = millisecond / 3600 / 24;
            long hour = millisecond / 3600 % 24;
            long minute = millisecond / 60 % 60;
            long second = millisecond % 60;

            // Only hours and minutes are shown, so the text changes once a minute even though it
            // is rewritten every second.
            if (type == 0) {
                tv.setText(String.format("(%d小时%02d分后开始)", hour, minute));
            } else if (type == 1) {
                tv.setText(String.format("(%d小时%02d分后结束)", hour, minute));
            }
        }

        /**
         * Replaces the countdown with a prompt to refresh, then broadcasts so fresh data can
         * replace the stale state.
         */
        @Override
        public void onFinish() {
            if (type == 0) {
                tv.setText("已开始，请刷新状态");
            } else if (type == 1) {
                tv.setText("已结束，请刷新状态");
            }
            // 发送一个倒计时结束的广播，为了让新数据刷新
            Intent intent = new Intent();
            // The action string must match the receiver's filter exactly. LocalBroadcastManager
            // delivers only to receivers registered with it in this process.
            intent.setAction("RELOAD_HOME_TRAIN_ITEMS");
            manager.sendBroadcast(intent);
        }
    }

    /**
     * Cancels every timer started by getView, for example before the list is rebuilt. It does not
     * stop the one-second clock; removeSystemTimer does that.
     */
    public void cancelAllTimers() {
        Set<Map.Entry<TextView, MyCountDownTimer>> s = countDownTimeMap.entrySet();
        Iterator<Map.Entry<TextView, MyCountDownTimer>> it = s.iterator();
        while (it.hasNext()) {
            // Each entry is wrapped on its own, so a failure cancelling one timer does not stop
            // the loop from cancelling the rest.
            try {
                Map.Entry<TextView, MyCountDownTimer> pairs = it.next();
                MyCountDownTimer cdt = pairs.getValue();
                cdt.cancel();
            } catch (Exception e) {
            }
        }
        // Clearing the map drops the references to the row TextViews and their timers, so a later
        // getView finds no old timer to cancel.
        countDownTimeMap.clear();
    }
}
