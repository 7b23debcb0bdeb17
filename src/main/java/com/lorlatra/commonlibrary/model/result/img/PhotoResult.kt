/*
 * Photo entry shown through ListShowInterface: name as info, code as code.
 */
package com.lorlatra.commonlibrary.model.result.img

import com.lorlatra.commonlibrary.pinterface.ListShowInterface

class PhotoResult(var name: String, var code: String? = "") : ListShowInterface {
    override fun getDisplayCode(): String {
        // An explicit null code throws here.
        return code!!
    }

    override fun getDisplayInfo(): String {
        return name
    }

}
