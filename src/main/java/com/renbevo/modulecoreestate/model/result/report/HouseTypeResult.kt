/*
 * Wraps an optional DictionaryBean with a nullable selection flag, defaulting false.
 */
package com.renbevo.modulecoreestate.model.result.report

import com.lorlatra.commonlibrary.model.result.DictionaryBean

class HouseTypeResult {
    var dictionaryBean: DictionaryBean? = null
    var isSelect: Boolean? = false
}
