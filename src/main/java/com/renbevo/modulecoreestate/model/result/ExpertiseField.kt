package com.renbevo.modulecoreestate.model.result

/**
 * 擅长字段
 */
data class ExpertiseField (
    var dictionaryId: String? = null,
    var paraCode: String? = null,
    var paraDescr: String? = null,
    var paraStatus: String? = null,
    var paraType: String? = null,
    var paraValue: String? = null,
    var parentId: String? = null
)
