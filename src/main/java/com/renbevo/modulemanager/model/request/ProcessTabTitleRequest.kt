/*
 * Request carrying a project id and a building id, both null by default.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ProcessTabTitleRequest : BaseRequset() {

    var orgId //项目ID
            : String? = null
    var buildingId: String? = null
}
