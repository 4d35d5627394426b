/*
 * Shows a list of courses, each row with a cover image, course name, expert name and a fixed price
 * label. setDataList swaps in a new list and addData appends a page to the current one, and both
 * refresh the list. getView recycles rows through a ViewHolder kept in the view tag and loads
 * covers with Universal Image Loader using one shared set of display options.
 */
package com.evnotra.ynnb.cloud_classroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.vo.cna.CourseRespDTO
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * 课程列表
 */
class EducationCourseListAdapter(var activity: BaseActivity, var data: ArrayList<CourseRespDTO>) : BaseAdapter() {
    
    fun setDataList(dataList: ArrayList<CourseRespDTO>) {
        // The adapter holds the caller's list itself rather than a copy, so later addData calls
        // also grow the list the caller holds.
        this.data = dataList
        notifyDataSetChanged()
    }
    
    fun addData(extra: ArrayList<CourseRespDTO>) {
        // Input that BaseUtil.isEmpty reports as empty is skipped, so an empty page causes no
        // redraw.
        if (!BaseUtil.isEmpty(extra)) {
            this.data.addAll(extra)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): CourseRespDTO {
        return data.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val holder: ViewHolder
        val v: View
        // Holder fields are filled only when a row is inflated; recycled rows get them back from
        // the tag.
        if (convertView == null) {
            holder = ViewHolder()
            v = LayoutInflater.from(activity).inflate(R.layout.item_course_list, null)
            holder.ivCourse = v.findViewById<View>(R.id.iv_course) as ImageView
            holder.tvCourseName = v.findViewById<View>(R.id.tv_course_name) as TextView
            holder.tvCourseFrom = v.findViewById<View>(R.id.tv_course_from) as TextView
            holder.tvCoursePrice = v.findViewById<View>(R.id.tv_course_price) as TextView
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as ViewHolder
        }
        // Views are reused, so this displayImage call on every bind is what replaces the cover
        // left by the previous row.
        ImageLoader.getInstance().displayImage(vo.imageUrl, holder.ivCourse, options)
        holder.tvCourseName?.text = vo.courseName
        holder.tvCourseFrom?.text = vo.expertName
        // The price text is the same for every course and reads no field of vo.
        holder.tvCoursePrice?.text = "限时免费"
        return v
    }
    
    inner class ViewHolder {
        var ivCourse: ImageView? = null
        var tvCourseName: TextView? = null
        var tvCourseFrom: TextView? = null
        var tvCoursePrice: TextView? = null
    }
    
    /**
     * Built once when the adapter is constructed, so it is ready before the first getView even
     * though it is declared below. Memory and disk caching mean covers are not downloaded again
     * while scrolling.
     */
    private val options = DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_video_img)      // 加载开始默认的图片
            .showImageForEmptyUri(R.drawable.default_video_img)    // url爲空會显示该图片，自己放在drawable里面的
            .showImageOnFail(R.drawable.default_video_img)         // 加载图片出现问题，会显示该图片
            .cacheInMemory(true)                                   // 缓存至内存
            .cacheOnDisk(true)                                     // 缓存至sdcard
            .considerExifParams(true)
            .build()

}
