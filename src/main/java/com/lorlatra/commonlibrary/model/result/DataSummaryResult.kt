package com.lorlatra.commonlibrary.model.result

import com.chad.library.adapter.base.entity.c_2

class DataSummaryResult : c_2 {
    var viewType = 1

    /**
     * Returns viewType, which is 1 unless changed after construction.
     */
    override fun getItemType(): Int {
        return viewType
    }
}
