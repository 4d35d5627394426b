/*
 * Shows one staff join-request audit, built from the extras isAdmin, detailVO, id and date. An
 * admin sees the applicant and, unless auditState is 3, agree and refuse buttons. Each button
 * opens a confirm dialog. Confirming posts messageId and a status of "1" or "2", and a successful
 * reply hides the buttons. Other users see a result notice for audit states 1 and 2.
 */
package com.evnotra.ynnb.personal_center.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.ui.view.AlertDialog
import com.evnotra.ynnb.vo.StaffAuditDetailVO
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_staff_audit_detail.*

/**
 * 页面：员工审核
 */
class StaffAuditDetailActivity : BaseActivity() {
    private lateinit var rootView: View
    private var isAdmin: Boolean = false
    private var detailVO = StaffAuditDetailVO()
    // Message id read from the extras. It is sent as messageId when the admin decides.
    private var id: Long = 0
    private var date = ""

    // All extras are read before setData, because setData uses them to choose the texts and the
    // button visibility.
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_staff_audit_detail, null)
        setContentView(rootView)
        isAdmin = bundle.getBoolean("isAdmin", false)
        detailVO = bundle.getSerializable("detailVO") as StaffAuditDetailVO
        id = bundle.getLong("id", 0)
        date = bundle.getString("date", "")
        setData()
    }

    private fun setData() {
        if (isAdmin) {
            title = "员工审核"
            tv_content.text = detailVO.userName + "  " + "申请加入医院"
            // State 3 hides the buttons. Every other state shows them and wires agree to "1" and
            // refuse to "2".
            if (detailVO.auditState == 3) {
                ll_admin.visibility = View.GONE
            } else {
                ll_admin.visibility = View.VISIBLE
                btn_refuse.setOnClickListener { toShowConfirm("2") }
                btn_agree.setOnClickListener { toShowConfirm("1") }
            }
        } else {
            title = "员工审核结果通知"
            // States other than 1 and 2 set no content text in this view.
            when (detailVO.auditState) {
                1 -> tv_content.text = detailVO.hospitalName + "通过了您的加入医院申请，审核人" + detailVO.operator + "。"
                2 -> tv_content.text = detailVO.hospitalName + "拒绝了您的加入医院申请，审核人" + detailVO.operator + "。请仔细核实您的申请信息，保证信息真实性！"
            }
            ll_admin.visibility = View.GONE
        }
        tv_date.text = date
        // Hospital, branch and department are joined with " - ". The ward name follows the
        // department name directly.
        tv_hspt_dept.text = detailVO.hospitalName + " - " + detailVO.branchCourtsName + " - " + detailVO.deptName + detailVO.wardName
        tv_professional_title.text = detailVO.professionalTitle + "    " + detailVO.position + "    " + detailVO.level + "    " + detailVO.joinDate + "到院"
    }


    /**
     * 确认，取消对话框
     */
    private fun toShowConfirm(isConfirm: String) {
        val hintMsg: String
        hintMsg = if (isConfirm == "1") {
            "是否同意申请？"
        } else {
            "是否确认拒绝？"
        }
        val dialog = AlertDialog(this).setDisplayMsg("请确认", hintMsg, false)
        dialog.setNegative("取消") { dialog.dismiss() }
        // The dialog stays open while the request runs and is closed in both callbacks.
        dialog.setPositive("确认") {
            showLoading2("")
            val para = HashMap<String, String>()
            para["messageId"] = id.toString()
            para["status"] = isConfirm
            HttpUtil.sendPostRequest(this@StaffAuditDetailActivity, ConstantUrls.POST_STAFF_AUDIT, para, false,
                    object : HttpStringCallback<String>() {
                        // On failure no message is shown and the buttons stay visible, so the
                        // admin can try again.
                        override fun onFailed(exception: HttpException?, msg: String?) {
                            dismissProgressDialog()
                            dialog.dismiss()
                        }

                        override fun onSucceed(result: BaseResult) {
                            dismissProgressDialog()
                            if (result.isSuccess) {//请求成功
                                showToast(result.errMsg)
                                // After a successful decision the buttons are hidden, so the same
                                // screen cannot send a second decision.
                                ll_admin.visibility = View.GONE
                            } else {
                                showToast(result.errMsg)
                            }
                            dialog.dismiss()
                        }
                    })
        }
        dialog.show()
    }
}
