/*
 * Backs the learn screen's list of course files: each entry of appVO's list becomes a numbered
 * row, and tapping a row either starts a video in the hosting activity or opens a document screen.
 * On construction, each entry with an http returnUrl gets a HEAD request whose Content-Length
 * fills vo.size in KB, which later feeds the mobile-data warnings. Rows share state with the
 * activity (the currentBoardFile highlight, mVideoView, tvWifiAlert and the panel chosen by
 * showVideoView) and change the VO objects directly, then call notifyDataSetChanged to redraw. The
 * download helpers keep a cancel handle on each VO and move downloadStatus and downloadProgress as
 * callback events arrive.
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

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.PdfViewerActivity
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.training.TrainCourseLearnActivity
import com.evnotra.ynnb.ui.view.AlertDialog
import com.evnotra.ynnb.utils.AliyunLogUtil
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.FileSizeUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpFileCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.CouserDetailRespForAppVO
import com.evnotra.ynnb.vo.CouserDetailRespVO
import com.lidroid.xutils.exception.HttpException
import com.squareup.okhttp.Callback
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import org.xutils.common.Callback.CancelledException

import java.io.File
import java.io.IOException
import java.util.Date

/**
 * 课程文件学习列表Adapter
 */
class STCourseFileLearnAdapter(var activity: TrainCourseLearnActivity, var appVO: CouserDetailRespForAppVO) : BaseAdapter() {
    
    /**
     * After init this is the very list object held by appVO (a cast does not copy), so changes
     * made to the VOs here are also seen through appVO.
     */
    private var data: ArrayList<CouserDetailRespVO> = ArrayList()
    
    init {
        // The cast throws ClassCastException if appVO holds some other List type.
        data = appVO.couserDetailRespDTOList as ArrayList<CouserDetailRespVO>
        data.forEach {
            // Requests start for every entry at construction time; replies arrive later and only
            // set vo.size, without redrawing the list.
            queryHeadInfo(it)
        }
    }
    
    //通过HEAD请求获取视频文件大小
    private fun queryHeadInfo(vo: CouserDetailRespVO) {
        // Entries with an empty URL, or one not starting with http, send no request and keep their
        // current size.
        if (BaseUtil.isEmpty(vo.returnUrl)) {
            return
        }
        if (!vo.returnUrl.startsWith("http")) {
            return
        }
        
        //region 在响应中获取Content-Length，换算为KB
        HttpUtil.sendHeadRequest(vo.returnUrl, object : Callback {
            // Failures are ignored, so vo.size keeps its earlier value.
            override fun onFailure(request: Request?, e: IOException?) {
            }
            
            override fun onResponse(response: Response?) {
                if (response == null) {
                    return
                }
                // This is the last header index, because the loop below uses an inclusive range.
                val headersLength = response.headers().size() - 1
                for (i in 0..headersLength) {
                    // Header names are compared ignoring case, and the first match ends the loop
                    // whether or not its value parses.
                    if ("Content-Length".equals(response.headers().name(i), true)) {
                        try {
                            if (response.headers().value(i).toLong() > 0) {
                                // Integer division converts bytes to KB, for example 5242880 bytes
                                // gives 5120; a body under 1024 bytes gives 0. Zero, negative or
                                // unparsable values leave size unchanged.
                                vo.size = response.headers().value(i).toLong() / 1024
                            }
                        } catch (e: Exception) {
                        }
                        return
                    }
                }
            }
        })
        //endregion
        
    }
    
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        
        val vo = getItem(position)
        
        var convertView = convertView
        var viewHolder: ViewHolder
        // Inflates and caches the views once per recycled row; later binds reuse the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = activity.layoutInflater.inflate(R.layout.item_course_file_learn, null)
            viewHolder = ViewHolder(convertView)
            convertView!!.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        
        // Recycled rows may carry state from another item, so these views are hidden again on
        // every bind.
        viewHolder.llLearnStatus.visibility = View.GONE
        viewHolder.tvCacheStatus.visibility = View.GONE
        viewHolder.tvDate.text = DateUtil.formatDate(null, vo.lastLearnTime)
        
        //处理文件名：后缀点的位置在1到50之间时去掉后缀显示，否则显示完整文件名
        val lastIndexOfDot = vo.fileName.lastIndexOf(".")
        // Example at position 2: "lesson.mp4" has its dot at 6 and shows "3.lesson". "readme" (no
        // dot, -1) and ".hidden" (dot at 0) are shown in full, as is any name whose last dot lies
        // past index 50.
        if (1 > lastIndexOfDot || 50 < lastIndexOfDot) {
            viewHolder.tvFileName.text = (position + 1).toString() + "." + vo.fileName
        } else {
            viewHolder.tvFileName.text = (position + 1).toString() + "." + vo.fileName.substring(0, lastIndexOfDot)
        }
        
