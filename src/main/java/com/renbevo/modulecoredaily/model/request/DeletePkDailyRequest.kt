/*
 * Deletion request naming an outside dimension record by id together with its dailyGenerationId.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class DeletePkDailyRequest : BaseRequset() {

    /**
     * 外部维度
     */
    var dailyGenerationId:String?=null

    /**
     * 外部维度id
     */
    var id:String?=null
}
