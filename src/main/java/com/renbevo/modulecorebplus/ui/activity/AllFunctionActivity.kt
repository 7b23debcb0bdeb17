/*
 * Shows the function tiles as two four-column grids, "already" tabs from the view model's homeTabs
 * and "more" tabs from its moreTabs, placed in the header and footer of an outer list. An edit
 * mode sets each grid adapter's mode. In edit mode, clicking an editable tile asks the view model
 * to move it to the other list. The right title button saves through updateUserCustomer and then
 * saveTabs, while back in edit mode calls restoreTabs. Outside edit mode, a tile's tag picks which
 * screen to open.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.home.AllFunctionAdapter
import com.renbevo.modulecorebplus.model.result.UserTabResult
import com.renbevo.modulecorebplus.model.viewmodel.AllFunctionViewModel

import kotlinx.android.synthetic.main.bplus_activity_all_function.*
import kotlinx.android.synthetic.main.bplus_footer_all_function.view.*
import kotlinx.android.synthetic.main.bplus_header_all_function.view.*

class AllFunctionActivity : RefreshBaseActivity<AllFunctionViewModel>() {

    // Set only at the end of toggleEditMode; the back button and onItemClick read it to decide
    // whether to leave the screen, open a screen or move a tab.
    var isEditMode: Boolean = false
    // Outer adapter for rvInfo with no items of its own; it only carries headerView and
    // footerView.
    var adapter: AllFunctionAdapter? = null
    var alreadyAdapter: AllFunctionAdapter? = null
    var moreAdapter: AllFunctionAdapter? = null
    // Inflated in initListener; it holds the edit button and the "already" grid, and
    // toggleEditMode switches its edit button.
    var headerView: View? = null
    // Holds the "more" grid and the empty label that updateMoreEmptyView switches.
    var footerView: View? = null

    override fun isRefresh(): Boolean = false

    override fun getLayoutRes(): Int = R.layout.bplus_activity_all_function

    override fun createViewModel(): AllFunctionViewModel? {
        return AllFunctionViewModel()
    }

    override fun initListener() {
        super.initListener()
        prepareViewModel()
        // Starts invisible; edit mode makes it VISIBLE, and leaving edit mode makes it GONE rather
        // than INVISIBLE.
        tvAllFunctionTitle?.rlRight?.apply {
            visibility = View.INVISIBLE
            setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                // saveTabs, leaving edit mode and RESULT_OK all run inside the callback passed to
                // updateUserCustomer, after that call rather than right away.
                viewModel?.updateUserCustomer {
                    viewModel?.saveTabs()
                    toggleEditMode(false)
                    setResult(RESULT_OK)
                }
            }
        }
        tvAllFunctionTitle?.rlBack?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // In edit mode, back discards edits through restoreTabs and stays on the screen;
            // otherwise it closes the activity.
            if (isEditMode) {
                viewModel?.restoreTabs()
                toggleEditMode(false)
            } else {
                finish()
            }
        }
        // The outer list only hosts the header and footer, so its items ignore clicks
        adapter = AllFunctionAdapter(this, null) { _, _, _ ->
        }
        // Must run before the empty-label check and the grid adapters below, because those read
        // moreTabs and homeTabs from the view model.
        viewModel?.buildTabs()
        headerView = LayoutInflater.from(this).inflate(R.layout.bplus_header_all_function, null)
        adapter?.addHeaderView(headerView!!)
        footerView = LayoutInflater.from(this).inflate(R.layout.bplus_footer_all_function, null)
        adapter?.addFooterView(footerView!!)
        updateMoreEmptyView()
        // The boolean passed to onItemClick records which grid was clicked, true for "more", so
        // the view model knows the direction of a move.
        alreadyAdapter = AllFunctionAdapter(this, viewModel?.homeTabs) { _, result, editable ->
            onItemClick(false, result, editable)
        }
        moreAdapter = AllFunctionAdapter(this, viewModel?.moreTabs) { _, result, editable ->
            onItemClick(true, result, editable)
        }
        headerView?.apply {
            tvAllFunctionAlreadyEdit.setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                toggleEditMode(true)
            }
            rvAllFunctionAlreadyInfo.apply {
                adapter = alreadyAdapter
                layoutManager = GridLayoutManager(this@AllFunctionActivity, 4, GridLayoutManager.VERTICAL, false)
            }
        }
        footerView?.apply {
            rvAllFunctionMoreInfo.apply {
                adapter = moreAdapter
                layoutManager = GridLayoutManager(this@AllFunctionActivity, 4, GridLayoutManager.VERTICAL, false)
            }
        }
        rvInfo?.adapter = adapter
    }

    private fun prepareViewModel() {
        viewModel?.apply {

        }
    }

    // true gives mode 1 to the "already" grid and mode 2 to the "more" grid and shows the save
    // button; false sets both to 0 and shows the edit button again. Both grids are redrawn so
    // their tiles pick up the new mode.
    fun toggleEditMode(editable: Boolean) {
        if (editable) {
            tvAllFunctionTitle?.rlRight?.visibility = View.VISIBLE
            headerView?.tvAllFunctionAlreadyEdit?.visibility = View.GONE
            alreadyAdapter?.mode = 1
            moreAdapter?.mode = 2
        } else {
            tvAllFunctionTitle?.rlRight?.visibility = View.GONE
            headerView?.tvAllFunctionAlreadyEdit?.visibility = View.VISIBLE
            alreadyAdapter?.mode = 0
            moreAdapter?.mode = 0
        }
        alreadyAdapter?.notifyDataSetChanged()
        moreAdapter?.notifyDataSetChanged()
        isEditMode = editable
    }

    fun onItemClick(fromMore: Boolean, result: UserTabResult, editable: Boolean) {
        // In edit mode a click on a tile that is not editable does nothing, and no screen is
        // opened.
        if (isEditMode) {
            if (editable) {
                // A move changes both lists, so both grids are redrawn and the empty label of the
                // "more" grid is checked again.
                viewModel?.moveTabBetweenLists(fromMore, result)
                alreadyAdapter?.notifyDataSetChanged()
                moreAdapter?.notifyDataSetChanged()
                updateMoreEmptyView()
            }
        } else {
            // Tags with no branch here do nothing. "app_property_dictionary" only shows a toast
            // and opens no screen.
            when (result.tag) {
                "app_property_report" -> RoutePaths.openEsReportAndNotesDefault()
                "app_property_dictionary" -> {
                    Utils.ToastMessage(mActivity!!, "功能开发中", null)
                }
                "app_article" -> {
                    openArticle()
                }
                "app_my_card" -> {
                    RoutePaths.openAIBusinessCard(mActivity!!, 1)
                }
                "app_customer_1" -> {
                    openCustomerOne()
                }
                "app_customer_2" -> {
                    openCustomerTwo()
                }
                "app_rank" -> {
                    BillBoardActivity.start(mActivity)
                }
                "app_schedule_1" -> {
                    openScheduleOne()
                }
                "app_schedule_2" -> {
                    openScheduleTwo()
                }
            }
        }
    }

    fun updateMoreEmptyView() {
        footerView?.apply {
            // The label shows only when moreTabs is empty. For example, after the last "more" tile
            // is moved up, the label appears.
            tvAllFunctionMoreEmpty?.visibility = if (viewModel!!.moreTabs.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun openCustomerOne() {
        mActivity?.let { RoutePaths.openDTCustomerList(it, 273) }
    }

    private fun openCustomerTwo() {
        mActivity?.let { RoutePaths.openBplusCustomerList(it, 273) }
    }

    private fun openArticle() {
        RoutePaths.openArticleMaterialList()
    }

    private fun openScheduleOne() {
        RoutePaths.openScheduleManager(1)
    }

    private fun openScheduleTwo() {
        RoutePaths.openScheduleManager(2)
    }

    companion object {
        /**
         * The extra "info" is only put on the intent when a permission result is given. The
         * activity is started from the fragment with request code 273, so the fragment gets the
         * RESULT_OK that the save path sets.
         */
        fun start(context: Fragment, homePermissionResult: HomePermissionResult?) {
            val intent = Intent(context.activity, AllFunctionActivity::class.java)
            if (homePermissionResult != null) {
                intent.putExtra("info", homePermissionResult)
            }
            context.startActivityForResult(intent, 273)
        }
    }
}
