/*
 * Loads the BaPing, article or poster share ranking for a chosen year, month and scope, and holds
 * the rows in rankingList. setBundle fills the user fields from the personal info and reads the
 * ranking choice from the bundle. loadFirst then picks one load method by marketingListCheckType.
 * Each load method sends buildRankingRequest() built from the current fields, replaces rankingList
 * on success, and calls onFinshLoad whether the call succeeds or fails.
 */
package com.renbevo.modulecoreestate.model.viewmodel.ranking

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.model.request.ShareRankingRequest
import com.lorlatra.commonlibrary.model.result.ArticleDetailsResult
import com.lorlatra.commonlibrary.model.result.ranking.ArticleRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.BaPingRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.BaseSearchRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.PosterRankingResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.net.ApiStoresEs
import com.renbevo.modulecoreestate.model.request.GetByArticleRequest
import java.util.ArrayList

class MarketingRankingViewModel : BaseObservableViewModel() {

    /**
     * 营销排行类型（霸屏神器、文章分享、海报分享）
     */
    var marketingListCheckType: Int? = null

    //排行榜类型
    var rankingType: String? = "country"
    var buildingId: String? = null
    var companyId: String? = null

    //年月
    var year: String? = null
    var month: String? = null

    /**
     * First day ("yyyy-MM-dd") of the chosen month, or of the year when no month is chosen.
     */
    val startTime: String?
        get() = year?.let { y -> if (month == null) "$y-01-01" else "$y-${month!!.padStart(2, '0')}-01" }

    /**
     * Last day ("yyyy-MM-dd") of the chosen month, or of the year when no month is chosen.
     */
    val endTime: String?
        get() = year?.let { y ->
            if (month == null) "$y-12-31" else {
                // The calendar is cleared and set to day 1 of the month, because Calendar months
                // are 0-based and the stored month is 1-based. Then getActualMaximum gives that
                // month's length: month "4" gives 30, and month "2" gives 29 only in a leap year.
                val calendar = java.util.Calendar.getInstance()
                calendar.clear()
                calendar.set(y.toInt(), month!!.toInt() - 1, 1)
                "$y-${month!!.padStart(2, '0')}-${calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)}"
            }
        }

    //排行榜数据
    var rankingList: ArrayList<BaseSearchRankingResult>? =
        ArrayList()

    //当前用户信息
    var workNo: String? = null
    var userName: String? = null
    var userId: String? = null
    var avatarUrl: String? = null
    private var divisionId: String? = null


    // 文章分享排行
    fun loadArticleStatistics() = httpRequest(getApiStores()
        .getArticleStatistics(getRequest(buildRankingRequest())), {
        rankingList?.clear()
        // The result is cast straight to the shared base type. A null result leaves an empty list
        // rather than null.
        rankingList = it as ArrayList<BaseSearchRankingResult>? ?: ArrayList()
        onFinshLoad()
    }, {
        onFinshLoad()
    }, {}, ArticleRankingResult::class.java)

    // 文章分享详情
    fun loadArticleDetails(id: String?, next: (result: ArticleDetailsResult) -> Unit) =
        httpRequest(getApiStores()
            .getByIdArticleDetails(GetByArticleRequest().run {
                this.id = id
                FormatUtils.toFieldMap(this)
            }), {
            // next runs only for a non-null result. A failure does nothing, so the caller gets no
            // callback at all.
            if (it != null) {
                next(it)
            }
        }, {
        }, {}, ArticleDetailsResult::class.java)

    // 霸屏神器排行
    fun loadBaPingStatistics() = httpRequest(getApiStores()
        .getBaPingStatistics(getRequest(buildRankingRequest())), {
        rankingList?.clear()
        rankingList = it as ArrayList<BaseSearchRankingResult>? ?: ArrayList()
        onFinshLoad()
    }, {
        onFinshLoad()
    }, {}, BaPingRankingResult::class.java)

    // 海报分享排行
    fun loadPosterStatistics() = httpRequest(getApiStores()
        .getPosterStatistics(getRequest(buildRankingRequest())), {
        rankingList?.clear()
        rankingList = it as ArrayList<BaseSearchRankingResult>? ?: ArrayList()
        onFinshLoad()
    }, {
        onFinshLoad()
    }, {}, PosterRankingResult::class.java)

    /**
     * If marketingListCheckType is null or matches none of the three enum types, no request is
     * sent.
     */
    override fun loadFirst() {
        super.loadFirst()
        when (marketingListCheckType) {
            MarketingTypeEnum.霸屏神器.type -> loadBaPingStatistics()
            MarketingTypeEnum.文章分享.type -> loadArticleStatistics()
            MarketingTypeEnum.海报分享.type -> loadPosterStatistics()
        }
    }

    /**
     * Only "company" sends companyId, and only "posterShare" sends buildingId. With permissionType
     * "3", buildingId goes in the officeId field instead. Other types, such as the default
     * "country", send just year, month and divisionId.
     */
    fun buildRankingRequest(): ShareRankingRequest {
        return ShareRankingRequest().also {
            if (rankingType == "company") {
                it.companyId = companyId
            }
            if (rankingType == "posterShare") {
                if (permissionType == "3") {
                    it.officeId = buildingId
                } else {
                    it.buildingId = buildingId
                }
            }
            it.month = month
            it.year = year
            it.divisionId = divisionId
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        getPersonalInfo {
            workNo = it?.workNo
            userName = it?.userName
            userId = it?.userId
            avatarUrl = it?.avatarUrl
            buildingId = it?.buildingId
            // divisionId comes only from here and is sent with every ranking request.
            divisionId = it?.division?.displayCode
            it?.company?.let { company ->
                companyId = (company as QryOrgResult).orgId
            }
        }

        // The two keys are read only when present, so earlier values survive a bundle without
        // them. month and year are overwritten each time, and they become null when their keys are
        // missing; startTime and endTime then become null.
        bundle?.let {
            if (it.containsKey("marketingListCheckType"))
                marketingListCheckType = it.getInt("marketingListCheckType")
            if (it.containsKey("rankingType"))
                rankingType = it.getString("rankingType")
            month = it.getString("clueListCheckMonth", null)
            year = it.getString("clueListCheckYear", null)
        }
    }

}
