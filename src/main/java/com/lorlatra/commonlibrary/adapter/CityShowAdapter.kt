/*
 * Binds each CityShowResult to a single text row from clib_item_city_dt_other, showing its display
 * text and marking the row selected when its cityCode equals the adapter's cityCode.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class CityShowAdapter(context: Context, dataList: ArrayList<CityShowResult>)  :
    BaseRecycleAdapter<CityShowResult>(context,dataList){

    var cityCode:String? = null

    override fun getLayoutRes(): Int {
        return  R.layout.clib_item_city_dt_other
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<CityShowResult> {
        return object : BaseRecycleViewHolder<CityShowResult>(view){
            override fun upData(position: Int, child: CityShowResult) {
                itemView.findViewById<TextView>(R.id.tvItemCityDTOtherContent).text = child.getDisplayInfo()
                // A null cityCode leaves every row unselected; a new cityCode only takes effect
                // when a row is next bound by upData.
                itemView.findViewById<TextView>(R.id.tvItemCityDTOtherContent).isSelected = if(cityCode == null) false else cityCode == child.cityCode
            }
        }
    }
}
