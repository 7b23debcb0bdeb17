/*
 * Wraps a nullable list of HomeTaskTabResult entries, which stays null until assigned.
 */
package com.renbevo.modulecorebplus.model.result


class HomeTaskResult {
    var taskList: ArrayList<HomeTaskTabResult>? = null
}
