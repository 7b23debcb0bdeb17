/*
 * Plain holder of an article list and three nullable text fields.
 */
package com.lorlatra.commonlibrary.model.result

class Remarks(
    var articleList: List<Any>? = null,
    var thisWeekNew: String?=null,
    var thisWeekWaitNew: String?=null,
    var remarks:String?=null
)
