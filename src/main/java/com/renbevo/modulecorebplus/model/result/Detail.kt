/*
 * Holds one customer record as mutable nullable fields that default to null; checkInId and
 * taskPrimaryKey are typed Any? so they accept any value type.
 */
package com.renbevo.modulecorebplus.model.result

class Detail(
    var checkInId: Any? = null,
    var customerName: String? = null,
    var customerPhone: String? = null,
    var gender: String? = null,
    var intentionLevel: String? = null,
    var orderCode: String? = null,
    var remarks: String? = null,
    var room: String? = null,
    var taskPrimaryKey: Any? = null,
    var userAvatarUrl: String? = null,
    var userName: String? = null,
    var annotationNotes: String? = null
)
