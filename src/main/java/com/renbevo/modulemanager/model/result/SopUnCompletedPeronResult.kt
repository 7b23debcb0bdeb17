/*
 * Data class with three required non-null strings, compared by value.
 */
package com.renbevo.modulemanager.model.result

data class SopUnCompletedPeronResult(
    var name: String,
    var jobnumber: String,
    var untasknum: String,
)
