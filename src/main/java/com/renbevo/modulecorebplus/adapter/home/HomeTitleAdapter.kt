/*
 * Binds one home-section title row per HomeTitleResult into the bplus_item_home_title layout,
 * stacked by a vlayout LinearLayoutHelper. displayInfo fills the name and tip texts and wires the
 * "more" text to the moreNext callback passed in at construction.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeTitleResult

import java.util.ArrayList

/**
 * @desc:首页展示数据adapper
 */
class HomeTitleAdapter(list: ArrayList<HomeTitleResult>?, moreNext: () -> Unit) : VLayoutBaseAdapter<HomeTitleResult>(list) {

    /**
     * Public var, so callers can swap the callback after construction; the click listener calls
     * whatever value it holds at click time.
     */
    var moreNext: () -> Unit = moreNext

    override fun displayInfo(itemView: View, position: Int, data: HomeTitleResult) {
        val tvItemHomeTitleName = itemView.findViewById<TextView>(R.id.tvItemHomeTitleName)
        tvItemHomeTitleName.text = data.name

        val tvItemHomeTitleTip = itemView.findViewById<TextView>(R.id.tvItemHomeTitleTip)
        tvItemHomeTitleTip.text = data.tip

        val tvItemHomeTitleMore = itemView.findViewById<TextView>(R.id.tvItemHomeTitleMore)
        // Each bind sets a new listener that replaces the previous one, so a recycled row never
        // keeps an older handler.
        tvItemHomeTitleMore.setOnClickListener {
            // moreNext runs only when Utils.isFastDoubleClick() returns true; on false the click
            // is dropped.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            moreNext()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_title
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
