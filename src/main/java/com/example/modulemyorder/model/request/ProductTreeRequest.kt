/*
 * Holds a single nullable housesId and adds nothing else to BaseRequset.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ProductTreeRequest(
    //楼盘ID
    var housesId: String?
) : BaseRequset()
