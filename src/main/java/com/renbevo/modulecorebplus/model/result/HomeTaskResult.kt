package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.HomeTaskTabResult

class HomeTaskResult {
    /**
     * Stays null until it is assigned, so readers must check for null.
     */
    var taskList: ArrayList<HomeTaskTabResult>? = null
}
