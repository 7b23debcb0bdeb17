/*
 * Form item of type 1 that, on setRequest, puts caseId into the request map under requestKey only
 * when both are non-empty; built with the default empty key, it adds nothing.
 */
package com.lorlatra.commonlibrary.model.edit

import com.renbevo.commonlibrary.R

open class BuildItemResult(title: String, key: String? = "") : BaseResult(title, key) {
    var icon = R.mipmap.clib_icon_edit_build
    var caseId: String? = null

    constructor(title: String, key: String?, caseId: String) : this(title, key) {
        this.caseId = caseId
    }

    override fun getItemType(): Int {
        return 1
    }

    override fun setRequest(map: HashMap<String, Any>) {
        val key = requestKey
        val bid = caseId
        if (!key.isNullOrEmpty()) {
            if (!bid.isNullOrEmpty()) map[key] = bid
        }
    }
}
