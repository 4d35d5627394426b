/*
 * Adapter for a list that mixes section-header rows (layoutType 1) with point-task rows, built
 * from a list of PointTaskVO. getView inflates the layout for the row's type once, caches its
 * child views in a ViewHolder stored in the view's tag, and then binds the row's data.
 * getItemViewType and getViewTypeCount make the list recycle rows only within the same type. A
 * task's "go" button either starts another screen or sends a local broadcast, and in every case
 * closes the host activity.
 */
package com.evnotra.ynnb.personal_center.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.personal_center.activity.ModifyPersonalInfoActivity
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.PointTaskVO

/*
 * 积分任务item
 * */
class PointTaskAdapter(var activity: BaseActivity,var data: ArrayList<PointTaskVO>):BaseAdapter() {
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var itemData = data[position]
        var v: View
        val holder: ViewHolder
        // A recycled convertView already has the layout for this position's type, because
        // getItemViewType keeps recycling within one type, so only new rows are inflated.
        if(convertView == null){
            v = if(itemData.layoutType == 1){
                activity.layoutInflater.inflate(R.layout.item_point_task_type,null)
            }else{
                activity.layoutInflater.inflate(R.layout.item_point_task,null)
            }
            holder = ViewHolder(v)
            v.tag = holder
        }else{
            v = convertView
            holder = v.tag as  ViewHolder
        }
        if(itemData.layoutType == 1){
            holder.tvTypeTitle.text = itemData.typeTitle
        }else{
            // Only type 1 tasks with code UpHead or PerfectInfo show an icon. Every branch sets
            // the visibility because a recycled row may still show the last row's icon.
            if(itemData.type ==1){
                holder.ivTaskImg.visibility = View.VISIBLE
                if(itemData.code == "UpHead"){
                    holder.ivTaskImg.setImageResource(R.drawable.ic_task_up_head)
                }else  if(itemData.code == "PerfectInfo"){
                    holder.ivTaskImg.setImageResource(R.drawable.ic_task_to_info)
                }else {
                    holder.ivTaskImg.visibility = View.GONE
                }
            }else{
                holder.ivTaskImg.visibility = View.GONE
            }
            holder.tvTitle.text = itemData.name //标题
            holder.tvContent.text = itemData.desc // 描述
            // Any status other than 0 or 1 binds nothing here, so a recycled row keeps the
            // previous row's mask and labels.
            when(itemData.status){// 状态 0:未完成, 1:已完成
                0->{ //未完成
                    holder.mask.visibility =View.GONE
                    holder.tvCompleted.visibility =View.GONE
                    holder.tvPointNumber.visibility =View.VISIBLE
                    // For example, a point of 5 is shown as " + 5".
                    holder.tvPointNumber.text = " + " + itemData.point
                    holder.tvGoTo.visibility = View.VISIBLE
                    // The listener is set again on each bind, so it always uses this row's
                    // itemData and not a recycled row's data.
                    holder.tvGoTo.setOnClickListener {
                        val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
                        when(itemData.code){ // 任务类型
                            "ACCOUNT_LOGIN_TYPE"->{
                                activity.finish()
                            }
                            "HospitalByQR",
                            "CANCEL_QUESTION_TYPE",
                            "NURSE_PUSH_CLASS_TYPE",
                            "HonorFlag" ,
                            "Flower"->{ // 切换到主页的第二个标签
                                val intent = Intent()
                                // The action and the tabIndex extra must match what the receiver
                                // for SWITCH_MAIN_TAB reads. Per the comment above, index 1 is the
                                // second tab.
                                intent.action = "SWITCH_MAIN_TAB"
                                intent.putExtra("tabIndex",1)
                                localBroadcastManager.sendBroadcast(intent)
                                activity.finish()
                            }
                            "UpHead","PerfectInfo" ->{    // 上传头像 // 完善信息
                                // The new screen is started before finish, so it is launched from
                                // the activity while that activity is still alive.
                                TransitionUtil.startActivity(activity,ModifyPersonalInfoActivity::class.java)
                                activity.finish()
                            }
                            else ->{
                                activity.finish()
                            }

                        }

                    }

                }
                1->{ //已完成
                    holder.mask.visibility =View.VISIBLE
                    holder.tvPointNumber.visibility =View.GONE
                    holder.tvGoTo.visibility = View.GONE
                    holder.tvCompleted.visibility =View.VISIBLE
                }
            }
        }
        return v
    }

    override fun getItem(i: Int): Any {
       return data[i]
    }

    override fun getItemId(i: Int): Long {
        // Every row returns the same id, 0.
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * The layoutType is used directly as the view type, so with a count of 2 it must be 0 or 1.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].layoutType
    }
    override fun getViewTypeCount(): Int {
        return 2
    }
    /**
     * Each child view is looked up once per inflated row. A lookup returns null when the layout
     * for that type has no view with that id.
     */
    inner class  ViewHolder(view:View ){
        var tvTypeTitle = view.findViewById<TextView>(R.id.tv_type_title)
        var ivTaskImg = view.findViewById<ImageView>(R.id.iv_task_img)
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvContent = view.findViewById<TextView>(R.id.tv_content)
        var tvPointNumber = view.findViewById<TextView>(R.id.tv_point_number)
        var tvGoTo = view.findViewById<TextView>(R.id.tv_go_to)
        var tvCompleted = view.findViewById<TextView>(R.id.tv_completed)
        var mask = view.findViewById<View>(R.id.v_mask)
    }
}
