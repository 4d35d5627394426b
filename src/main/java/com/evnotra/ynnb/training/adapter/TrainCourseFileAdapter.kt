/*
 * Binds a course's resource list to rows showing the type, the file name without its extension and
 * a free or trial label, and routes each row click into the hosting purchase activity. A click
 * first checks the course's device status, then plays a video in the activity's player or opens a
 * document viewer. The adapter shares its selection with the activity: exactly one item is marked
 * selected after a click. The selected video's playback position is saved under a per user, course
 * and resource key before the selection moves, and read back when that video is played again.
 */
package com.evnotra.ynnb.training.adapter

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
import com.evnotra.ynnb.training.TrainCourseBuyActivity
import com.evnotra.ynnb.training.zwini.fragment.DeviceValidateFragment
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.CourseInfoRespDTO
import com.evnotra.ynnb.vo.DiscoverResourceRespDTO
import com.evnotra.ynnb.vo.KeyValueVO

import java.util.Locale

/**
 * 描述：课程文件列表的Adapter
 */
class TrainCourseFileAdapter(
    var activity: TrainCourseBuyActivity,
    var course: CourseInfoRespDTO,
) :BaseAdapter() {

    var data: List<DiscoverResourceRespDTO>
    /**
     * Purchase flags copied from the course here and in resetData; with an item's freeWatchType
     * they decide whether playback is time-limited and whether documents may open.
     */
    private var privateBuy: Boolean
    private var freeCourse: Boolean

    init {
        data = course.resource
        privateBuy = course.isPrivateBuy
        freeCourse = course.isFreeCourse
    }

    /**
     * Replaces the course, its list and the purchase flags from a fresh course. It does not
     * refresh the list itself.
     */
    fun resetData(courseVO:CourseInfoRespDTO) {
        course = courseVO
        data = courseVO.resource
        privateBuy = courseVO.isPrivateBuy
        freeCourse = courseVO.isFreeCourse
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): DiscoverResourceRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Rows are recycled through a ViewHolder stored in the view tag, so each visible row inflates
     * its layout only once.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vo = getItem(position)
        val v: View
        val tag: ViewHolder
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_train_course_file, null)
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = convertView.tag as ViewHolder
        }

        if (vo.type == 1) tag.tvFileType.text =
            "视频" else tag.tvFileType.text = "文档"
        // The extension is stripped only when the last dot sits at index 1 to 50: "report.pdf"
        // (dot at 6) shows "report", while ".notes" (dot at 0) or a name with no dot (-1) is shown
        // whole.
        if (1 > vo.name.lastIndexOf(".") || 50 < vo.name.lastIndexOf(".")) {
            tag.tvFileName.text = vo.name
        } else {
            tag.tvFileName.text = vo.name.substring(0, vo.name.lastIndexOf("."))
        }
        if (vo.isSelected) {
            tag.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
        } else {
            tag.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.gray5))
        }
        // freeWatchType 1 labels the item free, 2 shows the trial minutes when positive, and any
        // other value clears the label, since recycled rows would otherwise keep an old text.
        when(vo.freeWatchType) {
            1->{
                tag.tvRemark.setText("免费")
            }
            2->{
                if (vo.watchMinutes > 0) {
                    tag.tvRemark.setText("试看" + vo.watchMinutes + "分钟")
                } else {
                    tag.tvRemark.setText("")
                }
            }
            else->{
                tag.tvRemark.setText("")
            }
        }
        v.setOnClickListener {
            // Progress is saved for the previously selected item before the flags are reset,
            // because the player position still belongs to that item at this point.
            for (item in data) {
                if(item.isSelected) {
                    saveVideoProgress(item)
                }
                item.isSelected = false
            }
            vo.isSelected = true
            notifyDataSetChanged()

            // Only status 0 allows viewing; 1 opens a verification dialog with the course's code,
            // 99 shows a toast, and any other value does nothing.
            if (course.deviceStatus == 0) {
                if (vo.type == 1) {
                    if (vo.status == -1) {
                        activity.showToast("视频转码失败")
                    } else if (vo.status == 0) {
                        activity.showToast("视频转码中，请稍后再试")
                    } else if (vo.status == 1) {
                        if(BaseUtil.isEmpty(vo.url)){
                            activity.showToast("找不到视频啦~")
                            return@setOnClickListener
                        }
                        if (!vo.url.lowercase(Locale.getDefault())
                                .startsWith("http")
                        ) {
                            activity.showToast("找不到视频啦~")
                            return@setOnClickListener
                        }
                        // Without purchase or a free course, a non-free video is limited to its
                        // trial minutes in milliseconds, e.g. 3 minutes gives 180000; otherwise
                        // the limit is Long.MAX_VALUE. The value travels in the activity's intent
                        // extras.
                        if (!privateBuy && !freeCourse && vo.freeWatchType != 1) {
                            activity.intent.putExtra("limitTime", vo.watchMinutes.toLong() * 60000)
                        } else {
                            activity.intent.putExtra("limitTime", Long.MAX_VALUE)
                        }
                        // A trial of 0 minutes yields a limit of 0, so this branch shows the
                        // not-purchased toast instead of playing.
                        if (activity.intent.extras!!
                                .getLong("limitTime") > 0
                        ) {
                            // Playback starts only on Wi-Fi; otherwise the Wi-Fi alert is shown,
                            // the on-screen buy layout is hidden and any running video is paused.
                            if (CommonUtil.isWifiConnected(activity)) {
                                // Same key layout as saveVideoProgress,
                                // userId:courseId:resourceId, so the stored position is resumed
                                // for this exact video.
                                val key =
                                    CacheUtil.getUserId()
                                        .toString() + ":" + course.id + ":" + vo.id
                                val keyValueVO = CacheUtil.getUserTrainCourseBuyVideoProgress(key)
                                val value = keyValueVO.value
                                activity.setUpVideoPlayer(vo.url, value.toInt())
                            } else {
                                activity.rlWifiAlert.setVisibility(View.VISIBLE)
                                activity.rlBuyOnScreen.setVisibility(View.GONE)
                                if (activity.mVideoView != null) {
                                    activity.mVideoView!!.pause()
                                }
                            }
                        } else {
                            activity.showToast("您没有购买课程，不能查看哦~")
                        }
                    }
                } else if (vo.type == 2) {
                    // Documents do not get a trial: unless the course is bought or free, or the
                    // item is free, opening is refused.
                    if (!privateBuy && !freeCourse && vo.freeWatchType != 1) {
                        activity.showToast("您没有购买课程，不能查看哦~")
                        return@setOnClickListener
                    }
                    if(BaseUtil.isEmpty(vo.url)){
                        activity.showToast("找不到文件啦~")
                        return@setOnClickListener
                    }
                    if (!vo.url.lowercase(Locale.getDefault())
                            .startsWith("http")
                    ) {
                        activity.showToast("找不到文件啦~")
                        return@setOnClickListener
                    }
                    // The video is paused so it does not keep playing behind the document viewer.
                    if (activity.mVideoView != null && activity.mVideoView!!.canPause()) {
                        activity.mVideoView!!.pause()
                    }
                    val fileType = vo.fileType.lowercase(Locale.getDefault())
                    // PDFs open in the in-app PDF viewer; the listed office formats open as a web
                    // page that wraps the file url; other file types open nothing.
                    if (fileType == "pdf") {
                        val bundle = Bundle()
                        bundle.putString("name", vo.name)
                        bundle.putString("url", vo.url)
                        TransitionUtil.startActivity(
                            activity, PdfViewerActivity::class.java, bundle
                        )
                    } else if (fileType == "doc" || fileType == "ppt" || fileType == "xls" || fileType == "docx" || fileType == "pptx" || fileType == "xlsx") {
                        val bundle = Bundle()
                        bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                        bundle.putString("title", vo.name)
                        bundle.putBoolean("goBackEnable", false)
                        TransitionUtil.startActivity(
                            activity, WebViewActivity::class.java, bundle
                        )
                    }
                }
            } else if (course.deviceStatus == 1) {
                val fragment = DeviceValidateFragment.newInstance(course.verificationCode)
                fragment.show(activity.fragmentManager, "")
            } else if (course.deviceStatus == 99) {
                activity.showToast("您的手机更换过于频繁，请在原手机观看")
            }
        }
        return v
    }


    /**
     * Lets the activity store the selected video's position without going through a row click.
     */
    fun saveVideoProgressForActivity() {
        for (item in data) {
            if(item.isSelected) {
                saveVideoProgress(item)
            }
        }
    }

    /**
     * 保存视频进度
     */
    private fun saveVideoProgress(vo: DiscoverResourceRespDTO?) {
        // Only videos are saved; a missing player counts as position 0, and a position of 0 or
        // less is never stored, so an earlier saved position is not overwritten with the start.
        if (vo != null && vo.type == 1) {
            var i = 0
            i = if (activity.getMVideoView() == null) {
                0
            } else {
                activity.getMVideoView().currentPosition
            }
            if (i > 0) {
                val keyValueVO = KeyValueVO()
                keyValueVO.key =
                    CacheUtil.getUserId().toString() + ":" + course.id + ":" + vo.id
                // The position is stored as a string and parsed back with toInt when the video is
                // played again.
                keyValueVO.value = i.toString()
                CacheUtil.saveUserTrainCourseBuyVideoProgress(keyValueVO)
            }
        }
    }

    /**
     * Holds the three text views found once per inflated row, so getView avoids repeated
     * findViewById calls.
     */
    inner class ViewHolder(v: View) {
        var tvFileType: TextView
        var tvFileName : TextView
        var tvRemark : TextView

        init {
            tvFileType = v.findViewById(R.id.tv_file_type)
            tvFileName = v.findViewById(R.id.tv_file_name)
            tvRemark = v.findViewById(R.id.tv_remark)
        }
    }
}
