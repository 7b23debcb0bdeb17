/*
 * Holds one company's id and name, both nullable and initially null.
 */
package com.renbevo.modulecorebplus.model.result

class StatisticalSopTabResult {
    var orgCompanyId: String? = null
    var orgCompanyName: String? = null
}
