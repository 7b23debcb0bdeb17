/*
 * Loads a customer's portrait for a detail screen and turns it into title rows. setBundle reads
 * the customer ids and fills userId and buildingId from the personal info. getCustomerPortrait
 * then fetches the portrait detail, stores it in portraitBean and rebuilds titleContents from it
 * before calling next once.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerPortraintBean
import com.renbevo.modulecorecustomer.model.result.cusdetail.TitleContent

class CustomerPortraitViewModel : BaseCustomerViewModel() {

    var portraitBean: CustomerPortraintBean? = null
    var customerId: String? = null
    var userCustomerId: String? = null
    var titleContents: ArrayList<TitleContent> = ArrayList()

    var userId: String? = ""

    var buildingId: String? = ""
    var commonViewModel = CommonViewModel(this)


    fun getCustomerPortrait(next: () -> Unit) {

        commonViewModel.getCustomerDetail(customerId, userCustomerId, CustomerPortraintBean::class.java) {
            portraitBean = it
            LogUtil.e("BBB", "customerPortraintBean" + portraitBean)
            // A null detail is swapped for an empty bean, so getList still runs and portraitBean
            // is non-null when next fires.
            if (portraitBean == null) {
                portraitBean = CustomerPortraintBean()
            }
            // Cleared only after the fetch returns, so earlier rows remain until the new detail
            // arrives.
            titleContents.clear()
            portraitBean?.apply {
                titleContents.addAll(this.getList())
            }
            next.invoke()
        }
    }


    override fun setBundle(b: Bundle?) {
        super.setBundle(b)
        b?.apply {
            if (containsKey("customerId")) {
                // A present key with no string value gives an empty id, while userCustomerId can
                // stay null.
                customerId = getString("customerId", "")
            }

            if (containsKey("user_customerId")) {
                userCustomerId = getString("user_customerId")
            }
            this@CustomerPortraitViewModel.getPersonalInfo {
                userId = it?.userId
                buildingId = it?.buildingId

            }
        }
    }


}
