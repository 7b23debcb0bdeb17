/*
 * Collects string codes for rob-customer states, consultant clue to-do kinds, component modules,
 * upcoming task entries, manager approval items and clue sources. Each value is a plain string
 * whose exact text is its identity. Several short numeric codes repeat across groups, so the group
 * a code is checked in decides what it means.
 */
package com.lorlatra.commonlibrary.model.constant

// 功能名称 常量类
/**
 *
 * 二维码-抢客 module
 */
// 到期未抢
const val MODULE_ROB_CUSTOMER_INVALID = "1"
// 普通客户（非失效）
const val MODULE_ROB_CUSTOMER_NORMAL = "1"
/**
 * UNONBUILD and RANDOM both hold "2". The code being checked cannot tell them apart, so only the
 * context of the check separates them.
 */
const val MODULE_ROB_CUSTOMER_UNONBUILD = "2"
const val MODULE_ROB_CUSTOMER_RANDOM = "2"
const val MODULE_ROB_CUSTOMER_PAST = "3"

/**
 *
 * 业务员线索- 代办
 */
//离职员工交易清算
const val MODULE_PUBLIC_CONSULTANT_LEAVE_USER_DEAL = "1"
//离职员工客户领取-客户到访
const val MODULE_PUBLIC_CONSULTANT_LEAVE_USER_VISIT = "2"
//离职员工客户领取-线索分配
const val MODULE_PUBLIC_CONSULTANT_LEAVE_USER_CLUE = "3"
//失效客户剩余到访
const val MODULE_PUBLIC_CONSULTANT_INVALID_VISIT = "4"
//超期未到访
const val MODULE_PUBLIC_CONSULTANT_OVERDUE_VISIT = "7"
//失效客户剩余留电
const val MODULE_PUBLIC_CONSULTANT_INVALID_CLUE = "5"


/**
 *
 * 业务员 组件 Module
 */
//客群
const val MODULE_APP_CUSTOMER_B_PLUS = "app_customer_2"
/**
 * The customer group pair differs only by suffix: _2 is the B_PLUS code and _1 the DT code. The
 * schedule pair below splits the same way.
 */
const val MODULE_APP_CUSTOMER_DT = "app_customer_1"
//个人信息
const val MODULE_APP_STAFF_1 = "app_staff_1"
/**
 * Staff, data and upcoming modules each come as _1 and _2 variants.
 */
const val MODULE_APP_STAFF_2 = "app_staff_2"
//我的数据
const val MODULE_APP_MY_DATA_1 = "app_my_data_1"
const val MODULE_APP_MY_DATA_2 = "app_my_data_2"
//日程
const val MODULE_APP_SCHEDULE_B_PLUS = "app_schedule_2"
const val MODULE_APP_SCHEDULE_DT = "app_schedule_1"
//楼盘字典
const val MODULE_APP_PROPERTY_DICTIONARY = "app_property_dictionary"
//每日任务
const val MODULE_APP_DAILY_NEWSPAPER_MAINTAIN = "app_daily_1_newspaper_maintain"
//排行榜
const val MODULE_APP_RANK = "app_rank"
const val MODULE_APP_CLUE_TARGET_SETTING = "app_clue_1_target_setting"
//即将到来
const val MODULE_APP_UPCOMING_1 = "app_upcoming_1"
const val MODULE_APP_UPCOMING_2 = "app_upcoming_2"
//业务推荐
const val MODULE_APP_RECOMMAND = "app_recommand"
//楼盘报告
const val MODULE_APP_PROPERTY_REPORT = "app_property_report"
const val MODULE_APP_MY_CARD = "app_my_card"
const val MODULE_APP_ARTICLE = "app_article"

/**
 *
 * 即将到来模块Module
 */
