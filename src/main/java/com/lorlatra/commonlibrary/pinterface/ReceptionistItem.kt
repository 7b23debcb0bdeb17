package com.lorlatra.commonlibrary.pinterface

import com.chad.library.adapter.base.entity.c_2

interface ReceptionistItem : c_2 {
    /**
     * All fields are nullable, so implementers may leave any of them unset.
     */
    var userName: String?
    var type: String?
    var workNo: String?
}
