package com.lorlatra.commonlibrary.model.enum_

/**
 * 线索排行榜的全国公司/案场/个人排名即 RankingTypeEnum 的同名项
 */
typealias ClueRankingEnum = RankingTypeEnum
