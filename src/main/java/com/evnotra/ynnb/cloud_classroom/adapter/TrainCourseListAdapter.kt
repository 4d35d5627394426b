/*
 * Binds a list of TrainRespDTO courses to list rows, each showing a network image, the course
 * name, the expert name and a fixed price label. setDataList swaps in a new list and addData
 * appends to the current one; both call notifyDataSetChanged so the list re-reads getCount and
 * getView. Rows are recycled through a ViewHolder kept in the row's tag, so the child views are
 * looked up only when a row is first inflated.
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
import com.evnotra.ynnb.vo.cna.TrainRespDTO
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * 培训课程列表adapter
 */
class TrainCourseListAdapter(
    var activity: BaseActivity,
    var data: ArrayList<TrainRespDTO>
) : BaseAdapter() {
    /**
     * Shared by every row: one placeholder covers loading, empty URI and failure, and images are
     * cached in memory and on disk.
     */
    private val options = DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_video_img) //设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.default_video_img)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.default_video_img) //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)//设置下载的图片是否缓存在内存中
        .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
        .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
        .build()

    /**
     * 更新dataList
     * @param dataList ArrayList<TrainRespDTO> 列表数据
     */
    fun setDataList(dataList: ArrayList<TrainRespDTO>) {
        // The caller's list is kept as is, so later addData calls append into that same list
        // object.
        data = dataList
        notifyDataSetChanged()
    }

    /**
     * 添加更多
     * @param extra ArrayList<TrainRespDTO> 列表数据
     */
    fun addData(extra: ArrayList<TrainRespDTO>) {
        // An empty page leaves the rows and the list view untouched.
        if (!BaseUtil.isEmpty(extra)) {
            data.addAll(extra)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(i: Int): TrainRespDTO {
        return data[i]
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        val vo = getItem(i)
        var holder: ViewHolder
        var convertView = view
        // A null view means no recycled row is available, so the layout is inflated and its views
        // are stored in a new holder; otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_list, null)
            holder.ivCourse = convertView.findViewById<View>(R.id.iv_course) as ImageView
            holder.tvCourseName = convertView.findViewById<View>(R.id.tv_course_name) as TextView
            holder.tvCourseFrom = convertView.findViewById<View>(R.id.tv_course_from) as TextView
            holder.tvCoursePrice = convertView.findViewById<View>(R.id.tv_course_price) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // ImageLoader方式加载网络图片
        ImageLoader.getInstance().displayImage(vo.imageUrl, holder.ivCourse, options)
        holder.tvCourseName?.text = vo.courseName
        holder.tvCourseFrom?.text = vo.expertName
        // The price text is the same fixed label for every item.
        holder.tvCoursePrice?.text = "限时免费"
        return convertView!!
    }


    inner class ViewHolder {
        var ivCourse: ImageView? = null
        var tvCourseName: TextView? = null
        var tvCourseFrom: TextView? = null
        var tvCoursePrice: TextView? = null
    }
}
