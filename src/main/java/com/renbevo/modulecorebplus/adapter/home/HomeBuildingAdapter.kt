/*
 * Shows a column of images in a vlayout page, where each list element is a drawable resource id
 * that one row displays in ivBuildImage.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.modulecorebplus.R

import kotlinx.android.synthetic.main.bplus_home_item_building.view.*

import java.util.ArrayList

class HomeBuildingAdapter(list: ArrayList<Int>?) : VLayoutBaseAdapter<Int>(list) {

    override fun getLayoutRes(): Int {
        return R.layout.bplus_home_item_building
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper();
    }

    /**
     * The value is used directly as a drawable resource id by setImageResource.
     */
    override fun displayInfo(itemView: View, position: Int, child: Int) {
        itemView.ivBuildImage.setImageResource(child)
    }
}
