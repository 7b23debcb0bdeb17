/*
 * Loads, edits and submits one target setting whose shape depends on settingType: clue or visitor
 * counts (1, 2), subscription or signing count, money and area (3, 4), or payment-return money
 * (5). setBundle reads settingType, listType and settingId, and getSettingTargetDetails then
 * fetches the record and rebuilds mainItems (site target rows) and the per-consultant row lists,
 * seeding goals and totals. While the user edits, refreshTotal re-sums the consultant rows picked
 * by targetKind, and checkTotal or checkAllTotal compare those sums with the goals. submitData
 * checks the required main rows, then buildSubmitRequest reads the rows back into one request for
 * the endpoint matching settingType.
 */
package com.renbevo.modulecoredaily.model.viewmodel.target

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.utils.MoneyInputFilterUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.pinterface.SettingConsultantTargetResult
import com.renbevo.modulecoredaily.model.pinterface.SettingInterface
import com.renbevo.modulecoredaily.model.pinterface.SettingNormalTargetResult
import com.renbevo.modulecoredaily.model.pinterface.SettingRelatedProductResult
import com.renbevo.modulecoredaily.model.request.ClueAndComerTargetSettingRequest
import com.renbevo.modulecoredaily.model.request.SettingRequest
import com.renbevo.modulecoredaily.model.request.Snapshot
import com.renbevo.modulecoredaily.model.result.target.TargetSettingOrderQueryDetails
import com.renbevo.modulecoredaily.model.result.target.TargetSettingQueryDetails

class SettingTargetModel : DailyViewModel() {
    // 0：套数，1：金额，其他：面积（refreshTotal 据此重新汇总）
    var targetKind = 0

    // 1、2：线索/来人目标；3、4：认购/签约目标；5：回款目标
    var settingType = 1

    /**
     * 1 means the main value is edited directly and sent as clueTarget; any other value loads
     * adjustmentTarget into the main row and submits the edit as adjustmentTarget, while
     * clueTarget is resent from the row's oldValue. Only the settingType 1, 2 and 5 branches read
     * it.
     */
    var listType = 1

    var goalIndex = 0

    /**
     * Overwritten from the loaded record on every getSettingTargetDetails, so it stays 2 only
     * until the first load and becomes null if the record carries no state.
     */
    var state: Int? = 2 //目标状态

    var settingId: String? = null

    /**
     * Built as "year-month" from the loaded record by string templating, so a missing part appears
     * as the text null, e.g. a record with neither part gives "null-null".
     */
    var yearMonth: String? = null
    var buildingId: String? = null


    /**
     * 内容
     */
    var queryDetails: TargetSettingQueryDetails? = null
    /**
     * Filled by getBoBuildingGoalSetting and read only by the settingType 3 and 4 branches;
     * queryDetails serves types 1, 2 and 5.
     */
    var orderQueryDetails: TargetSettingOrderQueryDetails? = null
    /**
     * Handed to every consultant row as its textChangedNext; textChangedNext below goes to the
     * main target rows and chooseNextListener to the related-product row, so all three must be set
     * before getSettingTargetDetails builds the rows.
     */
    var consultantChangeListener: ((SettingInterface, String) -> Unit)? = null
    var chooseNextListener: ((SettingInterface) -> Unit)? = null
    var textChangedNext: ((String, Int) -> Unit)? = null
    /**
     * Sums of consultant inputs, zeroed and re-summed on each load and then kept current by
     * refreshTotal. Types 1 and 2 only touch totalCount and type 5 only totalMoney, so the other
     * totals keep whatever they held before.
     */
    var totalCount = 0
    var totalMoney = 0.0
    var totalArea = 0.0


    /**
     * Site goals are set only in getSettingTargetDetails; typing into a main row changes the row
     * text but not these fields, which checkTotal and checkAllTotal compare against.
     */
    var goalCount = 0

    var goalMoney = 0.0

    var goalArea = 0.0


    /**
     * The same instance is attached to every row's inputData, across main and consultant rows
     * alike.
     */
    var chooseInput: ChooseInputListenerResult = ChooseInputListenerResult(null)

    /**
     * For types 1 and 2 this holds exactly one SettingNormalTargetResult, which buildSubmitRequest
     * casts unchecked; types 3, 4 and 5 put a SettingRelatedProductResult first, so readers must
     * check the row type.
     */
    var mainItems = ArrayList<SettingInterface>()

