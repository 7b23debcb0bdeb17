/*
 * Holds a building analysis result list, null until assigned.
 */
package com.renbevo.modulecoreestate.model.result

class AnalysisResult {
    var list: ArrayList<EsBuildingAnalysisResult>? = null
}
