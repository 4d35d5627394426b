/*
 * Shows one trainee's own result for a single training plan item. setUpUI reads the item id and
 * queryType from the launch bundle, then getPersonalData sends them with the cached user id as a
 * GET request. On success the response is parsed into mineDetailVO and initPersonalData fills the
 * inflated layout. First the generic rows are filled: the place and teaching-method rows appear
 * only when their text is non-empty, and the score falls back to "--". Then childType, and for
 * childType 1 or 51 also trainModel, decides which teacher and method rows stay visible.
 */
package com.evnotra.ynnb.training.standard

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.TrainPlanDetailAppRespDTO
import com.lidroid.xutils.exception.HttpException

class STHandsOnExamOrSceneTrainForNurseActivity : BaseActivity() {

    /**
     * The layout is inflated and set before any request, so the later findViewById calls in
     * initPersonalData resolve against it. getPersonalData runs last because it reads id and
     * queryType into the request parameters.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_st_hands_on_for_nurse, null)
        setContentView(rootView)

        // A missing "id" becomes 0 and a missing "queryType" becomes 1; both are sent to the
        // server as given.
        id = bundle.getLong("id", 0)
        queryType = bundle.getInt("queryType", 1)

        getPersonalData()
    }

    private var id: Long = 0
    private var queryType: Int = 1
    /**
     * Stays null until a successful response is parsed; initPersonalData does nothing while it is
     * null.
     */
    private var mineDetailVO: TrainPlanDetailAppRespDTO? = null
    private lateinit var rootView: View

    /**
     * 获取个人域结果
     */
    private fun getPersonalData() {
        // The dialog cannot be dismissed by the user, so both callbacks dismiss it before doing
        // anything else.
        showLoading2Uncanceled("")
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        params["studentId"] = CacheUtil.getUserId()
        params["queryType"] = queryType.toString()
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_PERSONAL_STANDARD_TRAIN_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    mineDetailVO = result.toObject(TrainPlanDetailAppRespDTO()::class.java)
                    initPersonalData()
                } else {
                    // A non-success result shows the server message, and the views keep their
                    // layout defaults.
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                // Transport failure only closes the dialog; no message is shown and the screen
                // stays unfilled.
                dismissProgressDialog()
            }
        })
    }

    private fun initPersonalData() {
        if (this.mineDetailVO != null) {
            findViewById<TextView>(R.id.tv_name_mine).text = mineDetailVO!!.name
            findViewById<TextView>(R.id.tv_time_mine).text = "" + mineDetailVO!!.startTime + " ~ " + mineDetailVO!!.endTime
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
            // For example, score "85" is shown as "85分", and an empty score is shown as "--".
            if (StringUtils.isEmpty(mineDetailVO!!.score)) {
                findViewById<TextView>(R.id.tv_scores_mine).text = "--"
            } else {
                findViewById<TextView>(R.id.tv_scores_mine).text = "" + mineDetailVO!!.score + "分"
            }
            // This block runs after the generic visibility checks above, so a GONE set here
            // overrides a row made visible there. A childType other than 1, 2, 3, 51, 52 or 53
            // leaves the teacher and type rows as inflated.
            when (mineDetailVO!!.childType) {
                // These types fill the teaching and evaluating teacher rows and hide the training
                // and clinical teacher rows.
                1, 51 -> {
                    findViewById<TextView>(R.id.tv_teaching_teacher_mine).text = mineDetailVO!!.trainTeacherName
                    findViewById<TextView>(R.id.tv_evaluate_teacher_mine).text = mineDetailVO!!.checkTeacherName
                    findViewById<LinearLayout>(R.id.ll_train_teacher_mine).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_clinical_teacher_mine).visibility = View.GONE
                    // trainModel is compared as a string. "1" or "2" hides the evaluation-method
                    // and train-type rows. "3" shows trainTypeName as the evaluation method and
                    // hides the teaching method, train type and both teacher rows. "4" hides all
                    // three method and type rows. Any other value changes nothing further.
                    when (mineDetailVO!!.trainModel) {
                        "1", "2" -> {
                            // The text is the same value as above, and the row's visibility stays
                            // as the place/teaching check decided.
                            findViewById<TextView>(R.id.tv_teaching_method_mine).text = mineDetailVO!!.teachingName
                            findViewById<LinearLayout>(R.id.ll_evaluate_method_mine).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_train_type_mine).visibility = View.GONE
                        }
                        "3" -> {
                            findViewById<TextView>(R.id.tv_evaluate_method_mine).text = mineDetailVO!!.trainTypeName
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
                        else -> {

                        }
                    }
                }
                // checkTeacherName fills the clinical-teacher label here, while for types 1 and 51
                // it fills the evaluating-teacher label. These types also show the train type and
                // hide both method rows.
                2, 3, 52, 53 -> {
                    findViewById<TextView>(R.id.tv_train_teacher_mine).text = mineDetailVO!!.trainTeacherName
                    findViewById<TextView>(R.id.tv_clinical_teacher_mine).text = mineDetailVO!!.checkTeacherName
                    findViewById<LinearLayout>(R.id.ll_teaching_teacher_mine).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_evaluate_teacher_mine).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_train_type_mine).text = mineDetailVO!!.trainTypeName
                    findViewById<LinearLayout>(R.id.ll_teaching_method_mine).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_evaluate_method_mine).visibility = View.GONE
                }
            }
        }
    }
}