        // indexOf finds the first equal element, so the blue highlight follows the activity's
        // currentBoardFile index.
        if (data.indexOf(vo) == activity.currentBoardFile) {
            viewHolder.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
        } else {
            viewHolder.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
        }
        //文件类型；1：视频
        if (vo.type == 1) {//视频
            // type is checked before fileType, so a type 1 entry is always treated as video
            // whatever its extension.
            viewHolder.tvFileType.text = "视频"
            
            // Listeners are set again on every bind so a recycled row never keeps the previous
            // item's action.
            convertView.setOnClickListener {
                
                if (activity.mVideoView != null) {
                    activity.mVideoView.showMediaControllerVisibility(false)
                }
                
                //切换视频时重置播放进度
                activity.initSeekWhenSwitchVideo()
                
                //验证视频链接的有效性
                if (!BaseUtil.isEmpty(vo.returnUrl)) {
                    if (vo.returnUrl.startsWith("http")) {
                        
                        // With no network the click stops after the seek reset, and no panel is
                        // shown.
                        if (!CommonUtil.isNetworkOpened()) {
                            activity.showToast(R.string.network_unreached)
                            return@setOnClickListener
                        }
                        
                        //是否是Wifi网络
                        val isWifiNetwork = "wifi".equals(CommonUtil.getNetworkType(activity), true)
                        // On Wi-Fi the player opens at once (panel 1, starting at 0); otherwise
                        // panel 0 shows the cost warning and nothing is played here.
                        if (isWifiNetwork) {//如果是Wifi网络
                            //显示视频播放面板
                            activity.showVideoView(1)
                            //播放视频
                            activity.setUpVideoPlayer(vo.returnUrl, 0)
                        } else {//如果不是
                            
                            var wifiAlertContent = "当前正在使用非WiFi网络，播放将产生流量费用。"
                            // Minutes are rounded up: a videoTime of 150000 gives 2.5, which shows
                            // as 3.
                            if (StringUtils.isNumber(vo.videoTime) && vo.videoTime.toLong() > 0) {
                                wifiAlertContent += "视频时长约为" + Math.ceil(vo.videoTime.toDouble() / 60000).toInt() + "分钟。"
                            }
                            if (vo.size > 0) {
                                // size is in KB, so 5120 KB becomes 5.0 before formatting.
                                wifiAlertContent += "流量约为" + StringUtils.formatMoneyNumber(vo.size / 1024.0) + "MB"
                            }
                            
                            activity.tvWifiAlert.text = wifiAlertContent
                            activity.showVideoView(0)
                        }
                    } else {
                        // A non-http URL and an empty URL (below) both give the same transcoding
                        // message.
                        activity.showToast("视频正在转码中，请稍候…")
                    }
                } else {
                    activity.showToast("视频正在转码中，请稍候…")
                }
            }
        } else if ("pdf".equals(vo.fileType, true)) {//pdf文件
            
            viewHolder.tvCacheStatus.visibility = View.GONE
            
            viewHolder.tvFileType.text = "文档"
            viewHolder.tvProgress.visibility = View.GONE
            // Pauses any playing video, switches to panel 2, stamps the click time and then opens
            // the PDF viewer with the file's name, url and ids.
            convertView.setOnClickListener {
                
                //暂停视频播放并显示其它播放面板
                if (activity.mVideoView != null) {
                    activity.mVideoView.showMediaControllerVisibility(false)
                }
                if (activity.mVideoView != null && activity.mVideoView.isPlaying) {
                    activity.mVideoView.pause()
                }
                activity.showVideoView(2)
                
                //更新本地点击时间
                vo.lastLearnTime = Date()
                // Redraws the list so the new lastLearnTime is shown in tvDate.
                notifyDataSetChanged()
                
                //发送非ARouter跳转action日志
                AliyunLogUtil.sendBrowseActionInAdapter("4010102")
                
                //跳转到PDF浏览界面
                val bundle = Bundle()
                bundle.putString("name", vo.fileName)
                bundle.putString("url", vo.url)
                // releaseId comes from the course VO, not from the file entry.
                bundle.putLong("releaseId", appVO.releaseId)
                bundle.putLong("resourceId", vo.resourceId)
                
                TransitionUtil.startActivity(activity, PdfViewerActivity::class.java, bundle)
            }
        } else if ("doc".equals(vo.fileType, true) || "docx".equals(vo.fileType, true) || "ppt".equals(vo.fileType, true) || "pptx".equals(vo.fileType, true) || "xls".equals(vo.fileType, true) || "xlsx".equals(vo.fileType, true)) {
            //非PDF的Office文档
            
            viewHolder.tvCacheStatus.visibility = View.GONE
            
            viewHolder.tvFileType.text = "文档"
            viewHolder.tvProgress.visibility = View.GONE
            
            convertView.setOnClickListener {
                
                if (activity.mVideoView != null) {
                    activity.mVideoView.showMediaControllerVisibility(false)
                }
                if (activity.mVideoView != null && activity.mVideoView.isPlaying) {
                    activity.mVideoView.pause()
                }
                activity.showVideoView(2)
                
                //更新本地点击时间
                vo.lastLearnTime = Date()
                notifyDataSetChanged()
                
                //微软在线查看Office文件
                val bundle = Bundle()
                // Office files are shown through a web viewer page, with vo.url appended as its
                // src parameter.
                bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                
                bundle.putString("title", vo.fileName)
                bundle.putBoolean("goBackEnable", false)
                TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
            }
        } else {
            // Any other file type gets no label and no click action.
            viewHolder.tvFileType.text = ""
            convertView.setOnClickListener(null)
        }
        return convertView
    }
    
    /**
     * 下载视频文件
     */
    private fun downloadVideo(v: View, vo: CouserDetailRespVO) {
        
        // Kept as a lambda so it can run either at once on Wi-Fi or later from the dialog's
        // positive button.
        val downloadVideoAction = {
            
            activity.showToast("准备缓存中，请耐心等待")
            vo.cancelable = HttpUtil.downloadFile(activity, vo.returnUrl, vo.fileNameLocal, false, object : HttpFileCallback<File>() {
                // A failure shows a toast but leaves downloadStatus unchanged.
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity.showToast("下载失败")
                }
                
                override fun onCancelled(cex: CancelledException) {
                    // Status values used here: 1 downloading, 2 cancelled, 3 finished, -1 paused.
                    vo.downloadStatus = 2
                    notifyDataSetChanged()
                }
                
                override fun onWaiting() {
                }
                
                override fun onSucceed(file: File) {
                    activity.showToast("${vo.fileName} 已缓存完成")
                    vo.downloadStatus = 3
                    notifyDataSetChanged()
                }
                
                override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                    // Example: 30 of 120 bytes gives 0.25.
                    vo.downloadProgress = current.toDouble() / total
                    
                    if (vo.downloadStatus != 1)
                        vo.downloadStatus = 1
                    // Reaching a ratio of 1 marks the entry finished even before onSucceed runs.
                    if (current.toDouble() / total >= 1)
                        vo.downloadStatus = 3
                    notifyDataSetChanged()
                }
            })
        }
        
        val path = Environment.getExternalStorageDirectory()
        if (path.usableSpace < vo.size) {
            activity.showToastLong("手机存储空间不足，请清理缓存")
            return
        }
        
        // Without a network only a toast is shown; on Wi-Fi the download starts; otherwise a
        // confirmation dialog is shown first.
        if (CommonUtil.isNetworkOpened()) {
            if ("wifi".equals(CommonUtil.getNetworkType(activity), true)) {
                downloadVideoAction()
            } else {
                var alertMsg = "当前处于非wifi网络，缓存视频会消耗流量，确定继续下载吗？"
                if (vo.size > 0) {
                    // size is converted back to bytes for the formatter, for example 5120 KB gives
                    // 5242880.
                    alertMsg = "当前处于非wifi网络，缓存视频会消耗\n流量（" + FileSizeUtil.formatFileSize(vo.size * 1024, 3) + "MB），确定继续下载吗？"
                }
                
                val alert = AlertDialog(activity)
                alert.setDisplayMsg("温馨提示", alertMsg, false)
                alert.setNegative("取消下载") { _ -> alert.dismiss() }
                alert.setPositive("继续下载") { _ ->
                    downloadVideoAction()
                    alert.dismiss()
                }
                alert.show()
            }
        } else {
            activity.showToast(R.string.network_unreached)
        }
    }
    
    private fun pauseDownloadVideo(v: View, vo: CouserDetailRespVO) {
        
        // Does nothing if no download was started; an entry already finished (3) keeps its status
        // after cancel.
        if (vo.cancelable != null) {
            vo.cancelable.cancel()
            activity.showToastLong("下载任务取消中")
            if (vo.downloadStatus != 3) {
                vo.downloadStatus = -1//暂停
                notifyDataSetChanged()
            }
        }
    }
    
    /**
     * Returns false as soon as any entry has status 0 or 1; an empty list returns true.
     */
    fun haveStudiedAll(): Boolean {
        for (vo in data)
            if (vo.status == 0 || vo.status == 1)
                return false
        return true
    }
    
    /**
     * Holds the row's child views so getView avoids repeated findViewById calls.
     */
    inner class ViewHolder(
            v: View) {
        
        //文件类型即视频，文档
        var tvFileType: TextView
        var tvFileName: TextView
        
        var llLearnStatus: LinearLayout
        var tvStatus: TextView
        var tvProgress: TextView
        var tvDate: TextView
        var tvCacheStatus: TextView
        
        init {
            
            tvFileType = v.findViewById(R.id.tv_file_type) as TextView
            tvFileName = v.findViewById(R.id.tv_file_name) as TextView
            llLearnStatus = v.findViewById(R.id.ll_learn_status) as LinearLayout
            tvStatus = v.findViewById(R.id.tv_status) as TextView
            tvProgress = v.findViewById(R.id.tv_progress) as TextView
            tvDate = v.findViewById(R.id.tv_date) as TextView
            tvCacheStatus = v.findViewById(R.id.tv_cache_status) as TextView
        }
    }
    
    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getCount().
     */
    override fun getItem(position: Int): CouserDetailRespVO {
        return data[position]
    }
    
    override fun getItemId(position: Int): Long {
        return 0
    }
    
    /**
     * The size of the shared list, so entries added to or removed from appVO's list show up after
     * notifyDataSetChanged.
     */
    override fun getCount(): Int {
        return data.size
    }
    
}
