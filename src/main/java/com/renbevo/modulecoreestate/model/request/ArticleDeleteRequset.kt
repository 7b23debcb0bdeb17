/*
 * Request naming an article id and a building id; either may be null.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ArticleDeleteRequset(
    var id : String?,
    var buildingId :String?
) : BaseRequset()
