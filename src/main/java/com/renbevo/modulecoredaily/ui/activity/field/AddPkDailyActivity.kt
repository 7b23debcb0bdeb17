/*
 * Runs a screen for entering daily lead, visitor and deal figures for competitor or joint-agency
 * projects, depending on the view model's projectType. initInfo wires the horizontal tag list and
 * the row list to lists owned by AddPkDailyModel, then loads the field configuration, then the
 * saved rows. initListener handles adding rows, either blank or picked from history, and saving.
 * Every mutation of generationResults or checkTagList is followed by a notifyDataSetChanged on the
 * matching adapter, because the adapters hold the view model's own list instances. Rows have their
 * names checked on focus loss, first locally with isNameUnique and then remotely with
 * checkDailyGeneration.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.edit.dt.DEditConstant
import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.AddPkDataAdapter
import com.renbevo.modulecoredaily.adapter.CheckTagAdapter
import com.renbevo.modulecoredaily.adapter.DailyGenerationAdapter
import com.renbevo.modulecoredaily.model.request.DailyGenerationDataReq
import com.renbevo.modulecoredaily.model.result.DailyGenerationResult
import com.renbevo.modulecoredaily.model.result.chart.ChartIndexSelectResult
import com.renbevo.modulecoredaily.model.viewmodel.field.AddPkDailyModel

class AddPkDailyActivity : RefreshBaseActivity<AddPkDailyModel>() {

    /**
     * Starts the screen for a result with "start_time" and "type" extras; the screen sets
     * RESULT_OK only after a successful save, so the caller's requestCode handler can tell a save
     * from a back press.
     */
    companion object Launcher {
        fun start(context: Context, startTime: String?, type: Int?, requestCode: Int,){
            ActivityStarter.startActivityForResult(context, AddPkDailyActivity::class.java,requestCode,
                "start_time" to startTime, "type" to type)
        }
    }

    /**
     * Row adapter; it is built over viewModel.generationResults, so rows are added or removed
     * through that list and then this adapter is notified.
     */
    var adapter: AddPkDataAdapter? = null
    /**
     * Adapter for the selectable index tags (lead, visitor, deal) backed by
     * viewModel.chartIndexes.
     */
    var indexAdapter: CheckTagAdapter<ChartIndexSelectResult> ?= null
    /**
     * Adapter for the history picker; it is recreated on each showAddDialog call.
     */
    var historyAdapter: DailyGenerationAdapter? = null
    /**
     * Held as a field so the history-item callback, which runs outside the builder chain, can
     * dismiss the dialog it was picked from.
     */
    var dialog: BaseDialog? = null
    /**
     * Save payload; rebuilt from generationResults on every save click.
     */
    var requestList = ArrayList<DailyGenerationDataReq>()

    override fun getLayoutRes(): Int = R.layout.daily_activity_add_pk_data

    @SuppressLint("NotifyDataSetChanged")
    override fun initInfo() {
        super.initInfo()
        // A projectType of 1 selects the joint-agency texts; any other value, null included, falls
        // back to the competitor texts.
        if (viewModel?.projectType != 1){
            findViewById<TitleView>(R.id.tvPkDataTitle).tvTitle?.text = "添加竞品日报"
            findViewById<TextView>(R.id.tvAddPkData).text = "添加1个竞品项"
            findViewById<TextView>(R.id.tvTip).text = "您可在您的案场日报中添加竞品项目，并填写竞品项目的线索、来人及成交信息"
        } else {
            findViewById<TitleView>(R.id.tvPkDataTitle).tvTitle?.text = "添加联代日报"
            findViewById<TextView>(R.id.tvAddPkData).text = "添加1个联代方"
            findViewById<TextView>(R.id.tvTip).text = "您可在您的案场日报中添加联代方，并填写联代方的线索、来人及成交信息"
        }
        indexAdapter = CheckTagAdapter(
            this,
            viewModel?.chartIndexes
        ) { e, click ->
            if (!(click && viewModel?.checkTagList?.size == 1)) {
                e.isSelect = !e.isSelect
                if (e.isSelect) {
                    viewModel?.checkTagList?.add(e)
                } else {
                    viewModel?.checkTagList?.remove(e)
                }
                /**
                 * 选中项只剩一个时置灰，不可再移除
                 */
                val single = viewModel?.checkTagList?.size == 1
                viewModel?.chartIndexes?.forEach {
                    if (it.isSelect) {
                        it.isGray = single
                    }
                }
                indexAdapter?.notifyDataSetChanged()
            }
            // Every row gets the same list object, so later tag changes reach all rows without
            // reassigning.
            viewModel?.generationResults?.forEach {
                viewModel?.checkTagList?.let { list ->
                    it.checkTagList = list
                }
            }
            // Maps tag names to configDetails flags (1 selected, 0 not); the save handler sends
            // null for any figure whose flag is 0. Names other than these three leave the config
            // unchanged.
            viewModel?.chartIndexes?.forEach {
                when (it.name) {
                    "线索" -> {
                        viewModel?.configDetails?.clueStatus = if (it.isSelect) 1 else 0
                    }
                    "来人" -> {
                        viewModel?.configDetails?.arrivePeopleStatus = if (it.isSelect) 1 else 0
                    }
                    "成交" -> {
                        viewModel?.configDetails?.clinchDealStatus = if (it.isSelect) 1 else 0
                    }
                }
            }
            // Rows are redrawn so they pick up the changed tag selection.
            adapter?.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.rvIndexData).layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvIndexData).adapter =
            indexAdapter
        /**
         * 数据编辑变化
         */
        val onInfoFocus: (DailyGenerationResult) -> Unit = { child ->
            val oldName = child.generationName
            child.inputData.setFocusListener(
                View.OnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus && !DEditConstant.IS_CLICKING.getAndSet(false)) {
                        if (child.inputData.textValue.isNullOrBlank()
                                .not() && oldName != child.inputData.textValue
                        ) {
                            // Local duplicate check against the other rows first; only a locally
                            // unique name is sent to checkDailyGeneration, whose result means
                            // taken when StringUtls.toBolean returns true. Unlike the add paths,
                            // this path only warns and keeps the typed text.
                            if (viewModel?.isNameUnique(child) == true) {
                                viewModel?.checkDailyGeneration(
                                    child.inputData.textValue.toString()
                                ) {
                                    if (StringUtls.toBolean(it)) {
                                        Toast.makeText(
                                            this,
                                            "名字已存在",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            } else {
                                Toast.makeText(
                                    this,
                                    "名字已存在",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                })
        }

        /**
         * 未保存过的数据直接移除，否则确认后删除
         */
        val onInfoDelete: (DailyGenerationResult) -> Unit = { child ->
            if (StringUtls.isNotEmpty(child.id) || StringUtls.isNotEmpty(child.generationId)) {
                showDeleteConfirm(child) { flag ->
                    if (flag) {
                        viewModel?.deleteDailyGenerationById(
                            child.id,
                            child.generationId
                        ) {
                            viewModel?.generationResults?.remove(child)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                viewModel?.generationResults?.remove(child)
                adapter?.notifyDataSetChanged()
            }
        }
        // The adapter receives the view model's list itself and both callbacks, so focus checking
        // and deletion run here while rendering stays in the adapter.
        adapter = AddPkDataAdapter(
            viewModel?.projectType,
            viewModel?.generationResults,
            onInfoFocus,
            onInfoDelete
        )
        getRvInfo()?.adapter = adapter
        // The configuration must load before requestData: refreshChartIndexStates fills the tag
        // states and checkTagList that new rows copy, including the blank row requestData may add.
        viewModel?.findDailyGenerationAllocation {
            /**
             * 刷新选中
             */
            viewModel?.refreshChartIndexStates()
            indexAdapter?.notifyDataSetChanged()
            requestData()
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun initListener() {
        super.initListener()
        findViewById<RelativeLayout>(R.id.rlAddPkData).setOnClickListener {
            // The handler continues only when Utils.isFastDoubleClick() returns true; every other
            // click returns early.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            /**
             * 没有竞品历史数据时直接添加一条，否则弹窗选择
             */
            viewModel?.findDailyGenerationHistory {
                if (viewModel!!.historyList.size == 0) {
                    viewModel?.generationResults?.add(DailyGenerationResult().apply {
                        viewModel?.checkTagList?.let { checkTagList = it }
                        // This listener has no oldName guard, so every focus loss with a non-blank
                        // name rechecks it; a duplicate clears both the shown text and
                        // generationName and redraws the rows.
                        inputData.setFocusListener(
                            View.OnFocusChangeListener { _, hasFocus ->
                                if (!hasFocus && !DEditConstant.IS_CLICKING.getAndSet(false)) {
                                    if (inputData.textValue.isNullOrBlank().not()) {
                                        if (viewModel?.isNameUnique(this) == true) {
                                            viewModel?.checkDailyGeneration(
                                                inputData.textValue.toString()
                                            ) {
                                                if (StringUtls.toBolean(it)) {
                                                    Toast.makeText(
                                                        this@AddPkDailyActivity,
                                                        "名字已存在",
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                    inputData.updateText("")
                                                    generationName = ""
                                                    adapter?.notifyDataSetChanged()
                                                }
                                            }
                                        } else {
                                            Toast.makeText(
                                                this@AddPkDailyActivity,
                                                "名字已存在",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            inputData.updateText("")
                                            generationName = ""
                                            adapter?.notifyDataSetChanged()
                                        }
                                    }
                                }
                            })
                    })
                    adapter?.notifyDataSetChanged()
                    viewModel?.generationResults?.let {
                        // Scrolls toward the newly appended last row.
                        getRvInfo()?.smoothScrollToPosition(it.size)
                    }
                } else {
                    showAddDialog()
                }
            }
        }
        findViewById<TitleView>(R.id.tvPkDataTitle).rlRight?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Cleared first so repeated save attempts, for example after a failed validation, do
            // not send rows twice.
            requestList.clear()
            viewModel?.generationResults?.forEach {
                val dailyGenerationDataReq = DailyGenerationDataReq()
                requestList.add(dailyGenerationDataReq.apply {
                    // A null configDetails or flag is not equal to 0, so in that case the typed
                    // value is still sent.
                    clueCount =
                        if (viewModel?.configDetails?.clueStatus == 0) null else it.inputDataOne.textValue
                    buildingId = viewModel?.buildingId
                    arrivePeople =
                        if (viewModel?.configDetails?.arrivePeopleStatus == 0) null else it.inputDataTwo.textValue
                    clinchDeal =
                        if (viewModel?.configDetails?.clinchDealStatus == 0) null else it.inputDataThree.textValue
                    createDate = viewModel?.startTime
                    generationId = it.generationId
                    // The name is read from the input field, not from generationName, so unsaved
                    // edits are included.
                    generationName = it.inputData.textValue
                    cooperationModeType = it.cooperationModeType
                })
            }

            // Save runs as a chain: required-field check, then name validation, then upload, and
            // each step starts only inside the previous callback. A false validation result shows
            // the duplicate-name toast and nothing is sent.
            viewModel?.checkRequiredFields {
                viewModel?.validateGenerations {
                    if (it) {
                        viewModel?.updateDailyGeneration(requestList) {
                            Toast.makeText(
                                this@AddPkDailyActivity,
                                "保存成功",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The task update's callback is empty and finish follows at once, so
                            // the screen does not wait for that call.
                            viewModel?.updateTask(
                                TaskTypeEnum.DailyNewspaperMaintain.value
                            ) {
                            }
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    } else {
                        Toast.makeText(this@AddPkDailyActivity, "名字已存在", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // Attaches the keyboard adjuster to the root layout once listeners are set.
        SoftKeyboardAdjuster.create(findViewById<LinearLayout>(R.id.llParent))
    }

    override fun createViewModel(): AddPkDailyModel = AddPkDailyModel()

    /**
     * Pull-to-refresh is off for this screen; data comes only from the initInfo load chain.
     */
    override fun isRefresh(): Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    private fun showAddDialog() {
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.daily_dialog_check_pk_data, null)
        historyAdapter = DailyGenerationAdapter(viewModel?.historyList) {
            viewModel?.generationResults?.add(DailyGenerationResult().apply {
                buildingId = viewModel?.buildingId
                createDate = viewModel?.startTime
                generationId = it.generationId
                generationName = it.generationName
                inputData.updateText(it.generationName)
                viewModel?.checkTagList?.let { list -> checkTagList = list }
                // Captured after the prefill, so keeping the history name unchanged skips the
                // uniqueness checks; any edited name goes through the local then remote check, and
                // a clash clears it.
                val oldName = generationName
                inputData.setFocusListener(
                    View.OnFocusChangeListener { _, hasFocus ->
                        if (!hasFocus && !DEditConstant.IS_CLICKING.getAndSet(false)) {
                            if (inputData.textValue.isNullOrBlank()
                                    .not() && oldName != inputData.textValue
                            ) {
                                if (viewModel?.isNameUnique(this) == true) {
                                    viewModel?.checkDailyGeneration(inputData.textValue.toString()) {
                                        if (StringUtls.toBolean(it)) {
                                            Toast.makeText(
                                                this@AddPkDailyActivity,
                                                "名字已存在",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            inputData.updateText("")
                                            generationName = ""
                                            adapter?.notifyDataSetChanged()
                                        }
                                    }
                                } else {
                                    Toast.makeText(
                                        this@AddPkDailyActivity,
                                        "名字已存在",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    inputData.updateText("")
                                    generationName = ""
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    })
            })
            adapter?.notifyDataSetChanged()
            viewModel?.generationResults?.let {
                getRvInfo()?.smoothScrollToPosition(it.size)
            }
            // Uses the field because this callback has no dialog parameter of its own.
            dialog?.dismiss()
        }
        dialogView.findViewById<RecyclerView>(R.id.rvHistoryData).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        dialogView.findViewById<RecyclerView>(R.id.rvHistoryData).adapter = historyAdapter
        dialog = BaseDialog.Builder(this).setContentView(dialogView).setDialogOnClickListener(
            R.id.ivDialogUserQrClose
        ) { dialog, _ ->
            dialog.dismiss()
        }.setDialogOnClickListener(
            R.id.tvAddPkData
        )  { dialog, _ ->
            if (!Utils.isFastDoubleClick()) {
                return@setDialogOnClickListener
            }
            // Blank row with the shared tag list; as in the no-history path there is no oldName
            // guard, but a clash shows a different toast text.
            viewModel?.generationResults?.add(DailyGenerationResult().apply {
                viewModel?.checkTagList?.let { checkTagList = it }
                inputData.setFocusListener(
                    View.OnFocusChangeListener { _, hasFocus ->
                        if (!hasFocus && !DEditConstant.IS_CLICKING.getAndSet(false)) {
                            if (inputData.textValue.isNullOrBlank().not()) {
                                if (viewModel?.isNameUnique(this) == true) {
                                    viewModel?.checkDailyGeneration(
                                        inputData.textValue.toString()
                                    ) {
                                        if (StringUtls.toBolean(it)) {
                                            Toast.makeText(
                                                this@AddPkDailyActivity,
                                                "已存在相同名称的数据",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            inputData.updateText("")
                                            generationName = ""
                                            adapter?.notifyDataSetChanged()
                                        }
                                    }
                                } else {
                                    Toast.makeText(
                                        this@AddPkDailyActivity,
                                        "已存在相同名称的数据",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    inputData.updateText("")
                                    generationName = ""
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    })
            })
            adapter?.notifyDataSetChanged()
            viewModel?.generationResults?.let {
                getRvInfo()?.smoothScrollToPosition(it.size)
            }
            dialog.dismiss()
        }
            .setCancelable(true).setCanceledOnTouchOutside(false).create()
        dialog?.show()

    }

    /**
     * Wraps the confirmation dialog in a callback: next(true) on confirm, next(false) on cancel.
     * If mActivity is null nothing is shown and next is never called, so the row stays.
     */
    private fun showDeleteConfirm(
        result: DailyGenerationResult,
        next: (Boolean) -> Unit
    ) {

        mActivity?.let {
            AlertDialog(it, true).builder()
                .setTitle(
                    if(viewModel?.projectType == 1){
                        "“联代”删除确认"
                    }else {
                        "“竞品”删除确认"
                    }

                ).setMsg("请确认，是否将“${result.inputData.textValue}”从“PK数据”中删除？删除后，“${result.inputData.textValue}”将不在今日“案场日报”中显示")
                .applyMsgStyle()
                .setPositiveButton("确认删除", ContextCompat.getColor(it, R.color.clib_color_4A6DDB)) {
                    next(true)
                }
                .setNegativeButtonWithColor("取消", ContextCompat.getColor(it, R.color.clib_color_666666)) {
                    next(false)
                }
                .show()
        }
    }

    /**
     * Only delegates to the base class; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Loads the saved rows into generationResults. When the result is empty, one blank row
     * carrying the shared checkTagList is added so the list always has a row to type into, and the
     * adapter is refreshed in both cases.
     */
    fun requestData(){
        viewModel?.findDailyGenerationList {
            if (viewModel!!.generationResults.size == 0){
                viewModel?.generationResults?.let {
                    it.add(DailyGenerationResult().apply {
                        viewModel?.checkTagList?.let { list ->
                            checkTagList = list
                        }
                    })
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }
}
