/*
 * Holds two nullable strings, undoneBuilding and undoneUser, each null unless set.
 */
package com.lorlatra.commonlibrary.model.result.home

data class HomeTaskCountResult(
    var undoneBuilding: String? = null,
    var undoneUser: String? = null
)
