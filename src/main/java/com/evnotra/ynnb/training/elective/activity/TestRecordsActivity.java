/*
 * Shows the test records for one piece of course content. It reads the course, content and release
 * ids and the course name from the launching intent, and fetches the record summary again on every
 * resume. setData then shows the pass state, the score or pass label, the remaining resit count
 * and a list of attempts. Each row opens TestPerformanceActivity with the same ids. The retake
 * button starts DoTestActivity only while remaining attempts are above zero. resultData keeps the
 * last successful response so the click handler can read the remaining count.
 */
package com.evnotra.ynnb.training.elective.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.elective.adapter.TestRecordsAdapter;
import com.evnotra.ynnb.training.exam.DoTestActivity;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.NurseExerciseRecordRspDTO;
import com.evnotra.ynnb.vo.PaperRecordRspDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * @ Description:考试记录
 */

public class TestRecordsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated only once and reused, so calling setUpUI again sets the same view tree instead of
     * building a new one.
     */
    private View rootView;
    private ImageButton examBackBtn;
    private TextView tvTestIsPass;  //是否通过
    private NoScrollListView recordsList;
    private TestRecordsAdapter adapter;
    private LinearLayout llIsPass, llAgain;
    private ScrollView svTestRoot;

    /**
     * courseId, contentId and releaseId come from the intent and default to 0 when absent. They
     * are sent as query parameters and passed unchanged to both follow-up screens.
     */
    private long courseId;
    private long contentId;
    private long releaseId;
    private TextView tvAgain;         //再次考试
    private TextView tvResitTimes;   //XX次重考机会(剩余)
    /**
     * Null until the first request succeeds. Each success replaces it, and onClick reads the
     * remaining exam count from it.
     */
    private NurseExerciseRecordRspDTO resultData;
    private String courseName;

    /**
     * rlOld and rlNew are alternative headers. setData makes exactly one of them visible,
     * depending on the showScore flag.
     */
    private RelativeLayout rlOld;
    private RelativeLayout rlNew;
    private TextView tvTestScore;
    private TextView tvTestIsPassNew;


    @Override
    public void setUpUI(Bundle arg0) {
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_test_records, null);
        }
        setContentView(rootView);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle.
        courseId = getIntent().getExtras().getLong("courseId", 0L);
        contentId = getIntent().getExtras().getLong("contentId", 0L);
        releaseId = getIntent().getExtras().getLong("releaseId", 0L);
        courseName = getIntent().getExtras().getString("courseName");
        // The layout brings its own back button, exam_back_btn, so the base title bar is hidden.
        setTitleVisibility(View.GONE);
        initView();

    }

    private void initView() {
        svTestRoot = (ScrollView) findViewById(R.id.sv_test_root);
        examBackBtn = (ImageButton) findViewById(R.id.exam_back_btn);
        examBackBtn.setOnClickListener(this);

        llIsPass = (LinearLayout) findViewById(R.id.ll_is_pass);

        llAgain = (LinearLayout) findViewById(R.id.ll_again);
        llAgain.setOnClickListener(this);

        recordsList = (NoScrollListView) findViewById(R.id.test_records_list);

        tvTestIsPass = (TextView) findViewById(R.id.tv_test_is_pass);
        tvAgain = (TextView) findViewById(R.id.tv_again);
        tvResitTimes = (TextView) findViewById(R.id.tv_resit_times);

        rlOld = (RelativeLayout) findViewById(R.id.rl_old);
        rlNew = (RelativeLayout) findViewById(R.id.rl_new);
        tvTestScore = (TextView) findViewById(R.id.tv_test_score);
        tvTestIsPassNew = (TextView) findViewById(R.id.tv_test_is_pass_new);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume instead of setUpUI refreshes the records each time the user returns
        // to this screen, for example from TestPerformanceActivity.
        getTestListData();
    }

    /**
     * 获取数据
     */
    private String GET_TEST_RECORDS_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX
            + "/nursetrain/app/exercise/v2.2.7/record";

    private void getTestListData() {
        // Both callback paths dismiss this dialog before doing anything else.
        showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("courseId", String.valueOf(courseId));
        params.put("contentId", String.valueOf(contentId));
        params.put("releaseId", String.valueOf(releaseId));

        HttpUtil.sendGetRequest(this, GET_TEST_RECORDS_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // On failure the message from the HTTP layer is shown and whatever was rendered
                // before stays on screen.
                dismissProgressDialog();
                showToast(s);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                // Only a successful result is parsed and rendered; otherwise the server's error
                // message is shown and resultData keeps its previous value.
                if (baseResult.isSuccess()) {
                    resultData = baseResult.toObject(NurseExerciseRecordRspDTO.class);
                    setData(resultData);
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }

    private void setData(final NurseExerciseRecordRspDTO data) {


        // Each render returns the outer ScrollView to the top so the pass header is visible first.
        svTestRoot.smoothScrollTo(0, 0);
        llAgain.setVisibility(View.VISIBLE);
        // A showScore of 1 selects the newer header with a numeric score; any other value uses the
        // text-only label. For example, showScore 1, score 85 and lastPass false show rlNew with
        // "85", the exam_not_pass_bg background and "不合格".
        if (data.getShowScore() == 1) {

            rlOld.setVisibility(View.GONE);
            rlNew.setVisibility(View.VISIBLE);

            tvTestScore.setText(String.valueOf(data.getScore()));
            if (data.isLastPass()) {
                llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_pass_bg));
                tvTestIsPassNew.setText("合格");
            } else {
                llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_not_pass_bg));
                tvTestIsPassNew.setText("不合格");
            }

        } else {

            rlOld.setVisibility(View.VISIBLE);
            rlNew.setVisibility(View.GONE);

            if (data.isLastPass()) {
                llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_pass_bg));
                tvTestIsPass.setText("测验合格");
            } else {
                llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_not_pass_bg));
                tvTestIsPass.setText("测验不合格");
            }
        }

        // With no resits left, the retake text turns color_a5 and the count is hidden. Any other
        // value shows it, for example 2 gives "（2次重考机会）".
        if (data.getRemainExamCount() == 0) {
            tvAgain.setTextColor(getResources().getColor(R.color.color_a5));
            tvResitTimes.setVisibility(View.GONE);
        } else {
            tvAgain.setTextColor(getResources().getColor(R.color.main_bule));
            tvResitTimes.setVisibility(View.VISIBLE);
            tvResitTimes.setText("（" + data.getRemainExamCount() + "次重考机会）");
        }

        // A new adapter is built for every response, so the list always reflects the latest data.
        adapter = new TestRecordsAdapter(this, data);
        recordsList.setAdapter(adapter);

        // The listener captures this call's data, so a tapped row refers to the response that
        // built the list. position indexes getRecordList directly.
        recordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putLong("paperRecordId", ((PaperRecordRspDTO) data.getRecordList().get(position)).getId());
                bundle.putInt("remainExamCount", data.getRemainExamCount());
                bundle.putLong("courseId", courseId);
                bundle.putString("courseName", courseName);
                bundle.putLong("contentId", contentId);
                bundle.putLong("releaseId", releaseId);
                TransitionUtil.startActivity(TestRecordsActivity.this, TestPerformanceActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_back_btn:
                finish();
                break;

            case R.id.ll_again:

                // At zero remaining attempts the tap does nothing, which matches the greyed-out
                // text set in setData.
                if (resultData.getRemainExamCount() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", courseId);
                    bundle.putString("courseName", courseName);
                    bundle.putLong("contentId", contentId);
                    bundle.putLong("releaseId", releaseId);
                    TransitionUtil.startActivity(this, DoTestActivity.class, bundle);
                    // The screen closes after launching the test, so it does not stay underneath
                    // DoTestActivity.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 triggers a reload here. onResume also reloads after returning, so
        // both requests may run.
        if (resultCode == 200) {
            getTestListData();
        }
    }
}
