/*
 * Request pairing a project id with a customer id, both null until assigned.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class MoreCounselorRecordRequest : BaseRequset() {

    var buildingId: String? = null   //项目Id
    var customerId: String? = null   //客户ID


}
