package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.result.AllIntention
import android.os.Bundle
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerHomeDemand
import com.renbevo.modulecorecustomer.model.result.cusdetail.TitleContent

/**
 * 客户需求: the customer's home demand as title/content rows for CustomerNeedsFragment.
 */
class CustomerNeedViewModel : BaseCustomerModuleViewModel() {

    var customerId: String? = null
    var userCustomerId: String? = null
    var titleContents: ArrayList<TitleContent> = ArrayList()

    var commonViewModel = CommonViewModel(this)

    /**
     * Loads the demand and the regions of all intentions, then rebuilds the rows. A different row
     * count replaces the list and calls allChanged; otherwise each row that differs is replaced in
     * place and passed to itemChanged.
     */
    fun observeNeeds(allChanged: () -> Unit, itemChanged: (TitleContent) -> Unit) {
        commonViewModel.getCustomerDetail(customerId, userCustomerId, CustomerHomeDemand::class.java) { demand ->
            commonViewModel.getCustomerDetail(customerId, userCustomerId, AllIntention::class.java) { allIntention ->
                // A missing demand becomes an empty one, so the rows still show with empty values.
                val rows = (demand ?: CustomerHomeDemand()).getList(allIntention)
                if (rows.size != titleContents.size) {
                    titleContents.clear()
                    titleContents.addAll(rows)
                    allChanged()
                } else {
                    rows.forEachIndexed { index, row ->
                        if (titleContents[index] != row) {
                            titleContents[index] = row
                            itemChanged(row)
                        }
                    }
                }
            }
        }
    }

    override fun setBundle(b: Bundle?) {
        super.setBundle(b)
        b?.apply {
            if (containsKey("customerId")) {
                customerId = getString("customerId", "")
            }
            if (containsKey("user_customerId")) {
                userCustomerId = getString("user_customerId")
            }
        }
    }
}
