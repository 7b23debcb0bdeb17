/*
 * Holds the code, requestId and message strings nested inside BindAxbResult's body.
 */
package com.lorlatra.commonlibrary.model.result.call

class BingAxbChildResult {

    var code: String? = null
    var requestId: String? = null
    var message: String? = null
}
