/*
 * Holds the parts of a details result as mutable, nullable properties, each defaulting to null, so
 * any part absent from the source simply stays unset.
 */
package com.example.modulemyorder.model.result

/**
 * Several members are typed as Any or List<Any>, so their items expose no typed fields to callers.
 */
data class BackSubscriptDetailsResult(
    var divideContracts: List<DivideContract>? = null,
    var divideRooms: List<Any>? = null,
    var orContractBaseInfoVO: OrContractBaseInfoVO? = null,
    var orContractWebInfoBackVO: OrContractWebInfoBackVO? = null,
    var orContractWebInfoVO: OrContractWebInfoVO? = null,
    var orProduceDetailVOs: List<Any>? = null,
    var orReturnedMoneyVO: Any? = null,
    var orRoomDetailsVO: OrRoomDetailsVO? = null,
    var relationOrderVOS: List<RelationOrderVOS>? = null
)
