/*
 * Shows a course's files in a list, tracks each file's learning status and video progress, and
 * manages offline caching of videos. At construction every item gets a cache state from the files
 * on disk, and a HEAD request fills in its size. getView binds status, progress and cache labels,
 * and sets the click handlers. A click first saves the previous item's progress through
 * saveVideoProgress, which reads activity.currentBoardFile before moving it to the clicked row.
 * Status changes go to the server through studySubjectItem, and every notifyDataSetChanged
 * recomputes appVO.learnedAllCourses before redrawing.
 */
package com.evnotra.ynnb.training.adapter

import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.PdfViewerActivity
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.training.TrainCourseLearnActivity
import com.evnotra.ynnb.ui.view.AlertDialog
import com.evnotra.ynnb.utils.AliyunLogUtil
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.Constants
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.FileSizeUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpFileCallback
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.CouserDetailRespForAppVO
import com.evnotra.ynnb.vo.CouserDetailRespVO
import com.evnotra.ynnb.vo.KeyValueVO
import com.evnotra.ynnb.vo.VideoInsertPaperRespVO
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException
import com.squareup.okhttp.Callback
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response

import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * List adapter over appVO's course files; it reads and writes shared state on the activity
 * (currentBoardFile, mVideoView, trainType) and on appVO.
 */
class CourseFileLearnAdapter constructor(var activity: TrainCourseLearnActivity, var appVO: CouserDetailRespForAppVO) : BaseAdapter() {

    /**
     * POST endpoint that records one resource's study status, sent by studySubjectItem and
     * setCourseLearnedBackground.
     */
    private val STUDY_SUBJECT_ITEM = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/course/write/enter/preview"
    /**
     * GET endpoint for the questions inserted into a video, queried by queryVideoExam keyed by
     * resourceId.
     */
    private val GET_VIDEO_PAPER = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/videoInsertTitle/v2.4.2/searchForVideoInsertTitle"

    private var data = ArrayList<CouserDetailRespVO>()

    init {
        // The cast does not copy, so data and appVO.couserDetailRespDTOList are the same list and
        // status changes show in both.
        data = appVO.couserDetailRespDTOList as ArrayList<CouserDetailRespVO>
        // A finished local file gives state 3 (cached), a leftover temp file gives 2 (paused), and
        // no file gives 0; the final file is checked first, so it wins when both exist.
        data.map {
            queryHeadInfo(it)
            val file = File(it.fileNameLocal)
            val tmpFile = File(it.tmpFileNameLocal)
            if (file.exists()) {
                it.downloadStatus = 3
            } else if (tmpFile.exists()) {
                it.downloadStatus = 2
            } else {
                it.downloadStatus = 0
            }
        }
    }

    /**
     * Fills vo.size asynchronously from the Content-Length header of a HEAD request, only for
     * http(s) return URLs; failures and bad values leave size untouched.
     */
    private fun queryHeadInfo(vo:CouserDetailRespVO) {
        if(!BaseUtil.isEmpty(vo.returnUrl) &&vo.returnUrl.startsWith("http")){
            HttpUtil.sendHeadRequest(vo.returnUrl,object :Callback{
                override fun onFailure(request: Request?, e: IOException?) {

                }

                override fun onResponse(response: Response?) {
                    response?.headers()?.apply {
                        for (i in 0..(size() - 1)) {
                            if (name(i).equals("Content-Length",true)) {
                                try {
                                    if (value(i).toLong() > 0) {
                                        // Size is kept in KB, e.g. a Content-Length of 5242880
                                        // gives 5120.
                                        vo.size = value(i).toLong()/1024
                                    }
                                } catch (e: Exception) {

                                }
                                // Stops after the first Content-Length header, even when its value
                                // could not be parsed.
                                break
                            }
                        }

                    }
                }

            })

        }
    }


