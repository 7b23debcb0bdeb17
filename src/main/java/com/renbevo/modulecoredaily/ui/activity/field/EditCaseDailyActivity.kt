/*
 * Runs the screen for editing a site's daily report: it shows the view model's sections in a
 * DailyAdapter and routes each section's delete, edit and statistic-tap events to dialogs, editor
 * screens or filtered lists. Editors are started for a result with one of the companion request
 * codes, and onActivityResult reloads only the matching section and redraws that row. The footer
 * buttons each call updateTask and post EVENT_BUS_INIT_TODO_TASK when it completes; Generate and
 * Save also log a daily action first. Generate then opens the report as a web page, Save closes
 * the screen, and Share sends the summary to WeChat.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_TODO_TASK
import com.lorlatra.commonlibrary.model.constant.H5_APP_DAILY_DETAILS
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.DailyAdapter
import com.renbevo.modulecoredaily.model.pinterface.DailyPkDataResult
import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult
import com.renbevo.modulecoredaily.model.viewmodel.manager.EditCaseDailyModel
import com.umeng.socialize.bean.SHARE_MEDIA

@Route(path = "/modulecoredaily/ui/activity/field/EditCaseDailyActivity")
class EditCaseDailyActivity : RefreshBaseActivity<EditCaseDailyModel>() {

    /**
     * Created in initInfo. Every callback reaches it through ?., so a call that runs before it
     * exists does nothing.
     */
    var adapter: DailyAdapter? = null

    /**
     * 删除对话框
     * @param itemType Int
     * @param next Function1<Boolean, Unit>
     */
    private fun showDeleteDialog(itemType: Int, next: (Boolean) -> Unit) {
        // The two vals are assigned once in every branch of the when below, which lets them stay
        // val.
        val title: String
        val tip: String

        when (itemType) {
            // 今日小结
            6 -> {
                title = "“今日小结”删除确认"
                tip = "请确认，是否将“今日小结”从案场日报中删除？删除后将无法恢复"
            }

            // PK数据
            7 -> {
                title = "“PK数据”删除确认"
                tip = "请确认，是否将“PK数据”从案场日报中删除？删除后将无法恢复"
            }

            else -> {
                // Any type other than 6 or 7 still gets a dialog, but with an empty title and
                // message.
                title = ""
                tip = ""
            }
        }

        // No dialog appears while mActivity is null, so next is never called in that case.
        mActivity?.let { activity ->
            AlertDialog(activity, true)
                .builder()
                .setTitle(title)
                .setMsg(tip)
                .applyDefaultStyle()
                .setPositiveButton(
                    "确认删除",
                    ContextCompat.getColor(activity, R.color.clib_color_4A6DDB)
                ) { onDeleteConfirmed(next, it) }
                .setNegativeButtonWithColor(
                    "取消",
                    ContextCompat.getColor(activity, R.color.clib_color_666666)
                ) { onDeleteCancelled(next, it) }
                .show()
        }
    }

    /**
     * 删除确认回调
     * @param next Function1<Boolean, Unit>
     * @param view View
     */
    private fun onDeleteConfirmed(next: (Boolean) -> Unit, view: View) {
        // Passes true so the caller's lambda goes on to delete.
        next(true)
    }

    /**
     * 删除取消回调
     * @param next Function1<Boolean, Unit>
     * @param view View
     */
    private fun onDeleteCancelled(next: (Boolean) -> Unit, view: View) {
        // Passes false, and the caller's lambda then returns without deleting.
        next(false)
    }

    /**
     * Built in initInfo with cropping off and compression on; pickNext uses it to show the picked
     * images.
     */
    var photoEntity: PhotoInterListenerEntity? = null

    override fun getLayoutRes() = R.layout.daily_activity_edit_case_daily

    override fun isRefresh() = false

    override fun initInfo() {
        super.initInfo()

        // Must be set before any image pick reaches pickNext, or that callback skips the preview.
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)

        findViewById<TitleView>(R.id.tvCaseTitle).apply {
            tvRight?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        findViewById<TextView>(R.id.tvCaseName).apply {
            val binded = viewModel
            text = binded?.buildingName
        }

        findViewById<TextView>(R.id.tvChooseDate).apply {
            val binded = viewModel
            text = "日期：${binded?.startTime}"
        }

        // The adapter takes four callbacks, in order: delete a section, open its editor by view
        // type, open a list for a tapped statistic key, and a fourth that is left empty.
        adapter = DailyAdapter(viewModel?.sectionList, { item ->
            when (item.getItemType()) {
                // 今日小结
                6 -> {
                    if (item is DailyTodaySummaryResult) {
                        showDeleteDialog(item.getItemType()) { isClick ->
                            if (!isClick) return@showDeleteDialog
                            // The server delete runs only for a saved summary (non-empty id). On
                            // success the local item's content, images and id are cleared, so the
                            // row shows as empty again.
                            if (StringUtls.isNotEmpty(item.id)) {
                                viewModel?.deleteDailySection(item.id) {
                                    item.content = null
                                    item.imageUrls = ""
                                    item.id = ""
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }

                // PK数据
                7 -> {
                    if (item is DailyPkDataResult) {
                        showDeleteDialog(item.getItemType()) { isClick ->
                            if (!isClick) return@showDeleteDialog

                            val binded = viewModel
                            // Unlike the summary, this delete is not keyed by an item id; on
                            // success only the local PK list is emptied before redrawing.
                            binded?.deleteDailyGeneration {
                                item.dailyPkDataList.clear()
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }, { viewType, item, adapterPosition ->
            when (viewType) {
                // 今日小结
                6 -> AddTodaySummaryActivity.start(
                    this,
                    viewModel?.todaySummary?.id,
                    viewModel?.startTime,
                    requestTodaySummary
                )

                // PK数据
                7 -> {
                    // Each editor below is started with its own request code, and onActivityResult
                    // reloads the section tied to that code. Both must change together.
                    AddPkDailyActivity.Launcher.start(
                        this,
                        viewModel?.startTime,
                        adapterPosition,
                        requestRefreshData
                    )
                }

                // View types 3 and 4 pass no date, only a request code.
                3 -> AdjustChannelSortActivity.start(
                    this,
                    requestSubscribeData
                )

                4 -> AdjustSaleStatisticsActivity.start(
                    this,
                    requestDeleteData
                )

                // 关注客户
                5 -> AddKeyCustomerActivity.start(
                    this,
                    viewModel?.startTime,
                    requestPkRefresh
                )
            }
        }, { _, key, selectDateCode ->
            // 按统计字段跳转到对应列表
            when (key) {
                "fullPayment", "contract", "cumulateContractNetWorth", "contractNetWorth",
                "cumulateNotFullPayment", "cumulateFullPayment" -> {
                    // The first argument to openManagerOrderListByType differs per key group ("2"
                    // here, "1" below), and every branch forwards the adapter's selectDateCode.
                    // Keys not listed here open nothing.
                    RoutePaths.instance.openManagerOrderListByType("2", selectDateCode)
                }

                "actualSubscribeNetWorth", "cumulateNotContract", "notContract",
                "subscribe", "subscribeNetWorth" -> {
                    RoutePaths.instance.openManagerOrderListByType("1", selectDateCode)
                }

                "newComerCount", "clComerCount", "oldComerCount", "visitorCount" -> {
                    RoutePaths.instance.openManagerCaseCustomerListFiltered(
                        null, null, null, null, null, null, null, selectDateCode
                    )
                }

                "retreatContract" -> {
                    RoutePaths.instance.openManagerOrderList("2", 1, selectDateCode)
                }

                "retreatSubscribe" -> {
                    RoutePaths.instance.openManagerOrderList("1", 1, selectDateCode)
                }

                "cumulateBuyback", "buyback" -> {
                    RoutePaths.instance.openReceiveManagement(selectDateCode, 1)
                }

                "buildingClueCount", "totalClueCount", "channelClueCount" -> {
                    RoutePaths.instance.openManagerClueCustomerListFiltered(
                        "3", null, null, null, null, null, null, selectDateCode
                    )
                }
            }
        }, { })

        // Attached before refreshData so that the notifyDataSetChanged fired after loading reaches
        // this adapter.
        getRvInfo()?.adapter = adapter

        refreshData()
    }

    override fun initListener() {
        super.initListener()

        findViewById<TextView>(R.id.tvGenerate).apply {
            // Generate and Share are shown only when isShow passes for the same code; Save has no
            // such check.
            visibility = if (!isShow("0102230100"))
                View.GONE
            else
                View.VISIBLE
        }

        findViewById<TextView>(R.id.tvShare).apply {
            visibility = if (!isShow("0102230100"))
                View.GONE
            else
                View.VISIBLE
        }

        findViewById<TitleView>(R.id.tvCaseTitle).apply {
            rlRight?.setOnClickListener {
                onTitleRightClick(it)
            }
        }

        findViewById<TextView>(R.id.tvGenerate).setOnClickListener {
            onGenerateClick(it)
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            onSaveClick(it)
        }

        findViewById<TextView>(R.id.tvShare).setOnClickListener {
            onShareClick(it)
        }
    }

    private fun onTitleRightClick(view: View) {
        // Each click handler here proceeds only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) return
    }

    private fun onGenerateClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        val binded = viewModel

        binded?.commonViewModel?.createDailyActionLog(
            DailyActionTypeEnum.DailyGenerate.type,
            binded.buildingId,
            binded.userId
        )

        binded?.updateTask(TaskTypeEnum.DailyNewspaperMaintain.value) {
            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
        }

        // The four values fill the H5_APP_DAILY_DETAILS placeholders in this order, each passed
        // through getFitString first. The page is opened right away, without waiting for
        // updateTask.
        var targetUrl = String.format(
            H5_APP_DAILY_DETAILS,
            StringUtls.getFitString(binded?.buildingId),
            StringUtls.getFitString(binded?.startTime),
            StringUtls.getFitString(binded?.userName),
            StringUtls.getFitString(binded?.workNo)
        )

        WebLinkActivity.launch(this, targetUrl.getH5Url())
    }

    private fun onSaveClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        val binded = viewModel
        binded?.commonViewModel?.createDailyActionLog(
            DailyActionTypeEnum.DailyOnlySave.type,
            binded.buildingId,
            binded.userId
        )

        binded?.updateTask(TaskTypeEnum.DailyNewspaperMaintain.value) {
            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
        }

        // The caller receives RESULT_OK whether the screen is closed with save or any other way,
        // because finish sets it too.
        setResult(Activity.RESULT_OK)
        // finish is overridden below to set RESULT_OK again before closing.
        finish()
    }

    private fun onShareClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        viewModel?.updateTask(TaskTypeEnum.DailyNewspaperMaintain.value) {
            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
        }

        // The !! throws if mActivity is null at the time of the click.
        viewModel?.shareDailySummary(mActivity!!, SHARE_MEDIA.WEIXIN)
    }

    private fun refreshData() {
        // Loads the whole report, then redraws every row.
        viewModel?.loadCaseDaily {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. Any exception thrown while dispatching is
        // printed and swallowed.
        if (resultCode == RESULT_OK) try {
            when (requestCode) {
                requestTodaySummary -> {
                    // The refreshed summary overwrites index 0 of sectionList, so this code
                    // expects the summary section to sit first.
                    viewModel?.loadDailySection {
                        viewModel?.todaySummary?.let {
                            viewModel?.sectionList?.set(0, it)
                        }
                        adapter?.notifyItemChanged(0)
                    }
                }

                requestRefreshData -> {
                    // PK config is loaded before the PK data list. Only the row holding pkData is
                    // redrawn, found by its index in sectionList.
                    viewModel?.loadPkConfigDetails {
                        viewModel?.loadPkDataList {
                            adapter?.notifyItemChanged(viewModel!!.sectionList.indexOf(viewModel!!.pkData))
                        }
                    }
                }

                requestSubscribeData -> {
                    viewModel?.loadModelList {
                        // The mode list is reloaded and its configs applied before the channel
                        // statistics are fetched, so the stats load after the new order from
                        // AdjustChannelSortActivity is in place.
                        viewModel?.applyModeConfigs(viewModel!!.modeConfigList)
                        viewModel?.loadChannelStatistics {
                            adapter?.notifyItemChanged(viewModel!!.sectionList.indexOf(viewModel!!.channelStatistics))
                        }
                    }
                }

                requestDeleteData -> {
                    // Same sequence as requestSubscribeData, but it reloads the sales statistics
                    // edited in AdjustSaleStatisticsActivity.
                    viewModel?.loadModelList {
                        viewModel?.applyModeConfigs(viewModel!!.modeConfigList)
                        viewModel?.loadSalesStatistics {
                            adapter?.notifyItemChanged(viewModel!!.sectionList.indexOf(viewModel!!.saleStatistics))
                        }
                    }
                }

                requestPkRefresh -> {
                    // Despite the code's name, this result comes from AddKeyCustomerActivity and
                    // reloads the key-customer section.
                    viewModel?.loadKeyCustomers {
                        adapter?.notifyItemChanged(viewModel!!.sectionList.indexOf(viewModel!!.keyCustomer))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun finish() {
        // Sets RESULT_OK on every way of closing the screen, including back navigation.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun createViewModel() =
        EditCaseDailyModel().apply {
            // For a non-empty pick, each image's url is copied into its path before the preview
            // opens. An empty pick, or a null photoEntity, shows nothing.
            pickNext = { result, selectCount ->
                if (result.imageList.size > 0) {
                    for (f in result.imageList) {
                        f.path = f.url
                    }
                    photoEntity?.let {
                        it.showReviewSaveRotate(mActivity, result.imageList, selectCount)
                    }
                }
            }
        }

    companion object {
        /**
         * These five codes are compared in onActivityResult and must stay distinct from one
         * another.
         */
        var requestTodaySummary = 17
        var requestRefreshData = 18
        var requestSubscribeData = 19
        var requestDeleteData = 20
        var requestPkRefresh = 21
        fun start(
            context: Context?,
            startTime: String?,
            buildingId: String?,
            title: String?,
            selectDateType: String?,
            requestCode: Int
        ) {
            // Starts the screen for a result under requestCode and passes the four values as
            // extras under these keys.
            ActivityStarter.startActivityForResult(
                context, EditCaseDailyActivity::class.java, requestCode,
                "start_time" to startTime,
                "buildingId" to buildingId,
                "buildingName" to title,
                "select_date_type" to selectDateType
            )
        }
    }

}
