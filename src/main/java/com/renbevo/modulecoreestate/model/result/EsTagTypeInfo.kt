package com.renbevo.modulecoreestate.model.result

/**
 * 客源标签
 */

data class EsTagTypeInfo (
        var articleId: String? = null,
        var articleIdList: MutableList<String>? = null,
        var grade: String? = null,
        var labelId: String? = null,
        var parentId: String? = null,
        var ztLabelType:String? = ""
)
