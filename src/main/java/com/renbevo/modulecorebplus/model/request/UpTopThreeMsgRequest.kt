/*
 * Request that adds a single nullable `ids` string to the shared `BaseRequset` fields.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpTopThreeMsgRequest : BaseRequset(){
    /**
     *  listId
     */
    var ids: String? = null
}
