/*
 * Response model that holds one nested secret-bind result for a call binding.
 */
package com.lorlatra.commonlibrary.model.result.call

class BingdAxbResult {
    var secretBindDTO: BingAxbChildResult? = null
}
