/*
 * Request built empty and then filled by property assignment; every field starts null and stays
 * null unless set.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

class EsCreateArticleIdsRequset : BaseRequset(){
    /**
     * Typed as ArrayList rather than List, so a read-only list must be copied before assignment.
     */
    var labelIdList: ArrayList<String>? = null
    var reportId: String? = null
    var sendId: String? = null
    var createrId: String? = null
    var articleIds: String? = null
    var questionrIds: String? = null
}
