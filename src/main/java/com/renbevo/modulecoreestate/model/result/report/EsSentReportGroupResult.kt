/*
 * Typed list response whose items are EsSentReportResult entries, via BaseListResult.
 */
package com.renbevo.modulecoreestate.model.result.report

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class EsSentReportGroupResult : BaseListResult<EsSentReportResult>()
