/*
 * Loads a performance ranking for one building, ranking type, year and month, and splits each
 * result into the first three entries (topItems) and the rest (otherItems). Results are cached by
 * type, year and month, so a repeat request for the same key is answered without a network call,
 * even when the cached result is null. setBundle takes the building and user from personal info
 * and the type from the bundle, and loadFirst then calls getRanking.
 */
package com.renbevo.modulemanager.model.viewmodel.rank

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.MarkBuildingStatisticsRequest
import com.renbevo.modulemanager.model.result.MarkBuildingStatisticsResult

/**
 * 业绩排名
 */
class PerfirnabceRankingViewModel : ApiStoreViewModel() {

    var month: String? = null
    var year: String? = null
    var buildingId: String? = null

    var workNo: String? = null
    var userName: String? = null

    /**
     * Used when the bundle has no rankingType key.
     */
    var rankingType = RankingTypeEnum.本案场米王排名.type

    var topItems: MarkBuildingStatisticsResult? = MarkBuildingStatisticsResult()
    var otherItems: MarkBuildingStatisticsResult = MarkBuildingStatisticsResult()

    /**
     * Null results are stored too, and containsKey tells a cached null apart from a missing key.
     */
    var resultCache: HashMap<String, MarkBuildingStatisticsResult?> = HashMap()


    /**
     * 构建排名请求参数
     */
    private fun buildRequest() = MarkBuildingStatisticsRequest().apply {
        this.buildingId = this@PerfirnabceRankingViewModel.buildingId
        // A month of null or "0" is sent as null. Any other month is sent unchanged.
        this.month = if (this@PerfirnabceRankingViewModel.month == null || this@PerfirnabceRankingViewModel.month == "0") null else this@PerfirnabceRankingViewModel.month
        this.type = this@PerfirnabceRankingViewModel.rankingType
        this.year = this@PerfirnabceRankingViewModel.year
    }

    /**
     * 获取排名
     */
    fun getRanking() {
        // 按排名类型、年份和月份缓存结果
        if (resultCache.containsKey("$rankingType-$year-$month")) {
            // The key is the type, year and month text joined by "-". For example, type 2, year "2023"
            // and month "5" give "2-2023-5", and a null month gives "2-2023-null".
            val res = resultCache["$rankingType-$year-$month"]
            // Both lists are cleared before refilling, so rows from the previous ranking do not
            // remain.
            topItems?.clear()
            otherItems.clear()
            if (null != res) {
                for (index in 0 until res.size) {
                    // Indices 0 to 2 go to topItems; for example, 5 entries give 3 top rows and 2
                    // others.
                    if (index == 0 || index == 1 || index == 2) {
                        topItems?.add(res[index])
                    } else {
                        otherItems.add(res[index])
                    }
                }
            }
            onFinshLoad()
        } else {
            val api = apiStores
            httpRequest(api.getMarkBuildingStatistics(getRequest(buildRequest())),
                    {
                        // The response is cached before it is split, and the same split as the
                        // cache branch follows.
                        resultCache["$rankingType-$year-$month"] = it
                        topItems?.clear()
                        otherItems.clear()
                        if (null != it) {
                            var index = -1
                            // The pre-increment visits indices 0 through size - 1.
                            while (++index < it.size) {
                                if (index == 0 || index == 1 || index == 2) {
                                    topItems?.add(it[index])
                                } else {
                                    otherItems.add(it[index])
                                }
                            }
                        }
                        onFinshLoad()
                    }, { onFinishLoad(false) }, {}, MarkBuildingStatisticsResult::class.java)
        }
    }

    override fun loadFirst() {
        super.loadFirst()
        getRanking()
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            // The request's buildingId comes from here, so getRanking depends on this callback
            // having run.
            buildingId = it?.buildingId
            workNo = it?.workNo
            userName = it?.userName
        }
        bundle?.let {
            // rankingType changes only when the key is present.
            if (it.containsKey("rankingType"))
                rankingType = it.getInt("rankingType")
        }
    }

}
