// Stand-in for BaseRecyclerViewAdapterHelper 2.x
// (com.chad.library.adapter.base.BaseMultiItemQuickAdapter), written for this project: each item
// names its view type (MultiItemEntity.getItemType) and each type has the layout given by
// addItemType().
package com.chad.library.adapter.base

import android.util.SparseIntArray
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity?, K : BaseViewHolder>(data: List<T>?) :
    BaseQuickAdapter<T, K>(data) {

    private val layouts = SparseIntArray()

    override fun getDefItemViewType(position: Int): Int =
        getItem(position)?.getItemType() ?: DEFAULT_VIEW_TYPE

    override fun getLayoutId(viewType: Int): Int {
        val layout = layouts.get(viewType, TYPE_NOT_FOUND)
        check(layout != TYPE_NOT_FOUND) { "no layout added for item type $viewType" }
        return layout
    }

    protected fun addItemType(type: Int, layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    companion object {
        private const val DEFAULT_VIEW_TYPE = -0xff
        const val TYPE_NOT_FOUND = -404
    }
}