    /**
     * For types 3 and 4 countItems, moneyItems and areaItems receive one row per consultant in the
     * same order; for type 5 countItems carries the money rows in 万 and the other two lists stay
     * untouched.
     */
    var countItems = ArrayList<SettingInterface>()

    var moneyItems = ArrayList<SettingInterface>()

    var areaItems = ArrayList<SettingInterface>()

    /**
     * Cleared and refilled from the record on each load of types 3, 4 and 5, then submitted
     * unchanged, so reloading does not duplicate ids.
     */
    var productIds = ArrayList<Int>()

    /**
     * Fetches the record for the current settingType, then rebuilds rows, goals and totals before
     * calling next; any other settingType does nothing and next never runs. next is also reached
     * from the fetch's second callback, and then rows are built from whatever record was stored
     * earlier, or from null.
     */
    fun getSettingTargetDetails(next: () -> Unit) {
        when (settingType) {
            1, 2 -> getCurrentTargetAndAdvisorList {
                state = queryDetails?.result1?.state
                // listType 1 takes the goal from clueTarget, any other value from
                // adjustmentTarget, matching the text the main row is seeded with below.
                goalCount = if (listType == 1) {
                    StringUtls.stringToInt(queryDetails?.result1?.clueTarget)
                } else {
                    StringUtls.stringToInt(queryDetails?.result1?.adjustmentTarget)
                }
                mainItems.clear()
                countItems.clear()
                totalCount = 0
                mainItems.add(SettingNormalTargetResult().apply {
                    this.title = if (settingType == 2) "来人目标" else "线索目标"
                    this.inputMain = true
                    this.unit = "组"
                    this.filters = arrayOf(StringUtls.createNumFilter(), StringUtls.createSizeFilter(14))
                    // Keeps the original clueTarget so an adjustment submit can resend it
                    // unchanged next to the new adjustmentTarget.
                    this.oldValue = queryDetails?.result1?.clueTarget
                    this.inputData.attachTarget(chooseInput)
                    if (listType == 1)
                        this.inputData.updateText(queryDetails?.result1?.clueTarget)
                    else
                        this.inputData.updateText(queryDetails?.result1?.adjustmentTarget)
                    this.type = 0
                    this.textChangedNext = this@SettingTargetModel.textChangedNext
                })
                // One consultant row per result2 entry seeded with target1, and totalCount sums
                // the same values, e.g. entries "3" and "5" start totalCount at 8.
                queryDetails?.result2?.forEach { userInfo ->
                    countItems.add(SettingConsultantTargetResult().apply {
                        this.title = userInfo.userName
                        this.unit = "组"
                        this.filters = arrayOf(StringUtls.createNumFilter(), StringUtls.createSizeFilter(14))
                        this.inputData.attachTarget(chooseInput)
                        this.inputData.updateText(userInfo.target1)
                        this.userId = userInfo.userId
                        this.textChangedNext = consultantChangeListener
                        this.oldValue = userInfo.target1
                        this.stateStr = StringUtls.getFitString(userInfo.stateStr)
                        this.id = userInfo.id
                    })
                    totalCount = totalCount.plus(StringUtls.stringToInt(userInfo.target1))
                }
                next()
            }
            // Builds a product row and three main rows whose type values 0, 1 and 2 match the
            // targetKind codes for count, money and area; the area row is built with inputMain
            // false, unlike count and money.
            3, 4 -> getBoBuildingGoalSetting {
                state = orderQueryDetails?.resp?.state
                productIds.clear()
                orderQueryDetails?.resp?.productId?.let { productIds.addAll(it) }
                goalCount = StringUtls.stringToInt(orderQueryDetails?.resp?.appGoalCount)
                goalMoney = StringUtls.stringToDouble(orderQueryDetails?.resp?.appGoalMoney)
                goalArea = StringUtls.stringToDouble(orderQueryDetails?.resp?.appGoalArea)
                mainItems.clear()
                countItems.clear()
                moneyItems.clear()
                areaItems.clear()
                totalCount = 0
                totalMoney = 0.0
                totalArea = 0.0
                mainItems.add(SettingRelatedProductResult().apply {
                    this.title = "关联产品"
                    this.inputMain = false
                    // When productId is null the row's size is left at its default.
                    orderQueryDetails?.resp?.productId?.let { this.size = it.size }
                    this.chooseNext = chooseNextListener
                })
                mainItems.add(SettingNormalTargetResult().apply {
                    this.title = if (settingType == 3) "认购套数" else "签约套数"
                    this.inputMain = true
                    this.unit = "套"
                    this.filters = arrayOf(StringUtls.createNumFilter(), StringUtls.createSizeFilter(14))
                    this.inputData.updateText(orderQueryDetails?.resp?.appGoalCount)
                    this.textChangedNext = this@SettingTargetModel.textChangedNext
                    this.inputData.attachTarget(chooseInput)
                    this.type = 0
                })
                mainItems.add(SettingNormalTargetResult().apply {
                    this.title = if (settingType == 3) "认购金额" else "签约金额"
                    this.inputMain = true
                    this.unit = "万"
                    this.filters = arrayOf(MoneyInputFilterUtils(), StringUtls.createSizeFilter(14))
                    this.inputData.updateText(orderQueryDetails?.resp?.appGoalMoney)
                    this.textChangedNext = this@SettingTargetModel.textChangedNext
                    this.inputData.attachTarget(chooseInput)
                    this.type = 1
                })
                mainItems.add(SettingNormalTargetResult().apply {
                    this.title = if (settingType == 3) "认购面积" else "签约面积"
                    this.inputMain = false
                    this.unit = "㎡"
                    this.filters = arrayOf(MoneyInputFilterUtils(), StringUtls.createSizeFilter(14))
                    this.inputData.updateText(orderQueryDetails?.resp?.appGoalArea)
                    this.textChangedNext = this@SettingTargetModel.textChangedNext
                    this.inputData.attachTarget(chooseInput)
                    this.type = 2
                })
                // Each consultant yields a count, a money and an area row seeded from target1,
                // target2 and target3, and each value is added to the matching total.
                orderQueryDetails?.userList?.forEach {
                    countItems.add(SettingConsultantTargetResult().apply {
                        this.title = it.userName
                        this.unit = "套"
                        this.inputData.attachTarget(chooseInput)
                        this.filters = arrayOf(StringUtls.createNumFilter(), StringUtls.createSizeFilter(14))
                        this.inputData.updateText(it.target1)
                        this.textChangedNext = consultantChangeListener
                        this.stateStr = StringUtls.getFitString(it.stateStr)
                        this.userId = it.userId
                        this.id = it.id
                    })
                    moneyItems.add(SettingConsultantTargetResult().apply {
                        this.title = it.userName
                        this.unit = "万"
                        this.inputData.attachTarget(chooseInput)
                        this.filters = arrayOf(MoneyInputFilterUtils(), StringUtls.createSizeFilter(14))
                        this.inputData.updateText(it.target2)
                        this.textChangedNext = consultantChangeListener
                        this.stateStr = StringUtls.getFitString(it.stateStr)
                        this.userId = it.userId
                        this.id = it.id
                    })
                    areaItems.add(SettingConsultantTargetResult().apply {
                        this.title = it.userName
                        this.unit = "㎡"
                        this.filters = arrayOf(MoneyInputFilterUtils(), StringUtls.createSizeFilter(14))
                        this.inputData.attachTarget(chooseInput)
                        this.inputData.updateText(it.target3)
                        this.userId = it.userId
                        this.id = it.id
                        this.textChangedNext = consultantChangeListener
                        this.stateStr = StringUtls.getFitString(it.stateStr)
                    })
                    totalCount = totalCount.plus(StringUtls.stringToInt(it.target1))
                    totalMoney = totalMoney.plus(StringUtls.stringToDouble(it.target2))
                    totalArea = totalArea.plus(StringUtls.stringToDouble(it.target3))
                }
                next()
            }
            // Type 5 tracks money only: goalMoney comes from clueTarget, or from adjustmentTarget
            // when listType is not 1, and consultant target2 values go into countItems and
            // totalMoney.
            5 -> getBackTargetAndAdvisorList {
                productIds.clear()
                state = queryDetails?.result1?.state
                queryDetails?.result1?.productId?.let { productIds.addAll(it) }
                goalMoney = StringUtls.stringToDouble((queryDetails?.result1)?.clueTarget)
                if (listType == 1) {
                    goalMoney = StringUtls.stringToDouble((queryDetails?.result1)?.clueTarget)
                } else {
                    goalMoney = StringUtls.stringToDouble((queryDetails?.result1)?.adjustmentTarget)
                }

                mainItems.clear()
                countItems.clear()
                totalMoney = 0.0
                mainItems.add(SettingRelatedProductResult().apply {
                    this.title = "关联产品"
                    this.inputMain = false
                    queryDetails?.result1?.productId?.let { this.size = it.size }
                    this.chooseNext = chooseNextListener
                })
                mainItems.add(SettingNormalTargetResult().apply {
                    this.title = "回款目标"
                    this.inputMain = false
                    this.unit = "万"
                    this.inputData.attachTarget(chooseInput)
                    this.oldValue = queryDetails?.result1?.clueTarget
                    this.filters = arrayOf(MoneyInputFilterUtils(), StringUtls.createSizeFilter(14))
                    this.textChangedNext = this@SettingTargetModel.textChangedNext
                    if (listType == 1)
                        this.inputData.updateText(queryDetails?.result1?.clueTarget)
                    else
                        this.inputData.updateText(queryDetails?.result1?.adjustmentTarget)
                    this.type = 1
                })
                queryDetails?.result2?.forEach { userInfo ->
                    countItems.add(SettingConsultantTargetResult().apply {
                        this.title = userInfo.userName
                        this.unit = "万"
                        this.inputData.attachTarget(chooseInput)
                        this.filters = arrayOf(MoneyInputFilterUtils(), StringUtls.createSizeFilter(14))
                        this.inputData.updateText(userInfo.target2)
                        this.userId = userInfo.userId
                        this.textChangedNext = consultantChangeListener
                        this.stateStr = StringUtls.getFitString(userInfo.stateStr)
                        this.id = userInfo.id
                    })
                    totalMoney = totalMoney.plus(StringUtls.stringToDouble(userInfo.target2))
                }
                next()
            }
        }
    }

