/*
 * Carries tip text, a menu flag and several counts, all nullable and null by default.
 */
package com.renbevo.modulecorebplus.model.result

/**
 * As a data class, equals and copy cover all eight properties; the counts are strings, not
 * numbers.
 */
data class TaskTipResult(var tipsContent: String? =
                             null, var tipsMenuStatus: Boolean? = null
                         , var buildingNumbers: String? = null, var buildingTaskNumbers: String? = null
                         , var myTaskNumbers: String? = null, var taskNumbers: String? = null
                         , var adminNumbers: String? = null, var transmitTaskCount: String? = null
)
