/*
 * Shows a clue ranking screen driven by OrgRankingViewModel, with a top-three block, a list of the
 * remaining entries and a footer with the user's own position. initInfo reads rankingType,
 * checkType and month from the view model, chooses the header image and tab visibility, resolves
 * year and month, then calls loadFirst. Tab and date changes write the new values back to the view
 * model and call loadFirst again. Each load ends in the pageNext callback set in createViewModel,
 * which refreshes the list, the footer and the top three. Taps open this screen again through
 * RoutePaths.openOrgClueRankingWithCheck, with a narrower ranking type and a company or building
 * id.
 */
package com.renbevo.modulemanager.ui.activity.rank.clueranking

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.ClueRankingTab
import com.lorlatra.commonlibrary.view.ranking.ClueRankingDateView
import com.lorlatra.commonlibrary.view.ranking.RankingTopThree
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulemanager.adapter.ranking.ClueRankingAdapter
import com.renbevo.modulemanager.model.viewmodel.marketinglist.OrgRankingViewModel
import com.renbevo.modulemanager.R

import java.util.Calendar

@Route(path = "/middleman/ui/activity/marketing/OrgClueRankingActivity")
class OrgClueRankingActivity : RefreshBaseActivity<OrgRankingViewModel>() {
    /**
     * Created lazily on the first non-empty load and then reused. It stays null while every load
     * returns an empty otherRanking, so the adapter?. writes in the tab listener do nothing until
     * then.
     */
    var adapter: ClueRankingAdapter? = null

