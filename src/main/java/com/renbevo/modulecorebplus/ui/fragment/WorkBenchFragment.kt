package com.renbevo.modulecorebplus.ui.fragment

import android.widget.Toast
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.h5_APP_DOU_YIN_PUSH_VIDEO
import com.lorlatra.commonlibrary.model.constant.h5_HOUSE_CACULATOR
import com.lorlatra.commonlibrary.model.constant.h5_INTEGRAL_CACULATOR
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.AICardActionTypeEnum
import com.lorlatra.commonlibrary.model.request.AICardActionLogRequest
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.Module
import com.renbevo.modulecorebplus.model.result.UserTabResult
import com.umeng.analytics.MobclickAgent

class WorkBenchFragment {
    companion object {
        // 按 displayOrder 排序，未设置时按 0 处理
        private val UserTabOrderComparator = Comparator<UserTabResult> { first, second ->
            compareValues(first.displayOrder ?: 0, second.displayOrder ?: 0)
        }

        // 首次加载内容
        private val FristLoadingRefreshAction = {
            RoutePaths.openHandSiginCustomerList()
        }

        /**
         * Holds the fragment so the check-in result can be handed back to it. Nothing happens
         * while viewModel is null.
         */
        private class FristLoadingCheckAction(
                private val fragment: WorkBenchFragment
        ) : () -> Unit {
            override fun invoke() {
                fragment.viewModel?.pullCheckInResult2 { checkSignResult -> handleScanCodeResult(fragment, checkSignResult) }
            }
        }

        /**
         * A no-op for callers that need an action but have nothing to run.
         */
        private val CreateViewModelEmptyAction: () -> Unit = {}

        /**
         * Opens the marketing tool for module.menuCode and logs a "marketing_tool" event whose
         * "type" names the tool. Unknown codes do nothing.
         */
        private class AddMarketingTabAction(
                private val module: Module,
                private val fragment: WorkBenchFragment
        ) : () -> Unit {
            override fun invoke() {
                // 营销工具
                when (module.menuCode) {

                    // 文章
                    "0102070000", "0102150000" -> {
                        RoutePaths.openBapingArtifact()
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "artical"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 我的名片
                    "0102040000" -> {
                        // A non-empty stored "ai_card_task" value leads to the create-card screen;
                        // an empty one opens the AI card with request code 273. The !! on
                        // mActivity throws if the fragment has no activity.
                        if (StringUtls.isNotEmpty(SharedPreferenceUtil.getValue(fragment.mActivity!!, "ai_card_task", "").toString())) {
                            RoutePaths.openCreateBusinessCard()
                        } else {
                            RoutePaths.openAIBusinessCard(fragment.mActivity!!, 273)
                        }
                        // The entrance log is sent only when both viewModel and commonViewModel
                        // are non-null. housesId may be null if personalInfoResult is not loaded.
                        fragment.viewModel?.commonViewModel?.apply {
                            val aiCardActionLogRequest = AICardActionLogRequest()
                            aiCardActionLogRequest.housesId = personalInfoResult?.buildingId
                            aiCardActionLogRequest.actionType = AICardActionTypeEnum.AICardEntrance.type
                            createAICardActionLog(aiCardActionLogRequest)
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "myCard"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 按揭计算器
                    "0102050000" -> {
                        // The user id and building id go to String.format as they are, so null
                        // values are not filtered out here.
                        WebLinkActivity.launcher.launch(fragment.mActivity!!,
                                BASE_H5_URL + String.format(h5_HOUSE_CACULATOR, fragment.viewModel?.getUserId(), personalInfoResult?.buildingId)
                        )
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "mortgageCalculator"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 融合计算器
                    "0102060000" -> {
                        WebLinkActivity.launcher.launch(fragment.mActivity!!,
                                BASE_H5_URL + String.format(h5_INTEGRAL_CACULATOR, fragment.viewModel?.getUserId(), personalInfoResult?.buildingId)
                        )
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "integratingCalculator"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 发文章
                    "0102170000" -> {
                        // A null role, or any value other than "1" or "2", falls through to the
                        // manager article list.
                        val role = fragment.viewModel?.getUserRole()
                        if (role == "1") {
                            RoutePaths.openArticleMaterialList()
                        } else if (role == "2") {
                            RoutePaths.openManagerBuildingArticleList()
                        } else {
                            RoutePaths.openManagerArticleList()
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "sendArticle"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 推荐楼盘
                    "0102180000" -> {
                        val role = fragment.viewModel?.getUserRole()
                        if (role == "1" ||
                                role == "2") {
                            // Roles "1" and "2" open the recommend screen only when the approval
                            // status value reads as true through StringUtls.toBolean; otherwise a
                            // toast is shown, and only if the fragment still has a context. The
                            // "pushBuilding" event below is logged whatever the outcome.
                            fragment.viewModel?.loadApprovePassStatus { value ->
                                if (StringUtls.toBolean(value)) {
                                    RoutePaths.openRecommendBuilding()
                                } else {
                                    fragment.context?.run {
                                        Toast.makeText(this, "该项目尚未维护楼盘信息，请在专案维护后推广", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        } else {
                            RoutePaths.openRecommendBuilding()
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "pushBuilding"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 根据编号抢客
                    "0102250000" -> {
                        RoutePaths.openGetCustomerForCode()
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "customerByCode"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 活动
                    "0102260000" -> {
                        val role = fragment.viewModel?.getUserRole()
                        if (role == "1" ||
                                role == "2") {
                            // The building id comes from personalInfoResult and is null until that
                            // is loaded.
                            RoutePaths.openSweepstakesList(personalInfoResult?.buildingId)
                        } else {
                            RoutePaths.openManageSweepstakesList()
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "activity"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 发视频
                    "0102270000" -> {
                        WebLinkActivity.launcher.launch(fragment.mActivity!!, BASE_H5_URL + h5_APP_DOU_YIN_PUSH_VIDEO)
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "sendDouyin"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 抢客列表
                    "0102280000" -> {
                        RoutePaths.openRobCustomerList()
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "grabCustomer"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    // 数据报表
                    "0102020000" -> {
                        // Roles "1" and "2" get the manager report; all other roles, including
                        // null, get the default report.
                        val role = fragment.viewModel?.getUserRole()
                        if (role == "1" ||
                                role == "2") {
                            RoutePaths.openManagerReport()
                        } else {
                            RoutePaths.openEsReportAndNotesDefault()
                        }
                        var hashMap = HashMap<String, Any>()
                        hashMap["type"] = "propertyReport"
                        MobclickAgent.onEventObject(BaseApplication.getInstance(), "marketing_tool", hashMap)
                    }
                    "0102300000" -> {
                        // This is the only marketing code that logs no "marketing_tool" event. It
                        // passes the module's menuName to the screen.
                        RoutePaths.openRobCustomerCompanyList(module.menuName)
                    }
                    else -> {
                    }
                }
            }
        }


        /**
         * Opens the screen for module.menuCode. Unknown codes do nothing. Branches that open a
         * screen for a result pass request code 273, the same code the card screen uses.
         */
        private class AddJingGangTabAction(
                private val module: Module,
                private val fragment: WorkBenchFragment
        ) : () -> Unit {
            override fun invoke() {
                when (module.menuCode) {
                    "0102010000" -> RoutePaths.openCustomerList(fragment.mActivity!!, 273)
                    "0102030000" -> RoutePaths.openMyOrderList()
                    "0102090000" -> RoutePaths.openManagerOrderListByType("1", null)
                    "0102100000" -> RoutePaths.openManagerOrderListByType("2", null)
                    "0102110000" -> RoutePaths.openReceiveManagementByIds(null, 1)
                    "0102160000" -> {
                        RoutePaths.openClueCustomerList(fragment.mActivity!!, 273)
                        com.umeng.analytics.MobclickAgent.onEvent(BaseApplication.getInstance(), "clue_customer")
                    }
                    "0102120000" -> RoutePaths.openPublicCustomer()
                    "0102130000" -> RoutePaths.openHomeRanking()
                    "0102140000" -> RoutePaths.openDataAggregation()
                    // 访问客户
                    "0102080000" -> {
                        RoutePaths.openManagerCaseCustomerListNoFilter()
                        com.umeng.analytics.MobclickAgent.onEvent(BaseApplication.getInstance(), "visited_customer")
                    }
                    "0102190000" -> RoutePaths.openProcessApproval()
                    "0102200000" -> RoutePaths.openManagerClueCustomerListDefault()
                    "0102230000" -> {
                        // Role "3" picks the daily report by organization level: level "1" opens
                        // the company daily and any other level opens the case daily. Every other
                        // role opens the case daily. Each call passes "TODAY" and elements 0 and 1
                        // of DateUtils.getCurrentDays().
                        if (fragment.viewModel?.getUserRole() == "3") {
                            if (personalInfoResult?.organizationLevel == "1") {
                                RoutePaths.openManagerCompanyDaily(personalInfoResult?.organizationId,personalInfoResult?.organizationLevel,"TODAY",DateUtils.getCurrentDays()[0], DateUtils.getCurrentDays()[1])
                            } else {
                                RoutePaths.openManagerCaseDaily(personalInfoResult?.organizationId,personalInfoResult?.organizationLevel,"TODAY",DateUtils.getCurrentDays()[0], DateUtils.getCurrentDays()[1])
                            }
                        } else {
                            RoutePaths.openCaseDaily("TODAY",DateUtils.getCurrentDays()[0], DateUtils.getCurrentDays()[1])
                        }
                    }
                    "0102240000" -> {
                        RoutePaths.openMarketControlManagerList()
                    }
                    "0102290000" -> {
                        // Unlike the other branches, this one uses let rather than mActivity!!, so
                        // it is skipped when there is no activity instead of throwing.
                        fragment.mActivity?.let {
                            RoutePaths.openBuildingDetail(personalInfoResult?.buildingId, personalInfoResult?.buildingName, 1,null, it)
                        }
                    }
                    "0102310000" -> {
                        // A null or empty URL shows a toast instead of opening the page, and the
                        // toast needs an attached context. The non-empty check comes before the
                        // it!! below.
                        fragment.viewModel?.getEmbeddedUrl {
                            if (StringUtls.isNotEmpty(it)) {
                                WebLinkActivity.launcher.launch(fragment.mActivity!!, it!!)
                            } else {
                                fragment.context?.run {
                                    Toast.makeText(this, "该项目尚未有数据看板信息", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        @JvmStatic
        fun handleScanCodeResult(fragment: WorkBenchFragment, checkSignResult: CheckSignResult?) {
        }
    }
}
