/*
 * Models a group header in an edit form: it holds the child edit items and turns their fill state
 * into a progress label that is hidden in edit mode.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.view.View

/**
 * Description: 编辑项目  用于展示 详情信息的标题头
 *
 */
class DEditTitleResult : DBaseResult() {

    var groupList: ArrayList<DEditInterface> = arrayListOf()

    fun isNotEmpty(): Boolean {
        return groupList.isNotEmpty()
    }

    var oldCount = 0

    var oldStr: String? = null

    /**
     * Counts children whose isAlreadyInput is true; an empty group gives 0.
     */
    fun getAlreadyInputCount(): Int {
        var count = 0
        groupList.forEach {
            if (it.isAlreadyInput()) {
                count++
            }
        }
        return count
    }

    /**
     * Outside edit mode with 5 children, 2 of them filled, next receives "2 / 5" and View.VISIBLE;
     * in edit mode it receives an empty name and View.GONE. getTipName yields the same text
     * without the visibility.
     */
    fun getEditStatus(next: (name: String, visibility: Int) -> Unit) {
        if (isEdit()) {
            next("", View.GONE)
        } else {
            next(
                "${getAlreadyInputCount()} / ${groupList.size}",
                View.VISIBLE
            )
        }
    }

    fun getTipName(): String {
        return if (isEdit()) {
            ""
        } else {
            "${getAlreadyInputCount()} / ${groupList.size}"
        }
    }

    fun contains(child: DEditInterface): Boolean {

        groupList.forEach {
            if (child == it) {
                return true
            }
        }

        return false
    }

    override fun toString(): String {
        return "DEditTitleResult(groupList=$groupList)"
    }

    var clickNext: ((DEditTitleResult) -> Unit)? = null

    override fun getItemType(): Int = 0

}
