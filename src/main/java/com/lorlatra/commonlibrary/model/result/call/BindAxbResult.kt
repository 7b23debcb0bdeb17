/*
 * Wraps one nullable BingAxbChildResult under body and holds no logic.
 */
package com.lorlatra.commonlibrary.model.result.call

class BindAxbResult {

    var body: BingAxbChildResult? = null

}
