/*
 * Holds an optional ScheduleBean list with its total kept as text.
 */
package com.lorlatra.commonlibrary.model.result

data class ScheduleHomeResult(var list: ArrayList<ScheduleBean>? = null, var total: String? = null)