const val MODULE_APP_UPCOMING_1_VISIT = "app_upcoming_1_visit"
const val MODULE_APP_UPCOMING_1_FOLLOW = "app_upcoming_1_visit"
const val MODULE_APP_UPCOMING_1_POST = "app_upcoming_1_post"
const val MODULE_APP_UPCOMING_1_CONTENT_SHARE = "app_upcoming_1_content_share"
const val MODULE_APP_UPCOMING_1_MARGINALIA = "app_upcoming_1_marginalia"
/**
 * DATA_IMPROVED maps to the shorter "app_upcoming_1_info", not to text built from its name.
 */
const val MODULE_APP_UPCOMING_1_DATA_IMPROVED = "app_upcoming_1_info"
const val MODULE_APP_UPCOMING_UPLOAD_ANNEX = "app_upcoming_1_upload_annex"
const val MODULE_APP_UPCOMING_1_ANNEX_AUDIT = "app_upcoming_1_annex_audit"
const val MODULE_APP_UPCOMING_1_CONTRACT_REVIEW= "app_upcoming_1_contract_review"
/**
 * The name has _1 but the value has no _1. The retreat subscription code follows the same pattern.
 */
const val MODULE_APP_UPCOMING_1_SUBSCRIPTION_REVIEW= "app_upcoming_subscription_review"
const val MODULE_APP_UPCOMING_1_RETREAT_CONTRACT_REVIEW= "app_upcoming_1_retreat_contract_review"
const val MODULE_APP_UPCOMING_1_RETREAT_SUBSCRIPTION_REVIEW= "app_upcoming_retreat_subscription_review"
/**
 * These names lack _1, but their values still start with app_upcoming_1_.
 */
const val MODULE_APP_UPCOMING_CLUE_FOLLOW = "app_upcoming_1_clue_follow"
const val MODULE_APP_UPCOMING_CLUE_DISTRIBUTE = "app_upcoming_1_clue_distribute"
const val MODULE_APP_UPCOMING_RETURN_MONEY_REVIEW = "app_upcoming_1_return_money_review"
const val MODULE_APP_UPCOMING_RERURN_MONEY = "app_upcoming_1_return_money"
const val MODULE_APP_UPCOMING_PC_END_TASK = "app_upcoming_1_pc_end_task"

/**
 * 认购合同管理
 */
//总控-合同补件
const val MODULE_MANAGER_UPCOMING_CONTRACT_ANNEX = "manager_upcoming_contract_annex"
//总控-认购补件
const val MODULE_MANAGER_UPCOMING_SUBSCRIPTION_ANNEX = "manager_upcoming_subscription_annex"
//总控-认购回款
const val MODULE_MANAGER_UPCOMING_SUBSCRIPTION_BACK = "manager_upcoming_subscription_back"
//总控-合同回款
const val MODULE_MANAGER_UPCOMING_CONTRACT_BACK = "manager_upcoming_contract_back"
//总控-0元申诉同意
const val MODULE_MANAGER_UPCOMING_ZERO_APPEAL = "manager_upcoming_zero_appeal"

const val MODULE_MANAGER_UPCOMING_BREAK_BASE_PRICE	= "manager_upcoming_break_base_price"
/**
 *
 * 即将到来模块Module
 */
//待跟进
const val MODULE_APP_UPCOMING_2_TIMEOUT = "app_upcoming_2_timeout"       //超过
const val MODULE_APP_UPCOMING_2_TODAY = "app_upcoming_2_today"           //今日
/**
 * The value keeps "threeDay" in camel case, so comparisons must match that capitalisation.
 */
const val MODULE_APP_UPCOMING_2_THREEDAY = "app_upcoming_2_threeDay"

/**
 * 经纪人线索模块Module
 */
const val MODULE_CONSULTANT_CLUE_CUSTOMER_ALL = "all"               //所有
/**
 * Clue source codes are bare words with no app_ prefix.
 */
const val MODULE_CONSULTANT_CLUE_CUSTOMER_MARKETING = "marketing"    //营销
const val MODULE_CONSULTANT_CLUE_CUSTOMER_MANUAL = "manual"          //手动
