/*
 * Wraps one note id, which stays null until a caller sets it.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ReportNotesDetailsRequest : BaseRequset() {
    var noteId: String? = null
}
