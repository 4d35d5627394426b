/*
 * Shows one user's organization profile and, for editing roles, lets the viewer change it and
 * submit it. Setup reads the target userId from the bundle and loads that user's record; when role
 * is 1 it also fetches the hospital management tree, which supplies the branch-court, department
 * and ward choices. setViewData renders the shared organizeUserRespDTO and, for any role other
 * than 0, wires the row click handlers. Those open bottom popups whose selections write back into
 * the same DTO, then re-render. The save button posts the whole DTO. The tree list stays null
 * until the tree request succeeds, so tree-based rows do nothing before then.
 */
package com.evnotra.ynnb.personal_center.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.Constants
import com.evnotra.ynnb.utils.HospitalTreeUtils
import com.evnotra.ynnb.utils.ListConstantUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.OrganTreeNodeRespDTO
import com.evnotra.ynnb.vo.OrganizeUserRespDTO
import com.evnotra.ynnb.vo.ProductAttributeDTO
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import kotlinx.android.synthetic.main.activity_nurse_detail_info.*

/*
* 护士详细资料
* */
class NurseDetailInfoActivity : BaseActivity(), View.OnClickListener {
    // Layout inflated once in setUpUI and handed to setContentView; the synthetic view references
    // below resolve against it.
    private lateinit var rootView: View
    // Assigned only when the user request succeeds; every click listener is registered inside
    // setViewData after that assignment, so handlers never read it uninitialized.
    private lateinit var organizeUserRespDTO: OrganizeUserRespDTO
    // One popup slot shared by both popup builders; each call replaces it, and the cancel and item
    // handlers dismiss whatever it currently holds.
    private var selectPopupWindow: PopupWindow? = null
    // Stays null unless the tree request succeeds, which is only started for role 1. Element 0 is
    // read as the root, whose children form the branch-court level.
    private var organTreeNodeRespDTOList: ArrayList<OrganTreeNodeRespDTO>? = null


    // Id of the profile being viewed, not of the logged-in user; falls back to "0" when the bundle
    // lacks the key.
    private var userId: String = "0"

