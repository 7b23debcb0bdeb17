/*
 * Drives a screen for setting a month's targets for a whole site ("case") and for each consultant.
 * On the Android screen it shows values from SettingTargetModel and sends user input back through
 * listeners installed in createViewModel. initInfo wires two RecyclerViews to lists held by the
 * view model, shows the initial section and labels, then calls observeData to load details.
 * Switching sections is tracked by goalIndex and switching metrics by targetKind, and both drive
 * what gets redrawn. Every text refresh goes through updateTargetValues, which picks units from
 * settingType and targetKind.
 */
package com.renbevo.modulecoredaily.ui.activity.target

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.target.TargetSettingAdapter
import com.renbevo.modulecoredaily.model.pinterface.SettingRelatedProductResult
import com.renbevo.modulecoredaily.model.viewmodel.target.SettingTargetModel

/**
 * The ARouter path string is how other modules open this screen, so changing it breaks navigation
 * callers.
 */
@Route(path = "/modulecoredaily/ui/activity/target/SettingTargetActivity")
class SettingTargetActivity : RefreshBaseActivity<SettingTargetModel>() {

    // Request code used when picking related products
    private val requestCode = 256

    /**
     * Built in initInfo and null before it. It starts on countItems, and refreshTabContent later
     * swaps in the money or area list.
     */
    var consultantAdapter: TargetSettingAdapter? = null
    /**
     * Shows mainItems. onActivityResult refreshes only its first row after a product selection.
     */
    var caseAdapter: TargetSettingAdapter? = null

    override fun getLayoutRes(): Int =
        R.layout.activity_setting_target

    override fun initInfo() {
        super.initInfo()

        // The adjuster is attached to the root layout before anything else so that typed fields
        // stay usable while the soft keyboard is open.
        SoftKeyboardAdjuster.create(findViewById<RelativeLayout>(R.id.clSettingTarget))

        findViewById<RecyclerView>(R.id.rvCaseTarget).layoutManager =
            LinearLayoutManager(getMActivity(), RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rvConsultantTarget).layoutManager =
            LinearLayoutManager(getMActivity(), RecyclerView.VERTICAL, false)

        // The adapters take the view model's lists at this point. observeData later only calls
        // notifyDataSetChanged and never passes new lists, so loaded data shows up only if it
        // lands in these same list objects.
        caseAdapter = TargetSettingAdapter(viewModel?.mainItems)
        consultantAdapter = TargetSettingAdapter(viewModel?.countItems)

        findViewById<RecyclerView>(R.id.rvCaseTarget).setAdapter(caseAdapter)
        findViewById<RecyclerView>(R.id.rvConsultantTarget).setAdapter(consultantAdapter)

        // The "套" (unit count) tab starts out selected, matching the list consultantAdapter was
        // built with.
        findViewById<TextView>(R.id.tvMoneyTab).setSelected(false)
        findViewById<TextView>(R.id.tvTaoTab).setSelected(true)
        findViewById<TextView>(R.id.tvAreaTab).setSelected(false)

        updateTabState()
        updateTitleAndTip()

        observeData()
    }

    /**
     * Treats goalIndex 0 as the site section: its title is bold, and its flag, explanation and
     * scroll content are visible. Any other value, including null when there is no view model,
     * shows the consultant section and hides nsContent.
     */
    private fun updateTabState() {
        when (viewModel?.goalIndex) {
            0 -> {
                findViewById<TextView>(R.id.tvCaseTargetTitle).setSelected(true)
                findViewById<TextView>(R.id.tvConsultantTargetTitle).setSelected(false)

                findViewById<TextView>(R.id.tvCaseTargetTitle)
                    .setTypeface(Typeface.DEFAULT_BOLD)
                findViewById<TextView>(R.id.tvConsultantTargetTitle)
                    .setTypeface(Typeface.DEFAULT)
                findViewById<TextView>(R.id.tvCaseTargetTitleFlag).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlExplain).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tvConsultantTargetTitleFlag).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.includeConsultant).setVisibility(View.GONE)

