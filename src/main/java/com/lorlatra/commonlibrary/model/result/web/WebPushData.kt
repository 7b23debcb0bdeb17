/*
 * Holds a nullable user id and report id, each starting as null.
 */
package com.lorlatra.commonlibrary.model.result.web

class WebPushData {
    var userId: String? = null
    var reportId: String? = null
}
