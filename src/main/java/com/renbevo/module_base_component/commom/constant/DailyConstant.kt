/*
 * Holds only compile-time constants, grouped by banner comments. They cover codes for home
 * configuration, case-site pages and edits, target management, PK data, consultant targets,
 * building status and grades, and the string field names and key suffixes of daily data. Numeric
 * codes are unique only within a group: DAILY_TYPE_CASE_TARGET and DAILY_TYPE_SUMMARY_OF_TODAY are
 * both 0, and 1 and 2 recur widely, so compare a value only with constants of its own group.
 * "oldComerCount" and "newComerCount" each appear under two names. Being const val, each value is
 * inlined where it is used, so a change takes effect only after those callers are recompiled.
 */
package com.renbevo.module_base_component.commom.constant

/**
 * 每日一练 常量
 */
object DailyConstant {

    /**-----------------------------------首页配置 = 首页顶部用户信息配置----------------------------------------------**/

    /**首页配置 常规目标套数*/
    const val DAILY_TYPE_NORMAL_TARGET_NUM = 1

    /**首页配置 合作-甲方*/
    const val DAILY_TYPE_COOPERATION_JIA = 1

    /**首页配置 合作-乙方*/
    const val DAILY_TYPE_COOPERATION_YI = 2


    /**-----------------------------------案场首页 接口----------------------------------------------**/

    /**每日数据(案场目标 = 累计 = 当月)*/
    const val DAILY_TYPE_CASE_TARGET = 0

    /**每日数据-PK数据*/
    const val DAILY_TYPE_PK_DATA = 1

    /**案场目标-配置-点击进入今日播报*/
    const val DAILY_TYPE_SUMMARY_OF_TODAY = 0

    /**案场目标-配置-点击进入案场统计*/
    const val DAILY_TYPE_CUSTOMER_STATISTICS = 2

    /**案场目标-配置-点击进入来源统计*/
    const val DAILY_TYPE_CHANNEL_STATISTICS = 3

    /**案场目标-配置-点击进入销售统计*/
    const val DAILY_TYPE_SALE_STATISTICS = 4

    /**案场目标-配置-点击进入重点关注客户*/
    const val DAILY_TYPE_KEY_CUSTOMER = 5

    /**案场目标-编辑-竞品编辑*/
    const val DAILY_TYPE_KEY_COMPETING_EDIT = 2

    /**案场目标-编辑-今日播报编辑*/
    const val DAILY_TYPE_SUMMARY_OF_TODAY_EDIT = 6

    /**案场目标-编辑-PK数据编辑*/
    const val DAILY_TYPE_PK_DATA_EDIT = 7

    /**案场目标-编辑-渠道统计编辑*/
    const val DAILY_TYPE_CHANNEL_STATISTICS_EDIT = 8

    /**案场目标-编辑-销售统计编辑*/
    const val DAILY_TYPE_SALE_STATISTICS_EDIT = 9

    /**案场目标-编辑-联带编辑*/
    const val DAILY_TYPE_KEY_LIAN_DAI_EDIT = 1

    /**接口类型-需要消耗应用的楼盘来源统计*/
    const val DAILY_TYPE_GET_CUSTOMER_PLAY = 11


    /**-----------------------------------其他----------------------------------------------**/


    /**跳转存储-跳转选择相关楼盘获取客户详情游玩*/
    const val DAILY_TYPE_SKIP_GET_CUSTOMER_PLAY = "getCustomerPlay"

    /**相关楼盘属性类型*/
    const val DAILY_TYPE_RELATED_PRODUCT = 0

    /**图片最大加载数量*/
    const val DAILY_IMAGE_LOAD_MAX_COUNT = 9


    /**保存渠道统计展示图片数量-存储KEY*/
    const val DAILY_CHANNEL_STATISTICS_CLUE = 1

    /**保存渠道统计展示图片数量-存储KEY*/
    const val DAILY_CHANNEL_STATISTICS_FIRST = 2

