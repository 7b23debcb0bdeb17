/*
 * Request pairing a searchKey with a userId; both are nullable but have no defaults.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class EsChoiceFloorRequset(
    var searchKey: String?,
    var userId: String?
) : BaseRequset()
