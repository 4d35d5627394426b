/*
 * Binds a list of training records to reusable list rows, caching each row's child views in a
 * holder kept in the view's tag. For each position, getView fills in the title, time range,
 * address and trainee text. It then uses optionType and trainState to decide which rows and the
 * score-entry button are shown. Tapping a row or the score button opens another screen, passing
 * the record's releationId in a Bundle. addData appends further records to the shared list and
 * refreshes the widget.
 */
package com.evnotra.ynnb.training.standard.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.standard.StandardTrainDetailActivity
import com.evnotra.ynnb.training.standard.TrainGradeAssessmentActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.AppTrainMatterRespDTO
import com.evnotra.ynnb.vo.STRecordVO

class STRecordManageAdapter(
    var activity: BaseActivity,
    var data: ArrayList<STRecordVO>
) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val v: View
        val tag: ViewHolder
        // A null convertView means a fresh row is inflated and its holder stored in the tag. A
        // recycled view is expected to carry that ViewHolder tag, or the cast below throws.
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_st_record_manage, null);
            tag = ViewHolder(v);
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder;
        }
        tag.tvName.text = vo.content
        // Start and end times use the same pattern and are joined with " ~ ", so both appear on
        // one line.
        tag.tvTime.text = DateUtil.formatDate(
            DateUtil.TIMES_YMDHM,
            vo.startTime
        ) + " ~ " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.endTime)
        tag.tvAddress.text = vo.address
        // Cleared on every bind so a recycled row never shows text left from another record.
        tag.tvProcess.text = ""

        // option type 501 hides the address and trainee rows
        if (vo.optionType == 501) {
            tag.llAddress.visibility = View.GONE;
            tag.llTrainNurses.visibility = View.GONE;
            // The score button is hidden too, so rows of this type never offer score entry.
            tag.tvInputScores.visibility = View.GONE;
        } else {
            // Score entry appears only when trainState is 501 and the record needs a score. Every
            // branch sets all three visibilities because a recycled row keeps whatever the
            // previous record set.
            if (vo.trainState == 501 && vo.isNeedScore) {
                tag.llAddress.visibility = View.VISIBLE;
                tag.llTrainNurses.visibility = View.VISIBLE;
                tag.tvInputScores.visibility = View.VISIBLE;
                // The listener captures this position's record and replaces any listener set while
                // the view showed another record.
                tag.tvInputScores.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("id", vo.releationId)
                    TransitionUtil.startActivity(
                        activity,
                        TrainGradeAssessmentActivity::class.java,
                        bundle
                    )
                }
            } else {
                tag.llAddress.visibility = View.VISIBLE;
                tag.llTrainNurses.visibility = View.VISIBLE;
                tag.tvInputScores.visibility = View.GONE;
            }
        }
        tag.tvInputScores.text
        tag.tvTrainNurses.text = vo.trainObject

        // Every row gets a click listener, but it opens the detail screen only for option types
        // other than 501, always passing isMine as false.
        v.setOnClickListener {
            if (vo.optionType != 501) {
                val bundle = Bundle()
                bundle.putLong("id", vo.releationId)
                bundle.putBoolean("isMine", false)
                bundle.putInt("trainState", vo.trainState)
                TransitionUtil.startActivity(
                    activity,
                    StandardTrainDetailActivity::class.java,
                    bundle
                )
            }
        }

        return v
    }

    override fun getItem(position: Int): AppTrainMatterRespDTO {
        return data[position] as AppTrainMatterRespDTO
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * When BaseUtil.isEmpty reports the batch empty, nothing is appended and no refresh happens.
     * Otherwise the list passed to the constructor grows in place.
     */
    fun addData(extras: List<STRecordVO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            notifyDataSetChanged()
        }
    }


    /**
     * Looks up the row's child views once, at inflation, so getView can reuse them on every
     * rebind.
     */
    inner class ViewHolder(view: View) {
        var tvName: TextView
        var tvTime: TextView
        var tvAddress: TextView
        var tvProcess: TextView
        var tvInputScores: TextView
        var tvTrainNurses: TextView
        var llTime: LinearLayout
        var llAddress: LinearLayout
        var llTrainNurses: LinearLayout

        init {
            tvName = view.findViewById(R.id.tv_name)
            tvTime = view.findViewById(R.id.tv_time)
            tvAddress = view.findViewById(R.id.tv_address)
            tvProcess = view.findViewById(R.id.tv_process)
            tvInputScores = view.findViewById(R.id.tv_input_scores)
            tvTrainNurses = view.findViewById(R.id.tv_train_nurses)
            llTime = view.findViewById(R.id.ll_time)
            llAddress = view.findViewById(R.id.ll_address)
            llTrainNurses = view.findViewById(R.id.ll_train_nurses)
        }
    }
}