    /**
     * Rebuilds every label and click listener on each bind, because recycled rows keep whatever
     * the previous item set.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var view: View? = convertView

        var holder: ViewHolder? = null

        var vo = getItem(position)

        // A new row stores its ViewHolder in the tag, so recycled rows skip the findViewById
        // lookups.
        if (view == null) {

            view = activity.layoutInflater.inflate(
                R.layout.item_course_file_learn, null)

            holder = ViewHolder(view!!)

            view!!.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // Status 0 hides the status badge but keeps the progress text, 1 shows the badge as
        // studying, and 2 shows it as learned without progress.
        if (vo.status == 0) {
            holder.llLearnStatus.visibility = View.GONE
            holder.tvProgress.visibility = View.VISIBLE
        } else if (vo.status == 1) {
            holder.llLearnStatus.visibility = View.VISIBLE
            holder.tvProgress.visibility = View.VISIBLE
            holder.tvStatus.text = "在学"
            holder.tvStatus.background = ActivityCompat.getDrawable(activity, R.drawable.bg_course_file_learning)
        } else if (vo.status == 2) {
            holder.llLearnStatus.visibility = View.VISIBLE
            holder.tvProgress.visibility = View.GONE
            holder.tvStatus.text = "已学"
            holder.tvStatus.background = ActivityCompat.getDrawable(activity, R.drawable.bg_course_file_learned)

        }

        // This activity flag overrides the status branch above and hides both the badge and the
        // progress.
        if (activity.joinLearnFlag == 100) {
            holder.llLearnStatus.visibility = View.GONE
            holder.tvProgress.visibility = View.GONE
        }

        holder.tvDate.text = DateUtil.formatDate(null, vo.lastLearnTime)

        val index = vo.fileName.lastIndexOf(".")
        // The extension is stripped only when the last dot is at index 1 to 50, e.g. "notes.pdf"
        // (dot at 5) shows "1.notes"; ".pdf" or a name with no dot keeps the full name.
        if (1 > index || 50 < index) {
            holder.tvFileName.text = (position + 1).toString() + "." + vo.fileName
        } else {
            holder.tvFileName.text = (position + 1).toString() + "." + vo.fileName.substring(0, vo.fileName.lastIndexOf("."))
        }

        // Highlights the row the activity is currently showing; indexOf matches by equals.
        if (data.indexOf(vo) == activity.currentBoardFile) {
            holder!!.tvFileName.setTextColor(ActivityCompat.getColor(activity, com.evnotra.ynnb.R.color.blue_text))
        } else {
            holder.tvFileName.setTextColor(ActivityCompat.getColor(activity, com.evnotra.ynnb.R.color.gray3))
        }

        if (vo.type == 1) {
            holder.tvFileType.text = "视频"
            //计算学习进度
            val userVideoProgress = CacheUtil.getUserTrainVideoProgress(CacheUtil.getUserId() + ":" + appVO.releaseId + ":" + vo.resourceId)
            if (StringUtils.isNumber(vo.videoTime)) {
                if (Integer.parseInt(vo.videoTime) == 0) {
                    holder.tvProgress.text = "已学0%"
                } else {
                    // Progress and videoTime are in milliseconds, e.g. 90000 / 120000 = 0.75,
                    // shown as "75%"; ratios above 1 are clamped.
                    var video = (userVideoProgress.value.toDouble()) / (vo.videoTime.toDouble())
                    if (video > 1) {
                        video = 1.0
                    }
                    // Reaching 99% reports the item as learned to the server without changing
                    // vo.status locally.
                    if (video >= 0.99 && 2 != vo.status) {
                        setCourseLearnedBackground(vo)
                    }

                    // Percent format with no decimals and at most three integer digits, so 1.0
                    // prints as 100%.
                    val nt = NumberFormat.getPercentInstance()
                    nt.maximumIntegerDigits = 3
                    nt.maximumFractionDigits = 0

                    holder.tvProgress.text = "已学" + nt.format(video)
                }
            } else {
                holder.tvProgress.text = "已学0%"
            }

            holder.tvCacheStatus.visibility = View.VISIBLE
            // Download states: -1 cancelling, 0 not cached, 1 caching, 2 paused, 3 cached; only 0
            // and 2 start a download and only 1 pauses it.
            when (vo.downloadStatus) {
                -1 -> {
                    holder.tvCacheStatus.text = "下载取消中"
                    holder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, com.evnotra.ynnb.R.color.orange_text))
                    holder.tvCacheStatus.setOnClickListener(null)
                }

                0 -> {
                    holder.tvCacheStatus.text = "离线缓存"
                    holder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, com.evnotra.ynnb.R.color.blue_text))
                    holder.tvCacheStatus.setOnClickListener { downloadVideo(it, vo) }
                }

                1 -> {
                    holder.tvCacheStatus.text = "缓存中(${StringUtils.formatPercentage(0, vo.downloadProgress)})"
                    holder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, com.evnotra.ynnb.R.color.green_text))
                    holder.tvCacheStatus.setOnClickListener { pauseDownloadVideo(it, vo) }
                }

                2 -> {
                    holder.tvCacheStatus.text = "已暂停"
                    holder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, com.evnotra.ynnb.R.color.green_text))
                    holder.tvCacheStatus.setOnClickListener { downloadVideo(it, vo) }
                }

                3 -> {
                    holder.tvCacheStatus.text = "缓存完毕"
                    holder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, com.evnotra.ynnb.R.color.gray6))
                    holder.tvCacheStatus.setOnClickListener(null)
                }
            }

            // Order matters: the previous item's progress must be saved before playback switches
            // to this row.
            view!!.setOnClickListener({

                if(haveJoined()) {

                    queryVideoExam(vo)
                    if (activity.mVideoView != null) {
                        activity.mVideoView!!.showMediaControllerVisibility(false)
                    }
                    // The saveVideoProgress(position) call that follows also moves
                    // currentBoardFile to this row and refreshes the list.
                    activity!!.initSeekWhenSwitchVideo()

                    //保存上一个的学习状态
                    saveVideoProgress(position)

                    if (!BaseUtil.isEmpty(vo.returnUrl) && vo.returnUrl.startsWith("http")) {
                        if (CommonUtil.isNetworkOpened()) {
                            // A cached copy plays only if the file is still on disk, starting from
                            // the stored position in milliseconds.
                            if (vo.downloadStatus == 3 && File(vo.fileNameLocal).exists()) {
                                activity!!.showVideoView(1)
                                LogUtils.e("视频播放 " + vo.fileName + "秒数" + userVideoProgress.value.toLong() / 1000)
                                activity!!.setUpVideoPlayer(vo.fileNameLocal, userVideoProgress.value.toInt())
                            } else if ("wifi".equals(CommonUtil.getNetworkType(activity), true)) {
                                activity!!.showVideoView(1)
                                LogUtils.e("视频播放 " + vo.fileName + "秒数" + userVideoProgress.value.toLong() / 1000)
                                activity!!.setUpVideoPlayer(vo.returnUrl, userVideoProgress.value.toInt())
                            } else {
                                var textInfo = "当前正在使用非WiFi网络，播放将产生流量费用。"
                                if (StringUtils.isNumber(vo.videoTime) && vo.videoTime.toLong() > 0) {
                                    // Duration is rounded up to whole minutes, e.g. 150000 ms
                                    // gives 2.5, shown as 3.
                                    textInfo += "视频时长约为${Math.ceil(vo.videoTime.toDouble() / 60000).toInt()}分钟。"
                                }

                                if (vo.size > 0) {
                                    // vo.size is in KB, so dividing by 1024 gives MB, e.g. 5120
                                    // gives 5.
                                    textInfo+= "流量约为${StringUtils.formatMoneyNumber(vo.size.toDouble()/1024)}MB"
                                }

                                activity!!.tvWifiAlert.text = textInfo

                                // Mode 0 shows the network warning panel, 1 the player and 2 the
                                // document board.
                                activity!!.showVideoView(0)
                            }
                        } else {
                            activity.showToast(R.string.network_unreached)
                        }
                    } else {
                        // A return URL that is not http(s) means the video is not ready, so only a
                        // toast is shown.
                        activity.showToast("视频正在转码中，请稍候…")
                    }
                }
            })

        } else {

            if ("pdf".equals(vo.fileType, true)) {
                holder.tvCacheStatus.visibility = View.GONE
                holder.tvFileType.text = "文档"
                holder.tvProgress.visibility = View.GONE

                view!!.setOnClickListener({

                    if(haveJoined()) {

                        if (activity.mVideoView != null) {
                            activity.mVideoView!!.showMediaControllerVisibility(false)
                        }
                        if (activity.mVideoView != null && activity.mVideoView!!.isPlaying) {
                            activity.mVideoView!!.pause()
                        }
                        //保存上一个的学习状态
                        saveVideoProgress(data.indexOf(vo))
                        // Before this, any playing video is paused and its position saved.
                        activity.showVideoView(2)

                        // Opening a document counts as learned at once; the list redraws, then the
                        // status is reported.
                        vo.status = 2
                        vo.lastLearnTime = Date()
                        notifyDataSetChanged()
                        studySubjectItem(vo)

                        AliyunLogUtil.sendBrowseActionInAdapter("4010102")

                        val bundle = Bundle()
                        bundle.putString("name", vo.fileName)
                        bundle.putString("url", vo.url)
                        bundle.putLong("releaseId", appVO.releaseId)
                        bundle.putLong("resourceId", vo.resourceId)
                        TransitionUtil.startActivity(activity, PdfViewerActivity::class.java, bundle)
                    }
                })
            } else if ("doc".equals(vo.fileType, true) || "docx".equals(vo.fileType, true) ||
                "ppt".equals(vo.fileType, true) || "pptx".equals(vo.fileType, true) ||
                "xls".equals(vo.fileType, true) || "xlsx".equals(vo.fileType, true)) {
                holder.tvCacheStatus.visibility = View.GONE
                holder.tvFileType.text = "文档"
                holder.tvProgress.visibility = View.GONE

                view!!.setOnClickListener({

                    if(haveJoined()) {

                        if (activity.mVideoView != null) {
                            activity.mVideoView!!.showMediaControllerVisibility(false)
                        }
                        if (activity.mVideoView != null && activity.mVideoView!!.isPlaying) {
                            activity.mVideoView!!.pause()
                        }
                        //保存上一个的学习状态
                        saveVideoProgress(data.indexOf(vo))
                        activity.showVideoView(2)

                        vo.status = 2
                        vo.lastLearnTime = Date()
                        notifyDataSetChanged()
                        studySubjectItem(vo)

                        val bundle = Bundle()
                        // Office files open through a web viewer page, with the raw file url
                        // appended as the src parameter.
                        bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                        bundle.putString("title", vo.fileName)
                        bundle.putBoolean("goBackEnable", false);
                        TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
                    }
                })
            } else {
                // Unsupported types get no cache label, no type text and no click action, clearing
                // listeners left by a recycled row.
                holder.tvCacheStatus.visibility = View.GONE
                holder.tvCacheStatus.setOnClickListener(null)
                holder.tvFileType.text = ""
                view!!.setOnClickListener(null)
            }
        }

        return view!!
    }

    /**
     * Checks storage and network before caching; off Wi-Fi it asks for confirmation first, showing
     * the size when it is known.
     */
    private fun downloadVideo(v: View?, vo: CouserDetailRespVO) {
        // Keeps the returned handle in vo.cancelable, which pauseDownloadVideo uses to stop the
        // transfer.
        fun download() {
            activity.showToast("准备缓存中，请耐心等待")
            vo.cancelable = HttpUtil.downloadFile(activity!!,vo.returnUrl,vo.fileNameLocal,false,object :HttpFileCallback<File>(){
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity.showToast("下载失败")
                    // A failure leaves the item resumable (2) if partial data remains, otherwise
                    // not cached (0).
                    vo.downloadStatus = if (File(vo.tmpFileNameLocal).exists()) 2 else 0
                    notifyDataSetChanged()
                }

                override fun onCancelled(e: org.xutils.common.Callback.CancelledException?) {
                    // Cancelling, whether from pause or otherwise, always ends as paused,
                    // replacing the -1 set by pauseDownloadVideo.
                    vo.downloadStatus = 2
                    notifyDataSetChanged()
                }

                override fun onWaiting() {

                }

                override fun onSucceed(result: File?) {
                    activity.showToast(vo.fileName+" 已缓存完成")
                    vo.downloadStatus = 3
                    notifyDataSetChanged()

                }

                override fun onLoading(total: Long, current: Long, isUploading: Boolean) {
                    // Fraction from 0 to 1, e.g. 3 MB of 12 MB gives 0.25; with total 0 the double
                    // division gives Infinity or NaN instead of throwing.
                    vo.downloadProgress = (((current*1.0)/ (total*1.0))).toDouble()

                    if (vo.downloadStatus != 1) {
                        vo.downloadStatus = 1
                    }
                    // A fraction of 1 or more marks the item cached before onSucceed runs.
                    if ((((current*1.0)/ (total*1.0))).toDouble() >=1) {
                        vo.downloadStatus = 3
                    }

                    notifyDataSetChanged()
                }

            })
        }

