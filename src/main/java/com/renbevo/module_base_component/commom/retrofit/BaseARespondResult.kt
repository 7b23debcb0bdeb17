package com.renbevo.module_base_component.commom.retrofit

/**
 * Response envelope whose code is a String, unlike BaseRespondBean's Int.
 */
class BaseARespondResult<T> {
    var code: String? = null
    var msg: String? = null
    var data: T? = null
}
