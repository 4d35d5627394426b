/*
 * Binds a course's attachments (videos and documents) into list rows and turns a row tap into
 * playback or document viewing inside the host CloudTrainDetailActivity. The list and purchase
 * flags come from the TrainRespDTO given at construction, and resetData swaps them when the course
 * is reloaded. Selection lives in each TrainDocRespDTO's isSelected flag, so only the tapped row
 * is highlighted after a tap. Before the highlight moves, the previously selected video's position
 * is stored through CacheUtil under a "userId:courseId:docId" key, and that key is read back to
 * resume the video. saveVideoProgressForActivity stores the selected row's position for the
 * activity to call outside a tap.
 */
package com.evnotra.ynnb.cloud_classroom.adapter

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.PdfViewerActivity
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.cloud_classroom.activity.CloudTrainDetailActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CNACacheUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.KeyValueVO
import com.evnotra.ynnb.vo.cna.TrainDocRespDTO
import com.evnotra.ynnb.vo.cna.TrainRespDTO

class CloudTrainFileAdapter(var activity: CloudTrainDetailActivity, var course: TrainRespDTO) : BaseAdapter() {
    
    /**
     * Rows read from these objects and taps set isSelected on them, so the highlight follows
     * whatever isSelected the incoming DTOs carry after resetData.
     */
    var data: List<TrainDocRespDTO> = course.attachment
    private var privateBuy: Boolean = course.isPrivateBuy
    private var freeCourse: Boolean = course.isFreeCourse
    
