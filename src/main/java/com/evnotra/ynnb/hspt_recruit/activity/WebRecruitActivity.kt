/*
 * Shows a recruitment job page in an embedded web view and lets a logged-in user send a resume for
 * that job. setUpUI reads the job, the hospital, two list indices and the page address from the
 * launching intent's extras. It then decides how the send button behaves and builds the page
 * address, and initData configures and loads the web view. The send button opens a bottom popup
 * whose choices either post the resume or fetch a preview address and open WebShowCVActivity. A
 * successful send, or a local "update_job_unclick" broadcast, disables the button and sends
 * "update_job_status" with both indices; the receiver is registered in setUpUI and unregistered in
 * onDestroy.
 */
package com.evnotra.ynnb.hspt_recruit.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.personal_center.activity.MyResumeActivity
import com.evnotra.ynnb.ui.view.AlertDialogOnlyOneBtn
import com.evnotra.ynnb.utils.CNACacheUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.utils.ListConstantUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.ProductAttributeDTO
import com.evnotra.ynnb.vo.UserResumeResultVO
import com.evnotra.ynnb.vo.cna.RecruitHsptVO
import com.evnotra.ynnb.vo.cna.RecruitJobVO
import com.lidroid.xutils.exception.HttpException
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebRecruitActivity : BaseActivity() {
    private lateinit var mWebView: WebView
    /**
     * vo and hspt start as empty objects and are replaced from the extras in setUpUI; both are
     * sent in postSend and forwarded to the preview screen.
     */
    private var vo = RecruitJobVO()
    private var hspt = RecruitHsptVO()
    /**
     * Base page address from the extras, or empty when absent; webUrl is derived from it once in
     * setUpUI.
     */
    private var h5Url = ""
    private var webUrl = ""
    private var title = ""
    private var selectPopupWindow: PopupWindow? = null
    private var goBackEnable = true
    private var hideNavigation = false
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Positions received from the caller and echoed unchanged in every "update_job_status"
     * broadcast so receivers can tell which item changed.
     */
    private var hsptIndex = 0
    private var jobIndex = 0
    /**
     * Created with the activity so that the same instance can be unregistered in onDestroy.
     */
    private val updateStatusBroadcast = UpdateStatusBroadcast()
    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_web_recruit)
        val bundle = intent.extras
        // getInt yields 0 when a key is missing, so both indices default to 0.
        hsptIndex = bundle.getInt("hsptIndex")
        jobIndex = bundle.getInt("jobIndex")
        // The caller must supply both serializable extras; the casts throw if either is null or of
        // another type.
        vo = bundle.getSerializable("job") as RecruitJobVO
        hspt = bundle.getSerializable("hspt") as RecruitHsptVO
        h5Url = bundle.getString("h5Url") ?: ""
        title = vo.title

        hideNavigation = bundle.getBoolean("hideNavigation")
        // Defaults to true, so back navigates inside the page history unless the caller passes
        // false.
        goBackEnable = bundle.getBoolean("goBackEnable", true)

        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Listens only for "update_job_unclick" through the app-local manager.
        localBroadcastManager.registerReceiver(updateStatusBroadcast, IntentFilter("update_job_unclick"))

        mWebView = findViewById<WebView>(R.id.wv_job)
        if (hideNavigation) {
            setTitleVisibility(View.GONE)
        } else {
            setTitle(title)
        }

        val tv_send = findViewById<TextView>(R.id.tv_send)
        tv_send.visibility = View.VISIBLE

        backView.setOnClickListener { onBackPressed() }
        // There are three cases. Logged out, the button only shows a login toast. Logged in with
        // post equal to 1, the button enters the already-sent state. Otherwise it opens the popup
        // filled from ListConstantUtil.getCVList().
        if (CNACacheUtil.getLoginState()) {
            if (vo.post == 1) {
                unClickSend()
            } else {
                findViewById<View>(R.id.tv_send).setOnClickListener { view -> showSelectPopupWindow(view, ListConstantUtil.getCVList()) }
            }
        } else {
            findViewById<View>(R.id.tv_send).setOnClickListener { showToast("请先登录App～") }
        }

        // Example: base page B with job id 42 gives B?jobId=42&token= followed by the cached
        // token; the values are appended as they are.
        webUrl = h5Url + "?jobId=" + vo.id + "&token=" + CacheUtil.getCNA_TOKEN()
        initData()
    }

    /**
     * Sets the c4_color background and replaces the click listener with a toast, so further taps
     * never send again.
     */
    private fun unClickSend() {
        val tv_send = findViewById<TextView>(R.id.tv_send)
        tv_send.setBackground(resources.getDrawable(R.color.c4_color))
        findViewById<View>(R.id.tv_send).setOnClickListener { showToast("已经投过简历～") }
    }

    /**
     * Sends the job id, the subject id and name taken from hspt, and the job title; a loader stays
     * up until either callback runs.
     */
    private fun postSend() {
        showLoading2("")
        val params = HashMap<String, String>()
        params.put("jobId", vo.id.toString())
        params.put("subjectId", hspt.subjectId.toString())
        params.put("subjectName", hspt.subjectName)
        params.put("jobName", vo.title)

        HttpUtil.sendPostRequest(this, "http://api.nursing.example/nursing-branch-web/app-api/postResume/post", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                // A failure only hides the loader; no message is shown.
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                // On success the button is disabled and the same broadcast as
                // UpdateStatusBroadcast is sent, carrying this screen's indices.
                if (result.isSuccess) {
                    showToast("发送简历成功")
                    unClickSend()

                    val intent = Intent()
                    intent.action = "update_job_status"
                    intent.putExtra("hsptIndex", hsptIndex)
                    intent.putExtra("jobIndex", jobIndex)
                    localBroadcastManager.sendBroadcast(intent)

                } else {
                    showToast(result.errMsg)
                    // The trimmed error text must match this exact string to offer the resume
                    // completion dialog; any other error only shows the toast.
                    if (result.errMsg.trim() == "操作失败！") {
                        showPerfectCV()
                    }
                }
            }
        })
    }

    /**
     * Only one popup is tracked; one that is already showing is dismissed and replaced.
     */
    private fun showSelectPopupWindow(v: View, list: List<ProductAttributeDTO>?) {
        if (selectPopupWindow != null && selectPopupWindow!!.isShowing) {
            selectPopupWindow!!.dismiss()
            selectPopupWindow = null
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)

        // -1 is MATCH_PARENT for both width and height.
        val popupWindow = PopupWindow(popupView, -1, -1)
        selectPopupWindow = popupWindow
        popupWindow.isFocusable = true
        popupWindow.height = WindowManager.LayoutParams.MATCH_PARENT
        // A transparent background leaves only the inflated layout visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        val lv_select = popupView.findViewById<ListView>(R.id.lv_select)
        val selectAdapter = object : CommonAdapter<ProductAttributeDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: ProductAttributeDTO) {
                holder.setText(R.id.tv_product_name, obj.name)
            }
        }

        lv_select.adapter = selectAdapter
        lv_select.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Items are dispatched by their displayed name; an item whose name matches neither
                // case only closes the popup.
                when (list!![position].name) {
                    "直接发送" -> postSend()
                    "预览简历" -> getUrl()

                }
                // selectPopupWindow is this popup, since it was assigned right after creation.
                selectPopupWindow!!.dismiss()
            }

        }

        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener(View.OnClickListener { selectPopupWindow!!.dismiss() })

        popupWindow.animationStyle = R.style.popupWindowAnimationToDown
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        // Dims the activity window to 0.7 alpha while the popup shows; the dismiss listener
        // restores it to 1.
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp

        popupWindow.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }


    /**
     * Requests the current user's resume detail with no parameters. It reads dateUrl from
     * UserResumeResultVO and passes it as "h5Url", with hspt and "jobVO", to WebShowCVActivity.
     */
    private fun getUrl() {
        showLoading2("")
        val params = HashMap<String, String>()
        HttpUtil.sendGetRequest(this, "http://api.nursing.example/nursing-branch-web/app-api/resume/read/detail", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                // On failure the callback's message is shown directly.
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    dismissProgressDialog()
                    val userResumeResult = result.toObject(UserResumeResultVO::class.java)

                    val bundle = Bundle()
                    bundle.putSerializable("hspt", hspt)
                    bundle.putSerializable("jobVO", vo)
                    bundle.putString("h5Url", userResumeResult.dateUrl)
                    TransitionUtil.startActivity(this@WebRecruitActivity, WebShowCVActivity::class.java, bundle)

                } else {
                    dismissProgressDialog()
                    showToast(result.errMsg)
                }
            }
        })
    }


    /**
     * Shown only after a send fails with the specific error text; its single button closes the
     * dialog and opens MyResumeActivity.
     */
    private fun showPerfectCV() {
        val dialog = AlertDialogOnlyOneBtn(this)
        dialog.setDisplayMsg("您的简历不完善，未达到投递标准", "", false)
        dialog.setPositive("去完善", View.OnClickListener {
            dialog.dismiss()
            TransitionUtil.startActivity(this, MyResumeActivity::class.java)
        })
        dialog.show()
    }


    /**
     * Enables JavaScript and DOM storage and exposes this activity to page scripts under the name
     * "android". Long clicks are consumed, so the page shows no long-press menu.
     */
    @SuppressLint("JavascriptInterface")
    private fun initData() {
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.useWideViewPort = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.setSupportZoom(false)
        mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebView.settings.defaultTextEncodingName = "utf-8"
        mWebView.settings.domStorageEnabled = true
        mWebView.addJavascriptInterface(this, "android")
        mWebView.setOnLongClickListener { true }
        mWebView.webViewClient = object : WebViewClient() {
            // Every navigation is loaded in this same view instead of being handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view!!.loadUrl(url)
                return true
            }

            // Each page start shows a loader and each finish dismisses it, so redirects show and
            // hide it repeatedly.
            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                showLoading("")
                super.onPageStarted(webView, s, bitmap)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                dismissProgressDialog()
                super.onPageFinished(view, url)
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Only logs the alert text before default handling; message is asserted non-null.
                LogUtils.e("===onJsAlert=====message========" + message!!)//这里就是捕获到的网页JS传过来的字符串
                return super.onJsAlert(view, url, message, result)
            }
        }

        // Downloads are not handled here; the address is handed to whichever app handles
        // ACTION_VIEW for it.
        mWebView.setDownloadListener({ url, userAgent, contentDisposition, mimeType, contentLength ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        })
        if (webUrl != null)
            mWebView.loadUrl(webUrl)
    }

    /**
     * Back steps through the page history first when allowed, otherwise it closes the activity.
     */
    override fun onBackPressed() {
        if (mWebView.canGoBack() && goBackEnable)
            mWebView.goBack()
        else
            finish()
    }

    /**
     * The receiver is unregistered, then the web view is hidden and destroyed to release it.
     */
    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(updateStatusBroadcast)
        mWebView.visibility = View.GONE;
        mWebView.destroy()
    }

    /**
     * An inner class so it can reach the indices, the manager and unClickSend. On
     * "update_job_unclick" it disables the button and rebroadcasts "update_job_status" with this
     * screen's indices, as a successful send does.
     */
    inner class UpdateStatusBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            unClickSend()

            val intent = Intent()
            intent.action = "update_job_status"
            intent.putExtra("hsptIndex", hsptIndex)
            intent.putExtra("jobIndex", jobIndex)
            localBroadcastManager.sendBroadcast(intent)
        }
    }
}
