/*
 * Binds a patient's push history to a list with three row layouts, chosen per item by its layout
 * type: 0 is a pushed course, 1 is a follow-up and 2 is a satisfaction survey. getView reuses
 * inflated rows through a ViewHolder, fills the shared date header, then fills the fields of that
 * layout. The course rows can post two requests: re-pushing a course that failed, and marking a
 * patient's question as answered. Each reply changes the item in the shared list and calls
 * notifyDataSetChanged, so the list redraws from that list.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.AlreadyOutPatientFollowUpActivity;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.ynnb.ui.swipeMenuList.BaseSwipeListAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.CustomToast;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.NursePushClassDetailVO;
import com.evnotra.ynnb.vo.enums.PushClassReadStatus;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NursePushClassDetailAdapter extends BaseSwipeListAdapter {

    private BaseActivity activity;

    /**
     * Endpoint for re-pushing a course to the patient; pushCourseAfterFailed posts to it.
     */
    private String PUSH_COURSES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class";
    /**
     * Backing list for every row; getCount, getItem, getView and the request callbacks all index
     * into it.
     */
    private List<NursePushClassDetailVO> data = new ArrayList<>();
    /**
     * Sent as patientInhospitalId with both POST requests this adapter makes.
     */
    private String patientInhospitalId;
    /**
     * Used only in the follow-up page title; it stays null when the three-argument constructor is
     * used.
     */
    private String patientName;

    /**
     * When BaseUtil.isEmpty reports the passed list as not empty, the adapter keeps that same list
     * object, so addData and status changes also show up in the caller's list; otherwise it keeps
     * its own new empty list.
     */
    public NursePushClassDetailAdapter(BaseActivity activity, List<NursePushClassDetailVO> data, String patientInhospitalId) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
        this.patientInhospitalId = patientInhospitalId;
    }

    /**
     * Same as the three-argument constructor, and also stores the patient name for follow-up page
     * titles.
     */
    public NursePushClassDetailAdapter(BaseActivity activity, List<NursePushClassDetailVO> data, String patientInhospitalId, String patientName) {
        this(activity, data, patientInhospitalId);
        this.patientName = patientName;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Must match the number of distinct values getItemViewType can return, which are the layout
     * types 0, 1 and 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The layout type goes straight to the list as the view type, so the list hands back only rows
     * inflated for the same type, and each item's layout type must be 0, 1 or 2.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutType();
    }

    @Override
    public NursePushClassDetailVO getItem(int i) {
        return data.get(i);
    }

    /**
     * Every row reports id 0, so rows can't be told apart by id.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * tvDate, head and line exist in all three layouts; the other fields are set only for the
     * layout they belong to and stay null in the others.
     */
    class ViewHolder {
        TextView name;
        TextView status;
        Button btnRight;
        TextView tvDate;
        View head;
        View line;
        ProgressBar pbMum;
        ImageView ivPushAgain;

        /**
         * Fields of the follow-up layout (type 1).
         */
        LinearLayout llFollowUp;
        TextView tvFollowUpName;
        TextView tvFollowUpStatus;

        /**
         * Follow-up badge; getView fills it for the deadline and exception flags.
         */
        TextView tvExtraAlert;

        /**
         * Fields of the satisfaction survey layout (type 2).
         */
        TextView tvSatisfactionSurveyName;
        TextView tvSatisfactionSurveyStatus;
    }

    @Override
    public boolean getSwipeEnableByPosition(int i) {
        return false;
    }

    /**
     * Inflates a row only when none is passed in, then sets every field on each call, because a
     * recycled row still carries the previous item's text, colours and listeners.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final NursePushClassDetailVO vo = data.get(i);
        final ViewHolder holder;

        // A new row's layout is picked from this item's layout type; the view type keeps a
        // recycled row on the matching layout.
        if (view == null) {
            holder = new ViewHolder();
            if (vo.getLayoutType() == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient, null);

                holder.name = (TextView) view.findViewById(R.id.name);
                holder.status = (TextView) view.findViewById(R.id.status);
                holder.btnRight = (Button) view.findViewById(R.id.btn_right);
                holder.tvDate = (TextView) view.findViewById(R.id.tv_time);
                holder.head = view.findViewById(R.id.view_head);
                holder.line = view.findViewById(R.id.view_date_line);
                holder.pbMum = (ProgressBar) view.findViewById(R.id.pb_mum); //进度显示
                holder.ivPushAgain = (ImageView) view.findViewById(R.id.iv_push_again); //再次推送

            } else if (vo.getLayoutType() == 1) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient_1, null);

                holder.llFollowUp = (LinearLayout) view.findViewById(R.id.ll_follow_up);
                holder.tvFollowUpName = (TextView) view.findViewById(R.id.tv_followup_name);
                holder.tvFollowUpStatus = (TextView) view.findViewById(R.id.tv_followup_status);
                holder.tvDate = (TextView) view.findViewById(R.id.tv_time_1);
                holder.head = view.findViewById(R.id.view_head_1);
                holder.line = view.findViewById(R.id.view_date_line_1);

                holder.tvExtraAlert = (TextView) view.findViewById(R.id.tv_extra_alert);

            } else if (vo.getLayoutType() == 2) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient_2, null);
                holder.tvSatisfactionSurveyName = (TextView) view.findViewById(R.id.tv_satisfaction_survey_name);
                holder.tvSatisfactionSurveyStatus = (TextView) view.findViewById(R.id.tv_satisfaction_survey_status);
                holder.tvDate = (TextView) view.findViewById(R.id.tv_time_2);
                holder.head = view.findViewById(R.id.view_head_2);
                holder.line = view.findViewById(R.id.view_date_line_2);

            }
            // The holder is kept in the row's tag so the findViewById lookups run only once for
            // each inflated row.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Shows or hides the date header, its head view and its divider together, so an item
        // without a header also shows no divider.
        if (vo.isShowDate()) {
            holder.tvDate.setVisibility(View.VISIBLE);
            // Time and nurse name, joined by two spaces: timeStr "T" and nurseName "N" give "T
            // N".
            holder.tvDate.setText(vo.getTimeStr() + "  " + vo.getNurseName());
            holder.head.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.tvDate.setVisibility(View.GONE);
            holder.head.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        if (vo.getLayoutType() == 0) {
            // Push status 0 hides both indicators, 1 shows only the progress bar and 2 shows only
            // the push-again icon; any other value leaves them as the reused row had them.
            if (vo.getPushStatus() == 0) {
                holder.pbMum.setVisibility(View.GONE);
                holder.ivPushAgain.setVisibility(View.GONE);
            } else if (vo.getPushStatus() == 1) {
                holder.pbMum.setVisibility(View.VISIBLE);
                holder.ivPushAgain.setVisibility(View.GONE);
            } else if (vo.getPushStatus() == 2) {
                holder.pbMum.setVisibility(View.GONE);
                holder.ivPushAgain.setVisibility(View.VISIBLE);
            }
            //推送成功
            if (vo.getPushStatus() == 0) {
                // Only a successful push shows the read status, coloured by its value;
                // getReadStatus must be non-null here because getName is called on it.
                holder.status.setText(vo.getReadStatus().getName());
                holder.status.setVisibility(View.VISIBLE);
                holder.btnRight.setVisibility(View.GONE);
                if (PushClassReadStatus.READ_END.equals(vo.getReadStatus())) {
                    holder.status.setClickable(false);
                    holder.status.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                } else if (PushClassReadStatus.READ_ING.equals(vo.getReadStatus())) {
                    holder.status.setClickable(false);
                    holder.status.setTextColor(activity.getResources().getColor(R.color.status_read_ing));
                } else if (PushClassReadStatus.NO_READ.equals(vo.getReadStatus())) {
                    holder.status.setClickable(false);
                    holder.status.setTextColor(activity.getResources().getColor(R.color.status_no_read));
                } else if (PushClassReadStatus.HAVE_QUESTION.equals(vo.getReadStatus())) {
                    // Only a pending question makes the status tappable; the tap asks for
                    // confirmation before solveQuestion runs.
                    holder.status.setClickable(true);
                    holder.status.setTextColor(activity.getResources().getColor(R.color.status_hava_question));
                    holder.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final AlertDialog alertDialog = new AlertDialog(activity).
                                    setDisplayMsg(" ", "是否解答疑问？", false);
                            alertDialog.setNegative("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setPositive("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    // The dialog closes before the request starts; solveQuestion
                                    // changes the read status only when the server reports
                                    // success.
                                    solveQuestion(vo);
                                }
                            });
                            alertDialog.show();
                        }
                    });
                }
            }
            //推送中
            else if (vo.getPushStatus() == 1) {
                // While a push is in progress, the status and the button are both hidden.
                holder.btnRight.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
            } else if (vo.getPushStatus() == 2) {
                // A failed push turns the status text into "重新推送" (push again), and tapping it
                // starts the re-push request.
                holder.btnRight.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("重新推送");
                holder.status.setTextColor(activity.getResources().getColor(R.color.status_hava_question));
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row position with the item; the callback uses that position
                        // to update the list entry.
                        pushCourseAfterFailed(i, vo);
                    }
                });
            }

            // The course name opens the course detail screen, with the class id and name passed in
            // the bundle as "id" and "title".
            holder.name.setText(vo.getClassName());
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", vo.getClassId());
                    bundle.putString("title", vo.getClassName());
                    TransitionUtil.startActivity(activity, HomeCourseDetailActivity.class, bundle);
                }
            });
        } else if (vo.getLayoutType() == 1) {
            // Text colour is set in two steps: first from the status text, then from the status
            // code, so a matching code wins. For example, text "随访中" with code "1" ends blue.
            holder.tvFollowUpName.setText(vo.getFollowupName());
            holder.tvFollowUpStatus.setText(vo.getFollowupStatusStr());
            // Calls equals on the status text, so a follow-up item needs a non-null
            // followupStatusStr.
            if (vo.getFollowupStatusStr().equals("未收回")) {
                holder.tvFollowUpStatus.setTextColor(activity.getResources().getColor(R.color.status_no_recoivered));
            } else if (vo.getFollowupStatusStr().equals("随访中")) {
                holder.tvFollowUpStatus.setTextColor(activity.getResources().getColor(R.color.status_read_ing));
            }

            // Codes "0" and "3" share the not-recovered colour; a code outside 0 to 3 keeps the
            // colour from the text check.
            if ("0".equals(vo.getFollowupStatus())) {
                holder.tvFollowUpStatus.setTextColor(activity.getResources().getColor(R.color.status_no_recoivered));
            } else if ("1".equals(vo.getFollowupStatus())) {
                holder.tvFollowUpStatus.setTextColor(activity.getResources().getColor(R.color.status_blue));
            } else if ("2".equals(vo.getFollowupStatus())) {
                holder.tvFollowUpStatus.setTextColor(activity.getResources().getColor(R.color.status_visiting));
            } else if ("3".equals(vo.getFollowupStatus())) {
                holder.tvFollowUpStatus.setTextColor(activity.getResources().getColor(R.color.status_no_recoivered));
            }

            //异常和快到期
            if ("1".equals(vo.getIsDeadline())) {
                // The deadline flag is checked first, so an item flagged both as near its deadline
                // and as abnormal shows only "快到期" (near deadline).
                holder.tvExtraAlert.setVisibility(View.VISIBLE);
                holder.tvExtraAlert.setText("快到期");
                holder.tvExtraAlert.setBackgroundResource(R.drawable.bg_status_yellow);
            } else if ("1".equals(vo.getFollowupExp())) {
                holder.tvExtraAlert.setVisibility(View.VISIBLE);
                holder.tvExtraAlert.setText("异常");
                holder.tvExtraAlert.setBackgroundResource(R.drawable.bg_status_red);
            } else {
                holder.tvExtraAlert.setVisibility(View.GONE);
            }

            //随访网页
            holder.llFollowUp.setOnClickListener(new View.OnClickListener() {
                // Opens the follow-up page with the phone, web URL and a title made of the status
                // text, a hyphen and the patient name.
                @Override
                public void onClick(View v) {
                    // The check runs again at tap time against the same item the listener was made
                    // for.
                    if (vo.getLayoutType() == 1) {
                        //web
                        String status = vo.getFollowupStatusStr();
                        String phone = vo.getFollowupPhone();
                        String webUrl = vo.getFollowupUrl();
                        String title = status + "-" + patientName;
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        bundle.putString("webUrl", webUrl);
                        bundle.putString("title", title);
                        TransitionUtil.startActivity(activity, AlreadyOutPatientFollowUpActivity.class, bundle);
                    }
                }
            });
        } else if (vo.getLayoutType() == 2) {
            // Only status "0" opens the survey page when the name is tapped; status "1" does
            // nothing.
            holder.tvSatisfactionSurveyName.setText(vo.getSrvPaperName());
            holder.tvSatisfactionSurveyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(vo.getSrvPaperStatus())) {
                        //web
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", vo.getSrvPaperUrl());
                        bundle.putString("title", vo.getSrvPaperName());
                        TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                    } else if ("1".equals(vo.getSrvPaperStatus())) {
                    }
                }
            });
            // Status "0" is shown in the main blue and "1" in the main gray; any other code keeps
            // the reused row's colour.
            holder.tvSatisfactionSurveyStatus.setText(vo.getSrvPaperStatusString());
            if ("0".equals(vo.getSrvPaperStatus())) {
                holder.tvSatisfactionSurveyStatus.setTextColor(activity.getResources().getColor(R.color.main_bule));
            } else if ("1".equals(vo.getSrvPaperStatus())) {
                holder.tvSatisfactionSurveyStatus.setTextColor(activity.getResources().getColor(R.color.main_gray));
            }
        }

        return view;
    }

    /**
     * Re-pushes a course: it posts patient, class and current nurse ids, then updates the entry at
     * index from the reply.
     */
    private void pushCourseAfterFailed(final int index, final NursePushClassDetailVO vo) {
        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalId", patientInhospitalId);
        params.put("classId", vo.getClassId());
        params.put("nurseId", CacheUtil.getUserId());
        HttpUtil.sendPostRequest(activity, PUSH_COURSES, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                // A network failure keeps the entry at push status 2, so the re-push link stays.
                data.get(index).setPushStatus(2);
                notifyDataSetChanged();
            }

            @Override
            public void onSucceed(BaseResult result) {
                // A successful reply moves the entry to status 1 (in progress); a rejected reply
                // only shows the server message and keeps status 2.
                if (result.isSuccess()) {
                    // The toast with argument 3 is shown only while the application flag
                    // HAS_CLASS_PATIENT_PUSHED is false.
                    if (!NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED) {
                        CustomToast.showUpToast(activity, 3);
                    }
                    data.get(index).setPushStatus(1);
                    notifyDataSetChanged();
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Marks the patient's question as answered by posting read status "3" for this class, nurse
     * and patient.
     */
    private void solveQuestion(final NursePushClassDetailVO vo) {
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CacheUtil.getUserId());
        params.put("classId", vo.getClassId());
        params.put("readStatus", "3");
        params.put("patientInhospitalId", patientInhospitalId);

        HttpUtil.sendPostRequest(activity, Constants.HTTP_REQUEST_PREFIX + "/care-nurse/pushClass/readRecord/update", params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                // Both outcomes close the activity's progress dialog before anything else.
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // Only server success changes the item, setting it to READ_END, so after the
                    // redraw the status is no longer tappable.
                    vo.setReadStatus(PushClassReadStatus.READ_END);
                    notifyDataSetChanged();
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                activity.dismissProgressDialog();
            }
        });
    }


    /**
     * Appends to the backing list, which is the caller's list when the constructor kept it, then
     * redraws.
     */
    public void addData(List<NursePushClassDetailVO> result) {
        data.addAll(result);
        this.notifyDataSetChanged();
    }

    /**
     * Updates only the first item whose pushClassId matches and redraws; when nothing matches,
     * nothing changes and no redraw happens.
     */
    public void updatePushStatus(long pushClassId, int pushStatus) {
        for (NursePushClassDetailVO vo : data) {
            if (pushClassId == vo.getPushClassId()) {
                vo.setPushStatus(pushStatus);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
