/*
 * Carries one contract record; every property defaults to null, and the four typed Any? need
 * runtime type checks before use.
 */
package com.example.modulemyorder.model.result

data class DivideContract(
    var contractorId: Int? = null,
    var divideInto: Int? = null,
    var handRoomDate: Any? = null,
    var id: Any? = null,
    var principal: Any? = null,
    var principalName: String? = null,
    var subscriptionId: Any? = null,
    var workNo: String? = null
)
