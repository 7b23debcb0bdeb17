/*
 * View model for a sales-ranking screen. setBundle picks the ranking type, fills workNo and
 * userName from the personal info, and builds the month choices. getCompanyRanking sends the
 * chosen month, includeSub, valueType and the division display code, then replaces rankingList and
 * runs the caller's callback. switchIncludeSub stores the flag before running its callback.
 */
package com.renbevo.modulemanager.model.viewmodel.rank

import com.renbevo.modulecorebplus.model.result.QryOrgResult
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.result.ChooseDateBean
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.SalesRankingRequest
import com.renbevo.modulemanager.model.result.SalesRankingResult
import java.util.ArrayList
import java.util.Date

class SalesRankingModel : ApiStoreViewModel() {

    var workNo: String? = null

    var userName: String? = null

    var orgName: String? = null

    var keyword: String? = null

    var dateValue: Int? = 0

    /**
     * Defaults to 1 and is overwritten only by a "rankingType" bundle entry.
     */
    var valueType: Int = 1

    var includeSub: Boolean? = false

    var dateList = arrayListOf<ChooseDateBean>()

    var rankingList = arrayListOf<SalesRankingResult>()

    // Fills the list with the months from January up to the current month
    fun loadDateList() {
        dateList.clear()
        val date = System.currentTimeMillis()
        val month = DateUtils.getMonth(Date(date))
        // Counting down while inserting at index 0 leaves the list ascending; in March this gives
        // 1月, 2月, 3月, each with its month number as value.
        for (index in month.toInt() downTo 1) {
            val name = index.toString() + "月"
            dateList.add(0, ChooseDateBean().apply {
                dateTitle = name
                value = index
            })
        }
    }


    fun switchIncludeSub(includeSub: Boolean, next: () -> Unit) {
        this.includeSub = includeSub
        next.invoke()
    }

    fun getCompanyRanking(next: () -> Unit) {
        httpRequest(
            apiStores
                .companyRanking(getRequest(SalesRankingRequest(dateValue.toString(), includeSub, valueType, personalInfoResult?.division?.displayCode))),
            next = {
                rankingList.clear()
                it?.forEach {
                    // Stamps every returned item with the valueType used for this request.
                    it.valueType = valueType
                }
                it?.let { list -> rankingList.addAll(list) }
                next.invoke()
                onFinishLoad(true)
            },
            error = {
                onFinishLoad(false)
            },
            completed = {},
            cls = object : TypeToken<ArrayList<SalesRankingResult>>() {}
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The key check keeps the default 1 when no ranking type is passed.
        if (bundle != null && bundle.containsKey("rankingType")) {
            valueType = bundle.getInt("rankingType")
        }
        getPersonalInfo(
            this,
            next = {
                workNo = it?.workNo
                userName = it?.userName
            }
        )
        loadDateList()
    }

    fun containsOrgId(orgId: String?): Boolean {
        // When company is non-null only its orgId is compared, and a mismatch returns false
        // without reaching the child list.
        return personalInfoResult?.company?.let {
            (it as QryOrgResult).orgId == orgId
        } ?: run {
            personalInfoResult?.organization?.childList?.forEach {
                if (it.orgId == orgId) {
                    // Returns from containsOrgId itself, not just from the forEach lambda.
                    return true
                }
            }
            false
        }
    }
}
