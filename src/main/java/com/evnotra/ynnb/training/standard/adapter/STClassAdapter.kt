/*
 * Shows a list of hospital class entries, each row with a logo, a name and a course count, and
 * opens STHsptClassActivity when a row is tapped. The last position is a special entry: it gets a
 * fixed icon, a fixed "100+" count and a bundle that flags another hospital's shared classes,
 * instead of an id. Rows are recycled through a ViewHolder kept in each view's tag, so getView
 * rebinds every field and listener on each call.
 */
package com.evnotra.ynnb.training.standard.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.standard.STHsptClassActivity
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.STClassHsptVO
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

import java.util.ArrayList

class STClassAdapter(var activity: BaseActivity, var data: ArrayList<STClassHsptVO>) : BaseAdapter() {

    /**
     * Shared by every normal row: the placeholder drawable is shown while loading, for an empty
     * URI and on failure, and images are cached on disk but not in memory.
     */
    private val options = DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img)
            .showImageForEmptyUri(R.drawable.default_video_img).showImageOnFail(R.drawable.default_video_img)
            .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build()

    override fun getItem(position: Int): Any {
        return data.get(position)
    }

    /**
     * Every position reports id 0, so ids cannot tell rows apart.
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
        val vo = data.get(position)
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied from the list.
            view = activity.layoutInflater.inflate(R.layout.item_st_class, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // This cast works only because every view passed back in was built in the branch above
            // with a ViewHolder tag.
            holder = convertView.tag as ViewHolder
        }
        // The last entry opens the shared classes of other hospitals
        if (position == count - 1) {
            holder.ivHsptLogo.setImageResource(R.drawable.ic_hspt_share)
            holder.tvHsptName.text = vo.name
            holder.tvCourseNumber.text = "100+"

            // The listener is replaced on every bind, so a recycled row does not keep the action
            // of the position it showed before.
            holder.rlItem.setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("isOther", true)
                bundle.putString("hsptName", vo.name)
                // The entry's coverPage value travels under the "otherKey" key, and no id is sent
                // on this path.
                bundle.putString("otherKey", vo.coverPage)
                TransitionUtil.startActivity(activity, STHsptClassActivity::class.java, bundle)
            }
        } else {
            ImageLoader.getInstance().displayImage(vo.headPortrait, holder.ivHsptLogo, options)
            holder.tvCourseNumber.text = vo.courseCnt.toLong().toString()
            holder.tvHsptName.text = vo.name

            holder.rlItem.setOnClickListener {
                val bundle = Bundle()
                // Normal rows send the entry id and no isOther flag, so the target screen receives
                // one of two bundle shapes.
                bundle.putLong("id", vo.id)
                bundle.putString("hsptName", vo.name)
                TransitionUtil.startActivity(activity, STHsptClassActivity::class.java, bundle)
            }
        }
        return view
    }

    /**
     * Looks up the row's views once per inflated layout; a missing id or a different view type
     * makes the cast throw.
     */
    inner class ViewHolder(view: View) {
        var rlItem = view.findViewById(R.id.rl_item) as RelativeLayout
        var ivHsptLogo = view.findViewById(R.id.iv_hspt_logo) as ImageView
        var tvHsptName = view.findViewById(R.id.tv_hspt_name) as TextView
        var llCourseNumber = view.findViewById(R.id.ll_course_number) as LinearLayout
        var tvCourseNumber = view.findViewById(R.id.tv_course_number) as TextView
    }
}
