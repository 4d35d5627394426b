/*
 * Turns a list of research-project records into list rows. Each row shows the title, a creation
 * date formatted as yyyy-MM-dd, a coloured status badge chosen from the record's numeric result
 * and project codes, and a certificate link when the record has a file URL. Tapping the row opens
 * WebNewsActivity for the subject. Tapping the link sends a HEAD request and, back on the UI
 * thread, opens PdfViewerActivity for a PDF response or an ImgDialog for any other type. Rows are
 * recycled through a ViewHolder kept in the view tag, so each bind overwrites the text, colours
 * and listeners left by the previous record.
 */
package com.evnotra.ynnb.my_center.adapter

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.activity.PdfViewerActivity
import com.evnotra.ynnb.news_list.activity.WebNewsActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.cna.MyProjectVO
import com.nostra13.universalimageloader.core.ImageLoader
import com.squareup.okhttp.Callback
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import java.io.IOException

/**
 * 我的科研
 */
class MyScientificAdapter(val activity: BaseActivity, val data: List<MyProjectVO>) : BaseAdapter() {
    /**
     * The row count is the size of the list as given; nothing is filtered or grouped.
     */
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Binds one record. A fresh row gets a new ViewHolder, and a recycled row reuses the holder
     * stored in its tag.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]
        val v: View
        val holder: ViewHolder
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_my_scientific, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }

        // Reads the same record as vo, just through the list index.
        holder.tvTitle.text = data[position].subjectTitle
        holder.tvDate.text = DateUtil.formatDate("yyyy-MM-dd", vo.createTime)
        // Picks the badge: 0 is orange; 1 to 6 are green; 7, 8, 9 and 11 are red; any other value,
        // such as 10, falls to the orange "未知" branch.
        when (vo.result) {
            0//已申报
            -> {
                holder.tvStatus.text = "已申报"
                holder.tvStatus.setTextColor(activity.resources.getColor(R.color.cna_orange))
                holder.tvStatus.background = activity.resources.getDrawable(R.color.cna_light_orange)
            }
            1//一审通过
            , 2//二审通过
            , 3//三等奖
            , 4//二等奖
            , 5//一等奖
            , 6//参与奖
            //以上，审核成功
            -> {
                // This inner when sets only the text. The green colours for all of 1 to 6 are
                // applied once after it.
                when (vo.result) {
                    1//一审通过
                    -> {
                        holder.tvStatus.text = "一审通过"
                    }
                    2//二审通过
                    -> {
                        // For result 2, the project code refines the label: 1 shows 立项通过, 2 shows
                        // 立项拒绝, and any other value shows 二审通过.
                        if (vo.project == 1) {
                            holder.tvStatus.text = "立项通过"
                        } else if (vo.project == 2) {
                            holder.tvStatus.text = "立项拒绝"
                        } else {
                            holder.tvStatus.text = "二审通过"
                        }
                    }
                    3//三等奖
                    -> {
                        holder.tvStatus.text = "三等奖"
                    }
                    4//二等奖
                    -> {
                        holder.tvStatus.text = "二等奖"
                    }
                    5//一等奖
                    -> {
                        holder.tvStatus.text = "一等奖"
                    }
                    6//参与奖
                    -> {
                        holder.tvStatus.text = "参与奖"
                    }
                    else//未知
                    -> {
                    }
                }
                holder.tvStatus.setTextColor(activity.resources.getColor(R.color.cna_green))
                holder.tvStatus.background = activity.resources.getDrawable(R.color.cna_light_green)
            }

            7//终审未通过
            , 8//一审未通过
            , 9//二审未通过
            , 11//已退回
            //以上，审核失败
            -> {
                // Red is applied before the inner when so that result 7 can override it with green
                // below.
                holder.tvStatus.setTextColor(activity.resources.getColor(R.color.cna_red))
                holder.tvStatus.background = activity.resources.getDrawable(R.color.cna_light_red)
                when (vo.result) {
                    7//终审未通过
                    -> {
                        // Worked case: result 7 with project 1 shows 立项通过 in green. Result 7 with
                        // any other project value stays red with 终审未通过.
                        if (vo.project == 1) {
                            holder.tvStatus.text = "立项通过"
                            holder.tvStatus.setTextColor(activity.resources.getColor(R.color.cna_green))
                            holder.tvStatus.background = activity.resources.getDrawable(R.color.cna_light_green)
                        } else {
                            holder.tvStatus.text = "终审未通过"
                        }
                    }
                    8//一审未通过
                    -> {
                        holder.tvStatus.text = "一审未通过"
                    }
                    9//二审未通过
                    -> {
                        holder.tvStatus.text = "二审未通过"
                    }
                    11//已退回
                    -> {
                        holder.tvStatus.text = "已退回"
                    }
                    else//未知
                    -> {
                    }
                }
            }
            else//未知
            -> {
                holder.tvStatus.text = "未知"
                holder.tvStatus.setTextColor(activity.resources.getColor(R.color.cna_orange))
                holder.tvStatus.background = activity.resources.getDrawable(R.color.cna_light_orange)
            }
        }
        //有文件地址时显示查看文件入口
        val url = vo.url
        // An empty URL hides the link. A listener set by an earlier bind may stay attached, but
        // the link cannot be tapped while hidden.
        if (url.isEmpty()) {
            holder.tvCertificate.visibility = View.GONE
        } else {
            holder.tvCertificate.visibility = View.VISIBLE
            holder.tvCertificate.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    // Only URLs starting with "http" do anything. Other non-empty values make the
                    // tap a no-op.
                    if (!BaseUtil.isEmpty(vo.url)) {
                        if (vo.url.startsWith("http")) {
                            // A HEAD request returns headers without the body, which is enough to
                            // choose between the PDF viewer and the image dialog.
                            HttpUtil.sendHeadRequest(vo.url, object : Callback {
                                override fun onResponse(response: Response?) {
                                    try {
                                        // A non-success status throws, and the catch below only
                                        // prints the trace, so nothing opens for the user.
                                        if (!response!!.isSuccessful) {
                                            throw IOException("Unexpected code " + response)
                                        }
                                        var type = ""
                                        val responseHeaders = response.headers()
                                        // Header names are matched case-insensitively, and the
                                        // scan stops at the first Content-Type found.
                                        for (i in 0..responseHeaders.size() - 1) {
                                            if (responseHeaders.name(i).equals("Content-Type", ignoreCase = true)) {
                                                type = responseHeaders.value(i)
                                                break
                                            }
                                        }
                                        // Only a value that is exactly "application/pdf" after
                                        // lowercasing opens the PDF viewer. A value with
                                        // parameters, or the empty string when no Content-Type
                                        // header came back, falls through to the image dialog.
                                        // The reply arrives on OkHttp's thread; screens and dialogs open on the main thread.
                                        activity.runOnUiThread {
                                        when (type.toLowerCase()) {
                                            "application/pdf" // PDF文档
                                            -> {
                                                // PdfViewerActivity receives the file URL under
                                                // "url" and the display name under "name".
                                                val bundleDoc = Bundle()
                                                bundleDoc.putString("url", vo.url)
                                                bundleDoc.putString("name", vo.fileName)
                                                TransitionUtil.startActivity(activity, PdfViewerActivity::class.java, bundleDoc) // PDF文档
                                                // Leaves the lambda so the image dialog below is not
                                                // also shown for a PDF.
                                                return@runOnUiThread
                                            }
                                        }

                                        //其他类型按图片弹窗显示
                                        ImgDialog.newInstance(vo.url).show(activity.fragmentManager, "0")
                                        }
                                    } catch (e: IOException) {
                                        // Only IOException is caught here, which covers the
                                        // non-success case thrown above.
                                        e.printStackTrace()
                                    }
                                }

                                // Network failures are ignored, so the tap gives no visible
                                // feedback.
                                override fun onFailure(request: Request?, e: IOException?) {
                                }
                            })
                        }
                    }
                }
            })
        }
        //click
        holder.rlItem.setOnClickListener(object : View.OnClickListener {
            // Opens the record's page, passing subjectId converted to a string under "id" and the
            // title under "title".
            override fun onClick(it: View?) {
                val bundle = Bundle()
                bundle.putString("id", vo.subjectId.toString())
                bundle.putString("title", vo.subjectTitle)
                TransitionUtil.startActivity(activity, WebNewsActivity::class.java, bundle)
            }
        })

        return v
    }

    /**
     * Looks up the row's child views once, at inflation. Recycled rows reuse these references
     * instead of searching again.
     */
    inner class ViewHolder(view: View) {
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvDate = view.findViewById<TextView>(R.id.tv_date)
        var tvStatus = view.findViewById<TextView>(R.id.tv_status)
        var tvCertificate = view.findViewById<TextView>(R.id.tv_certificate)
        var rlItem = view.findViewById<RelativeLayout>(R.id.rl_item)
    }

    /**
     * Full-window image popup with a transparent background and a close button. Its image URL
     * comes from the fragment arguments.
     */
    class ImgDialog : DialogFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Title removal and the transparent background are set here, before the returned view
            // becomes the dialog's content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val v = inflater.inflate(R.layout.dialog_img, container, false)
            //init
            if (arguments != null) {
                val mImageLoader = ImageLoader.getInstance()
                // Reads the "url" key that newInstance writes, so the two must stay in step.
                val uri = arguments.getString("url")
                mImageLoader.displayImage(uri, v.findViewById<ImageView>(R.id.iv_img))
            }
            // The close button dismisses the dialog; no other handler is set in this method.
            v.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    dismiss()
                }
            })
            return v
        }

        companion object {
            /**
             * Puts the URL in the arguments Bundle instead of a field, so onCreateView can read it
             * from the same arguments if the fragment is recreated.
             */
            fun newInstance(imgUrl: String): ImgDialog {
                val myDialogFragment = ImgDialog()
                val bd = Bundle()
                bd.putString("url", imgUrl)
                myDialogFragment.arguments = bd
                return myDialogFragment
            }
        }
    }
}
