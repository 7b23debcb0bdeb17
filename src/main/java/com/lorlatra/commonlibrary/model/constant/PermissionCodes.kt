/*
 * Defines the ten-digit permission codes that gate screens and actions, each labelled by the
 * comment above it, plus isShow, which tests one code against the role's permission string saved
 * in shared preferences. Callers pass one of these constants to isShow and show or hide the
 * matching feature by its result. No state is kept here: every call reads the stored string again,
 * so a new value saved under role_permission_code is seen by the next check. A few codes are held
 * by two constants, such as 0102230300 and 0218000000, so checks on either name always give the
 * same answer.
 */
package com.lorlatra.commonlibrary.model.constant

import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

/**
 * 描    述： 权限相关
 */
/**
 * 首页我的客户
 */
const val permission_home_my_customer: String = "0112000000"

/**
 * 首页+
 */
const val permission_home_add: String = "0300000000"

/**
 * 待办
 */
const val permission_to_do: String = "0200000000"

/**
 * 录入备注
 */
const val permission_add_notation: String = "0102080300"

/**
 * 客户跟进
 */
const val permission_customer_fllow: String = "0204000000"

/**
 * 客户打卡
 */
const val permission_customer_sign: String = "0101000000"

/**
 * 报备客户
 */
const val permission_report_notes: String = "0102020100"

/**
 * 个人指标
 */
const val permission_personal_mark: String = "0107000000"

/**
 * 我的客户
 */
const val permission_my_customer: String = "0102010000"

/**
 * 排行榜
 */
const val permission_company_rank: String = "0109000000"

/**
 * 公司排名
 */
const val permission_home_ranking_centre: String = "0102240000"

/**
 * 公司客户排名详情
 */
const val permission_company_ranking_detail: String = "0109020000"

/**
 * 案场客户排行
 */
const val permission_case_rank: String = "0109010000"

/**
 * 房源方案
 */
const val permission_property_plan: String = "0102020000"

/**
 * 预约看房
 */
const val permission_send_plan: String = "0203000000"

/**
 * 信息提醒
 */
const val permission_message_prompt: String = "0103000000"

/**
 * 销售统计
 */
const val permission_sales_statistics: String = "0104000000"

/**
 * SOP执行
 */
const val permission_sop_execution: String = "0105000000"

/**
 * 积分明细
 */
const val permission_integral_detail: String = "0201000000"

/**
 * 取客规则
 */
const val permission_get_customer_for_code: String = "0102250000"

/**
 * 补充信息
 */
const val permission_complete_information: String = "0202000000"

/**
 * 首页案场
 */
const val permission_entrance_area: String = "0102000000"

/**
 * 打卡
 */
const val permission_case_sign: String = "0102100000"

/**
 * 案场客户
 */
const val permission_case_customer: String = "0102080000"

/**
 * 案场订阅
 */
const val permission_case_subscribe: String = "0102090000"

/**
 * 线索资源
 */
const val permission_clue_ranking: String = "0102210000"

/**
 * 公司线索排行
 */
const val permission_clue_ranking_company: String = "0102210100"

/**
 * 个人线索排行
 */
const val permission_clue_ranking_personage: String = "0102210300"

/**
 * 案场线索
 */
const val permission_case_clues: String = "0102140000"

/**
 * 我的名片
 */
const val permission_my_card: String = "0102040000"

/**
 * ai名片
 */
const val permission_ai_card: String = "0102040100"

/**
 * 综合计算器
 */
const val permission_integrate_calculator: String = "0102060000"

/**
 * 海报营销
 */
const val permission_poster_marketing: String = "0102070000"

/**
 * 营销工具
 */
const val permission_marketing_tools: String = "0111000000"

/**
 * 案场日报
 */
const val permission_case_daily: String = "0102230000"

/**
 * 分配客户
 */
const val permission_distribute_customer: String = "0102080100"

/**
 * 单个导入
 */
const val permission_distribute_one_customer: String = "0102080200"


/**
 * 绩效排行榜
 */
const val permission_home_ranking: String = "0113000000"

/**
 * 经纪人排行榜
 */
const val permission_home_ranking_market: String = "0113010000"

/**
 * 分享排行
 */
const val permission_shared_ranking: String = "0102220000"

/**
 * 提交单数排行
 */
const val permission_ranking_performance: String = "0102240100"

/**
 * 回款资金排行
 */
