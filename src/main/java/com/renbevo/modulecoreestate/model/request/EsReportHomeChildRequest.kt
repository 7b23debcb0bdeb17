/*
 * Declares no fields of its own, so it carries only what BaseRequset declares.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class EsReportHomeChildRequest : BaseRequset() {

}
