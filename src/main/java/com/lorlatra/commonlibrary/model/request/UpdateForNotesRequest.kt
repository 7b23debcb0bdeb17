/*
 * Data class whose equals and hashCode cover only its three constructor properties, not anything
 * inherited from BaseRequset.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class UpdateForNotesRequest(
    var noteId: String? = null,
    var userCustomerId: String? = null,
    //是否共享(必填)
    var shareNote: Boolean? = null
) : BaseRequset()