                findViewById<NestedScrollView>(R.id.nsContent).setVisibility(View.VISIBLE)
            }

            else -> {
                findViewById<TextView>(R.id.tvCaseTargetTitle).setSelected(false)
                findViewById<TextView>(R.id.tvConsultantTargetTitle).setSelected(true)

                findViewById<TextView>(R.id.tvCaseTargetTitle)
                    .setTypeface(Typeface.DEFAULT)
                findViewById<TextView>(R.id.tvConsultantTargetTitle)
                    .setTypeface(Typeface.DEFAULT_BOLD)
                findViewById<TextView>(R.id.tvCaseTargetTitleFlag).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rlExplain).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvConsultantTargetTitleFlag).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.includeConsultant).setVisibility(View.VISIBLE)

                findViewById<NestedScrollView>(R.id.nsContent).setVisibility(View.GONE)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // Each handler in this method goes on only when Utils.isFastDoubleClick() returns
            // true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            val vm = viewModel
            // Submission happens only after checkAllTotal(true) passes. The screen then finishes
            // whatever the outcome, but RESULT_OK is set only when submitData reports true.
            if (vm != null && vm.checkAllTotal(true)) {
                viewModel?.submitData {
                    if (it) setResult(RESULT_OK)
                    finish()
                }
            }
        }

        findViewById<TextView>(R.id.tvDismiss).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            finish()
        }

        findViewById<RelativeLayout>(R.id.rlCase).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            KeyBoardUtil.hideKeyboardFromActivity(this)
            viewModel?.goalIndex = 0
            updateTabState()
        }

        findViewById<RelativeLayout>(R.id.rlConsultant).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Totals are recomputed before the consultant section is shown, so its figures match
            // any edits made in the site section.
            viewModel?.refreshTotal()
            KeyBoardUtil.hideKeyboardFromActivity(this)
            viewModel?.goalIndex = 1
            updateTabState()
        }

        findViewById<TextView>(R.id.tvTaoTab).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvMoneyTab).setSelected(false)
            findViewById<TextView>(R.id.tvTaoTab).setSelected(true)
            findViewById<TextView>(R.id.tvAreaTab).setSelected(false)
            // targetKind must be set before refreshTabContent, because updateTargetValues reads it
            // to choose the unit and the check to run.
            viewModel?.targetKind = 0
            refreshTabContent(0)
        }

        findViewById<TextView>(R.id.tvMoneyTab).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvMoneyTab).setSelected(true)
            findViewById<TextView>(R.id.tvTaoTab).setSelected(false)
            findViewById<TextView>(R.id.tvAreaTab).setSelected(false)
            viewModel?.targetKind = 1
            refreshTabContent(1)
        }

        findViewById<TextView>(R.id.tvAreaTab).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            findViewById<TextView>(R.id.tvMoneyTab).setSelected(false)
            findViewById<TextView>(R.id.tvTaoTab).setSelected(false)
            findViewById<TextView>(R.id.tvAreaTab).setSelected(true)
            viewModel?.targetKind = 2
            refreshTabContent(2)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTargetValues() {
        findViewById<TextView>(R.id.tvDate).setText(
            "目标月份：${
                StringUtls.getFitString(
                    viewModel?.yearMonth
                )
            }"
        )

        val type = viewModel?.settingType
        val tvCaseTaoStr = findViewById<TextView>(R.id.tvCaseTaoNum)
        val tvConsultantTaoStr = findViewById<TextView>(R.id.tvConsultantTaoNum)

        when (type) {
            5 -> {
                tvCaseTaoStr.setText("${viewModel?.goalMoney}万")
                tvConsultantTaoStr.setText(
                    StringUtls.getNumWithSizTwo(viewModel?.totalMoney).toString() + "万"
                )
            }
            3,4 -> {
                val kind = viewModel?.targetKind
                when (kind) {
                    0 -> {
                        tvCaseTaoStr.setText("${viewModel?.goalCount}套")
                        tvConsultantTaoStr.setText("${viewModel?.totalCount}套")
                    }
                    1 -> {
                        tvCaseTaoStr.setText("${viewModel?.goalMoney}万")
                        tvConsultantTaoStr.setText(
                            StringUtls.getNumWithSizTwo(viewModel?.totalMoney).toString() + "万"
                        )
                    }
                    else -> { // area
                        tvCaseTaoStr.setText("${viewModel?.goalArea}㎡")
                        tvConsultantTaoStr.setText(
                            StringUtls.getNumWithSizTwo(viewModel?.totalArea).toString() + "㎡"
                        )
                    }
                }
            }
            else -> {
                tvCaseTaoStr.setText("${viewModel?.goalCount}组")
                tvConsultantTaoStr.setText("${viewModel?.totalCount}组")
            }
        }

        val tvRemindTip = findViewById<TextView>(R.id.tvRemindTip)
        // flag becomes true only when checkTotal fails for the current targetKind, and in that
        // case the reminder is shown.
        var flag = false

        // The reminder stays hidden when there is no view model or the goal check passes
        viewModel?.let { vm ->
            flag = !vm.checkTotal(vm.targetKind)
        }
        tvRemindTip.setVisibility(if (flag) View.VISIBLE else View.GONE)
    }

    /**
     * Redraws the values first, then points consultantAdapter at the list for the chosen kind: 0
     * is countItems, 1 is moneyItems and anything else is areaItems. setNewData replaces the
     * adapter's data rather than notifying in place.
     */
    private fun refreshTabContent(type: Int) {
        updateTargetValues()
        val vm = viewModel
        when (type) {
            0 -> consultantAdapter?.setNewData(vm?.countItems)
            1 -> consultantAdapter?.setNewData(vm?.moneyItems)
            else -> consultantAdapter?.setNewData(vm?.areaItems)
        }
        // Only settingType 3 gets the subscription labels. Every other type gets the signing
        // labels here, even though updateTitleAndTip gives types 1, 2 and 5 their own labels.
        if (viewModel?.settingType == 3) {
            findViewById<TextView>(R.id.tvCaseTao).text = "案场认购套数目标"
            findViewById<TextView>(R.id.tvConsultantTao).text = "顾问认购套数目标"
        } else {
            findViewById<TextView>(R.id.tvCaseTao).text = "案场签约套数目标"
            findViewById<TextView>(R.id.tvConsultantTao).text = "顾问签约套数目标"
        }
    }

    override fun createViewModel(): SettingTargetModel {
        // The listeners read the activity's viewModel property instead of the instance being
        // built. They therefore act only after createViewModel's result has been stored there, and
        // do nothing while it is null.
        return SettingTargetModel().apply {
            consultantChangeListener = { target, tipText ->
                viewModel?.refreshTotal()
                updateTargetValues()
            }
            // index chooses the field: 0 parses to goalCount as an Int, 1 to goalMoney as a
            // Double, and any other value to goalArea. For example, value "12" with index 0 sets
            // goalCount to 12 and then refreshes the display.
            textChangedNext = { value, index ->
                if (index == 0) viewModel?.goalCount = StringUtls.stringToInt(value)
                else if (index == 1) viewModel?.goalMoney =
                    StringUtls.stringToDouble(value)
                else viewModel?.goalArea = StringUtls.stringToDouble(value)

                updateTargetValues()
            }
            // Opens product selection with the current product ids and building id. The result
            // comes back in onActivityResult under the same requestCode.
            chooseNextListener = {
                RelatedProductActivity.start(
                    this@SettingTargetActivity,
                    requestCode,
                    viewModel?.productIds,
                    viewModel?.buildingId
                )
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun observeData() {
        // The callback redraws the values and refreshes both whole lists once the details have
        // loaded.
        viewModel?.getSettingTargetDetails {
            updateTargetValues()
            caseAdapter?.notifyDataSetChanged()
            consultantAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitleAndTip() {
        // Sets the page title and the two target labels for each settingType. The consultant tab
        // row is hidden for types 1, 2 and anything above 4, shown for type 4, and left in its
        // layout default for type 3.
        when (viewModel?.settingType) {
            1 -> {
                findViewById<TextView>(R.id.tvCaseTao).text = "案场线索目标"
                findViewById<TextView>(R.id.tvConsultantTao).text = "顾问线索目标"
                findViewById<TitleView>(R.id.tvTargetTitle).tvTitle?.text = "设定线索目标"
                findViewById<View>(R.id.llConsultantTab).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.tvCaseTao).text = "案场来人目标"
                findViewById<TextView>(R.id.tvConsultantTao).text = "顾问来人目标"
                findViewById<TitleView>(R.id.tvTargetTitle).tvTitle?.text = "设定来人目标"
                findViewById<View>(R.id.llConsultantTab).visibility = View.GONE
            }
            3 -> {
                findViewById<TitleView>(R.id.tvTargetTitle).tvTitle?.text = "设定认购目标"
                findViewById<TextView>(R.id.tvCaseTao).text = "案场认购套数目标"
                findViewById<TextView>(R.id.tvConsultantTao).text = "顾问认购套数目标"
            }
            4 -> {
                findViewById<TitleView>(R.id.tvTargetTitle).tvTitle?.text = "设定签约目标"
                findViewById<View>(R.id.llConsultantTab).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCaseTao).text = "案场签约套数目标"
                findViewById<TextView>(R.id.tvConsultantTao).text = "顾问签约套数目标"
            }
            else -> {
                findViewById<TitleView>(R.id.tvTargetTitle).tvTitle?.text = "设定回款目标"
                findViewById<View>(R.id.llConsultantTab).visibility = View.GONE
                findViewById<TextView>(R.id.tvCaseTao).text = "案场回款目标"
                findViewById<TextView>(R.id.tvConsultantTao).text = "顾问回款目标"
            }
        }

        // A listType of 2 counts as locked. In that state every setting type shows the same locked
        // notice instead of its instructions.
        val isLocked = viewModel?.listType == 2
        findViewById<TextView>(R.id.tvTipContent).text = when (viewModel?.settingType) {
            1, 2 -> if (isLocked) {
                "本月目标已锁定，您可对目标进行调整。系统将记录每次调整的差值"
            } else {
                // The last appended rule is coloured with the orange resource, which highlights
                // the scoring warning.
                SpannableStringUtils.Builder("1.请先完成案场目标设定，再根据案场目标拆分顾问目标；\n2.如果当前案场暂无目标，请点击“无需设定”；\n3.如果案场顾问人数较多，您可登录PC端通过“导入方式”，批量导入顾问目标；\n")
                    .append("4.注意：案场目标及顾问目标均需完成设定（包括设为“无需设定”），才视为完成目标设定任务，否则任务责任人将被扣分")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_ff8226))
                    .create()
            }
            3, 4 -> if (isLocked) {
                "本月目标已锁定，您可对目标进行调整。系统将记录每次调整的差值"
            } else {
                // For subscription and signing, both the mandatory-field sentence and the final
                // warning get the orange colour. The area sentence in between is not coloured.
                SpannableStringUtils.Builder("1.请先完成案场目标设定，再根据案场目标拆分顾问目标；\n2.如果当前案场暂无目标，请点击“无需设定”；\n3 ")
                    .append("“套数”及“金额”目标为考核必填项")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_ff8226))
                    .append("，“面积”目标不作考核，可视情况填写；\n4.如果案场顾问人数较多，您可登录PC端通过“导入方式”，批量导入顾问目标；\n5.")
                    .append("注意：案场目标及顾问目标均需完成设定（包括设为“无需设定”），才视为完成目标设定任务，否则任务责任人将被扣分。")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_ff8226))
                    .create()
            }
            else -> if (isLocked) {
                "本月目标已锁定，您可对目标进行调整。系统将记录每次调整的差值"
            } else {
                "1.“回款”目标不作考核，如未设定不会造成扣分，可视情况填写\n2.如果案场顾问人数较多，您可登录PC端通过“导入方式”，批量导入顾问目标"
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked. Any non-null data returned for this request code is applied.
        if (requestCode == this.requestCode && data != null) {
            // If the "productId" extra is missing, a NullPointerException is thrown here.
            val list = data.getIntegerArrayListExtra("productId")
                ?: throw NullPointerException("null cannot be cast to non-null type java.util.ArrayList<kotlin.Int>{ kotlin.collections.TypeAliasesKt.ArrayList<kotlin.Int> }")

            // The set of ids is replaced, not merged, so the picker's result becomes the whole
            // selection.
            viewModel?.productIds?.clear()
            viewModel?.productIds?.addAll(list)

            // Every SettingRelatedProductResult row in mainItems gets the new count in its label
            // and its size. For example, three chosen ids give "已选3个产品" and size 3.
            viewModel?.mainItems?.forEach { si ->
                if (si is SettingRelatedProductResult) {
                    val result = si
                    result.showStr = "已选${viewModel?.productIds?.size}个产品"
                    result.size = viewModel?.productIds?.size ?: return@forEach
                }
            }
            // Only position 0 is redrawn, so the new label appears only if the product row is the
            // first item of mainItems.
            caseAdapter?.notifyItemChanged(0)
        }
    }
}
