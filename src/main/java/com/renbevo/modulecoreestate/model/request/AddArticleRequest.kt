/*
 * Request body carrying a building id, which may be null, and a non-null source; it extends
 * BaseRequset.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AddArticleRequest(
    var buildingId: String?,
    var source: String
) : BaseRequset()
