/*
 * Plain holder that does not extend BaseRequset; every argument defaults to null, so it can be
 * built with no arguments.
 */
package com.renbevo.modulecoreestate.model.request

class BusinessUpDataRequest(
    var userId: String? =null,
    var cardImgUrl : String? = null
)
