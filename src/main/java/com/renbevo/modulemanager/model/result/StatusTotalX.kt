/*
 * Serializable holder of a nullable Int and a nullable String.
 */
package com.renbevo.modulemanager.model.result

import java.io.Serializable

class StatusTotalX : Serializable {
    var roomCount: Int? = null
    var saleStatus: String? = null
}
