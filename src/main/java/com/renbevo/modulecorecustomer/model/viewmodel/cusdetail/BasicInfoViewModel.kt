/*
 * Loads a customer's basic information for a detail screen. setBundle reads the customer ids and
 * takes userId and buildingId from the personal info. postFindSpecial sends those four values to
 * fetch special data. getBasicInfo chains that request into a detail fetch whose bean absorbs the
 * special result, then into an intention fetch that fills titleContents. Set the bundle first,
 * then read basicInfoBean and titleContents when next fires.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.result.AllIntention
import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.CustomerSpecialRequest
import com.renbevo.modulecorecustomer.model.result.cusdetail.BasicInfoBean
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerSpecialResult
import com.renbevo.modulecorecustomer.model.result.cusdetail.TitleContent

class BasicInfoViewModel : BaseCustomerViewModel() {

    var customerId: String? = null
    var userCustomerId: String? = null
    var buildingId: String? = null

    var basicInfoBean: BasicInfoBean? = null
    var titleContents: ArrayList<TitleContent> = ArrayList()

    var userId: String? = ""
    var commonViewModel = CommonViewModel(this)


    fun getBasicInfo(next: () -> Unit) {
        postFindSpecial { result ->
            commonViewModel.getCustomerDetail(customerId, userCustomerId, BasicInfoBean::class.java) {
                // Cleared at the start of each load so repeated calls do not stack title rows.
                titleContents.clear()
                basicInfoBean = it
                // Merges the special result, which is null after a failed request. A null detail
                // skips this merge, because the empty fallback bean is created only afterwards.
                basicInfoBean?.changeData(result)
                if (basicInfoBean == null) {
                    basicInfoBean = BasicInfoBean()
                }
                basicInfoBean?.apply {
                    commonViewModel.getCustomerDetail(customerId, userCustomerId, AllIntention::class.java) {
                        // Inside apply, this is the basic info bean, which turns the intention
                        // detail into title rows.
                        titleContents.addAll(this.getList(it))
                        next.invoke()
                    }
                }

                // next also runs here, apart from the intention callback above, so a caller can be
                // notified twice per getBasicInfo call.
                next.invoke()
            }
        }
    }

    fun postFindSpecial(next: (result: CustomerSpecialResult?) -> Unit) {
        httpRequest(
            apiStores.postFindSpecial(
                getRequest(
                    CustomerSpecialRequest(
                        buildingId = buildingId,
                        customerId = customerId,
                        userCustomerId = userCustomerId,
                        userId = userId
                    )
                )
            ),
            {
                next.invoke(it)
            },
            {
                // A failed request passes null so the detail chain still goes on.
                next.invoke(null)
            },
            {
            },
            CustomerSpecialResult::class.java
        )
    }

    override fun setBundle(b: Bundle?) {
        super.setBundle(b)
        b?.apply {
            if (containsKey("customerId")) {
                // A present key with no string value yields an empty id, whereas userCustomerId
                // below can stay null.
                customerId = getString("customerId", "")
            }
            if (containsKey("user_customerId")) {
                userCustomerId = getString("user_customerId")
            }
            this@BasicInfoViewModel.getPersonalInfo {
                userId = it?.userId
                buildingId = it?.buildingId

            }

        }
    }


}
