/*
 * Forwards the received date string to the callback unchanged, null included. Invoking the object
 * and calling handlePwdExpireDate are the same.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class PwdExpireDateHandler(
    private val callback: (date: String?) -> Unit
) : (String?) -> Unit {
    override fun invoke(date: String?) {
        handlePwdExpireDate(date)
    }

    fun handlePwdExpireDate(date: String?) {
        callback(date)
    };
}
