/*
 * Holds the state of a target-management screen for one building and fills it from the network.
 * setBundle reads the building, type and date from the bundle. It then builds the five type tabs
 * and the two-item targetList, whose caseDetails and consultantDetails objects the queries later
 * fill in place. queryTargetDetails picks an endpoint from type: 3, 4 and 5 go to
 * appTargetSettingQuery, anything else to clueTargetSettingQuery, and both clear and refill the
 * shared lists, set targetHead and then call next. getAllTargetMsg separately loads targetMsgs for
 * today's date, and setBundle has to run first because every query needs buildingId.
 */
package com.renbevo.modulecoredaily.model.viewmodel.target

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.TargetMsgResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.pinterface.TargetInterface
import com.renbevo.modulecoredaily.model.request.DailySettingTargetRequest
import com.renbevo.modulecoredaily.model.request.SettingTargetRequest
import com.renbevo.modulecoredaily.model.result.target.ClueTargetSettingHeadResp
import com.renbevo.modulecoredaily.model.result.target.TargetManagementCaseDetails
import com.renbevo.modulecoredaily.model.result.target.TargetManagementConsultantDetails
import com.renbevo.modulecoredaily.model.result.target.TargetManagementDetails
import com.renbevo.modulecoredaily.model.result.target.TargetManagementOrderDetails
import com.renbevo.modulecoredaily.model.result.target.TargetTypeTabResult
import java.util.Date

class ManagementTargetModel : DailyViewModel() {
    //bundle
    var buildingId: String? = null
    var buildingName: String? = null
    var selectDate: String? = null
    /**
     * Header of the latest response; in appTargetSettingQuery it ends up as the head of the last
     * result, and it keeps its previous value when a response has no head.
     */
    var targetHead: ClueTargetSettingHeadResp? = null
    /**
     * setBundle places this instance and consultantDetails into targetList, so the queries mutate
     * them in place and targetList keeps pointing at the current data.
     */
    var caseDetails: TargetManagementCaseDetails = TargetManagementCaseDetails()
    var consultantDetails: TargetManagementConsultantDetails = TargetManagementConsultantDetails()
    var targetList = arrayListOf<TargetInterface>()
    var typeTabs = arrayListOf<TargetTypeTabResult>()
    var typeIds: MutableList<Int>? = arrayListOf()
    var type: Int? = 1
    var initialType: Int? = 1
    /**
     * Starts as the moment the model is created; setBundle replaces it only when select_date is
     * non-empty, and its month and year are sent by both setting queries.
     */
    var selectedDate: Date? = Date(System.currentTimeMillis())

