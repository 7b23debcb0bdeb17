/*
 * Applies a product-type progress selection. It stores the result, collects the selected schedule
 * codes into statusList, updates the progress button's label and color, and reloads the list.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.R

// 产品类型选择回调
internal class ProductTypeSelectCallback(
    private val activity: ManagerCaseCustomerListActivity
) : (ProductTypeBaseResult?) -> Unit {
    override fun invoke(it: ProductTypeBaseResult?) {
        activity.viewModel?.productTypeBaseResult = it
        val tempG = ArrayList<String>()
        // Each map value is cast to CustomerSchedule. With exactly one entry, its scheduleValue
        // becomes the label.
        it?.chooseMap?.let { chooseMap ->
            chooseMap.forEach { entry ->
                val t = entry.value as CustomerSchedule
                tempG.add(StringUtls.getFitString(t.scheduleCode))
                if (chooseMap.size == 1) {
                    activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).text = t.scheduleValue
                }
            }
        }
        // One entry keeps its own label, and more than one shows the count, so three entries give
        // "已选3个". An empty map restores "进度" in the default color.
        it?.chooseMap?.let { chooseMap ->
            if (chooseMap.size > 0) {
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).setTextColor(
                    ContextCompat.getColor(activity.mActivity!!, R.color.clib_color_4A6DDB)
                )
                if (chooseMap.size > 1) {
                    activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).text = "已选${chooseMap.size}个"
                }
            } else {
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).setTextColor(
                    ContextCompat.getColor(activity.mActivity!!, R.color.clib_color_text_important)
                )
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).text = "进度"
            }
        }
        // A null result leaves the label untouched, but still sets an empty statusList before
        // reloading.
        activity.viewModel?.statusList = tempG
        activity.reloadList()
    }
}
