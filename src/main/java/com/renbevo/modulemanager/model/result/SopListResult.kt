/*
 * Groups an organisation's id, name, type and attention fields with its HomeSopBean list.
 */
package com.renbevo.modulemanager.model.result

import com.lorlatra.commonlibrary.model.result.HomeSopBean
import java.io.Serializable

class SopListResult : Serializable {
    /** 关注数目 */
    var count: String? = null
    var isAttention: String? = null
    var orgId: String? = null
    var orgName: String? = null
    var orgType: String? = null

    /**
     * Starts as an empty list rather than null.
     */
    var manageSopRespList: ArrayList<HomeSopBean> = ArrayList()
}
