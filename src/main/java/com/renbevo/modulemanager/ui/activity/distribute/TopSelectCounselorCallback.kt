/*
 * Applies the chosen counselors. It stores the selection on the view model, collects each chosen
 * counselor's user ID into userIds, updates the counselor label, then reloads data. The label
 * shows the counselor's name for one entry, a count for several, or the default text and colour
 * for an empty map. With a null result or null map, the label is left unchanged, but userIds is
 * still replaced with an empty list.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.R

internal class TopSelectCounselorCallback(private val activity: PublicCustomerDistributeActivity) : (ProductTypeBaseResult?) -> Unit {

    override fun invoke(baseResult: ProductTypeBaseResult?) {
        activity.viewModel?.productType = baseResult
        val list = ArrayList<String>()
        baseResult?.let {
            it.chooseMap?.also { map ->
                map.forEach { (_, counselor) ->
                    val counselorResult = counselor as CounselorResult
                    list.add(StringUtls.getFitString(counselorResult.userId))
                    // With exactly one entry, that entry's name becomes the label; larger maps are
                    // overwritten with the count below.
                    if (map.size == 1) {
                        activity.findViewById<TextView>(R.id.tvPublicCustomerCounselor).text = counselorResult.userName
                    }
                }
            }
        }
        baseResult?.let {
            it.chooseMap?.let { map ->
                if (map.size > 0) {
                    // mActivity must be set before this runs, or the !! throws.
                    activity.findViewById<TextView>(R.id.tvPublicCustomerCounselor).setTextColor(ContextCompat.getColor(activity.mActivity!!, R.color.clib_color_4A6DDB))
                    if (map.size > 1) {
                        activity.findViewById<TextView>(R.id.tvPublicCustomerCounselor).text = "已选${map.size}个"
                    }
                } else {
                    activity.findViewById<TextView>(R.id.tvPublicCustomerCounselor).setTextColor(ContextCompat.getColor(activity.mActivity!!, R.color.clib_color_text_important))
                    activity.findViewById<TextView>(R.id.tvPublicCustomerCounselor).text = "顾问"
                }
            }
        }
        activity.viewModel?.userIds = list
        activity.reloadData()
    }
}
