/*
 * Shows a training course's details to an administrator in either an offline or an online layout.
 * setUpUI reads the type and id from the bundle, inflates the matching layout and then calls
 * getData. getData requests the course detail with the id as releaseId. A successful response is
 * parsed into adminDTO, and initOffline or initOnline fills only the inflated layout's views.
 * onClick switches the course intro between two lines and its expanded form on whichever layout is
 * shown.
 */
package com.evnotra.ynnb.training

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.adapter.TrainCourseForAdminAdapter
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.AppManagerCourseDetailRespDTO
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_train_detail_offline_for_admin.*
import kotlinx.android.synthetic.main.activity_train_detail_online_for_admin.*

class TrainCourseForAdminActivity : BaseActivity(), View.OnClickListener {

    // The release id sent to the server; it stays 0 if the bundle has no id.
    private var id: Long = 0
    // This selects both the layout to inflate and the init method to run; it defaults to offline
    // when the bundle has no type.
    private var type: Int = 1
    private lateinit var rootView: View
    companion object {
        val TRAIN_TYPE_OFFLINE=1
        val TRAIN_TYPE_ONLINE=2
    }

    override fun setUpUI(savedInstanceState: Bundle?) {
        this.type = getBundle().getInt("type", TRAIN_TYPE_OFFLINE)
        this.id = getBundle().getLong("id", 0)
        // The type must be 1 or 2. Any other value leaves rootView unset, and setContentView then
        // throws.
        if(type==TRAIN_TYPE_OFFLINE){
            rootView = layoutInflater.inflate(R.layout.activity_train_detail_offline_for_admin,null)
        }else if(type==TRAIN_TYPE_ONLINE){
            rootView = layoutInflater.inflate(R.layout.activity_train_detail_online_for_admin,null)
        }
        // The layout is set before getData, because the response callback writes into its views.
        setContentView(rootView)
        setTitle("培训详情")
        getData()
    }

