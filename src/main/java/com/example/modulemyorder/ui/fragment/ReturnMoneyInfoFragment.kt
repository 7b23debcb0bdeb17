/*
 * Shows an order's repayment plan as a list of groups, with total, received and remaining amounts,
 * and lets the user confirm or reject a single receipt in a dialog. initListener builds the
 * adapter over the view model's repaymentPlanList and wires its callbacks. refreshLoading reloads
 * through bindData, then expands or scrolls to the group matching a targeted receipt or plan id. A
 * receipt's action chain runs requestPlanPayment, then showCheckOrderDialog, then submitPayment,
 * and ends by posting two EventBus messages. The view model's paymentId and receiptRecordId are
 * set from outside through paymentCallback and read by these steps.
 */
package com.example.modulemyorder.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.ReturnMoneyInfoGroupAdapter
import com.example.modulemyorder.model.request.PaymentConfirmationRequest
import com.example.modulemyorder.model.request.PlanPaymentTaskRequest
import com.example.modulemyorder.model.result.PlanPaymentTaskResult
import com.example.modulemyorder.model.result.ReturnMoneyDetailsBean
import com.example.modulemyorder.model.viewmodel.ReturnMoneyInfoViewModel
import com.example.modulemyorder.ui.activity.PaymentDetailsActivity
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_RECEIVE
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

