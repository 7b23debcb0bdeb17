/*
 * Required text fields for a card: address, description and price.
 */
package com.lorlatra.commonlibrary.model.result

data class Card(
        var addr: String,
        var desc: String,
        var price: String)
