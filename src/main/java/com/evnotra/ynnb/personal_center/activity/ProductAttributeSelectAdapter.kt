/*
 * Fills each row of a selection list built from layoutId with the name of one product attribute
 * from data, written into the tv_product_name text view.
 */
package com.evnotra.ynnb.personal_center.activity

import com.evnotra.ynnb.R
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.vo.ProductAttributeDTO

/**
 * 产品属性选择Adapter
 */
class ProductAttributeSelectAdapter(
    private val list: List<*>, data: List<ProductAttributeDTO>,
    layoutId: Int
) : CommonAdapter<ProductAttributeDTO>(data, layoutId) {

    override fun bindView(holder: ViewHolder, obj: ProductAttributeDTO) {
        holder.setText(R.id.tv_product_name, obj.getName())
    }
}
