/*
 * Visit check-in result for one customer: the text fields are nullable, while genderStand,
 * customerFeatureStand and isClueVisit must be supplied, and customerName is read through a getter
 * with a fallback.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.model.result.stand.StandResult

data class CheckSignResult(
        var checkInCount: String? = null, //本月累计到访记录
        var checkInTime: String? = null, //本次到访时间
        var consultantId: String? = null,//案场id
        var consultantName: String? = null, //案场名称
        var consultantPhone: String? = null, //案场电话
        var customerId: String? = null, //客户id
        var userCustomerId: String? = null, //到访id
        var customerPhone: String? = null, //客户电话
        var remarks: String? = null, //报备备注
        var status: String? = null, //到访状态
        var customerFeature: String? = null, //客户标签
        var genderStand: StandResult,
        var customerFeatureStand: StandResult,
        var isClueVisit: Int, //是否是线索报备
) {
    //客户名称，为空时返回客户电话
    var customerName: String? = null
        get() {
            // Both null and "" count as missing, so an empty name yields customerPhone, which may
            // itself be null.
            return if (field.isNullOrEmpty()) {
                customerPhone
            } else {
                field
            }
        }
}
