/*
 * Forwards the received avatar status string to the callback unchanged, null included. Invoking
 * the object and calling handleAvatarStatus do exactly the same thing.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class AvatarStatusHandler(
    private val callback: (avatarStatus: String?) -> Unit
) : (String?) -> Unit {
    override fun invoke(avatarStatus: String?) {
        handleAvatarStatus(avatarStatus)
    }

    fun handleAvatarStatus(avatarStatus: String?) {
        callback(avatarStatus)
    };
}
