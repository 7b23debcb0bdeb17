/*
 * Binds customer-statistics rows: an organisation name, one total chosen by tabType, and three
 * bars filled from planSource1 to planSource3 against a shared maxValue. The owner sets maxValue,
 * showDrawable and tabType before binding, and each one applies to every row. Tapping a row hands
 * its item to next.
 */
package com.renbevo.modulecoredaily.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.GetCustomerList

import kotlinx.android.synthetic.main.item_oneself_get_customer.view.*

import java.util.ArrayList

class CustomerListAdapter(datas: ArrayList<GetCustomerList>?, var next: (GetCustomerList) -> Unit) :
    BaseQuickAdapter<GetCustomerList, BaseViewHolder>(R.layout.item_oneself_get_customer, datas) {
    /**
     * This is the shared upper bound of all three bars. While it is null, the bars are not touched
     * at all.
     */
    var maxValue: Int? = null
    var showDrawable = true
    var tabType: String? = null
    override fun convert(holder: BaseViewHolder?, list: GetCustomerList?) {
        holder?.itemView?.run {
            // A null item leaves the row with its previous content and click listener.
            if (list == null) {
                return
            }
            tvBuildingName.text = list.orgName
            // This only removes the name's compound drawables. A true value leaves the view as it
            // is and does not put them back.
            if (!showDrawable) {tvBuildingName.setCompoundDrawables(null, null,null,null)}
            // tabType picks both the label and the count field; for example, "3" shows 总复访 with
            // oldComerCount. Any other value, including null, leaves both texts as they were.
            when (tabType) {
                "1" -> {
                    tvOneSelfGetCustomerTab.text ="总线索"
                    tvClueCount.text ="${list.clueSum}"
                }

                "2" -> {
                    tvOneSelfGetCustomerTab.text ="总首访"
                    tvClueCount.text ="${list.newComerCount}"
                }
                "3" -> {
                    tvOneSelfGetCustomerTab.text ="总复访"
                    tvClueCount.text ="${list.oldComerCount}"
                }
                "4" -> {
                    tvOneSelfGetCustomerTab.text ="总认购"
                    tvClueCount.text ="${list.subscribeCount}"
                }
                "5" -> {
                    tvOneSelfGetCustomerTab.text ="总签约"
                    tvClueCount.text ="${list.contractCount}"
                }
            }
            // Every max is set before any progress, so each progress is applied against the new
            // bound. For example, maxValue 100 and planSource1 40 gives the first bar 40 of 100.
            maxValue?.let {
                cusOneSelfGetCustomer.max = it
                cusNature.max = it
                cusChannel.max = it

                cusOneSelfGetCustomer.progress = list.planSource1
                cusOneSelfGetCustomer.setProgressReachColor(ContextCompat.getColor(context, R.color.clib_color_52D777))
                cusNature.progress = list.planSource2
                cusNature.setProgressReachColor(ContextCompat.getColor(context, R.color.clib_color_FFA37A))
                cusChannel.progress = list.planSource3
                cusChannel.setProgressReachColor(ContextCompat.getColor(context, R.color.clib_color_66AAFE))
            }
            setOnClickListener { next.invoke(list) }
        }
    }
}
