/*
 * Shows a résumé preview page in a Tencent X5 WebView and lets the user send that résumé for one
 * job. setUpUI reads the page address and the serialized hospital and job objects from the intent,
 * adds the cached token to the address, and then initData sets up and loads the WebView. Tapping
 * the right-hand "send" text posts the job and subject fields. On success, the button is rebound
 * and a local broadcast tells the previous screen to refresh; one specific failure message instead
 * opens a dialog that leads to the résumé editor. Back steps through web history before closing.
 */
package com.evnotra.ynnb.hspt_recruit.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.personal_center.activity.MyResumeActivity
import com.evnotra.ynnb.ui.view.AlertDialogOnlyOneBtn
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.RecruitHsptVO
import com.evnotra.ynnb.vo.cna.RecruitJobVO
import com.lidroid.xutils.exception.HttpException
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebShowCVActivity : BaseActivity() {
    private var h5Url = ""
    private var webUrl = ""
    private var title = ""
    private lateinit var mWebView: WebView
    private var hideNavigation = false
    private var goBackEnable = true
    private var hspt = RecruitHsptVO()
    private var vo = RecruitJobVO()

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_web_show_cv)

        // The `!!` and the two casts throw if the activity is started without extras, or if "hspt"
        // or "jobVO" is missing or of another type.
        val bundle = intent.extras!!
        h5Url = bundle.getString("h5Url") ?: ""
        hspt = bundle.getSerializable("hspt") as RecruitHsptVO
        vo = bundle.getSerializable("jobVO") as RecruitJobVO

        setTitle("预览简历")
        setRightText("发送")
        setRightTextClickListener(View.OnClickListener { postSend() })
        mWebView = findViewById<WebView>(R.id.wv_job)
        getBackView().setOnClickListener(View.OnClickListener { onBackPressed() })
        // The token is joined with "?token=", so h5Url is expected to have no query string of its
        // own.
        webUrl = h5Url + "?token=" + CacheUtil.getCNA_TOKEN()
        initData()
    }

    private fun postSend() {
        showLoading2("")


        val params: MutableMap<String, String> = HashMap()
        params["jobId"] = vo.id.toString()
        params["subjectId"] = hspt.subjectId.toString()
        params["subjectName"] = hspt.subjectName
        params["jobName"] = vo.title
        HttpUtil.sendPostRequest(this, "http://api.example/nursing-branch-web/app-api/postResume/post", params, false,
                object : HttpStringCallback<String?>() {
                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            showToast("发送简历成功")
                            // Rebinding the click means a second tap only shows a toast, so the
                            // résumé is not posted again from this screen.
                            setRightTextClickListener(View.OnClickListener { showToast("已经投过简历～") })

                            // 发通知给前一个界面，更新数据
                            val intent = Intent()
                            // The action string must match the one the previous screen's receiver
                            // registered for, or no refresh happens.
                            intent.action = "update_job_unclick"
                            LocalBroadcastManager.getInstance(this@WebShowCVActivity).sendBroadcast(intent)
                        } else {
                            showToast(result.errMsg)
                            val errMsg: String = result.errMsg
                            // Only this exact message, after trimming, opens the completion
                            // dialog; any other error just shows its toast.
                            if (errMsg.trim() == "操作失败！") {
                                showPerfectCV()
                            }
                        }
                    }

                    override fun onFailed(exception: HttpException?, msg: String?) {
                        // A network failure only hides the loading dialog, and the user sees no
                        // message.
                        dismissProgressDialog()
                    }
                })
    }

    /**
     * 显示需要弹框增加完善简历
     */
    fun showPerfectCV() {
        val dialog = AlertDialogOnlyOneBtn(this)
        dialog.setDisplayMsg("您的简历不完善，未达到投递标准", "", false)
        // The résumé editor opens on top of this screen, so after editing the user returns here
        // and can tap send again.
        dialog.setPositive("去完善") {
            TransitionUtil.startActivity(this@WebShowCVActivity, MyResumeActivity::class.java)
        }
        dialog.show()
    }

    @SuppressLint("JavascriptInterface")
    private fun initData() {
        val webSettings: WebSettings = mWebView.getSettings()

        webSettings.javaScriptEnabled = true

        /**设置自适应屏幕，两者合用 */
        //将图片调整到适合webview的大小
        webSettings.useWideViewPort = true
        //缩放至屏幕的大小
        webSettings.loadWithOverviewMode = true

        /**缩放操作 */
        webSettings.setSupportZoom(false) //禁止缩放

        /**其他细节操作 */
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局
        webSettings.defaultTextEncodingName = "utf-8" //设置编码格式
        webSettings.domStorageEnabled = true // 开启DOM storage API 功能
        mWebView.addJavascriptInterface(this, "android")

        mWebView.setOnLongClickListener(View.OnLongClickListener { true }) // webview 禁止长按
        mWebView.setWebViewClient(object : WebViewClient() {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view!!.loadUrl(url)
                return true
            }

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                // Each page start shows the loading dialog and each finish hides it, so redirects
                // show and hide it in pairs.
                showLoading("")
                super.onPageStarted(webView, s, bitmap)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                dismissProgressDialog()
                super.onPageFinished(view, url)
            }
        })
        mWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                LogUtils.e("===onJsAlert=====message========" + message!!)
                return super.onJsAlert(view, url, message, result)
            }
        })
        // Downloads are handed to the system ACTION_VIEW handler; startActivity throws if no
        // installed app can handle the URI.
        mWebView.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        })
        if (webUrl != null) {
            mWebView.loadUrl(webUrl)
        }
    }

    override fun onBackPressed() {
        // The toolbar back view also calls this method, so both back paths step through page
        // history first and finish only when there is none or goBackEnable is false.
        if (mWebView.canGoBack() && goBackEnable) {
            mWebView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is hidden and then destroyed after super.onDestroy, which frees the WebView
        // along with the activity.
        mWebView.visibility = View.GONE
        mWebView.destroy()
    }
}
