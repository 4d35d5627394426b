/*
 * Shows public course search results, each row with a cover image, course name, price, hospital
 * name and a learner count. Tapping a row opens TrainCourseBuyActivity with the course's class id,
 * its version id and a fixed class type. Rows are recycled through a ViewHolder stored in the view
 * tag, so every bind resets all texts, the image and the click listener.
 */
package com.evnotra.ynnb.training.standard.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.TrainCourseBuyActivity
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

import java.util.ArrayList

class STHsptCourseAdapter(var activity: BaseActivity, var data: ArrayList<PublicCourseSerarchRespDTO>) : BaseAdapter() {

    /**
     * The placeholder image is used while loading, for an empty URI and on failure; images are
     * cached on disk only.
     */
    private val options = DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img)
            .showImageForEmptyUri(R.drawable.default_video_img).showImageOnFail(R.drawable.default_video_img)
            .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build()

    override fun getItem(position: Int): Any {
        return data.get(position)
    }

    /**
     * Every position returns id 0, so item ids carry no meaning here.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        // getItem is declared to return Any, so the value is cast back; data holds only this type,
        // so the cast matches.
        val vo = getItem(position) as PublicCourseSerarchRespDTO
        if (convertView == null) {
            view = activity.layoutInflater.inflate(R.layout.item_st_hspt_course, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // The image is loaded asynchronously into the recycled ImageView, and the placeholder
        // fills it until loading finishes.
        ImageLoader.getInstance().displayImage(vo.bookImage, holder.ivCoursePic, options)
        holder.tvCourseName.text = vo.name
        // The price goes through a plain string template, so it gets no currency or decimal
        // formatting.
        holder.tvCoursePrice.text = "${vo.price}"
        holder.tvHsptName.text = vo.hospitalName
        // The hospital-usage count is shown with fixed text appended after it.
        holder.tvLearnNumber.text = "${vo.courseUseHospitalNum}人学过"

        holder.rlItem.setOnClickListener {
            val bundle = Bundle()
            // The target reads "courseId", but the value comes from classId.
            bundle.putLong("courseId", vo.classId)
            // Every row in this adapter sends class type 4.
            bundle.putInt("classType", 4)
            bundle.putLong("courseVersion", vo.classVersionId)
            TransitionUtil.startActivity(activity, TrainCourseBuyActivity::class.java, bundle)
        }

        return view
    }

    inner class ViewHolder(view: View) {
        var rlItem = view.findViewById(R.id.rl_item) as RelativeLayout
        var ivCoursePic = view.findViewById(R.id.iv_course_pic) as ImageView
        var tvHsptName = view.findViewById(R.id.tv_hspt_name) as TextView
        var tvCourseName = view.findViewById(R.id.tv_course_name) as TextView
        var tvCoursePrice = view.findViewById(R.id.tv_course_price) as TextView
        var tvLearnNumber = view.findViewById(R.id.tv_learn_number) as TextView

    }
}
