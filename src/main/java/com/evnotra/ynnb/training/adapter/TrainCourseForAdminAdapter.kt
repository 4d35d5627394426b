/*
 * Binds each AppStudentStudyRespDTO in the list to one row of item_admin_train_student, showing
 * the student's name, sign-in time and study status. Each value is colored gray6 when it is
 * missing or not yet started and gray3 otherwise. Rows are recycled by keeping a ViewHolder in
 * each inflated view's tag, so the three TextViews are looked up only once per inflated row.
 */
package com.evnotra.ynnb.training.adapter

import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.vo.AppStudentStudyRespDTO

class TrainCourseForAdminAdapter(var activity: BaseActivity, var data: List<AppStudentStudyRespDTO>): BaseAdapter() {
    override fun getItem(position: Int) = data[position]

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    override fun getItemId(position: Int) = 0L

    override fun getCount() = data.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        lateinit var v : View
        lateinit var tag : ViewHolder
        // A recycled convertView must carry a ViewHolder in its tag, because the cast below fails
        // on any other tag, including null.
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_admin_train_student, null)
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }
        tag.tvName.text = vo.studentName
        // Only a signUpFlag of exactly -1 grays the name; any other value, 0 included, uses gray3.
        if(vo.signUpFlag == -1) {
            tag.tvName.setTextColor(ActivityCompat.getColor(activity, R.color.gray6))
        } else {
            tag.tvName.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
        }
        // A null signTime shows a fixed not-signed-in label; otherwise the timestamp is formatted
        // with the TIMES_YMDHM pattern.
        if(vo.signTime == null) {
            tag.tvTime.text = "未签到"
            tag.tvTime.setTextColor(ActivityCompat.getColor(activity, R.color.gray6))
        } else {
            tag.tvTime.text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.signTime)
            tag.tvTime.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
        }
        // A status outside 0 to 2 matches no branch, so tvStatus keeps the text and color left by
        // whichever item the recycled row showed before.
        when(vo.status) {
            0->{
                tag.tvStatus.text = "未学习"
                tag.tvStatus.setTextColor(ActivityCompat.getColor(activity, R.color.gray6))
            }
            1->{
                tag.tvStatus.text = "学习中"
                tag.tvStatus.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
            }
            2->{
                tag.tvStatus.text = "学习完成"
                tag.tvStatus.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
            }
        }
        return v
    }
    /**
     * The holder is built once per inflated row, so it relies on tv_name, tv_time and tv_status
     * being present in that layout.
     */
    class ViewHolder(v: View) {
        var tvName = v.findViewById<TextView>(R.id.tv_name)
        var tvTime = v.findViewById<TextView>(R.id.tv_time)
        var tvStatus = v.findViewById<TextView>(R.id.tv_status)
    }
}