    /**保存渠道统计展示图片数量-存储KEY*/
    const val DAILY_CHANNEL_STATISTICS_RE_VISIT = 3

    /**保存渠道统计展示图片数量-存储KEY*/
    const val DAILY_CHANNEL_STATISTICS_SUB = 4

    /**保存渠道统计展示图片数量-存储KEY*/
    const val DAILY_CHANNEL_STATISTICS_CONTRACT = 5

    /**保存用户统计类型-存储KEY*/
    const val DAILY_CUSTOMER_STATISTICS_COMER = 2

    /**保存用户统计类型-存储KEY*/
    const val DAILY_CUSTOMER_STATISTICS_CLUE = 1

    /**编辑-展示字段*/
    const val DAILY_CHANNEL_SHOW_TYPE = 1

    /**编辑-未展示字段*/
    const val DAILY_CHANNEL_UN_SHOW_TYPE = 2

    /**目标管理刷新*/
    const val DAILY_TARGET_REFRESH = 51

    /**展示图片的时候 = 最大加载数量*/
    const val DAILY_SHOW_IMAGE_LOAD_MAX_COUNT = 3

    /**Tab类型-渠道*/
    const val DAILY_TAB_TYPE_CHANNEL = 1

    /**Tab类型-游玩*/
    const val DAILY_TAB_TYPE_PLAY = 2


    /**目标管理-目标-类型-线索目标*/
    const val TARGET_CLUE_TYPE = 1

    /**目标管理-目标-类型-来访目标*/
    const val TARGET_COMER_TYPE = 2

    /**目标管理-目标-类型-认购目标*/
    const val TARGET_SUB_TYPE = 3

    /**目标管理-目标-类型-签约目标*/
    const val TARGET_CONTRACT_TYPE = 4

    /**目标管理-目标-类型-回款目标*/
    const val TARGET_BUY_BACK_TYPE = 5

    /**目标管理*/
    /**目标管理-楼盘状态*/
    const val TARGET_STATE_DOING = 1
    /**
     * With TARGET_STATE_DOING and TARGET_STATE_LOCKED, this makes the building target states 1 to
     * 3. TARGET_SETTING_TYPE and TARGET_ADJUST_TYPE reuse 1 and 2, so a state code and a setting
     * type cannot be told apart by value alone.
     */
    const val TARGET_STATE_NOT_SET = 2
    /**
     * This is the highest of the three building target states, so a further state would need a
     * value outside 1 to 3.
     */
    const val TARGET_STATE_LOCKED = 3

    /**目标管理-楼盘目标设置类型*/
    const val TARGET_SETTING_TYPE = 1

    /**目标管理-楼盘目标调整*/
    const val TARGET_ADJUST_TYPE = 2

    /**销售统计类型*/
    const val DAILY_SALES_STATISTICS_SUB = 1
    /**
     * This pairs with DAILY_SALES_STATISTICS_SUB as the two sales statistics types: 1 for
     * subscription and 2 for contract. The target types number the same pair TARGET_SUB_TYPE = 3
     * and TARGET_CONTRACT_TYPE = 4, so a code from one set does not map directly onto the other.
     */
    const val DAILY_SALES_STATISTICS_CONTRACT = 2

    /**PK配置 = 开启*/
    const val DAILY_PK_CONFIG_OPEN = 1

    /**PK配置 = 关闭*/
    const val DAILY_PK_CONFIG_CLOSE = 0

    /**配置id = 渠道统计*/
    const val DAILY_TYPE_MODE_CONFIG_CHANNEL = 3

    /**配置id = 线索统计*/
    const val DAILY_TYPE_MODE_CONFIG_CLUE = 1

    /**配置id = 到访统计*/
    const val DAILY_TYPE_MODE_CONFIG_COME = 2

    /**配置id = 销售统计*/
    const val DAILY_TYPE_MODE_CONFIG_SALE = 4

