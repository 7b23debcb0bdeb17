/*
 * Holds the data for a report-sharing screen: text, image count and building id are read from the
 * bundle only when each key is present. The notes, quoteDetails and images lists start empty, and
 * nothing here fills them.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.result.report.QuoteDetailsResult

class ShareReportViewModel : BaseObservableViewModel() {
    var copyWeChatText: String? = null
    var copyWeChatImagesSize: Int = 0
    var buildingId: String? = null
    var notes: ArrayList<ReportNotesResult> = ArrayList()
    var quoteDetails: ArrayList<QuoteDetailsResult> = ArrayList()
    var images: ArrayList<ImageItem> = ArrayList()
    /**
     * The shared CommonViewModel receives this instance as its owner when it is created.
     */
    var commonViewModel: CommonViewModel = CommonViewModel(this)
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("copyWeChatText")) {
                copyWeChatText = getString("copyWeChatText")
            }
            if (containsKey("copyWeChatImagesSize")) {
                copyWeChatImagesSize = getInt("copyWeChatImagesSize")
            }
            if (containsKey("buildingId")) {
                this@ShareReportViewModel.buildingId = getString("buildingId")
            }
        }
    }
}
