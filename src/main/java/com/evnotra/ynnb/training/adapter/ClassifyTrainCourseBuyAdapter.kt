/*
 * List adapter for the course rows on the course purchase screen. getView reuses a row when
 * Android supplies one and keeps the row's view lookups in a ViewHolder stored in its tag. It then
 * fills in the title, read count, class hours, and either discounted or normal pricing. Each row's
 * click closes this screen and opens TrainCourseBuyActivity for the chosen course.
 */
package com.evnotra.ynnb.training.adapter

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.training.TrainCourseBuyActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.CourseInfoRespDTO
import com.nostra13.universalimageloader.core.ImageLoader

class ClassifyTrainCourseBuyAdapter(var activity: TrainCourseBuyActivity,
                                    var data: List<CourseInfoRespDTO>) : BaseAdapter() {

	override fun getItem(position: Int): CourseInfoRespDTO = data[position]

	override fun getItemId(position: Int): Long = 0

	override fun getCount(): Int = data.size

	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
		val vo = getItem(position)
		val v: View
		val tag: ViewHolder
		// A recycled row already carries its ViewHolder in its tag, so inflation and findViewById
		// run only for new rows.
		if (convertView == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.item_expert_detail_course, null)
			tag = ViewHolder(v)
			v.tag = tag
		} else {
			v = convertView
			tag = v.tag as ViewHolder
		}

		// Only a non-empty URL starting with "http" is loaded; any other value leaves the image
		// view as it was.
		if (!BaseUtil.isEmpty(vo.imgUrl) && (vo.imgUrl).startsWith("http")) {
			ImageLoader.getInstance().displayImage(vo.imgUrl, tag.ivSubjectThumb)
		}

		tag.tvHospitalSum.visibility = View.VISIBLE
		tag.tvHospitalSum.text = "${vo.readNum}人已学"

		tag.tvTitle.text = vo.name

		// A class-hour count of 0 or less hides the label; for example, 12 shows 共12课时.
		if (vo.classHour > 0){
			tag.tvClassHour.visibility = View.VISIBLE
			tag.tvClassHour.text = "共${vo.classHour}课时"
		}else{
			tag.tvClassHour.visibility = View.GONE
		}

		//该商品是限时折扣商品
		if (null != vo.systemDate && null != vo.remainTime && vo.remainTime.after(vo.systemDate)) {
			// Discount pricing needs both dates and a remainTime after systemDate; for example,
			// systemDate 10:00 with remainTime 12:00 shows the discount and the remaining time. An
			// expired or missing time gets normal pricing.
			tag.tvPrice.text =  "￥" +  StringUtils.formatMoneyNumber(vo.discount / 100)  //展示规则：优惠价价格
			tag.tvPrice.setTextColor(activity.resources.getColor(R.color.order_status_color3))
			val systemDate = vo.systemDate
			tag.tvContent.text = "剩余" + DateUtil.getDistanceTime(systemDate, vo.remainTime)
			tag.tvContent.setTextColor(activity.resources.getColor(R.color.order_status_color3))
			tag.tvOriginalPrice.text = "￥" + StringUtils.formatMoneyNumber(vo.price / 100) //展示规则：原价 打删除线
			tag.tvOriginalPrice.setTextColor(activity.resources.getColor(R.color.graya5))
			val paint = tag.tvOriginalPrice.paint
			paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //设置删除线
			tag.tvOriginalPrice.visibility = View.VISIBLE
		} else {
			// The normal branch also hides the original price, because a recycled row may come
			// from a discounted one.
			tag.tvContent.text = vo.author
			tag.tvContent.setTextColor(activity.resources.getColor(R.color.graya5))
			tag.tvPrice.text = "￥" + StringUtils.formatMoneyNumber(vo.price / 100)
			tag.tvPrice.setTextColor(activity.resources.getColor(R.color.font_price_red))
			tag.tvOriginalPrice.visibility = View.GONE
		}

		// The listener captures this row's vo, so a recycled view gets a new listener on each
		// getView call.
		v.setOnClickListener(object : View.OnClickListener {
			override fun onClick(it: View?) {
				if (activity is TrainCourseBuyActivity) {
					activity.finish()
				}
				val bundle = Bundle()
				bundle.putLong("courseId", vo.id)
				bundle.putBoolean("addReadNumber", true)
				// courseType 1 sends classType 4 and courseVersion, type 2 sends classType 5, and
				// any other type sends no classType.
				if(vo.courseType == 1) {
					bundle.putInt("classType", 4)
					bundle.putLong("courseVersion", vo.courseVersion)
				} else if(vo.courseType == 2) {
					bundle.putInt("classType", 5)
				}
				TransitionUtil.startActivity(activity, TrainCourseBuyActivity::class.java, bundle)
			}
		})

		return v;
	}

	class ViewHolder(v: View) {
		var ivSubjectThumb: ImageView = v.findViewById(R.id.iv_subject_thumb)
		var tvTitle: TextView = v.findViewById(R.id.tv_title)
		var tvContent: TextView = v.findViewById(R.id.tv_content) //根据是否是优惠价格  显示不一样的标题内容
		var tvPrice: TextView = v.findViewById(R.id.tv_price)
		var tvOriginalPrice: TextView = v.findViewById(R.id.tv_original_price)
		var tvHospitalSum: TextView = v.findViewById(R.id.tv_hospital_sum)
		var tvClassHour: TextView = v.findViewById(R.id.tv_class_hour)
	}

}
