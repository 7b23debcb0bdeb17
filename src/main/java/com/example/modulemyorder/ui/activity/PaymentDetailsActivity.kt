/*
 * Shows a contract's payment-arrival records in a vertical list. In initInfo, the adapter is built
 * from the model's paymentDetails before the load starts. When loadPaymentDetails calls back,
 * either an empty layout appears or the list is shown and redrawn. Launcher starts the screen with
 * a "contractId" extra.
 */
package com.example.modulemyorder.ui.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.PaymentDetailAdapter
import com.example.modulemyorder.model.viewmodel.PaymentDetailModel
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import kotlinx.android.synthetic.main.ord_activity_payment_details.*

/**
 * @description: 到账明细
 */
class PaymentDetailsActivity : RefreshBaseActivity<PaymentDetailModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.ord_activity_payment_details
    }

    override fun createViewModel(): PaymentDetailModel? {
        return PaymentDetailModel()
    }

    var adapter: PaymentDetailAdapter? = null

    override fun initInfo() {
        super.initInfo()
        // The adapter gets viewModel.paymentDetails as it is before loading. Loaded rows appear
        // only through notifyDataSetChanged in the callback.
        adapter = PaymentDetailAdapter(viewModel?.paymentDetails)
        rvPaymentDetail.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        rvPaymentDetail.adapter = adapter

        viewModel?.loadPaymentDetails {
            // Both a null list and a zero-size list hide the RecyclerView and show llEmptyRoot.
            if (viewModel?.paymentDetails.isNullOrEmpty()) {
                rvPaymentDetail.visibility = View.GONE
                llEmptyRoot.visibility = View.VISIBLE
            } else {
                rvPaymentDetail.visibility = View.VISIBLE
                llEmptyRoot.visibility = View.GONE
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initListener() {
        super.initListener()
    }

    companion object Launcher {
        fun launch(context: Context, contractId: String?) {
            // This starts the screen with request code 0, and the contractId is passed even when
            // it is null.
            ActivityStarter.startActivityForResult(
                context,
                PaymentDetailsActivity::class.java,
                0,
                "contractId" to contractId
            )
        }
    }
}
