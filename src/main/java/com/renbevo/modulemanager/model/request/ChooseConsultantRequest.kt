/*
 * Request for picking a consultant. onlineType defaults to 1, so departed staff are included
 * unless it is set to 0.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ChooseConsultantRequest : BaseRequset() {
    //楼栋id
    var buildingId: String? = null

    //线上上传客户是否包含离职人员 0-不包含；1-包含
    var onlineType: Int = 1

    //顾问搜索关键字(花名/昵称/姓名/手机号)
    var adviserKeyword: String? = null
    var privacy: Int? = null
    var haveRole: Int? = null
}
