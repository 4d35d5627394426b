/*
 * Shows the user's file list and, in edit mode, lets the user tick files and declare them against
 * a project. Project fields arrive as intent extras. initIntentData copies them into fields, and
 * they are both posted with the declaration and forwarded to the QR scan screen. getData fills the
 * files list that the adapter renders, and postDeclare later reads each file's isCheck flag from
 * that same list to build the id list. initIntentData must run before initEdit, because initEdit
 * branches on isEdit to show or hide the bottom bar and set the adapter's edit status.
 */
package com.evnotra.ynnb.my_center.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.my_center.adapter.MyFilesAdapter
import com.evnotra.ynnb.training.ScanQrCodeActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CNACacheUtil
import com.evnotra.ynnb.utils.ListConstantUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.MyFileVO
import com.lidroid.xutils.exception.HttpException

/**
 * 我的文件列表，编辑模式下可勾选文件提交申报
 *
 */
class MyFilesActivity:BaseActivity(), View.OnClickListener {

    /**
     * Read from the "isEdit" extra; when true, the bottom bar with select-all and send is shown
     * and every adapter item is put into edit status.
     */
    var isEdit = false
    /**
     * Taken from the "subjectId" extra, 0 when absent, and posted as subjectId with the
     * declaration.
     */
    private var projectId = 0L
    /**
     * Nothing in this class changes it, so every list request asks for page 1.
     */
    private var pageNum = 1
    private var projectName = ""
    private var applyType = ""              //项目类别
    private var applyArea = ""              //申报区域
    /**
     * The adapter is built on this same list, so clearing or adding here and then calling
     * notifyDataSetChanged is how the screen updates.
     */
    private val files = ArrayList<MyFileVO>()
    private val adapter = MyFilesAdapter(this, files)
    /**
     * Rebuilt from empty on each postDeclare call, so earlier selections never carry over.
     */
    private var fileIds = ""
    /**
     * Unchecked icon, bounded to its minimum size in initEdit and used to reset the select-all
     * button outside edit mode.
     */
    private lateinit var left : Drawable

