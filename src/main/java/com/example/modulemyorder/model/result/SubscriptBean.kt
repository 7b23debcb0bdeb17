/*
 * Named list entry that always reports item type 1 to multi-item adapters.
 */
package com.example.modulemyorder.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SubscriptBean(
    var name: String?
) : MultiItemEntity {
    override fun getItemType(): Int = 1
}
