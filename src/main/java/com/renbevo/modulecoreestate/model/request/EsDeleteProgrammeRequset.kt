/*
 * Request pairing a recommendationId with an updaterId; both are nullable, with no defaults.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class EsDeleteProgrammeRequset(
        var recommendationId: String?,
        var updaterId: String?
) : BaseRequset()
