/*
 * Adapts DEditStatusInterface to two swappable lambdas invoked with this object as receiver;
 * changeEditStatus never writes edit itself, so only the lambda can change what isEditStatus
 * reports.
 */
package com.lorlatra.commonlibrary.model.edit.dt

class DEditStatusInterfaceIml(
    var changeEditStatusNext: DEditStatusInterfaceIml.(Boolean) -> Unit,
    var onInputStatusNext: DEditStatusInterfaceIml.() -> Unit
) : DEditStatusInterface {

    var edit: Boolean = true

    override fun changeEditStatus(isEdit: Boolean) {
        changeEditStatusNext.invoke(this, isEdit)
    }

    override fun isEditStatus(): Boolean {
        return edit
    }

    override fun onInputStatus() {
        onInputStatusNext.invoke(this)
    }
}