    /**配置id = 目标*/
    const val DAILY_TYPE_MODE_TARGET = 5

    /**配置id = 自拓获客*/
    const val DAILY_TYPE_MODE_SELF_ACQUISITION = 6

    /**PK数据-类型-线索*/
    const val DAILY_PK_DATA_CLUE = 1

    /**PK数据-类型-到访*/
    const val DAILY_PK_DATA_COMER = 2

    /***PK数据-类型-认筹*/
    const val DAILY_PK_DATA_SIGN = 3

    /**筛选-楼盘等级*/
    const val DAILY_BUILDING_TARGET = 12



    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_CLUE_TYPE = 1

    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_COMER_TYPE = 2

    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_SUB_COUNT_TYPE = 3

    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_SUB_SUM_TYPE = 4

    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_SUB_AREA_TYPE = 5

    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_CONTRACT_COUNT_TYPE = 6

    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_CONTRACT_SUM_TYPE = 7

    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_CONTRACT_AREA_TYPE = 8

    /**PK数据-类型-顾问目标*/
    const val DAILY_TARGET_BUY_BACK_TYPE = 9

    /**PK数据-类型-获客数据 编辑*/
    const val DAILY_TYPE_KEY_CUSTOMER_EDIT = 10

    /**顾问目标-数据-更改目标*/
    const val DAILY_TYPE_CONSULTANT_TARGET = 1

    /**顾问目标-数据-目标设置*/
    const val DAILY_TYPE_CONSULTANT_SETTING = 2

    /**顾问目标-类型-金额*/
    const val DAILY_TYPE_CONSULTANT_MONEY = 1


    /**顾问目标-类型-套数*/
    const val DAILY_TYPE_CONSULTANT_TAO = 0

    /**顾问目标-类型-面积*/
    const val DAILY_TYPE_CONSULTANT_AREA = 2

    /**新增-楼栋状态-可售*/
    const val DAILY_TYPE_BUILDING_BEFORE = 1

    /**新增-楼栋状态-在售*/
    const val DAILY_TYPE_BUILDING_GOING = 2

    /**新增-楼栋状态-售罄*/
    const val DAILY_TYPE_BUILDING_END = 3

    /**新增-楼栋状态-停售*/
    const val DAILY_TYPE_BUILDING_STOP_SELLING = 4

    /**新增-楼栋状态-撤市*/
    const val DAILY_TYPE_BUILDING_WITHDRAW = 5

    /**新增-楼栋状态-销项*/
    const val DAILY_TYPE_BUILDING_CLOSE = 6

    /**楼盘等级 营销等级*/
    const val GRADE_TYPE_MARKETING = 1

    /**楼盘等级 客户等级*/
    const val GRADE_TYPE_CUSTOMER = 2

    /**楼盘等级 内容等级*/
    const val GRADE_TYPE_CONTENT = 3

    /**楼盘等级 楼盘等级*/
    const val GRADE_TYPE_BUILDING = 4

    /**楼盘等级 等级A*/
    const val GRADE_TYPE_A = "A"

    /**楼盘等级 等级B*/
    const val GRADE_TYPE_B = "B"

    /**楼盘等级 等级C*/
    const val GRADE_TYPE_C = "C"

    /**楼盘等级 等级D*/
    const val GRADE_TYPE_D = "D"

    /**----------------------------------- 数据-----------------------------------------**/

    /**每日数据-合同额*/
    const val DAILY_TYPE_CONTRACT_NET_WORTH = "contractNetWorth"

    /**每日数据-合同认购额*/
    const val DAILY_TYPE_ACTUAL_SUBSCRIBE_NET_WORTH = "actualSubscribeNetWorth"

    /**每日数据-认筹额*/
    const val DAILY_TYPE_SUBSCRIBE_NET_WORTH = "subscribeNetWorth"

