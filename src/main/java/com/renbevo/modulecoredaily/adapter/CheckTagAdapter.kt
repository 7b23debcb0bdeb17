/*
 * Binds a list of selectable tag items into rows that show each item's display text and a square
 * check icon, and reports row taps through checkNext. The adapter only reads isSelect and isGray
 * and never changes them, so after checkNext the caller has to update the item and refresh the
 * list before the icon changes.
 */
package com.renbevo.modulecoredaily.adapter

import android.content.Context
import android.view.View

import com.lorlatra.commonlibrary.pinterface.ChartTagChooseInterface
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoredaily.R

import kotlinx.android.synthetic.main.daily_item_pk_data_select.view.*

import java.util.ArrayList

/**
 * Describe: 日报选择标签适配器
 */
class CheckTagAdapter<T : ChartTagChooseInterface>(
    context: Context, data: ArrayList<T>?,
    var checkNext: (dailyChartTagChooseResult: ChartTagChooseInterface, isSelect: Boolean) -> Unit
) :
    BaseRecycleAdapter<ChartTagChooseInterface>(context, data) {

    override fun getLayoutRes(): Int = R.layout.daily_item_pk_data_select

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ChartTagChooseInterface> {
        return object : BaseRecycleViewHolder<ChartTagChooseInterface>(view) {
            override fun upData(i: Int, child: ChartTagChooseInterface) {
                itemView.tvChoose.text = child.getDisplayInfo()
                // There are three icon states: selected and gray, selected, and unselected. isGray
                // is ignored for unselected items.
                if (child.isSelect) {
                    if (child.isGray) {
                        itemView.viewChoose.setBackgroundResource(R.mipmap.clib_icon_square_checked_gray)
                    } else {
                        itemView.viewChoose.setBackgroundResource(R.mipmap.clib_icon_square_checked)
                    }
                } else {
                    itemView.viewChoose.setBackgroundResource(R.mipmap.clib_icon_square_unchecked)
                }

                // The listener is set again on every bind, so it captures this row's child rather
                // than one from a recycled view.
                itemView.rlChoose.setOnClickListener {
                    // This passes the selection state from before the tap, so a receiver that
                    // toggles should use the inverse of isSelect.
                    checkNext.invoke(child, child.isSelect)

                }
            }

        }
    }

}