const val permission_home_ranking_money: String = "0113030000"

/**
 * 分销客户
 */
const val permission_public_distribution: String = "0102200100"

/**
 * 公共客户
 */
const val permission_public_customer: String = "0102200000"

/**
 * 认购清单
 */
const val permission_sign_list: String = "0102100100"

/**
 * 订单清单
 */
const val permission_subscribe_list: String = "0102090100"

/**
 * 流程审批
 */
const val permission_process_approval: String = "0102130000"

/**
 * 签约订单附件
 */
const val permission_review_contract_annex: String = "0102130200"

/**
 * 认购订单附件
 */
const val permission_review_subscribe_annex: String = "0102130100"

/**
 * 签约订单附件上传审核
 */
const val permission_review_contract: String = "0102100101"

/**
 * 认购订单附件上传审核
 */
const val permission_review_subscribe: String = "0102090101"


/**
 * 认购订单回款审核
 */
const val permission_review_subscribe_back: String = "0102130300"


/**
 * 签约订单回款审核
 */
const val permission_review_contract_back: String = "0102130400"

/**
 * 签约订单附件上传审核
 */
const val permission_review_attachment_contract: String = "0102100102"

/**
 * 认购订单附件上传审核
 */
const val permission_review_attachment_subscribe: String = "0102090102"

/**
 * 回款审核列表内容
 */
const val permission_review_back_order: String = "0102090201"

/**
 * 回款审核列表内容
 */
const val permission_review_back_contract: String = "0102100201"

/**
 * 破价审核
 */
const val permission_review_break_price_audit: String = "0102130600"

/**
 * 零元诉求审核
 */
const val permission_review_zero_appeal: String = "0102130500"

/**
 * 社群运营
 */
const val permission_clue_customer: String = "0102160000"

/**
 * 线索排行
 */
const val permission_clue_ranking_clue: String = "0102210200"

/**
 * 录入文章
 */
const val permission_post_article: String = "0102170000"

/**
 * 推荐楼盘
 */
const val permission_recommend_building: String = "0102180000"

/**
 * 营销活动
 */
const val permission_advertisement_banner: String = "0114000000"


/**
 * 代客户维护
 */
const val permission_daily_newspaper_maintain: String = "0217000000"


/**
 * 销控管理
 */
const val permission_sell_control: String = "0102190000"

/**
 * 全盘-销控数据
 */
const val permission_sell_control_all: String = "0102190100"

/**
 * 明细销控数据
 */
const val permission_sell_control_detail: String = "0102190101"

/**
 * 分享排行榜
 */
const val permission_home_ranking_share: String = "0113020000"

/**
 * 回款审核
 */
const val permission_review_repayment_money: String = "0102100103"


/**
 * 我的订单
 */
const val permission_my_order: String = "0102030000"


/**
 * 营销表现
 */
const val permission_data_cockpit: String = "0102310000"

/**
 * 推抖
 */
const val permission_push_tiktok: String = "0102270000"

/**
 * 抢客
 */
const val permission_rob_customer: String = "0102280000"

/**
 * 商学院
 */
const val permission_in_construction: String = "0106000000"

/**
 * 财税计算器
 */
const val permission_mortgage_calculator: String = "0102050000"

/**
 * 客户标签
 */
const val permission_member_mark: String = "0108000000"

/**
 * 放弃客户
 */
const val permission_company_rob_customer: String = "0102300000"

/**
 * 会员打标
 */
const val permission_mark_statistics: String = "0110000000"

/**
 * 订单回款
 */
const val permission_todo_order_receive_money: String = "0205000000"

/**
 * 待补充附件
 */
const val permission_todo_attachment_to_fill: String = "0206000000"

/**
 * 任务
 */
const val permission_todo_review_subsrible: String = "0207000000"
/**
 * The 任务 comment above describes only the previous constant; this code sits among the
 * permission_todo_ codes and has no label of its own.
 */
const val permission_todo_review_contract: String = "0208000000"

/**
 * 收款审核
 */
const val permission_todo_review_receive_money: String = "0209000000"

/**
 * 反维
 */
const val permission_todo_customer_marginalia: String = "0210000000"

/**
 * 文件审核
 */
const val permission_todo_annex_audit: String = "0211000000"

/**
 * 文章分享
 */
const val permission_todo_article_share: String = "0212000000"

/**
 * 线索回访
 */
const val permission_todo_clue_follow: String = "0213000000"

