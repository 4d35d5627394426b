/*
 * Runs the screen for adding a colleague: the name and mobile come from typing or from the
 * contacts picker, and the branch court, department and ward are preset from the cached user once
 * the organization tree arrives from the server. Pop-up lists let the user change those three
 * levels, or choose a professional title, position and level. Every change goes into the shared
 * userDTO and then into sumbitStatus, which sets the submit flag and the button colour. Submitting
 * posts userDTO and closes the page on success. Rows only get click handlers after the tree has
 * loaded.
 */
package com.evnotra.ynnb.personal_center.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import android.widget.PopupWindow

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.HospitalTreeUtils
import com.evnotra.ynnb.utils.ListConstantUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.ContactsVO
import com.evnotra.ynnb.vo.OrganTreeNodeRespDTO
import com.evnotra.ynnb.vo.OrganizeUserRespDTO
import com.evnotra.ynnb.vo.ProductAttributeDTO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_new_add_colleague.*

/**
 * 新增同事页面
 */

class NewAddColleagueActivity() : BaseActivity(), View.OnClickListener {
    // Inflated once in setUpUI and passed to setContentView.
    private lateinit var rootView: View
    /*是否能提交*/
    private var iscanSumbit: Boolean = false
    /*新增同事的信息*/
    private lateinit var userDTO: OrganizeUserRespDTO
    /*选择的下拉框*/
    private var selectPopupWindow: PopupWindow? = null
    // Filled only by onActivityResult, and only its first element is read.
    private lateinit var listContacts: List<ContactsVO>
    // Stays null until the organization tree request succeeds. Every later tree lookup reads
    // element 0 with !!, which only works because row clicks are wired in setViewData after that
    // success.
    private var organTreeNodeRespDTOList: ArrayList<OrganTreeNodeRespDTO>? = null
    // userDTO must exist before initData, because the text watchers and the tree callback write
    // into it straight away.
    override fun setUpUI(arg0: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_new_add_colleague, null)
        setContentView(rootView)
        setTitle("新增同事")
        userDTO = OrganizeUserRespDTO()
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // These cached ids are starting values only; getHospitalManageTree replaces each one that
        // it cannot find in the tree.
        userDTO.branchCourtsId = CacheUtil.getUserInfo().branchCourtsId
        userDTO.deptId = CacheUtil.getUserInfo().dept.id
        userDTO.wardId = CacheUtil.getUserInfo().orgWardId
        et_colleague_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // An empty field stores "" so that sumbitStatus turns the submit flag off.
                if (et_colleague_name.text.toString().length < 1) {
                    userDTO.name = ""
                } else {
                    userDTO.name = et_colleague_name.text.toString()
                }
                sumbitStatus(userDTO)
            }
        })
        et_colleague_telnumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Only a length of exactly 11 or 9 characters is kept. For example, 10 digits
                // stores "", and so does a twelfth digit typed after a valid 11, so submit turns
                // off again.
                if (et_colleague_telnumber.text.toString().length == 11 || et_colleague_telnumber.text.toString().length == 9) {
                    userDTO.mobile = et_colleague_telnumber.text.toString()
                } else {
                    userDTO.mobile = ""
                }
                sumbitStatus(userDTO)
            }
        })
        /*获取组织架构*/
        getHospitalManageTree()
    }

    /**
     * 获取院区信息
     */
    private fun getHospitalManageTree() {
        showLoading2("正在获取医院相关信息")
        val params = HashMap<String, String>()
        params["hospitalId"] = CacheUtil.getHospitalId()
        params["nurseId"] = CacheUtil.getUserId()
        // On failure the dialog is closed with no message, and setViewData is never reached, so
        // the selection rows stay without click listeners.
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_MANAGEMENT_ORGANIZATION, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess()) {
                    // Element 0 is treated as the root, and its children are the branch courts
                    // that the later lookups search.
                    organTreeNodeRespDTOList = result.toArray(OrganTreeNodeRespDTO().javaClass)
                    // With no branches, all three levels get the "无" marker. Both sumbitStatus and
                    // the row clicks treat that marker as a filled value that cannot be chosen.
                    if (organTreeNodeRespDTOList!![0].children == null) {
                        userDTO.branchCourtsName = "无"
                        userDTO.deptName = "无"
                        userDTO.wardName = "无"
                    } else {
                        // The code treats a sid of "0" as "cached branch not in the tree". For
                        // example, a cached branchCourtsId of 5 with no matching node falls back
                        // to the first branch, and its sid, name and id replace the cached ones.
                        userDTO.branchCourtsSid = HospitalTreeUtils.getNodesSid(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsId.toString())
                        if (userDTO.branchCourtsSid == "0") {
                            //未找到
                            userDTO.branchCourtsSid = organTreeNodeRespDTOList!![0].children[0].sid
                            userDTO.branchCourtsName = organTreeNodeRespDTOList!![0].children[0].bizName
                            userDTO.branchCourtsId = organTreeNodeRespDTOList!![0].children[0].bizId
                        } else {
                            //查找到
                            userDTO.branchCourtsName = CacheUtil.getUserInfo().branchCourtsName
                            userDTO.branchCourtsId = CacheUtil.getUserInfo().branchCourtsId
                        }
                        // Departments are the nodes returned for the chosen branch sid. If there
                        // are none, department and ward both become "无" and deptSid is left
                        // unchanged.
                        if (HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString()).size == 0) {
                            userDTO.deptName = "无"
                            userDTO.wardName = "无"
                        } else {
                            // The cached department id is searched only among the departments of
                            // the branch chosen above. So a fallback to the first branch usually
                            // also leads to a fallback to that branch's first department.
                            userDTO.deptSid = HospitalTreeUtils.getNodesSid(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString()), userDTO.deptId.toString())
                            if (userDTO.deptSid == "0") {
                                //未找到
                                userDTO.deptSid = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString())[0].sid
                                userDTO.deptId = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString())[0].bizId
                                userDTO.deptName = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString())[0].bizName
                            } else {
                                //查找到
                                userDTO.deptId = CacheUtil.getUserInfo().dept.id
                                userDTO.deptName = CacheUtil.getUserInfo().dept.name
                            }
                        }
                        // Wards are looked up under deptSid. The first ward is the default, and
                        // the loop below moves the selection to the cached ward if that ward's
                        // bizId is in the list.
                        if (HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString()).size == 0) {
                            userDTO.wardName = "无"
                        } else {
                            userDTO.wardName = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString())[0].bizName
                            userDTO.wardId = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString())[0].bizId
                            val listOrganTreeNode: List<OrganTreeNodeRespDTO> = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString())
                            // Only a node whose bizId equals the cached orgWardId changes the
                            // result, so the first-ward default remains when nothing matches.
                            for (organTreeNode in listOrganTreeNode) {
                                if (CacheUtil.getUserInfo().orgWardId == organTreeNode.bizId) {
                                    userDTO.wardName = CacheUtil.getUserInfo().orgWardName
                                    userDTO.wardId = CacheUtil.getUserInfo().orgWardId
                                }
                            }
                        }
                    }
                    // The labels and listeners are only filled in when the request succeeds; an
                    // unsuccessful result just shows its error message.
                    setViewData()
                } else {
                    showToast(result.getErrMsg())
                }
            }
        })
    }

    /**
     * 初始化页面
     */
    private fun setViewData() {
        // Called after every selection as well as after loading, so it both refreshes all labels
        // and re-wires the same listeners. It ends with sumbitStatus so the button colour matches
        // the new values.
        tv_colleague_hospital.setText(userDTO.branchCourtsName)
        tv_colleague_dept.setText(userDTO.deptName)
        tv_colleague_ward.setText(userDTO.wardName)
        tv_colleague_professional_name.setText(userDTO.professionalTitleName)
        tv_colleague_position.setText(userDTO.positionName)
        tv_colleague_level.setText(userDTO.level)
        iv_arrow_hospital.visibility = View.VISIBLE
        iv_arrow_dept.visibility = View.VISIBLE
        iv_arrow_ward.visibility = View.VISIBLE
        rl_colleague_hospital.setOnClickListener(this)
        rl_colleague_dept.setOnClickListener(this)
        rl_colleague_ward.setOnClickListener(this)
        rl_colleague_professional_name.setOnClickListener(this)
        rl_colleague_position.setOnClickListener(this)
        rl_colleague_levle.setOnClickListener(this)
        but_sumbit_colleague.setOnClickListener(this)
        tv_address_book.setOnClickListener(this)
        sumbitStatus(userDTO)
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.tv_address_book -> {
                // Request code 200 must match the check in onActivityResult, or the picked contact
                // is ignored.
                TransitionUtil.startActivityForResult(this, ContactsListActivity::class.java, 200)
            }
            R.id.rl_colleague_hospital -> {
                // "无" means the tree has no branches, so the tap does nothing.
                if ("无" != userDTO.branchCourtsName)
                    showHospitalDataPopup(v, organTreeNodeRespDTOList!![0].children, 1)
            }
            R.id.rl_colleague_dept -> {
                // Department options are the children of the current branchCourtsSid. A "无"
                // department means that branch has none, so no list opens.
                if (BaseUtil.isEmpty(userDTO.branchCourtsName)) {
                    showToast("请选择院区")
                } else {
                    if ("无" != userDTO.deptName) {
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString()), 2)
                    }
                }
            }
            R.id.rl_colleague_ward -> {
                // A branch picked in the popup sets deptName to "" when it has departments. That
                // case lands here and asks for a department before any ward list can open.
                if (BaseUtil.isEmpty(userDTO.deptName)) {
                    showToast("请选择科室")
                } else {
                    if ("无" != userDTO.wardName) {
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString()), 3)
                    }
                }
            }
            R.id.rl_colleague_professional_name -> {
                // The number passed is the field selector used by showSelectPopupWindow: 2 is
                // professional title, 1 is position and 3 is level.
                showSelectPopupWindow(v, ListConstantUtil.getOfficeList(), 2)
            }
            R.id.rl_colleague_position -> {
                showSelectPopupWindow(v, ListConstantUtil.getPositionList(), 1)
            }
            R.id.rl_colleague_levle -> {
                showSelectPopupWindow(v, ListConstantUtil.getLevelList(), 3)
            }
            R.id.but_sumbit_colleague -> {
                // The emoji check runs only at submit time, after the completeness flag, so an
                // incomplete form reports missing data first.
                if (iscanSumbit) {
                    if (StringUtils.hasEmoji(userDTO.name)) {
                        showToast("您输入的姓名中含有特殊字符，请重新输入！")
                    } else {
                        postOrganizeUser(userDTO)
                    }
                } else {
                    showToast("新增同事信息不全，请先完善信息")
                }
            }
        }
    }

    /**
     * 提交信息
     */
    private fun postOrganizeUser(userDTO: OrganizeUserRespDTO) {
        // Ids are sent as their toString form, so an unset id of 0 is sent as "0".
        showLoading2("正在提交用户信息")
        val params = HashMap<String, String>()
        params["name"] = userDTO.name
        params["hospitalId"] = userDTO.hospitalId
        params["branchCourtsId"] = userDTO.branchCourtsId.toString()
        params["deptId"] = userDTO.deptId.toString()
        params["wardId"] = userDTO.wardId.toString()
        params["professionalTitleId"] = userDTO.professionalTitleId.toString()
        params["positionId"] = userDTO.positionId.toString()
        params["level"] = userDTO.level
        params["mobile"] = userDTO.mobile
        params["nurseId"] = userDTO.nurseId
        params["operationName"] = userDTO.operationName
        params["hospitalName"] = userDTO.hospitalName
        // Success shows a toast and finishes the activity. Failure, or an unsuccessful result,
        // leaves the form as it is so the user can retry.
        HttpUtil.sendPostRequest(this, ConstantUrls.GET_PERSONNEL_USER, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess()) {
                    showToast("邀请同事成功")
                    finish()
                } else {
                    showToast(result.getErrMsg())
                }
            }
        })
    }

    // Checks run in order and the first empty field turns the flag off. Name and mobile are
    // checked after trimming; the other fields use a plain emptiness check, so "无" counts as
    // filled. The last branch also needs a mobile of at least 9 characters.
    fun sumbitStatus(userDTO: OrganizeUserRespDTO?) {
        if (StringUtils.isEmptyTrim(userDTO!!.name)) {
            iscanSumbit = false
        } else if (StringUtils.isEmptyTrim(userDTO.mobile)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.branchCourtsName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.deptName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.wardName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.professionalTitleName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.positionName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.level)) {
            iscanSumbit = false
        } else if (userDTO.mobile.length >= 9) {
            iscanSumbit = true
        } else {
            iscanSumbit = false
        }
        if (iscanSumbit) {
            // The button stays clickable either way; only its colour reflects the flag, and
            // onClick checks the flag again.
            but_sumbit_colleague.setBackgroundResource(R.color.main_bule)
        } else {
            but_sumbit_colleague.setBackgroundResource(R.color.gray11)
        }

    }

    /**
     * 选择相关的特征
     */
    private fun showHospitalDataPopup(v: View?, list: List<OrganTreeNodeRespDTO>?, productType: Int?) {
        // An existing popup is only dismissed here when it is showing; selectPopupWindow is
        // replaced by the new instance in either case.
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing()) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        // The popup fills the screen and has a transparent background. The list inside it is
        // positioned from the bottom by showAtLocation below.
        selectPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow?.isFocusable = true
        selectPopupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        selectPopupWindow?.setBackgroundDrawable(ColorDrawable(0x00000000))
        selectPopupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val lvSelect = popupView.findViewById<ListView>(R.id.lv_select)
        // Rows show each node's bizName; a pick's position is read back from the same list.
        val selectAdapter: CommonAdapter<OrganTreeNodeRespDTO> = object : CommonAdapter<OrganTreeNodeRespDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: OrganTreeNodeRespDTO) {
                holder.setText(R.id.tv_product_name, obj.bizName)
            }
        }
        lvSelect.setAdapter(selectAdapter)
        lvSelect.setOnItemClickListener { parent, view, position, id ->
            when (productType) {
                // Choosing a branch clears the department and ward below it. A branch with no
                // departments gets the "无" markers, which count as filled. Otherwise the names are
                // set to "", which blocks submit until a new department and ward are picked.
                1 -> {
                    userDTO.branchCourtsName = list!![position].bizName
                    userDTO.branchCourtsId = list!![position].bizId
                    userDTO.branchCourtsSid = list!![position].sid
                    if (BaseUtil.isEmpty(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString()))
                    ) {
                        userDTO.deptName = "无"
                        userDTO.deptId = 0
                        userDTO.deptSid = "0"
                        userDTO.wardName = "无"
                        userDTO.wardId = 0
                    } else {
                        userDTO.deptName = ""
                        userDTO.deptId = 0
                        userDTO.deptSid = "0"
                        userDTO.wardName = ""
                        userDTO.wardId = 0
                    }
                }
                // Choosing a department resets only the ward, by the same rule: "无" if the
                // department has no wards, otherwise "" to force a pick.
                2 -> {
                    userDTO.deptName = list!![position].bizName
                    userDTO.deptId = list!![position].bizId
                    userDTO.deptSid = list!![position].sid
                    if (BaseUtil.isEmpty(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString()))
                    ) {
                        userDTO.wardName = "无"
                        userDTO.wardId = 0
                    } else {
                        userDTO.wardName = ""
                        userDTO.wardId = 0
                    }
                }
                // A ward is a leaf, so nothing below it needs resetting.
                3 -> {
                    userDTO.wardName = list!![position].bizName
                    userDTO.wardId = list!![position].bizId
                }
            }
            // Refreshes the labels and the submit state before the popup closes.
            setViewData()
            selectPopupWindow!!.dismiss()
        }
        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener {
            selectPopupWindow!!.dismiss()
        }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow?.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        // Dims the activity to 0.7 alpha while the popup shows. The dismiss listener below
        // restores it for a pick, a cancel or any other dismissal.
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        selectPopupWindow?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    /**
     * 选择相关的特征
     */
    private fun showSelectPopupWindow(v: View?, list: List<ProductAttributeDTO>?, productType: Int?) {
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing()) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow?.isFocusable = true
        selectPopupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        selectPopupWindow?.setBackgroundDrawable(ColorDrawable(0x00000000))
        selectPopupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val lvSelect = popupView.findViewById<ListView>(R.id.lv_select)
        val selectAdapter: CommonAdapter<ProductAttributeDTO> = object : CommonAdapter<ProductAttributeDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: ProductAttributeDTO) {
                holder.setText(R.id.tv_product_name, obj.name)
            }
        }
        lvSelect.setAdapter(selectAdapter)
        // The item positions line up with list, the same list that was handed to the adapter.
        lvSelect.setOnItemClickListener { parent, view, position, id ->
            when (productType) {
                1 -> {
                    userDTO.positionName = list!![position].name
                    userDTO.positionId = list!![position].id
                }
                2 -> {
                    userDTO.professionalTitleName = list!![position].name
                    userDTO.professionalTitleId = list!![position].id
                }
                3 -> {
                    // Level is sent as this name string; no id is kept for it.
                    userDTO.level = list!![position].name
                }
            }
            setViewData()
            selectPopupWindow!!.dismiss()
        }
        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener {
            selectPopupWindow!!.dismiss()
        }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        // Shown over the tapped row's window, anchored to the bottom like the organization popup.
        selectPopupWindow?.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        selectPopupWindow?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    // Only request 200 with result 200 is handled, and data must then carry the contactsList
    // extra.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == 200) {
            // Only element 0 is used. An empty list would fail at get(0).
            listContacts = data!!.getSerializableExtra("contactsList") as List<ContactsVO>
            et_colleague_name.setText(listContacts.get(0).contactsName)
            // setText fires the mobile watcher and its 9-or-11 filter. The assignments below then
            // overwrite name and mobile with the raw contact values, so any contact number of 9 or
            // more characters passes sumbitStatus.
            et_colleague_telnumber.setText(listContacts.get(0).contactsPhoneNumber)
            userDTO.name = listContacts.get(0).contactsName
            userDTO.mobile = listContacts.get(0).contactsPhoneNumber
            sumbitStatus(userDTO)
        }
    }
}
