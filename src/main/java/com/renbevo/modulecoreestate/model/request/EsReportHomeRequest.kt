/*
 * Request model for the report home call; it adds nothing to BaseRequset.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class EsReportHomeRequest : BaseRequset() {

}
