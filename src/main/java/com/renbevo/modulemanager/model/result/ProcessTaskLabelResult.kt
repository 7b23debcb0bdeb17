/*
 * Carries per-task label values for contract, order and annex fields, all nullable and defaulting
 * to null.
 */
package com.renbevo.modulemanager.model.result

data class ProcessTaskLabelResult(
    var contractAnnex: String? = null,
    var contractBackAnnex: String? = null,
    var orBackAnnex: String? = null,
    var orderAnnex: String? = null,
    var breakLowPrice: String? = null
)
