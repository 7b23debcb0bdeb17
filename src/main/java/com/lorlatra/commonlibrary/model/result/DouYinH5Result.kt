/*
 * Holds an optional H5 credential and its page link.
 */
package com.lorlatra.commonlibrary.model.result

data class DouYinH5Result(
        //H5加密凭证
        var identifier: String? = null,
        //抖音h5链接
        var startPageURL: String? = null
)
