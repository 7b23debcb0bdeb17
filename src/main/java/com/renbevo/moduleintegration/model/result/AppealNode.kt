/*
 * Records one step of an appeal with its time, node, operator, reject reason and integer state.
 */
package com.renbevo.moduleintegration.model.result

import java.io.Serializable

data class AppealNode(
    var appealTime: String,
    var node: String,
    var operator: String,
    var rejectReason: String,
    var state: Int
) : Serializable
