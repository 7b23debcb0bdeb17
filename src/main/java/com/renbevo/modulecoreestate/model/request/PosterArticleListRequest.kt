/*
 * Filter and paging fields for a poster or article list, all null by default; unlike the other
 * requests here, it does not extend BaseRequset.
 */
package com.renbevo.modulecoreestate.model.request

class PosterArticleListRequest {
    var buildingId: String? = null
    var endDate: String? = null
    var page: Int? = null
    var orgId: String? = null
    var rows: Int? = null
    var articleType: Int? = null
    var appPort: Int? = null
    var startDate: String? = null
    var deleteFlag: Int? = null
    var sidx: String? = null
}
