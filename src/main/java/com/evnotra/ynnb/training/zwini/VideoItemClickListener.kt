/*
 * Reacts to a tap on a course video item by reading and updating state on the owning activity,
 * whose course detail must already be loaded. With device status 0 it records the tapped index,
 * resets the video area, then acts on the resource's transcoding status. A playable http URL gets
 * a time limit put on the activity's intent, then plays on Wi-Fi; otherwise it shows a Wi-Fi alert
 * and pauses the player. Device status 1 opens a verification dialog, and 99 shows a toast.
 */
package com.evnotra.ynnb.training.zwini

import android.view.View
import android.widget.RelativeLayout

import com.evnotra.ynnb.R
import com.evnotra.ynnb.training.zwini.fragment.DeviceValidateFragment
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.vo.DiscoverResourceRespDTO

internal class VideoItemClickListener(
    private val resource: DiscoverResourceRespDTO,
    private val activity: ZwiniCourseDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val course = activity.courseDetailRespDTO!!.course
        if (course.deviceStatus == 0) {
            // The tapped view's tag must be an Int index, or the cast throws.
            activity.selectedVideo = (v.tag as Int)
            activity.initVideoContainer()
            when (resource.status) {
                -1 -> activity.showToast("视频转码失败")
                0 -> activity.showToast("视频转码中，请稍后再试")
                1 -> {
                    val url = resource.url
                    // Lowercasing first lets both "HTTP" and "https" URLs pass the check.
                    if (!BaseUtil.isEmpty(url) && url!!.lowercase().startsWith("http")) {
                        //已购买或免费课程时间不限制，其余限制为5分钟
                        if (activity.privateBuy || activity.freeCourse) {
                            activity.intent.putExtra("limitTime", java.lang.Long.MAX_VALUE)
                        } else {
                            // 5 * 60 * 1000L = 300000 ms, which is five minutes.
                            activity.intent.putExtra("limitTime", 5 * 60 * 1000L)
                        }
                        if (CommonUtil.isWifiConnected(activity)) {
                            activity.setUpVideoPlayer(resource.url, 0)
                        } else {
                            val rlWifiAlert = activity.findViewById<RelativeLayout>(R.id.rl_wifi_alert)
                            rlWifiAlert.visibility = View.VISIBLE
                            activity.mVideoView?.pause()
                        }
                    } else {
                        activity.showToast("找不到视频啦~")
                    }
                }
                else -> {}
            }
        } else {
            if (activity.courseDetailRespDTO!!.course.deviceStatus == 1) {
                val fragment = DeviceValidateFragment.newInstance(activity.courseDetailRespDTO!!.course.verificationCode)
                fragment.show(activity.fragmentManager, "")
            }else if (activity.courseDetailRespDTO!!.course.deviceStatus == 99) {
                activity.showToast("您的手机更换过于频繁，请在原手机观看")
            }
        }
    }
}