    /**
     * Reads the current row text back into a fresh request; only the branch for settingType is
     * filled, so any other type returns an empty request.
     */
    fun buildSubmitRequest(): ClueAndComerTargetSettingRequest {
        val request = ClueAndComerTargetSettingRequest()
        when (settingType) {
            1, 2 -> {
                mainItems.forEach {
                    // The cast holds because the 1, 2 branch adds one SettingNormalTargetResult
                    // only; any other row type here would throw ClassCastException.
                    val result = it as SettingNormalTargetResult
                    // In adjustment mode the original value goes out as clueTarget and the typed
                    // text as adjustmentTarget.
                    if (listType == 1) {
                        request.clueTarget = result.inputData.textValue
                    } else {
                        request.clueTarget = result.oldValue
                        request.adjustmentTarget = result.inputData.textValue
                    }
                    request.settingId = settingId
                    request.type = settingType
                }
                // One Snapshot per consultant, with target1 parsed to Int from the typed text and
                // buildingId taken from personalInfoResult.
                countItems.forEach {
                    val result = it as SettingConsultantTargetResult
                    request.snapshotList.add(Snapshot().apply {
                        this.userId = result.userId
                        this.target1 = StringUtls.stringToInt(result.inputData.textValue)
                        this.settingId = this@SettingTargetModel.settingId
                        this.type = settingType
                        this.id = result.id
                        this.buildingId = personalInfoResult?.buildingId
                    })
                }
            }
            3, 4 -> {
                mainItems.forEach {
                    if (it is SettingNormalTargetResult) {
                        // Main rows are told apart by unit: 套 fills goalCount, 万 goalMoney,
                        // anything else goalArea; the product row fails the type check and is
                        // skipped. Values are trimmed but stay strings.
                        when (it.unit) {
                            "套" -> request.goalCount = it.inputData.textValue?.trim()
                            "万" -> request.goalMoney = it.inputData.textValue?.trim()
                            else -> request.goalArea = it.inputData.textValue?.trim()
                        }
                    }
                }
                request.productId = productIds
                // For these types settingId is sent as housesGoalId.
                request.housesGoalId = settingId
                request.type = settingType
                countItems.forEach {
                    val result = it as SettingConsultantTargetResult
                    request.snapshotList.add(Snapshot().apply {
                        this.userId = result.userId
                        this.target1 = StringUtls.stringToInt(result.inputData.textValue)
                        this.settingId = this@SettingTargetModel.settingId
                        this.type = settingType
                        this.id = result.id
                        this.buildingId = personalInfoResult?.buildingId
                    })
                }
                // Money and area values are merged into the count snapshots by userId, so a
                // consultant with no count row gets none, and with a repeated userId every
                // matching snapshot receives the value.
                moneyItems.forEach {
                    val result = it as SettingConsultantTargetResult
                    request.snapshotList.forEach { snapshot ->
                        if (result.userId == snapshot.userId) {
                            snapshot.target2 = StringUtls.stringToDouble(result.inputData.textValue)
                        }
                    }
                }
                areaItems.forEach {
                    val result = it as SettingConsultantTargetResult
                    request.snapshotList.forEach { snapshot ->
                        if (result.userId == snapshot.userId) {
                            snapshot.target3 = StringUtls.stringToDouble(result.inputData.textValue)
                        }
                    }
                }
            }
            // Only target2 (money) is filled per consultant here, read from countItems where the
            // type 5 branch stored the money rows.
            5 -> {
                mainItems.forEach {
                    if (it is SettingNormalTargetResult) {
                        if (listType == 1) {
                            request.clueTarget = it.inputData.textValue
                        } else {
                            request.clueTarget = it.oldValue
                            request.adjustmentTarget = it.inputData.textValue
                        }
                    }
                }
                request.productId = productIds
                request.settingId = settingId
                request.type = settingType
                countItems.forEach {
                    val result = it as SettingConsultantTargetResult
                    request.snapshotList.add(Snapshot().apply {
                        this.userId = result.userId
                        this.target2 = StringUtls.stringToDouble(result.inputData.textValue)
                        this.settingId = this@SettingTargetModel.settingId
                        this.type = settingType
                        this.id = result.id
                        this.buildingId = personalInfoResult?.buildingId
                    })
                }
            }
        }
        return request
    }

