/*
 * Models one ranking entry for display and navigation. Each derived property is computed again on
 * every read from the raw fields. All of them except topImage switch on rankingType in parallel
 * when-expressions. So a new type needs matching branches in text, hintText, value and goToDetail,
 * or it falls to their defaults. goToDetail routes by the same type and also checks the permission
 * type for share rankings.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.constants.RoutePaths

class CenterOfRankingDetailResult{

    var buildingName:String?=null//案场名称
    var commpanyName:String?=null//公司名称
    var counselorName:String?=null//置业顾问名称
    var countValue:String?=null//数值
    var imageUrl:String?=null//头像地址
    var rankingType:Int?=null//排名类型
    var rankingValue:Int?=null//排名
    var shareName:String?=null

    //根据排名取得图标
    val topImage:Int
        get() {
            // Ranks 1 and 2 get their own icons. Any other value, including null or a rank above
            // 3, gets the third icon.
            return when (rankingValue) {
                1 -> R.mipmap.home_ranking_top_one
                2 -> R.mipmap.home_ranking_top_two
                else -> R.mipmap.home_ranking_top_three
            }
        }

    //根据排名类型获取提示信息
    val hintText:String
        get() {
            // Only the national building, national personal and poster-share types add a bracketed
            // suffix. A null name prints as the text null, for example "(null)".
            return when (rankingType) {
                RankingTypeEnum.总销量排名.type -> ""
                RankingTypeEnum.套数排名.type -> ""
                RankingTypeEnum.本案场米王排名.type -> ""
                RankingTypeEnum.本案场面王排名.type -> ""
                RankingTypeEnum.全国公司排名.type -> ""
                RankingTypeEnum.全国案场排名.type -> "(${buildingName})"
                RankingTypeEnum.全国个人排名.type -> "(${commpanyName})"
                RankingTypeEnum.霸屏神器排名.type -> ""
                RankingTypeEnum.文章分享排名.type -> ""
                RankingTypeEnum.海报分享排名.type -> "(${commpanyName}-${buildingName})"
                else -> ""
            }
        }

    //根据排名类型获取名字
    val text:String?
        get() {
            // Unmatched types give an empty string. Matched branches return null when the chosen
            // name is unset.
            return when (rankingType) {
                RankingTypeEnum.总销量排名.type -> commpanyName
                RankingTypeEnum.套数排名.type -> commpanyName
                RankingTypeEnum.本案场米王排名.type -> counselorName
                RankingTypeEnum.本案场面王排名.type -> counselorName
                RankingTypeEnum.全国公司排名.type -> commpanyName
                // Shows the company name, so the building name appears only through hintText.
                RankingTypeEnum.全国案场排名.type -> commpanyName
                RankingTypeEnum.全国个人排名.type -> counselorName
                RankingTypeEnum.霸屏神器排名.type -> shareName
                RankingTypeEnum.文章分享排名.type -> shareName
                RankingTypeEnum.海报分享排名.type ->counselorName
                else -> ""
            }
        }

    //根据排名类型获取积分信息
    val value:String?
        get() {
            // Unit cases append to the text of countValue, so a null count shows as "null套".
            return when (rankingType) {
                RankingTypeEnum.总销量排名.type -> "$countValue"+"万"
                RankingTypeEnum.套数排名.type -> "$countValue"+"套"
                RankingTypeEnum.本案场米王排名.type -> {
                    // Null gives "0" with no unit, but the string "0" gives "0万".
                    if(countValue!=null){
                        if (countValue!= "0") {
                            // Cuts the fraction, then divides by 10000 and keeps two decimals. For
                            // example, "123456.78" becomes "123456", then 12.3456, then "12.35万".
                            // Non-numeric text makes toFloat throw.
                            val buildArea = countValue!!.split(".")[0]
                            java.lang.String.format(
                                "%.2f",
                                (buildArea.toFloat() / 10000)
                            ) + "万"
                        } else {
                            "0万"
                        }
                    }else{
                        "0"
                    }
                }
                RankingTypeEnum.本案场面王排名.type -> "$countValue"+"㎡"
                RankingTypeEnum.全国公司排名.type -> "$countValue"+"组"
                RankingTypeEnum.全国案场排名.type -> "$countValue"+"组"
                RankingTypeEnum.全国个人排名.type -> "$countValue"+"组"
                // Share rankings return the raw count with no unit, which can be null.
                RankingTypeEnum.霸屏神器排名.type -> countValue
                RankingTypeEnum.文章分享排名.type -> countValue
                RankingTypeEnum.海报分享排名.type -> countValue
                else -> countValue
            }
        }


    /**
     * Total and count rankings pass 1 and 2, and the two in-building rankings pass their own type.
     * The national rankings map to ClueRankingEnum values, and unmatched types do nothing.
     */
    fun goToDetail(){
        when (rankingType) {
            RankingTypeEnum.总销量排名.type -> RoutePaths.openSalesRankingByType(1)
            RankingTypeEnum.套数排名.type -> RoutePaths.openSalesRankingByType(2)
            RankingTypeEnum.本案场米王排名.type -> RoutePaths.openPerformanceList(RankingTypeEnum.本案场米王排名.type)
            RankingTypeEnum.本案场面王排名.type -> RoutePaths.openPerformanceList(RankingTypeEnum.本案场面王排名.type)
            RankingTypeEnum.全国公司排名.type -> RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国公司排名.type)
            RankingTypeEnum.全国案场排名.type -> RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国案场排名.type)
            RankingTypeEnum.全国个人排名.type -> RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国个人排名.type)
            RankingTypeEnum.霸屏神器排名.type -> {
                // Permission type "3" opens the division marketing list, and any other value opens
                // the marketing ranking. The article and poster branches repeat this split.
                if("3" == getPermissionType()){
                    RoutePaths.openOrgDivisionMarketingList(MarketingTypeEnum.霸屏神器.type)
                }else {
                    RoutePaths.openMarketingRanking(MarketingTypeEnum.霸屏神器.type)
                }
            }
            RankingTypeEnum.文章分享排名.type -> {
                if("3" == getPermissionType()){
                    RoutePaths.openOrgDivisionMarketingList(MarketingTypeEnum.文章分享.type)
                }else {
                    RoutePaths.openMarketingRanking(MarketingTypeEnum.文章分享.type)
                }
            }
            RankingTypeEnum.海报分享排名.type -> {
                if("3" == getPermissionType()){
                    RoutePaths.openOrgDivisionMarketingList(MarketingTypeEnum.海报分享.type)
                }else {
                RoutePaths.openMarketingRanking(MarketingTypeEnum.海报分享.type)
                }
            }
        }
    }
}
