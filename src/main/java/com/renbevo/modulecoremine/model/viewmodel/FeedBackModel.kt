/*
 * Submits user feedback. setBundle takes userId from getPersonalInfo, then applyFeedback sends
 * userId with the content through apiStores.applyFeedback and calls next from the first callback.
 */
package com.renbevo.modulecoremine.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.modulecoremine.model.request.FeedBackRequest
import com.renbevo.modulecoremine.model.viewmodel.base.MineBaseViewModel

class FeedBackModel : MineBaseViewModel() {
    var userId: String? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            // If the info is null, userId becomes null and applyFeedback sends it unchanged.
            userId = it?.userId
        }
    }

    fun applyFeedback(content: String, next: () -> Unit) {
        httpRequest(
            apiStores.applyFeedback(
                getRequest(
                    FeedBackRequest(userId, content)
                )
            ),
            { next() },
            { },
            { },
            String::class.java
        )
    }
}
