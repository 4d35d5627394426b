/*
 * Shows one expert's profile, courses and Q&A, and lets a logged-in user follow or unfollow the
 * expert or start a question. setUpUI reads expertId from the bundle, and initViews wires the
 * pull-to-refresh list and calls getData. getData requests the detail by expertId and nurseId,
 * fills the header views, and flattens the reply into allData, a list of typed rows (0 course
 * header, 1 course, 2 Q&A header, 3 question) that ExpertDetailAdapter renders. The reply also
 * sets IsAttention, which setAttention reads to choose between follow and unfollow before updating
 * it from the follow response; onResume reloads the whole detail.
 */
package com.evnotra.ynnb.training.expert;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.training.expert.adapter.ExpertDetailAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AttentionRespDTO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.DiscoverCourseRespDTO;
import com.evnotra.ynnb.vo.ExpertDetailDTO;
import com.evnotra.ynnb.vo.ExpertDetailRespDTO;
import com.evnotra.ynnb.vo.ExpertRespDTO;
import com.evnotra.ynnb.vo.QuestionRespDTO;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the summary expand toggle, the follow button and the
 * ask-question row, all routed through onClick by view id.
 */
public class ExpertDetailActivity extends BaseActivity implements View.OnClickListener {
    private XListView lvExpertDetailList; // 列表
    /**
     * Read from the bundle key "expertId", falling back to an empty string when absent, and sent
     * unchanged in both the detail and the follow requests.
     */
    private String expertId; // 全局变量专家id
    private TextView tvUserName; // 专家名
    private String GET_EXPERT_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/expertDetail"; // 专家详情
    private String SET_ATTENTION = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/attention";// ；添加关注
    private View view;
    private ImageView userHead; // 背景头像
    /**
     * Holds the last parsed detail reply and is replaced on every successful getData.
     */
    private ExpertDetailRespDTO expertDetail;
    private TextView tvAttentionSum; // 关注总人数
    /**
     * getData clears and refills this same list instead of assigning a new one, and the adapter is
     * built from it once, so later loads only need notifyDataSetChanged.
     */
    private List<ExpertDetailDTO> allData = new ArrayList<>(); // 总数据
    private ExpertDetailAdapter adapter;// 适配器
    /**
     * List header holding the collapsible intro text and its toggle; rebuilt by initSummary.
     */
    private LinearLayout viewSummary; // 头部
    private TextView tvDescription;// /字数显示专家简介
    private TextView tvIntroExpend;// 展开或者收起
    private TextView tvIsAttention;// 是否关注
    private static final String ALREADY_FOLLOW_STR = "已关注";
    private static final String NOT_FOLLOW_STR = "+ 关注";
    /**
     * Stays null until the first successful detail load, which is why the ask-question tap checks
     * it.
     */
    private ExpertRespDTO expertIntroduction;
    private TextView tvStaff;// 专家职称
    private TextView tvExpertDescription;// 专家详细介绍
    private RelativeLayout rlSponsorQuestion; //发起提问
    /**
     * Set from the detail reply and again from each successful follow reply; setAttention turns it
     * into the request type.
     */
    private Boolean IsAttention;// 关注状态

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated without a parent and then set as the content view, so the field keeps a handle
        // to the root.
        view = getLayoutInflater().inflate(R.layout.activity_expert_details, null);
        setContentView(view);
        setTitleVisibility(View.GONE);
        expertId = getBundle().getString("expertId", "");
        initViews();

    }

    /**
     * 方法说明：专家介绍
     */
    private void initViews() {
        lvExpertDetailList = (XListView) findViewById(R.id.lv_expert_detail_list);
        userHead = (ImageView) findViewById(R.id.avatar);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);// 专家名
        tvAttentionSum = (TextView) findViewById(R.id.tv_attention_sum);// 关注总人数
        tvIsAttention = (TextView) findViewById(R.id.tv_is_attention);// 是否关注
        tvStaff = (TextView) findViewById(R.id.tv_staff);// 专家职称
        tvExpertDescription = (TextView) findViewById(R.id.tv_expert_description);// 专家详细介绍
        rlSponsorQuestion = (RelativeLayout) findViewById( R.id.rl_sponsor_question );
        rlSponsorQuestion.setOnClickListener(this);
        tvIsAttention.setOnClickListener(this);
        lvExpertDetailList.setPullRefreshEnable(true);
        // Load-more stays off because the whole detail arrives in one request; the onLoadMore
        // callback would only repeat the same request.
        lvExpertDetailList.setPullLoadEnable(false);
        lvExpertDetailList.setFooterDividersEnabled(false);
        lvExpertDetailList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reissues the same detail request; there is no page state to reset.
                getData();
                lvExpertDetailList.setPullLoadEnable(false);
                lvExpertDetailList.setFooterDividersEnabled(false);
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        // onResume also calls getData, so each return to this screen issues the detail request
        // again.
        getData();
        initSummary();
    }

    /**
     * 方法说明：专家介绍
     */
    private void initSummary() {
        // Removes any earlier summary header before inflating a new one, so calling this again
        // does not stack a second header on the list.
        lvExpertDetailList.removeHeaderView(viewSummary);
        viewSummary = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_head_summary, null);
        tvDescription = (TextView) viewSummary.findViewById(R.id.tv_description);// 字数显示专家简介
        tvIntroExpend = (TextView) viewSummary.findViewById(R.id.tv_intro_expend);// 展开或者收起
        tvIntroExpend.setOnClickListener(this);
        lvExpertDetailList.addHeaderView(viewSummary);
    }

    /**
     * 方法说明：专家详情
     */
    private void getData() {
        // The loading dialog opened here is dismissed in both the failure and the success
        // callback.
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("expertId", expertId);
        // The current user's id goes with the expert id; the reply's attention state is what
        // drives the follow button.
        params.put("nurseId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_EXPERT_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                lvExpertDetailList.stopRefresh();
                lvExpertDetailList.stopLoadMore();
                // On a failed request the follow button is disabled, so no follow request can be
                // built from missing or stale state, and the no-data view is shown.
                tvIsAttention.setEnabled( false );
                dismissProgressDialog();
                AbstractNoDataHandler.ViewHelper.show(ExpertDetailActivity.this);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvExpertDetailList.stopRefresh();
                lvExpertDetailList.stopLoadMore();
                if (result.isSuccess()) {
                    // The follow button is enabled only for a logged-in user; otherwise it keeps
                    // its previous state, and setAttention still checks login and shows a
                    // reminder.
                    if ( CacheUtil.getLoginState() ) {
                        tvIsAttention.setEnabled( true );
                    }
                    expertDetail = result.toObject(ExpertDetailRespDTO.class);
                    // Rows are cleared only once a successful reply has arrived, so a failed
                    // reload leaves the previous rows on screen.
                    allData.clear();
                    expertIntroduction = expertDetail.getExpert();
                    IsAttention = expertIntroduction.isAttentionState();
                    // Same styling as in setAttention's success handler; the two branches must be
                    // kept in step so the button looks the same after a load or a tap.
                    if (expertIntroduction.isAttentionState() == true) {
                        tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_ripple_white_with_corner_blue));// 已关注
                        tvIsAttention.setText(ALREADY_FOLLOW_STR);
                        tvIsAttention.setTextColor(getResources().getColor(R.color.graya5));
                    } else {
                        tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_ripple_blue_with_corner_white));// 未关注
                        tvIsAttention.setText(NOT_FOLLOW_STR);
                        tvIsAttention.setTextColor(getResources().getColor(R.color.white));
                    }
                    tvUserName.setText(expertIntroduction.getName());// 专家名
                    // For example, a fansNum of 12 shows as "12人关注".
                    tvAttentionSum.setText(expertIntroduction.getFansNum() + "人关注");// 关注人数
                    tvStaff.setText(expertIntroduction.getEducation());// 专家职称
                    tvExpertDescription.setText(expertIntroduction.getTitle());// 专家描述
                    tvDescription.setText(expertIntroduction.getDescr());// 专家简介
                    // The avatar is loaded only when the icon is non-empty and starts with "http";
                    // otherwise the ImageView keeps whatever it showed before.
                    if (!BaseUtil.isEmpty(expertIntroduction.getIcon()) && expertIntroduction.getIcon().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(expertIntroduction.getIcon(), userHead);
                    }
                    // A course header row is added whether or not there are courses, so allData
                    // always starts with a type 0 row. For example, two courses and one question
                    // give rows of types 0, 1, 1, 2, 3.
                    if (!BaseUtil.isEmpty(expertDetail.getCourseList())) {// 课程
                        ExpertDetailDTO expertDetal = new ExpertDetailDTO();
                        expertDetal.setLayoutType(0);
                        expertDetal.setName("Ta的课程");
                        allData.add(expertDetal);
                        // Each course is copied into a type 1 row; the course name goes to
                        // courseName and the course's expert name to expertCourseName.
                        for (DiscoverCourseRespDTO vo : expertDetail.getCourseList()) {
                            ExpertDetailDTO expertDetals = new ExpertDetailDTO();
                            expertDetals.setLayoutType(1);
                            expertDetals.setClassHour(vo.getClassHour());
                            expertDetals.setPrice(vo.getPrice());
                            expertDetals.setDiscount(vo.getDiscount());
                            expertDetals.setRemainTime(vo.getRemainTime());
                            expertDetals.setClassifyId(vo.getClassifyId());
                            expertDetals.setClassifyKey(vo.getClassifyKey());
                            expertDetals.setClassifyName(vo.getClassifyName());
                            expertDetals.setReadNum(vo.getReadNum());
                            expertDetals.setUseNum(vo.getUseNum());
                            expertDetals.setCourseType(vo.getCourseType());
                            expertDetals.setCourseName(vo.getName());
                            expertDetals.setCoverUrl(vo.getCoverUrl());
                            expertDetals.setId(vo.getId());
                            expertDetals.setSystemDate(vo.getSystemDate());
                            expertDetals.setExpertCourseName(vo.getExpertName());
                            allData.add(expertDetals);
                        }
                    } else {
                        ExpertDetailDTO expertDetal = new ExpertDetailDTO();
                        expertDetal.setLayoutType(0);
                        expertDetal.setName("Ta的课程");
                        allData.add(expertDetal);
                    }
                    // A Q&A header row is likewise always added. With questions, its expert id and
                    // name come from the first question; with none, they come from
                    // expertIntroduction.
                    if (!BaseUtil.isEmpty(expertDetail.getQuestionList())) {// 问答
                        ExpertDetailDTO expertDetal = new ExpertDetailDTO();
                        expertDetal.setLayoutType(2);
                        expertDetal.setName("问答");
                        expertDetal.setExpertId(expertDetail.getQuestionList().get(0).getExpertId());
                        expertDetal.setExpertName(expertDetail.getQuestionList().get(0).getExpertName());
                        allData.add(expertDetal);
                        for (QuestionRespDTO vo : expertDetail.getQuestionList()) {
                            ExpertDetailDTO expertDetals = new ExpertDetailDTO();
                            expertDetals.setLayoutType(3);
                            expertDetals.setQuestionId(vo.getQuestionId());
                            expertDetals.setQuestionName(vo.getQuestionName());
                            expertDetals.setAnswer(vo.getAnswer());
                            expertDetals.setQuestionTime(vo.getQuestionTime());
                            expertDetals.setAnswerTime(vo.getAnswerTime());
                            expertDetals.setExpertId(vo.getExpertId());
                            expertDetals.setAskIcon(vo.getAskIcon());
                            expertDetals.setAskUserName(vo.getAskUserName());
                            allData.add(expertDetals);
                        }
                    } else {
                        ExpertDetailDTO expertDetal = new ExpertDetailDTO();
                        expertDetal.setLayoutType(2);
                        expertDetal.setName("问答");
                        expertDetal.setExpertId(expertIntroduction.getId());
                        expertDetal.setExpertName(expertIntroduction.getName());
                        allData.add(expertDetal);
                    }
                    // The adapter is created and attached on the first successful load; later
                    // loads only notify it, because allData is the same list object.
                    if (adapter == null) {
                        adapter = new ExpertDetailAdapter(ExpertDetailActivity.this, allData);
                        lvExpertDetailList.setAdapter(adapter);// 专家数据动态加载
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                	// A reply the server marks as failed also disables the follow button, but the
                	// rows and header from any earlier load stay as they were.
                	tvIsAttention.setEnabled( false );
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggle text containing "展开" means the intro is collapsed: the tap expands it to 100
            // lines with an up arrow. Any other text collapses it back to 3 lines with a down
            // arrow.
            case R.id.tv_intro_expend:
                if (tvIntroExpend.getText().toString().contains("展开")) {
                    tvIntroExpend.setText("收起  ");
                    Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray);
                    // setCompoundDrawables draws the drawable at its own bounds, so the bounds
                    // must be set to its size or the arrow would not show.
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    tvIntroExpend.setCompoundDrawables(null, null, right, null);
                    tvDescription.setMaxLines(100);
                } else {
                    tvDescription.setMaxLines(3);
                    tvIntroExpend.setText("  全部展开  ");
                    Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    tvIntroExpend.setCompoundDrawables(null, null, right, null);
                }
                // The line count is checked after the change. An intro of 3 lines or fewer hides
                // the toggle and shows a "nothing more" toast on the first tap.
                if (tvDescription.getLineCount() <= 3) {
                    tvIntroExpend.setVisibility(View.GONE);
                    showToast("没有更多了哦~");
                } else {
                    tvIntroExpend.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_is_attention:// 添加关注
                setAttention();
                break;
            // A logged-in user is sent to ReleaseProblemActivity with the expert's id and name and
            // type 0; others only get a login toast.
            case R.id.rl_sponsor_question:
            	if ( CacheUtil.getLoginState() ) {
	            	// expertIntroduction is set only by a successful detail load; before that this
	            	// tap does nothing.
	            	if ( expertIntroduction == null ) {
	            		break;
	            	}
	            	Bundle bundle = new Bundle();
	            	bundle.putString("id", expertId );
	            	bundle.putString("name", expertIntroduction.getName() );
	            	bundle.putInt("type", 0 );
	                TransitionUtil.startActivity( this, ReleaseProblemActivity.class, bundle );
            	} else {
            		showToast("请先登录");
            	}
            	break;
        }
    }

    /**
     * 方法说明：添加关注接口
     */
    private void setAttention() {
        // Login is checked first; without it no request is sent and only a reminder is shown.
        if (!CacheUtil.getLoginState()) {
            showToast(R.string.no_login_remind);
        } else {
            showLoading2("");
            Map<String, String> params0 = new HashMap<String, String>();
            String type ;
	       	 // The request asks for the opposite of the current state. For example, IsAttention
	       	 // true sends "0" and false sends "1".
	       	 if ( IsAttention ) {
	        		type = "0";
	        	} else {
	        		type = "1";
	        	}
            params0.put("expertId", expertId);// 专家id
            params0.put("type", type);// 关注类型（0：取消，1：关注）
            params0.put("nurseId", CacheUtil.getUserId());
            // Unlike the detail request, the follow request also carries the hospital id.
            params0.put("hospitalId", CacheUtil.getHospitalId());
            HttpUtil.sendPostRequest(this, SET_ATTENTION, params0, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    // On failure only the dialog is closed; the button and IsAttention stay
                    // unchanged, so the next tap sends the same type.
                    dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                    	AttentionRespDTO attention = result.toObject( AttentionRespDTO.class );
                        // The button style and fan count come from the response rather than being
                        // toggled locally, so the screen matches what the server reports.
                        if (attention.isAttentionState() == true) {
                            tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_ripple_white_with_corner_blue));
                            tvIsAttention.setText(ALREADY_FOLLOW_STR);
                            tvIsAttention.setTextColor(getResources().getColor(R.color.graya5));
                        } else {
                            tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_ripple_blue_with_corner_white));
                            tvIsAttention.setText(NOT_FOLLOW_STR);
                            tvIsAttention.setTextColor(getResources().getColor(R.color.white));
                        }
                        tvAttentionSum.setText(attention.getFansNum() + "人关注");
                        // Updating the flag from the response makes the next tap send the opposite
                        // type.
                        IsAttention = attention.isAttentionState();
                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // The detail is reloaded on every resume, so the screen shows fresh data after returning
        // from another screen such as ReleaseProblemActivity.
        getData();
        super.onResume();
    }
}
