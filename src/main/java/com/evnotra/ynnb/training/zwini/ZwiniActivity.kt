/*
 * Shows an expert-team profile screen and lets the user follow or unfollow it, read its courses
 * and preview its questions. setUpUI reads expertId from the launch bundle, then starts the
 * profile request and the FAQ request one after the other, and neither waits for the other. Only a
 * successful profile response fills zwDescriRespDTO. That same response starts the course request,
 * builds the header and the expert row, and finally registers the click handlers. The follow
 * button's own label holds the current follow state: onClick reads it to choose the request type,
 * and followExpert rewrites it from the server's reply.
 */
package com.evnotra.ynnb.training.zwini

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity
import com.evnotra.ynnb.training.expert.ReleaseProblemActivity
import com.evnotra.ynnb.training.expert.adapter.QuestionAndAnswersAdapter
import com.evnotra.ynnb.training.zwini.adapter.ExpertOtherCourseAdapter
import com.evnotra.ynnb.training.zwini.fragment.ZwExpertFragment
import com.evnotra.ynnb.ui.view.NoScrollListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.DiscoverCourseRespDTO
import com.evnotra.ynnb.vo.QuestionRespDTO
import com.evnotra.ynnb.vo.ZWDescrRespDTO
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader

class ZwiniActivity:BaseActivity(), View.OnClickListener {
    /**
     * Read once from the launch bundle, defaulting to 0, and sent as the expertId parameter of the
     * course and FAQ requests.
     */
    private var expertId: Long = 0L
    private lateinit var rootView: View
    /**
     * Stays null until the profile request succeeds and parses. The header, expert row, course
     * adapter, follow request and both question screens read from it.
     */
    private var zwDescriRespDTO: ZWDescrRespDTO?=null
    internal var questionAndAnswersAdapter: QuestionAndAnswersAdapter? = null
    private var expertOtherCourseAdapter: ExpertOtherCourseAdapter? = null
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView= layoutInflater.inflate(R.layout.activity_zwini,null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)

