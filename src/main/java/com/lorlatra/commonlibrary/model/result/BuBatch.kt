/*
 * Holds one batch's certificate fields, firstOpenTime, image and BuAttach list, tied to a
 * housesId; every property is mutable.
 */
package com.lorlatra.commonlibrary.model.result

data class BuBatch(
    var batchId: String,
    var batchName: String,
    var buAttachList: List<BuAttach>,
    var certCode: String,
    var certType: String,
    var certTypeName: String,
    var firstOpenTime: String,
    var housesId: String,
    var image: String
)
