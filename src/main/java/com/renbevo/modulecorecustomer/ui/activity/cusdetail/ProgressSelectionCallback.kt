/*
 * Applies a progress filter choice. It stores the product type and collects each chosen schedule's
 * code into a status list. It updates the progress label's text and color to match how many
 * entries were chosen. Both product type and status must reach the view model before loadFirst
 * runs.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R

class ProgressSelectionCallback(
    private val activity: NewDtCustomerListActivity
) : (ProductTypeBaseResult?) -> Unit {

    override fun invoke(result: ProductTypeBaseResult?) {
        activity.viewModel?.apply {
            setProductType(result)
        }
        val status = ArrayList<String>()
        // Every value in chooseMap must be a CustomerSchedule or the cast throws; a null result or
        // map leaves status empty, and that empty list is still set below.
        result?.chooseMap?.run {
            forEach {
                it.value.let { value ->
                    (value as CustomerSchedule).apply {
                        status.add(StringUtls.getFitString(scheduleCode))
                        // size binds to the nearest receiver that declares it, so it is the map's
                        // entry count unless CustomerSchedule has its own size; with one entry the
                        // label shows that schedule's value.
                        if (size == 1) {
                            activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).text =
                                scheduleValue
                        }
                    }
                }
            }
        }
        result?.chooseMap?.run {
            // Example: three entries set color clib_color_4A6DDB and text "已选3个"; an empty map
            // restores clib_color_text_important and "进度"; a null map leaves the label untouched.
            if (size > 0) {
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).setTextColor(
                    ContextCompat.getColor(
                        activity.mActivity!!,
                        R.color.clib_color_4A6DDB
                    )
                )
                if (size > 1) {
                    activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).text =
                        "已选" + size + "个"
                }
            } else {
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).setTextColor(
                    ContextCompat.getColor(
                        activity.mActivity!!,
                        R.color.clib_color_text_important
                    )
                )
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress).text =
                    "进度"
            }
        }
        activity.viewModel?.apply {
            setStatus(status)
        }
        activity.viewModel?.loadFirst()
    }
}
