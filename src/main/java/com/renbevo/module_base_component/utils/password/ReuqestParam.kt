/*
 * Mutable data holder that wraps one string request parameter.
 */
package com.renbevo.module_base_component.utils.password

data class ReuqestParam(
    var param: String
)
