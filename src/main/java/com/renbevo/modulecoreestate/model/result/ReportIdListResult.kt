/*
 * Holds one page of report results: a total count, which starts at 0, and a list of ReportInfo
 * entries, which stays null until assigned.
 */
package com.renbevo.modulecoreestate.model.result

/**
 * 报备数
 */
class ReportIdListResult {
    /**
     * 总条数
     */
    var total: Int? = 0
    /**
     * 推荐码列表
     */
    var list: ArrayList<ReportInfo>? = null


    /**
     * Five fields (buildingNumber, content, createTime, houseNumber, recommendationNum) are
     * non-null with no default, so every construction must supply them. The other eleven default
     * to null. Prices and areas are kept as strings.
     */
    data class ReportInfo(
            var buildingNumber: String,
            var content: String,
            var createTime: String,
            var createrId: String? = null,
            var firstPay: String? = null,
            var houseArea: String? = null,
            var houseId: String? = null,

            var houseNumber: String,
            var houseTotalPrice: String? = null,
            var houseTypeId: String? = null,
            var mouthPay: String? = null,
            var recommendationId: String? = null,

            var recommendationNum: String,

            var reportId: String? = null,
            var updateTime: String? = null,
            var updaterId: String? = null
    )

}
