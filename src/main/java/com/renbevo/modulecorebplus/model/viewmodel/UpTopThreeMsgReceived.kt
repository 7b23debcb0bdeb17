/*
 * Message handler whose invoke passes the nullable string to onTopThreeMsg, and that method takes
 * no action.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object UpTopThreeMsgReceived : (String?) -> Unit {

    override fun invoke(msg: String?) {
        onTopThreeMsg(msg)
    }

    fun onTopThreeMsg(msg: String?) {
    }

}
