/*
 * Pairs a required name with a required type; neither may be null.
 */
package com.renbevo.modulecoreestate.model.result

class EsReportHomeResult(
    var name: String,
    var type: String
)
