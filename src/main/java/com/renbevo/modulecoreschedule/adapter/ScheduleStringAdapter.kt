/*
 * Binds String items to the given layout, but convert is empty, so each row shows only the
 * layout's own content and the item is never displayed.
 */
package com.renbevo.modulecoreschedule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ScheduleStringAdapter(layoutId: Int, list: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder?, item: String?) {

    }


}
