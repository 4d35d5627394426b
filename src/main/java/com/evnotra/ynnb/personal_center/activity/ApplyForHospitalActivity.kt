/*
 * Lets a nurse fill in and submit a hospital application: hospital, branch, department, ward,
 * title, position, level and join date. Every choice lives in the shared companion ApplyInfoDTO.
 * setUpUI recreates it, network callbacks and popups write to it, and setViewData copies it into
 * the rows and then rechecks whether submitting is allowed. When applyType is not 1, the existing
 * registration is loaded first. The hospital's organisation tree is then fetched so stored ids can
 * be turned into names and tree sids. Branch, department and ward lists all come from that tree by
 * parent-sid lookup. Submitting posts either a new application or an update that carries the
 * record id.
 */
package com.evnotra.ynnb.personal_center.activity

import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.utils.AliyunLogUtil
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.ListConstantUtil
import com.evnotra.ynnb.utils.SwitchHsptUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.ApplyInfoDTO
import com.evnotra.ynnb.vo.ApplyRegisterMessageDTO
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.OrganTreeNodeRespDTO
import com.evnotra.ynnb.vo.ProductAttributeDTO
import com.lidroid.xutils.exception.HttpException

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Shows one page whose rows open popups, a date picker, another activity or a web page through the
 * single onClick handler.
 */
class ApplyForHospitalActivity : BaseActivity(), View.OnClickListener {
    /**
     * Recomputed only by sumbitStatus; the apply button submits only while this is true.
     */
    private var iscanSumbit: Boolean = false
    /**
     * Set to 1 for a new application; any other value loads the existing registration and submits
     * through the update endpoint.
     */
    private var applyType: Int = 1
    private var dialog: DatePickerDialog? = null
    private var rootView: View? = null
    /**
     * Holds whichever popup is open, from either showSelectPopupWindow or showHospitalDataPopup,
     * so opening one first closes the other.
     */
    private var selectPopupWindow: PopupWindow? = null
    /**
     * The hospital's organisation tree as returned by the server. Element 0's children are the
     * branches, and deeper levels are reached by matching sparentId to a parent's sid.
     */
    private var organTreeNodeRespDTOList: ArrayList<OrganTreeNodeRespDTO>? = null
    /**
     * Stays null until getRegisterMessage succeeds, so getHospitalTreeData clears the lower levels
     * instead of restoring them for a new application.
     */
    private var applyRegisterDTOList: ArrayList<ApplyRegisterMessageDTO>? = null

    companion object {
        /**
         * Static and lateinit, so setUpUI must assign it before onResume, onClick or any callback
         * reads it. It outlives this activity instance.
         */
        lateinit var APPLY_INFO_DTO: ApplyInfoDTO
    }

    override fun setUpUI(savedInstanceState: Bundle?) {
        // When the bundle has no applyType, 2 is used, which takes the load-and-update path.
        applyType = bundle.getInt("applyType", 2)
        rootView = layoutInflater.inflate(R.layout.activity_apply_for_hospital, null)
        setContentView(rootView)

        setTitle("申请信息")

        // A fresh DTO on every creation drops any earlier application's choices; only name and
        // userId are filled from the cache here.
        APPLY_INFO_DTO = ApplyInfoDTO()

        val userInfo = CacheUtil.getUserInfo()
        APPLY_INFO_DTO.name = userInfo.name
        APPLY_INFO_DTO.userId = CacheUtil.getUserId()

        val tv_name = findViewById(R.id.tv_apply_name) as TextView
        tv_name.text = APPLY_INFO_DTO.name

        // Only the update path has a stored registration to load; a new application starts with an
        // empty hospital.
        if (applyType != 1) {
            getRegisterMessage()
        }

        initClicks()
    }

