/*
 * Shows an animated uploading label while polling the server every five seconds to learn whether
 * the upload has finished. setUpUI reads the project fields from the bundle, schedules the first
 * poll and starts a looping animator that rewrites the label's trailing dots. A poll whose request
 * succeeds sets upFileStatus to 1, and the next scheduled run then opens MyFilesActivity with the
 * same fields and finishes this screen. onDestroy removes any pending poll and stops the animator.
 */
package com.evnotra.ynnb.news_list.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.animation.Animation
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.my_center.activity.MyFilesActivity
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

//显示文件上传页面
class UploadFileActivity : BaseActivity() {
    /**
     * The request callback writes this value and each polling run reads it.
     */
    private var upFileStatus = 0//0代表未完成，1代表完成
    private var valueAnimator: ValueAnimator? = null
    private val dotText = arrayOf(" . ", " . . ", " . . .", " . . . .")
    private val loadingTxt = "文件上传中"
    private var isEdit: Boolean = false
    private var subjectName = ""
    private var applyArea = ""
    private var applyType = ""
    private var subjectId: Long = 0

    private fun toFileActivity() {
        val bundle2 = Bundle()
        bundle2.putLong("subjectId", subjectId)
        bundle2.putString("subjectName", subjectName)
        bundle2.putString("applyType", applyType)
        bundle2.putString("applyArea", applyArea)
        bundle2.putBoolean("isEdit", isEdit)
        TransitionUtil.startActivity(this, MyFilesActivity::class.java, bundle2)
        finish()
    }

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_uploadfile)
        setTitle("上传文件")
        isEdit = bundle.getBoolean("isEdit", false)
        subjectId = bundle.getLong("subjectId", 0)
        subjectName = bundle.getString("subjectName", "")
        applyType = bundle.getString("applyType", "")
        applyArea = bundle.getString("applyArea", "")
        if (upFileStatus == 0)
            // The first poll runs five seconds after the screen opens, not immediately.
            handler.postDelayed(unAuditRunnable, 5000)
        if (valueAnimator == null) {
            // Produces the values 0 to 3 over one second and repeats forever; each value picks a
            // dot pattern for the label.
            valueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000)
            valueAnimator!!.repeatCount = Animation.INFINITE
            valueAnimator!!.addUpdateListener {
                val num = it.animatedValue as Int
                findViewById<TextView>(R.id.tv_upfile).text=loadingTxt +
                dotText[num %
                        findViewById<TextView>(R.id.tv_upfile).length()]
            }
        }
        valueAnimator!!.start()
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so posted runs execute on
     * that thread.
     */
    private val handler = Handler()
    /**
     * 轮询查询文件上传状态
     */
    private val unAuditRunnable = object : Runnable {
        override fun run() {
            try {
                // The request is asynchronous, so a success reported during one run is only acted
                // on at the next run, about five seconds later at the earliest.
                if (upFileStatus == 0) {
                    getStatusData()
                    // The run reschedules itself only in this branch, so the loop ends once the
                    // status turns 1.
                    handler.postDelayed(this, 5000)
                } else {
                    toFileActivity()
                }
            } catch (e: Exception) {
                LogUtils.e("文件上传未完成,开启10秒钟轮询请求=====" + e)
            }
        }
    }

    private fun getStatusData() {
        val params = HashMap<String, String>()
        HttpUtil.sendGetRequest(this, "http://api.example/nursing-branch-web/app-api/userFile/isUpOver", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // A non-success result keeps polling. A network failure shows the message and
                    // leaves the status as it was.
                    upFileStatus = 1
                } else {
                    upFileStatus = 0
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, a queued run could still fire after the activity is destroyed and start
        // MyFilesActivity from a screen that is already gone.
        handler.removeCallbacks(unAuditRunnable)
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.cancel()
    }
}
