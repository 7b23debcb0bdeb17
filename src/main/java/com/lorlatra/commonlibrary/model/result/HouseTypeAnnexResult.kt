package com.lorlatra.commonlibrary.model.result

import java.io.Serializable

/**
 * 户型附件
 */
data class HouseTypeAnnexResult(
    var cover: String? = null,
    var name: String? = null,
    var url: String? = null
) : Serializable
