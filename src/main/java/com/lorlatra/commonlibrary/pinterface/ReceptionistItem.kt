/*
 * Adapter item contract that inherits the library's item-type marker and adds a nullable user
 * name, type and work number.
 */
package com.lorlatra.commonlibrary.pinterface

import com.chad.library.adapter.base.entity.MultiItemEntity

interface ReceptionistItem : MultiItemEntity {
    var userName: String?
    var type: String?
    var workNo: String?
}