        // bundle is supplied by BaseActivity.
        expertId = bundle.getLong("expertId", 0)
        // Both requests run at the same time, so either callback may finish first. The FAQ list
        // does not need the profile to show, but tapping a row reaches toQaList, which reads it.
        getZwiniInfo()
        getQaList()
    }

    /**
     * Called only from the profile success path, so these four views ignore taps until a profile
     * has been parsed.
     */
    private fun initClicks() {
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_intro_expend).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_more_qa).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_sponsor_question).setOnClickListener(this)


    }

    private fun getZwiniInfo() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // fails or succeeds.
        showLoading2("")
        HttpUtil.sendGetRequest(this,ConstantUrls.GET_ZWINI_MAIN_INFO,5000L,false,object :
                HttpStringCallback<String>(){
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess)
                {
                    // zwDescriRespDTO is assigned before getCourseList runs, because that method's
                    // callback dereferences it with !!. initClicks comes last, so the handlers
                    // attach only after the views they depend on are filled.
                    zwDescriRespDTO=result.toObject(ZWDescrRespDTO().javaClass)
                    if (null!=zwDescriRespDTO){
                        getCourseList()
                        initHeader()
                        initExpertGroup()
                        initClicks()

                    }
                } else{
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun initHeader() {
        //关注
        if (null!=zwDescriRespDTO&&zwDescriRespDTO!!.isAttentionState){
            findViewById<TextView>(R.id.tv_follow).text="已关注"
            findViewById<TextView>(R.id.tv_follow).setTextColor(ActivityCompat.getColor(this,R.color.graya5))
            findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
        } else{
            findViewById<TextView>(R.id.tv_follow).text="+ 关注"
            findViewById<TextView>(R.id.tv_follow).setTextColor(ActivityCompat.getColor(this,R.color.white))
            findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
        }
        //机构名
        findViewById<TextView>(R.id.tv_org).text=zwDescriRespDTO?.name
        //人气
        findViewById<TextView>(R.id.tv_follow_number).text="${zwDescriRespDTO?.fansNum}人关注"
        //简介
        findViewById<TextView>(R.id.tv_description).text=zwDescriRespDTO?.descr
        // The icon is loaded only when it is non-empty and starts with "http". Otherwise iv_logo
        // keeps whatever the layout gives it. The isEmpty check is what lets the !! on the next
        // part pass.
        if (!BaseUtil.isEmpty(zwDescriRespDTO?.icon)&&zwDescriRespDTO?.icon!!.startsWith("http")){
            ImageLoader.getInstance().displayImage(zwDescriRespDTO?.icon,findViewById<ImageView>(R.id.iv_logo))
        }
        //专家团队数量
        findViewById<TextView>(R.id.tv_zj_number).text="${zwDescriRespDTO?.expertList?.size}位专家团队 |"

    }

    private fun initExpertGroup() {
        // The hint shows the member count. For example, a list of 3 experts produces "专家团队(3人)",
        // and the loop then appends three item views.
        findViewById<TextView>(R.id.tv_expert_group_hint).text="专家团队(${zwDescriRespDTO!!.expertList.size}人)"
        for (dto in zwDescriRespDTO!!.expertList)
        {
            // The item is inflated with no parent, so each view is attached only by the addView
            // below.
            var view=layoutInflater.inflate(R.layout.item_zwini_expert,null)
            ImageLoader.getInstance().displayImage(dto.icon,view.findViewById<ImageView>(R.id.iv))
            view.findViewById<TextView>(R.id.tv).text=dto.name
            // The tag stores the dto on the view, while the click lambda captures dto directly.
            view.tag=dto
            findViewById<LinearLayout>(R.id.ll_expert_container).addView(view)
            view.setOnClickListener({
                // Each tap opens that expert's details as a dialog fragment, shown with an empty
                // tag.
                ZwExpertFragment.newInstance(dto).show(fragmentManager,"")
            })
        }

    }

    private fun getCourseList() {
        // The request asks for page 1 with a page size of Int.MAX_VALUE (2147483647), so that
        // single page is sized to hold every course.
        var params= HashMap<String,String>()
        params.put("expertId",expertId.toString())
        params.put("pageNum","1")
        params.put("pageSize",Int.MAX_VALUE.toString())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_EXPERT_COURSES,params,false,object :
                HttpStringCallback<String>(){
            override fun onFailed(exception: HttpException?, msg: String?) {
                // The failure branch inflates an empty-state view, sets the course placeholder
                // image and text on it, and hides its refresh button.
                var empty_view=layoutInflater.inflate(R.layout.layout_render_empty,null)
                empty_view.findViewById<ImageView>(R.id.iv_render_empty).setImageResource(R.drawable.empty_render_07)
                empty_view.findViewById<TextView>(R.id.tv_render_empty).text="暂无课程"
                empty_view.findViewById<View>(R.id.tv_refresh_data).visibility=View.GONE

            }
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess)
                {
                    // The course items are read from the "result" key of the response body.
                    var list=result.toArray(DiscoverCourseRespDTO::class.java,"result")
                    // The !! holds here because getCourseList is only started after
                    // zwDescriRespDTO was checked to be non-null.
                    expertOtherCourseAdapter= ExpertOtherCourseAdapter(this@ZwiniActivity,list!!,zwDescriRespDTO!!.name)
                    findViewById<NoScrollListView>(R.id.lv_courses).adapter=expertOtherCourseAdapter
                    // This label uses the server's totalCount, not the size of the parsed list.
                    findViewById<TextView>(R.id.tv_jc_number).text=" ${result.asJsonObject.getIntValue("totalCount")}套教材"
                } else{
                    showToast(result.errMsg)
                }
            }
        })

    }
    private fun getQaList() {
        var params= HashMap<String,String>()
        params.put("expertId",expertId.toString())
        params.put("pageNum","1")
        // A page size of 1 fetches a single question as a preview. A tap on any row opens the full
        // list through toQaList.
        params.put("pageSize","1")

        HttpUtil.sendGetRequest(this, ConstantUrls.GET_EXPERT_TEAM_FAQ,params,false,object :
                HttpStringCallback<String>(){
            override fun onFailed(exception: HttpException?, msg: String?) {

            }
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess)
                {
                    // The questions are nested one level down, under questionRespDTOPage.result.
                    var list=result.toArray(QuestionRespDTO().javaClass,"questionRespDTOPage.result")
                    questionAndAnswersAdapter=QuestionAndAnswersAdapter(this@ZwiniActivity,list)
                    findViewById<NoScrollListView>(R.id.lv_qa).adapter=questionAndAnswersAdapter
                    findViewById<NoScrollListView>(R.id.lv_qa).onItemClickListener=
                            AdapterView.OnItemClickListener { _, _, _, _ ->
                                toQaList()
                            }
                } else{
                    showToast(result.errMsg)
                }
            }
        })


    }

    /**
     * onClick passes type "1" to follow and "0" to unfollow. The expertId sent here is the
     * profile's id, not the expertId field, and the hospital and nurse ids come from CacheUtil.
     */
    private fun followExpert(type: String) {
        showLoading2("")
        var params=HashMap<String,String>()
        params.put("expertId",zwDescriRespDTO?.id.toString())
        params.put("hospitalId",CacheUtil.getHospitalId())
        params.put("nurseId",CacheUtil.getUserId())
        params.put("type",type)

        HttpUtil.sendPostRequest(this, ConstantUrls.FOLLOW_EXPERT_OR_NOT,params,false,object:
                HttpStringCallback<String>(){
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                // onClick disables the button before sending, which blocks a second tap while a
                // request is pending. This re-enables it after a failure.
                findViewById<TextView>(R.id.tv_follow).isClickable=true
            }
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess)
                {
                    // The button and the count are redrawn from the server's attentionState and
                    // fansNum, not from the type that was sent. For example, fansNum 12 gives
                    // "12人关注".
                    var attentionState=result.asJsonObject.getBooleanValue("attentionState")
                    var fansNum=result.asJsonObject.getIntValue("fansNum")
                    findViewById<TextView>(R.id.tv_follow_number).text="$fansNum"+"人关注"
                    //关注
                    if (attentionState){
                        findViewById<TextView>(R.id.tv_follow).text="已关注"
                        findViewById<TextView>(R.id.tv_follow).setTextColor(ActivityCompat.getColor(this@ZwiniActivity,R.color.graya5))
                        findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
                    } else{
                        findViewById<TextView>(R.id.tv_follow).text="+ 关注"
                        findViewById<TextView>(R.id.tv_follow).setTextColor(ActivityCompat.getColor(this@ZwiniActivity,R.color.white))
                        findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
                    }
                } else{
                    showToast(result.errMsg)
                }
                // Re-enables the button after both a success and a server-reported error.
                findViewById<TextView>(R.id.tv_follow).isClickable=true
            }
        })
    }

    /**
     * Opens the question list with type 0 and the profile's id and name. Both the "more" icon and
     * any row of the preview list lead here.
     */
    internal fun toQaList(){
        val bundle = Bundle()
        bundle.putInt("type", 0)
        bundle.putString("id", zwDescriRespDTO?.id.toString())
        bundle.putString("name", zwDescriRespDTO?.name)
        TransitionUtil.startActivity(this@ZwiniActivity, QuestionsAndAnswersListActivity().javaClass, bundle)


    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_follow -> {
                // The login check comes before the button is disabled, so a logged-out tap leaves
                // the button clickable.
                if (!CacheUtil.getLoginState()) {
                    showToast("请先登录")
                    return
                }
                findViewById<TextView>(R.id.tv_follow).isClickable=false
                // The button text is the follow state. A label containing "+" is the not-followed
                // label that initHeader or followExpert writes, so the tap sends "1". Any other
                // label sends "0".
                if (findViewById<TextView>(R.id.tv_follow).text.contains("+")){
                    followExpert("1")

                } else {
                    followExpert("0")

                }

            }
            R.id.iv_more_qa -> {
                toQaList()

            }

            R.id.rl_sponsor_question -> {
                //问题提问
                if (!CacheUtil.getLoginState()) {
                    showToast(R.string.no_login_remind)
                    return
                }
                // Guards against asking before the profile has loaded, because the id and name
                // come from it.
                if (null!=zwDescriRespDTO) {
                    val bundle1 = Bundle()
                    bundle1.putString("id", zwDescriRespDTO!!.id.toString())
                    bundle1.putString("name", zwDescriRespDTO!!.name)
                    bundle1.putInt("type", 0)
                    TransitionUtil.startActivity(this@ZwiniActivity, ReleaseProblemActivity::class.java, bundle1)
                }

            }

            R.id.tv_intro_expend -> {
                var text=findViewById<TextView>(R.id.tv_intro_expend).text
               // The label text is the expanded/collapsed state. "展开" means the text is collapsed,
               // so the tap expands it to 100 lines. Otherwise the tap collapses it back to 3
               // lines.
               if (text.contains("展开")){
                   findViewById<TextView>(R.id.tv_description).maxLines=100
                   findViewById<TextView>(R.id.tv_intro_expend).text="收起  "
                   var drawable=ActivityCompat.getDrawable(this,R.drawable.arrow_up_gray)
                   // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                   // sized to the drawable's minimum width and height.
                   drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                   findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null,null,drawable,null)

               } else{
                   findViewById<TextView>(R.id.tv_description).maxLines=3
                   findViewById<TextView>(R.id.tv_intro_expend).text="  全部展开  "
                   // Same bounds handling as the expand branch, using the down arrow.
                   var drawable=ActivityCompat.getDrawable(this,R.drawable.arrow_down_gray)
                   drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                   findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null,null,drawable,null)

               }
            }

            // Returns through the normal back handling, just as the system back key would.
            R.id.iv_back_arrow_invisible -> {
                this@ZwiniActivity.onBackPressed()
            }
        }
    }
}
