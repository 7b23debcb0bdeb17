/*
 * View model for a screen that adds a payment plan. setBundle reads the pay type and an optional
 * plan from the Bundle, then builds three required entries in inputList: a payment-type choice, an
 * amount field and a date picker. The amount field writes the user's text back into payPlan.
 * validateInputs checks every required entry before running the caller's next step. loadBankList
 * fetches banks for the user's building into bankList.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.BankListRequest
import com.example.modulemyorder.model.result.BankBean
import com.example.modulemyorder.model.result.initsubsript.PayMoneyPlanBean
import com.example.modulemyorder.model.result.initsubsript.RadioChoiceBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptChoiceButtonResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls

class AddPayPlanModel : MyOrderViewModel() {
    var inputList = arrayListOf<DEditInterface>()
    var bankList = arrayListOf<BankBean>()
    var buildingId: String? = null
    var payType: String? = "1"
    /**
     * The items built in setBundle copy this callback's value at that moment, so it must be set
     * before setBundle to reach them.
     */
    private var chooseNextCallback: ((index: Int, clickType: Int, type: DEditInterface) -> Unit)? = null
    var chooseNext
        get() = chooseNextCallback
        set(value) {
            chooseNextCallback = value
        }
    var payPlan: PayMoneyPlanBean? = null

    /** 合同约定日期选择器的默认时间：已选的约定日期；未选时为空，选择器取当前时间 */
    val defaultTime: Long?
        get() = if (payPlan?.contractTime.isNullOrBlank()) null else DateUtils.getStringToTimeStamp(payPlan?.contractTime)

    /**
     * 校验输入项
     * @param next Function0<Unit>
     */
    fun validateInputs(next: () -> Unit) {
        inputList.forEach {
            // Every entry in inputList must be a DBaseResult, or this cast throws.
            val data = it as DBaseResult
            if (data.inputMain && !it.isAlreadyInput()) {
                toast("请上传“${data.title}”，该字段为必填字段")
                // Returns from validateInputs itself, so only the first missing required field is
                // reported and next never runs.
                return
            }
        }

        next.invoke()
    }

    /**
     * 加载银行列表
     */
    fun loadBankList() {
        httpRequest(
            apiStores.getBankList(FormatUtils.toFieldMap(BankListRequest(buildingId))),
            {
                // A successful response replaces the old list; a null body leaves it empty.
                bankList.clear()
                it?.run {
                    bankList.addAll(it)
                }
            },
            {},
            {},
            cls = object : TypeToken<ArrayList<BankBean>>() {}
        )
    }

    var currentEdit: DEditInterface? = null
    var selectedIndex = -1
    var choiceTypes: MutableList<Int>? = arrayListOf()

    /**
     * Each call appends to choiceTypes and inputList without clearing them first.
     */
    override fun setBundle(it: Bundle?) {
        super.setBundle(it)
        it?.run {
            if (containsKey("payType"))
                payType = getString("payType")
            // If the key is absent, payPlan keeps its earlier value, which starts as null; a null
            // value under the key gives an empty bean.
            if (containsKey("PayMoneyPlanBean")) {
                payPlan = if (getSerializable("PayMoneyPlanBean") == null)
                    PayMoneyPlanBean() else
                    getSerializable("PayMoneyPlanBean") as PayMoneyPlanBean
            }
        }

        // Sets buildingId from the personal info, which loadBankList then sends in its request.
        getPersonalInfo {
            buildingId = it?.buildingId
        }


        choiceTypes?.run {
            add(0)
            add(1)
            add(2)
        }
        inputList.run {
            add(SuscriptChoiceButtonResult().apply {
                title = "回款类型 "
                val ownCash = RadioChoiceBean("自有现金", "1")
                // Any other pay type, such as the default "1", adds no choices, so none can be
                // preselected. For example, payType "3" with receiptType "3" gives position 2,
                // which preselects 商业贷款.
                when (payType) {
                    "2" -> choices.add(ownCash)
                    "3" -> choices.run {
                        add(ownCash)
                        add(RadioChoiceBean("公积金贷", "2"))
                        add(RadioChoiceBean("商业贷款", "3"))
                        add(RadioChoiceBean("组合贷款", "4"))
                    }
                }
                // receiptType is 1-based, the choice list is 0-based
                val choicePos = StringUtls.stringToInt(payPlan?.receiptType) - 1
                // Only payType "2" or "3" adds choices here, and the index comes straight from
                // receiptType; when it falls outside the choices just added, none is preselected.
                choices.getOrNull(choicePos)?.let { chooseChild(choicePos, it) {} }
                inputMain = true
                choseType = 5
                // Copies the callback's value now; assigning chooseNext later does not reach this
                // item.
                chooseNext = this@AddPayPlanModel.chooseNext
            })

            add(SuscriptSingleLineEditTextResult().apply {
                title = "合同约定金额"
                unit = "元"
                // A blank amount, or one that converts to integer 0, leaves the field empty
                // instead of showing a formatted zero.
                if (!payPlan?.contractMoney.isNullOrBlank() && StringUtls.stringToInt(payPlan?.contractMoney) != 0)
                    inputData.setText(
                        StringUtls.matcherFormatMoney(
                            StringUtls.stringToDouble(payPlan?.contractMoney)
                        )
                    )
                else inputData.textValue = ""
                // The typed text is stored in payPlan only through this next action; if payPlan is
                // null, nothing is stored.
                inputData.setNextAction { payPlan?.contractMoney = inputData.textValue.toString() }
                inputMain = true
                isThousands = true
                filters = arrayOf(StringUtls.createSizeFilter(14))
            })

            add(SuscriptChooseResult().apply {
                title = "合同约定日期"
                choseType = 2
                chooseNext = this@AddPayPlanModel.chooseNext
                inputMain = true
                // Shows the stored contract date in yyyy-MM-dd form; defaultTime uses the same
                // date to seed the picker.
                showStr = DateUtils.formatTime("yyyy-MM-dd", payPlan?.contractTime)
            })
        }
    }
}
