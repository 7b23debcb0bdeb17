package com.renbevo.module_base_component.commom.constant

const val UNKNOWN_OPERATOR = "Unknown_Operator"
const val CMCC = "CMCC"
const val CUCC = "CUCC"
const val CTCC = "CTCC"

@JvmField
var HTTP_BASE_REPORT_URL = ""
/**
 * Like HTTP_BASE_REPORT_URL, this is an empty string until something assigns it at runtime.
 */
@JvmField
var MOCK_BASE_REPORT_URL = ""

/**登录*/
const val TYPE_LOGIN = "1"

/**我的*/
const val TYPE_MINE = "2"

/**登录修改密码请求码*/
const val REQUEST_REFRESH_LOGIN_PASSWORD = 0x222

/**更新用户信息*/
const val REQUEST_REFRESH_USER_INFO = 0x333

/**抖音收益页面刷新*/
const val REQUEST_REFRESH_TIKTOK_PAGE = 34

/**仅自己金额*/
const val LIST_TYPE_MONEY = "1"

/**仅自己个数*/
const val LIST_TYPE_COUNT = "2"
/**
 * This continues the list types "1" and "2". The values are strings, so they equal the string "3"
 * but never the Int 3.
 */
const val LIST_TYPE_AREA = "3"

/**排名计算方式*/
/**成交额*/
const val RANKING_TYPE_MONEY = 1

/**成交量*/
const val RANKING_TYPE_COUNT = 2

/** 任务类型*/
/** 待办*/
const val TASK_STATUS_TODO = 1

/** 已完成*/
const val TASK_STATUS_COMPLETE = 2

/**已超期*/
const val TASK_STATUS_OVERDUE = 3

/** 个人任务*/
const val TASK_MINE_TYPE = 1

/** 案场任务*/
const val TASK_CASE_TYPE = 2

/** 其他任务*/
const val TASK_CASE_OTHRE = 3

/**线索分发类型*/
/**需求电话 */
const val DISTRIBUTE_PRIVACY_NUMBER_CLUE_TYPE = 1

/**111线索*/
const val DISTRIBUTE_CLUE_TYPE = 2

/**案场任务类型*/
/** 标注任务*/
const val TASK_ANNOTATION_TASK = "12"

/** 分配线索*/
const val TASK_CLUE_DISTRIBUTE = "23"

/** 跟进线索*/
const val TASK_CLUE_FOLLOW = "24"
/**产品类型*/
const val PRODUCT_TYPE_RESIDENCE = "1" //住宅
/**
 * Product type codes continue as consecutive strings up to "8". Each must stay unique within this
 * group so that a code maps back to exactly one type.
 */
const val PRODUCT_TYPE_FLAT = "2" //公寓
const val PRODUCT_TYPE_VILLA = "3" //别墅
const val PRODUCT_TYPE_BUSINESS = "4" //商铺
const val PRODUCT_TYPE_STORE_ROOM = "5" //储藏室
const val PRODUCT_TYPE_BASEMENT = "6" //地下室
const val PRODUCT_TYPE_GARAGE = "7" //车库
const val PRODUCT_TYPE_PARKING_SPACE = "8" //车位


/**金额*/
const val STATISTICS_TYPE_SUB_NET_WORTH_AMOUNT = "10"

/**认购套数*/
const val STATISTICS_TYPE_SUB_NET_WORTH_COUNT = "11"

/**认购面积*/
const val STATISTICS_TYPE_SUB_NET_WORTH_AREA = "12"

/**金额*/
const val STATISTICS_TYPE_CONTRACT_NET_WORTH_AMOUNT = "20"

/**签约套数*/
const val STATISTICS_TYPE_CONTRACT_NET_WORTH_COUNT = "21"

/**签约面积*/
const val STATISTICS_TYPE_CONTRACT_NET_WORTH_AREA = "22"

/**累计未签约 金额*/
const val STATISTICS_TYPE_CUMULATE_NOT_CONTRACT_AMOUNT = "30"

/**累计未签约 个数*/
const val STATISTICS_TYPE_CUMULATE_NOT_CONTRACT_COUNT = "31"

/**累计未签约 面积*/
const val STATISTICS_TYPE_CUMULATE_NOT_CONTRACT_AREA = "32"

/**累计签约 金额*/
const val STATISTICS_TYPE_CUMULATE_CONTRACT_NET_WORTH_AMOUNT = "40"

/**累计签约 个数*/
const val STATISTICS_TYPE_CUMULATE_CONTRACT_NET_WORTH_COUNT = "41"

/**累计签约 面积*/
const val STATISTICS_TYPE_CUMULATE_CONTRACT_NET_WORTH_AREA = "42"

/**公车类型*/
const val ARTIFACT_TEMPLATE_ONE = "1"

/** 私车 */
const val ARTIFACT_TEMPLATE_TWO = "2"

/**自驾*/
const val ARTIFACT_TEMPLATE_THREE = "3"

/***首页切换支出显示  排在第一位的排行  本月新增 */
const val HOME_YESTODAY_MINUS_TYPE = 1

/***首页切换支出显示 本月新增  本月0撕 */
const val HOME_MONTH_ZERO_TYPE = 3

/***首页切换支出显示 本月新增  本月0成收 */
const val HOME_YEAR_ZERO_TYPE = 4

/***首页切换支出显示 案场 个人待办未完成*/
const val HOME_UN_FINISH_PERSONNEL_TYPE = 5

/***首页切换支出显示案场 个人待办未完成 */
const val HOME_UN_FINISH_CASE_TYPE = 6

/***首页切换支出显示 个人考核 我的业绩 */
const val HOME_MY_PERFORMANCE = 1

/***首页切换支出显示 个人考核 我的目标 */
const val HOME_MY_TARGET = 2

/***首页销讲师*/
const val HOME_APPRAISER_TYPE = 2

/***首页隐号*/
const val HOME_PEOPLE_MASK_TYPE = 2

/***首页案场*/
const val HOME_CASE_MASK_TYPE = 3

/**任务执行情况*/
const val HOME_TASK_EXECUTE_TYPE = 1

/**一键传播-保存图片*/
const val PROMOTE_METHOD_SAVE = 3

/**一键传播-微信朋友  */
const val PROMOTE_METHOD_WEIXIN_FRIEND = 1

/**一键传播-微信朋友圈*/
const val PROMOTE_METHOD_WEIXIN_CIRCLE = 2

/**一键传播-复制文案*/
const val PROMOTE_METHOD_COPY = 4

/**一键传播-抖音*/
const val PROMOTE_METHOD_TIKTOK = 6

/**首页搜索日期 今天*/
const val DATE_TODAY = "TODAY"

/**首页搜索日期 昨天*/
const val DATE_YESTERDAY = "YESTERDAY"

/**首页搜索日期 本周*/
const val DATE_THIS_WEEK = "THIS_WEEK"

/**首页搜索日期 本月*/
const val DATE_THIS_MONTH = "THIS_MONTH"

/**首页搜索日期 今年*/
const val DATE_THIS_YEAR = "THIS_YEAR"

/**首页搜索日期 历史累计*/
const val DATE_THIS_TOTAL = "THIS_TOTAL"

/**首页搜索日期 自定义*/
const val DATE_CUSTOM = "CUSTOM"
