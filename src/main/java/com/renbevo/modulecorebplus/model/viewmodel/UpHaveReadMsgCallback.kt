/*
 * Read-message callback that ignores the returned string and only calls the done function when it
 * is invoked.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class UpHaveReadMsgCallback(private val done: () -> Unit) : (String?) -> Unit {

    override fun invoke(msg: String?) {
        onReadMsg(msg)
    }

    fun onReadMsg(msg: String?) {
        done()
    }

}
