package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.OrderMessageFragment

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {

    companion object {
        /**
         * Returns followupCode, which setStateOne writes.
         */
        fun getStateOne(): Int {
            return followupCode
        }

        fun getStateTwo(): Int {
            return clueRequestCode
        }

        fun getStateThree(): Int {
            return requestCodeDetail
        }

        fun getStateFour(): Int {
            return visitRequestCode
        }

        /**
         * Companion vars are process-wide, so a value set here changes the code that every later
         * caller and every instance reads until it is set again.
         */
        fun setStateOne(callRequestCode: Int) {
            Companion.followupCode = callRequestCode
        }

        fun setStateTwo(followupRequestCode: Int) {
            Companion.clueRequestCode = followupRequestCode
        }

        fun setStateThree(clueRequestCode: Int) {
            Companion.requestCodeDetail = clueRequestCode
        }

        fun setStateFour(visitRequestCode: Int) {
            Companion.visitRequestCode = visitRequestCode
        }

        fun startCustomerDetails(
            context: Context,
            id: Int?,
            customerId: String?,
            user_customerId: String?,
            bundle_history_info_id: String?,
            requestCode: Int,
            is_on_build: Boolean? = true,
            result: QryOrgResult? = null,
            type: String = "1"
        ) {
            // Extras travel under these exact key names. The is_on_build, result and type values
            // fall back to true, null and "1".
            ActivityStarter.startActivityForResult(context, CustomerDetailsActivity::class.java, requestCode,
                    "bundle_company" to id,
                    "customerId" to customerId,
                    "user_customerId" to user_customerId,
                    "bundle_history_info_id" to bundle_history_info_id,
                    "is_on_build" to is_on_build,
                    "d_result" to result,
                    "type" to type
            )
        }

        /**
         * The defaults 36 to 39 are distinct, so each kind of request can be told apart by its
         * code. Setting two of them to the same value makes those two indistinguishable.
         */
        private var followupCode = 36

        private var clueRequestCode = 37

        private var requestCodeDetail = 38

        private var visitRequestCode = 39

    }


    private var photoEntity: PhotoInterListenerEntity? = null
    private var imageUploadAdapter: ImageUploadAdapter? = null

    private var orderMessageFragment: OrderMessageFragment? = null

}