    override fun setUpUI(savedInstanceState: Bundle?) {

        rootView = layoutInflater.inflate(R.layout.activity_nurse_detail_info, null)
        userId = bundle.getString("userId", "0")
        setContentView(rootView)
        title = "详细资料"
        // Runs after setContentView so the views exist when the response callback fills them.
        getNurseData()

    }
/*
*  获取护士资料
* */
    private fun getNurseData() {
        showLoading2("")
        // hospitalId and nurseId identify the logged-in user from the cache, while userId selects
        // the profile to load.
        var params: HashMap<String, String?> = HashMap()
        params.put("hospitalId", CacheUtil.getHospitalId())
        params.put("nurseId", CacheUtil.getUserId())
        params.put("userId", userId)//修改的用户userId
        HttpUtil.sendGetRequest(this@NurseDetailInfoActivity,
                ConstantUrls.GET_PERSONNEL_USER,
                params,
                false,
                object : HttpStringCallback<String>(){
                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            organizeUserRespDTO =
                                    result.toObject(OrganizeUserRespDTO().javaClass) as OrganizeUserRespDTO
                            // Only role 1 fetches the tree. setViewData runs right away without
                            // waiting for it, so names the tree callback later sets to "无" appear
                            // only on the next setViewData call, such as after a popup selection.
                            if (organizeUserRespDTO.role==1){
                                getHospitalManageTree()
                            }
                            setViewData(organizeUserRespDTO)
                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                        showToast(msg)
                    }
                })
    }
    /*
    *  获取医院管理树
    * */
    private fun getHospitalManageTree() {
        // Second loading indicator, shown while the tree request is in flight.
        showLoading2("正在获取医院相关信息")
        var params: HashMap<String, String> = HashMap()
        params.put("hospitalId", CacheUtil.getHospitalId())
        params.put("nurseId", CacheUtil.getUserId())
        HttpUtil.sendGetRequest(this@NurseDetailInfoActivity,
                ConstantUrls.GET_MANAGEMENT_ORGANIZATION,
                params,
                false,
                object : HttpStringCallback<String>() {
                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            // Replaces any previous tree; later lookups always start from element
                            // 0's children.
                            organTreeNodeRespDTOList =
                                    result.toArray(OrganTreeNodeRespDTO().javaClass)
                            // A root with no children means there is nothing to choose, so all
                            // three level names become the "无" placeholder. The onClick handlers
                            // treat that placeholder as "ignore this row".
                            if (organTreeNodeRespDTOList!![0].children==null){
                                //机构下无子节点 getChildren 为空
                                organizeUserRespDTO.branchCourtsName="无"
                                organizeUserRespDTO.deptName="无"
                                organizeUserRespDTO.wardName="无"
                            }else {
                                //==================找出院区、科室对应节点的sid===============
                                organizeUserRespDTO.branchCourtsSid=HospitalTreeUtils.getNodesSid(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsId.toString())
                                organizeUserRespDTO.deptSid=HospitalTreeUtils.getNodesSid(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsSid.toString()), organizeUserRespDTO.deptId.toString())
                                // A branch sid of "0" skips the check. Otherwise, a branch with no
                                // child nodes makes both dept and ward "无".
                                if (!organizeUserRespDTO.branchCourtsSid.equals("0")){//如果分院sid 为0 则 无子节点
                                    if (BaseUtil.isEmpty( HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsSid.toString()))){
                                        organizeUserRespDTO.deptName="无"
                                        organizeUserRespDTO.wardName="无"
                                    }
                                }
                                // Same rule one level lower: a department with no children leaves
                                // no ward to pick.
                                if (!organizeUserRespDTO.deptSid.equals("0")){//如果科室sid 为0 则 无子节点
                                    if (BaseUtil.isEmpty( HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.deptSid.toString()))){
                                        organizeUserRespDTO.wardName="无"
                                    }
                                }

                            }

                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    // On failure only the dialog closes, with no message. The tree list stays
                    // null, so the hospital, dept and ward rows return early when tapped.
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()

                    }
                })
    }
    /*
    * 提交修改的护士数据
    * */
    private fun postOrganizeUser(organizeUserRespDTO: OrganizeUserRespDTO) {
        // Sends every organization field, including any "无" placeholder names the tree logic or
        // popups stored in the DTO.
        showLoading2("正在提交修改的用户信息")
        var params: HashMap<String, String> = HashMap()
        params.put("hospitalId", organizeUserRespDTO.hospitalId)
        params.put("branchCourtsId", organizeUserRespDTO.branchCourtsId.toString())
        params.put("deptId", organizeUserRespDTO.deptId.toString())
        params.put("wardId", organizeUserRespDTO.wardId.toString())
        params.put("professionalTitleId", organizeUserRespDTO.professionalTitleId.toString())
        params.put("positionId", organizeUserRespDTO.positionId.toString())
        params.put("level", organizeUserRespDTO.level)
        params.put("userId", organizeUserRespDTO.userId.toString())
        params.put("name", organizeUserRespDTO.name)
        params.put("nurseId", organizeUserRespDTO.nurseId)
        params.put("operationName", organizeUserRespDTO.operationName)
        params.put("hospitalName", organizeUserRespDTO.hospitalName)
        params.put("branchCourtsName", organizeUserRespDTO.branchCourtsName)
        params.put("deptName", organizeUserRespDTO.deptName)
        params.put("wardName", organizeUserRespDTO.wardName)

        // On success only a toast is shown; the DTO is not reloaded from the server, so the screen
        // keeps the locally edited values.
        HttpUtil.sendPostRequest(this@NurseDetailInfoActivity,
                ConstantUrls.GET_UPDAYEUSER_ORGANIZATION,
                params,
                false,
                object : HttpStringCallback<String>() {
                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            showToast("修改用户信息成功")
                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                        showToast(msg)
                    }
                })
    }

    /**
     * 填充页面数据
     */
    private fun setViewData(userDto: OrganizeUserRespDTO) {
        // An avatar value starting with "http" is used as a full URL; anything else is treated as
        // a file id and prefixed with Constants.GET_IMAGE_PREFIX.
        if (!BaseUtil.isEmpty(userDto.avatarFileId)) {//头像图片
            if (userDto.avatarFileId.startsWith("http")) {
                ImageLoader.getInstance().displayImage(userDto.avatarFileId, nurse_head)
            } else {
                ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + userDto.avatarFileId, nurse_head)
            }
        }
        tv_nurse_name.text = userDto.name //用户名字
        tv_nurse_tel.text = userDto.mobile //用户电话号码
        tv_hospital.text = userDto.branchCourtsName//院区
        tv_dept.text=userDto.deptName//科室
        tv_ward.text=userDto.wardName//病区
        // The title and position labels are looked up from their ids, not from the name fields the
        // popups also set.
        tv_professional_title_name.text = ListConstantUtil.getOfficeName(userDto.professionalTitleId)//职称
        tv_position.text = ListConstantUtil.getPositionName(userDto.positionId)//职位
        tv_level.text = userDto.level//等级
        // Role 0 is read-only: the arrows and save button are hidden, no row listeners are set,
        // and blank values show "无". Other roles keep blank values blank, because onClick reads an
        // empty name as "not chosen yet".
        if (userDto.role==0){//角色护士
            but_save.visibility=View.GONE
            iv_arrow_hospital.visibility=View.GONE
            iv_arrow_dept.visibility=View.GONE
            iv_arrow_ward.visibility=View.GONE
            iv_arrow_professional.visibility=View.GONE
            iv_arrow_position.visibility=View.GONE
            iv_arrow_level.visibility=View.GONE

            if (BaseUtil.isEmpty(userDto.branchCourtsName)){
                tv_hospital.text = "无"
            }
            if (BaseUtil.isEmpty(userDto.deptName)){
                tv_dept.text = "无"
            }
            if (BaseUtil.isEmpty(userDto.wardName)){
                tv_ward.text = "无"
            }
            if (BaseUtil.isEmpty(ListConstantUtil.getOfficeName(userDto.professionalTitleId))){//职称
                tv_professional_title_name.text="无"
            }
            if (BaseUtil.isEmpty(ListConstantUtil.getPositionName(userDto.positionId))){//职位
                tv_position.text="无"
            }
            if (BaseUtil.isEmpty(userDto.level)){//等级
                tv_level.text = "无"
            }
        }else {
            // Reached again after each popup selection. setOnClickListener replaces the earlier
            // listener, so repeated calls do not stack handlers.
            but_save.visibility=View.VISIBLE
            iv_arrow_professional.visibility=View.VISIBLE
            iv_arrow_position.visibility=View.VISIBLE
            iv_arrow_level.visibility=View.VISIBLE

            iv_arrow_hospital.visibility=View.VISIBLE
            iv_arrow_dept.visibility=View.VISIBLE
            iv_arrow_ward.visibility=View.VISIBLE
            rl_hospital.setOnClickListener(this)
            rl_dept.setOnClickListener(this)
            rl_ward.setOnClickListener(this)
            rl_professional_title_name.setOnClickListener(this)
            rl_position.setOnClickListener(this)
            rl_levle.setOnClickListener(this)
            but_save.setOnClickListener(this)
        }

        // The dial button is wired for every role.
        btn_tel.setOnClickListener(this)
    }

    // The popup type codes differ per popup. The tree popup takes 1 = branch, 2 = dept, 3 = ward.
    // The list popup takes 1 = position, 2 = title, 3 = level.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_tel -> {//拨打电话
                val data = Uri.parse("tel:${organizeUserRespDTO.mobile}")
                val intent = Intent(Intent.ACTION_DIAL, data)
                startActivity(intent)
            }

            // "无" means the hospital has no branches, so the tap is ignored. The elvis return
            // leaves onClick when the tree was never loaded.
            R.id.rl_hospital -> {//院区
                if (organizeUserRespDTO.branchCourtsName.equals("无")){
                }else {
                    showHospitalDataPopup(v, (organTreeNodeRespDTOList ?: return)[0].children,1)
                }
            }
            R.id.rl_dept -> {//科室
                // A department can only be picked under a chosen branch. The popup lists the
                // children of branchCourtsSid.
                if (BaseUtil.isEmpty(organizeUserRespDTO.branchCourtsName)){
                     showToast("请选择院区")
                }else {
                    if (organizeUserRespDTO.deptName.equals("无")){

                    }else {
                        val children = (organTreeNodeRespDTOList ?: return)[0].children
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(children, organizeUserRespDTO.branchCourtsSid.toString()),2)
                    }
                }

            }
            // Ward options are the children of deptSid. An empty deptName, as left after a branch
            // change, prompts the user to pick a department first.
            R.id.rl_ward -> {//病区
                if (BaseUtil.isEmpty(organizeUserRespDTO.deptName)){
                    showToast("请选择科室")
                }else {
                    if (organizeUserRespDTO.wardName.equals("无")){

                    }else {
                        val children = (organTreeNodeRespDTOList ?: return)[0].children
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(children, organizeUserRespDTO.deptSid.toString()),3)
                    }
                }

            }
            // Type 2 tells showSelectPopupWindow to store into the professional-title fields.
            R.id.rl_professional_title_name -> {//职称
               showSelectPopupWindow(v, ListConstantUtil.getOfficeList(),2)
            }
            R.id.rl_position -> {//职位
                showSelectPopupWindow(v, ListConstantUtil.getPositionList(),1)
            }
            R.id.rl_levle -> {//等级
                showSelectPopupWindow(v, ListConstantUtil.getLevelList(),3)
            }
            R.id.but_save ->{//保存
                postOrganizeUser(organizeUserRespDTO)
            }
        }
    }
    /**
     * 显示选择窗口
     */
    private fun showHospitalDataPopup(v: View?, list: List<OrganTreeNodeRespDTO>?, productType: Int?) {
        // An existing popup is dismissed and cleared only if it is showing; a hidden one is simply
        // overwritten below.
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        // Full-screen and focusable, so touches and the back key go to the popup. ColorDrawable(0)
        // gives it a transparent background.
        selectPopupWindow = PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = WindowManager.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        selectPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val productListView = popupView.findViewById(R.id.lv_select) as ListView
        // Each row shows the node's bizName; the row index i below maps straight back into list.
        val productTypeListAdapter = object : CommonAdapter<OrganTreeNodeRespDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: OrganTreeNodeRespDTO) {
                holder.setText(R.id.tv_product_name, obj.bizName)
            }
        }

        productListView.adapter = productTypeListAdapter
        productListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                // Choosing a branch stores its name, id and sid, then resets dept and ward. If the
                // new branch has no children, both become "无" and their rows ignore taps.
                // Otherwise both become "", so tapping ward asks for a department first.
                when (productType){
                    1->{
                        organizeUserRespDTO.branchCourtsName=list!![i].bizName
                        organizeUserRespDTO.branchCourtsId=list!![i].bizId
                        organizeUserRespDTO.branchCourtsSid=list!![i].sid
                        if (BaseUtil.isEmpty( HospitalTreeUtils.getChildNodes( organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsSid.toString()))){
                            organizeUserRespDTO.deptName="无"
                            organizeUserRespDTO.deptId=0
                            organizeUserRespDTO.deptSid="0"
                            organizeUserRespDTO.wardName="无"
                            organizeUserRespDTO.wardId=0
                        }else{
                            organizeUserRespDTO.deptName=""
                            organizeUserRespDTO.deptId=0
                            organizeUserRespDTO.deptSid="0"
                            organizeUserRespDTO.wardName=""
                            organizeUserRespDTO.wardId=0
                        }
                    }
                    // Choosing a department stores its sid for the ward lookup. The ward is reset
                    // to "无" when the department has no children, otherwise to "" to force a new
                    // choice.
                    2->{
                        organizeUserRespDTO.deptName=list!![i].bizName
                        organizeUserRespDTO.deptId=list!![i].bizId
                        organizeUserRespDTO.deptSid=list!![i].sid
                        if (BaseUtil.isEmpty( HospitalTreeUtils.getChildNodes( organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.deptSid.toString()))){
                            organizeUserRespDTO.wardName="无"
                            organizeUserRespDTO.wardId=0
                        }else{
                            organizeUserRespDTO.wardName=""
                            organizeUserRespDTO.wardId=0
                        }
                    }
                    // The ward is the leaf level, so only its name and id are kept and nothing
                    // below it is reset.
                    3->{
                        organizeUserRespDTO.wardName=list!![i].bizName
                        organizeUserRespDTO.wardId=list!![i].bizId

                    }
                    else->{

                    }
                }
                // Re-renders before dismissing, so the label and row state reflect the new choice
                // immediately.
                setViewData(organizeUserRespDTO)
                selectPopupWindow!!.dismiss()
            }
        }

        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener { selectPopupWindow!!.dismiss() }

        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown

        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)

        // Dims the activity to 0.7 alpha while the popup is up. The dismiss listener restores 1.0
        // for cancel, item selection, or replacement by a newer popup.
        val window = window
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        selectPopupWindow!!.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                val window = window
                val lp = window.attributes
                lp.alpha = 1.0f
                window.attributes = lp
            }
        })
    }
    /**
     * 显示选择窗口
     */
    private fun showSelectPopupWindow(v: View?, list: List<ProductAttributeDTO>?, productType: Int?) {
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = WindowManager.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        selectPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val productListView = popupView.findViewById(R.id.lv_select) as ListView
        val productTypeListAdapter = object : CommonAdapter<ProductAttributeDTO>(list, R.layout.item_product_attribute) {
            // Shows the attribute's name; the row index selects the matching entry in list on
            // click.
            override fun bindView(holder: ViewHolder, obj: ProductAttributeDTO) {
                holder.setText(R.id.tv_product_name, obj.name)
            }
        }
        productListView.adapter = productTypeListAdapter
        productListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                when (productType){
                    1->{
                        // Position and title store both name and id; the screen later re-derives
                        // the label from the id.
                        organizeUserRespDTO.positionName=list!![i].name
                        organizeUserRespDTO.positionId=list!![i].id
                    }
                    2->{
                        organizeUserRespDTO.professionalTitleName=list!![i].name
                        organizeUserRespDTO.professionalTitleId=list!![i].id
                    }
                    3->{
                        // Level has no id, so its display name is stored and sent as the level
                        // value.
                        organizeUserRespDTO.level=list!![i].name
                    }
                    else ->{

                    }
                }
                // The re-render shows the new selection in its row label.
                setViewData(organizeUserRespDTO)
                selectPopupWindow!!.dismiss()
            }
        }


        // Cancel only dismisses, so the DTO keeps its previous values.
        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener { selectPopupWindow!!.dismiss() }

        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown

        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)

        val window = window
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        // Restores full window opacity on any dismissal, matching the dimming applied just above.
        selectPopupWindow!!.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                val window = window
                val lp = window.attributes
                lp.alpha = 1.0f
                window.attributes = lp
            }
        })
    }


}
