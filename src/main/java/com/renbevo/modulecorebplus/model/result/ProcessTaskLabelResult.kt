/*
 * Carries four nullable annex strings, each defaulting to null and freely reassignable.
 */
package com.renbevo.modulecorebplus.model.result

data class ProcessTaskLabelResult (
    var contractAnnex: String? = null,
    var contractBackAnnex: String? = null,
    var orBackAnnex: String? = null,
    var orderAnnex: String? = null
)
