/*
 * Lists cities grouped by province, with a province header on the first city of each group and one
 * city highlighted by code. The header decision depends on map, which must give the first list
 * position of each pCode and be kept in step with the list.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import java.util.ArrayList
import java.util.HashMap

class CityAdapter(
    context: Context,
    dataList: ArrayList<CityShowResult>,
    var map: HashMap<String, Int>
) :
    BaseRecycleAdapter<CityShowResult>(context, dataList) {

    /**
     * Compared with each row's code at bind time; a change here shows only after the caller
     * refreshes the list.
     */
    var seletedCode: String? = null

    override fun createViewHolder(view: View): BaseRecycleViewHolder<CityShowResult> {
        return object : BaseRecycleViewHolder<CityShowResult>(view) {
            override fun upData(position: Int, data: CityShowResult) {
                itemView.findViewById<TextView>(R.id.tvItemCityHeader).run {
                    // the header shows the province code only on the first city of that province
                    this.text = if (map[data.pCode] == position) {
                        data.pCode
                    } else {
                        ""
                    }
                }
                itemView.findViewById<TextView>(R.id.tvItemCityContent).run {
                    this.text = data.displayInfo
                    // With no selected code, every row is unselected; otherwise only rows whose
                    // code equals it are.
                    this.isSelected = seletedCode?.let {
                        data.code == it
                    } ?: false
                }
            }

        }
    }

    override fun getLayoutRes(): Int = R.layout.clib_item_city
}
