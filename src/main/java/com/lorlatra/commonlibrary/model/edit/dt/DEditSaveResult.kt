/*
 * Save row for a titled group, with item type 9. Its edit state follows the group's
 * editStatusInterface, and getEditStatus hands the caller a label and a visibility.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.view.View

class DEditSaveResult(var group: DEditTitleResult) : DBaseResult() {
    var clickNext: ((s: DEditTitleResult) -> Unit)? = null
    override fun getItemType(): Int {
        return 9
    }

    override fun isEdit(): Boolean {
        // Only an explicit false turns editing off. A null interface makes the comparison false,
        // so the method returns true.
        if (group.editStatusInterface?.isEditStatus() == false) return false
        return true
    }

    fun getEditStatus(next: (String, Int) -> Unit) {
        if (isEdit()) {
            // For example, title "Info" with 2 of 5 filled gives "保存Info2 / 5".
            next.invoke("保存${group.titleName}" + "${group.getAlreadyInputCount()} / ${group.groupList.size}", View.VISIBLE)
        } else {
            next.invoke("", View.GONE)
        }
    }
}
