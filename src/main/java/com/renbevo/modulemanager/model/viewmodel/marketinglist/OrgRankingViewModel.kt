/*
 * Loads clue rankings for the selected filters and splits each list into the first three entries
 * (topRanking) and the remainder (otherRanking). setBundle fills the filter fields from the bundle
 * and the user fields from getPersonalInfo, buildRequest turns them into a ClueRankingRequest, and
 * loadFirst calls loadRanking. loadRanking serves repeated filters from rankingCache and otherwise
 * fetches through apiStores.clueStatistics, then calls onFinshLoad. loadCurrentClueRanking
 * separately fetches the user's own entry and hands it to a callback.
 */
package com.renbevo.modulemanager.model.viewmodel.marketinglist

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.model.result.ranking.ClueMyRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResultItem
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.ClueRankingRequest

class OrgRankingViewModel : ApiStoreViewModel() {
    var month: String? = null
    var year: String? = null
    var buildingId: String? = null
    var companyId: String? = null
    var userId: String? = null
    var workNo: String? = null
    var userName: String? = null
    var userBuildingId: String? = null
    var buildingIdDetail: Boolean = false

    /**
     * Raw value from the bundle; 0 means none was given, so rankingType keeps its earlier value.
     */
    var checkType: Int = ClueRankingEnum.全国公司排名.type
    /**
     * Null when init finds no permission, and it is sent as the request type.
     */
    var rankingType: Int? = ClueRankingEnum.全国公司排名.type
    var topRanking: ClueRankingResult? = ClueRankingResult()
    var otherRanking: ClueRankingResult = ClueRankingResult()
    var rankingCache: HashMap<String, ClueRankingResult?> = HashMap()

    init {
        // The first matching branch wins: permissionType "1" forces the personal type before any
        // isShow check.
        rankingType = when {
            permissionType == "1" -> {
                ClueRankingEnum.全国个人排名.type
            }
            isShow("0102210100") -> { //全国公司排名
                ClueRankingEnum.全国公司排名.type
            }
            isShow("0102210200") -> { //全国案场排名
                ClueRankingEnum.全国案场排名.type
            }
            isShow("0102210300") -> {   //全国个人排名
                ClueRankingEnum.全国个人排名.type
            }
            else -> {
                null
            }
        }
    }

    private fun buildRequest(): ClueRankingRequest {
        val request = ClueRankingRequest()
        // Both null and "0" become null, e.g. "0" → null and "3" → "3". The cache key uses the raw
        // month, so these two cases share a request but not a cache entry.
        request.month = month.takeIf { it != null && it != "0" }
        request.type = rankingType
        request.companyId = companyId
        request.buildingId = buildingId
        request.year = year
        // Stays null if personalInfoResult is not loaded.
        request.divisionId = personalInfoResult?.division?.displayCode
        return request
    }

    /**
     * 加载自己的排名
     */
    fun loadCurrentClueRanking(next: (ClueMyRankingResult?) -> Unit) {
        // The own-ranking request clears type and replaces the filter building with the user's
        // building set in setBundle.
        val request = apiStores.getCurrentClueRanking(
            getRequest(
                buildRequest().apply {
                    type = null
                    buildingId = userBuildingId
                    if (permissionType == "1") {
                        // The label is needed because a plain userId inside apply would refer to
                        // the request's own field.
                        userId = this@OrgRankingViewModel.userId
                    }
                }
            )
        )

        // The error and other handlers passed here are empty, so next is called only from the
        // success path.
        httpRequest(flowable = request, next = {
            next(it)
        }, {}, {}, cls = ClueMyRankingResult::class.java)
    }

    override fun loadFirst() {
        super.loadFirst()
        loadRanking()
    }

    fun loadRanking() {
        // Cache key is rankingType, year and month as text, joined by "-". For example, type 2 with
        // year "2023" and month "3" gives "2-2023-3", and a null month gives "2-2023-null". A hit
        // refills the lists without a request.
        if (rankingCache.containsKey("$rankingType-$year-$month")) {
            val list = rankingCache["$rankingType-$year-$month"]

            // Clearing first keeps the two lists from mixing entries from different filters.
            topRanking?.clear()
            otherRanking.clear()
            // Indexes 0 to 2 go to topRanking and the rest to otherRanking, so 5 items split 3 and
            // 2. A cached null leaves both lists empty.
            list?.mapIndexed { index: Int, clueRankingResult: ClueRankingResultItem ->
                if (index == 0 || index == 1 || index == 2) {
                    topRanking?.add(clueRankingResult)
                } else {
                    otherRanking.add(clueRankingResult)
                }
            }

            // This fires on both paths, so the view is refreshed the same way whether data came
            // from the cache or the network.
            onFinshLoad()

            return
        }

        val request = apiStores.clueStatistics(
            getRequest(
                buildRequest()
            )
        )

        // The response is stored even when it is null, so later loads with the same key skip the
        // request.
        httpRequest(flowable = request, next = {
            rankingCache["$rankingType-$year-$month"] = it

            topRanking?.clear()
            otherRanking.clear()
            it?.mapIndexed { index: Int, clueRankingResult: ClueRankingResultItem ->
                if (index == 0 || index == 1 || index == 2) {
                    topRanking?.add(clueRankingResult)
                } else {
                    otherRanking.add(clueRankingResult)
                }
            }
            onFinshLoad()
        }, error = {}, {}, cls = ClueRankingResult::class.java)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId
            workNo = it?.workNo
            userName = it?.userName
            userBuildingId = it?.buildingId
        }

        bundle?.let {
            // Defaults to 0 when the key is absent.
            checkType = it.getInt("clueListCheckType", 0)

            // A nonzero check type overrides the type chosen in init.
            if (checkType != 0) {
                rankingType = checkType
            }

            month = it.getString("clueListCheckMonth", null)
            year = it.getString("clueListCheckYear", null)
            companyId = it.getString("companyId")
            buildingId = it.getString("buildingId")
            buildingIdDetail = it.getBoolean("buildingIdDetail", false)
            // This runs last, so an explicit "rankingType" takes priority over
            // "clueListCheckType".
            if (it.containsKey("rankingType")) {
                rankingType = it.getInt("rankingType")
            }
        }
    }
}
