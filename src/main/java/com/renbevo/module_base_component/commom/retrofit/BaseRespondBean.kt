package com.renbevo.module_base_component.commom.retrofit

import java.io.Serializable

/**
 * Abstract serializable envelope: an Int code, a message and a typed payload.
 */
abstract class BaseRespondBean<T> : Serializable {
    var code: Int? = null
    var msg: String? = null
    var data: T? = null
}