        //判断手机存储空间是否够用
        if (Environment.getExternalStorageDirectory().usableSpace < vo.size) {
            // Storage check comes before the network checks, so a full device never starts a
            // request.
            activity.showToastLong("手机存储空间不足，请清理缓存")
        } else if (CommonUtil.isNetworkOpened()) {

            if ("wifi".equals(CommonUtil.getNetworkType(activity), true)) {
                download()

            } else {
                var displayInfo = "当前处于非wifi网络，缓存视频会消耗流量，确定继续下载吗？"

                if(vo.size > 0) {
                    // vo.size is in KB, so it is multiplied by 1024 back to bytes for formatting.
                    displayInfo = "当前处于非wifi网络，缓存视频会消耗\n流量（${FileSizeUtil.formatFileSize(vo.size * 1024, 3)}MB），确定继续下载吗？"
                }

                // The download starts only from the positive button; the negative one just closes
                // the dialog.
                val adlog = AlertDialog(activity)
                adlog.setDisplayMsg("温馨提示", displayInfo, false)
                adlog.setNegative("取消下载", View.OnClickListener {
                    adlog.dismiss()
                })

                adlog.setPositive("继续下载", View.OnClickListener {
                    download()
                    adlog.dismiss()
                })
                adlog.show()

            }
        } else {
            activity!!.showToast(com.evnotra.ynnb.R.string.network_unreached)
        }

    }


    /**
     * Does nothing when no download was started; otherwise shows the cancelling state (-1) until
     * onCancelled sets 2, unless the file already finished.
     */
    private fun pauseDownloadVideo(v: View?, vo: CouserDetailRespVO) {
        if (vo.cancelable != null) {
            vo.cancelable.cancel()
            activity.showToastLong("下载任务取消中")
            if (vo.downloadStatus != 3) {
                vo.downloadStatus = -1
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Loads a video's inserted questions only for items not yet learned that have them; a cached
     * copy is used when its resourceId is positive, otherwise it is fetched and cached.
     */
    private fun queryVideoExam(vo: CouserDetailRespVO) {
        if (vo.status != 2 && vo.hadInsertTitle == 1) {

            val cacheData = CacheUtil.getVideoExamPaper(activity!!,appVO.releaseId,vo.resourceId)
            // The cache returns an object whose resourceId is 0 or less when nothing was stored.
            if (cacheData.resourceId <= 0) {
                val params = HashMap<String, String>()
                params.put("resourceId", vo.resourceId.toString())

                HttpUtil.sendGetRequest(activity, GET_VIDEO_PAPER, params, false, object : HttpStringCallback<String>() {

                    override fun onFailed(exception: HttpException, msg: String) {

                    }

                    override fun onSucceed(result: BaseResult) {
                        if (result.isSuccess) {
                            val videoVO = result.toObject(VideoInsertPaperRespVO::class.java)
                            CacheUtil.saveVideoExamPaper(activity!!,videoVO,appVO.releaseId)

                            // Set asynchronously, so a video started right after the click may not
                            // have the questions yet; failures are ignored.
                            vo.videoInsertPaperRespVO = videoVO
                        }
                    }
                })
            } else {
                vo.videoInsertPaperRespVO = cacheData
            }
        }
    }

    //只有加入学习才能学习
    private fun haveJoined():Boolean {
        // Only elective courses the user has not joined are blocked; every other case allows
        // learning.
        if (activity.trainType == TrainCourseLearnActivity.TRAIN_TYPE_ELECTIVE
            && appVO.joinLearnFlag == 0) {

            activity.showToast("请先加入学习，加入后才能学习该课程")
            return false
        } else {
            return true
        }
    }

    override fun getItem(position: Int)=data[position]

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount()=data.size

    /**
     * Closes out the item at activity.currentBoardFile, not the clicked one: it updates its status
     * and saves its video position, then moves currentBoardFile to clickingPosition when that is 0
     * or more.
     */
    fun saveVideoProgress(clickingPosition: Int) {
        val vo = data.get(activity.currentBoardFile)
        vo.lastLearnTime = Date()

        if (vo.type == 1) {

            // Without a player the position is 0, so nothing is saved below and the status check
            // treats the video as unfinished.
            var presentPosition = if (activity.mVideoView == null) {
                0
            } else {
                activity.mVideoView!!.currentPosition
            }

            //视频已经播完
            if (StringUtils.isNumber(vo.videoTime)) {
                // Less than one second left counts as finished, e.g. videoTime 300000 at position
                // 299500 leaves 500, so the status becomes 2.
                if (Integer.parseInt(vo.videoTime) - presentPosition < 1000) {
                    vo.status = 2
                } else {
                    // Unfinished videos move from 0 to 1, and a learned (2) status is never
                    // lowered.
                    if (vo.status == 0 ||
                        vo.status == 1) {
                        vo.status = 1
                    }
                }
            } else {
                //视频正在转码中,但是返回地址已经存在，已经可以播放，判定为已学
                if (!BaseUtil.isEmpty(vo.returnUrl) && !StringUtils.isNumber(vo.videoTime)) {
                    // A non-numeric videoTime with a return URL counts as learned; with no URL the
                    // status resets to 0.
                    vo.status = 2
                } else {
                    vo.status = 0
                }
            }

            // Reported on every switch, even when the status did not change.
            studySubjectItem(vo)

            //保存这个视频的播放进度
            if (presentPosition > 0) {
                val keyValue = KeyValueVO()
                // Key format is userId:releaseId:resourceId, matching the lookup in getView.
                keyValue.key = CacheUtil.getUserId() + ":" + appVO.releaseId + ":" + vo.resourceId
                keyValue.value = presentPosition.toString()

                CacheUtil.saveUserTrainVideoProgress(keyValue)
            }
        }

        // A negative index saves the progress but keeps the current item.
        if (clickingPosition >= 0) {
            activity.currentBoardFile = clickingPosition
            LogUtils.e("视频 现在索引文件" + clickingPosition)
        }
        notifyDataSetChanged()
    }

    /**
     * True when no item has status 0 or 1, so an empty list also counts as fully studied.
     */
    fun haveStudiedAll(): Boolean {
        var finish = true
        data.map {
            if (it.status == 0 ||
                it.status == 1) {
                finish = false
            }
        }
        return finish
    }

    /**
     * 更新课程学习情况
     */
    fun studySubjectItem( vo: CouserDetailRespVO) {

        // ImmutableMap.of throws on null values, so a null user id fails here before any request;
        // resourceId!! throws likewise.
        val params = ImmutableMap.of(
            "releaseId", appVO.releaseId.toString(),
            "resourceId", vo.resourceId!!.toString(),
            "status", vo.status.toString(),
            "accountId",CacheUtil.getUserId()
        )

        vo.lastLearnTime = Date()

        HttpUtil.sendPostRequest(activity, STUDY_SUBJECT_ITEM, params, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: com.lidroid.xutils.exception.HttpException?, msg: String?) {}

            override fun onSucceed(result: BaseResult?) {
                if (result!!.isSuccess) {
                    vo.lastLearnTime = Date()
                    // Calls BaseAdapter's version directly, skipping this class's override, so
                    // learnedAllCourses is not recomputed on this path.
                    super@CourseFileLearnAdapter.notifyDataSetChanged()
                    activity!!.showStudyBoardContent(appVO!!)

                    // currentBoardFile may already point at the next item, so the player is shown
                    // again if a video is playing or Wi-Fi is on.
                    if (activity.currentBoardFile >= 0) {
                        //播放下一个视频
                        val vo = activity.appVO?.couserDetailRespDTOList?.get(activity.currentBoardFile)
                        if (vo != null && vo.type == 1) {
                            if ((activity.mVideoView != null && activity.mVideoView!!.isPlaying) || "wifi".equals(CommonUtil.getNetworkType(activity), true)) {
                                activity.showVideoView(1)
                            }

                        }
                    }
                }
            }
        })
    }

    /**
     * Reports status 2 for a video whose progress reached 99%, without changing vo.status or
     * reacting to the response.
     */
    private fun setCourseLearnedBackground( vo: CouserDetailRespVO) {

        val params = ImmutableMap.of(
            "releaseId", appVO.releaseId.toString(),
            "resourceId", vo.resourceId!!.toString(),
            "status", "2",
            "accountId",CacheUtil.getUserId()
        )

        vo.lastLearnTime = Date()

        HttpUtil.sendPostRequest(activity, STUDY_SUBJECT_ITEM, params, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: com.lidroid.xutils.exception.HttpException?, msg: String?) {}

            override fun onSucceed(result: BaseResult?) {

            }
        })
    }

    /**
     * Recomputes appVO.learnedAllCourses (1 when no item has status 0 or 1) and updates the bottom
     * bar before every redraw.
     */
    override fun notifyDataSetChanged() {

        if (appVO != null) {

            var flag = true
            appVO.couserDetailRespDTOList.map {
                if (0 == it.status
                    || 1 == it.status) {
                    flag = false
                    // This only skips to the next element, so every item is still checked; the
                    // flag only ever goes from true to false.
                    return@map
                }
            }

            if (flag) {
                appVO.learnedAllCourses = 1
            } else {
                appVO.learnedAllCourses = 0
            }
            activity.showBottom(appVO)
        }

        super.notifyDataSetChanged()
    }


    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    inner class ViewHolder(view: View) {
        var tvFileType: TextView
        var tvFileName: TextView
        var llLearnStatus: LinearLayout
        var tvStatus: TextView
        var tvProgress: TextView
        var tvDate: TextView
        var tvCacheStatus: TextView

        init {
            tvFileType = view!!.findViewById(com.evnotra.ynnb.R.id.tv_file_type)
            tvFileName = view!!.findViewById(com.evnotra.ynnb.R.id.tv_file_name)
            llLearnStatus = view!!.findViewById(com.evnotra.ynnb.R.id.ll_learn_status)
            tvStatus = view!!.findViewById(com.evnotra.ynnb.R.id.tv_status)
            tvProgress = view!!.findViewById(com.evnotra.ynnb.R.id.tv_progress)
            tvDate = view!!.findViewById(com.evnotra.ynnb.R.id.tv_date)
            tvCacheStatus =view!!.findViewById<TextView>(R.id.tv_cache_status)
        }
    }
}
