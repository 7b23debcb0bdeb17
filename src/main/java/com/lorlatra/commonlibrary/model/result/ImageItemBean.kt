/*
 * Wraps a single non-null image url string as a data class.
 */
package com.lorlatra.commonlibrary.model.result

data class ImageItemBean(
    var url: String
)
