/*
 * Row model for a two-type list: getItemType maps viewType 0 to titleType and any other value,
 * such as 5, to contentType.
 */
package com.renbevo.modulecoreschedule.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ScheduleListBean(
    var name : String?,
    var viewType : Int
) : MultiItemEntity {
    companion object {
        const val titleType: Int = 0
        const val contentType: Int = 1
    }
    override fun getItemType(): Int {
        return when(viewType){
            0 -> titleType
            else -> contentType
        }
    }
}
