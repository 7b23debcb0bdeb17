/*
 * On error, ignores the Throwable and hands the wrapped callback an empty string, not null.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class EmbeddedUrlErrorCallback(
    private val callback: (String?) -> Unit
    ) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        callback.invoke("")
    }

}
