/*
 * A form row that reports item type 0x106 and holds no data of its own.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult

// 分割线
class SuscriptSplitLineResult : DBaseResult() {
    override fun getItemType(): Int {
        return 0x106
    }
}
