/*
 * Mutable holder for one tab's fields; only isSelect starts non-null, as false.
 */
package com.renbevo.modulecoredaily.model.result

class CaseTabResult {
    var isSelect: Boolean? = false
    var name: String? = null
    var housesStatus: String? = null
    var isFocusOn: Boolean? = null
    var level:String? = null
    var orgId: String? = null
}
