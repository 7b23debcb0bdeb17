/*
 * Gives BaseListResult a named, non-generic type fixed to HomeTaskReportContentResult items.
 */
package com.renbevo.modulecorebplus.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class ReachInterviewReportGroupResult : BaseListResult<HomeTaskReportContentResult>()
