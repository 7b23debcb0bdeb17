/*
 * A report search screen that lists reports from the view model's reportList in a paged recycler
 * view with pull-to-refresh turned off. Entering a query writes it into the view model and reloads
 * from the first page. After each page the view model's pageNext callback redraws the list.
 * initListener builds the adapter, so it must run before any page callback can update the list.
 */
package com.renbevo.modulecoreestate.ui.activity.home

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.EsReportHomeAdapter
import com.renbevo.modulecoreestate.model.viewmodel.home.EsReportHomeChildViewModel
import org.jetbrains.anko.startActivity
import com.renbevo.module_base_component.constants.RoutePaths

class EsReportHomeSearchActivity : RefreshBaseActivity<EsReportHomeChildViewModel>() {

    override fun createViewModel(): EsReportHomeChildViewModel? {
        return EsReportHomeChildViewModel().apply {
            // This callback redraws the whole list and closes the refresh header or footer. It
            // reads adapter through a safe call, so it only skips the redraw while initListener
            // has not yet built the adapter.
            pageNext = {
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
            }
        }
    }

    /**
     * Stays null until initListener runs.
     */
    var adapter: EsReportHomeAdapter? = null

    /**
     * Returning true for paging and false for refresh tells RefreshBaseActivity to load more pages
     * but not to offer pull-to-refresh.
     */
    override fun isPage(): Boolean = true

    override fun isRefresh(): Boolean = false

    override fun getLayoutRes(): Int = R.layout.es_activity_home_report_search

    override fun initListener() {
        super.initListener()
        StatusBarUtil.setTabStausBar(findViewById<LinearLayout>(R.id.esLlCustomerSearch))
        // The adapter is built over viewModel.reportList. Its callbacks edit through
        // EsCreateReportActivity, open through WebLinkHelper, and delete. Delete is skipped when
        // reportId is null.
        adapter = EsReportHomeAdapter(mActivity!!, viewModel!!.reportList, {
            RoutePaths.openEsCreateReport(it.customerId, it.userCustomerId, null, null, null, it.reportId, mActivity!!, -1)
        }, {
            WebLinkHelper.openByType(mActivity!!, "report", it.customerId, it.buildingId, it.reportId)
        }, {
            it.reportId?.let { reportId -> viewModel?.deleteReport(reportId) }

        })
        // If getRvInfo returns null, no adapter is attached and results never show.
        getRvInfo()?.adapter = adapter
        findViewById<TextView>(R.id.esTvSearchCancel).setOnClickListener { finish() }
        // Opens the keyboard at once so the user can type straight into the search box.
        KeyBoardUtil.showKeyboard(findViewById<EditText>(R.id.esEditCustomerSearch))
        //键盘回车事件
        findViewById<EditText>(R.id.esEditCustomerSearch).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND ||
                event != null && KeyEvent.KEYCODE_ENTER == event.keyCode) {
                // Search, send or Enter hides the keyboard, stores the text as customerNameOrPhone, and only
                // then reloads from the first page.
                KeyBoardUtil.hideKeyboard(findViewById<EditText>(R.id.esEditCustomerSearch))
                // Blank text is stored as-is, so an empty search still reloads with an empty
                // query.
                viewModel?.customerNameOrPhone = findViewById<EditText>(R.id.esEditCustomerSearch).text.toString()
                viewModel?.loadFirst()
            }
            // Returns true for every editor action, so every action is consumed, including those
            // that don't search.
            true
        }

    }

    companion object EsReportHomeSearchLauncher {
        fun start(context: Context) {
            context.startActivity<EsReportHomeSearchActivity>()
        }
    }
}
