package com.lorlatra.commonlibrary.model.result

/**
 * 动态Model
 */
data class HouseDynamic(
    var backgroundId: Int,
    var backgroundUrl: Any,
    var content: String,
    var createDate: String,
    var id: Int,
    var picUrl: String,
    var title: String
)
