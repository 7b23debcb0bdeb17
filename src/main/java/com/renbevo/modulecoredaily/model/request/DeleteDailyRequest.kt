/*
 * Request that deletes one daily report by its id.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class DeleteDailyRequest : BaseRequset() {

    var id:String?=null
}
