/*
 * Holds the text, image count and building id that a copy screen receives through its bundle;
 * setBundle copies each value only when its key is present, so missing keys leave null, zero and
 * null in place.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import com.renbevo.modulecoreestate.base.BaseObservableViewModel

class CopyWeChatViewModel : BaseObservableViewModel() {
    var copyWeChatText: String? = null
    var copyWeChatImagesSize: Int = 0
    var buildingId: String? = null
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
                this@CopyWeChatViewModel.buildingId = getString("buildingId")
            }
        }
    }
}
