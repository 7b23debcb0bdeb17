package com.renbevo.modulecoreestate.model.result

import java.io.Serializable

/**
 *E房资讯文章城市
 */
data class ArticleCity(

    var cityCode: String? = null,
    var cityName: String? = null,
    var relationId: String? = null

) : Serializable
