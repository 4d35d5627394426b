/*
 * Shows a research project's detail page in a Tencent WebView and drives one bottom button whose
 * label and action depend on the project's application state. On every resume, getData fetches the
 * project by the id from the launch bundle. On success it stores the response in respDTO, then
 * initWebView loads the detail page and initView sets the button. onClick reads the same respDTO
 * to either open a certificate or start the application flow. Pages can call openFile through the
 * "android" JavaScript bridge, which checks the file's Content-Type with a HEAD request and opens
 * it as a PDF, in an online document viewer, or as a plain page. Certificates that are not PDFs
 * are shown in ImgDialog.
 */
package com.evnotra.ynnb.news_list.activity

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow

import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.activity.PdfViewerActivity
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.my_center.activity.MyFilesActivity
import com.evnotra.ynnb.training.ScanQrCodeActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CNACacheUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.utils.webview.WebViewUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.ProductAttributeDTO
import com.evnotra.ynnb.vo.cna.ResearchProjectAppRespDTO
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import com.squareup.okhttp.Callback
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

import java.io.IOException

class WebNewsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Project id from the launch bundle, "0" when absent. It is sent as the detail query parameter
     * and later converted with toLong() when starting the application screens, so it must hold a
     * numeric string.
     */
    private var id = ""
    /**
     * Screen title, defaulting to the course-detail text; it is passed on as subjectName to the
     * screens that handle the application.
     */
    private var subjectName: String? = null
    private val imageUris = ArrayList<String>()

    /**
     * Assigned in setUpUI; onDestroy calls destroy() on it, so setUpUI must have run before the
     * activity is torn down.
     */
    private lateinit var mWebView: WebView
    /**
     * Stays null until the first successful fetch. initWebView is only called after the null check
     * in getData, and it dereferences this field with !!.
     */
    private var respDTO: ResearchProjectAppRespDTO? = null
    /**
     * Registers the click listener only; the button's visibility, label and background are decided
     * later by initView, once the data has arrived.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_web_news)
        id = bundle.getString("id", "0")
        subjectName = bundle.getString("title", "课程详情")
        setTitle(subjectName)
        mWebView = findViewById<View>(R.id.wv_news) as WebView
        (findViewById<View>(R.id.btn_send) as Button).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the status label after returning from the application
        // screens. It also re-runs initWebView, which reloads the page.
        getData()
    }


    /**
     * Sends a GET request carrying only the id. Both callbacks dismiss the progress dialog, so
     * neither a failure nor an error result leaves it showing.
     */
    private fun getData() {
        val params = HashMap<String, String>()
        params["id"] = id
        HttpUtil.sendGetRequest(this, "http://research.example/nursing-branch-web/app-api/researchProject/detail", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                // Only a successful result is parsed. Otherwise the server's errMsg is shown and
                // the previous respDTO and button state stay as they were.
                if (result.isSuccess) {
                    respDTO = result.toObject(ResearchProjectAppRespDTO::class.java)
                    if (respDTO != null) {
                        // The WebView is set up before the button, and both run only when parsing
                        // produced a non-null object.
                        initWebView()
                        this@WebNewsActivity.initView(respDTO!!)
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Chooses the button's state from result, apply, project and url. Result 10 is the
     * not-yet-applied case, where only apply matters. Every other result keeps the button visible
     * and takes its label from the codes listed below, combined with project and whether a
     * certificate url exists.
     */
    private fun initView(respDTO: ResearchProjectAppRespDTO) {
        // Example: result 10 with apply 0 gives a visible red button with the apply label. Apply 1
        // hides the button. Any other apply value leaves the button unchanged.
        if (respDTO.result == 10) {
            when (respDTO.apply) {
                0 -> {//0-可申报
                    findViewById<View>(R.id.btn_send).visibility = View.VISIBLE
                    (findViewById<View>(R.id.btn_send) as Button).text = "申报"
                    findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_btn_active_red2)
                }
                1 -> {//1-不可申报
                    findViewById<View>(R.id.btn_send).visibility = View.GONE
                }
            }
        } else {
            findViewById<View>(R.id.btn_send).visibility = View.VISIBLE
            //是否有证书  url 是证书地址
            if (StringUtils.isEmptyTrim(respDTO.url)) {//没有 证书地址
                when (respDTO.result) {//result--申报详情   0-已提交 , 1-一审通过,2-二审通过, 3-三等奖，4-二等奖，5-一等奖，6-参与奖， 7-不通过,8-一审不通过,9-二审不通过
                    0 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = "已申报"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    1 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = "一审通过"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    // Project overrides the second-review label: project 1 gives the approved text
                    // and project 2 the rejected text. Example: result 2 with project 2 shows the
                    // rejected label instead of the second-review one.
                    2 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = when {
                            respDTO.project == 1 -> "立项通过"
                            respDTO.project == 2 -> "立项拒绝"
                            else -> "二审通过"
                        }
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    3 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "立项通过|三等奖" else "三等奖"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    4 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "立项通过|二等奖" else "二等奖"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    5 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "立项通过|一等奖" else "一等奖"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    6 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "立项通过|参与奖" else "参与奖"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    // Result 7 shows the approved label when project is 1 and the final-rejection
                    // label otherwise.
                    7 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "立项通过" else "终审未通过"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    8 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = "一审未通过"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                    9 -> {
                        (findViewById<View>(R.id.btn_send) as Button).text = "二审未通过"
                        findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_gray_rect)
                    }
                }
            } else {//有 证书地址
                // With a certificate url, every label starts with the view-certificate text.
                // Results 3–6 append the award, with the approved prefix when project is 1. Result
                // 7 adds only the approved text for project 1, and all other results show the bare
                // text.
                when (respDTO.result) {
                    3 -> (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "查看证书(立项通过|三等奖)" else "查看证书(三等奖)"
                    4 -> (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "查看证书(立项通过|二等奖)" else "查看证书(二等奖)"
                    5 -> (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "查看证书(立项通过|一等奖)" else "查看证书(一等奖)"
                    6 -> (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "查看证书(立项通过|参与奖)" else "查看证书(参与奖)"
                    7 -> (findViewById<View>(R.id.btn_send) as Button).text = if (respDTO.project == 1) "查看证书(立项通过)" else "查看证书"
                    else -> (findViewById<View>(R.id.btn_send) as Button).text = "查看证书"
                }
                // The red background is shared by every certificate case, matching onClick, where
                // a url starting with "http" opens the certificate.
                findViewById<View>(R.id.btn_send).setBackgroundResource(R.drawable.bg_btn_active_red2)
            }
        }
    }


    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        WebViewUtil.initWebSetting(mWebView)
        mWebView.addJavascriptInterface(this, "android")
        mWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?,
                                   result: JsResult?): Boolean {

                LogUtils.e("===onJsAlert=====message========${message!!}")

                return super.onJsAlert(view, url, message, result)
            }
        })
        // Example: a dateUrl of ".../detail.html" with id 42 loads
        // ".../detail.html?id=42&token=<cached token>". An empty dateUrl loads nothing and shows a
        // toast instead.
        if (!BaseUtil.isEmpty(respDTO!!.dateUrl)) {
            mWebView.loadUrl(
                    respDTO!!.dateUrl + "?id=" + respDTO!!.id
                    + "&token=" + CacheUtil.getCNA_TOKEN()
            )
        } else {
            showToast("温馨提示，咨询详情不存在，请重新打开！")
        }
    }

    /**
     * Only btn_send is handled. A logged-out user gets a toast. When logged in, a non-blank url
     * starting with "http" takes priority and opens the certificate. Otherwise only result 10
     * starts SelectProjectType, and any other result does nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_send -> {
                if (CNACacheUtil.getLoginState()) {
                    if (!StringUtils.isEmptyTrim(respDTO!!.url)) {
                        val url = respDTO!!.url
                        if (url.startsWith("http")) {//url不为空，且是以http开头的 表示有证书
                            goToNext(url, respDTO!!.fileName)
                            return
                        }
                    }
                    /**
                     * result 为 10 时 申报如下
                     */
                    if (respDTO!!.result == 10) {
                        val mBundle = Bundle()
                        // The default id "0" becomes subjectId 0 here.
                        mBundle.putLong("subjectId", id.toLong())
                        mBundle.putString("subjectName", subjectName)
                        TransitionUtil.startActivity(this, SelectProjectType::class.java, mBundle)
                    }
                } else {
                    showToast("请先登录APP进行项目申报")
                }
            }
        }
    }

    /**
     * 拿到文件的类型：PDF 用 PdfViewerActivity 打开，其他按图片弹框显示
     */
    private fun goToNext(url: String, fileName: String) {
        // Sends an asynchronous HEAD request to learn the file type before opening anything.
        // Network failures reach the empty onFailure, so nothing is shown in that case.
        if (!BaseUtil.isEmpty(url)) {
            if (url.startsWith("http")) {
                HttpUtil.sendHeadRequest(url, object : Callback {
                    override fun onFailure(request: Request?, e: IOException?) {}

                    override fun onResponse(response: Response?) {
                        try {
                            // A non-success status is turned into an IOException that is caught
                            // below and only printed, so no viewer opens.
                            if (!response!!.isSuccessful)
                                throw IOException("Unexpected code $response")

                            var contentType = ""
                            val responseHeaders = response.headers()
                            // Takes the first Content-Type header, matching the name without
                            // regard to case.
                            for (i in 0 until responseHeaders.size()) {
                                if (responseHeaders.name(i).equals("Content-Type", true)) {
                                    contentType = responseHeaders.value(i)
                                    break
                                }
                            }
                            // Starting an activity and showing a dialog are posted to the main
                            // thread with runOnUiThread, because this runs inside a network
                            // callback.
                            runOnUiThread {
                            // The comparison is exact after lowercasing, so a value with
                            // parameters such as "application/pdf; charset=..." goes to the image
                            // branch.
                            when (contentType.toLowerCase()) {
                                "application/pdf" -> {
                                    val bundle = Bundle()
                                    bundle.putString("url", url)
                                    bundle.putString("name", fileName)
                                    TransitionUtil.startActivity(this@WebNewsActivity, PdfViewerActivity::class.java, bundle)
                                }
                                else -> {
                                    // Uses the framework fragmentManager because ImgDialog extends
                                    // android.app.DialogFragment.
                                    ImgDialog.newInstance(url).show(fragmentManager, "0")
                                }
                            }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }
    }

    /**
     * 预览文件的时候
     * @param url     文件的url
     * @param title   文件的名字
     */
    @JavascriptInterface
    fun openFile(url: String, title: String) {
        // Runs the HEAD request synchronously with execute(), so the calling thread blocks until
        // the response or an error returns.
        LogUtils.e("=============detailUrl=$url====title${title}")
        // Only the part before the first dot is used as the display name. Example:
        // "report.final.pdf" becomes "report", and a title with no dot is used whole.
        val title0 = title.split(".")
        if (!BaseUtil.isEmpty(url)) {
            if (url.startsWith("http")) {
                var contentType = ""
                val client = OkHttpClient()
                val request = Request.Builder().url(url).head().build()
                try {
                    val response = client.newCall(request).execute()
                    if (!response.isSuccessful)
                        throw IOException("Unexpected code $response")

                    val responseHeaders = response.headers()
                    // Unlike goToNext, the loop does not break, so if several Content-Type headers
                    // are present the last one wins. After an IOException the type stays empty.
                    for (i in 0 until responseHeaders.size()) {
                        if (responseHeaders.name(i).equals("Content-Type", ignoreCase = true)) {
                            contentType = responseHeaders.value(i)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The match ignores case but is otherwise exact. A PDF opens natively with the
                // trimmed name and the original url.
                if (contentType.equals("application/pdf", ignoreCase = true)) {
                    val bundle = Bundle()
                    bundle.putString("name", title0[0])
                    bundle.putString("url", url)
                    TransitionUtil.startActivity(this, PdfViewerActivity::class.java, bundle)
                } else {
                    // Excel, Word and PowerPoint types, in both the legacy and the OpenXML forms,
                    // open in the web screen with the raw url appended unencoded to an online
                    // viewer address. Back navigation inside that page is turned off.
                    if (contentType.equals("application/x-xls", ignoreCase = true)
                            || contentType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ignoreCase = true)
                            || contentType.equals("application/msword", ignoreCase = true)
                            || contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ignoreCase = true)
                            || contentType.equals("application/vnd.ms-powerpoint", ignoreCase = true)
                            || contentType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation", ignoreCase = true)) {
                        val bundle = Bundle()
                        bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + url)
                        bundle.putString("title", title0[0])
                        bundle.putBoolean("goBackEnable", false)
                        TransitionUtil.startActivity(this, WebViewActivity::class.java, bundle)
                    } else {
                        // Every other type, including the empty one left after a failed request,
                        // opens the url directly in the web screen.
                        val bundle = Bundle()
                        bundle.putString("webUrl", url)
                        bundle.putString("title", title0[0])
                        bundle.putBoolean("goBackEnable", false)
                        TransitionUtil.startActivity(this, WebViewActivity::class.java, bundle)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView's resources after the framework teardown has run.
        mWebView.destroy()
    }

    /**
     * Holds the popup currently on screen so that a new call can dismiss a previous one that is
     * still showing.
     */
    private var selectPopupWindow: PopupWindow? = null
    /**
     * Shows a full-screen list of ProductAttributeDTO names. Choosing the scan option opens
     * ScanQrCodeActivity. Choosing the my-files option opens MyFilesActivity in edit mode, and
     * both receive subjectId and subjectName. Any other name just closes the popup.
     */
    private fun showSelectPopupWindow(v: View, list: List<ProductAttributeDTO>?) {
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }
        val view = layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = WindowManager.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        selectPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val lvSelect = view.findViewById<View>(R.id.lv_select) as ListView
        lvSelect.adapter = object : CommonAdapter<ProductAttributeDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: ProductAttributeDTO) {
                holder.setText(R.id.tv_product_name, obj.name)
            }
        }
        lvSelect.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            when (list!![position].name) {
                "扫一扫申报" -> {
                    val bundle = Bundle()
                    bundle.putLong("subjectId", id.toLong())
                    bundle.putString("subjectName", subjectName)
                    TransitionUtil.startActivity(this, ScanQrCodeActivity::class.java, bundle)
                }
                "我的文件选择申报" -> {
                    val bundle = Bundle()
                    bundle.putBoolean("isEdit", true)
                    bundle.putLong("subjectId", id.toLong())
                    bundle.putString("subjectName", subjectName)
                    TransitionUtil.startActivity(this, MyFilesActivity::class.java, bundle)
                }
            }
            selectPopupWindow!!.dismiss()
        }
        view.findViewById<View>(R.id.btn_select_cancel).setOnClickListener { selectPopupWindow!!.dismiss() }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        // Dims the activity window to 70% opacity while the popup is shown; the dismiss listener
        // below sets it back to fully opaque.
        val lp = window.attributes
        lp.alpha = .7f
        window.attributes = lp
        // Restoring the opacity in the dismiss listener covers every way the popup closes: an item
        // click, the cancel button, or the framework dismissing it.
        selectPopupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    /**
     * A full-screen image viewer for certificates. The image url travels in the fragment
     * arguments, set through newInstance, so the framework keeps it when it recreates the
     * fragment.
     */
    class ImgDialog : DialogFragment() {
        companion object {
            //通过newInstance的形式
            fun newInstance(imgUrl: String): ImgDialog {
                val dialog = ImgDialog()
                val bundle = Bundle()
                bundle.putString("url", imgUrl)
                dialog.arguments = bundle
                return dialog
            }
        }

        /**
         * The title bar is removed and the window background made transparent before the layout is
         * inflated. ImageLoader then loads the url into iv_img, and iv_close dismisses the dialog.
         * Without arguments, the layout is shown with no image.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            //去除title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            //透明背景
            dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val view = inflater.inflate(R.layout.dialog_img, container, false)
            if (arguments != null) {
                val url = arguments.getString("url")
                ImageLoader.getInstance().displayImage(url, view.findViewById<View>(R.id.iv_img) as ImageView)
            }
            view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
            return view
        }
    }
}
