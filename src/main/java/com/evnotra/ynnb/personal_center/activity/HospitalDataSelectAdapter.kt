/*
 * Fills each row of a selection list built from layoutId with the business name of one
 * organization tree node from data, written into the tv_product_name text view.
 */
package com.evnotra.ynnb.personal_center.activity

import com.evnotra.ynnb.R
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.vo.OrganTreeNodeRespDTO

/**
 * 医院数据选择Adapter
 */
class HospitalDataSelectAdapter(
    private val list: List<*>, data: List<OrganTreeNodeRespDTO>,
    layoutId: Int
) : CommonAdapter<OrganTreeNodeRespDTO>(data, layoutId) {

    override fun bindView(holder: ViewHolder, obj: OrganTreeNodeRespDTO) {
        holder.setText(R.id.tv_product_name, obj.getBizName())
    }
}
