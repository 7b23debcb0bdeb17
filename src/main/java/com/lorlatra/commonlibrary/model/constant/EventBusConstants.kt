package com.lorlatra.commonlibrary.model.constant

/**
 * 0x22 is 34 and 0x288 is 648. These hex codes share one number space with the decimal codes
 * below, so check for clashes in decimal.
 */
const val SELECT_ROOM_RETURN = 0x22
//房号 选择结束
const val SELECT_ROOM_TO_FRAGMENT = 0x288

/**
 * EvnetBus
 * 查看左侧列表是否要刷新
 */
const val EXECUTE_LEFT_LIST_REFRESH = 1638
/**
 * 抢客成功
 */
const val EVENT_ROB_CUSTOMER_SUCCESS = 1639

/**
 * 抢客失败
 */
const val EVENT_ROB_CUSTOMER_ERROR = 1640


//默认列表分页数量
const val DEFAULT_PAGE_SIZE = 20

//默认列表分页数量(最大)
const val DEFAULT_PAGE_SIZE_MAX = 999
//默认第一页数量
const val DEFAULT_PAGE_INDEX = 1

/**
 * EvnetBus
 * 某E盘楼盘数据发生变化,通知刷新
 *
 */
const val EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST = 0x64

/**
 * EvnetBus
 * 刷新客户列表
 *
 */
const val  EVENT_BUS_REFRESH_CUSTOMER_LIST = 0x65

/**
 * EvnetBus
 * EVENT_BUS_REFRESH_SINGLE_CUSTOMER
 *
 */
const val  EVENT_BUS_REFRESH_SINGLE_CUSTOMER = 0x66

/**
 * EvnetBus
 * EVENT_BUS_CASE_CUSTOMER 案场客户状态变更
 *
 */
const val  EVENT_BUS_CASE_CUSTOMER = 0x69

/**
 * EvnetBus
 * EVENT_BUS_DISTRIBUTE_CUSTOMER 刷新分配列表
 *
 */
const val  EVENT_BUS_DISTRIBUTE_CUSTOMER = 0x6A


/**
 * EvnetBus
 * EVENT_BUS_REFRESH_LIST_TIP
 *
 */
const val  EVENT_BUS_REFRESH_LIST_TIP = 0x6B


/**
 * EvnetBus
 * 新消息
 *
 */
const val  EVENT_BUS_MESSAGE_FLAG = 5


/**
 * EvnetBus
 * 待办task标记
 *
 */
const val  EVENT_BUS_TODO_TASK_FLAG = 6

/**
 * EvnetBus
 * 数据回传
 *
 */
const val  EVENT_BUS_CALL_BACK_DATA = 2000

/**
 * EvnetBus
 * 检查新消息
 *
 */
const val  EVENT_BUS_CHECK_MSG = 1002


/**
 * EvnetBus
 * 提示TODO任务
 *
 */
const val EVENT_BUS_TIP_TODO_TASK = 1001

/**
 * EvnetBus
 * 创建报备
 *
 */
const val EVENT_BUS_CREATE_REPORT = 201

/**
 * EvnetBus
 * 创建认购
 *
 */
const val EVENT_BUS_INIT_SUBSCRIPT = 202

/**
 * EvnetBus
 * 初始化TODO任务
 *
 */
const val EVENT_BUS_INIT_TODO_TASK = 203

/**
 * EvnetBus
 * 0元申诉
 *
 */
const val EVENT_BUS_ZERO_APPEAL = 205

/**
 * EvnetBus
 * 刷新界面
 *
 */
const val EVENT_BUS_REFRESH_VIEW = 206

/**
 * EvnetBus
 * 更新审批详情界面审批状态
 *
 */
const val EVENT_BUS_REFRESH_MASK_DETAILS_VIEW = 207

/**
 * EvnetBus
 * 刷新笔记
 *
 */
const val EVENT_BUS_REFRESH_NOTES = 6000

/**
 * EvnetBus
 * 报备添加计划
 *
 */
const val EVENT_BUS_REPORT_ADD_PLAN = 7000

/**
 * Other codes here: 0x64 to 0x6B are 100 to 107 (0x67 and 0x68 unused), then 5, 6, 201 to 213, 819
 * to 821, 1001, 1002, 1638 to 1640, 2000, 6000 and 7000. Keep a new code off all of them.
 */
const val EVENT_BUS_H5_START_APP = 5000

// REFRESH_CUSTOMER_DETAIL_CUSTOMERID
const val EVENT_REFRESH_CUSTOMER_DETAIL_CUSTOMERID = 820
// EVENT_REFRESH_USER_INFO
const val EVENT_REFRESH_USER_INFO = 819

/**
 * 搜索楼盘
 */
const val EVENT_BAPING_SEARCH_BUILDING = 821

/**
 * 更新单个下单的状态
 * 情况
 */
const val EVENT_BUS_REFRESH_SINGLE_ORDER = 210

/**
 * 更新单个撤销下单的状态
 * 情况
 */
const val EVENT_BUS_REFRESH_SINGLE_BACK_ORDER = 211

/**
 * 更新（新增、修改）应收款
 * 情况
 */
const val EVENT_BUS_REFRESH_SINGLE_RECEIVE = 212

/**
 * 更新（删除）应收款
 * 情况
 */
const val EVENT_BUS_REFRESH_SINGLE_RECEIVE_DELETE = 213
