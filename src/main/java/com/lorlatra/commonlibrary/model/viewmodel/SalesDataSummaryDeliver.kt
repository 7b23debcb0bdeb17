/*
 * Forwards the received, possibly null, DataSummaryBean unchanged to the wrapped callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.DataSummaryBean

private class SalesDataSummaryDeliver(private val callback: (result: DataSummaryBean?) -> Unit) : (DataSummaryBean?) -> Unit {
    override fun invoke(data: DataSummaryBean?) = callback.invoke(data)
}