    /**
     * Built on the first tap of the header image and reused on later taps.
     */
    var hintDialog: BaseDialog? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_org_clue_ranking
    }

    override fun createViewModel(): OrgRankingViewModel {
        val viewModel = OrgRankingViewModel()
        // Runs after each load. It swaps between the list and the rlRankingNull placeholder, then
        // refreshes the top three whether or not the list is empty.
        viewModel.pageNext = {
            if (viewModel.otherRanking.isEmpty()) {
                findViewById<RecyclerView>(R.id.rvClueRankingList).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlRankingNull).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.rvClueRankingList).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlRankingNull).visibility = View.GONE
                // Built once; later loads only call notifyDataSetChanged on the same adapter.
                if (adapter == null) {
                    initAdapter()
                }
                // Refreshed on every non-empty load, so each such load can start a new
                // loadCurrentClueRanking request, subject to the checks inside updateRankingFoot.
                updateRankingFoot()
                adapter?.notifyDataSetChanged()
            }
            findViewById<RankingTopThree>(R.id.rttRankingTopThree).changeShowType(this@OrgClueRankingActivity.viewModel?.rankingType)
            findViewById<RankingTopThree>(R.id.rttRankingTopThree).showType = this@OrgClueRankingActivity.viewModel?.rankingType
            findViewById<RankingTopThree>(R.id.rttRankingTopThree).setData(this@OrgClueRankingActivity.viewModel?.topRanking)
        }
        return viewModel
    }

    override fun initInfo() {
        super.initInfo()

        // Watermark text is userName and workNo separated by two spaces; a null value appears as
        // the text "null" through the string template.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        //排名类型
        when (viewModel?.rankingType) {
            // Picks the header image for the current ranking type. The permission checks below may
            // replace it.
            ClueRankingEnum.全国公司排名.type -> {
                GlideUtils.load(null, findViewById(R.id.ivRankingModdle), R.mipmap.clue_ranking_middle)
            }
            ClueRankingEnum.全国个人排名.type -> {
                GlideUtils.load(null, findViewById(R.id.ivRankingModdle), R.mipmap.ranking_person)
            }
            ClueRankingEnum.全国案场排名.type -> {
                GlideUtils.load(null, findViewById(R.id.ivRankingModdle), com.renbevo.commonlibrary.R.mipmap.ranking_role)
            }
            // With no ranking type, the data and footer areas are hidden, and loadFirst at the end
            // is skipped.
            null -> {
                findViewById<View>(R.id.llRankingDataLayout).visibility = View.GONE

                findViewById<View>(R.id.rankingFoot).visibility = View.GONE
            }
        }
        //权限 和 工作类型
        if (permissionType == "1") {
            findViewById<ClueRankingTab>(R.id.crtRankingTab).visibility = View.GONE
            GlideUtils.load(null, findViewById(R.id.ivRankingModdle), R.mipmap.clue_ranking_detail)
        } else {
            // checkType 0 keeps the tab and selects the current type. rankingType must be non-null
            // here, or the !! throws.
            if (viewModel?.checkType == 0) {
                findViewById<ClueRankingTab>(R.id.crtRankingTab).setSelect(viewModel?.rankingType!!)
            } else {
                findViewById<ClueRankingTab>(R.id.crtRankingTab).visibility = View.GONE
                GlideUtils.load(null, findViewById(R.id.ivRankingModdle), R.mipmap.clue_ranking_detail)
            }

        }
        // Resolves the period before loadFirst. A passed-in month equal to LAST_YEAR means the
        // previous year: with current year Y, year becomes Y - 1. Any other month uses Y.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        if (viewModel?.month != null) {
            if (viewModel?.month == findViewById<ClueRankingDateView>(R.id.cdvRankingData).LAST_YEAR.toString()) {
                findViewById<ClueRankingDateView>(R.id.cdvRankingData).setMonthSelect(viewModel?.month)
                viewModel?.year = (currentYear - 1).toString()
            } else {
                findViewById<ClueRankingDateView>(R.id.cdvRankingData).setMonthSelect(viewModel?.month)
                viewModel?.year = currentYear.toString()
            }

        } else {
            // Without a passed month, the date view's selection is used. If that selection is
            // LAST_YEAR, month becomes "12" and year is Y - 1; otherwise month is the selected
            // name and year is Y.
            viewModel?.month = if (findViewById<ClueRankingDateView>(R.id.cdvRankingData).selectMonthName != findViewById<ClueRankingDateView>(R.id.cdvRankingData).LAST_YEAR)
                findViewById<ClueRankingDateView>(R.id.cdvRankingData).selectMonthName.toString()
            else
                "12"
            viewModel?.year = if (findViewById<ClueRankingDateView>(R.id.cdvRankingData).selectMonthName == findViewById<ClueRankingDateView>(R.id.cdvRankingData).LAST_YEAR)
                (currentYear - 1).toString()
            else
                currentYear.toString()
        }
        // Loads only when a ranking type exists, which matches the hidden layout in the null case.
        if (viewModel?.rankingType != null)
            viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()

        // Deferred with post so it runs after the current setup pass, once the AppBarLayout is
        // attached.
        findViewById<AppBarLayout>(R.id.appbarLayout).post {
            disableAppBarDrag(this)
        }
        findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(RankingOffsetListener())
        findViewById<ImageView>(R.id.ivRankingModdle).setOnClickListener { showHintDialog() }

        // Each tab change updates both the view model and the adapter, so the next load and the
        // list rows use the same type, and it swaps the header image. An unmatched value leaves
        // the type unchanged but still reloads from the first page.
        findViewById<ClueRankingTab>(R.id.crtRankingTab).setSelectChangeListener = {
            if (it == ClueRankingEnum.全国案场排名.type) {
                viewModel?.rankingType = ClueRankingEnum.全国案场排名.type
                adapter?.rankingType = ClueRankingEnum.全国案场排名.type
                GlideUtils.load(null, findViewById(R.id.ivRankingModdle), com.renbevo.commonlibrary.R.mipmap.ranking_role)
            } else if (it == ClueRankingEnum.全国公司排名.type) {
                viewModel?.rankingType = ClueRankingEnum.全国公司排名.type
                adapter?.rankingType = ClueRankingEnum.全国公司排名.type
                GlideUtils.load(null, findViewById(R.id.ivRankingModdle), R.mipmap.clue_ranking_middle)
            } else if (it == ClueRankingEnum.全国个人排名.type) {
                viewModel?.rankingType = ClueRankingEnum.全国个人排名.type
                adapter?.rankingType = ClueRankingEnum.全国个人排名.type
                GlideUtils.load(null, findViewById(R.id.ivRankingModdle), R.mipmap.ranking_person)
            }
            viewModel?.loadFirst()
        }
        // Both month and year are stored before loadFirst, so the request uses the newly picked
        // period.
        findViewById<ClueRankingDateView>(R.id.cdvRankingData).setDataSelect = { monthSelect, yearSelect ->
            viewModel?.year = yearSelect.toString()
            viewModel?.month = monthSelect
            viewModel?.loadFirst()
        }

        // Top-three taps drill down only outside 全国个人排名. A building entry opens 全国个人排名 for
        // bean.buildingId; any other entry opens 全国案场排名 for bean.companyId. Both keep the current
        // month and year.
        findViewById<RankingTopThree>(R.id.rttRankingTopThree).onItemClickListener = { bean, isBuilding ->
            if (viewModel?.rankingType != ClueRankingEnum.全国个人排名.type)
                if (isBuilding) {
                    RoutePaths.openOrgClueRankingWithCheck(
                        ClueRankingEnum.全国个人排名.type,
                        viewModel?.month,
                        null,
                        bean.buildingId,
                        viewModel?.year,
                        true
                    )
                } else {
                    RoutePaths.openOrgClueRankingWithCheck(
                        ClueRankingEnum.全国案场排名.type,
                        viewModel?.month,
                        bean.companyId,
                        null, viewModel?.year,
                        true
                    )
                }
        }
    }

    /**
     * Reads the behavior from the AppBarLayout's CoordinatorLayout params and sets a drag callback
     * whose canDrag returns true. A cast failure, such as params of another type, is caught and
     * printed instead of crashing.
     */
    private fun disableAppBarDrag(activity: OrgClueRankingActivity) {
        try {
            val appBarLayout: AppBarLayout = activity.findViewById(R.id.appbarLayout)
            val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior: AppBarLayout.Behavior? = params.behavior as AppBarLayout.Behavior?
            behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun initAdapter() {
        // Row taps drill down one level: from 全国公司排名 to 全国案场排名 by companyId, and from 全国案场排名 to
        // 全国个人排名 by buildingId. Under any other type a tap does nothing.
        adapter = ClueRankingAdapter(this, viewModel?.otherRanking) {
            if (viewModel?.rankingType == ClueRankingEnum.全国公司排名.type) {
                RoutePaths.openOrgClueRankingWithCheck(
                    ClueRankingEnum.全国案场排名.type,
                    viewModel?.month,
                    it?.companyId,
                    null,
                    viewModel?.year,
                    true
                )
            }else  if (viewModel?.rankingType == ClueRankingEnum.全国案场排名.type) {
                RoutePaths.openOrgClueRankingWithCheck(
                    ClueRankingEnum.全国个人排名.type,
                    viewModel?.month,
                    null,
                    it?.buildingId,
                    viewModel?.year,
                    true
                )
            }

        }
        // Copies the current type so rows are drawn for it; the tab listener updates this field
        // directly afterwards.
        adapter?.rankingType = viewModel?.rankingType
        findViewById<RecyclerView>(R.id.rvClueRankingList).adapter = adapter
        findViewById<RecyclerView>(R.id.rvClueRankingList).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    /**
     * Requests the user's own position only when buildingIdDetail is false; the result callback
     * fills the footer. If buildingIdDetail is true, the footer keeps whatever visibility it had.
     * inNationalRankingValue must be a numeric string: toInt throws otherwise, and !! throws if
     * the result or the value is null.
     */
    fun updateRankingFoot() {
        //个人显示区域--份额
        if (permissionType == "1") {
            if (viewModel != null && viewModel?.buildingIdDetail == false) {
                viewModel?.loadCurrentClueRanking {

                    findViewById<RelativeLayout>(R.id.llRankingFoot).visibility = View.VISIBLE
                    // Above 50, two rows show at 32dp each, holding the national and in-building
                    // values. For example, "51" shows both rows, while "50" hides llRankingTwo and
                    // shows the in-building value in a single 40dp row.
                    if (it?.inNationalRankingValue!!.toInt() > 50) {
                        findViewById<LinearLayout>(R.id.llRankingTwo).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvMyRankingHint).text = "全国当前排名"
                        findViewById<TextView>(R.id.tvMyRanking).text = it?.inNationalRankingValue
                        findViewById<TextView>(R.id.tvBuildingRanking).text = it?.inBuildingRankingValue
                        findViewById<LinearLayout>(R.id.llRankingOne).layoutParams =
                            findViewById<LinearLayout>(R.id.llRankingOne).layoutParams.apply {
                                this.height = dp2pxAuto(this@OrgClueRankingActivity, 32f)
                            }
                        findViewById<LinearLayout>(R.id.llRankingTwo).layoutParams =
                            findViewById<LinearLayout>(R.id.llRankingTwo).layoutParams.apply {
                                this.height = dp2pxAuto(this@OrgClueRankingActivity, 32f)
                            }
                    } else {
                        findViewById<LinearLayout>(R.id.llRankingTwo).visibility = View.GONE
                        findViewById<TextView>(R.id.tvMyRankingHint).text = "公司内排名"
                        findViewById<TextView>(R.id.tvMyRanking).text = it?.inBuildingRankingValue
                        findViewById<LinearLayout>(R.id.llRankingOne).layoutParams =
                            findViewById<LinearLayout>(R.id.llRankingOne).layoutParams.apply {
                                this.height = dp2pxAuto(this@OrgClueRankingActivity, 40f)
                            }
                    }
                    // The detail link opens 全国个人排名 for the user's userBuildingId, keeping the
                    // current month and year.
                    findViewById<TextView>(R.id.tvRankingLookDetail).setOnClickListener {
                        RoutePaths.openOrgClueRankingWithCheck(
                            ClueRankingEnum.全国个人排名.type,
                            viewModel?.month,
                            null,
                            viewModel?.userBuildingId,
                            viewModel?.year,
                            true
                        )
                    }
                }
            }
            //案场显示区域--份额
        } else if (permissionType == "2" && viewModel?.rankingType == ClueRankingEnum.全国案场排名.type) {
            if (viewModel?.buildingIdDetail == false) {
                viewModel?.loadCurrentClueRanking {
                    // In this branch the footer appears only when the national value exceeds 50,
                    // using one 40dp row. At 50 or below it is hidden, so "50" hides it and "51"
                    // shows it.
                    if (it?.inNationalRankingValue!!.toInt() > 50) {

                        findViewById<RelativeLayout>(R.id.llRankingFoot).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llRankingTwo).visibility = View.GONE
                        findViewById<TextView>(R.id.tvMyRanking).text = it?.inNationalRankingValue
                        findViewById<TextView>(R.id.tvMyRankingHint).text = "当前案场排名"
                        findViewById<LinearLayout>(R.id.llRankingOne).layoutParams =
                            findViewById<LinearLayout>(R.id.llRankingOne).layoutParams.apply {
                                this.height = dp2pxAuto(this@OrgClueRankingActivity, 40f)
                            }
                        findViewById<TextView>(R.id.tvRankingLookDetail).setOnClickListener {
                            RoutePaths.openOrgClueRankingWithCheck(
                                ClueRankingEnum.全国个人排名.type,
                                viewModel?.month,
                                null,
                                viewModel?.userBuildingId,
                                viewModel?.year,
                                true
                            )
                        }

                    } else {
                        findViewById<RelativeLayout>(R.id.llRankingFoot).visibility = View.GONE
                    }
                }
            }

        } else {
            findViewById<RelativeLayout>(R.id.llRankingFoot).visibility = View.GONE
        }

    }

    /**
     * The first call inflates and builds a 270dp-wide centered dialog that can be cancelled by
     * back or an outside touch, with tvClueRankingDismissDialog closing it. Later calls re-show
     * the same instance.
     */
    private fun showHintDialog() {
        if (null == hintDialog) {
            val view = LayoutInflater.from(this).inflate(R.layout.clue_ranking_hintdialog, null)
            val context = this
            hintDialog = BaseDialog.Builder(this)
                .setContentView(view)
                .setWithAndHeight(dp2px(270f), ViewGroup.LayoutParams.WRAP_CONTENT)
                .fromGravity(Gravity.CENTER)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.tvClueRankingDismissDialog) {
                    dismissHintDialog(context, it)
                }
                .create()
            hintDialog?.show()
        } else {
            hintDialog?.show()
        }
    }

    /**
     * Only dismisses the dialog. The instance stays in hintDialog for the next showHintDialog
     * call.
     */
    private fun dismissHintDialog(context: OrgClueRankingActivity, it: View?) {
        hintDialog?.dismiss()
    }


    class RankingOffsetListener : com.lorlatra.commonlibrary.utils.appbar.AppBarOffsetListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout, state: Int) {
        }

    }
}