    /**
     * Re-sums only the total chosen by targetKind from trimmed row text, e.g. money rows "1.5" and
     * "2" give totalMoney 3.5; run it after consultant edits so checkTotal sees current sums.
     */
    fun refreshTotal() {
        when (targetKind) {
            0 -> {
                totalCount = 0
                countItems.forEach {
                    if (it is SettingConsultantTargetResult) {
                        totalCount += StringUtls.stringToInt(it.inputData.textValue?.trim())
                    }
                }
            }
            1 -> {
                totalMoney = 0.0
                // 回款目标的顾问金额放在 countItems 中
                val items = if (settingType == 5) countItems else moneyItems
                items.forEach {
                    if (it is SettingConsultantTargetResult) {
                        totalMoney += StringUtls.stringToDouble(it.inputData.textValue?.trim())
                    }
                }
            }
            else -> {
                totalArea = 0.0
                areaItems.forEach {
                    if (it is SettingConsultantTargetResult) {
                        totalArea += StringUtls.stringToDouble(it.inputData.textValue?.trim())
                    }
                }
            }
        }
    }

    /**
     * Toasts at most once, for the first row that is main and not yet input, and returns nothing,
     * so callers cannot branch on the result.
     */
    fun checkMainTargetInput() {
        for (item in mainItems) {
            if (item.isMain() && !item.isAlreadyInput()) {
                toast("案场目标未设定，请先完成案场目标设定，再根据案场目标拆分顾问目标")
                break
            }
        }
    }

