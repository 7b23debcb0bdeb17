/*
 * Holds repayment-plan state. setBundle reads the order, receipt-record and plan ids, and each
 * request method wraps its body with getRequest and passes it to the shared httpRequest helper.
 * loadRepaymentPlanInfo uses orderId and keeps the returned plan details in repaymentPlanList. The
 * task-info and confirmation calls take requests built by the caller and only hand the outcome
 * back through their callbacks.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.PaymentConfirmationRequest
import com.example.modulemyorder.model.request.PlanPaymentTaskRequest
import com.example.modulemyorder.model.request.RepaymentPlanRequest
import com.example.modulemyorder.model.result.AppPaymentInformationResult
import com.example.modulemyorder.model.result.PlanPaymentTaskResult
import com.example.modulemyorder.model.result.ReturnMoneyPlanBean
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel

//还款计划
class ReturnMoneyInfoViewModel : MyOrderViewModel() {

    /**
     * Each setBundle call appends 0, 1 and 2 again, so two calls leave six entries.
     */
    var tabIndexes: MutableList<Int>? = mutableListOf()

    var orderId: String? = null //订单id
    var contractId: String? = null
    var receiptRecordId: String? = null//回单记录id
    var repaymentPlanId: String? = null //计划id
    var paymentId: String? = null //回款id，由 paymentCallback 传入

    var repaymentPlanList = arrayListOf<ReturnMoneyPlanBean>()

    /**
     * An id is overwritten only when its key is present; absent keys keep their earlier values. A
     * null bundle still runs the tab-index step below.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            if (bundle.containsKey("order_id")) {
                orderId = bundle.getString("order_id")
            }
            if (bundle.containsKey("receiptRecordId")) {
                receiptRecordId = bundle.getString("receiptRecordId")
            }

            if (bundle.containsKey("repaymentPlanId")) {
                repaymentPlanId = bundle.getString("repaymentPlanId")
            }
        }

        (tabIndexes)?.apply {
            add(0)
            add(1)
            add(2)
        }

    }

    //还款计划
    fun loadRepaymentPlanInfo(next: (AppPaymentInformationResult?) -> Unit) {
        // Clearing first stops a reload from duplicating plans. If the bean or its detail list is
        // null, the list stays empty, and next still gets the bean, even when it is null.
        httpRequest(apiStores.selectAppPaymentInformation(getRequest(RepaymentPlanRequest(orderId))),
                { bean: AppPaymentInformationResult? ->
                    repaymentPlanList.clear()
                    bean?.repaymentPlanDetailInfoList?.let {
                        repaymentPlanList.addAll(it)
                    }
                    next(bean)
                }, {}, {}, AppPaymentInformationResult::class.java)

    }

    //计划付款任务信息
    fun requestTaskPaymentInfo(request: PlanPaymentTaskRequest, next: (PlanPaymentTaskResult?) -> Unit) {
        // The result goes straight to next and is not stored in the model.
        httpRequest(apiStores.getTaskPaymentInfo(getRequest(request)),
                { result: PlanPaymentTaskResult? ->
                    next(result)
                }, {}, {}, PlanPaymentTaskResult::class.java)
    }

    //确认付款
    fun confirmPayment(request: PaymentConfirmationRequest, next: () -> Unit) {
        // The response is read as a String and then ignored. next takes no argument, so callers
        // learn only that this lambda ran.
        httpRequest(apiStores.paymentConfirmation(getRequest(request)),
                { _: String? ->
                    next()
                }, {}, {}, String::class.java)
    }
}
