/*
 * Shows tab groups on a vlayout page. Each element of the outer list becomes one row in a linear
 * layout, and that row's inner list of UserTabResult is laid out as a nested five-column vertical
 * grid driven by UserTabAdapter.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.UserTabResult

import kotlinx.android.synthetic.main.bplus_item_home_app_tab.view.*

import java.util.ArrayList

class HomeAppTabAdapter(list: ArrayList<ArrayList<UserTabResult>>?, tabKey: String?)
    : VLayoutBaseAdapter<ArrayList<UserTabResult>>(list) {

    var tabKey: String? = null
    init {
        this.tabKey = tabKey
    }

    var tabPosition = 0

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_app_tab
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper();
    }

    override fun displayInfo(itemView: View, position: Int, child: ArrayList<UserTabResult>) {
        // A new layout manager and adapter are built on every bind, so a recycled row never shows
        // the previous group's entries.
        itemView.rvTabDetail.layoutManager = GridLayoutManager(itemView.context, 5, GridLayoutManager.VERTICAL, false)
        itemView.rvTabDetail.adapter = UserTabAdapter(itemView.context, child)
    }
}
