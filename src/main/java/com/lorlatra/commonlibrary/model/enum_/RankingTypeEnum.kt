/*
 * Pairs each ranking's display name with a type number; types 1 to 14 appear once each, but
 * declaration order differs from type order, so ordinal is not type.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 排行榜类型
 *
 */
enum class RankingTypeEnum(var rankingName: String, var type: Int) {
    总销量排名("总销排名", 3),
    套数排名("套数排名", 4),

    本案场米王排名("本案场米王排名", 1),

    本案场面王排名("本案场面王排名", 2),

    全国公司排名("全国公司排名", 5),

    全国案场排名("全国案场排名", 6),

    全国个人排名("全国个人排名", 7),

    霸屏神器排名("霸屏神器排名", 8),

    文章分享排名("文章分享排名", 9),

    海报分享排名("海报分享排名", 10),

    销量排行榜("销量排行榜", 11),

    顾问业绩排行榜("顾问业绩排行榜", 12),

    线索排行榜("线索排行榜", 13),

    营销排行榜("营销排行榜", 14);
}
