package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 执行部门列表
 */
class PromoteExecuteOrgListResult: BaseRequset() {

    /**
     * buildingIds
     */
    var buildingIds: String? = null

    /**
     * count
     */
    var count: String? = null

    /**
     * level
     */
    var level: Int? = null

    /**
     * orgId
     */
    var orgId: String? = null

    /**
     * orgName
     */
    var orgName: String? = null
}
