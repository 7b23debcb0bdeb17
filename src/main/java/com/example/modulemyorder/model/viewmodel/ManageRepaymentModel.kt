/*
 * Backs a repayment-entry screen. setBundle reads the plan, task and building keys and then fills
 * userId, and buildingId if it is still empty, from the personal info. getRepaymentPlanDetail
 * stores the fetched detail in repaymentDetail, and loadDefaultItems builds the form items from
 * it. validateRequiredInputs gates enterPayment, which lets each item write itself into the
 * request. The expected order is setBundle, then the detail fetch, then loadDefaultItems, then
 * validation and entry.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.ChoosePlanRequest
import com.example.modulemyorder.model.request.ManagerRepaymentRequest
import com.example.modulemyorder.model.result.ManagerRepaymentDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.result.RepaymentPlanPeriodsResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 回款管理
 */
class ManageRepaymentModel : MyOrderViewModel() {

    var userId: String? = null // 用户
    var buildingId: String? = null

    var repaymentPlanId: String? = null // 回款计划的主键
    var planName: String? = null // 期数的名称
    var taskPrimaryKey: String? = null  // 任务的主键
    var repaymentDetail: ManagerRepaymentDetailResult? = null // 回款计划详情

    var selectedItem: DEditInterface? = null
    /**
     * This value is copied into the date item when loadDefaultItems runs, so it must be set before
     * that call; assigning it later does not reach items already built.
     */
    var chooseNext: ((Int, Int, DEditInterface) -> Unit)? = null
    var items: ArrayList<DEditInterface> = arrayListOf()
    var periods = arrayListOf<RepaymentPlanPeriodsResult>()
    /**
     * Each call to setBundle appends 0, 1 and 2 again, so two calls leave six entries.
     */
    var choiceTypes: MutableList<Int>? = arrayListOf()


    /**
     * 判断必须要上传资料的字段是否已经上传了
     */
    fun validateRequiredInputs(next: () -> Unit) {
        // Every item is cast to DBaseResult, so an item of any other type throws here.
        items.forEach { f ->
            if ((f as DBaseResult).inputMain && !f.isAlreadyInput()) {
                // This stops at the first required item that has no input, shows its title in a
                // toast and never calls next.
                return toast("请上传“${f.title}”，该字段为必填字段")
            }
        }

        return next()
    }

    /**
     * 录入回款
     */
    fun enterPayment(next: (String?) -> Unit, error: () -> Unit) {
        val params = hashMapOf<String, Any>()
        // The id comes from the loaded detail rather than from the bundle field, so
        // getRepaymentPlanDetail must have finished first.
        params["repaymentPlanId"] = StringUtls.getFitString(repaymentDetail?.repaymentPlanId)

        // Each item puts its own key into the shared map, so a later item with the same requestkey
        // overwrites an earlier one.
        items.forEach {
            it.setRequest(params)
        }

        httpRequest(apiStores.enterOtherPaymentWeb(getRequest(params)),
                next = { next(it) }, error = { error() }, completed = {}, cls = String::class.java)

    }


    /**
     * 获取回款计划详情
     * */
    fun getRepaymentPlanDetail(planId: String?, next: (ManagerRepaymentDetailResult?) -> Unit) {

        // repaymentDetail is assigned before the caller's callback runs, so the callback can go
        // straight on to loadDefaultItems. A failed request leaves it unchanged and skips next.
        httpRequest(apiStores.getRepaymentDetails(FormatUtils.toFieldMap(ManagerRepaymentRequest(planId))),
                next = {
                    repaymentDetail = it
                    next(it)

                }, error = {}, completed = {}, cls = ManagerRepaymentDetailResult::class.java)
    }

    /**
     * 加载默认项目
     */
    fun loadDefaultItems(next: () -> Unit) {
        // Clearing first lets a reload rebuild the list without duplicate items.
        items.clear()

        val item = SuscriptShowTextDetailResult()
        item.title = "本次回款金额"
        item.unit = "元"
        item.requestkey = "pendingPaymentMoney"
        item.isThousands = true
        // The amount string is parsed to a double and then formatted as money for display.
        item.showStr = StringUtls.matcherFormatMoney(StringUtls.stringToDouble(repaymentDetail?.repaymentAmount)).toString()
        // 回款金额
        items.add(item)

        val item2 = SuscriptChooseResult()
        item2.title = "回款入账时间"
        item2.choseType = 1
        item2.requestkey = "creditDate"
        item2.chooseNext = chooseNext
        // This is the only required item, so it is the one validateRequiredInputs can reject. It
        // defaults to today's date.
        item2.inputMain = true
        item2.showStr = DateUtils.getNowDate()
        items.add(item2)

        next()
    }

    /**
     * 验证是否可以选择计划
     * @param planId 主键
     * @param next 网络请求成功的回调
     */
    fun isChoosePlan(planId: String?, next: (String?) -> Unit) {

        // Errors are ignored, so next runs only on success and receives the raw string response.
        httpRequest(
                apiStores.isChoosePlan(FormatUtils.toFieldMap(ChoosePlanRequest(planId))),
                next = {
                    next(it)
                }, error = {}, completed = {}, cls = String::class.java)

    }


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        choiceTypes?.add(0)
        choiceTypes?.add(1)
        choiceTypes?.add(2)

        bundle?.let { b ->
            if (b.containsKey("repaymentPlanId")) {
                repaymentPlanId = b.getString("repaymentPlanId")
            }

            if (b.containsKey("planName")) {
                planName = b.getString("planName")
            }

            if (b.containsKey("taskPrimaryKey")) {
                taskPrimaryKey = b.getString("taskPrimaryKey")
            }

            if (b.containsKey("buildingId")) {
                buildingId = b.getString("buildingId")
            }
        }

        getPersonalInfo { p ->
            userId = p?.userId
            // A buildingId from the bundle wins, and the profile value is used only when it is
            // empty.
            if (StringUtls.isEmpty(buildingId)) {
                buildingId = p?.getBuildingId()
            }
        }
    }
}
