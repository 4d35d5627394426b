/*
 * Collects two choices, an apply type and an apply area, before the user may go on to pick files.
 * Tapping either row opens a bottom popup list, and a pick stores the item's name in the matching
 * field; freshBtnState then recomputes whether the file button is active. When active, the file
 * button starts MyFilesActivity for a result, passing the project id, the name and both choices.
 * This screen closes itself when that result comes back with code 202.
 */
package com.evnotra.ynnb.news_list.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.my_center.activity.MyFilesActivity
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.utils.ListConstantUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.ProductAttributeDTO

class SelectProjectType : BaseActivity(), View.OnClickListener {
    private var projectId: Long = 0
    private var projectName = ""
    private var applyType: String? = null
    private var applyArea: String? = null
    /**
     * Only freshBtnState sets this; it is true exactly when both applyType and applyArea are
     * non-empty.
     */
    private var isCanSumbit = false

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_select_project_type)
        setTitle("科研申报")
        // A missing extra leaves the id at 0 and the name empty rather than failing.
        projectId = intent.getLongExtra("subjectId", 0)
        projectName = intent.getStringExtra("subjectName") ?: ""
        findViewById<RelativeLayout>(R.id.rl_apply_type).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_apply_area).setOnClickListener(this)
        findViewById<Button>(R.id.btn_select_file).setOnClickListener(this)
        // Runs once with both choices still null, so the button starts with the gray, inactive
        // background.
        freshBtnState()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_apply_type -> showSelectPopupWindow(v, ListConstantUtil.getProjectTypeList(), 1)
            R.id.rl_apply_area -> showSelectPopupWindow(v, ListConstantUtil.getAreaList(), 2)
            R.id.btn_select_file -> {
                // When inactive the tap does nothing; the gray background is the only signal to
                // the user.
                if (isCanSumbit) {
                    // 开始选择文件
                    val bundle = Bundle()
                    bundle.putBoolean("isEdit", true)
                    bundle.putLong("subjectId", projectId)
                    bundle.putString("subjectName", projectName)
                    bundle.putString("applyType", applyType)
                    bundle.putString("applyArea", applyArea)
                    // Request code 201 is the one checked in onActivityResult.
                    TransitionUtil.startActivityForResult(this, MyFilesActivity::class.java, bundle, 201)
                }
            }
        }
    }

    /**
     * Holds the one popup in use; each showSelectPopupWindow call replaces it with a freshly built
     * window.
     */
    private var selectPopupWindow: PopupWindow? = null
    private fun showSelectPopupWindow(v: View?, list: List<ProductAttributeDTO>, productType: Int) {
        // A popup still on screen is dismissed first, so two lists never stack on top of each
        // other.
        if (selectPopupWindow != null && selectPopupWindow?.isShowing == true) {
            selectPopupWindow?.dismiss()
            selectPopupWindow = null
        }
        val contentView = layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        selectPopupWindow?.isFocusable = true
        selectPopupWindow?.height = LinearLayout.LayoutParams.MATCH_PARENT
        // A fully transparent drawable, so only the popup layout itself is drawn over the dimmed
        // activity.
        val dw = ColorDrawable(0x00)
        // 设置弹出窗体的背景
        selectPopupWindow?.setBackgroundDrawable(dw)
        selectPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // 绑定数据
        val lvSelect = contentView.findViewById<ListView>(R.id.lv_select)
        lvSelect.adapter = object : CommonAdapter<ProductAttributeDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: ProductAttributeDTO) {
                holder.setText(R.id.tv_product_name, obj.name)
            }
        }
        lvSelect.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            // 点击
            if (productType == 1) {
                applyType = list[position].name
                freshBtnState()
            } else if (productType == 2) {
                applyArea = list[position].name
                freshBtnState()
            }
            selectPopupWindow?.dismiss()
        }
        // 取消按钮
        contentView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener { selectPopupWindow?.dismiss() }
        // 设置弹出窗体动画效果
        selectPopupWindow?.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow?.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        val lp = window.attributes
        // Dims the activity to 70% opacity behind the popup. The dismiss listener below sets it
        // back to 1, which covers item picks, the cancel button and any other way the popup
        // closes.
        lp.alpha = 0.7f
        window.attributes = lp
        selectPopupWindow?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    /**
     * 更改按钮的可点击状态
     */
    private fun freshBtnState() {
        // Example: with applyType set and applyArea still null, this check fails, so the button
        // stays gray and taps on it are ignored.
        if (!StringUtils.isEmpty(applyType) && !StringUtils.isEmpty(applyArea)) {
            isCanSumbit = true
            findViewById<Button>(R.id.btn_select_file).setBackgroundResource(R.drawable.bg_btn_active_red2)
        } else {
            isCanSumbit = false
            findViewById<Button>(R.id.btn_select_file).setBackgroundResource(R.drawable.bg_gray_btn)
        }
        // Both labels are refreshed on every call, so a choice that is still null shows as empty
        // text.
        findViewById<TextView>(R.id.tv_apply_type).text = applyType
        findViewById<TextView>(R.id.tv_apply_area).text = applyArea
    }

    /**
     * 当上传完成之后，关闭当前页面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the 201 request returning result code 202 closes this screen; any other code leaves
        // the current selections in place.
        if (requestCode == 201 && resultCode == 202) {
            finish()
        }
    }
}