    /**
     * initIntentData must come before initEdit so isEdit already holds the extra's value when the
     * layout branches on it.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_my_files)
        title = "我的文件"
        initIntentData()
        findViewById<LinearLayout>(R.id.ll_scan_code).setOnClickListener(this)
        initEdit()
        getData()
    }

    private fun initIntentData() {
        isEdit =  intent.getBooleanExtra("isEdit", false)
        projectId = intent.getLongExtra("subjectId", 0L)
        projectName = intent.getStringExtra("subjectName").orEmpty()
        applyType = intent.getStringExtra("applyType").orEmpty()
        applyArea = intent.getStringExtra("applyArea").orEmpty()
    }

    /**
     * setIntent replaces the stored intent so initIntentData reads the new extras. initEdit is not
     * run again, but getData shows the bottom bar if the new isEdit is true.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        initIntentData()
        getData()
    }

    /**
     * 获取文件列表
     */
    private fun getData() {
        showLoading2("")
        val params = HashMap<String,String>()
        params["currentPage"] = pageNum.toString()
        // An Integer.MAX_VALUE page size asks for every file in one response, which is why this
        // screen has no load-more.
        params["pageSize"] = Integer.MAX_VALUE.toString()
        HttpUtil.sendGetRequest(this, "http://api.example/nursing-branch-web/app-api/userFile/list", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    val data = result.toArray(MyFileVO::class.java, "result")
                    // Cleared before branching, so an empty response leaves no stale files behind
                    // while the list and bottom bar are hidden.
                    files.clear()
                    if (BaseUtil.isEmpty(data)) {
                        findViewById<ListView>(R.id.lv_files).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                    }else {
                        files.addAll(data)
                        findViewById<ListView>(R.id.lv_files).visibility = View.VISIBLE
                        // Outside edit mode the bottom bar stays as initEdit left it, so
                        // select-all and send only appear when editing.
                        if (isEdit) {
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                        }
                        adapter.notifyDataSetChanged()
                    }
                }else {
                    // On a server error the current list and visibility are left as they were;
                    // onFailed likewise only dismisses the progress dialog.
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun initEdit() {
        left = resources.getDrawable(R.drawable.circle_check_icon1)
        left.setBounds(0, 0, left.minimumWidth, left.minimumHeight)
        if (isEdit) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            adapter.changeAllEditStatus(true)
            findViewById<TextView>(R.id.tv_send).setOnClickListener(
                    object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            postDeclare()
                        }
                    }
            )
        }else {
            // Outside edit mode the select-all button is reset to the unchecked icon and the "全选"
            // label.
            btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null)
            btnCheck.text = "  全选"
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            adapter.changeAllEditStatus(false)
        }

        //全选
        findViewById<TextView>(R.id.btn_check).setOnClickListener(
                object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The label is set with two leading spaces, so it is trimmed before
                        // matching; any other text falls through and the tap does nothing.
                        when (findViewById<TextView>(R.id.btn_check).text.toString().trim()) {
                            "全选" -> {
                                // Ticks every file through the adapter, then swaps to the checked
                                // icon and the "全反选" label so the next tap clears them all.
                                adapter.changeAllCheckStatus(true)
                                val left = resources.getDrawable(R.drawable.circle_check_icon2)
                                left.setBounds(0, 0, left.minimumWidth, left.minimumHeight)
                                findViewById<TextView>(R.id.btn_check).setCompoundDrawablesWithIntrinsicBounds(left, null, null, null)
                                btnCheck.text = "  全反选"
                            }

                            "全反选" -> {
                                adapter.changeAllCheckStatus(false)
                                val left = resources.getDrawable(R.drawable.circle_check_icon1)
                                left.setBounds(0, 0, left.minimumWidth, left.minimumHeight)
                                findViewById<TextView>(R.id.btn_check).setCompoundDrawablesWithIntrinsicBounds(left, null, null, null)
                                btnCheck.text = "  全选"
                            }
                        }
                    }
                }
        )
        // The adapter is attached once here; later data changes only need notifyDataSetChanged.
        findViewById<ListView>(R.id.lv_files).adapter = adapter
    }

    /**
     * Example: if the files with ids 3 and 7 are checked, fileIds becomes "3,7," and "3,7" is
     * sent.
     */
    private fun postDeclare() {
        fileIds = ""
        for (vo in files) {
            if (vo.isCheck) {
                 fileIds  = "$fileIds${vo.id.toString()},"
            }
        }
        // When nothing is checked, the user is prompted and no request is made. This guard also
        // means the substring below always has at least one id and a trailing comma to drop.
        if (BaseUtil.isEmpty(fileIds)) {
            showToast("请选择文件")
        }else {
            showLoading2("")
            val params = HashMap<String,String>()
            params["subjectId"] = projectId.toString()
            params["subjectName"] = projectName
            val userInfo = CNACacheUtil.getUserInfo()
            val hospital = userInfo.workplaceName
            params["hospital"] = hospital

            // Only an exact match with the name of the first PROJECT_TYPE_LIST entry sends "1";
            // every other value, including an empty one, sends "2".
            val type = ListConstantUtil.PROJECT_TYPE_LIST[0]
            if (applyType == type.name) {
                params["applyType"] = "1"
            }else {
                params["applyType"] = "2"
            }
            params["applyArea"] = applyArea
            params["fileIds"] = fileIds.substring(0, fileIds.length-1)
            HttpUtil.sendPostRequest(this, "http://api.example/nursing-branch-web/app-api/researchProject/declare", params, false, object : HttpStringCallback<String>(){
                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        showToast("成功发送文件")

                        // The caller receives result code 202 and the screen closes only after the
                        // server accepts the declaration.
                        setResult(202)
                        finish()
                    }else {
                        showToast(result.errMsg)
                    }
                }
            })
        }
    }

    /**
     * Looked up with findViewById on every access rather than cached.
     */
    val btnCheck: TextView
        get() = findViewById(R.id.btn_check)

    override fun onClick(v: View?) {
        when (v?.id) {
            //扫描功能
            R.id.ll_scan_code -> {
                // Uses the same extra keys that initIntentData reads, so the scan screen gets the
                // current project context unchanged.
                val bundle = Bundle()
                bundle.putBoolean("isEdit", isEdit)
                bundle.putLong("subjectId", projectId)
                bundle.putString("subjectName", projectName)
                bundle.putString("applyType", applyType)
                bundle.putString("applyArea", applyArea)
                TransitionUtil.startActivity(this, ScanQrCodeActivity::class.java, bundle)
            }
        }
    }
}