    /**
     * Loads the nurse's existing registration and copies the first record's ids, mapped names,
     * level and join date into the DTO.
     */
    private fun getRegisterMessage() {
        showLoading2("正在获取医院相关信息")
        val params = HashMap<String, String>()
        params.put("nurseId", CacheUtil.getUserId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_REGISTER_MESSAGE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {

                    // The code reads element 0 without a size check, so it relies on the server
                    // returning at least one record when the result is successful.
                    applyRegisterDTOList = result.toArray(ApplyRegisterMessageDTO().javaClass)

                    APPLY_INFO_DTO.id = applyRegisterDTOList!![0].id
                    APPLY_INFO_DTO.hospitalName = applyRegisterDTOList!![0].hospitalName
                    APPLY_INFO_DTO.hospitalId = applyRegisterDTOList!![0].hospitalId
                    APPLY_INFO_DTO.professionalTitleId = applyRegisterDTOList!![0].professionalTitleId
                    // Title and position names are looked up locally from their ids through
                    // ListConstantUtil, not taken from the server record.
                    APPLY_INFO_DTO.professionalTitleName = ListConstantUtil.getOfficeName(applyRegisterDTOList!![0].professionalTitleId)
                    APPLY_INFO_DTO.positionId = applyRegisterDTOList!![0].positionId
                    APPLY_INFO_DTO.positionName = ListConstantUtil.getPositionName(applyRegisterDTOList!![0].positionId)
                    APPLY_INFO_DTO.level = applyRegisterDTOList!![0].level
                    // The join date arrives as milliseconds and is stored as formatted text,
                    // because sumbitStatus and the date row work with strings.
                    APPLY_INFO_DTO.joinDate = DateUtil.timeMillis2TimeStr5(applyRegisterDTOList!![0].joinDate)
                    // hospitalName is now set but the hospital row still shows its old text, so
                    // freshView sees a mismatch and loads the tree; that callback then fills every
                    // row.
                    freshView()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun initClicks() {
        findViewById<View>(R.id.rl_apply_hospital).setOnClickListener(this)
        findViewById<View>(R.id.rl_apply_area).setOnClickListener(this)
        findViewById<View>(R.id.rl_apply_dept).setOnClickListener(this)
        findViewById<View>(R.id.rl_apply_patient).setOnClickListener(this)
        findViewById<View>(R.id.rl_apply_office).setOnClickListener(this)
        findViewById<View>(R.id.rl_apply_position).setOnClickListener(this)
        findViewById<View>(R.id.rl_apply_levle).setOnClickListener(this)
        findViewById<View>(R.id.rl_apply_date).setOnClickListener(this)
        findViewById<View>(R.id.tv_customer_service).setOnClickListener(this)
        findViewById<View>(R.id.but_apply).setOnClickListener(this)
    }

    /**
     * Runs on first display and again when returning from another screen, so any DTO fields
     * changed meanwhile get shown.
     */
    override fun onResume() {
        super.onResume()
        // Must run before setViewData: freshView compares the row's old hospital text with the
        // DTO, and setViewData would overwrite that text and hide the change.
        freshView()
        setViewData()

    }

    /**
     * Without a hospital, only the hospital row and the customer-service block stay visible. With
     * one, all rows show, and the tree is reloaded whenever the displayed hospital differs from
     * the DTO's.
     */
    private fun freshView() {
        if (BaseUtil.isEmpty(APPLY_INFO_DTO.hospitalName)) {
            (findViewById(R.id.ll_customer_service) as LinearLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_apply_area).visibility = View.GONE
            findViewById<View>(R.id.rl_apply_dept).visibility = View.GONE
            findViewById<View>(R.id.rl_apply_patient).visibility = View.GONE
            findViewById<View>(R.id.rl_apply_office).visibility = View.GONE
            findViewById<View>(R.id.rl_apply_position).visibility = View.GONE
            findViewById<View>(R.id.rl_apply_levle).visibility = View.GONE
            findViewById<View>(R.id.rl_apply_date).visibility = View.GONE

        } else {
            (findViewById(R.id.ll_customer_service) as LinearLayout).visibility = View.GONE
            findViewById<View>(R.id.rl_apply_area).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_apply_dept).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_apply_patient).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_apply_office).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_apply_position).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_apply_levle).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_apply_date).visibility = View.VISIBLE
            val tv_apply_hospital = findViewById(R.id.tv_apply_hospital) as TextView
            // Loads the tree only when the hospital changed, so a plain resume on the same
            // hospital makes no request.
            if (tv_apply_hospital.text.toString() != APPLY_INFO_DTO.hospitalName)
                getHospitalTreeData(APPLY_INFO_DTO.hospitalId)
        }
    }

    /**
     * Copies every DTO field into its row. Each selection and each tree load calls this, which
     * also keeps the submit state current.
     */
    private fun setViewData() {
        (findViewById(R.id.tv_apply_hospital) as TextView).text = APPLY_INFO_DTO.hospitalName
        (findViewById(R.id.tv_apply_area) as TextView).text = APPLY_INFO_DTO.branchCourtsName
        (findViewById(R.id.tv_apply_dept) as TextView).text = APPLY_INFO_DTO.deptName
        (findViewById(R.id.tv_apply_patient) as TextView).text = APPLY_INFO_DTO.wardName
        (findViewById(R.id.tv_apply_office) as TextView).text = APPLY_INFO_DTO.professionalTitleName
        (findViewById(R.id.tv_apply_position) as TextView).text = APPLY_INFO_DTO.positionName
        (findViewById(R.id.tv_apply_level) as TextView).text = APPLY_INFO_DTO.level
        (findViewById(R.id.tv_apply_date) as TextView).text = APPLY_INFO_DTO.joinDate

        sumbitStatus(APPLY_INFO_DTO)
    }

    /**
     * Loads the organisation tree for a hospital. With no stored registration, branch, department
     * and ward are cleared. Otherwise the registered ids are resolved to names and sids within the
     * tree.
     */
    private fun getHospitalTreeData(hospitalId: Long) {
        showLoading2("正在获取医院相关信息")

        val params = hashMapOf("hospitalId" to "" + hospitalId)
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_HOSPITALS_ORAGANIZATION, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    organTreeNodeRespDTOList = result.toArray(OrganTreeNodeRespDTO().javaClass)
                    // A new application, or a hospital picked before any registration loaded,
                    // leaves nothing to restore, so sids fall back to "0", meaning no node.
                    if (BaseUtil.isEmpty(applyRegisterDTOList)) {
                        APPLY_INFO_DTO.branchCourtsName = ""
                        APPLY_INFO_DTO.branchCourtsId = 0
                        APPLY_INFO_DTO.branchCourtsSid = "0"
                        APPLY_INFO_DTO.deptName = ""
                        APPLY_INFO_DTO.deptId = 0
                        APPLY_INFO_DTO.deptSid = "0"
                        APPLY_INFO_DTO.wardName = ""
                        APPLY_INFO_DTO.wardId = 0

                    } else {
                        // Branches are the direct children of the first root, so the branch name
                        // is searched at that level only. An id not found gives an empty name.
                        APPLY_INFO_DTO.branchCourtsName = getNodeName(organTreeNodeRespDTOList!![0].children, applyRegisterDTOList!![0].branchCourtsId)
                        APPLY_INFO_DTO.branchCourtsId = applyRegisterDTOList!![0].branchCourtsId

                        // getNodeSid returns "0" when the id is absent, and the child lookups
                        // below then find no children for that sid.
                        APPLY_INFO_DTO.branchCourtsSid = getNodeSid(organTreeNodeRespDTOList!![0].children, applyRegisterDTOList!![0].branchCourtsId)
                        // Departments are the nodes whose sparentId equals the branch sid,
                        // searched at any depth below the branches.
                        val childNodeBrancCourtsList = getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.branchCourtsSid.toString())
                        APPLY_INFO_DTO.deptName = getNodeName(childNodeBrancCourtsList, applyRegisterDTOList!![0].deptId)
                        APPLY_INFO_DTO.deptId = applyRegisterDTOList!![0].deptId

                        val childNodeDeptList = getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.branchCourtsSid.toString())
                        APPLY_INFO_DTO.deptSid = getNodeSid(childNodeDeptList, applyRegisterDTOList!![0].deptId)
                        val childNodeWardList = getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.deptSid.toString())
                        APPLY_INFO_DTO.wardName = getNodeName(childNodeWardList, applyRegisterDTOList!![0].wardId)
                        APPLY_INFO_DTO.wardId = applyRegisterDTOList!![0].wardId

                        // A real branch with no child nodes has no departments, so both lower
                        // levels get the "无" marker. sumbitStatus treats that marker as a filled
                        // value.
                        if (APPLY_INFO_DTO.branchCourtsSid != ("0")) {
                            if (BaseUtil.isEmpty(getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.branchCourtsSid.toString()))) {
                                APPLY_INFO_DTO.deptName = "无"
                                APPLY_INFO_DTO.wardName = "无"
                            }

                        }
                        // Same rule one level down: a department with no children marks the ward
                        // as "无".
                        if (APPLY_INFO_DTO.deptSid != "0") {
                            if (BaseUtil.isEmpty(getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.deptSid.toString()))) {
                                APPLY_INFO_DTO.wardName = "无"
                            }
                        }
                    }
                    setViewData()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The date text is saved first because the DTO is the only state that survives the
            // trip to the hospital search screen and the setViewData call on return.
            R.id.rl_apply_hospital -> {
                val tv_apply_date = findViewById(R.id.tv_apply_date) as TextView
                if (!BaseUtil.isEmpty(tv_apply_date.text.toString())) {
                    APPLY_INFO_DTO.joinDate=  (findViewById(R.id.tv_apply_date) as TextView).text.toString()
                }
                TransitionUtil.startActivity(this, ApplySearchHospitalActivity::class.java)
            }
            // A department needs a chosen branch. When the branch has none ("无"), tapping does
            // nothing.
            R.id.rl_apply_dept -> {
                if (BaseUtil.isEmpty(APPLY_INFO_DTO.branchCourtsName)) {
                    showToast("请选择院区")
                } else {
                    if ("无" != APPLY_INFO_DTO.deptName) {
                        // The popup offers the children of the chosen branch sid. Type 2 tells the
                        // click handler to store a department.
                        showHospitalDataPopup(v, getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.branchCourtsSid.toString()), 2)
                    }
                }
            }
            // A ward needs a chosen department. A "无" ward means there is nothing to pick.
            R.id.rl_apply_patient -> {
                if (BaseUtil.isEmpty(APPLY_INFO_DTO.deptName)) {
                    showToast("请选择科室")

                } else {
                    if ("无" != APPLY_INFO_DTO.wardName) {
                        showHospitalDataPopup(v, getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.deptSid.toString()), 3)
                    }
                }
            }
            R.id.rl_apply_area -> {
                // This needs the tree to be loaded. Until getHospitalTreeData succeeds, a tap
                // requests the tree again instead of opening the popup.
                if (BaseUtil.isEmpty(organTreeNodeRespDTOList)) {
                    getHospitalTreeData(APPLY_INFO_DTO.hospitalId)
                } else {
                    showHospitalDataPopup(v, organTreeNodeRespDTOList!![0].children, 1)
                }
            }
            // Type codes for showSelectPopupWindow: 1 position, 2 title, 3 level.
            R.id.rl_apply_office -> {
                showSelectPopupWindow(v, ListConstantUtil.getOfficeList(), 2)

            }
            R.id.rl_apply_position -> {
                showSelectPopupWindow(v, ListConstantUtil.getPositionList(), 1)

            }

            R.id.rl_apply_levle -> {
                showSelectPopupWindow(v, ListConstantUtil.getLevelList(), 3)
            }
            R.id.rl_apply_date -> {
                // The picker opens on today's date. Its month is zero-based, the same as
                // Calendar.set, so the values pass through without an offset.
                dialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        val calendar = Calendar.getInstance()
                        calendar.set(datePicker!!.year, datePicker.month, datePicker.dayOfMonth)
                        // Formats as zero-padded year-month-day. The row text and the DTO get the
                        // same string, and the submit state is rechecked at once because
                        // setViewData is not called here.
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        (findViewById(R.id.tv_apply_date) as TextView).text = sdf.format(calendar.time)
                        APPLY_INFO_DTO.joinDate = sdf.format(calendar.time)
                        sumbitStatus(APPLY_INFO_DTO)
                    }

                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                dialog!!.show()
            }
            R.id.tv_customer_service -> {
                // Builds the service-center address from the user id, app version, device id, OS
                // release and launch time, then opens it in WebViewActivity.
                val url = "http://service-center.example/service/page/index.html?userType=NURSE&userId=" + CacheUtil.getUserId() +
                        "&version=" + CommonUtil.getVersionName(this) +
                        "&deviceId=" + CommonUtil.getDeviceId(this) +
                        "&systemVersion=" + Build.VERSION.RELEASE +
                        "&out_app_type=" + null +
                        "&logExtractOthers=" + null +
                        "&exitTime=" + null +
                        "&launchTime=" + AliyunLogUtil.APP_LAUNCH_TIME
                val bundle = Bundle()
                bundle.putString("title", "服务中心")
                bundle.putString("webUrl", url)
                TransitionUtil.startActivity(this, WebViewActivity::class.java, bundle)
            }
            // Submits only when sumbitStatus found every field filled. Otherwise a toast asks for
            // the missing information.
            R.id.but_apply -> {
                if (iscanSumbit) {
                    if (applyType == 1) {
                        postSumbitApplyInfo()
                    } else {
                        updateSumbitApplyInfo()
                    }

                } else {
                    showToast("申请信息不全，请先完善个人申请信息")
                }
            }
        }
    }

    /**
     * Sends the same fields as postSumbitApplyInfo plus the registration id, so the server changes
     * that record instead of creating one. On success the user info is marked for auditing and the
     * screen closes.
     */
    private fun updateSumbitApplyInfo() {
        showLoading2("")
        val params = HashMap<String, String>()
        params.put("name", APPLY_INFO_DTO.name)
        params.put("nurseId", APPLY_INFO_DTO.userId)
        params.put("id", APPLY_INFO_DTO.id.toString())
        params.put("hospitalId", APPLY_INFO_DTO.hospitalId.toString())
        params.put("hospitalName", APPLY_INFO_DTO.hospitalName)
        params.put("branchCourtsId", APPLY_INFO_DTO.branchCourtsId.toString())
        params.put("deptId", APPLY_INFO_DTO.deptId.toString())
        params.put("wardId", APPLY_INFO_DTO.wardId.toString())
        params.put("professionalTitleId", APPLY_INFO_DTO.professionalTitleId.toString())
        params.put("positionId", APPLY_INFO_DTO.positionId.toString())
        params.put("level", APPLY_INFO_DTO.level)
        params.put("joinDate", APPLY_INFO_DTO.joinDate)
        HttpUtil.sendPostRequest(this, ConstantUrls.REGISTRATION_REGISTER_UPDATEMESSAGE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    showToast("申请信息修改成功，请等待审核！")
                    SwitchHsptUtil.updateUserInfoForAuditing()
                    finish()
                } else
                    showToast(result.errMsg)
            }
        })
    }

    /**
     * Posts a new application without an id. Success flags the user info for auditing and closes
     * the screen; any failure only shows a toast.
     */
    private fun postSumbitApplyInfo() {
        showLoading2("")
        val params = HashMap<String, String>()
        params.put("name", APPLY_INFO_DTO.name)
        params.put("nurseId", APPLY_INFO_DTO.userId)
        params.put("hospitalId", APPLY_INFO_DTO.hospitalId.toString())
        params.put("hospitalName", APPLY_INFO_DTO.hospitalName)
        params.put("branchCourtsId", APPLY_INFO_DTO.branchCourtsId.toString())
        params.put("deptId", APPLY_INFO_DTO.deptId.toString())
        params.put("wardId", APPLY_INFO_DTO.wardId.toString())
        params.put("professionalTitleId", APPLY_INFO_DTO.professionalTitleId.toString())
        params.put("positionId", APPLY_INFO_DTO.positionId.toString())
        params.put("level", APPLY_INFO_DTO.level)
        params.put("joinDate", APPLY_INFO_DTO.joinDate)
        HttpUtil.sendPostRequest(this, ConstantUrls.REGISTRATION_REGISTER_MESSAGE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    showToast("申请成功，请等待审核！")
                    SwitchHsptUtil.updateUserInfoForAuditing()
                    finish()
                } else
                    showToast(result.errMsg)
            }
        })
    }

    /**
     * Shows a bottom list of fixed options over a dimmed window. productType picks the DTO fields
     * that a tap fills.
     */
    private fun showSelectPopupWindow(v: View?, list: List<ProductAttributeDTO>?, productType: Int?) {
        // Only one popup may be open at a time, so a showing one is closed before this one
        // replaces it.
        if (selectPopupWindow != null && selectPopupWindow!!.isShowing) {
            selectPopupWindow!!.dismiss()
            selectPopupWindow = null
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = ViewGroup.LayoutParams.FILL_PARENT
        // A non-null transparent background, together with focus, lets outside taps and the back
        // key dismiss the popup.
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        selectPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        val lvSelect = popupView.findViewById(R.id.lv_select) as ListView

        // Lists the option names in the popup
        class SelectAdapter(private val data: List<ProductAttributeDTO>?, private val layoutId: Int) : BaseAdapter() {
            override fun getCount(): Int = data?.size ?: 0

            override fun getItem(position: Int): Any = data!![position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val itemView = convertView ?: LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                (itemView as TextView).text = data!![position].name
                return itemView
            }
        }

        val selectAdapter = SelectAdapter(list, R.layout.item_product_attribute)
        lvSelect.adapter = selectAdapter
        lvSelect.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (productType == 2) {
                    APPLY_INFO_DTO.professionalTitleName = list!![position].name
                    APPLY_INFO_DTO.professionalTitleId = list[position].id
                } else if (productType == 1) {
                    APPLY_INFO_DTO.positionName = list!![position].name
                    APPLY_INFO_DTO.positionId = list[position].id
                } else if (productType == 3) {
                    // Level keeps only the option name; no id is stored for it.
                    APPLY_INFO_DTO.level = list!![position].name
                }
                setViewData()
                selectPopupWindow!!.dismiss()
            }
        }

        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener({
            selectPopupWindow!!.dismiss()
        })
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)

        // The activity window is dimmed to 70% while the popup shows, and the dismiss listener
        // below restores full opacity however the popup closes.
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp

        //添加pop窗口关闭事件
        selectPopupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }


    /**
     * Shows organisation nodes for one level of the tree. Picking a node stores its name, bizId
     * and sid, then resets every level below it.
     */
    private fun showHospitalDataPopup(v: View?, list: List<OrganTreeNodeRespDTO>?, productType: Int?) {
        if (selectPopupWindow != null && selectPopupWindow!!.isShowing) {
            selectPopupWindow!!.dismiss()
            selectPopupWindow = null
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = ViewGroup.LayoutParams.FILL_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        selectPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        val lvSelect = popupView.findViewById(R.id.lv_select) as ListView

        // Lists the organisation node names in the popup
        class SelectAdapter(private val data: List<OrganTreeNodeRespDTO>?, private val layoutId: Int) : BaseAdapter() {
            override fun getCount(): Int = data?.size ?: 0

            override fun getItem(position: Int): Any = data!![position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val itemView = convertView ?: LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                (itemView as TextView).text = data!![position].bizName
                return itemView
            }
        }

        var selectAdapter: SelectAdapter
        selectAdapter = SelectAdapter(list, R.layout.item_product_attribute)
        lvSelect.adapter = selectAdapter
        lvSelect.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (productType == 2) {
                    APPLY_INFO_DTO.deptName = list!![position].bizName
                    APPLY_INFO_DTO.deptId = list[position].bizId
                    // The sid is stored because child lookups match on sid, not on bizId.
                    APPLY_INFO_DTO.deptSid = list[position].sid

                    val childNodeWardList = getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.deptSid.toString())
                    // An empty ward list marks the ward "无" and resets wardId to 0.
                    if (BaseUtil.isEmpty(childNodeWardList)) {
                        APPLY_INFO_DTO.wardName = "无"
                        APPLY_INFO_DTO.wardId = 0
                    } else {
                        // A department that has wards clears the previous ward, so a ward from
                        // another department cannot stay selected.
                        APPLY_INFO_DTO.wardName = ""
                        APPLY_INFO_DTO.wardId = 0
                    }
                } else if (productType == 1) {
                    APPLY_INFO_DTO.branchCourtsName = list!![position].bizName
                    APPLY_INFO_DTO.branchCourtsId = list[position].bizId
                    APPLY_INFO_DTO.branchCourtsSid = list[position].sid

                    // Departments of the new branch are found by its sid. With none, both lower
                    // levels get "无" and zero ids so the form can still pass sumbitStatus.
                    val childNodeBrancCourtsList = getChildNodes(organTreeNodeRespDTOList!![0].children, APPLY_INFO_DTO.branchCourtsSid.toString())
                    if (BaseUtil.isEmpty(childNodeBrancCourtsList)) {
                        APPLY_INFO_DTO.deptName = "无"
                        APPLY_INFO_DTO.deptId = 0
                        APPLY_INFO_DTO.deptSid = "0"
                        APPLY_INFO_DTO.wardName = "无"
                        APPLY_INFO_DTO.wardId = 0
                    } else {
                        // Otherwise the department and ward are emptied, which keeps submit
                        // disabled until they are picked again.
                        APPLY_INFO_DTO.deptName = ""
                        APPLY_INFO_DTO.deptId = 0
                        APPLY_INFO_DTO.deptSid = "0"

                        APPLY_INFO_DTO.wardName = ""
                        APPLY_INFO_DTO.wardId = 0
                    }

                } else if (productType == 3) {
                    APPLY_INFO_DTO.wardName = list!![position].bizName
                    APPLY_INFO_DTO.wardId = list[position].bizId
                }
                setViewData()
                selectPopupWindow!!.dismiss()
            }
        }

        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener({
            selectPopupWindow!!.dismiss()
        })
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)

        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp

        //添加pop窗口关闭事件
        selectPopupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    /**
     * Gathers, at any depth, the nodes whose sparentId equals typeId. A matching node's own
     * subtree is not searched. Example: searching "10" in [A(sparentId "1", children [B(sparentId
     * "10")])] skips A, recurses into its children and returns [B]. A null list or id gives an
     * empty list.
     */
    fun getChildNodes(list: List<OrganTreeNodeRespDTO>?, typeId: String?): List<OrganTreeNodeRespDTO> {
        val reslut = ArrayList<OrganTreeNodeRespDTO>()
        if (list != null && typeId != null) {
            for (node in list) {
                if (typeId == node.sparentId) {
                    reslut.add(node)
                } else {
                    if (node.children != null) {
                        reslut.addAll(getChildNodes(node.children, typeId))
                    }
                }
            }
        }
        return reslut
    }

    /**
     * Scans only the given level, not deeper ones. If several nodes share the id, the last one
     * wins. No match gives an empty string.
     */
    fun getNodeName(list: List<OrganTreeNodeRespDTO>?, nodeId: Long?): String {
        var reslut = ""
        if (list != null && nodeId != null) {
            for (node in list) {
                if (nodeId == node.bizId) {
                    reslut = node.bizName
                }
            }
        }
        return reslut
    }

    /**
     * Same scan as getNodeName, but it returns the sid and defaults to "0", the value the callers
     * treat as no node.
     */
    fun getNodeSid(list: List<OrganTreeNodeRespDTO>?, nodeId: Long?): String {
        var reslut = "0"
        if (list != null && nodeId != null) {
            for (node in list) {
                if (nodeId == node.bizId) {
                    reslut = node.sid
                }
            }
        }
        return reslut
    }

    /**
     * All eight names must be non-empty for submit to be allowed. The "无" marker counts as filled,
     * so a branch without departments can still be submitted. The button background shows the
     * result.
     */
    fun sumbitStatus(info: ApplyInfoDTO?) {
        iscanSumbit = when {
            // info is asserted non-null. Callers only pass the companion DTO.
            BaseUtil.isEmpty(info!!.hospitalName) -> false
            BaseUtil.isEmpty(info.branchCourtsName) -> false
            BaseUtil.isEmpty(info.deptName) -> false
            BaseUtil.isEmpty(info.wardName) -> false
            BaseUtil.isEmpty(info.professionalTitleName) -> false
            BaseUtil.isEmpty(info.positionName) -> false
            BaseUtil.isEmpty(info.level) -> false
            BaseUtil.isEmpty(info.joinDate) -> false
            else -> true
        }

        if (iscanSumbit) {
            findViewById<View>(R.id.but_apply).setBackgroundResource(R.drawable.bg_blue_btn)
        } else
            findViewById<View>(R.id.but_apply).setBackgroundResource(R.drawable.bg_gray_btn)
    }
}
