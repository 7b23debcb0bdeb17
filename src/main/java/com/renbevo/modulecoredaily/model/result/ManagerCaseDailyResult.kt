/*
 * Holds one organization's daily figures, with counts kept as strings. Every field starts null.
 */
package com.renbevo.modulecoredaily.model.result

class ManagerCaseDailyResult {

    /**
     * Every setter except grade's is private. Outside this class only grade can be changed, and
     * the class itself never assigns the others.
     */
    var contractQuantity: String? = null
        private set
    var grade: String? = null
    var housesStatus: String? = null
        private set
    var housesStatusDesc: String? = null
        private set
    var isFocusOn: Boolean? = null
        private set
    var level: String? = null
        private set
    var orgId: String? = null
        private set
    var orgName: String? = null
        private set
    var subscribeQuantity: String? = null
        private set
    var totalClueCount: String? = null
        private set
    var visitorCount: String? = null
        private set
    var weight: String? = null
        private set

}
