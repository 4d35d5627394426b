/*
 * Binds a list of course FAQ entries to list rows. Each row shows the entry's name, formatted
 * creation time, question text and a fixed avatar. When the entry has child replies, the row also
 * shows the first reply. Rows are inflated once and recycled through a ViewHolder kept in the
 * view's tag, so getView sets every field again on each bind.
 */
package com.evnotra.ynnb.training.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.ui.view.RoundImageView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.vo.CourseFAQRespDTO

import java.util.Date

class CourseDetailQaAdapter(var activity: BaseActivity,
		var data: List<CourseFAQRespDTO>) : BaseAdapter() {

	override fun getItem(position: Int): CourseFAQRespDTO {
		return data[position]
	}

	override fun getItemId(position: Int): Long {
		return 0
	}

	override fun getCount(): Int {
		return data.size
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
		val vo = getItem(position)
		val v: View
		val tag: ViewHolder
		// A null convertView means no row is available for reuse; a reused row already carries its
		// ViewHolder in its tag.
		if (convertView == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.item_question_and_answers_list, null)
			tag = ViewHolder(v)
			v.tag = tag
		} else {
			v = convertView
			tag = v.tag as ViewHolder
		}

		// The avatar is reset on every bind so a reused row never keeps an image from an earlier
		// entry.
		tag.ivHead.setImageResource(R.drawable.default_nurse_avatar)

		tag.tvUserName.text = vo.askOrAnswerName

		// createTime is passed to Date as epoch milliseconds.
		tag.tvTime.text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, Date(vo.createTime))

		tag.tvQuestion.text = vo.content

		tag.tvGap.visibility = View.GONE

		// Show only the first answer, truncated to three lines
		if (!BaseUtil.isEmpty(vo.childList)) {
			tag.laAnswers.visibility = View.VISIBLE
			tag.tvAnswers.text = vo.childList[0].content

			tag.tvAnswers.maxLines = 3
			tag.tvAnswers.ellipsize = TextUtils.TruncateAt.END
		} else {
			// The answer block is hidden explicitly because a reused row may have shown it before.
			tag.laAnswers.visibility = View.GONE
		}

		return v
	}


    /**
     * Child views are looked up once per inflated row.
     */
    class ViewHolder(v: View) {
		var ivHead: RoundImageView = v.findViewById(R.id.iv_head)

		var tvUserName: TextView = v.findViewById(R.id.tv_user_name)

		var tvTime: TextView = v.findViewById(R.id.tv_time)

		var tvQuestion: TextView = v.findViewById(R.id.tv_question)

		var laAnswers: LinearLayout = v.findViewById(R.id.la_answers)

		var tvAnswers: TextView = v.findViewById(R.id.tv_answers)

		var tvGap: TextView = v.findViewById(R.id.tv_gap)
	}
}
