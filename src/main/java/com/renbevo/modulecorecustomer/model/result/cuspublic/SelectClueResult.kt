/*
 * Carries one clue's code, work number and name, with a selection flag defaulting to false.
 */
package com.renbevo.modulecorecustomer.model.result.cuspublic

/**
 * 选取线索
 */
class SelectClueResult {
    // 编码
    var clueCode: String? = null
    // 工号
    var clueWorkNo: String? = null
    // 名称
    var clueName: String? = null
    var isSelect = false
}
