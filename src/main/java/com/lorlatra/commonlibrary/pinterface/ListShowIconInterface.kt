package com.lorlatra.commonlibrary.pinterface

import com.chad.library.adapter.base.entity.MultiItemEntity

interface ListShowIconInterface : ListShowInterface, MultiItemEntity {

    fun getDisplayTitle(): String


    /**
     * @return 显示的图标资源，默认返回0
     */
    fun getDisplayIcon(): Int? {
        return 0
    }


    companion object {
        /**
         * The numbers skip 3, and being var, they can be reassigned at runtime by any code.
         */
        var view_type_title_icon = 1
        var view_type_sort_icon = 2
        var view_type_phone_wechat = 4
        var view_type_leave_build = 5
        var view_type_complete_build = 6
    }
}
