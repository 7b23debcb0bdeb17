/*
 * Shows one building's grade breakdown: it asks the view model to load the grade details, then
 * styles the header and four category tabs by the overall grade, and lists the requirement items
 * for the chosen category and level. Control runs through a fixed chain: updateRatingDisplay calls
 * updateSelectionState, which calls updateTabSelection, which calls loadLevelItems. The click
 * handlers join that chain partway, after writing viewModel.ratingMode (category 1 to 4) or
 * viewModel.gradeType (level "A", "B", or anything else treated as C). All methods read
 * viewModel.detailsResult. The lists go into two adapters: a main list, and a footer list for
 * optional items.
 */
package com.renbevo.modulecoredaily.ui.activity.rating

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.BuildingGradeAdapter
import com.renbevo.modulecoredaily.model.viewmodel.rating.CaseRatingModel
import java.util.ArrayList

/**
 * Registered with ARouter under this path string, so navigation by path reaches this screen only
 * if callers use exactly the same string. The activity reads every value from its CaseRatingModel
 * and redraws the views in place; it holds no grade data of its own.
 */
@Route(path = "/modulecoredaily/ui/activity/rating/CaseRatingActivity")
class CaseRatingActivity : RefreshBaseActivity<CaseRatingModel>() {
    /**
     * Main list adapter. loadLevelItems replaces its data with the radioList of the current
     * category and level, and its footer is footerView.
     */
    var ratingAdapter: BuildingGradeAdapter? = null
    /**
     * Inflated footer layout holding a second RecyclerView. It is attached to ratingAdapter, so it
     * scrolls below the main items, and its visibility is switched by loadLevelItems.
     */
    var footerView: View? = null
    /**
     * Adapter for the footer's RecyclerView. loadLevelItems fills it with the optionalList of the
     * current category and level, only when that list has at least one item.
     */
    var footerAdapter: BuildingGradeAdapter? = null

    /**
     * The layout must contain every id looked up with findViewById in this class, because those
     * lookups are used without null checks.
     */
    override fun getLayoutRes(): Int = R.layout.activity_case_rating

    /**
     * Sets up the screen once. It starts the grade load, writes the building name, and builds the
     * main list and its footer list. Base setup runs first, because viewModel, mActivity and
     * getRvInfo() are all inherited and used below.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    override fun initInfo() {
        super.initInfo()

        // The callback runs updateRatingDisplay, and that chain ends in loadLevelItems, which
        // writes into ratingAdapter and footerAdapter. Both adapters are created further down in
        // this method, so the chain expects them to exist by the time the callback runs.
        viewModel?.loadBuildingGrade {
            updateRatingDisplay()
        }

        // The name shown here is whatever buildingName the view model holds at this point. It is
        // passed through StringUtls.getFitString, the same helper used for the date label.
        findViewById<TextView>(R.id.tvCaseName).text = StringUtls.getFitString(viewModel?.buildingName)

        // Starts with an empty list. Rows appear only when loadLevelItems calls setNewData.
        ratingAdapter = BuildingGradeAdapter(ArrayList())
        getRvInfo()?.setLayoutManager(LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false))
        getRvInfo()?.setAdapter(ratingAdapter)

        // With a null parent, the layout parameters of the XML root are not applied to footerView.
        // Its size therefore comes from how the adapter places the footer.
        footerView = LayoutInflater.from(this@CaseRatingActivity).inflate(R.layout.daily_item_building_grade_footer, null)
        footerView?.findViewById<RecyclerView>(R.id.rvGradeFooter)?.setLayoutManager(LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false))
        footerAdapter = BuildingGradeAdapter(ArrayList())
        footerView?.findViewById<RecyclerView>(R.id.rvGradeFooter)?.setAdapter(footerAdapter)
        // The footer becomes part of the main adapter, so the optional items scroll together with
        // the required items.
        ratingAdapter?.addFooterView(footerView)
        // Hidden until loadLevelItems finds a non-empty optionalList for the current category and
        // level.
        footerView?.visibility = View.GONE
    }

    /**
     * Wires the four category tabs, the three level tabs and the title's right button. Category
     * clicks re-enter the chain at updateSelectionState, and level clicks re-enter it at
     * updateTabSelection.
     */
    override fun initListener() {
        super.initListener()

        // Mode 1 selects the marketingExecution data in both updateSelectionState and
        // loadLevelItems. The handler acts only when Utils.isFastDoubleClick() returns true;
        // otherwise it returns without changing any state.
        findViewById<RelativeLayout>(R.id.rlRatingMarket).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Changing the mode also makes updateSelectionState overwrite gradeType with this
            // category's own grade, when that grade is non-null.
            viewModel?.ratingMode = 1
            updateSelectionState()
        }

