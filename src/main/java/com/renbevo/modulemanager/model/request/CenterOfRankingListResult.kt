/*
 * Holds one ranking group's type code and its detail rows, and maps that code to a display title
 * and to a detail screen. Both getTitle and goToDetail compare rankingType against RankingTypeEnum
 * codes, so a new ranking type has to be added to both branches. Neither method reads list; it
 * only carries the rows for whatever displays the group.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.module_base_component.constants.RoutePaths

class CenterOfRankingListResult {
    /**
     * Compared against the RankingTypeEnum type codes; a null value matches no named branch.
     */
    var rankingType: Int? = null
    var list: ArrayList<CenterOfRankingDetailResult> = ArrayList()

    /**
     * Returns the name of the RankingTypeEnum entry whose type equals rankingType.
     */
    fun getTitle(): String {
        var title = ""
        when (rankingType) {
            RankingTypeEnum.总销量排名.type -> {
                title = RankingTypeEnum.总销量排名.name
            }
            RankingTypeEnum.套数排名.type -> {
                title = RankingTypeEnum.套数排名.name
            }
            RankingTypeEnum.本案场米王排名.type -> {
                title = RankingTypeEnum.本案场米王排名.name
            }
            RankingTypeEnum.本案场面王排名.type -> {
                title = RankingTypeEnum.本案场面王排名.name
            }
            RankingTypeEnum.全国公司排名.type -> {
                title = RankingTypeEnum.全国公司排名.name
            }
            RankingTypeEnum.全国案场排名.type -> {
                title = RankingTypeEnum.全国案场排名.name
            }
            RankingTypeEnum.全国个人排名.type -> {
                title = RankingTypeEnum.全国个人排名.name
            }
            RankingTypeEnum.霸屏神器排名.type -> {
                title = RankingTypeEnum.霸屏神器排名.name
            }
            RankingTypeEnum.文章分享排名.type -> {
                title = RankingTypeEnum.文章分享排名.name
            }
            RankingTypeEnum.海报分享排名.type -> {
                title = RankingTypeEnum.海报分享排名.name
            }
            else -> {
                title = RankingTypeEnum.海报分享排名.name
            }
        }
        return title
    }

    /**
     * Opens the route for rankingType through RoutePaths; the when has no else, so a null or
     * unmatched code opens nothing.
     */
    fun goToDetail() {
        when (rankingType) {
            // The two sales rankings pass the literals 1 and 2 rather than their RankingTypeEnum
            // codes.
            RankingTypeEnum.总销量排名.type -> {
                RoutePaths.openSalesRankingByType(1)
            }
            RankingTypeEnum.套数排名.type -> {
                RoutePaths.openSalesRankingByType(2)
            }
            RankingTypeEnum.本案场米王排名.type -> {
                RoutePaths.openPerformanceList(RankingTypeEnum.本案场米王排名.type)
            }
            RankingTypeEnum.本案场面王排名.type -> {
                RoutePaths.openPerformanceList(RankingTypeEnum.本案场面王排名.type)
            }
            // Each clue ranking is turned into the ClueRankingEnum entry of the same name before
            // routing.
            RankingTypeEnum.全国公司排名.type -> {
                RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国公司排名.type)
            }
            RankingTypeEnum.全国案场排名.type -> {
                RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国案场排名.type)
            }
            RankingTypeEnum.全国个人排名.type -> {
                RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国个人排名.type)
            }
            RankingTypeEnum.霸屏神器排名.type -> {
                // For each marketing ranking, the shared permissionType string picks the screen.
                // Exactly "3" opens the division marketing list, and any other value opens the
                // marketing ranking. Both receive the matching MarketingTypeEnum code.
                when (permissionType) {
                    "3" -> {
                        RoutePaths.openOrgDivisionMarketingList(MarketingTypeEnum.霸屏神器.type)
                    }
                    else -> {
                        RoutePaths.openMarketingRanking(MarketingTypeEnum.霸屏神器.type)
                    }
                }
            }
            RankingTypeEnum.文章分享排名.type -> {
                when (permissionType) {
                    "3" -> {
                        RoutePaths.openOrgDivisionMarketingList(MarketingTypeEnum.文章分享.type)
                    }
                    else -> {
                        RoutePaths.openMarketingRanking(MarketingTypeEnum.文章分享.type)
                    }
                }
            }
            RankingTypeEnum.海报分享排名.type -> {
                when (permissionType) {
                    "3" -> {
                        RoutePaths.openOrgDivisionMarketingList(MarketingTypeEnum.海报分享.type)
                    }
                    else -> {
                        RoutePaths.openMarketingRanking(MarketingTypeEnum.海报分享.type)
                    }
                }
            }

        }
    }
}
