/*
 * Holds a nullable user id and report id, both null at first.
 */
package com.lorlatra.commonlibrary.model.result.web

class WebGetAppInfoData {

    var userId: String? = null
    var reportId: String? = null

}
