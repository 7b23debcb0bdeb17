/*
 * Builds the home screen's ranking sections: four CenterOfRankingResult containers (sales,
 * counselor, clue, marketing), each holding sub-rankings of at most three entries fetched over
 * HTTP. refreshRankings clears every list, appends the containers that pass isShow checks into
 * rankings, shows a loading dialog and calls loadRankingsByPermission, which fires the requests.
 * Each group has an AtomicInteger that a loader raises before its request and lowers in both the
 * success and failure callbacks. Whichever callback sees its group's counter back at zero hides
 * the dialog and calls next, so next can run once per group. setBundle fills the identity fields
 * that the request bodies read.
 */
package com.renbevo.modulemanager.model.viewmodel.rank

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.lorlatra.commonlibrary.model.request.ShareRankingRequest
import com.lorlatra.commonlibrary.model.result.ranking.ArticleRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.BaPingRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.PosterRankingResult
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.CenterOfRankingDetailResult
import com.renbevo.modulemanager.model.request.CenterOfRankingListResult
import com.renbevo.modulemanager.model.request.CenterOfRankingResult
import com.renbevo.modulemanager.model.request.ClueRankingRequest
import com.renbevo.modulemanager.model.request.MarkBuildingStatisticsRequest
import com.renbevo.modulemanager.model.request.SalesRankingRequest
import com.renbevo.modulemanager.model.result.MarkBuildingStatisticsResult
import com.renbevo.modulemanager.model.result.SalesRankingResult
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class HomeRankingModel : ApiStoreViewModel() {

    /**
     * Filled by the getPersonalInfo callbacks in setBundle and null until they run; buildingId
     * goes into counselor requests, divisionCode into share, clue and sales requests as
     * divisionId.
     */
    var buildingId: String? = null
    var workNo: String? = null
    var userName: String? = null
    var divisionCode: String? = null

    /**
     * Each container's list holds one CenterOfRankingListResult per sub-ranking, placed by the
     * loaders at fixed positions rather than in arrival order.
     */
    var salesRanking = CenterOfRankingResult() // 销量榜（总销量排名、套数排名）
    var counselorRanking = CenterOfRankingResult() // 顾问排行榜（本案场米王排名、本案场面王排名）
    var clueRanking = CenterOfRankingResult() // 线索排行榜（全国公司排行、全国案场排行、全国个人排行）
    var marketingRanking = CenterOfRankingResult() // 营销排名（霸屏神器排名、文章分享排名、海报分享排名）


    /**
     * Visible sections in display order: counselor, clue, marketing, sales, each only if its
     * isShow check passes. It holds the same container objects, so lists filled later by the
     * loaders appear here without re-adding.
     */
    var rankings = ArrayList<CenterOfRankingResult>()

    /**
     * Tags each container with its section type. refreshRankings clears only the lists, so these
     * tags last for the model's lifetime.
     */
    init {
        salesRanking.rankingType = RankingTypeEnum.销量排行榜.type
        counselorRanking.rankingType = RankingTypeEnum.顾问业绩排行榜.type
        clueRanking.rankingType = RankingTypeEnum.线索排行榜.type
        marketingRanking.rankingType = RankingTypeEnum.营销排行榜.type
    }

    /**
     * One counter per group. Zero means every request started in that group has returned, whether
     * it succeeded or failed.
     */
    var salesPendingCount = AtomicInteger(0)
    var counselorPendingCount = AtomicInteger(0)
    var cluePendingCount = AtomicInteger(0)
    var sharePendingCount = AtomicInteger(0)

    /**
     * Puts the article ranking second once all three share requests have returned. BaPing is
     * inserted at 0 and the other two are appended, so arrival order poster, article, BaPing gives
     * [BaPing, poster, article]. Article sits at index 2 and is swapped with poster. If no article
     * entry exists, order stays at 1 and nothing moves.
     */
    fun adjustMarketingOrder(next: () -> Unit) {
        var order = 1
        for (center in marketingRanking.list) {
            if (center.rankingType == RankingTypeEnum.文章分享排名.type) {
                order = marketingRanking.list.indexOf(center)
            }
        }

        // Only index 2 triggers a swap, and that index exists only when all three share rankings
        // were added.
        if (order == 2) {
            Collections.swap(marketingRanking.list, 1, 2)
        }

        next()
    }

    /**
     * 加载文章分享情况
     */
    fun loadArticleStatistics(next: () -> Unit) {
        // Raised before the request so the completion checks in loadRankingsByPermission wait for
        // this call too.
        sharePendingCount.incrementAndGet()

        httpRequest(
            apiStores.getArticleStatistics(
                getRequest(ShareRankingRequest().apply {
                    year = DateUtils.getRankingYear().toString()
                    month = DateUtils.getRankingMonth().toString()
                    divisionId = divisionCode
                })
            ),
            { list ->
                sharePendingCount.decrementAndGet()

                // Shadows the class field rankings. It refers to the marketing container's list,
                // not to the section list.
                val rankings = marketingRanking.list

                val ranking = CenterOfRankingListResult()
                ranking.rankingType = RankingTypeEnum.文章分享排名.type

                if (list != null) {
                    val size = list.size
                    if (size > 0) {
                        // Copies at most the first three items. The break stops before reading
                        // past the end: with size 2, items 0 and 1 are added, then 2 >= 2 exits.
                        for (i in 0 until 3) {
                            ranking.list.add(CenterOfRankingDetailResult().apply {
                                rankingType = RankingTypeEnum.文章分享排名.type
                                shareName = list[i].title
                                rankingValue = list[i].rankingValue
                                // The detail model stores the count as text, so the numeric value
                                // is converted here.
                                countValue = list[i].countValue.toString()
                            })
                            if (i + 1 >= size) {
                                break
                            }
                        }
                    }
                }

                // Appended even when the response is null or empty, so the section still shows an
                // empty article ranking. Only the failure callback adds nothing.
                rankings.add(ranking)

                next()
            },
            {
                sharePendingCount.decrementAndGet()
                // next still runs on failure, so the pending count and the final completion check
                // stay balanced.
                next()
            }, completed = {}, cls = ArticleRankingResult::class.java, false
        )
    }

    /**
     * 加载霸屏神器统计情况
     */
    fun loadBaPingStatistics(next: () -> Unit) {
        sharePendingCount.incrementAndGet()

        httpRequest(
            apiStores.getBaPingStatistics(
                getRequest(ShareRankingRequest().apply {
                    year = DateUtils.getRankingYear().toString()
                    month = DateUtils.getRankingMonth().toString()
                    divisionId = divisionCode
                })
            ),
            { list ->
                sharePendingCount.decrementAndGet()

                val rankings = marketingRanking.list

                val ranking = CenterOfRankingListResult()
                ranking.rankingType = RankingTypeEnum.霸屏神器排名.type

                if (list != null) {
                    val size = list.size
                    if (size > 0) {
                        for (i in 0 until 3) {
                            ranking.list.add(CenterOfRankingDetailResult().apply {
                                rankingType = RankingTypeEnum.霸屏神器排名.type
                                shareName = list[i].title
                                rankingValue = list[i].rankingValue
                                countValue = list[i].countValue.toString()
                            })
                            if (i + 1 >= size) {
                                break
                            }
                        }
                    }
                }

                // Inserted at index 0 so BaPing leads the marketing list whenever its response
                // arrives. adjustMarketingOrder then settles the other two.
                rankings.add(0, ranking)

                next()
            },
            {
                sharePendingCount.decrementAndGet()
                next()
            }, completed = {}, cls = BaPingRankingResult::class.java, false
        )
    }

    /**
     * Replaces one of the placeholders that loadRankingsByPermission adds to clueRanking.list, one
     * per enabled sub-ranking. The slot is found from the list size, so every placeholder must
     * already be in place when the response arrives.
     */
    fun loadClueRanking(type: Int, next: () -> Unit) {
        cluePendingCount.incrementAndGet()

        httpRequest(
            apiStores.clueStatistics(
                getRequest(ClueRankingRequest().apply {
                    year = DateUtils.getRankingYear().toString()
                    month = DateUtils.getRankingMonth().toString()
                    // Maps the section type to the request's ClueRankingEnum code. Any
                    // unrecognised type is requested as 全国案场排名.
                    this.type = if (type == RankingTypeEnum.全国个人排名.type) {
                        ClueRankingEnum.全国个人排名.type
                    } else if (type == RankingTypeEnum.全国公司排名.type) {
                        ClueRankingEnum.全国公司排名.type
                    } else if (type == RankingTypeEnum.全国案场排名.type) {
                        ClueRankingEnum.全国案场排名.type
                    } else {
                        ClueRankingEnum.全国案场排名.type
                    }
                    divisionId = divisionCode
                })
            ),
            {
                cluePendingCount.decrementAndGet()
                val rankings = clueRanking.list

                var pos = 0

                // Placeholders are added in the order 公司, 案场, 个人, so 个人 is always the last slot.
                // Size 3 gives index 2, size 2 gives 1, and otherwise 0.
                if (type == RankingTypeEnum.全国个人排名.type) {
                    pos = if (clueRanking.list.size == 3) {
                        2
                    } else {
                        if (clueRanking.list.size == 2) {
                            1
                        } else {
                            0
                        }
                    }
                } else if (type == RankingTypeEnum.全国案场排名.type) {
                    pos = if (clueRanking.list.size == 2) {
                        if (!isShow("0102210100")) {
                            0
                        } else {
                            1
                        }
                    } else {
                        if (clueRanking.list.size == 3) {
                            1
                        } else {
                            0
                        }
                    }
                }

                val ranking = CenterOfRankingListResult()
                ranking.rankingType = type

                if (it != null) {
                    val size = it.size
                    if (size > 0) {
                        for (i in 0 until 3) {
                            ranking.list.add(CenterOfRankingDetailResult().apply {
                                rankingType = type
                                counselorName = it[i].userName
                                rankingValue = it[i].rankingValue
                                countValue = it[i].countValue
                                commpanyName = it[i].companyName
                                buildingName = it[i].buildingName
                            })
                            if (i + 1 >= size) {
                                break
                            }
                        }
                    }
                }

                // Overwrites the placeholder rather than inserting, so the list keeps one entry
                // per enabled sub-ranking. On failure the empty placeholder stays.
                rankings[pos] = ranking

                next()
            },
            {
                cluePendingCount.decrementAndGet()
                next()
            }, completed = {}, cls = ClueRankingResult::class.java, false
        )
    }

    /**
     * 加载案场米面王排行榜
     */
    fun loadCounselorRanking(type: Int, next: () -> Unit) {
        counselorPendingCount.incrementAndGet()

        httpRequest(
            apiStores.getMarkBuildingStatistics(
                getRequest(MarkBuildingStatisticsRequest().apply {
                    // Qualified with the outer class because the request object has its own
                    // buildingId property.
                    buildingId = this@HomeRankingModel.buildingId
                    year = DateUtils.getRankingYear().toString()
                    month = DateUtils.getRankingMonth().toString()
                    this.type = type
                })
            ),
            {
                counselorPendingCount.decrementAndGet()

                val ranking = CenterOfRankingListResult()

                ranking.rankingType = type

                if (it != null) {
                    val size = it.size
                    if (size > 0) {
                        for (i in 0 until 3) {
                            ranking.list.add(CenterOfRankingDetailResult().apply {
                                rankingType = type
                                counselorName = it[i].userName
                                rankingValue = it[i].rankingValue
                                countValue = it[i].countValue
                            })
                            if (i + 1 >= size) {
                                break
                            }
                        }
                    }
                }

                // 米王 goes to the front and 面王 to the back, so both end in the same order whichever
                // returns first.
                if (type == RankingTypeEnum.本案场米王排名.type) {
                    counselorRanking.list.add(0, ranking)
                } else {
                    counselorRanking.list.add(ranking)
                }

                next()
            },
            {
                counselorPendingCount.decrementAndGet()
                next()
            }, completed = {}, cls = MarkBuildingStatisticsResult::class.java, false
        )
    }

    /**
     * 刷新排行榜
     */
    fun refreshRankings(next: () -> Unit) {
        // Clearing first keeps a repeated refresh from duplicating sections or sub-rankings. The
        // container objects themselves are kept.
        rankings.clear()
        salesRanking.list.clear()
        counselorRanking.list.clear()
        clueRanking.list.clear()
        marketingRanking.list.clear()

        // Hidden again by whichever group's callback first finds its pending counter at zero.
        showLoadingDialog()

        // These checks use the same codes as loadRankingsByPermission, so each visible section is
        // the one being loaded.
        if (isShow("0102240100")) {
            rankings.add(counselorRanking)
        }
        if (isShow("0102210000")) {
            rankings.add(clueRanking)
        }
        if (isShow("0102220000")) {
            rankings.add(marketingRanking)
        }
        if (isShow("0109000000")) {
            rankings.add(salesRanking)
        }

        loadRankingsByPermission {
            next()
        }
    }

    /**
     * 加载海报分享情况
     */
    fun loadPosterStatistics(next: () -> Unit) {
        sharePendingCount.incrementAndGet()

        httpRequest(
            apiStores.getPosterStatistics(
                getRequest(ShareRankingRequest().apply {
                    year = DateUtils.getRankingYear().toString()
                    month = DateUtils.getRankingMonth().toString()
                    divisionId = divisionCode
                })
            ),
            { list ->
                sharePendingCount.decrementAndGet()

                // Again the marketing container's list, shadowing the class field.
                val rankings = marketingRanking.list

                val ranking = CenterOfRankingListResult()
                ranking.rankingType = RankingTypeEnum.海报分享排名.type

                if (list != null) {
                    val size = list.size
                    if (size > 0) {
                        for (i in 0 until 3) {
                            ranking.list.add(CenterOfRankingDetailResult().apply {
                                rankingType = RankingTypeEnum.海报分享排名.type
                                // Unlike the article and BaPing rankings, poster entries carry a
                                // person, an image URL and company and building names.
                                counselorName = list[i].userName
                                rankingValue = list[i].rankingValue
                                countValue = list[i].countValue.toString()
                                imageUrl = list[i].originalUrl
                                commpanyName = list[i].companyName
                                buildingName = list[i].buildingName
                            })
                            if (i + 1 >= size) {
                                break
                            }
                        }
                    }
                }

                // Appended. If it ends up behind the article entry, adjustMarketingOrder swaps
                // them.
                rankings.add(ranking)

                next()
            },
            {
                sharePendingCount.decrementAndGet()
                next()
            }, completed = {}, cls = PosterRankingResult::class.java, false
        )
    }

    /**
     * Starts every permitted request without waiting. Each group runs its own completion check in
     * the callbacks, hides the dialog and calls next when its counter reaches zero.
     */
    fun loadRankingsByPermission(next: () -> Unit) {

        if (isShow("0102240100")) {
            loadCounselorRanking(RankingTypeEnum.本案场米王排名.type) {
                if (counselorPendingCount.get() == 0) {
                    hideLoadingDialog()
                    next()
                }
            }
            loadCounselorRanking(RankingTypeEnum.本案场面王排名.type) {
                if (counselorPendingCount.get() == 0) {
                    hideLoadingDialog()
                    next()
                }
            }
        }

        if (isShow("0102210000")) {
            if (isShow("0102210100")) {
                // The placeholder is added before the request so loadClueRanking can replace it by
                // index. Each enabled sub-ranking adds exactly one.
                clueRanking.list.add(CenterOfRankingListResult())
                loadClueRanking(RankingTypeEnum.全国公司排名.type) {
                    if (cluePendingCount.get() == 0) {
                        hideLoadingDialog()
                        next()
                    }
                }
            }
            if (isShow("0102210200")) {
                clueRanking.list.add(CenterOfRankingListResult())
                loadClueRanking(RankingTypeEnum.全国案场排名.type) {
                    if (cluePendingCount.get() == 0) {
                        hideLoadingDialog()
                        next()
                    }
                }
            }
            if (isShow("0102210300")) {
                clueRanking.list.add(CenterOfRankingListResult())
                loadClueRanking(RankingTypeEnum.全国个人排名.type) {
                    if (cluePendingCount.get() == 0) {
                        hideLoadingDialog()
                        next()
                    }
                }
            }
        }

        if (isShow("0109000000")) {
            loadSalesRanking(RankingTypeEnum.总销量排名.type) {
                if (salesPendingCount.get() == 0) {
                    hideLoadingDialog()
                    next()
                }
            }
            loadSalesRanking(RankingTypeEnum.套数排名.type) {
                if (salesPendingCount.get() == 0) {
                    hideLoadingDialog()
                    next()
                }
            }
        }

        if (isShow("0102220000")) {
            // The marketing group reorders its list before calling next. Because all three
            // callbacks check the same counter, only the one that returns last does so.
            loadBaPingStatistics {
                if (sharePendingCount.get() == 0) {
                    hideLoadingDialog()
                    adjustMarketingOrder {
                        next()
                    }
                }
            }

            loadArticleStatistics {
                if (sharePendingCount.get() == 0) {
                    hideLoadingDialog()
                    adjustMarketingOrder {
                        next()
                    }
                }
            }

            loadPosterStatistics {
                if (sharePendingCount.get() == 0) {
                    hideLoadingDialog()
                    adjustMarketingOrder {
                        next()
                    }
                }
            }
        }

    }

    /**
     * 加载销量排行榜
     */
    fun loadSalesRanking(type: Int, next: () -> Unit) {
        // Raised before the request, like the other loaders, so the zero check waits for both
        // sales calls.
        salesPendingCount.incrementAndGet()

        httpRequest(
            apiStores.companyRanking(
                getRequest(
                    SalesRankingRequest(
                        "0",
                        false,
                        if (type == RankingTypeEnum.总销量排名.type) 1 else 2,
                        divisionCode
                    )
                )
            ),
            {
                salesPendingCount.decrementAndGet()

                val result = CenterOfRankingListResult()
                result.rankingType = type

                if (it != null) {
                    val size = it.size
                    if (size > 0) {
                        for (i in 0 until 3) {
                            result.list.add(CenterOfRankingDetailResult().apply {
                                rankingType = type
                                commpanyName = it[i].orgCompanyName
                                // Rank is taken from the item's position in the response (first
                                // item is 1) instead of a server value.
                                rankingValue = i + 1
                                countValue = it[i].value
                            })
                            if (i + 1 >= size) {
                                break
                            }
                        }
                    }
                }

                // Total sales goes to the front and the 套数 ranking to the back, giving a fixed
                // order regardless of which response comes first.
                if (type == RankingTypeEnum.总销量排名.type) {
                    salesRanking.list.add(0, result)
                } else {
                    salesRanking.list.add(result)
                }

                next()
            },
            {
                salesPendingCount.decrementAndGet()
                next()
            }, completed = {}, cls = SalesRankingTypeToken(), false
        )
    }

    override fun setBundle(bundle: Bundle?) {

        super.setBundle(bundle)

        // Each callback copies fields from the personal info it receives. A null value sets the
        // fields to null through the safe calls.
        getPersonalInfo(this, next = {
            buildingId = it?.buildingId
            divisionCode = it?.division?.displayCode
        })

        getPersonalInfo(this, next = {
            workNo = it?.workNo
            userName = it?.userName
        })

    }

    /**
     * Subclassing Gson's TypeToken captures the full ArrayList<SalesRankingResult> type at runtime
     * for parsing the sales response.
     */
    class SalesRankingTypeToken : TypeToken<ArrayList<SalesRankingResult>>()
}
