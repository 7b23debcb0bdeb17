/*
 * Request carrying one nullable questionAnswerId, which must be given at construction.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class EsDeleteFaqsRequset(
    var questionAnswerId: String?
) : BaseRequset()