    var targetMsgs = arrayListOf<TargetMsgResult>()
    /**
     * When buildingId is empty this only shows a toast, and next is not called in that case.
     */
    fun appTargetSettingQuery(next: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val request = SettingTargetRequest()
            request.buildingId = buildingId
            request.type = type
            request.month = DateUtils.getMonth(selectedDate)
            request.year = DateUtils.getYear(selectedDate)
            httpRequest(
                apiStores.appTargetSettingQuery(getRequest(request)),
                {
                    // All lists are cleared before refilling so a reload or a type switch drops
                    // old rows; this also happens when the response is null.
                    caseDetails.caseList.clear()
                    consultantDetails.clueTargetSettingUserResp.clear()
                    consultantDetails.moneyTargetSettingUserResp.clear()
                    consultantDetails.areaTargetSettingUserResp.clear()
                    if (it != null) {
                        for (result in it) {
                            // For type 5 every user row goes to the clue list with unit 万,
                            // whatever its unitType.
                            if (type == 5)// 回款目标
                            {
                                result.appResp.clueTargetSettingHeadResp?.unit = "万"
                                if (result.appResp.clueTargetSettingUserResp != null) {
                                    for (targetManagementConsultantDetails in result.appResp.clueTargetSettingUserResp) {
                                        targetManagementConsultantDetails.unit = "万"
                                        targetManagementConsultantDetails.type = type
                                        consultantDetails.clueTargetSettingUserResp.add(
                                            targetManagementConsultantDetails
                                        )
                                    }
                                }
                            } else {
                                // unitType chooses the bucket: 1 goes to clueTargetSettingUserResp
                                // with 套, 2 to moneyTargetSettingUserResp with 万, 3 to
                                // areaTargetSettingUserResp with ㎡. Any other value sets no unit
                                // and drops the users, though the head and its children are still
                                // taken below. For example, type 3 results with unitType 1 and 2
                                // put their users into two separate lists.
                                when (result.unitType) {
                                    1 -> {
                                        result.appResp.clueTargetSettingHeadResp?.unit = "套"
                                        if (result.appResp.clueTargetSettingUserResp != null) {
                                            for (targetManagementConsultantDetails in result.appResp.clueTargetSettingUserResp) {
                                                targetManagementConsultantDetails.unit = "套"
                                                targetManagementConsultantDetails.type = type
                                                consultantDetails.clueTargetSettingUserResp.add(
                                                    targetManagementConsultantDetails
                                                )
                                            }
                                        }
                                    }
                                    2 -> {
                                        result.appResp.clueTargetSettingHeadResp?.unit = "万"
                                        if (result.appResp.clueTargetSettingUserResp != null) {
                                            for (targetManagementConsultantDetails in result.appResp.clueTargetSettingUserResp) {
                                                targetManagementConsultantDetails.unit = "万"
                                                targetManagementConsultantDetails.type = type
                                                consultantDetails.moneyTargetSettingUserResp.add(
                                                    targetManagementConsultantDetails
                                                )
                                            }
                                        }
                                    }
                                    3 -> {
                                        result.appResp.clueTargetSettingHeadResp?.unit = "㎡"
                                        if (result.appResp.clueTargetSettingUserResp != null) {
                                            for (targetManagementConsultantDetails in result.appResp.clueTargetSettingUserResp) {
                                                targetManagementConsultantDetails.unit = "㎡"
                                                targetManagementConsultantDetails.type = type
                                                consultantDetails.areaTargetSettingUserResp.add(
                                                    targetManagementConsultantDetails
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Assigned on every iteration, so with several results the last one's
                            // head wins, while caseList collects the children of every head.
                            targetHead = result.appResp.clueTargetSettingHeadResp
                            if (result.appResp.clueTargetSettingHeadResp != null) {
                                if (result.appResp.clueTargetSettingHeadResp.getChildList() != null) {
                                    caseDetails.caseList.addAll(result.appResp.clueTargetSettingHeadResp.getChildList())
                                }
                            }
                        }
                    }
                    next()
                },
                {
                    // next is also invoked from the second callback, where the lists are left
                    // untouched.
                    next()
                },
                {

                }, OrderDetailsListType(), true
            )
        } else {
            toast("楼盘id为空")
        }
    }

    /**
     * Serves type 1, type 2 and any type other than 3 to 5, including null, and expects a single
     * object rather than a list. It shows a toast and skips next when buildingId is empty.
     */
    fun clueTargetSettingQuery(next: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val request = SettingTargetRequest()
            request.buildingId = buildingId
            request.type = type
            request.month = DateUtils.getMonth(selectedDate)
            request.year = DateUtils.getYear(selectedDate)
            httpRequest(
                apiStores.clueTargetSettingQuery(getRequest(request)),
                {
                    // Only caseList and the clue user list are cleared here; the money and area
                    // lists keep whatever an earlier appTargetSettingQuery put there.
                    caseDetails.caseList.clear()
                    consultantDetails.clueTargetSettingUserResp.clear()
                    if (it != null) {
                        if (it.clueTargetSettingHeadResp != null) {
                            it.clueTargetSettingHeadResp.unit = "组"
                            // Replaces caseList with the head's own child list instead of copying
                            // into it. When the head is null, caseList stays as the cleared list
                            // and targetHead keeps its previous value.
                            caseDetails.caseList = (it.clueTargetSettingHeadResp.getChildList())
                            targetHead = it.clueTargetSettingHeadResp
                        }
                    }
                    if (it != null) {
                        it.clueTargetSettingUserResp?.let { list ->
                            for (result in list) {
                                result.unit = "组"
                                // Each row is stamped with the current type, the same way
                                // appTargetSettingQuery stamps its rows.
                                result.type = type
                                consultantDetails.clueTargetSettingUserResp.add(result)
                            }
                        }
                    }
                    next()
                },
                {
                    next()
                },
                {

                }, TargetManagementDetails::class.java, true
            )
        } else {
            toast("楼盘id为空")
        }
    }

    /**
     * The type parameter shadows the field, and the request date comes from getNowDate rather than
     * selectedDate. When buildingId is empty there is no toast and next is never called.
     */
    fun getAllTargetMsg(type: Int?, next: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val request = DailySettingTargetRequest()
            request.buildingId = buildingId
            request.date = DateUtils.getNowDate()
            request.type = type
            httpRequest(
                apiStores.getAllTargetMsg(FormatUtils.toFieldMap(request)),
                {
                    // targetMsgs is rebuilt from scratch on each success, and it is left empty
                    // when the body is null.
                    targetMsgs.clear()
                    if (it != null) {
                        targetMsgs.addAll(it)
                    }
                    next()
                },
                {
                    next()
                },
                {

                }, TargetMsgListType(), false
            )
        }
    }

    fun queryTargetDetails(next: () -> Unit) {
        // mType is set before dispatch, so consultantDetails carries the current type even before
        // any response arrives.
        consultantDetails.mType = type
        // Example: type 4 goes to appTargetSettingQuery, while type 2 or a null type falls to
        // clueTargetSettingQuery.
        if (type == 5 || type == 3 || type == 4) {
            appTargetSettingQuery(next)
        } else {
            clueTargetSettingQuery(next)
        }
    }

    /**
     * Only keys present in the bundle overwrite fields, so missing keys keep the defaults, such as
     * type 1 and the current time.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }
            if (bundle.containsKey("buildingName")) {
                buildingName = bundle.getString("buildingName")
            }
            if (bundle.containsKey("type")) {
                type = bundle.getInt("type")
            }
            if (bundle.containsKey("select_date")) {
                selectDate = bundle.getString("select_date")
                if (StringUtls.isNotEmpty(selectDate)) {
                    // A 10-character string is parsed with format code 1 and any other non-empty
                    // length with 6; the result replaces selectedDate.
                    if (selectDate?.length == 10) {
                        selectedDate = DateUtils.strToDate(selectDate, 1)
                    } else {
                        selectedDate = DateUtils.strToDate(selectDate, 6)
                    }
                }
            }
        }
        // These appends run on every call without clearing first, so calling setBundle twice
        // doubles typeIds, targetList and typeTabs.
        typeIds?.add(0)
        typeIds?.add(1)
        // Order matters to consumers of targetList: caseDetails is at index 0 and
        // consultantDetails at index 1.
        targetList.add(caseDetails)
        targetList.add(consultantDetails)
        // Tab types 1 to 5 are the same codes that queryTargetDetails and appTargetSettingQuery
        // test.
        var typeTab = TargetTypeTabResult()
        typeTab.name = "线索目标"
        typeTab.type = 1
        typeTab.isSelect = true
        typeTabs.add(typeTab)
        typeTab = TargetTypeTabResult()
        typeTab.name = "来人目标"
        typeTab.type = 2
        typeTab.isSelect = false
        typeTabs.add(typeTab)
        typeTab = TargetTypeTabResult()
        typeTab.name = "认购目标"
        typeTab.type = 3
        typeTab.isSelect = false
        typeTabs.add(typeTab)
        typeTab = TargetTypeTabResult()
        typeTab.name = "签约目标"
        typeTab.type = 4
        typeTab.isSelect = false
        typeTabs.add(typeTab)
        typeTab = TargetTypeTabResult()
        typeTab.name = "回款目标"
        typeTab.type = 5
        typeTab.isSelect = false
        typeTabs.add(typeTab)
        // This loop overrides the isSelect values set above, so only the tab matching type is
        // selected. For example, bundle type 3 selects only 认购目标, and a null type or one outside 1
        // to 5 selects none.
        for (targetTypeTabResult in typeTabs) {
            targetTypeTabResult.isSelect = targetTypeTabResult.type == type
        }
    }

    /**
     * These Gson TypeToken subclasses capture generic list types that a plain Class cannot
     * express. OrderDetailsListType is passed for the list that appTargetSettingQuery iterates,
     * and TargetMsgListType for getAllTargetMsg.
     */
    class OrderDetailsListType : TypeToken<ArrayList<TargetManagementOrderDetails>>()
    class TargetMsgListType : TypeToken<ArrayList<TargetMsgResult>>()
}
