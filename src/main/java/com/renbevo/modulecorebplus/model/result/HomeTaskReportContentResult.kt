/*
 * Subclass of HomeTaskContentResult whose init sets the inherited itemType to 1.
 */
package com.renbevo.modulecorebplus.model.result

class HomeTaskReportContentResult : HomeTaskContentResult() {
    init {
        itemType = 1
    }
}
