/*
 * Backs a list of the user's files, where each row shows an icon chosen by file extension, the
 * file name and the creation date. In edit mode each row shows a checkbox that flips the item's
 * isCheck flag. Outside edit mode a long press opens a popup whose delete action sends a request
 * to the server and removes the row when it succeeds. The adapter reads the activity's isEdit flag
 * and writes to its btnCheck, so a caller sets isEdit and then calls changeAllEditStatus to
 * redraw. Selection is stored on the MyFileVO items in data, not on the views.
 */
package com.evnotra.ynnb.my_center.adapter

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.PdfViewerActivity
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.my_center.activity.MyFilesActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.MyFileVO
import com.lidroid.xutils.exception.HttpException

/**
 * data is the list object passed in by the caller, so removals made here also change the caller's
 * list.
 */
class MyFilesAdapter(val activity: MyFilesActivity, val data: ArrayList<MyFileVO>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Returns 0 for every row, so rows are told apart only by position.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]
        val holder: ViewHolder
        val v: View
        // A new row is inflated and its ViewHolder is stored in the tag. A recycled row reuses the
        // holder from its tag and skips the findViewById lookups.
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_my_file, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }

        // This must run on every bind because a recycled row still has the previous item's icon
        // and click listener, and getFileType replaces both.
        getFileType(vo, holder)  //显示文件类型并设置点击事件

        holder.tvFileName.text = vo.fileName
        holder.tvFileDate.text = DateUtil.formatDate("yyyy-MM-dd", vo.createTime)
        if (activity.isEdit) {
            holder.rlLeft.visibility = View.VISIBLE
            holder.ivRightArrow.visibility = View.GONE
            // Each click flips vo.isCheck and restyles only this row's checkbox. Unchecking also
            // resets the activity's select-all button to its unchecked icon and label. Checking
            // leaves that button alone, even when every item is now checked.
            holder.rlLeft.setOnClickListener {
                vo.isCheck = !vo.isCheck
                if (vo.isCheck) {  //判断状态，改背景ui
                    holder.ivCheckBox.setBackgroundResource(R.drawable.circle_check_icon2)
                } else {
                    holder.ivCheckBox.setBackgroundResource(R.drawable.circle_check_icon1)
                    val nav_up = activity.resources.getDrawable(R.drawable.circle_check_icon1)
                    nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                    activity.btnCheck.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null)
                    activity.btnCheck.text = "  全选"
                }
            }
            // Applies the stored state on bind. Binding any unchecked row resets the select-all
            // button, so the button shows unchecked whenever a bound row is unchecked.
            if (vo.isCheck) {  //判断状态，改背景ui
                holder.ivCheckBox.setBackgroundResource(R.drawable.circle_check_icon2)
            } else {
                holder.ivCheckBox.setBackgroundResource(R.drawable.circle_check_icon1)
                val nav_up = activity.resources.getDrawable(R.drawable.circle_check_icon1)
                nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                activity.btnCheck.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null)
                activity.btnCheck.text = "  全选"
            }

        } else {
            holder.rlLeft.visibility = View.GONE
            holder.ivRightArrow.visibility = View.VISIBLE
            holder.rlItem.setOnLongClickListener {
                // 长按弹出删除
                holder.rlItem.background = activity.resources.getDrawable(R.color.grayc)
                val popupView = LayoutInflater.from(activity).inflate(R.layout.popup_cna_my_files,
                        null)
                val window: PopupWindow
                window = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                val location = IntArray(2)
                v.getLocationOnScreen(location)
                // The empty ColorDrawable background, together with outside touch, lets a tap
                // outside the popup close it. Making the popup focusable lets it take input.
                window.setBackgroundDrawable(ColorDrawable())
                window.isOutsideTouchable = true
                window.isFocusable = true
                val height = v.height
                val width = v.width

                // Dismissing first also fires the dismiss listener, which restores the row
                // background before the loading dialog appears.
                popupView.findViewById<View>(R.id.rl_del).setOnClickListener {
                    window.dismiss()
                    activity.showLoading2("")
                    val params = HashMap<String, String>()
                    params.put("id", vo.id.toString())
                    HttpUtil.sendGetRequest(activity, "https://api.example/nursing-branch-web/app-api/userFile/del", params, false, object : HttpStringCallback<String>() {
                        override fun onFailed(exception: HttpException?, msg: String?) {
                            activity.dismissProgressDialog()
                        }

                        override fun onSucceed(result: BaseResult) {
                            activity.dismissProgressDialog()
                            if (result.isSuccess) {
                                activity.showToast("删除成功")
                                // Removes the entry at the position this row had when it was
                                // bound, then redraws the list.
                                data.removeAt(position)
                                notifyDataSetChanged()
                            } else {
                                activity.showToast(result.errMsg)
                            }
                        }
                    })
                }
                window.setOnDismissListener {
                    holder.rlItem.background = activity.resources.getDrawable(R.drawable.bg_rect_ripple_white)
                }
                // showAsDropDown anchors the popup below v. The offsets then move it right by half
                // the row width and up by the full row height. For example, with a 1080×200 row
                // the popup's corner sits 540 px in from the row's left edge, at the row's top
                // edge.
                window.showAsDropDown(v, width / 2, -height * 1)
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                true
            }
        }

        return v
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    inner class ViewHolder(view: View) {
        var ivCheckBox = view.findViewById<ImageView>(R.id.iv_checkbox)
        var ivFile = view.findViewById<ImageView>(R.id.iv_file)
        var tvFileName = view.findViewById<TextView>(R.id.tv_file_name)
        var tvFileDate = view.findViewById<TextView>(R.id.tv_file_date)
        var rlItem = view.findViewById<RelativeLayout>(R.id.rl_item)
        var rlLeft = view.findViewById<RelativeLayout>(R.id.rl_left)
        var ivRightArrow = view.findViewById<ImageView>(R.id.iv_right_arrow)


    }

    /**
     * Picks the icon and the click action from the lowercased extension, so "DOCX" and "docx" both
     * match the doc case. PDFs open in PdfViewerActivity under the keys name and url. Office types
     * and all others open in WebViewActivity under the keys title and webUrl, with goBackEnable
     * set to false.
     */
    private fun getFileType(vo: MyFileVO, holder: ViewHolder) {
        val fileType = vo.fileType

        when (fileType.toLowerCase()) {
            "pdf" ->{
                holder.ivFile.setImageDrawable(activity.resources.getDrawable(R.drawable.file_pdf))
                //点击事件
                holder.rlItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("name", vo.fileName)
                    bundle.putString("url", vo.url)
                    TransitionUtil.startActivity(activity, PdfViewerActivity::class.java, bundle)
                }
            }
            "xls", "xlsx" ->{
                holder.ivFile.setImageDrawable(activity.resources.getDrawable(R.drawable.file_xls))
                //点击事件
                holder.rlItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("title", vo.fileName)
                    // The file's url is appended as the src of the Office online viewer page,
                    // which renders the spreadsheet inside the web view.
                    bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                    bundle.putBoolean("goBackEnable", false)
                    TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
                }
            }
            "ppt", "pptx" ->{
                holder.ivFile.setImageDrawable(activity.resources.getDrawable(R.drawable.file_ppt))
                //点击事件
                holder.rlItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("title", vo.fileName)
                    bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                    bundle.putBoolean("goBackEnable", false)
                    TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
                }
            }
            "doc", "docx" ->{
                holder.ivFile.setImageDrawable(activity.resources.getDrawable(R.drawable.file_doc))
                //点击事件
                holder.rlItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("title", vo.fileName)
                    bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                    bundle.putBoolean("goBackEnable", false)
                    TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
                }
            }
            else -> {
                holder.ivFile.setImageDrawable(activity.resources.getDrawable(R.drawable.file_others))
                //点击事件
                holder.rlItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("title", vo.fileName)
                    // Any unmatched extension loads the raw file URL directly, with no viewer
                    // page.
                    bundle.putString("webUrl", vo.url)
                    bundle.putBoolean("goBackEnable", false)
                    TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
                }
            }

        }
    }

    //切换编辑状态，退出编辑时取消全部选择
    fun changeAllEditStatus(inEdit: Boolean) {
        // When leaving edit mode every item is cleared through changeAllCheckStatus. When entering
        // edit mode, existing selections are kept. With an empty list the loop is skipped. In
        // every case the list is redrawn so the rows switch between checkbox and arrow.
        if (!BaseUtil.isEmpty(data)) {
            val size = data.size
            for (i in 0..size - 1) {
                //数据全部设为非选择状态
                if (!inEdit) {
                    changeAllCheckStatus(false)
                }
            }
        }
        notifyDataSetChanged()
    }

    //全选：选择全部，未选择全部
    fun changeAllCheckStatus(checked: Boolean) {
        // Sets isCheck on every item and redraws. btnCheck is not changed here, but rebinding an
        // unchecked row resets it.
        if (!BaseUtil.isEmpty(data)) {
            val size = data.size
            for (i in 0..size - 1) {
                data[i].isCheck = checked
            }
        }
        notifyDataSetChanged()
    }


    //删除文件
    private fun delFile(position: Int) {
        // Sends the same delete request as the popup, identified by the item's id. On success it
        // shows result.errMsg as the toast, removes the row at position and redraws. On failure it
        // only closes the progress dialog.
        val vo = data[position]
        activity.showLoading2("")
        val params = HashMap<String, String>()
        params.put("id", vo.id.toString())
        HttpUtil.sendGetRequest(activity, "https://api.example/nursing-branch-web/app-api/userFile/del", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity.dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                if (result.isSuccess) {
                    activity.showToast(result.errMsg)
                    data.removeAt(position)
                    notifyDataSetChanged()
                } else {
                    activity.showToast(result.errMsg)
                }
            }
        })
    }
}
