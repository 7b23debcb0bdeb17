/*
 * Selectable date option; isSelect is nullable but starts as false.
 */
package com.lorlatra.commonlibrary.model.result

class ChooseDateBean {
    var value: Int? = null
    var dateTitle: String? = null
    var isSelect: Boolean? = false
}
