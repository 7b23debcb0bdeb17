package com.renbevo.modulecoreestate.model.result

import java.io.Serializable

/**
 * E房资讯文章 楼盘
 */
data class ArticleBuilding(
    var appId: String? = null,
    var buildingId: String? = null,
) : Serializable
