package com.renbevo.modulemanager.model.request

class Data {
    /**
     * Defaults to "9", awaiting review, until another audit result is set.
     */
    var auditType: String = "9" // 1-审核通过 2-驳回 9-待审核 3-撤回 4-支持 4-反对
    var housesId: String? = null
    var buttonType: String = "0"
    var orgId: ArrayList<Int>? = null
}
