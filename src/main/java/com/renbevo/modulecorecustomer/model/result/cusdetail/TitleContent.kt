/*
 * A nullable title and content pair, compared by value as a data class.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

data class TitleContent(
    var title: String?,
    var content: String?
)
