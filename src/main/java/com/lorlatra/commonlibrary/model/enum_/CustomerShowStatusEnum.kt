/*
 * Customer ownership states, each pairing a display label with a numeric type from 1 to 4.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 手签客户的归属状态（HandCustomerBean.showStatus）
 */
enum class CustomerShowStatusEnum(var statusName: String, var type: Int) {
    CurrentConsultant("本人客户", 1),
    OtherConsultant("其他顾问客户", 2),
    PublicCustomer("公客", 3),
    PublicCustomerSign("公客已签到", 4);
}
