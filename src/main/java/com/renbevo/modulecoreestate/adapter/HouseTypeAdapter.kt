/*
 * Binds HouseTypeResult items into es_item_choose_house entries whose text is the dictionaryBean's
 * displayInfo, styled by each item's isSelect flag. createViewHolder makes a nested
 * HouseTypeViewHolder that holds the adapter reference. A tap calls detailOnClick with the bound
 * position and item. Selection state is only read here, so the caller must change isSelect and
 * rebind to change the look.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.view.SelectDateTextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.report.HouseTypeResult

import java.util.ArrayList

class HouseTypeAdapter (context : Context,
                        list: ArrayList<HouseTypeResult>?,
                        var detailOnClick : (index : Int, child : HouseTypeResult)->Unit,
) : BaseRecycleAdapter<HouseTypeResult>(context, list){
    override fun getLayoutRes(): Int {
        return R.layout.es_item_choose_house
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<HouseTypeResult> {
        return HouseTypeViewHolder(view,this)
    }
    /**
     * This is a nested class rather than an inner class, so it is given the adapter explicitly in
     * order to reach detailOnClick.
     */
    class HouseTypeViewHolder constructor(view: View, val adapter: HouseTypeAdapter) :
        BaseRecycleViewHolder<HouseTypeResult>(view) {


        override fun upData(position: Int, item: HouseTypeResult) {

            // When dictionaryBean is null, the safe call passes null to getFitString.
            itemView.findViewById<SelectDateTextView>(R.id.tvChooseHouseType).text = StringUtls.getFitString(item.dictionaryBean?.displayInfo)
            // isSelect is nullable, and comparing it with true treats null as unselected. The same
            // test below picks white text for selected items and 333333 black for all others.
            itemView.findViewById<SelectDateTextView>(R.id.tvChooseHouseType).isSelected = item.isSelect == true

            if (item.isSelect == true){
                itemView.findViewById<SelectDateTextView>(R.id.tvChooseHouseType).setTextColor(ContextCompat.getColor(itemView.context,R.color.clib_white))
            }else{
                itemView.findViewById<SelectDateTextView>(R.id.tvChooseHouseType).setTextColor(ContextCompat.getColor(itemView.context,R.color.clib_black_333333))
            }

            // The listener is set on each bind and captures this bind's position and item.
            // detailOnClick is read from the adapter at the moment of the tap.
            itemView.setOnClickListener { view ->
                dispatchClick(adapter, position, item, view)

            }
        }

        private fun dispatchClick(
            adapter: HouseTypeAdapter,
            position: Int,
            item: HouseTypeResult,
            view: View
        ) {

            adapter.detailOnClick.invoke(position,item)

        }

    }

}
