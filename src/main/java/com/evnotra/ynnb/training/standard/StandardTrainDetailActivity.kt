/*
 * Shows the detail of one standardized training plan in one of two layouts, a trainee view or a
 * management view, chosen by the isMine extra. setUpUI reads the launch extras into fields and
 * inflates the matching layout. On each resume, onResume either forwards to another screen for
 * certain optionType values or fetches the detail over HTTP. A successful response is parsed into
 * mineDetailVO or manageDetailVO and then passed to initPersonalData or initManageData, which fill
 * views and hide rows according to childType and trainModel. In the trainee view, several
 * trainState values make the screen open the exam, report or course screen by itself and finish.
 */
package com.evnotra.ynnb.training.standard

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.TrainCourseForAdminActivity
import com.evnotra.ynnb.training.TrainCourseLearnActivity
import com.evnotra.ynnb.training.exam.ExamInstructionsActivity
import com.evnotra.ynnb.training.exam.ExamRecordsActivity
import com.evnotra.ynnb.training.exam.ExamReportActivity
import com.evnotra.ynnb.training.standard.adapter.STDetailStudentScoreAdapter
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.TrainPlanDetailAppForAdminRespDTO
import com.evnotra.ynnb.vo.TrainPlanDetailAppRespDTO
import com.lidroid.xutils.exception.HttpException
import java.util.HashMap

/**
 * 标准化培训详情
 */
class StandardTrainDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Decides both which layout is inflated and which request and fill path runs; defaults to true
     * when the extra is missing.
     */
    private var isMine: Boolean = true //我的培训详情
    /**
     * Compared against fixed values in both fill methods to pick the action button; the default 0
     * matches none of them, so no button is shown.
     */
    private var trainState: Int = 0 //培训状态
    /**
     * Sent as the "id" request parameter and forwarded as releaseId or id to the screens opened
     * from here.
     */
    var id: Long = 0 //详情id
    /**
     * Read only in the management view, where together with trainState 501 it decides whether the
     * grade-entry footer is added.
     */
    private var needScore: Boolean = false //是否需要自己打分

    /**
     * Sent as queryType in the trainee request; in trainState 3 a value of 1 also makes the exam
     * screen open without a tap.
     */
    private var queryType = 1 //查询方式
    /**
     * Chooses between redirecting and loading in onResume: 7 redirects in the trainee view, 507 in
     * the management view, and any other value loads the detail.
     */
    private var optionType = 1 //前面界面传递过来

    /**
     * Set only from a successful response, so it stays null after a failed or rejected request and
     * the views keep their layout defaults.
     */
    private var mineDetailVO: TrainPlanDetailAppRespDTO? = null //我的培训
    private var manageDetailVO: TrainPlanDetailAppForAdminRespDTO? = null //管理

    /**
     * Holds whichever of the two layouts setUpUI inflated; being lateinit, it must not be read
     * before setUpUI has run.
     */
    private lateinit var rootView: View

    /**
     * Every extra has a default, so a launch with no extras shows the trainee layout and requests
     * id 0 with queryType 1.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        isMine = bundle.getBoolean("isMine", true)
        id = bundle.getLong("id", 0)
        trainState = bundle.getInt("trainState", 0)
        needScore = bundle.getBoolean("needScore", false)
        queryType = bundle.getInt("queryType", 1)//传递过来的
        optionType = bundle.getInt("optionType", 1)//管理进来的  1没有大类的限制 其他的数值有限制
        rootView = if (isMine) {
            layoutInflater.inflate(R.layout.activity_standard_train_detail_mine, null)
        } else {
            layoutInflater.inflate(R.layout.activity_standard_train_detail_manage, null)
        }
        setContentView(rootView)
        setTitle("培训详情")
    }

    //根据不同进入时的 查询类型获取数据
    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning from a child screen such as grade
        // entry requests the detail again and refreshes the views.
        if (isMine) {//我的进来
            when (optionType) {
                7 -> {
                    // For optionType 7 this screen never shows its own content: it passes id as
                    // releaseId to the course screen in TRAIN_TYPE_SCENE mode and finishes, so
                    // back navigation skips it.
                    val bundle = Bundle()
                    bundle.putLong("releaseId", id)
                    bundle.putInt("trainType", TrainCourseLearnActivity.TRAIN_TYPE_SCENE)
                    TransitionUtil.startActivity(this, TrainCourseLearnActivity::class.java, bundle)
                    finish()
                }
                else -> {
                    getPersonalData()
                }
            }
        } else {//管理进来
            when (optionType) {
                507 -> {
                    // For optionType 507 the id is handed to the admin course screen as
                    // TRAIN_TYPE_OFFLINE and this activity finishes right away.
                    val bundle = Bundle()
                    bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_OFFLINE)
                    bundle.putLong("id", id)
                    TransitionUtil.startActivity(this, TrainCourseForAdminActivity::class.java, bundle)
                    finish()
                }
                else -> {
                    getManageData()
                }
            }
        }
    }

    /**
     * 获取我的培训详情
     */
    private fun getPersonalData() {
        // The loader cannot be cancelled by the user, so both callbacks dismiss it first; a
        // failure only dismisses it and shows nothing else.
        showLoading2Uncanceled("")
        val params = HashMap<String, String>()
        params["id"] = id.toString()//标准化培训详情id
        // The cached user id scopes the query to the signed-in trainee.
        params["studentId"] = CacheUtil.getUserId() //用户ID
        params["queryType"] = queryType.toString() //查询方式
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_PERSONAL_STANDARD_TRAIN_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // initPersonalData is reached only here, after the field has been set from the
                    // parsed response.
                    mineDetailVO = result.toObject(TrainPlanDetailAppRespDTO::class.java)
                    initPersonalData()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 获取管理详情
     */
    private fun getManageData() {
        showLoading2Uncanceled("")
        val params = HashMap<String, String>()
        params["id"] = id.toString()//标准化培训详情id
        // Unlike the trainee request, only the detail id is sent.
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_MANAGE_STANDARD_TRAIN_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    manageDetailVO = result.toObject(TrainPlanDetailAppForAdminRespDTO::class.java)
                    initManageData()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * The null check guards a direct call; every !! below relies on it, and the click lambdas read
     * the field again when the listener runs.
     */
    private fun initPersonalData() {
        if (mineDetailVO != null) {
            findViewById<TextView>(R.id.tv_name_mine).text = mineDetailVO!!.name
            findViewById<TextView>(R.id.tv_time_mine).text = "${mineDetailVO!!.startTime} ~ ${mineDetailVO!!.endTime}"
            // The address and teaching method rows are shown only when their text is non-empty;
            // the childType branch below can hide the teaching method row again regardless.
            if (!StringUtils.isEmpty(mineDetailVO!!.place)) {
                findViewById<LinearLayout>(R.id.ll_address_mine).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_mine).text = mineDetailVO!!.place
            } else {
                findViewById<LinearLayout>(R.id.ll_address_mine).visibility = View.GONE
            }
            if (!StringUtils.isEmpty(mineDetailVO!!.teachingName)) {
                findViewById<LinearLayout>(R.id.ll_teaching_method_mine).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_teaching_method_mine).text = mineDetailVO!!.teachingName
            } else {
                findViewById<LinearLayout>(R.id.ll_teaching_method_mine).visibility = View.GONE
            }
            // An empty score is shown as "--", e.g. a score of "" displays "--" while "85"
            // displays as is.
            if (StringUtils.isEmpty(mineDetailVO!!.score)) {
                findViewById<TextView>(R.id.tv_scores_mine).text = "--"
            } else {
                findViewById<TextView>(R.id.tv_scores_mine).text = mineDetailVO!!.score
            }
            // childType picks which pair of teacher rows stays visible: 1 and 51 keep the
            // teaching/evaluate rows, while 2, 3, 52 and 53 keep the train/clinical rows; any
            // other value leaves all of these rows as inflated.
            when (mineDetailVO!!.childType) {
                1, 51 -> {
                    //带教老师
                    findViewById<TextView>(R.id.tv_teaching_teacher_mine).text = mineDetailVO!!.trainTeacherName
                    //评价老师
                    findViewById<TextView>(R.id.tv_evaluate_teacher_mine).text = mineDetailVO!!.checkTeacherName
                    findViewById<LinearLayout>(R.id.ll_train_teacher_mine).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_clinical_teacher_mine).visibility = View.GONE
                    // trainModel is matched as a string; a value outside "1" to "4" leaves the
                    // method and type rows untouched.
                    when (mineDetailVO!!.trainModel) {
                        "1", "2" -> {
                            //教学方式
                            findViewById<TextView>(R.id.tv_teaching_method_mine).text = mineDetailVO!!.teachingName
                            findViewById<LinearLayout>(R.id.ll_evaluate_method_mine).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_train_type_mine).visibility = View.GONE
                        }
                        "3" -> {
                            //评价方式
                            findViewById<TextView>(R.id.tv_evaluate_method_mine).text = mineDetailVO!!.trainTypeName
                            // Model "3" also hides both teacher rows, so among these rows only the
                            // evaluation method remains.
                            findViewById<LinearLayout>(R.id.ll_teaching_method_mine).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_train_type_mine).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_teaching_teacher_mine).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_evaluate_teacher_mine).visibility = View.GONE
                        }
                        "4" -> {
                            findViewById<LinearLayout>(R.id.ll_evaluate_method_mine).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_teaching_method_mine).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_train_type_mine).visibility = View.GONE
                        }
                    }
                }
                2, 3, 52, 53 -> {
                    //带教老师
                    findViewById<TextView>(R.id.tv_train_teacher_mine).text = mineDetailVO!!.trainTeacherName
                    //考核老师
                    findViewById<TextView>(R.id.tv_clinical_teacher_mine).text = mineDetailVO!!.checkTeacherName
                    // The train type text is filled here and its row is never hidden in this
                    // branch, while both method rows are hidden.
                    findViewById<LinearLayout>(R.id.ll_teaching_teacher_mine).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_evaluate_teacher_mine).visibility = View.GONE
                    //培训类型
                    findViewById<TextView>(R.id.tv_train_type_mine).text = mineDetailVO!!.trainTypeName
                    findViewById<LinearLayout>(R.id.ll_teaching_method_mine).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_evaluate_method_mine).visibility = View.GONE
                }
            }
            // Each branch sets a listener and then fires it with performClick, so for states 6, 7,
            // 4 and 2 the next screen opens as soon as the data arrives and this one finishes.
            if (trainState == 6 || trainState == 7) {//参加考试
                findViewById<TextView>(R.id.tv_to_exam).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_to_exam).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("releasePaperId", mineDetailVO!!.releasePaperId)
                    bundle.putLong("releaseStudentId", mineDetailVO!!.releaseStudentId)
                    TransitionUtil.startActivity(this, ExamInstructionsActivity::class.java, bundle)
                    finish()
                }
                findViewById<TextView>(R.id.tv_to_exam).performClick()
            } else if (trainState == 4) {//查看考试报告
                findViewById<TextView>(R.id.tv_see_exam_report).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_see_exam_report).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("releasePaperId", mineDetailVO!!.releasePaperId)
                    TransitionUtil.startActivity(this, ExamRecordsActivity::class.java, bundle)
                    finish()
                }
                findViewById<TextView>(R.id.tv_see_exam_report).performClick()
            } else if (trainState == 3) {//去考试
                // When the exam is not available, a long toast is shown and the screen stays open
                // without a button.
                if (!mineDetailVO!!.isCanTakeExam) {
                    findViewById<TextView>(R.id.tv_to_exam).visibility = View.GONE
                    showToastLong("您暂时无需参加考试")
                } else {
                    findViewById<TextView>(R.id.tv_to_exam).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_to_exam).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putLong("releasePaperId", mineDetailVO!!.releasePaperId)
                        bundle.putLong("releaseStudentId", mineDetailVO!!.releaseStudentId)
                        TransitionUtil.startActivity(this, ExamInstructionsActivity::class.java, bundle)
                        finish()
                    }
                    // Only queryType 1 opens the exam automatically; for other values the button
                    // waits for a tap.
                    if (queryType == 1) {
                        findViewById<TextView>(R.id.tv_to_exam).performClick()
                    }
                }
            } else if (trainState == 2) {//培训中，去培训
                findViewById<TextView>(R.id.tv_to_train).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_to_train).setOnClickListener {
                    // An overdueFlag of -1 ends with a toast and finish instead of opening the
                    // course; any other flag is passed through to the course screen unchanged.
                    if (mineDetailVO!!.overdueFlag == -1) {
                        showToast("课程尚未开始")
                        finish()
                    } else {
                        val bundle = Bundle()
                        bundle.putLong("releaseId", mineDetailVO!!.releaseId)
                        bundle.putLong("courseId", mineDetailVO!!.courseId)
                        bundle.putInt("overdueFlag", mineDetailVO!!.overdueFlag)
                        bundle.putInt("trainType", TrainCourseLearnActivity.TRAIN_TYPE_OBLIGATE)
                        TransitionUtil.startActivity(this, TrainCourseLearnActivity::class.java, bundle)
                        finish()
                    }
                }
                findViewById<TextView>(R.id.tv_to_train).performClick()
            }
        }
    }

    /**
     * Fills the management layout; it is called only after a successful admin request has set
     * manageDetailVO.
     */
    private fun initManageData() {
        if (manageDetailVO != null) {//隐藏自动发布通知栏
            // The publish alert row shows only when publishResultType is "1" and
            // publishResultStatus is "0" or "1"; e.g. type "1" with status "2" hides it.
            if ("1" == manageDetailVO!!.publishResultType) {
                if (arrayOf("0", "1").contains(manageDetailVO!!.publishResultStatus)) {
                    findViewById<LinearLayout>(R.id.ll_manage_publish_alert).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_manage_publish_alert).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_manage_publish_alert).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_name_manage).text = manageDetailVO!!.name
            findViewById<TextView>(R.id.tv_time_manage).text = "${manageDetailVO!!.startTime} ~ ${manageDetailVO!!.endTime}"
            findViewById<TextView>(R.id.tv_address_manage).text = manageDetailVO!!.place
            //考核老师
            findViewById<TextView>(R.id.tv_evaluate_teacher_manage).text = manageDetailVO!!.checkTeacherName
            //学生成绩
            findViewById<ListView>(R.id.lv_students_manage).adapter = STDetailStudentScoreAdapter(this, manageDetailVO!!.studentScoreRespDTOList, manageDetailVO!!.trainModel)
            //有录入成绩按钮,进入录入界面
            if (trainState == 501 && needScore && findViewById<ListView>(R.id.lv_students_manage).footerViewsCount <= 0) {
                // The footer is added only when trainState is 501, needScore is set and the list
                // has no footer yet; the count check stops repeated reloads from onResume from
                // stacking footers.
                val footView = layoutInflater.inflate(R.layout.layout_st_input_grade_btn, null)
                footView.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("id", id)
                    // This screen does not finish here, so coming back from grade entry triggers
                    // onResume and reloads the scores.
                    TransitionUtil.startActivity(this, TrainGradeAssessmentActivity::class.java, bundle)
                }
                findViewById<ListView>(R.id.lv_students_manage).addFooterView(footView)
            }
            // Uses the same childType split as the trainee view, but here the 2, 3, 52 and 53
            // branch hides only the two teacher rows and leaves the method and type rows as they
            // are.
            when (manageDetailVO!!.childType) {
                1, 51 -> {
                    findViewById<TextView>(R.id.tv_teaching_teacher_manage).text = manageDetailVO!!.trainTeacherName
                    findViewById<TextView>(R.id.tv_evaluate_teacher_manage).text = manageDetailVO!!.checkTeacherName
                    findViewById<LinearLayout>(R.id.ll_train_teacher_manage).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_clinical_teacher_manage).visibility = View.GONE
                    when (manageDetailVO!!.trainModel) {
                        "1", "2" -> {
                            findViewById<TextView>(R.id.tv_teaching_method_manage).text = manageDetailVO!!.teachingName
                            findViewById<LinearLayout>(R.id.ll_evaluate_method_manage).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_train_type_manage).visibility = View.GONE
                        }
                        "3" -> {
                            findViewById<TextView>(R.id.tv_evaluate_method_manage).text = manageDetailVO!!.trainTypeName
                            findViewById<LinearLayout>(R.id.ll_teaching_method_manage).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_train_type_manage).visibility = View.GONE
                        }
                        "4" -> {
                            findViewById<LinearLayout>(R.id.ll_evaluate_method_manage).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_teaching_method_manage).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_train_type_manage).visibility = View.GONE
                        }
                    }
                }
                2, 3, 52, 53 -> {
                    findViewById<TextView>(R.id.tv_train_teacher_manage).text = manageDetailVO!!.trainTeacherName
                    findViewById<TextView>(R.id.tv_clinical_teacher_manage).text = manageDetailVO!!.checkTeacherName
                    findViewById<LinearLayout>(R.id.ll_teaching_teacher_manage).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_evaluate_teacher_manage).visibility = View.GONE
                }
            }
            //学生考试记录与成绩
            if (manageDetailVO!!.isViewRecord) {
                // The position indexes studentScoreRespDTOList directly, and a report opens only
                // for a student whose paperRecordId is positive; otherwise the tap does nothing.
                findViewById<ListView>(R.id.lv_students_manage).setOnItemClickListener { parent, view, position, id ->
                    if (manageDetailVO!!.studentScoreRespDTOList[position].paperRecordId > 0) {
                        val bundle = Bundle()
                        // The plan name is passed as the report title, together with that
                        // student's paper record and release ids.
                        bundle.putString("examTitle", manageDetailVO!!.name)
                        bundle.putLong("paperId", manageDetailVO!!.studentScoreRespDTOList[position].paperRecordId)
                        bundle.putLong("releaseStudentId", manageDetailVO!!.studentScoreRespDTOList[position].releaseStudentId)
                        TransitionUtil.startActivity(this, ExamReportActivity::class.java, bundle)
                    }
                }
            }
        }
    }

    /**
     * Both details are checked first, so a click that arrives before any detail has loaded reaches
     * no branch.
     */
    override fun onClick(v: View) {
        if (manageDetailVO != null || mineDetailVO != null) {
            when (v.id) {
                R.id.tv_to_exam -> {

                }
                R.id.tv_see_exam_report -> {

                }
                R.id.tv_to_train -> {

                }

            }
        }
    }
}