class ReturnMoneyInfoFragment :
    ViewPagerChildBaseFragment<ReturnMoneyInfoViewModel>() {


    /**
     * Null until initListener runs; refreshLoading and the adapter's own callbacks reach it
     * through safe calls.
     */
    var adapter: ReturnMoneyInfoGroupAdapter? = null

    // Set up in initListener; receives (show payment detail entry, payment id, receipt record id)
    var paymentCallback: ((isShow: Boolean, paymentId: String?, receiptRecordId: String?) -> Unit)? =
        null

    override fun createViewModel(): ReturnMoneyInfoViewModel? {
        return ReturnMoneyInfoViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.ord_fragment_return_money_info
    }

    override fun initListener() {
        super.initListener()
        // The adapter gets the view model's repaymentPlanList, and refreshLoading later changes
        // flags on beans of that list before calling notifyDataSetChanged. The three lambdas are,
        // in order: toggle a group, start payment for one record, and scroll a group into view.
        adapter = ReturnMoneyInfoGroupAdapter(mActivity!!, permissionType,
            viewModel?.repaymentPlanList,
            { it ->
                it.changeStatus(!it.mIsShowOnlyCount)
                adapter?.notifyDataSetChanged()

            }, {
                // The payment request starts only when Utils.isFastDoubleClick() returns true.
                if (Utils.isFastDoubleClick()) {
                    requestPlanPayment(it)
                }
            },
            { position, index ->

                // Scroll the group into view, shifted up by 96dp per index
                (view?.findViewById<RecyclerView>(R.id.rvReturnMoney)?.layoutManager as LinearLayoutManager).apply {
                    // Posting defers the scroll until the RecyclerView's pending layout has run.
                    // The offset grows with index: if 96dp is 288px, index 2 gives an offset of
                    // -576px.
                    view?.findViewById<RecyclerView>(R.id.rvReturnMoney)?.post {
                        LogUtil.e(
                            "fff",
                            "scrollToPositionWithOffset=${DensityUtils.dpToPx(mActivity, 96f) * index}"
                        )
                        scrollToPositionWithOffset(
                            position,
                            -index * DensityUtils.dpToPx(mActivity, 96f)
                        )
                    }
                }
            })

        // The scroll lambda looks up this layout manager when it is called, so setting it after
        // the adapter is built still works.
        view?.findViewById<RecyclerView>(R.id.rvReturnMoney)?.layoutManager =
            LinearLayoutManager(mActivity).apply {
                orientation = RecyclerView.VERTICAL
            }
        view?.findViewById<RecyclerView>(R.id.rvReturnMoney)?.adapter = adapter


        view?.findViewById<RelativeLayout?>(R.id.rlGotoPaymentDetail)
            ?.setOnClickListener {

                if (Utils.isFastDoubleClick()) {
                    // orderId is converted with toString before launching, and the click is gated
                    // by the same isFastDoubleClick check.
                    PaymentDetailsActivity.launch(mActivity!!, viewModel?.orderId.toString())
                }
            }

        // receiptRecordId is only overwritten with a non-empty value, so an earlier target
        // survives a callback that carries none. paymentId is always replaced, even with null.
        paymentCallback = { isShow, paymentId, receiptRecordId ->

            view?.findViewById<View>(R.id.rlGotoPaymentDetail)?.isVisible = isShow
            viewModel?.paymentId = paymentId
            if (StringUtls.isNotEmpty(receiptRecordId)) {
                viewModel?.receiptRecordId = receiptRecordId
            }

        }

    }

    override fun fristLoading() {


    }

    /**
     * Runs after every reload, so target matching and scrolling repeat on each refresh.
     */
    override fun refreshLoading() {
        bindData {

            LogUtil.e("fff", "viewModel receiptRecordId=" + viewModel?.repaymentPlanList?.size)

            if (!viewModel?.receiptRecordId.isNullOrBlank()) {
                // return@outside leaves the outer lambda only for the current group. Scanning then
                // continues with the next group, so a match in a later group is also expanded and
                // scrolled to.
                viewModel?.repaymentPlanList?.forEachIndexed outside@ { bigIndex, bigBean ->
                    bigBean.recordDetailInfoList.forEachIndexed { index, bean ->
                        LogUtil.e("fff", "onEventMessage receiptRecordId=${bean.receiptRecordId}")

                        if (viewModel?.receiptRecordId == bean.receiptRecordId) {
                            // Puts the group on top and expands it. mPosition records the matched
                            // record's index within that group.
                            bigBean.isTopShow = true
                            bigBean.mIsShowOnlyCount = false
                            bigBean.mPosition = index
                            view?.findViewById<RecyclerView>(R.id.rvReturnMoney)?.smoothScrollToPosition(bigIndex)
                            LogUtil.e("fff", "onEventMessage index=$index")
                            return@outside
                        }

                    }

                }
            }
            // This match only scrolls and changes no group flags. It is issued once per matching
            // record, so several matches produce several scroll requests.
            if (!viewModel?.repaymentPlanId.isNullOrBlank()) {
                viewModel?.repaymentPlanList?.forEachIndexed { bigIndex, bigBean ->
                    bigBean.recordDetailInfoList.forEach { bean ->
                        LogUtil.e(
                            "fff",
                            "onEventMessage repaymentPlanId=${bean.receiptRecordId}"
                        )
                        if (viewModel?.repaymentPlanId == bean.repaymentPlanId) {
                            view?.findViewById<RecyclerView>(R.id.rvReturnMoney)
                                ?.smoothScrollToPosition(bigIndex)
                        }
                    }

                }
            }
            // Needed so the flag changes made above reach the adapter's bound views.
            adapter?.notifyDataSetChanged()
        }
    }


    override fun canLoading(): Boolean {
        return true
    }

    /**
     * function runs only inside the load callback, after the empty view and the three amount texts
     * are updated.
     */
    private fun bindData(function: () -> Unit) {
        viewModel?.loadRepaymentPlanInfo {

            // A null list makes this comparison false, so the empty view is hidden rather than
            // shown.
            view?.findViewById<View?>(R.id.vs_empty)?.isVisible =
                viewModel?.repaymentPlanList?.size == 0
            if (it?.totalPrice != null) {
                // Amounts of 10000 or more are shown in units of ten thousand. 25000.0 goes
                // through formatDividedBy10000 with the 万元 suffix, while 9999.5 goes through
                // formatTwoDecimals with 元. A null amount leaves the previous text in place.
                if (it.totalPrice!! >= 10000.0) {
                    view?.findViewById<TextView?>(R.id.tvReturnTotalMoney)?.text =
                        ChannelJsonUtils.formatDividedBy10000(it.totalPrice) + "万元"
                } else

                    view?.findViewById<TextView?>(R.id.tvReturnTotalMoney)?.text =
                        ChannelJsonUtils.formatTwoDecimals(it.totalPrice) + "元"
            }


            if (it?.accumulateMoney != null) {
                if (it.accumulateMoney!! >= 10000.0) {
                    view?.findViewById<TextView?>(R.id.tvReturnReceivedMoney)?.text =
                        ChannelJsonUtils.formatDividedBy10000(it.accumulateMoney) + "万元"
                } else
                    view?.findViewById<TextView?>(R.id.tvReturnReceivedMoney)?.text =
                        ChannelJsonUtils.formatTwoDecimals(it.accumulateMoney) + "元"
            }
            if (it?.remainingMoney != null) {
                if (it.remainingMoney!! >= 10000.0) {
                    view?.findViewById<TextView?>(R.id.tvReturnSurplusMoney)?.text =
                        ChannelJsonUtils.formatDividedBy10000(it.remainingMoney) + "万元"
                } else

                    view?.findViewById<TextView?>(R.id.tvReturnSurplusMoney)?.text =
                        ChannelJsonUtils.formatTwoDecimals(it.remainingMoney) + "元"
            }
            function.invoke()
        }
    }

    private fun requestPlanPayment(bean: ReturnMoneyDetailsBean) {
        val request = PlanPaymentTaskRequest()
        // orderCode takes the paymentId delivered through paymentCallback, so it is null until
        // that callback has run.
        request.orderCode = viewModel?.paymentId
        request.receiptRecordId = bean.receiptRecordId
        viewModel?.requestTaskPaymentInfo(request)
        {
            showCheckOrderDialog(it)
        }
    }


    /**
     * Builds the confirmation dialog from the task result. The dialog owns one
     * PaymentConfirmationRequest, which submitPayment fills on each tap of tvSure.
     */
    fun showCheckOrderDialog(it: PlanPaymentTaskResult?) {
        val contentView =
            LayoutInflater.from(mActivity).inflate(R.layout.clib_dialog_order_check_return_money, null)
        contentView.findViewById<TextView>(R.id.tvCustomName)?.text =
            StringUtls.getFitString(it?.customerName) + "  " + StringUtls.getFitString(it?.customerPhone)
        contentView.findViewById<TextView>(R.id.tvRoomName)?.text =
            StringUtls.getFitString(it?.roomName)
        contentView.findViewById<TextView>(R.id.tvProductName)?.text =
            StringUtls.getFitString(it?.productName)
        contentView.findViewById<TextView>(R.id.tvReturnType)?.text =
            StringUtls.getFitString(it?.repaymentType)
        contentView.findViewById<TextView>(R.id.tvConsultantName)?.text =
            StringUtls.getFitString(it?.counselorName) +
                    "（" + StringUtls.getFitString(it?.counselorWorkNo) +
                    ")"
        contentView.findViewById<TextView>(R.id.tvDate)?.text =
            StringUtls.getFitString(it?.repaymentDate)
        contentView.findViewById<TextView>(R.id.tvReturnNum)?.text =
            StringUtls.getFitString(it?.contractMoney) + "元"


        // Prefilled with the current date, so the blank-date check in submitPayment passes unless
        // this text is changed.
        contentView.findViewById<TextView>(R.id.tvRecordMoneyContent).text = DateUtils.getNowDate()
        val paymentRequest = PaymentConfirmationRequest()
        paymentRequest.receiptRecordId = it?.receiptRecordId
        // Inside these listeners `it` is the clicked View, not the task result.
        contentView.findViewById<TextView>(R.id.tvPass)?.setOnClickListener {
            selectPass(contentView, it)
        }
        contentView.findViewById<TextView>(R.id.tvFail)?.setOnClickListener {
            selectFail(contentView, it)
        }

        contentView.findViewById<TextView>(R.id.tvRecordMoneyContent)?.setOnClickListener { v ->
                showDateDialog {
                    // Here `it` is the picked time in epoch milliseconds, written as yyyy-MM-dd.
                    contentView.findViewById<TextView>(R.id.tvRecordMoneyContent).text = android.text.format.DateFormat.format("yyyy-MM-dd", it).toString()
                }
        }
        contentView.findViewById<EditText>(R.id.etSuggest)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only updates the counter, for example 42/300. The listener itself does not limit
            // length.
            override fun afterTextChanged(s: Editable?) {
                s?.apply {

                    contentView.findViewById<TextView>(R.id.tvBottomTips)
                        .setText(s.length.toString() + "/300")
                }

            }
        })




        // tvDismiss and the close icon just dismiss the dialog. tvSure dismisses only when
        // confirmPayment's callback runs, so a failed validation keeps the dialog open with its
        // input. Touches outside do not cancel it.
        BaseDialog.Builder(mActivity).setContentView(contentView)
            .setDialogOnClickListener(R.id.tvDismiss) { dialog, view ->
                dialog.dismiss()
            }.setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, view ->
                dialog.dismiss()
            }.setDialogOnClickListener(R.id.tvSure) { dialog, view ->

                submitPayment(contentView, paymentRequest)
                {
                    dialog.dismiss()

                    // Notify the other pages that this receipt has been confirmed
                    EventBusUtils.getInstance().post(EventBusMsg(203).apply { jsonString = it?.receiptRecordId })
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_RECEIVE).apply { jsonString = viewModel?.receiptRecordId })

                }

            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create().show()


    }

    /**
     * Exactly one branch applies, because selectPass and selectFail keep tvPass and tvFail
     * mutually exclusive. Confirmation sends type "1" with creditDate, and rejection sends type
     * "2" with remark. Each requires its own field to be non-blank before calling confirmPayment.
     */
    private fun submitPayment(
        contentView: View?,
        paymentRequest: PaymentConfirmationRequest,
        function: () -> Unit
    ) {
        if (contentView?.findViewById<TextView?>(R.id.tvPass)?.isSelected == true) {
            paymentRequest.type = "1"

            if (contentView.findViewById<TextView>(R.id.tvRecordMoneyContent)?.text.toString()
                    .isBlank()
            ) {
                // When the date is blank the request is not sent and function is not invoked, so
                // the dialog stays open.
                Toast.makeText(mActivity!!, "请选择入账日期", Toast.LENGTH_SHORT).show()
            } else {
                paymentRequest.creditDate = contentView?.findViewById<TextView>(R.id.tvRecordMoneyContent)?.text.toString()
                viewModel?.confirmPayment(paymentRequest)
                {
                    function.invoke()
                }
            }

        } else if (contentView?.findViewById<TextView?>(R.id.tvFail)?.isSelected == true) {
            paymentRequest.type = "2"

            if (contentView.findViewById<EditText>(R.id.etSuggest)?.text.toString().isBlank()) {
                // When the reason is blank, a toast asks for it and nothing is sent.
                Toast.makeText(mActivity!!, "请填写驳回原因", Toast.LENGTH_SHORT).show()
            } else {
                paymentRequest.remark =
                    contentView?.findViewById<EditText>(R.id.etSuggest)?.text.toString()
                viewModel?.confirmPayment(paymentRequest)
                {
                    function.invoke()
                }
            }

        } else {
            // Shown when neither option has been chosen yet.
            Toast.makeText(mActivity!!, "请填写确认结果", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Marks confirmation as the chosen result, hides the rejection-reason section and shows the
     * credit-date row.
     */
    private fun selectPass(contentView: View?, it: View) {
        contentView?.findViewById<TextView>(R.id.tvPass)?.isSelected = true
        contentView?.findViewById<TextView>(R.id.tvFail)?.isSelected = false
        contentView?.findViewById<RelativeLayout>(R.id.rlFailTypeRoot)?.isVisible = false
        contentView?.findViewById<LinearLayout>(R.id.llRecordMoney)?.isVisible = true
    }

    /**
     * The mirror of selectPass: it marks rejection, shows the reason section and hides the
     * credit-date row.
     */
    private fun selectFail(contentView: View?, it: View) {
        contentView?.findViewById<TextView>(R.id.tvPass)?.isSelected = false
        contentView?.findViewById<TextView>(R.id.tvFail)?.isSelected = true
        contentView?.findViewById<RelativeLayout>(R.id.rlFailTypeRoot)?.isVisible = true
        contentView?.findViewById<LinearLayout>(R.id.llRecordMoney)?.isVisible = false
    }

    private fun showDateDialog(callback: (Long) -> Unit) {
        // Opens the picker at the current time, with a display type taken from
        // viewModel.tabIndexes, and passes the chosen milliseconds to callback.
        val builder = CardDatePickerDialog.builder(mActivity!!).setTitle("请选择入账时间").setDefaultTime(System.currentTimeMillis())
            .setDisplayType(viewModel?.tabIndexes)
            .setOnChoose{
                    it:Long ->
                callback.invoke(it)
            }
            .showBackNow(false).build()
        builder.show()
    }

}
