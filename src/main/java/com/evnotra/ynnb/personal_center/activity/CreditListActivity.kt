/*
 * Shows a nurse's credits for one year: a header with total credits and total time, and a list of
 * credit records. Both come from server GET requests that send the cached hospital id, the cached
 * user id and the selected year. The year starts as the current year. It is shown as the title
 * bar's right text with a down arrow. Tapping that text opens a year picker and turns the arrow
 * up. Picking a year updates the text and `year`, then reloads both requests. Closing the picker
 * turns the arrow back down.
 */
package com.evnotra.ynnb.personal_center.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.personal_center.adapter.CreditListAdapter
import com.evnotra.ynnb.ui.view.timewheel.Util
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.CreditCountForAppRespDTO
import com.evnotra.ynnb.vo.CreditDetailForAppRespDTO
import com.lidroid.xutils.exception.HttpException
import com.lvfq.pickerview.TimePickerView
import com.lvfq.pickerview.listener.OnDismissListener

import java.util.HashMap

import org.joda.time.DateTime

/**
 * 功能：学分列表
 */
class CreditListActivity : BaseActivity() {

    /**
     * Switched between the down and up arrow to show whether the year picker is open.
     */
    lateinit var rightIcon: Drawable
    private lateinit var rootView: View
    private var adapter: CreditListAdapter? = null
    /**
     * Trimmed copy of rightText; both requests read it as the "year" parameter, so it is
     * reassigned every time rightText changes.
     */
    var year: String = ""

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_credit_list, null)
        setContentView(rootView)

        setTitle("学分查询")


        setRightTextColor(R.color.gray3)
        rightTextView.visibility = View.VISIBLE

        val time = DateTime.now()
        // Two trailing spaces keep the text apart from the arrow drawable; for example, 2024 is
        // shown as "2024  " and year becomes "2024".
        rightText = time.year.toString() + "  "
        year = rightText.trim { it <= ' ' }
        // Only registers the click listener; the picker itself opens on tap.
        initPopup()

        rightIcon = resources.getDrawable(R.drawable.arrow_down_gray)
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null)


        // The two requests run independently, so the header and the list are filled by separate
        // callbacks in whatever order the responses arrive.
        getHeadData()
        getListData()
    }

    private fun initPopup() {
        setRightTextClickListener(View.OnClickListener {
            rightIcon = resources.getDrawable(R.drawable.arrow_up_gray)
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null)
            val format = "yyyy"
            // Reads the shown text again so the picker opens on the year currently displayed.
            year = rightText.trim { it <= ' ' }
            Util.alertTimerPicker(this@CreditListActivity, year, "1", TimePickerView.Type.YEAR, format,
                    object : Util.TimerPickerCallBack {
                        override fun onTimeSelect(date: String?) {
                            // Uses the same two-space padding as setUpUI, so the trim on the next
                            // line gives back the plain year.
                            rightText = date + "  "
                            year = rightText.trim { it <= ' ' }
                            getHeadData()
                            getListData()
                        }
                    },
                    object : OnDismissListener {
                        override fun onDismiss(value: Any?) {
                            rightIcon = resources.getDrawable(R.drawable.arrow_down_gray)
                            rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null)
                        }
                    })
        })

    }

    /**
     * On a successful result, writes creditCount and periodCount into the two header text views.
     * On failure or an unsuccessful result nothing changes, so the header keeps the previous
     * year's numbers.
     */
    internal fun getHeadData() {
        val params = HashMap<String, String>()
        params["hospitalId"] = CacheUtil.getHospitalId()
        params["nurseId"] = CacheUtil.getUserId()
        params["year"] = year.trim { it <= ' ' }

        HttpUtil.sendGetRequest(this, ConstantUrls.GET_NURSE_CREDIT_AND_TIME, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess()) {
                    val data = result.toObject(CreditCountForAppRespDTO::class.java)
                    val tv_total_credit = findViewById<TextView>(R.id.tv_total_credit) as TextView
                    tv_total_credit.text = "" + data.creditCount
                    val tv_total_time = findViewById<TextView>(R.id.tv_total_time) as TextView
                    tv_total_time.text = "" + data.periodCount
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
            }
        })
    }


    /**
     * Shows a loading dialog and asks for page 1 with pageSize Integer.MAX_VALUE ("2147483647"),
     * so every record for the year arrives in one page. Both callbacks dismiss the dialog.
     */
    internal fun getListData() {
        showLoading2("")

        val params = HashMap<String, String>()
        params["hospitalId"] = CacheUtil.getHospitalId()
        params["nurseId"] = CacheUtil.getUserId()
        params["year"] = year.trim { it <= ' ' }
        params["pageNum"] = "1"
        params["pageSize"] = Integer.MAX_VALUE.toString() + ""

        HttpUtil.sendGetRequest(this, ConstantUrls.GET_NURSE_CREDIT_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess()) {
                    // Parses the "result" field of the response as a list of credit detail
                    // records.
                    val data = result.toArray(CreditDetailForAppRespDTO::class.java, "result")
                    // A year with no credits shows an empty list, not the previous year's rows.
                    if (data != null) {
                        // A new adapter is built on each reload rather than refilling the old one.
                        adapter = CreditListAdapter(this@CreditListActivity, data)
                        (findViewById<ListView>(R.id.lv_credits) as ListView).adapter = adapter
                    }
                }
            }

            // Only the dialog is dismissed, so the list keeps whatever rows it showed before.
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }
        })
    }
}
