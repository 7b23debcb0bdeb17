package com.renbevo.modulemanager.model.result

/**
 * 描述　:本案场排名（/getMarkBuildingStatistics），按排名顺序的列表
 */
class MarkBuildingStatisticsResult : ArrayList<MarkBuildingStatisticsResultItem>()
