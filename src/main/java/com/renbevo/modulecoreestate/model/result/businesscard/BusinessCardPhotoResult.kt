/*
 * Holds a business card image URL with nullable ids for its user, upload, portrait and houses
 * entries.
 */
package com.renbevo.modulecoreestate.model.result.businesscard

import java.io.Serializable

class BusinessCardPhotoResult: Serializable {

    var cardId: Int? = null
    var cardUrl: String? = null
    var userId: Int? = null
    var uploadId: Int? = null
    var portraitId: Int? = null
    var housesId: Int? = null
}