    /**
     * 重置数据
     */
    public fun resetData(courseVO: TrainRespDTO) {
        // No refresh is triggered here, so the caller must call notifyDataSetChanged for the rows
        // to redraw.
        data = courseVO.attachment
        privateBuy = courseVO.isPrivateBuy
        freeCourse = courseVO.isFreeCourse
    }
    
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): TrainDocRespDTO {
        return data.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vo = getItem(position)
        val v: View
        val holder: ViewHolder
        // A row is inflated and its ViewHolder stored in the tag only when there is no recycled
        // view. Every field below is set on each call so that values left by the previous row are
        // overwritten.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_train_course_file, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as ViewHolder
        }
        // Any type other than 1 is labelled as a document, but the tap handler below acts only on
        // types 1 and 2.
        if (vo.type == 1) {
            holder.tvFileType.text = "视频"
        } else {
            holder.tvFileType.text = "文档"
        }
        
        val fileName = vo.fileName
        // The extension is hidden only when the last dot is at index 1 to 50. "intro.mp4" (dot at
        // 5) shows "intro"; ".mp4" (dot at 0), a name with no dot (-1) and one whose last dot is
        // at 51 or later show in full.
        val i = fileName.lastIndexOf(".")
        if (i < 1 || i > 50) {
            holder.tvFileName.text = vo.fileName
        } else {
            holder.tvFileName.text = fileName.substring(0, i)
        }
        
        if (vo.isSelected) {
            holder.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
        } else {
            holder.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.gray5))
        }
        
        // 1.免费 2.试看
        if (vo.freeWatchType == 1) {
            holder.tvRemark.text = "免费"
        } else if (vo.freeWatchType == 2) {
            // A trial row with freeViewTime 5 shows "试看5分钟"; zero or negative minutes leave the
            // remark empty.
            if (vo.freeViewTime > 0) {
                holder.tvRemark.text = "试看" + vo.freeViewTime + "分钟"
            } else {
                holder.tvRemark.text = ""
            }
        } else {
            holder.tvRemark.text = ""
        }
        
        v.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // The code below runs only for a logged-in user; otherwise only the login toast
                // appears and the selection is unchanged.
                if (CNACacheUtil.getLoginState()) {
                    // Saving must come before isSelected is cleared, because the player's current
                    // position still belongs to the selected item's video. Tapping the already
                    // selected row also saves its position first.
                    for (item in data) {
                        if (item.isSelected) {
                            saveVideoProgress(item)
                        }
                        item.isSelected = false
                    }
                    // The tapped row is highlighted even when its video or file turns out to be
                    // unusable below.
                    vo.isSelected = true
                    notifyDataSetChanged()
                    if (vo.type == 1) { // 视频
                        // Only status 9 plays. Statuses 1, 2 and 8 show a toast, and any other
                        // status changes nothing beyond the highlight.
                        when (vo.status) {
                            1 -> {      // 待转码
                                activity.showToast("视频待转换")
                            }
                            2 -> {      // 转码中
                                activity.showToast("视频转码中，请稍后再试")
                            }
                            9 -> {      // 转码完成
                                // 判断链接是否可用
                                if (!BaseUtil.isEmpty(vo.url) && vo.url.toLowerCase().startsWith("http")) {
                                    activity.intent.putExtra("limitTime", java.lang.Long.MAX_VALUE)
                                    if (CommonUtil.isWifiConnected(activity)) {
                                        // Resume example: a stored value of "93000" under key
                                        // "42:7:15" (user 42, course 7, attachment 15) starts the
                                        // player at 93000, in the same currentPosition unit that
                                        // saveVideoProgress wrote. toInt throws on a non-numeric
                                        // stored value.
                                        val key = "${CacheUtil.getUserId()}:${course.id}:${vo.id}"
                                        val keyValueVO = CacheUtil.getUserTrainCourseBuyVideoProgress(key)
                                        val value = keyValueVO.value.toInt()
                                        activity.setUpVideoPlayer(vo.url, value)
                                    } else {
                                        // Off Wi-Fi nothing is loaded: the Wi-Fi alert is shown,
                                        // the on-screen buy panel is hidden and any running video
                                        // is paused.
                                        activity.getRlWifiAlert().visibility = View.VISIBLE
                                        activity.getRlBuyOnScreen().visibility = View.GONE
                                        if (activity.mVideoView != null) {
                                            activity.mVideoView.pause()
                                        }
                                    }
                                } else {
                                    activity.showToast("找不到视频啦~")
                                }
                            }
                            8 -> {      // 转码失败
                                activity.showToast("视频转码失败")
                            }
                        }
                    } else if (vo.type == 2) {      // 文档
                        // 判断链接是否可用
                        if (!BaseUtil.isEmpty(vo.url) && vo.url.toLowerCase().startsWith("http")) {
                            // A running video is paused before a document opens in another
                            // activity.
                            if (activity.mVideoView != null && activity.mVideoView.canPause()) {
                                activity.mVideoView.pause()
                            }
    
                            // The extension is matched case-insensitively. Office formats open in
                            // WebViewActivity through an online Office viewer, PDFs open in
                            // PdfViewerActivity, and other types do nothing.
                            when (vo.fileType.toLowerCase()) {
                                "doc",
                                "ppt",
                                "xls",
                                "docx",
                                "pptx",
                                "xlsx" -> {
                                    val bundle = Bundle()
                                    bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                                    bundle.putString("title", vo.fileName)
                                    bundle.putBoolean("goBackEnable", false)
                                    TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
                                }
                                "pdf" -> {
                                    val bundle = Bundle()
                                    bundle.putString("name", vo.fileName)
                                    bundle.putString("url", vo.url)
                                    TransitionUtil.startActivity(activity, PdfViewerActivity::class.java, bundle)
                                }
                            }
                        } else {
                            activity.showToast("找不到文件啦~")
                        }
                    }
                } else {
                    activity.showToast("您好！请先登录APP")
                }
            }
        })
        return v
    }
    
    /**
     * 保存当前选中的视频播放进度
     */
    public fun saveVideoProgressForActivity() {
        for (item in data) {
            if (item.isSelected) {
                saveVideoProgress(item)
            }
        }
    }
    
    /**
     * 保存当前正在播放的视频播放进度
     */
    private fun saveVideoProgress(vo: TrainDocRespDTO?) {
        // Only videos (type 1) have a position to store; null items and documents are ignored.
        if (vo != null && vo.type == 1) {
            // A missing player reads as 0, and 0 is never stored, so a player that has not started
            // does not overwrite an earlier saved position.
            val i = activity.mVideoView?.currentPosition ?: 0
            if (i > 0) {
                val keyValueVO = KeyValueVO()
                keyValueVO.key = "${CacheUtil.getUserId()}:${course.id}:${vo.id}"
                keyValueVO.value = i.toString()
                CacheUtil.saveUserTrainCourseBuyVideoProgress(keyValueVO)
            }
        }
    }

    /**
     * Looks up the three text views once per inflated row, so recycled rows skip findViewById.
     */
    inner class ViewHolder(v: View) {
        var tvFileType: TextView = v.findViewById<TextView>(R.id.tv_file_type)
        var tvFileName: TextView = v.findViewById<TextView>(R.id.tv_file_name)
        var tvRemark: TextView = v.findViewById<TextView>(R.id.tv_remark)
    }

}
