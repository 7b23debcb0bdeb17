/*
 * Shared string status codes and string action-type codes holding the digits 1 through 6, plus an
 * integer constant five.
 */
package com.renbevo.modulecoreestate.constants

object StatusConstants {
    const val NORMAL = "normal"
    const val DELETE = "delete"
    const val FAILED = "failed"
    const val SHARE = "share"
    const val ACTION_TYPE_1 = "1"
    const val ACTION_TYPE_2 = "2"
    const val ACTION_TYPE_3 = "3"
    const val ACTION_TYPE_4 = "4"
    const val ACTION_TYPE_5 = "5"
    const val ACTION_TYPE_6 = "6"

    const val FIVE = 5
}
