/*
 * Single-select city list in which each row shows a city's display text. The one row whose code
 * equals selectedCode is marked selected, so its state drawable can show the highlight. Callers
 * set selectedCode and the optional backgroundRes, then refresh the list to apply them.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class CityCountyShowAdapter(context: Context, dataList: ArrayList<CityShowResult>) :
    BaseRecycleAdapter<CityShowResult>(context, dataList) {
    override fun getLayoutRes(): Int {
        return R.layout.clib_item_city_dt
    }

    /**
     * Applied to every row's label when it is non-null; otherwise the layout background stays.
     */
    var backgroundRes: Int? = null
    var selectedCode: String? = null

    override fun createViewHolder(view: View): BaseRecycleViewHolder<CityShowResult> {
        return object : BaseRecycleViewHolder<CityShowResult>(view) {
            override fun upData(position: Int, child: CityShowResult) {
                backgroundRes?.let {
                    itemView.findViewById<TextView>(R.id.tvItemCityDTContent).setBackgroundResource(it)
                }
                itemView.findViewById<TextView>(R.id.tvItemCityDTContent).text = child.displayInfo
                // While selectedCode is null, every row is drawn unselected.
                itemView.findViewById<TextView>(R.id.tvItemCityDTContent).isSelected = selectedCode != null && selectedCode == child.code
            }
        }
    }
}
