/*
 * Hosts the first step of contract creation, where a RecyclerView shows the view model's editList
 * as form rows and the activity routes row events to child screens. Clicking a certificate or
 * pay-plan row records the row position, and onActivityResult writes the returned item back into
 * that slot or appends it. Text and click callbacks set on the view model keep the return methods
 * and unit price in step with typed amounts. The next-step button runs required-field, floor-price
 * and submit checks in sequence before opening ContractSecondActivity and sending a usage report.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.SubscriptAdapter
import com.example.modulemyorder.model.result.initsubsript.CertificateCustomer
import com.example.modulemyorder.model.result.initsubsript.PayMoneyPlanBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptCertificateCustomerResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPayMoneyInfoResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.viewmodel.InitContractViewModel
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_SUBSCRIPT
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.edit.AndroidBug5497WorkaroundUpdate
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import kotlinx.android.synthetic.main.ord_activity_init_contract.*

class InitContractActivity : BaseActivity<InitContractViewModel>() {

    // Entry points that open this screen through ActivityStarter and pass one named extra, with a
    // request code so the caller gets the result set on submit.
    companion object Starter {
        /**
         * Request codes that onActivityResult uses to tell a returned certificate customer from a
         * returned pay plan.
         */
        const val REQUEST_CERTIFICATE = 32
        const val REQUEST_PAY_PLAN = 33

        /**
         * Opens the screen with request code 0 and passes the order under the "OrderBean" key.
         */
        fun start(context: Context, bean: OrderBean?) {
            ActivityStarter.startActivityForResult(
                context,
                InitContractActivity::class.java,
                0,
                "OrderBean" to bean
            )
        }

        /**
         * Opens the screen for an existing subscription; the caller's requestCode is passed
         * through so it can match the RESULT_OK set after submit.
         */
        fun startForSubscription(context: Context, subscriptionId: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(
                context,
                InitContractActivity::class.java,
                requestCode,
                "subscriptionId" to subscriptionId
            )
        }
    }

    // Wraps viewModel.editList itself, so changes to that list appear after a notify call.
    var adapter: SubscriptAdapter? = null
    // Set in initInfo and later sent as the report's launch timestamp.
    var startTime: Long? = null


    // -1 makes onActivityResult append the returned item; any other value makes it replace the
    // item at that index.
    var position = -1               // 当前操作的位置
    // Recomputed by checkCustomerMatch before each certificate row click and read right after it.
    var isCustomerDiffers = true

    override fun getLayoutRes(): Int = R.layout.ord_activity_init_contract

    // Builds the adapter from the view model's list; rows stay empty until initListener fills the
    // list and calls notifyDataSetChanged.
    override fun initInfo() {
        super.initInfo()
        startTime = System.currentTimeMillis()
        val list = viewModel!!.editList
        adapter = SubscriptAdapter(list)
        rvContract.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvContract.adapter = adapter
        // Posting waits until the RecyclerView is attached, and only then builds the keyboard
        // workaround with a 56dp offset and hooks up the view model's input listener, if there is
        // one.
        rvContract.post {
            val wrapper = AndroidBug5497WorkaroundUpdate.createWithScrollViewAndOffset(
                llInitContractParent,
                rvContract,
                dp2pxAuto(56f)
            )
            viewModel?.inputListener?.let {
                wrapper.setCallBack(it)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        viewModel?.let { vm ->
            LogUtil.e("fff", "mSubscriptionId==" + vm.subscriptionId)

            // With a subscription id, existing data is loaded first and the list is built in the
            // callback; otherwise the list is built at once.
            if (vm.subscriptionId != null) {
                vm.getAllInfo {
                    vm.initList()
                    adapter?.notifyDataSetChanged()
                }
            } else {
                vm.initList()
                adapter?.notifyDataSetChanged()
            }
        }

        // Each step runs only if the previous one calls its callback, in this order: required
        // input, floor price, submit; a failed check stops the chain.
        tvCreatContractNextStep.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel?.let { vm ->
                vm.checkRequiredInput {
                    checkFloorPrice {
                        vm.createContractForSubmit {
                            // The signature is stored only after createContractForSubmit
                            // succeeds, just before moving to the second step.
                            vm.listHash = vm.listSignature()
                            sendCreateReport(startTime)
                            ContractSecondActivity.start(
                                this@InitContractActivity,
                                it,
                                viewModel?.orderDetails
                            )
                            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_SUBSCRIPT))
                            // The result is set but the activity is not finished here, so this
                            // screen stays on the back stack under the second step.
                            setResult(Activity.RESULT_OK)
                        }
                    }
                }
            }
        }

        titleInitContract.rlBack?.setOnClickListener {
            confirmExit()
        }

    }

    // Sets the flag to false when any certificate matches by both phone and name, checked against
    // either orderDetails or orderBean; once false it stays false for the rest of the loop.
    fun checkCustomerMatch() {
        isCustomerDiffers = true
        viewModel?.certificateResult?.certificates?.forEach {
            if ((it.customerPhone == viewModel?.orderDetails?.customerPhone &&
                        it.customerName == viewModel?.orderDetails?.customerName) ||
                (it.customerPhone == viewModel?.orderBean?.customerPhone &&
                        it.customerName == viewModel?.orderBean?.customerName)
            ) {
                isCustomerDiffers = false
                return@forEach
            }

        }
    }

    override fun createViewModel(): InitContractViewModel? {
        val viewModel = InitContractViewModel()
        // Called when a certificate or pay-plan row is tapped; the position it receives is stored
        // so onActivityResult knows which slot to fill.
        viewModel.addCertificateNext = { dt, orderBean, postion ->
            this.position = postion
            if (dt is SuscriptCertificateCustomerResult) {
                checkCustomerMatch()

                // With no matching certificate yet, the child screen is filled with the customer
                // from orderDetails if its name is not empty, otherwise from orderBean.
                if (isCustomerDiffers) {
                    LogUtil.e("fff","mContractDetail?.customerName="+viewModel.orderDetails?.customerName+"mContractDetail?.customerPhone="+viewModel.orderDetails?.customerPhone)

                    if (StringUtls.isNotEmpty(viewModel.orderDetails?.customerName)) {
                        AddCerticateCustomerActivity.start(
                            this,
                            REQUEST_CERTIFICATE,
                            viewModel.orderDetails?.customerName,
                            viewModel.orderDetails?.customerPhone,
                            orderBean
                        )
                    }
                    else{
                        AddCerticateCustomerActivity.start(
                            this,
                            REQUEST_CERTIFICATE,
                            viewModel.orderBean?.customerName,
                            viewModel.orderBean?.customerPhone,
                            orderBean
                        )
                    }

                } else {
                    // A matching certificate already exists, so the child screen opens with empty
                    // name and phone.
                    AddCerticateCustomerActivity.start(this, REQUEST_CERTIFICATE, "", "", orderBean)
                }
            } else if (dt is SuscriptPayMoneyInfoResult) {
                // Pay plans are capped at 20 entries; at 20 or more, only a toast is shown.
                if (dt.payPlans.size >= 20) {
                    viewModel.toast("回款计划最多添加20条")
                } else {
                    AddPayPlanActivity.start(this, REQUEST_PAY_PLAN, dt.chooseChild?.displayCode, orderBean)
                }
            }
        }
        // Reacts to amount text; blank text changes nothing and does not refresh the pay-money
        // row.
        viewModel.textChangedNext = {
            LogUtil.e("BBB", "it" + it + (it.isNullOrBlank()))


            if (!it.isNullOrBlank()) {
                // When the text parses to 0, the first return method is chosen and all others are
                // disabled; any other value enables every method again.
                if (StringUtls.stringToInt(it) == 0) {
                    viewModel.payMoneyInfo?.returnMethods?.forEachIndexed { index, signModeListBean ->
                        if (index == 0) {
                            viewModel.payMoneyInfo?.chooseChild(signModeListBean) {}
                        } else {
                            signModeListBean.isEnale = false
                        }
                    }
                } else {
                    viewModel.payMoneyInfo?.returnMethods?.forEach {
                        it.isEnale = true
                    }
                }
                viewModel.payMoneyInfo?.also { refreshItem(it) }
            }
        }
        // Only the "totalPrice" row triggers this. The area comes from orderDetails when present,
        // otherwise from orderBean.
        viewModel.clickNext = {
            if (it is SuscriptSingleLineEditTextResult && it.requestkey == "totalPrice") {
                var area: String? = ""
                if (viewModel.orderDetails != null) {
                    area =
                        StringUtls.matcherFormatMoney(viewModel.orderDetails?.area)
                } else {
                    area = StringUtls.getFitString((viewModel.orderBean?.area))
                }

                // A zero or missing area is skipped to avoid dividing by zero; for example, a
                // total of 1000000 over an area of 100 gives a unit price of 10000.
                if (area != null && area != "0" && StringUtls.stringToDouble(area) != 0.0) {
                    val totalPrice = StringUtls.stringToDouble(StringUtls.deleteThousandsMoney(it.inputData.textValue))
                    val areaValue = StringUtls.stringToDouble(area)
                    applyUnitPrice(totalPrice / areaValue)
                }
            }
        }
        return viewModel
    }

    // Shared by the title back button and the system back button; it asks for confirmation only
    // when the view model reports that the list has changed.
    fun confirmExit() {
        if (viewModel!!.isListChanged()) {
            AlertDialog(mActivity!!).builder()
                .setTitle("返回后未提交内容将会清空，是否确认返回？")
                .setMsg("")
                .setPositiveButton("确定") {
                    this@InitContractActivity.finish()
                }
                .setNegativeButton("取消返回") {

                }.show()
        } else {
            this@InitContractActivity.finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled child screens leave the lists and the stored position untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CERTIFICATE -> {
                    val certificateCustomer =
                        data?.getSerializableExtra("CertificateCustomer") as CertificateCustomer
                    certificateCustomer.contractId = viewModel?.orderBean?.contractorId
                    val customerPhone = if (viewModel!!.orderDetails != null) {
                        viewModel!!.orderDetails?.customerPhone
                    } else {
                        viewModel!!.orderBean?.customerPhone
                    }
                    // produceType is "1" when the returned phone equals the order's customer
                    // phone, taken from orderDetails if present, else orderBean; otherwise it is
                    // "0".
                    certificateCustomer.produceType =
                        if (StringUtls.getFitString(customerPhone) == certificateCustomer.customerPhone) "1" else "0"
                    viewModel?.certificateResult?.certificates?.also {
                        // The position is the one set by the last row click, so it must index into
                        // the certificates list.
                        if (position != -1) {
                            it[position] = certificateCustomer
                        } else {
                            it.add(certificateCustomer)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }

                REQUEST_PAY_PLAN -> {
                    val payMoneyPlanBean =
                        data?.getSerializableExtra("PayMoneyPlanBean") as PayMoneyPlanBean
                    viewModel?.payMoneyInfo?.payPlans?.also {
                        if (position != -1) {
                            it[position] = payMoneyPlanBean
                        } else {
                            it.add(payMoneyPlanBean)
                        }
                        // Plans are sorted by contract time and then renumbered, so with three
                        // plans the periods become "1", "2" and "3" in date order, whatever order
                        // they were added in.
                        if (it.size > 1) {
                            it.sortWith(ContractTimeComparator())
                        }
                        it.forEachIndexed { index, payMoneyPlanBean ->
                            payMoneyPlanBean.paybackPeriodValue = (index + 1).toString()
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    // Orders plans by contractTime converted to milliseconds through DateUtils, earliest first.
    class ContractTimeComparator : Comparator<PayMoneyPlanBean> {
        override fun compare(o1: PayMoneyPlanBean, o2: PayMoneyPlanBean): Int {
            return compareValues(
                DateUtils.getMilliSecond(o1.contractTime),
                DateUtils.getMilliSecond(o2.contractTime)
            )
        }
    }

    override fun onBackPressed() {
        confirmExit()
    }


    // When the price is below the limit, next runs only if the user confirms the dialog;
    // cancelling ends the submit chain.
    fun checkFloorPrice(next: () -> Unit) {
        if (viewModel?.isPriceBelowLimit() == true) {
            AlertDialog(mActivity!!).builder().setTitle("")
                .setMsg("该签约价已低于底价，\n是否继续提交？")
                .setPositiveButton("确定") {
                    next()
                }
                .setNegativeButton("取消") {

                }.show()
        } else {
            next()
        }
    }

    /**
     * 外部将 RecyclerView 指定条目刷新
     */
    private fun refreshItem(dei: DEditInterface) {
        // indexOf finds the row object in editList; when it is absent, no notify is made.
        val index = viewModel!!.editList.indexOf(dei)
        if (index != -1) adapter?.notifyItemChanged(index)
    }


    // Builds a single-record report with event type 13 and sends it through the view model's
    // report tool; the completion callback does nothing.
    private fun sendCreateReport(mStartTime: Long?) {
        val record = ReportRequest()
        record.buildingId = personalInfoResult?.buildingId
        record.userId = loginUesr?.userId
        record.eventType = 13
        record.eventTimestamp = System.currentTimeMillis()
        // Paired with eventTimestamp, this gives the time from opening the screen to a successful
        // submit.
        record.launchTimestamp = mStartTime
        record.roleId = SharedPreferenceUtil.getValue(
            BaseApplication.getInstance(),
            "role_id",
            ""
        ).toString()
        record.companyId = loginUesr?.orgId
        val param = ReportListRequest()
        val paramDatas: ArrayList<ReportRequest> = arrayListOf()
        paramDatas.add(record)
        param.datas = paramDatas
        viewModel?.reportTool?.sendReport(param) {

        }
    }


    // Writes the formatted average into every row whose key is "unitPrice".
    private fun applyUnitPrice(avg: Double) {
        viewModel?.apply {
            editList.forEach {
                if (it is SuscriptSingleLineEditTextResult) {
                    if (it.requestkey == "unitPrice") {
                        it.inputData.setText(
                            StringUtls.matcherFormatMoney(
                                avg
                            )
                        )
                    }
                }
            }
        }
        // Posted so the full refresh runs after the current event, not during the click callback
        // that called this method.
        rvContract.post { adapter?.notifyDataSetChanged()  }
    }


}
