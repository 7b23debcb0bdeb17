/*
 * Request naming an article by its id together with a building id.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ShareArticleRequest(
    var id: String?,
    var buildingId: String?
) : BaseRequset()
