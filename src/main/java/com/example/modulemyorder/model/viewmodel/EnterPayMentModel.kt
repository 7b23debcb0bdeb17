/*
 * Drives a payment-entry screen for one repayment plan: it reads the screen arguments, loads the
 * plan detail, builds an ordered list of edit items for the chosen repayment method, checks
 * required inputs and posts the result. setBundle must run first, because it builds the method
 * selector that later steps dereference with !!. A plan detail loader then fills
 * repaymentPlanDetail, whose money fields and task status decide which items are built. editItems
 * is shared by building, validation and submission, so its order is both the display order and the
 * order in which items write into the request map.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.ChoosePlanRequest
import com.example.modulemyorder.model.request.HomeRepaymentPlanDetailRequest
import com.example.modulemyorder.model.request.HomeRepaymentRequest
import com.example.modulemyorder.model.request.RepaymentPlanDetailRequest
import com.example.modulemyorder.model.result.RepaymentPlanDetailResult
import com.example.modulemyorder.model.result.initsubsript.RadioChoiceBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptChoiceButtonResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptMultiLineEditTextResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.enum_.TaskStatus
import com.lorlatra.commonlibrary.model.result.RepaymentPlanPeriodsResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.DateUtils

class EnterPayMentModel : MyOrderViewModel() {

    /**
     * Set from the personal-info callback in setBundle; sent with every submission and with the
     * plan list request.
     */
    var counselorId: String? = null
    var housesId: String? = null
    var repaymentPlanId: String? = null
    var planName: String? = null
    /**
     * 0 loads the detail by task key and submits through enterPayment; 1 loads one plan by id and
     * submits through enterPlan; any other value makes loadPlanDetail and submitPayment do
     * nothing.
     */
    var jumpFrom = 0
    var taskPrimaryKey: String? = null

    /**
     * Filled by either detail loader; its money fields feed every computed amount and its
     * taskStatus picks the submission path.
     */
    var repaymentPlanDetail: RepaymentPlanDetailResult? = null
    /**
     * Built in setBundle; buildItemsForChoice and checkTaskStatus dereference it with !!, so they
     * must not run before setBundle.
     */
    var choiceButtonResult: SuscriptChoiceButtonResult? = null
    /**
     * Set only by the "2" branch of buildItemsForChoice and kept here so a caller can update the
     * shown next amount after it has been added to editItems.
     */
    var nextMoneyItem: DEditInterface? = null

    /** 下次回款日期选择器的默认时间：已选的下次回款日期；未选时为空，选择器取当前时间 */
    val nextReturnDate: Long?
        get() = editItems.filterIsInstance<SuscriptChooseResult>().firstOrNull { it.requestkey == "universalTime" }
            ?.showStr?.takeIf { it.isNotBlank() }?.let { DateUtils.getStringToTimeStamp(it) }

    /**
     * buildItemsForChoice clears this list, but checkTaskStatus only appends to it.
     */
    var editItems = ArrayList<DEditInterface>()
    var planPeriods = ArrayList<RepaymentPlanPeriodsResult>()
    /**
     * setBundle appends 0, 1 and 2 on each call.
     */
    var jumpFromOptions: MutableList<Int>? = ArrayList()

    /**
     * Both callbacks are copied into items when the items are built, so they must be assigned
     * before setBundle or buildItemsForChoice for the items to receive them.
     */
    var chooseNext: ((position: Int, key: Int, item: DEditInterface?) -> Unit)? = null
    var textChangedNext: ((String?) -> Unit)? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        jumpFromOptions?.add(0)
        jumpFromOptions?.add(1)
        jumpFromOptions?.add(2)
        // counselorId and housesId are read from the callback's argument; a null argument leaves
        // both null.
        getPersonalInfo(this) {
            counselorId = it?.userId
            housesId = it?.getBuildingId()
        }
        // Only keys present in the bundle overwrite the current values, so missing keys keep the
        // defaults, such as jumpFrom = 0.
        bundle?.run {
            if (containsKey("repaymentPlanId")) repaymentPlanId = getString("repaymentPlanId")
            if (containsKey("jumpFrom")) jumpFrom = getInt("jumpFrom")
            if (containsKey("planName")) planName = getString("planName")
            if (containsKey("taskPrimaryKey")) taskPrimaryKey = getString("taskPrimaryKey")
        }
        // The selector offers full repayment (code "1") and deferred repayment (code "3"); the
        // first choice is selected up front so buildItemsForChoice has a code on its first run.
        choiceButtonResult = SuscriptChoiceButtonResult().apply {
            title = "回款方式"
            choices.add(RadioChoiceBean(name = "全额回款", code = "1"))
            choices.add(RadioChoiceBean(name = "延期回款", code = "3"))
            choices[0].apply {
                chooseChild(0, this) {
                    //默认选择第一个
                }
            }
            requestkey = "receiptType"
            // This copies whatever chooseNext holds at this moment; assigning it later does not
            // reach the selector.
            chooseNext = this@EnterPayMentModel.chooseNext
            choseType = 5
            inputMain = true
        }
    }

    fun buildItemsForChoice(next: () -> Unit) {
        editItems.clear()
        // If no choice is selected, or its code matches no branch, editItems stays empty and next
        // still runs.
        when(choiceButtonResult?.chooseChild?.displayCode) {
            "1" -> {
                editItems.add(choiceButtonResult!!)
                editItems.add(SuscriptShowTextDetailResult().apply {
                    title = "本次回款金额"
                    unit = "元"
                    requestkey = "universalMoney"
                    isThousands = true
                    // The amount due is planMoney - paidBackMoney - auditMoney - adjustmentMoney,
                    // with missing values passed through stringToDouble; for example 10000 - 3000
                    // - 1000 - 500 gives 5500, which is then formatted by matcherFormatMoney.
                    showStr = StringUtls.matcherFormatMoney(
                        StringUtls.stringToDouble(repaymentPlanDetail?.planMoney) - StringUtls.stringToDouble(
                            repaymentPlanDetail?.paidBackMoney
                        ) - StringUtls.stringToDouble(repaymentPlanDetail?.auditMoney) -
                                StringUtls.stringToDouble(repaymentPlanDetail?.adjustmentMoney)
                    ).toString()
                })
            }
            "2" -> {
                editItems.add(choiceButtonResult!!)
                editItems.add(SuscriptSingleLineEditTextResult().apply {
                    title = "本次回款金额"
                    unit = "元"
                    requestkey = "universalMoney"
                    inputMain = true
                    filters = arrayOf(StringUtls.createNum2Filter(), StringUtls.createSizeFilter(14))
                    textChangedNext = this@EnterPayMentModel.textChangedNext
                    isThousands = true
                    // The cap is the same remaining amount as in the full branch, and it is shown
                    // to the user through inputHintName.
                    maxValue = StringUtls.matcherFormatMoney(
                        StringUtls.stringToDouble(repaymentPlanDetail?.planMoney) - StringUtls.stringToDouble(
                            repaymentPlanDetail?.paidBackMoney
                        ) - StringUtls.stringToDouble(repaymentPlanDetail?.auditMoney) -
                                StringUtls.stringToDouble(repaymentPlanDetail?.adjustmentMoney)
                    ).toString()
                    inputHintName = "待回款额，${StringUtls.getFitString(maxValue)}"
                })
                // Starts at 0.00; the amount field forwards its text to textChangedNext, so the
                // caller can recompute this item.
                nextMoneyItem = SuscriptShowTextDetailResult().apply {
                    title = "下次回款金额"
                    unit = "元"
                    requestkey = "nextUniversalMoney"
                    isThousands = true
                    showStr = "0.00"
                }
                nextMoneyItem?.run {
                    editItems.add(this)
                }
                // The date chosen here is read back by nextReturnDate through the "universalTime"
                // key.
                editItems.add(SuscriptChooseResult().apply {
                    title = "下次回款日期"
                    choseType = 2
                    requestkey = "universalTime"
                    chooseNext = this@EnterPayMentModel.chooseNext
                    inputMain = true
                })
                editItems.add(SuscriptMultiLineEditTextResult().apply {
                    title = "计划调整原因"
                    requestkey = "remark"
                    inputMain = true
                    filters = arrayOf(StringUtls.createSizeFilter(300))
                })
            }
            "3" -> {
                editItems.add(choiceButtonResult!!)
                // For deferred repayment the whole remaining amount moves to the next payment, so
                // only the next amount, date and reason are shown.
                editItems.add(SuscriptShowTextDetailResult().apply {
                    title = "下次回款金额"
                    unit = "元"
                    requestkey = "nextUniversalMoney"
                    isThousands = true
                    showStr = StringUtls.matcherFormatMoney(
                        StringUtls.stringToDouble(repaymentPlanDetail?.planMoney) - StringUtls.stringToDouble(
                            repaymentPlanDetail?.paidBackMoney
                        ) - StringUtls.stringToDouble(repaymentPlanDetail?.auditMoney) -
                                StringUtls.stringToDouble(repaymentPlanDetail?.adjustmentMoney)
                    ).toString()
                })
                editItems.add(SuscriptChooseResult().apply {
                    title = "下次回款日期"
                    choseType = 2
                    requestkey = "universalTime"
                    chooseNext = this@EnterPayMentModel.chooseNext
                    inputMain = true
                })
                editItems.add(SuscriptMultiLineEditTextResult().apply {
                    title = "计划调整原因"
                    requestkey = "remark"
                    inputMain = true
                    filters = arrayOf(StringUtls.createSizeFilter(300))
                })
            }
        }
        next()
    }

    /**
     * Stops at the first required item that is not filled in, shows a message for it and does not
     * call next. Every item is cast to DBaseResult, so an item of another type throws
     * ClassCastException.
     */
    fun checkRequiredInputs(next: () -> Unit) {
        for (item in editItems) {
            if ((item as DBaseResult).inputMain) {
                if (!item.isAlreadyInput()) {
                    // The amount field gets its own message, because an entry that fails its check
                    // also counts as not input.
                    if (item.requestkey == "universalMoney") {
                        toast("本次回款金额输入有误，请重新输入")
                    } else {
                        toast("请上传“" + item.title + "”，该字段为必填字段")
                    }
                    return
                }
            }
        }
        next()
    }

    /**
     * universalMoney is used only for a not-started task, after its thousands separators are
     * stripped. Otherwise each edit item writes its own key into the map.
     */
    fun submitPayment(universalMoney: String?, isCheck: Boolean, next: (String?) -> Unit) {
        // The ids and pendingPaymentMoney are always sent; missing values go through getFitString.
        val map = HashMap<String, Any>()
        map["counselorId"] = StringUtls.getFitString(counselorId)
        map["housesId"] = StringUtls.getFitString(housesId)
        map["isCheck"] = isCheck
        map["repaymentPlanId"] = StringUtls.getFitString(repaymentPlanDetail?.repaymentPlanId)
        map["taskPrimaryKey"] = StringUtls.getFitString(repaymentPlanDetail?.taskPrimaryKey)
        map["pendingPaymentMoney"] = StringUtls.getFitString(repaymentPlanDetail?.pendingPaymentMoney)
        // A task that has not started sends only the amount the caller passes in; any other status
        // lets each edit item add its own key, in list order.
        if (repaymentPlanDetail?.taskStatus == TaskStatus.NotStarted.value) {
            map["universalMoney"] = StringUtls.deleteThousandsMoney(universalMoney)
        } else {
            for (item in editItems) {
                item.setRequest(map)
            }
        }
        if (jumpFrom == 0) {
            // Only the success callback calls next; the failure callbacks are empty, so next is
            // not called when the request fails.
            httpRequest(apiStores.enterPayment(getRequest(map)), {
                next(it)

            }, {}, {}, String::class.java)
        } else if (jumpFrom == 1) {
            httpRequest(apiStores.enterPlan(getRequest(map)), {
                next(it)

            }, {}, {}, String::class.java)
        }

    }

    // jumpFrom 0 loads by task key, 1 loads a single plan by the given id
    fun loadPlanDetail(s: String?, next: (result: RepaymentPlanDetailResult?) -> Unit) {
        if (jumpFrom == 0) {
            loadRepaymentPlanDetail(next)
        } else if (jumpFrom == 1) {
            loadOneRepaymentPlanDetail(s, next)
        }
    }

    /**
     * For a task that has started, this appends the method selector and the full remaining amount
     * without clearing editItems, so items already in the list stay ahead of them.
     */
    fun checkTaskStatus(onNotStarted: () -> Unit, onStarted: () -> Unit) {
        if (repaymentPlanDetail?.taskStatus == TaskStatus.NotStarted.value) {
            onNotStarted()
        } else {
            editItems.add(choiceButtonResult!!)
            editItems.add(SuscriptShowTextDetailResult().apply {
                title = "本次回款金额"
                unit = "元"
                requestkey = "universalMoney"
                isThousands = true
                showStr = StringUtls.matcherFormatMoney(
                    StringUtls.stringToDouble(repaymentPlanDetail?.planMoney) - StringUtls.stringToDouble(
                        repaymentPlanDetail?.paidBackMoney
                    ) - StringUtls.stringToDouble(repaymentPlanDetail?.auditMoney) -
                            StringUtls.stringToDouble(repaymentPlanDetail?.adjustmentMoney)
                ).toString()
            })
            onStarted()
        }
    }

    /**
     * Sends the given id wrapped in ChoosePlanRequest and forwards the raw string result to next.
     */
    fun checkIsChoosePlan(s: String?, next: (result: String?) -> Unit) {
        httpRequest(apiStores.isChoosePlan(FormatUtils.toFieldMap(ChoosePlanRequest(s))), {
            next(it)

        }, {}, {}, String::class.java)

    }

    // Gson type for the plan period list response
    class RepaymentPlanPeriodsTypeToken : TypeToken<ArrayList<RepaymentPlanPeriodsResult>>()

    /**
     * Stores the loaded detail but, unlike loadRepaymentPlanDetail, leaves repaymentPlanId
     * unchanged.
     */
    fun loadOneRepaymentPlanDetail(s: String?, next: (result: RepaymentPlanDetailResult?) -> Unit) {
        httpRequest(apiStores.selectOneRepaymentPlanDetail(FormatUtils.toFieldMap(HomeRepaymentRequest(s))), {
            repaymentPlanDetail = it
            next(it)

        }, {}, {}, RepaymentPlanDetailResult::class.java)

    }

    /**
     * The request uses repaymentPlanId, housesId and counselorId, so it needs a loaded detail or a
     * bundle id first.
     */
    fun loadPlanList(next: () -> Unit) {
        httpRequest(apiStores.selectPlanList(getRequest(RepaymentPlanDetailRequest(repaymentPlanId, housesId, counselorId))), {
            planPeriods.clear()
            it?.run {
                for (item in this) {
                    // Each down-payment period is inserted at the front; for example, periods [A,
                    // D1, B, D2], where D1 and D2 are down payments, become [D2, D1, A, B].
                    if(item.getDisplayInfo() == "首付款"){
                        planPeriods.add(0,item)
                    }else{
                        planPeriods.add(item)
                    }

                }
            }
            next()
        }, {}, {}, RepaymentPlanPeriodsTypeToken())
    }

    fun loadRepaymentPlanDetail(next: (result: RepaymentPlanDetailResult?) -> Unit) {
        httpRequest(apiStores.selectRepaymentPlanDetail(getRequest(HomeRepaymentPlanDetailRequest(taskPrimaryKey))), {
            repaymentPlanDetail = it
            // Copied from the result so that loadPlanList can later request the periods of this
            // plan.
            repaymentPlanId = it?.repaymentPlanId
            next(it)
        }, {}, {}, RepaymentPlanDetailResult::class.java)
    }
}
