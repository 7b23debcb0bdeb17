/*
 * Data class pairing a nullable list of messages with a read flag, compared by value.
 */
package com.renbevo.modulecorebplus.model.result

data class HomeMessageResult(
        var messageCenterPersonalList: ArrayList<HomeMsgResult>?,
        var readFlag: String?
)