    /**每日数据-累计不过签*/
    const val DAILY_TYPE_CUMULATE_NOT_CONTRACT = "cumulateNotContract"

    /**每日数据-累计签约*/
    const val DAILY_TYPE_CUMULATE_CONTRACT_NET_WORTH = "cumulateContractNetWorth"

    /**每日数据-累计全款*/
    const val DAILY_TYPE_CUMULATE_FULL_PAYMENT = "cumulateFullPayment"

    /**每日数据-清盘认筹*/
    const val DAILY_TYPE_CHANNEL_SUB = "subscribeCount"

    /**每日数据-累计缴齐*/
    const val DAILY_TYPE_CUMULATE_NOT_FULL_PAYMENT = "cumulateNotFullPayment"

    /**每日数据-认购额*/
    const val DAILY_TYPE_SUBSCRIBE = "subscribe"

    /**每日数据-全款*/
    const val DAILY_TYPE_FULL_PAYMENT = "fullPayment"

    /**每日数据-新增清盘三件套退回*/
    const val DAILY_TYPE_RETREAT_SUBSCRIBE = "retreatSubscribe"

    /**每日数据-新增合同三件套退回*/
    const val DAILY_TYPE_RETREAT_CONTRACT = "retreatContract"

    /**每日数据-不过签*/
    const val DAILY_TYPE_NOT_CONTRACT = "notContract"

    /**每日数据-当日回款金额*/
    const val DAILY_TYPE_BUY_BACK = "buyback"

    /**每日数据-累计回款*/
    const val DAILY_TYPE_CUMULATE_BUY_BACK = "cumulateBuyback"

    /**每日数据-合同*/
    const val DAILY_TYPE_CONTRACT = "contract"

    /**每日数据-清盘签约*/
    const val DAILY_TYPE_CHANNEL_CONTRACT = "contractCount"

    /**每日数据-线索统计*/
    const val DAILY_TYPE_CHANNEL_CLUE = "clueSum"

    /**每日数据-字段-访客统计*/
    const val DAILY_TYPE_VISITOR_NAME = "visitorCount"

    /**每日数据-字段-老客数*/
    const val DAILY_TYPE_OLD_COMER_NAME = "oldComerCount"

    /**每日数据-字段-新客数*/
    const val DAILY_TYPE_NEW_COMER_NAME = "newComerCount"

    /**每日数据-字段-首次进线*/
    const val DAILY_TYPE_TOTAL_CLUE_NAME = "totalClueCount"

    /**每日数据-字段-累计进线*/
    const val DAILY_TYPE_BUILDING_CLUE_NAME = "buildingClueCount"

    /**每日数据-字段-累计带看*/
    const val DAILY_TYPE_CL_COMER_NAME = "clComerCount"

    /**每日数据-字段-新增老客*/
    const val DAILY_TYPE_CHANNEL_OLD_COMER = "oldComerCount"

    /**每日数据-字段-新增新客*/
    const val DAILY_TYPE_CHANNEL_NEW_COMER = "newComerCount"

    /**每日数据-字段-累计进线*/
    const val DAILY_TYPE_CHANNEL_CLUE_NAME = "channelClueCount"

    /**创建后缀-数量 KEY*/
    const val DAILY_TYPE_CUSTOMER_STATISTICS_SUFFIX_COUNT = "Count"

    /**创建后缀-IDS KEY*/
    const val DAILY_TYPE_CUSTOMER_STATISTICS_SUFFIX_IDS = "Ids"

    /**创建后缀-OrderIds KEY*/
    const val DAILY_TYPE_SALES_STATISTICS_SUFFIX_ORDER_IDS = "OrderIds"

    /**创建后缀-Quantity KEY*/
    const val DAILY_TYPE_SALES_STATISTICS_SUFFIX_QUANTITY = "Quantity"

    /**创建后缀-Amount KEY*/
    const val DAILY_TYPE_SALES_STATISTICS_SUFFIX_AMOUNT = "Amount"
}
