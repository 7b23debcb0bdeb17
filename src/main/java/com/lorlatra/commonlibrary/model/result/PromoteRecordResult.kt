/*
 * Carries one nullable promotion record number, promoteSn, which defaults to null.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * 推广记录结果
 */
class PromoteRecordResult {

    var promoteSn: String? = null
}
