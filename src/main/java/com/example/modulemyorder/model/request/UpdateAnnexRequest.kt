/*
 * Holds nullable strings describing an attachment change; every field defaults to null, so callers
 * set only the ones that apply.
 */
package com.example.modulemyorder.model.request

data class UpdateAnnexRequest(
    var addAddress: String? = null,
    var attachAddress: String? = null,
    var attachId: String? = null,
    var attachType: String? = null,
    var delAddress: String? = null,
    var fileId: String? = null,
    var fileName: String? = null
)
