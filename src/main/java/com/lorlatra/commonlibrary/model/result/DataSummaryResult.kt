/*
 * A list entry whose row type comes from viewType, which is 1 unless reassigned.
 */
package com.lorlatra.commonlibrary.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity

class DataSummaryResult : MultiItemEntity {
    var viewType = 1

    override fun getItemType(): Int {
        return viewType
    }
}
