/*
 * Maps each withdrawal outcome to an upper-case string code held in type.
 */
package com.lorlatra.commonlibrary.model.enum_

enum class WalletWithdrawTypeEnum(var type: String) {
    提现申请成功(type = "APPLY_SUCCESS"),
    提现申请失败(type = "APPLY_FAIL"),
    提现成功(type = "WITHDRAW_SUCCESS"),
    提现退回成功(type = "WITHDRAW_BACK_SUCCESS"),
    提现失败(type = "WITHDRAW_FAIL")

}
