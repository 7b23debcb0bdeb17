/*
 * Shows each house-type choice as a text label whose selected state and text colour follow the
 * item's isSelect flag, and passes taps back to the caller. The base adapter inflates the layout
 * named by getLayoutRes, createViewHolder wraps each row view in the inner holder, and upData
 * binds one item at a position. Nothing here changes isSelect, so whatever handles detailOnClick
 * has to update the flags and refresh the list for the highlight to move.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.report.ChooseHouseTypeResult
import kotlinx.android.synthetic.main.es_item_choose_house.view.*

class ChooseHouseTypeAdapter (
    context: Context,
    list: ArrayList<ChooseHouseTypeResult>?,
    var detailOnClick:(position:Int,item:ChooseHouseTypeResult)->Unit
) : BaseRecycleAdapter<ChooseHouseTypeResult>(context, list) {
    override fun getLayoutRes(): Int = R.layout.es_item_choose_house

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ChooseHouseTypeResult> {
        return ChooseHouseTypeViewHolder(view)
    }

    inner class ChooseHouseTypeViewHolder(itemView: View) : BaseRecycleViewHolder<ChooseHouseTypeResult>(itemView) {
        override fun upData(position: Int, item: ChooseHouseTypeResult) {
            itemView.tvChooseHouseType.text = StringUtls.getFitString(item.type)
            // A null isSelect fails the == true check, so it is shown as unselected and gets the
            // dark text colour.
            itemView.tvChooseHouseType.isSelected = item.isSelect == true
            if (item.isSelect == true) {
                itemView.tvChooseHouseType.setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_white))
            } else {
                itemView.tvChooseHouseType.setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_black_333333))
            }
            // The listener is replaced on every bind, so a recycled row reports the position and
            // item it was last bound to.
            itemView.setOnClickListener {
                detailOnClick(position, item)
            }
        }
    }
}
