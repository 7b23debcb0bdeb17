package com.example.modulemyorder.model.result

import com.chad.library.adapter.base.entity.c_2

data class SubscriptBean(
    var name: String?
) : c_2 {
    /**
     * Every instance reports type 1, whatever its name.
     */
    override fun getItemType(): Int = 1
}
