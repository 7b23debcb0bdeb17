/*
 * Pairs a required title name with an optional tip text that may be null.
 */
package com.renbevo.modulecorebplus.model.result

class HomeTitleResult(
    var name: String,/*标题*/
    var tip: String?/*提示*/
)
