/*
 * Every field is nullable and defaults to null, so any may be absent.
 */
package com.renbevo.moduleintegration.model.result

import java.io.Serializable

class ZeroAppealResult(
    var remark: String? = null,
    var state: Int? = null,
    var zeroDate: String? = null,
    var zeroScoreId: String? = null
) : Serializable
