/*
 * Holds shared constants: company and org ID strings, a preference key, analytics event type
 * codes, organization level codes, share choice codes, rob-customer result codes and order status
 * names.
 */
package com.lorlatra.commonlibrary.model.constant

/**
 * The company IDs are strings, so they must be compared with string equality and not as numbers.
 */
const val SHANG_HAI_FIVE_COMPANY_ID = "125"
const val SHANG_HAI_FOUR_COMPANY_ID = "119"
const val SHANG_HAI_THREE_COMPANY_ID = "108"
const val SHANG_HAI_TWO_COMPANY_ID = "14"
const val SHARE_APP_START_TIME = "share_app_start_time"
const val BAI_DU_ORG_ID = "320"

/**
 * 埋点事件
 */
const val event_type_start = 1
/**
 * The event codes that follow rise with gaps: 14 and 17 to 21 are not defined. Treat them as
 * separate values, not as a dense range.
 */
const val event_type_quit = 2
const val event_type_login = 3
const val event_type_follow_up = 4
const val event_type_comment = 5
const val event_type_customer_label = 6
const val event_type_send_report = 7
const val event_type_create_customer = 8
const val event_type_improve_customer = 9
const val event_type_me_customer = 10
const val event_type_user_customer = 11
const val event_type_init_subscript = 12
const val event_type_init_contract = 13
const val event_type_case_customer = 15
const val event_type_case_clues = 16
const val event_type_send_report_details = 22

/**
 * 机构等级信息
 */
const val ORG_LEVEL_BU = "1"
const val ORG_LEVEL_COMPANY = "2"
const val ORG_LEVEL_CHU = "3"
const val ORG_LEVEL_CASE = "4"


const val NOTES_SHARE_CHOSE_CUSTOMER = "2"
const val REPORT_SHARE_CHOSE_CUSTOMER = "1"

/**
 * 抢客事件
 */
const val ROB_CUSTOMER_ERROR = 500
/**
 * These result codes are plain Int values. 200 marks success, and each of the others marks one
 * kind of failure.
 */
const val ROB_CUSTOMER_LIMIT = 510
const val ROB_CUSTOMER_SUCCESS = 200
const val ROB_CUSTOMER_NONEXISTENCE = 520

const val ES_LOTTERY_ACTIVITY_TYPE_CODE = "LOTTERY_ACTIVITY"

// 订单合同状态
// 认购
const val ORDER_SUBSCRIPTION: String = "SUBSCRIPTION"
// 合同
const val ORDER_CONTRACT: String = "CONTRACT"
// 合同累计净值
const val ORDER_CUMULATE_CONTRACT_NET_WORTH: String = "CUMULATE_CONTRACT_NET_WORTH"
// 累计非合同
const val ORDER_CUMULATE_NOT_CONTRACT: String = "CUMULATE_NOT_CONTRACT"
// 合同已回款
const val ORDER_CONTRACT_BACK: String = "CONTRACT_BACK"
// 认购已回款
const val ORDER_SUBSCRIPTION_BACK: String = "SUBSCRIPTION_BACK"
// 回款
const val ORDER_RETURN_MONEY: String = "RETURN_MONEY"