    // This stays null until a successful response. The init methods dereference it with !!, so
    // they must run only from the success branch.
    private var adminDTO:AppManagerCourseDetailRespDTO?=null
    private fun getData() {
        showLoading2("")
        val params=HashMap<String,String>()
        params["releaseId"]= "" + id
        // Both callback branches dismiss the loading dialog shown above before doing anything
        // else.
        HttpUtil.sendGetRequest(this, ConstantUrls.ADMIN_COURSE_DETAIL,params,false,object :HttpStringCallback<String>(){
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if(result.isSuccess){
                    adminDTO=result.toObject(AppManagerCourseDetailRespDTO().javaClass)
                    // type is fixed in setUpUI, so this branch always matches the layout that was
                    // inflated.
                    when (type) {
                        TRAIN_TYPE_OFFLINE -> initOffline()
                        TRAIN_TYPE_ONLINE -> initOnline()
                    }
                }else{
                    // On a failed result only the server's errMsg is shown, and the views stay
                    // empty.
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun initOnline() {
        val dto = adminDTO!!
        tv_train_name_on.text=dto.courseName
        tv_train_teacher_on.text=dto.lecturerName + " " + dto.lecturerPost
        // The start and end times are each formatted with TIMES_YMDHM and joined by a tilde.
        tv_train_time_on.text=DateUtil.formatDate(DateUtil.TIMES_YMDHM, dto.planStartTime)+"~"+
                DateUtil.formatDate(DateUtil.TIMES_YMDHM, dto.planEndTime)
        // gainCredit is shown followed by the 分 suffix.
        tv_train_credit_on.text=dto.gainCredit.toString()+"分"

        tv_course_intro_on.text=dto.introduction

        // A positive planJoinNum selects the obligatory figures: ll_on3 is hidden and the
        // obligatory learner count is shown with the planned count. Otherwise ll_on2 is hidden and
        // the elective learner and join counts are shown. For example, planJoinNum 30 shows
        // obligatoryLearnNum in the first slot and 30 in the second.
        if(dto.planJoinNum>0){
            ll_on3.visibility= View.GONE
            tv_number1_on.text= "" + dto.obligatoryLearnNum
            tv_number2_on.text= "" + dto.planJoinNum    //计划人次
        }else{
            ll_on2.visibility= View.GONE
            tv_number1_on.text= "" + dto.electiveLearnNum
            tv_number3_on.text= "" + dto.electiveJoinNum    //参与人次
        }

        // Each student's study record is listed through the admin adapter.
        lv_scores_on.adapter= TrainCourseForAdminAdapter(this,dto.appStudentStudyRespDTOList)

        tv_intro_expend_on.setOnClickListener(this)
    }

    private fun initOffline() {
        tv_intro_expend_off.setOnClickListener(this)
        val dto = adminDTO!!
        tv_train_name_off.text=dto.courseName
        tv_train_teacher_off.text=dto.lecturerName+" "+dto.lecturerPost
        tv_train_time_off.text=DateUtil.formatDate(DateUtil.TIMES_YMDHM, dto.planStartTime)+"~"+
                DateUtil.formatDate(DateUtil.TIMES_YMDHM, dto.planEndTime)
        tv_train_address_off.text=dto.trainPlace
        tv_train_credit_off.text= dto.gainCredit.toString() +"分"
        tv_course_intro_off.text= dto.introduction

        tv_number1_off.text= "" + dto.signUpNum         //报名数
        tv_number2_off.text= "" + dto.signNum   //签到数
        // The offline screen uses the same planJoinNum rule to choose between the obligatory and
        // elective learner counts for the third slot.
        if(dto.planJoinNum>0){
            tv_number3_off.text= "" + dto.obligatoryLearnNum
        }else{
            tv_number3_off.text= "" + dto.electiveLearnNum
        }

        lv_scores_off.adapter= TrainCourseForAdminAdapter(this,dto.appStudentStudyRespDTOList)
    }

    // Only the expand button of the inflated layout ever gets this listener, so only one of these
    // branches can fire.
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_intro_expend_off->{
                val text=tv_intro_expend_off.text
                // The button text serves as the state. Text containing 展开 means the intro is
                // collapsed, so the click expands it to up to 100 lines and shows the up arrow.
                // Otherwise the click collapses it back to 2 lines with the down arrow.
                if(text.contains("展开")){
                    tv_intro_expend_off.text="收起  "
                    val right: Drawable = ActivityCompat.getDrawable(this,R.drawable.arrow_up_gray)
                    // setCompoundDrawables draws nothing without bounds, so the arrow is first
                    // sized to its minimum width and height.
                    right.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                    tv_intro_expend_off.setCompoundDrawables(null, null, right, null)
                    tv_course_intro_off.maxLines=100
                    // An intro of two lines or fewer has nothing to expand, so the button is
                    // hidden for good and a toast is shown instead.
                    if(tv_course_intro_off.lineCount<=2){
                        tv_intro_expend_off.visibility= View.GONE
                        showToast("没有更多了哦~")
                    }
                }else{
                    tv_intro_expend_off.text="全部展开  "
                    val right: Drawable = ActivityCompat.getDrawable(this,R.drawable.arrow_down_gray)
                    right.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                    tv_intro_expend_off.setCompoundDrawables(null, null, right, null)
                    tv_course_intro_off.maxLines=2
                }
            }

            // This mirrors the offline branch, using the online layout's views.
            R.id.tv_intro_expend_on->{
                val text=tv_intro_expend_on.text
                if(text.contains("展开")){
                    tv_intro_expend_on.text="收起  "
                    val right: Drawable = ActivityCompat.getDrawable(this,R.drawable.arrow_up_gray)
                    right.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                    tv_intro_expend_on.setCompoundDrawables(null, null, right, null)
                    tv_course_intro_on.maxLines=100
                    if(tv_course_intro_on.lineCount<=2){
                        tv_intro_expend_on.visibility= View.GONE
                        showToast("没有更多了哦~")
                    }
                }else{
                    tv_intro_expend_on.text="全部展开  "
                    val right: Drawable = ActivityCompat.getDrawable(this,R.drawable.arrow_down_gray)
                    right.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
                    tv_intro_expend_on.setCompoundDrawables(null, null, right, null)
                    tv_course_intro_on.maxLines=2
                }
            }
        }
    }
}
