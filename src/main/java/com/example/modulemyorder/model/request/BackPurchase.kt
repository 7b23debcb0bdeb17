/*
 * Back-application request carrying a fastjson JSONArray of attachment addresses, a reason, and
 * building and business ids, all nullable.
 */
package com.example.modulemyorder.model.request

import com.alibaba.fastjson.JSONArray
import com.lorlatra.commonlibrary.common.BaseRequset

class BackPurchase(
    var attachAddress: JSONArray?,
    var backReason: String?,
    var buildingId: String?,
    var businessId: String?
) : BaseRequset()
