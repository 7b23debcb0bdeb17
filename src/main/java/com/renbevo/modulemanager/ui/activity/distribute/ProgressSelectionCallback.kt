/*
 * Applies a chosen customer progress filter. It stores the selection on the view model and
 * collects each chosen schedule's code. It updates the progress label's text and colour, writes
 * the codes to status, and reloads the first page.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.R

/**
 * 客户进度选择结果回调
 */
internal class ProgressSelectionCallback(
    private val activity: DistributeCustomerActivity
) : (ProductTypeBaseResult?) -> Unit {

    override fun invoke(productTypeBaseResult: ProductTypeBaseResult?) {
        applyProgressSelection(productTypeBaseResult)
    }

    private fun applyProgressSelection(productTypeBaseResult: ProductTypeBaseResult?) {
        activity.viewModel?.productTypeResult = productTypeBaseResult
        val scheduleCodes = ArrayList<String>()
        // Every value in chooseMap is cast to CustomerSchedule, so any other type throws. A null
        // result or null map leaves scheduleCodes empty.
        productTypeBaseResult?.chooseMap?.values?.forEach { item ->
            val schedule = item as CustomerSchedule
            scheduleCodes.add(StringUtls.getFitString(schedule.scheduleCode))
            // The label shows a schedule's value only when exactly one schedule is chosen. With
            // several, the count text set below is used instead.
            if (productTypeBaseResult.chooseMap!!.size == 1)
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress)?.text =
                    schedule.scheduleValue
        }
        // A null map leaves the label's text and colour as they were.
        if (productTypeBaseResult?.chooseMap != null) {
            val valueList = productTypeBaseResult.chooseMap!!.values
            if (valueList.isNotEmpty()) {
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress)?.setTextColor(
                    ContextCompat.getColor(activity.mActivity!!, R.color.clib_color_4A6DDB)
                )
                if (valueList.size > 1)
                    activity.findViewById<TextView>(R.id.tvDTCustomerListProgress)?.text =
                        "已选" + valueList.size + "个"
            } else {
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress)?.setTextColor(
                    ContextCompat.getColor(
                        activity.mActivity!!,
                        R.color.clib_color_text_important
                    )
                )
                activity.findViewById<TextView>(R.id.tvDTCustomerListProgress)?.text = "进度"
            }
        }
        // A null selection sets status to an empty list before the reload.
        activity.viewModel?.status = scheduleCodes
        activity.reloadFirstPage()
    }
}
