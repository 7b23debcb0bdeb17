/*
 * Carries one daily record's id, building, date, text content and image links for an update call.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpdateDailyRequest(): BaseRequset() {

    var buildingId: String? = null// 楼栋id
    var content: String? = null// 每日一场内容
    var date: String? = null// 时间
    var id: String? = null// 每日一场id
    var imageUrls: String? = null// 图片链接字符串
}