        // Mode 2 maps to customerManage in updateSelectionState and loadLevelItems.
        findViewById<RelativeLayout>(R.id.rlRatingCustomer).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.ratingMode = 2
            updateSelectionState()
        }
        // Mode 3 maps to contentPlanning in updateSelectionState and loadLevelItems.
        findViewById<RelativeLayout>(R.id.rlRatingContent).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.ratingMode = 3
            updateSelectionState()
        }
        // Mode 4 maps to buildingManage in updateSelectionState and loadLevelItems.
        findViewById<RelativeLayout>(R.id.rlRatingCase).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.ratingMode = 4
            updateSelectionState()
        }

        // Level tabs change only gradeType and keep the current category. "C" reaches the else
        // branches of updateTabSelection and loadLevelItems, the same as any value other than "A"
        // or "B".
        findViewById<RelativeLayout>(R.id.rlRatingC).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.gradeType = "C"
            // Skips updateSelectionState on purpose: that method would reset gradeType to the
            // category's own grade and undo this click.
            updateTabSelection()
        }

        // Writes "B", which updateTabSelection and loadLevelItems match explicitly.
        findViewById<RelativeLayout>(R.id.rlRatingB).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.gradeType = "B"
            updateTabSelection()
        }

        // Writes "A", which updateTabSelection and loadLevelItems match explicitly.
        findViewById<RelativeLayout>(R.id.rlRatingA).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.gradeType = "A"
            updateTabSelection()
        }

        // rlRight is nullable on TitleView, so if it is null no listener is set and the rule
        // dialog cannot be opened.
        findViewById<TitleView>(R.id.tvRatingTitle).rlRight?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            showGradeRuleDialog()
        }
    }

    /**
     * Fills the header from detailsResult after the load callback. It sets the date label, the
     * four category grade texts, and a colour theme chosen by the overall grade. Every branch then
     * calls updateSelectionState, so tabs and lists are rebuilt after each load.
     */
    @SuppressLint("SetTextI18n")
    private fun updateRatingDisplay() {
        // The date text is written only when countDate is not empty. Otherwise the label keeps its
        // previous text.
        try {
            if (StringUtls.isNotEmpty(viewModel?.detailsResult?.countDate)) {
                // Inserts a dot after the fourth character. For example, "123456" becomes
                // "1234.56".
                val sb = StringBuilder(viewModel?.detailsResult?.countDate!!)
                // A countDate shorter than four characters makes insert throw
                // StringIndexOutOfBoundsException, and the catch below handles that case.
                sb.insert(4, ".")
                findViewById<TextView>(R.id.tvCaseRatingDate).text = "评级月份：" + StringUtls.getFitString(sb.toString())
            }
        } catch (e: Exception) {
            // Fallback: shows the raw countDate with the same label prefix, without the dot.
            findViewById<TextView>(R.id.tvCaseRatingDate).text = "评级月份：" + StringUtls.getFitString(viewModel?.detailsResult?.countDate)
        }

        // Each category grade text is written only when that grade is non-null, so a null grade
        // leaves the old text in place. A grade "B" is shown as the label "B级".
        viewModel?.detailsResult?.marketingExecution?.grade?.let {
            findViewById<TextView>(R.id.tvRatingMarketGrade).text = "${it}级"
        }
        viewModel?.detailsResult?.customerManage?.grade?.let {
            findViewById<TextView>(R.id.tvRatingCustomerGrade).text = "${it}级"
        }
        viewModel?.detailsResult?.contentPlanning?.grade?.let {
            findViewById<TextView>(R.id.tvRatingContentGrade).text = "${it}级"
        }
        viewModel?.detailsResult?.buildingManage?.grade?.let {
            findViewById<TextView>(R.id.tvRatingCaseGrade).text = "${it}级"
        }

        // Defaults for a graded result. The else branch below reverses both, showing the tip and
        // hiding the date.
        findViewById<TextView>(R.id.tvCaseRatingDate).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE

        // The four graded branches set the same views and differ only in the drawables and colours
        // they use. Any other value, including null, falls to the else branch.
        when (viewModel?.detailsResult?.grade) {
            "A" -> {
                // A theme. Flat grade backgrounds on the tab frames are replaced by the "a"
                // selector drawable, which reacts to the isSelected flags set in
                // updateSelectionState.
                findViewById<RelativeLayout>(R.id.rlGradeRoot).setBackgroundResource(R.drawable.clib_shape_gradient_rec_fff5e6_fedbaa)
                findViewById<RelativeLayout>(R.id.rlRatingTop).setBackgroundResource(R.mipmap.clib_case_rating_a_icon)

                findViewById<TextView>(R.id.tvRatingMarketGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCustomerGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingContentGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCaseGrade).visibility = View.VISIBLE

                // The three level status icons are shown for every graded result. Their selected
                // state, meaning whether that level is reached, is set later in
                // updateSelectionState.
                findViewById<ImageView>(R.id.ivRatingCStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingBStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingAStatus).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.flRatingMarket).setBackgroundResource(R.drawable.clib_sel_tab_rating_a)
                findViewById<FrameLayout>(R.id.flRatingCustomer).setBackgroundResource(R.drawable.clib_sel_tab_rating_a)
                findViewById<FrameLayout>(R.id.flRatingContent).setBackgroundResource(R.drawable.clib_sel_tab_rating_a)
                findViewById<FrameLayout>(R.id.flRatingCase).setBackgroundResource(R.drawable.clib_sel_tab_rating_a)

                // mActivity must be non-null here, because each !! throws NullPointerException
                // otherwise.
                findViewById<TextView>(R.id.tvCaseName).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvCaseRatingDate).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvCaseRatingMsg).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_462308))

                findViewById<TextView>(R.id.tvRatingMarket).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvRatingMarketGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvRatingCustomer).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvRatingCustomerGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvRatingContent).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvRatingContentGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvRatingCase).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))
                findViewById<TextView>(R.id.tvRatingCaseGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_70470a))

                // All three level flags share one background, but updateTabSelection keeps only
                // one of them visible.
                findViewById<TextView>(R.id.tvRatingCFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_da870d_r3)
                findViewById<TextView>(R.id.tvRatingBFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_da870d_r3)
                findViewById<TextView>(R.id.tvRatingAFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_da870d_r3)

                // Re-applies the current category so that its tab, level tab and list match the
                // freshly loaded detailsResult.
                updateSelectionState()
            }

            "B" -> {
                // B theme: the same view set as the A branch, with the "b" resources.
                findViewById<RelativeLayout>(R.id.rlGradeRoot).setBackgroundResource(R.drawable.clib_shape_gradient_rec_eef2fe_ccd7f2)
                findViewById<RelativeLayout>(R.id.rlRatingTop).setBackgroundResource(R.mipmap.clib_case_rating_b_icon)

                findViewById<TextView>(R.id.tvRatingMarketGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCustomerGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingContentGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCaseGrade).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivRatingCStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingBStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingAStatus).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.flRatingMarket).setBackgroundResource(R.drawable.clib_sel_tab_rating_b)
                findViewById<FrameLayout>(R.id.flRatingCustomer).setBackgroundResource(R.drawable.clib_sel_tab_rating_b)
                findViewById<FrameLayout>(R.id.flRatingContent).setBackgroundResource(R.drawable.clib_sel_tab_rating_b)
                findViewById<FrameLayout>(R.id.flRatingCase).setBackgroundResource(R.drawable.clib_sel_tab_rating_b)

                findViewById<TextView>(R.id.tvCaseName).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvCaseRatingDate).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvCaseRatingMsg).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))

                findViewById<TextView>(R.id.tvRatingMarket).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvRatingMarketGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvRatingCustomer).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvRatingCustomerGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvRatingContent).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvRatingContentGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvRatingCase).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))
                findViewById<TextView>(R.id.tvRatingCaseGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_1b223e))

                findViewById<TextView>(R.id.tvRatingCFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7986a1_r3)
                findViewById<TextView>(R.id.tvRatingBFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7986a1_r3)
                findViewById<TextView>(R.id.tvRatingAFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7986a1_r3)

                updateSelectionState()
            }

            "C" -> {
                // C theme: the same view set as the A branch, with the "c" resources.
                findViewById<RelativeLayout>(R.id.rlGradeRoot).setBackgroundResource(R.drawable.clib_shape_gradient_rec_fdf4f1_f2d3c4)
                findViewById<RelativeLayout>(R.id.rlRatingTop).setBackgroundResource(R.mipmap.clib_case_rating_c_icon)

                findViewById<TextView>(R.id.tvRatingMarketGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCustomerGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingContentGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCaseGrade).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivRatingCStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingBStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingAStatus).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.flRatingMarket).setBackgroundResource(R.drawable.clib_sel_tab_rating_c)
                findViewById<FrameLayout>(R.id.flRatingCustomer).setBackgroundResource(R.drawable.clib_sel_tab_rating_c)
                findViewById<FrameLayout>(R.id.flRatingContent).setBackgroundResource(R.drawable.clib_sel_tab_rating_c)
                findViewById<FrameLayout>(R.id.flRatingCase).setBackgroundResource(R.drawable.clib_sel_tab_rating_c)

                findViewById<TextView>(R.id.tvCaseName).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvCaseRatingDate).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvCaseRatingMsg).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))

                findViewById<TextView>(R.id.tvRatingMarket).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvRatingMarketGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvRatingCustomer).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvRatingCustomerGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvRatingContent).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvRatingContentGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvRatingCase).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))
                findViewById<TextView>(R.id.tvRatingCaseGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_812c01))

                findViewById<TextView>(R.id.tvRatingCFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_d16747_r3)
                findViewById<TextView>(R.id.tvRatingBFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_d16747_r3)
                findViewById<TextView>(R.id.tvRatingAFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_d16747_r3)

                updateSelectionState()
            }

            "D" -> {
                // D theme: the same view set as the A branch, with the "d" resources. A "D" grade
                // has no level tab of its own, so updateTabSelection shows it as C.
                findViewById<RelativeLayout>(R.id.rlGradeRoot).setBackgroundResource(R.drawable.clib_shape_gradient_rec_f8f9fa_ccd0d5)
                findViewById<RelativeLayout>(R.id.rlRatingTop).setBackgroundResource(R.mipmap.clib_case_rating_d_icon)

                findViewById<TextView>(R.id.tvRatingMarketGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCustomerGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingContentGrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCaseGrade).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivRatingCStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingBStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingAStatus).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.flRatingMarket).setBackgroundResource(R.drawable.clib_sel_tab_rating_d)
                findViewById<FrameLayout>(R.id.flRatingCustomer).setBackgroundResource(R.drawable.clib_sel_tab_rating_d)
                findViewById<FrameLayout>(R.id.flRatingContent).setBackgroundResource(R.drawable.clib_sel_tab_rating_d)
                findViewById<FrameLayout>(R.id.flRatingCase).setBackgroundResource(R.drawable.clib_sel_tab_rating_d)

                findViewById<TextView>(R.id.tvCaseName).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvCaseRatingDate).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvCaseRatingMsg).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))

                findViewById<TextView>(R.id.tvRatingMarket).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingMarketGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingCustomer).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingCustomerGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingContent).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingContentGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingCase).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingCaseGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))

                findViewById<TextView>(R.id.tvRatingCFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7d818e_r3)
                findViewById<TextView>(R.id.tvRatingBFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7d818e_r3)
                findViewById<TextView>(R.id.tvRatingAFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7d818e_r3)

                updateSelectionState()
            }

            else -> {
                // No grade yet: hide the grade details and show the tip
                ratingAdapter?.setHideExplain(true)
                // The footer list gets the same flag as the main list, so both lists render the
                // same way when no grade exists.
                footerAdapter?.setHideExplain(true)

                // Reverses the defaults set before the when block. The date is hidden, and the tip
                // layout is shown instead.
                findViewById<TextView>(R.id.tvCaseRatingDate).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlTip).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlGradeRoot).setBackgroundResource(R.drawable.clib_shape_gradient_rec_f8f9fa_ccd0d5)
                findViewById<RelativeLayout>(R.id.rlRatingTop).setBackgroundResource(R.mipmap.clib_case_rating_none_icon)

                // The per-category grade texts and level status icons are hidden, unlike in every
                // graded branch, so stale grades from an earlier result are not visible.
                findViewById<TextView>(R.id.tvRatingMarketGrade).visibility = View.GONE
                findViewById<TextView>(R.id.tvRatingCustomerGrade).visibility = View.GONE
                findViewById<TextView>(R.id.tvRatingContentGrade).visibility = View.GONE
                findViewById<TextView>(R.id.tvRatingCaseGrade).visibility = View.GONE

                findViewById<ImageView>(R.id.ivRatingCStatus).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingBStatus).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingAStatus).visibility = View.GONE

                // Uses the same neutral drawables and colours as the D branch.
                findViewById<FrameLayout>(R.id.flRatingMarket).setBackgroundResource(R.drawable.clib_sel_tab_rating_d)
                findViewById<FrameLayout>(R.id.flRatingCustomer).setBackgroundResource(R.drawable.clib_sel_tab_rating_d)
                findViewById<FrameLayout>(R.id.flRatingContent).setBackgroundResource(R.drawable.clib_sel_tab_rating_d)
                findViewById<FrameLayout>(R.id.flRatingCase).setBackgroundResource(R.drawable.clib_sel_tab_rating_d)

                findViewById<TextView>(R.id.tvCaseName).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvCaseRatingDate).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvCaseRatingMsg).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))

                findViewById<TextView>(R.id.tvRatingMarket).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingMarketGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingCustomer).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingCustomerGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingContent).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingContentGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingCase).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))
                findViewById<TextView>(R.id.tvRatingCaseGrade).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_212226))

                findViewById<TextView>(R.id.tvRatingCFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7d818e_r3)
                findViewById<TextView>(R.id.tvRatingBFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7d818e_r3)
                findViewById<TextView>(R.id.tvRatingAFlag).setBackgroundResource(R.drawable.clib_shape_bg_round_7d818e_r3)

                // Still called so that the tabs and lists are built even without an overall grade.
                // The level items come from whatever category data detailsResult holds.
                updateSelectionState()

                return
            }
        }
    }

    /**
     * Applies viewModel.ratingMode to the category tabs. It marks one tab selected and bold and
     * shows its indicator image. It copies the category's grade into gradeType and marks each
     * level status icon by that level's isReach. Any other mode, including null, changes none of
     * these views but still chains to updateTabSelection.
     */
    private fun updateSelectionState() {
        when (viewModel?.ratingMode) {
            1 -> {
                // isSelected drives the selector backgrounds set in updateRatingDisplay. Exactly
                // one of the four frames is true in each branch.
                findViewById<FrameLayout>(R.id.flRatingMarket).isSelected = true
                findViewById<FrameLayout>(R.id.flRatingCustomer).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingContent).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingCase).isSelected = false

                findViewById<TextView>(R.id.tvRatingMarket).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingCustomer).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingContent).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCase).typeface = Typeface.DEFAULT

                findViewById<ImageView>(R.id.ivRatingMarket).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingCustomer).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingContent).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingCase).visibility = View.GONE

                findViewById<TextView>(R.id.tvRatingMarketGrade).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingCustomerGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingContentGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCaseGrade).typeface = Typeface.DEFAULT

                // Moves the level tab to the category's own grade when one exists. If the grade is
                // null, the previously chosen gradeType stays. For example, mode 1 with
                // marketingExecution.grade "A" selects the A tab and shows levelA.radioList.
                viewModel?.detailsResult?.marketingExecution?.grade?.let {
                    viewModel?.gradeType = it
                }

                // The comparison with == true turns a null level or a null isReach into false, so
                // a missing level shows as not reached.
                findViewById<ImageView>(R.id.ivRatingCStatus).isSelected = viewModel?.detailsResult?.marketingExecution?.levelC?.isReach == true
                findViewById<ImageView>(R.id.ivRatingBStatus).isSelected = viewModel?.detailsResult?.marketingExecution?.levelB?.isReach == true
                findViewById<ImageView>(R.id.ivRatingAStatus).isSelected = viewModel?.detailsResult?.marketingExecution?.levelA?.isReach == true
            }

            // Customer category: the same view pattern as mode 1, reading customerManage.
            2 -> {
                findViewById<FrameLayout>(R.id.flRatingMarket).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingCustomer).isSelected = true
                findViewById<FrameLayout>(R.id.flRatingContent).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingCase).isSelected = false
                findViewById<TextView>(R.id.tvRatingMarket).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCustomer).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingContent).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCase).typeface = Typeface.DEFAULT

                findViewById<ImageView>(R.id.ivRatingMarket).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingCustomer).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingContent).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingCase).visibility = View.GONE

                findViewById<TextView>(R.id.tvRatingMarketGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCustomerGrade).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingContentGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCaseGrade).typeface = Typeface.DEFAULT

                // A null customerManage grade keeps the gradeType set earlier, so the level tab
                // does not jump.
                viewModel?.detailsResult?.customerManage?.grade?.let {
                    viewModel?.gradeType = it
                }

                findViewById<ImageView>(R.id.ivRatingCStatus).isSelected = viewModel?.detailsResult?.customerManage?.levelC?.isReach == true
                findViewById<ImageView>(R.id.ivRatingBStatus).isSelected = viewModel?.detailsResult?.customerManage?.levelB?.isReach == true
                findViewById<ImageView>(R.id.ivRatingAStatus).isSelected = viewModel?.detailsResult?.customerManage?.levelA?.isReach == true
            }

            // Content category: the same view pattern as mode 1, reading contentPlanning.
            3 -> {
                findViewById<FrameLayout>(R.id.flRatingMarket).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingCustomer).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingContent).isSelected = true
                findViewById<FrameLayout>(R.id.flRatingCase).isSelected = false
                findViewById<TextView>(R.id.tvRatingMarket).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCustomer).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingContent).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingCase).typeface = Typeface.DEFAULT

                findViewById<ImageView>(R.id.ivRatingMarket).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingCustomer).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingContent).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivRatingCase).visibility = View.GONE

                findViewById<TextView>(R.id.tvRatingMarketGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCustomerGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingContentGrade).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingCaseGrade).typeface = Typeface.DEFAULT

                viewModel?.detailsResult?.contentPlanning?.grade?.let {
                    viewModel?.gradeType = it
                }

                findViewById<ImageView>(R.id.ivRatingCStatus).isSelected = viewModel?.detailsResult?.contentPlanning?.levelC?.isReach == true
                findViewById<ImageView>(R.id.ivRatingBStatus).isSelected = viewModel?.detailsResult?.contentPlanning?.levelB?.isReach == true
                findViewById<ImageView>(R.id.ivRatingAStatus).isSelected = viewModel?.detailsResult?.contentPlanning?.levelA?.isReach == true
            }

            // Building category: the same view pattern as mode 1, reading buildingManage.
            4 -> {
                findViewById<FrameLayout>(R.id.flRatingMarket).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingCustomer).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingContent).isSelected = false
                findViewById<FrameLayout>(R.id.flRatingCase).isSelected = true
                findViewById<TextView>(R.id.tvRatingMarket).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCustomer).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingContent).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCase).typeface = Typeface.DEFAULT_BOLD

                findViewById<ImageView>(R.id.ivRatingMarket).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingCustomer).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingContent).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRatingCase).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvRatingMarketGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCustomerGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingContentGrade).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingCaseGrade).typeface = Typeface.DEFAULT_BOLD

                viewModel?.detailsResult?.buildingManage?.grade?.let {
                    viewModel?.gradeType = it
                }

                findViewById<ImageView>(R.id.ivRatingCStatus).isSelected = viewModel?.detailsResult?.buildingManage?.levelC?.isReach == true
                findViewById<ImageView>(R.id.ivRatingBStatus).isSelected = viewModel?.detailsResult?.buildingManage?.levelB?.isReach == true
                findViewById<ImageView>(R.id.ivRatingAStatus).isSelected = viewModel?.detailsResult?.buildingManage?.levelA?.isReach == true
            }
        }

        // Always chains on, so a category change refreshes the level tab and the list even when
        // gradeType did not change.
        updateTabSelection()
    }

    /**
     * Shows which level tab is active from gradeType. "A" and "B" are matched; every other value,
     * including "C", "D" or null, selects the C tab. Only the active tab's flag stays visible. It
     * then loads that level's items.
     */
    private fun updateTabSelection() {
        when (viewModel?.gradeType) {
            "B" -> {
                findViewById<TextView>(R.id.tvRatingC).isSelected = false
                findViewById<TextView>(R.id.tvRatingB).isSelected = true
                findViewById<TextView>(R.id.tvRatingA).isSelected = false

                findViewById<TextView>(R.id.tvRatingC).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingB).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingA).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingAFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvRatingBFlag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingCFlag).visibility = View.GONE
            }

            "A" -> {
                findViewById<TextView>(R.id.tvRatingC).isSelected = false
                findViewById<TextView>(R.id.tvRatingB).isSelected = false
                findViewById<TextView>(R.id.tvRatingA).isSelected = true

                findViewById<TextView>(R.id.tvRatingC).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingB).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingA).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingAFlag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRatingBFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvRatingCFlag).visibility = View.GONE
            }

            else -> {
                // Fallback branch: a category graded "D" ends up here, so the C tab is highlighted
                // and loadLevelItems shows levelC.
                findViewById<TextView>(R.id.tvRatingC).isSelected = true
                findViewById<TextView>(R.id.tvRatingB).isSelected = false
                findViewById<TextView>(R.id.tvRatingA).isSelected = false

                findViewById<TextView>(R.id.tvRatingC).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvRatingB).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingA).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvRatingAFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvRatingBFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvRatingCFlag).visibility = View.VISIBLE
            }
        }

        // Always chains on, so the list follows every change of level tab.
        loadLevelItems()
    }

    /**
     * Fills both lists for the current ratingMode and gradeType, using the same mapping as
     * updateTabSelection: "A", "B", and everything else as C. Required items go to ratingAdapter,
     * and optional items go to footerAdapter.
     */
    private fun loadLevelItems() {
        // The footer is hidden first, so a footer from the previous selection never stays on
        // screen. footerAdapter keeps its old data while hidden.
        footerView?.visibility = View.GONE
        // A mode outside 1 to 4 changes no adapter data. The footer stays hidden after the line
        // above.
        when (viewModel?.ratingMode) {
            1 -> {
                when (viewModel?.gradeType) {
                    "A" -> {
                        // setNewData receives radioList as is. It may be null when the level or
                        // the category is missing from detailsResult.
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.marketingExecution?.levelA?.radioList)

                        // The footer is shown only for a non-null optionalList with at least one
                        // item. An empty list leaves it hidden from the first line of this method.
                        viewModel?.detailsResult?.marketingExecution?.levelA?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }

                    "B" -> {
                        // B level of mode 1: the same pattern as the A branch, reading levelB.
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.marketingExecution?.levelB?.radioList)

                        viewModel?.detailsResult?.marketingExecution?.levelB?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }

                    else -> {
                        // C level of mode 1, which also serves "D" or an unset gradeType.
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.marketingExecution?.levelC?.radioList)

                        viewModel?.detailsResult?.marketingExecution?.levelC?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }
                }
            }

            // Mode 2: the same three-way level mapping, reading customerManage.
            2 -> {
                when (viewModel?.gradeType) {
                    "A" -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.customerManage?.levelA?.radioList)

                        viewModel?.detailsResult?.customerManage?.levelA?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }

                    "B" -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.customerManage?.levelB?.radioList)

                        viewModel?.detailsResult?.customerManage?.levelB?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }

                    else -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.customerManage?.levelC?.radioList)

                        viewModel?.detailsResult?.customerManage?.levelC?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }
                }
            }

            // Mode 3: the same three-way level mapping, reading contentPlanning.
            3 -> {
                when (viewModel?.gradeType) {
                    "A" -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.contentPlanning?.levelA?.radioList)

                        viewModel?.detailsResult?.contentPlanning?.levelA?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }

                    "B" -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.contentPlanning?.levelB?.radioList)

                        viewModel?.detailsResult?.contentPlanning?.levelB?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }

                    else -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.contentPlanning?.levelC?.radioList)

                        viewModel?.detailsResult?.contentPlanning?.levelC?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }
                }
            }

            // Mode 4: the same three-way level mapping, reading buildingManage.
            4 -> {
                when (viewModel?.gradeType) {
                    "A" -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.buildingManage?.levelA?.radioList)

                        viewModel?.detailsResult?.buildingManage?.levelA?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }

                    "B" -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.buildingManage?.levelB?.radioList)

                        viewModel?.detailsResult?.buildingManage?.levelB?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }

                    else -> {
                        ratingAdapter?.setNewData(viewModel?.detailsResult?.buildingManage?.levelC?.radioList)

                        viewModel?.detailsResult?.buildingManage?.levelC?.optionalList?.let {
                            if (it.size > 0) {
                                footerView?.visibility = View.VISIBLE
                                footerAdapter?.setNewData(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh dialog on each call from the grade rule layout. The dialog is bottom-anchored
     * and full width. The close icon dismisses it, it is set cancelable, and tapping outside is
     * set not to cancel it.
     */
    private fun showGradeRuleDialog() {
        // With a null parent, the dialog's content view is inflated without parent layout
        // parameters. The builder then places it.
        val view = LayoutInflater.from(mActivity).inflate(R.layout.daily_dialog_grade_rule, null)
        BaseDialog.Builder(mActivity)
                .setContentView(view)
                .setDialogOnClickListener(R.id.ivDialogClose) { dialog, _ ->
                    dialog.dismiss()
                }
                .fromGravity(Gravity.BOTTOM)
                .setFullWidth().setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create().show()
    }

    /**
     * Gives the base class a new CaseRatingModel. All shared state read by this activity lives on
     * that instance.
     */
    override fun createViewModel(): CaseRatingModel = CaseRatingModel()

    /**
     * Reports false to RefreshBaseActivity's isRefresh hook. No refresh handling is added in this
     * class.
     */
    override fun isRefresh(): Boolean = false
}
