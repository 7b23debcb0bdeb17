/*
 * Completion callback for the permission-code check, held as one instance built on first use under
 * a synchronized lock; invoke runs the empty onComplete.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CheckPermissionCodeOnComplete : () -> Unit {
    companion object {
        val instance: CheckPermissionCodeOnComplete by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CheckPermissionCodeOnComplete()
        }
    }
    fun onComplete(){}

    override fun invoke() {
        onComplete()
    }

}
