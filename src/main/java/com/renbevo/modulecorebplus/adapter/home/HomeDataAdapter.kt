/*
 * Renders each HomeDataResult as one row in a vlayout LinearLayoutHelper section. Each row fills
 * its llItemHomeCustomerTab container with one cell per HomeDataContentResult in numList. Each
 * cell shows the entry's num and title. On a tap, the cell reports its index within numList and
 * its entry through cellNext.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeDataContentResult
import com.renbevo.modulecorebplus.model.result.HomeDataResult

class HomeDataAdapter(dataList: ArrayList<HomeDataResult>?) : VLayoutBaseAdapter<HomeDataResult>(dataList) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_customer
    }

    fun createItemView(context: Context, index: Int, child: HomeDataContentResult): View {
        // Inflated without a parent, so the layout params set below are the ones the container
        // uses.
        val func = LayoutInflater.from(context).inflate(R.layout.bplus_layout_item_data, null)
        // Width 0 with weight 1 shares the width evenly in a horizontal container. For example,
        // three entries in numList each get a third of the row.
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        layoutParams.gravity = Gravity.CENTER
        func.layoutParams = layoutParams
        func.findViewById<TextView>(R.id.tvLayoutItemDataNum).text = child.num
        func.findViewById<TextView>(R.id.tvLayoutItemDataTitle).text = child.title
        func.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Nothing happens while cellNext is unset. index is the cell's place in numList, not the
            // row position.
            cellNext?.invoke(index, child)
        }
        return func
    }


    override fun displayInfo(itemView: View, i: Int, child: HomeDataResult) {
        // A recycled row still holds the previous item's cells, so they are removed before the new
        // ones are added.
        itemView.findViewById<LinearLayout>(R.id.llItemHomeCustomerTab).removeAllViews()
        child.numList.forEachIndexed { index, item ->
            itemView.findViewById<LinearLayout>(R.id.llItemHomeCustomerTab).addView(createItemView(itemView.context, index, item))
        }
    }

    /**
     * Read only when a cell is clicked, so it may be assigned after rows are already bound.
     */
    var cellNext: ((index: Int, child: HomeDataContentResult) -> Unit)? = null
}