/**
 * 线索分销
 */
const val permission_todo_clue_distribute: String = "0214000000"

/**
 * pc任务
 */
const val permission_todo_pc_end_task: String = "0215000000"

/**
 * 任务审核反签
 */
const val permission_todo_task_review_back_order: String = "0218000000"
/**
 * Holds the same code as permission_todo_task_review_back_order above, so isShow returns one
 * answer for both, and the stored permission string cannot enable one without the other.
 */
const val permission_todo_task_review_back_contract: String = "0218000000"


/**
 * 设置目标日报弹框
 */
const val permission_home_and_daily_target_msg: String = "0102230300"

/**
 * 生成文案
 */
const val permission_generate_text_daily: String = "0102230100"

/**
 * 编辑日报
 */
const val permission_edit_daily: String = "0102230200"


/**
 * 设置目标日报
 */
const val permission_setting_target_daily: String = "0102230300"

/**
 * 收件箱管理
 */
const val permission_receive_manager: String = "0102110000"


/**
 * 待确认任务列表
 */
const val permission_receive_task_list: String = "0102110100"

/**
 *收件箱列表操作 是否可操作
 * 接收
 * 退回
 * 上交
 * 添加备注
 */
const val permission_receive_account_list: String = "0102110200"

/**
 * 收件箱列表操作
 * 确定接收
 */
const val permission_confirm_receive: String = "0102110201"

/**
 * 目标设置--更改目标
 */
const val permission_target_setting_button: String = "0102290200"

/**
 * 目标设置--提醒指标
 */
const val permission_target_setting_reminder: String = "0102290100"

/**
 * 目标调整按钮
 */
const val permission_target_adjust_button: String = "0102290300"

/**
 * 目标管理
 */
const val permission_target_management: String = "0102290000"

/**
 * 设置无效
 */
const val permission_set_invalid: String = "0102140400"

/**
 * 分配线索
 */
const val permission_distribute_clues: String = "0102140100"

/**
 * 回访留资
 */
const val permission_visit_record_clues: String = "0102140200"

/**
 * 加微客户
 */
const val permission_wechat_customer: String = "0102140300"

/**
 * 营销推广
 */
const val permission_recommend_record_home: String = "0111010000"

/**
 * 记录推荐
 */
const val permission_recommend_execute: String = "0111010100"

/**
 * 推荐记录
 */
const val permission_recomend_record: String = "0111010200"
/**
 * The 推荐记录 comment above belongs to the previous constant; this code has no label and ends in 0200
 * like permission_back_contract_list below, which carries the 客户反签列表 label.
 */
const val permission_back_order_list: String = "0102090200"

/**
 * 客户反签列表
 */
const val permission_back_contract_list: String = "0102100200"

/**
 * 销控数据入口
 */
const val permission_data_aggregation: String = "0102120000"

/**
 * 一眼盘入口
 */
const val permission_baping_artifact: String = "0102150000"

/**
 * 抽奖活动
 */
const val permission_sweepstakes_activity: String = "0102260000"

/**
 * 录入备注（销控进入）
 */
const val permission_order_add_a_note: String = "0102090103"
/**
 * Unlabelled; the 录入备注（销控进入） comment above covers only the previous constant, whose code ends in
 * 0103 where this one ends in 0104, so isShow can answer differently for the two.
 */
const val permission_order_add_a_note_con: String = "0102100104"

/**
 * 渠道获客配置
 */
const val permission_clue_target_setting: String = "0216000000"

/**
 * 当前角色的权限码中是否包含 [code]
 */
fun isShow(code: String): Boolean {
    // Reads the value saved under role_permission_code, using the application's base context and
    // an empty default, turns it into text with toString and does a plain substring test rather
    // than comparing separate codes. For example, if the stored text contains 0102080000 and
    // 0102080100, isShow(permission_case_customer) and isShow(permission_distribute_customer) are
    // both true, while isShow(permission_set_invalid) is false because 0102140400 appears nowhere.
    // Because the whole string is searched, a match does not depend on any separator or order in
    // the stored value.
    if (SharedPreferenceUtil.getValue(
            BaseApplication.getInstance()?.baseContext,
            "role_permission_code",
            ""
        ).toString().contains(code)
    ) {
        // A match anywhere in the stored string is enough to show the feature.
        return true
    }
    // Reached when the code appears nowhere in the stored string, so the feature stays hidden.
    return false
}