    /**
     * index uses the targetKind codes 0 count, 1 money, 2 area, and null or any other value falls
     * back to count; e.g. totalMoney 9.5 against goalMoney 10.0 gives false, while equal sums
     * pass.
     */
    fun checkTotal(index: Int?): Boolean {
        when (index) {
            0 -> if (totalCount < goalCount) return false
            1 -> if (totalMoney < goalMoney) return false
            2 -> if (totalArea < goalArea) return false
            else -> if (totalCount < goalCount) return false
        }
        return true
    }

    /**
     * All three totals must reach their goals, including kinds the current settingType never
     * loads, whose totals and goals keep earlier values.
     */
    fun checkAllTotal(showToast: Boolean): Boolean {
        if (totalCount >= goalCount && !(totalMoney < goalMoney) && !(totalArea < goalArea)) {
            return true
        }
        if (showToast) {
            toast("顾问目标总和需大于或等于案场目标")
        }
        return false
    }

    /**
     * next runs only when no main row is still missing input; otherwise the toast shows and the
     * submit stops.
     */
    fun checkMustInput(next: () -> Unit) {
        for (item in mainItems) {
            if (item.isMain() && !item.isAlreadyInput()) {
                toast("您有必填的目标未设定，请设定后再保存")
                return
            }
        }
        next()
    }

    /**
     * With a non-empty settingId, sends settingId and type, stores the record and yearMonth, and
     * calls next from both the first and second callbacks; an empty settingId only shows a toast
     * and next never runs.
     */
    fun getBackTargetAndAdvisorList(next: () -> Unit) {
        if (StringUtls.isNotEmpty(settingId)) {
            val request = SettingRequest()
            request.settingId = settingId
            request.type = settingType
            httpRequest(apiStores.getBackTargetAndAdvisorList(FormatUtils.toFieldMap(request)), { details ->
                queryDetails = details
                yearMonth = "${details?.result1?.year}-${details?.result1?.month}"
                next()
            }, {
                next()
            }, {}, TargetSettingQueryDetails::class.java)
        } else {
            toast("设定目标id为空")
        }
    }

