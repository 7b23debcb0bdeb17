/*
 * Binds city entries into RecyclerView rows through BaseRecycleAdapter. Each row has a text label
 * and a check box. isCheckable chooses between two modes. In multi-select mode, a row is
 * highlighted when its code is in selectedCodes, and its check box is shown. In single-select
 * mode, only the row whose code equals selectedCode is highlighted, and the check box is hidden.
 * The caller sets these fields and refreshes the list, because the adapter never changes them
 * itself.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.lorlatra.commonlibrary.model.result.RobCustomerCompanyCityResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class CityCheckBoxAdapter(context: Context, dataList: ArrayList<RobCustomerCompanyCityResult>) :
    BaseRecycleAdapter<RobCustomerCompanyCityResult>(context, dataList) {
    override fun getLayoutRes(): Int {
        return R.layout.clib_item_city_dt_check_box
    }

    /**
     * Optional background drawable for the label; when it is null, the label keeps the background
     * from the layout.
     */
    var backgroundRes: Int? = null
    var selectedCode: String? = null

    /**
     * Switches upData between the multi-select path, which reads selectedCodes, and the
     * single-select path, which reads selectedCode. Set it before the rows are bound.
     */
    var isCheckable = false
    var selectedCodes: ArrayList<String>? = null

    override fun createViewHolder(view: View): BaseRecycleViewHolder<RobCustomerCompanyCityResult> {
        return object : BaseRecycleViewHolder<RobCustomerCompanyCityResult>(view) {
            override fun upData(position: Int, child: RobCustomerCompanyCityResult) {
                backgroundRes?.let {
                    itemView.findViewById<TextView>(R.id.tvItemCityDTContent).setBackgroundResource(it)
                }
                itemView.findViewById<TextView>(R.id.tvItemCityDTContent).text = child.displayInfo
                if (isCheckable) {
                    itemView.findViewById<TextView>(R.id.tvItemCityDTContent).isSelected =
                        selectedCodes != null && selectedCodes!!.contains(child.code)
                    itemView.findViewById<CheckBox>(R.id.cbChoose).isSelected =
                        selectedCodes != null && selectedCodes!!.contains(child.code)
                    // Rows whose code is "3" show no check box, even in checkable mode.
                    if (child.code == "3")
                        itemView.findViewById<CheckBox>(R.id.cbChoose).visibility = View.GONE
                    else
                        itemView.findViewById<CheckBox>(R.id.cbChoose).visibility = View.VISIBLE
                    // Only clicks on the check box are forwarded, with the row root view and the
                    // bound position, to the base class's mOnItemClickListener. That listener must
                    // update selectedCodes and refresh the list before the new state shows.
                    itemView.findViewById<CheckBox>(R.id.cbChoose).setOnClickListener {
                        mOnItemClickListener?.onItemClick(view, position)
                    }
                } else {
                    // A null selectedCode highlights no row, not even a row whose code is also
                    // null.
                    itemView.findViewById<TextView>(R.id.tvItemCityDTContent).isSelected = selectedCode != null && selectedCode == child.code
                    itemView.findViewById<CheckBox>(R.id.cbChoose).visibility = View.GONE
                }
            }
        }

    }
}
