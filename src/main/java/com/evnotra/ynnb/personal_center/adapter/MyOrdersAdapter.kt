/*
 * Binds a list of OrderVO orders to item_my_order rows for MyOrdersActivity, and handles the order
 * actions started from those rows. getView fills each row from its order. It shows or hides the
 * action buttons by order status. It attaches click handlers that open the product page, start
 * payment, cancel, or recheck payment status. Cancel and recheck both query QUERY_ORDER_STATUS
 * first. Cancel then posts to CANCEL_ORDER through doRealCancel. The shared fields currentPosition
 * and alertDialog carry the chosen row between these steps, and every successful server reply ends
 * with activity.refreshSpecifyOrder().
 */
package com.evnotra.ynnb.personal_center.adapter

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity
import com.evnotra.ynnb.education_course.fragment.PayFragment
import com.evnotra.ynnb.education_course.util.PayMethod
import com.evnotra.ynnb.personal_center.activity.MyOrdersActivity
import com.evnotra.ynnb.training.TrainCourseBuyActivity
import com.evnotra.ynnb.ui.view.AlertDialog
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.Constants
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.OrderVO
import com.evnotra.ynnb.vo.PaymentResultInfoRespVO
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

class MyOrdersAdapter(
        var activity: MyOrdersActivity,
        var data: ArrayList<OrderVO>) : BaseAdapter() {
    /**
     * Row image settings: default_video_img is shown while loading, for an empty URI and on
     * failure; images are cached on disk but not in memory.
     */
    private val options: DisplayImageOptions
    /**
     * A single pay-confirmation dialog shared by all rows. Its positive button pays for whichever
     * row currentPosition names at the moment it is pressed, so currentPosition must be set before
     * show().
     */
    internal var alertDialog: AlertDialog
    /**
     * Posted by doRealCancel with accountId and orderId; only reached after a status query reports
     * the order as unpaid.
     */
    private val CANCEL_ORDER = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/courseTrade/cancelOrder"
    /**
     * Queried with orderId by both the recheck button and the cancel confirmation. The reply's
     * code decides the next step.
     */
    internal val QUERY_ORDER_STATUS = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/payment/getStatus"
    /**
     * Index into data of the row last acted on; -1 until a row is touched. The dialog's positive
     * button passes it to goPay, which indexes data with it.
     */
    var currentPosition = -1

    init {

        alertDialog = AlertDialog(activity)
        alertDialog.setDisplayMsg("交易提醒", "确定继续进行支付", false)
        alertDialog.setNegative("取消", View.OnClickListener { alertDialog.dismiss() })
        alertDialog.setPositive("确定", View.OnClickListener {
            alertDialog.dismiss()
            // Uses currentPosition rather than a captured index, because one dialog serves every
            // row.
            goPay(it, currentPosition)
        })
        options = DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img).showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build()
    }


    override fun getCount(): Int {
        return data.size
    }

    /**
     * Appends a page of orders and ignores an empty list. Nothing is redrawn here, so the caller
     * must call notifyDataSetChanged afterwards.
     */
    fun addData(extra: ArrayList<OrderVO>) {
        if (!BaseUtil.isEmpty(extra)) {
            data.addAll(extra)
        }
    }

    override fun getItem(position: Int): OrderVO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Reuses the recycled row and its ViewHolder when one is given. Click listeners are bound
     * again on every call so that each one captures this row's position and order rather than
     * those of the row the view last showed.
     */
    override fun getView(position: Int, oldView: View?, parent: ViewGroup?): View {
        var oldView = oldView
        val holder: ViewHolder
        val vo = getItem(position)
        if (oldView == null) {
            holder = ViewHolder()
            oldView = LayoutInflater.from(activity).inflate(R.layout.item_my_order, null)
            holder.tvTime = oldView!!.findViewById(R.id.tv_time) as TextView
            holder.tvStatus = oldView.findViewById(R.id.tv_status) as TextView
            holder.ivImg = oldView.findViewById(R.id.iv_img) as ImageView
            holder.tvName = oldView.findViewById(R.id.tv_name) as TextView
            holder.tvPrice = oldView.findViewById(R.id.tv_price) as TextView
            holder.tvInfo = oldView.findViewById(R.id.tv_info) as TextView
            holder.rlBottom = oldView.findViewById(R.id.rl_bottom) as RelativeLayout
            holder.tvCancelOrder = oldView.findViewById(R.id.tv_cancel_order) as TextView
            holder.tvGoPay = oldView.findViewById(R.id.tv_go_pay) as TextView
            holder.tvPayRecheck = oldView.findViewById(R.id.tv_pay_recheck) as TextView
            holder.rlMiddle = oldView.findViewById(R.id.rl_middle) as RelativeLayout
            // The holder is stored as the view's tag so later calls with this recycled view can
            // skip the findViewById lookups.
            oldView.tag = holder
        } else {
            holder = oldView.tag as ViewHolder
        }

        holder.tvTime?.text = DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.createTime)

        // Status 0 and 1 show pay and cancel. Status 2 shows cancel and recheck, and hides pay
        // while keeping its space. Status 3, 4 and any other value hide the whole bottom bar. The
        // button visibilities are set in every visible case because a recycled row may carry
        // another status's settings.
        when (vo.status) {
            0, 1 -> {
                holder.tvStatus?.text = "未完成"
                holder.tvStatus?.setTextColor(activity.resources.getColor(R.color.order_status_color1))
                holder.rlBottom?.visibility = View.VISIBLE
                holder.tvGoPay?.visibility = View.VISIBLE
                holder.tvCancelOrder?.visibility = View.VISIBLE
                holder.tvPayRecheck?.visibility = View.GONE
                holder.rlBottom?.visibility = View.VISIBLE
            }
            2 -> {
                holder.tvStatus?.text = "支付确认中"
                holder.tvStatus?.setTextColor(activity.resources.getColor(R.color.order_status_color2))
                holder.rlBottom?.visibility = View.VISIBLE
                holder.tvGoPay?.visibility = View.INVISIBLE
                holder.tvCancelOrder?.visibility = View.VISIBLE
                holder.tvPayRecheck?.visibility = View.VISIBLE
                holder.rlBottom?.visibility = View.VISIBLE
            }
            3 -> {
                holder.tvStatus?.text = "已完成"
                holder.tvStatus?.setTextColor(activity.resources.getColor(R.color.order_status_color3))
                holder.rlBottom?.visibility = View.GONE
            }
            4 -> {
                holder.tvStatus?.text = "已取消"
                holder.tvStatus?.setTextColor(activity.resources.getColor(R.color.order_status_color4))
                holder.rlBottom?.visibility = View.GONE
            }
            else -> {
                holder.tvStatus?.text = ""
                holder.rlBottom?.visibility = View.GONE
            }
        }
        // An empty image URL falls back to the default drawable. A product type other than 1 or 2
        // with a non-empty URL leaves the image view untouched.
        if (BaseUtil.isEmpty(vo.productImageUrl)) {
            holder.ivImg?.setImageResource(R.drawable.default_video_img)
        } else {
            if (vo.productType == 1)
            //课程，图片url不完整，需要平拼接
                ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + "/" + vo.productImageUrl,
                        holder.ivImg, this.options)
            else if (vo.productType == 2)
            //培训
                ImageLoader.getInstance().displayImage(vo.productImageUrl, holder.ivImg, this.options)
        }
        holder.tvName?.text = vo.title
        // finalPrice is divided by 100 before formatting, so a finalPrice of 1999 is formatted
        // from 19.99, with a small yuan sign in front.
        holder.tvPrice?.text = Html.fromHtml("<small>￥</small>"
                + StringUtils.formatMoneyNumber(vo.finalPrice / 100.0))
        holder.tvInfo?.text = vo.desc
        holder.tvCancelOrder?.setOnClickListener { cancelOrder(it, position) }

        holder.tvGoPay?.setOnClickListener { goPay(it, position) }
        // Opens the product behind the order. Type 1 opens the course detail with class id,
        // version and uploadType. Type 2 opens the training purchase page. Any other type does
        // nothing.
        holder.rlMiddle?.setOnClickListener {
            currentPosition = position
            val orderProductSnapshotVO = vo.productSnapshot
            when (vo.productType) {
                1 -> {//线上课
                    val bundle1 = Bundle()
                    bundle1.putLong("classId", orderProductSnapshotVO.classId)
                    bundle1.putLong("version", orderProductSnapshotVO.classVersion)
                    bundle1.putInt("uploadType", orderProductSnapshotVO.uploadType)
                    TransitionUtil.startActivity(activity, EducationCourseLibDetailActivity()::class.java, bundle1)
                }
                2//培训
                -> if (vo.orderSource == 3) {
                    val bundle = Bundle()
                    bundle.putLong("courseId", orderProductSnapshotVO.classId)
                    bundle.putInt("classType", 5)
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity()::class.java, bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putLong("courseId", orderProductSnapshotVO.classId)
                    bundle.putLong("courseVersion", orderProductSnapshotVO.classVersion)
                    bundle.putInt("classType", 4)
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity()::class.java, bundle)
                }
            }
        }

        // Asks the server for the payment status and shows a progress dialog that the user cannot
        // cancel. Code "1" only shows a toast. Code "2", or an unsuccessful result, opens the
        // shared pay dialog. Any other code shows nothing. A reply that arrives always ends with
        // refreshSpecifyOrder, while a connection failure only shows a toast.
        holder.tvPayRecheck?.setOnClickListener {
            currentPosition = position
            activity.showLoading2Uncanceled("")
            val params = HashMap<String, String>()
            params["orderId"] = "" + vo.id
            HttpUtil.sendGetRequest(activity, QUERY_ORDER_STATUS, params, false, object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity.dismissProgressDialog()
                    activity.showToast("连接失败")
                }

                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    // Set again on reply, so the shared dialog pays for this row even if another
                    // row was touched while the request was running.
                    currentPosition = position
                    if (result.isSuccess) {
                        val respVO = result.toObject(PaymentResultInfoRespVO::class.java)
                        when (respVO.code) {
                            "1" // 支付成功
                            -> {
                                activity.showToast("已支付成功")
                            }
                            "2"//未支付
                            -> {
                                // The isShowing check stops a second show when replies arrive
                                // while the dialog is already open.
                                if (!alertDialog.isShowing)
                                    alertDialog.show()
                            }
                        }
                    } else {
                        if (!alertDialog.isShowing)
                            alertDialog.show()
                    }
                    activity.refreshSpecifyOrder()
                }

            })
        }
        return oldView
    }


    /**
     * 取消订单
     */
    private fun cancelOrder(view: View, position: Int) {
        // The progress dialog goes up before the confirmation dialog and is taken down by the
        // negative button or by the status reply.
        activity.showLoading2Uncanceled("")
        // A local dialog separate from the shared pay dialog, so the cancel confirmation does not
        // change what the pay dialog does.
        val alertDialog = AlertDialog(activity)
        alertDialog.setDisplayMsg("温馨提示", "您确定要取消该订单？", false)
        alertDialog.setNegative("取消") {
            alertDialog.dismiss()
            activity.dismissProgressDialog()
        }
        alertDialog.setPositive("确定") {
            val params0 = HashMap<String, String>()
            val o = data[position]
            params0["orderId"] = "" + o.id
            // Payment status is checked before cancelling so that a paid order is not cancelled.
            // Only code "2" proceeds to the real cancel and closes this dialog. Code "1", any
            // other code, or a failed result leaves the dialog open.
            HttpUtil.sendGetRequest(activity, QUERY_ORDER_STATUS, params0, false, object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity.dismissProgressDialog()
                    activity.showToast("连接失败")
                }

                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    currentPosition = position
                    if (result.isSuccess) {
                        val respVO = result.toObject(PaymentResultInfoRespVO::class.java)
                        when (respVO.code) {
                            "1" // 支付成功
                            -> {
                                activity.showToast("已支付成功，不能取消订单")
                            }
                            "2"//未支付
                            -> {
                                doRealCancel(position)
                                alertDialog.dismiss()
                            }
                        }
                    } else {
                        activity.showToast(result.errMsg)
                    }
                    activity.refreshSpecifyOrder()
                }

            })
        }
        alertDialog.show()
    }


    /**
     * Sends the cancel request for data[position] with the cached user id as accountId. On either
     * outcome it closes the progress dialog and the shared pay dialog. A reply that arrives also
     * triggers refreshSpecifyOrder, and an unsuccessful one shows its errMsg.
     */
    internal fun doRealCancel(position: Int) {
        activity.showLoading2Uncanceled("正在取消订单")
        currentPosition = position
        val params = HashMap<String, String>()
        params["accountId"] = CacheUtil.getUserId()
        val o1 = data[position]
        params["orderId"] = "" + o1.id

        HttpUtil.sendPostRequest(activity, CANCEL_ORDER, params, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: HttpException?, msg: String?) {
                activity.dismissProgressDialog()
                activity.showToast("取消订单失败")
                alertDialog.dismiss()
            }

            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                alertDialog.dismiss()
                if (result.isSuccess) {
                    activity.refreshSpecifyOrder()
                } else {
                    activity.refreshSpecifyOrder()
                    activity.showToast(result.errMsg)
                }

            }
        })
    }


    /**
     * Holds the row's child views so getView can find them once per inflated view. The fields stay
     * null until getView fills them, which is why every use goes through ?.
     */
    inner class ViewHolder {
        var tvTime: TextView? = null
        var tvStatus: TextView? = null
        var ivImg: ImageView? = null
        var tvName: TextView? = null
        var tvPrice: TextView? = null
        var tvInfo: TextView? = null
        var rlBottom: RelativeLayout? = null
        var rlMiddle: RelativeLayout? = null
        var tvCancelOrder: TextView? = null
        var tvGoPay: TextView? = null
        var tvPayRecheck: TextView? = null
    }


    /**
     * Payment is taken through PayFragment, which receives finalPrice in fen, as PayMethod and the
     * pages after it read it.
     */
    private fun goPay(view: View, position: Int) {
        // Recorded so that refreshes and the shared dialog later refer to this row.
        currentPosition = position
        val payFragment = PayFragment.newInstance(
                data[position].finalPrice,
                data[position].pointPrice,
                data[position].id,
                data[position].productType)
        // Uses the platform fragmentManager with the fixed tag PAY_FRAGMENT.
        payFragment.show(activity.fragmentManager, "PAY_FRAGMENT")
    }

    /**
     * 原始的支付方式
     */
    private fun goPayOriginalWay(position: Int) {
        val payMethod = PayMethod(
                activity as BaseActivity, data[position].productType, data[position].id, data[position].finalPrice, data[position].pointPrice)
        // 由订单的支付类型换算出支付方式
        var payType = 3
        when (data[position].paymentType) {
            3002, 3003, 3001 -> payType = 2
            1004, 1003, 1002, 1001 -> payType = 3
            1 -> payType = 1
        }
        payMethod.pay(payType)
    }
}