    /**
     * Same flow for types 3 and 4, but the request is built with getRequest instead of
     * FormatUtils.toFieldMap and the result lands in orderQueryDetails.
     */
    fun getBoBuildingGoalSetting(next: () -> Unit) {
        if (StringUtls.isNotEmpty(settingId)) {
            val request = SettingRequest()
            request.settingId = settingId
            request.type = settingType
            httpRequest(apiStores.getBoBuildingGoalSetting(getRequest(request)), { details ->
                orderQueryDetails = details
                yearMonth = "${details?.resp?.year}-${details?.resp?.month}"
                next()
            }, {
                next()
            }, {}, TargetSettingOrderQueryDetails::class.java)
        } else {
            toast("设定目标id为空")
        }
    }

    /**
     * Same flow as getBackTargetAndAdvisorList for types 1 and 2, storing into queryDetails.
     */
    fun getCurrentTargetAndAdvisorList(next: () -> Unit) {
        if (StringUtls.isNotEmpty(settingId)) {
            val request = SettingRequest()
            request.settingId = settingId
            request.type = settingType
            httpRequest(apiStores.getCurrentTargetAndAdvisorList(FormatUtils.toFieldMap(request)), { details ->
                queryDetails = details
                yearMonth = "${details?.result1?.year}-${details?.result1?.month}"
                next()
            }, {
                next()
            }, {}, TargetSettingQueryDetails::class.java)
        } else {
            toast("设定目标id为空")
        }
    }

    /**
     * The request is built only after checkMustInput passes; if that check fails or settingType is
     * outside 1 to 5, next is never called.
     */
    fun submitData(next: (Boolean) -> Unit) {
        checkMustInput {
            when (settingType) {
                1, 2 -> updateClueAndComerTarget(buildSubmitRequest()) { next(it) }
                3, 4 -> updateBoBuildingGoalSetting(buildSubmitRequest()) { next(it) }
                5 -> updateBackTarget(buildSubmitRequest()) { next(it) }
            }
        }
    }

    fun updateBackTarget(
        clueAndComerTargetSettingRequest: ClueAndComerTargetSettingRequest,
        next: (Boolean) -> Unit
    ) {
        // An empty clueTarget is sent as "0" for this endpoint only; the first callback reports
        // true and the second false.
        if (StringUtls.isEmpty(clueAndComerTargetSettingRequest.clueTarget)) {
            clueAndComerTargetSettingRequest.clueTarget = "0"
        }
        httpRequest(apiStores.updateBackTarget(getRequest(clueAndComerTargetSettingRequest)), {
            next(true)
        }, {
            next(false)
        }, {}, String::class.java)
    }

    /**
     * Sends the request as built, reporting true from the first callback and false from the
     * second.
     */
    fun updateBoBuildingGoalSetting(
        clueAndComerTargetSettingRequest: ClueAndComerTargetSettingRequest,
        next: (Boolean) -> Unit
    ) {
        httpRequest(apiStores.updateBoBuildingGoalSetting(getRequest(clueAndComerTargetSettingRequest)), {
            next(true)
        }, {
            next(false)
        }, {}, String::class.java)
    }

    /**
     * Used for types 1 and 2; reports true from the first callback and false from the second.
     */
    fun updateClueAndComerTarget(
        clueAndComerTargetSettingRequest: ClueAndComerTargetSettingRequest,
        next: (Boolean) -> Unit
    ) {
        httpRequest(apiStores.updateClueAndComerTarget(getRequest(clueAndComerTargetSettingRequest)), {
            next(true)
        }, {
            next(false)
        }, {}, String::class.java)
    }

    /**
     * Only keys present in the bundle change the fields, and a null bundle leaves them all as they
     * were. Type 5 sets targetKind to 1 because that type only has money rows for refreshTotal to
     * sum.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                settingType = bundle.getInt("type")
                if (settingType == 5) {
                    targetKind = 1
                }
            }
            if (bundle.containsKey("list_type")) {
                listType = bundle.getInt("list_type")
            }
            if (bundle.containsKey("settingId")) {
                settingId = bundle.getString("settingId")
            }
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }
        }
    }
}
