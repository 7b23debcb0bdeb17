/*
 * Carries the customer, building, share and report identifiers that a report-sending screen
 * receives, reading each one from the bundle only when its key is present. It turns on paging, but
 * its page loader only calls the base class and fetches nothing itself.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import com.renbevo.modulecoreestate.base.BaseObservableViewModel

class ReportSendViewModel : BaseObservableViewModel() {
    var customerId: String = ""
    var user_customerId: String? = ""
    var buildingId: String? = ""
    var buildingName: String? = ""
    var shareUrl: String? = ""
    var shareTitle: String? = ""
    var reportId: String? = ""
    var sendId: String? = ""
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.takeIf {
            it.containsKey("customerId")
        }?.also {
            // toString turns a null stored value into the text "null", so customerId is never
            // null, unlike the nullable fields below.
            customerId = it.getString("customerId").toString()
        }
        bundle?.takeIf {
            it.containsKey("user_customerId")
        }?.also {
            user_customerId = it.getString("user_customerId").toString()
        }
        bundle?.takeIf {
            it.containsKey("buildingId")
        }?.also {
            buildingId = it.getString("buildingId")
        }
        bundle?.takeIf {
            it.containsKey("buildingName")
        }?.also {
            buildingName = it.getString("buildingName")
        }
        bundle?.takeIf {
            it.containsKey("reportId")
        }?.also {
            reportId = it.getString("reportId")
        }
        bundle?.takeIf {
            // The bundle key is "send_id", not the field's name.
            it.containsKey("send_id")
        }?.also {
            sendId = it.getString("send_id")
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)

    }
}
