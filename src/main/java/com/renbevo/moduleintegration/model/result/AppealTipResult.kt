/*
 * Carries an optional state code and tip message, both null until assigned.
 */
package com.renbevo.moduleintegration.model.result

class AppealTipResult {
    var state: Int? = null
    var tipMsg: String? = null
}
