/*
 * A search screen for organizations that shows a daily summary for the organization the user
 * picks. Typed text waits 500 ms; if it has not changed, applyOrgNameSearch runs, and its callback
 * calls refreshData. refreshData fills horizontal tabs from caseTabList, selects the first tab and
 * loads that organization's daily rows into ManagerDailyAdapter. The view model's orgId, level,
 * shopName, selectDateType, startTime and endTime are the shared state that every tab click, row
 * click and the next button read, so a tab selection must store them before drill-downs use them.
 * Level "1" opens Bu* screens and hides tvNext, while any other level opens Company* screens.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.SalesQueryTypeMapper
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.CaseTabAdapter
import com.renbevo.modulecoredaily.adapter.ManagerDailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.CompanyDailySummarizeModel
import com.renbevo.modulecoredaily.ui.activity.field.CaseDailyActivity

class SearchCompanyDailySummarizeActivity : RefreshBaseActivity<CompanyDailySummarizeModel>() {
    var pendingSearchKey: String? = null
    var lastSearchKey: String? = null
    var managerAdapter: ManagerDailyAdapter? = null
    var adapter: CaseTabAdapter? = null
    /**
     * Holds the latest text from the search box, so a delayed search can tell whether the user
     * typed again after it was queued.
     */
    var searchText: String? = null
    var popWindow: DatePickerDialog? = null


    override fun getLayoutRes(): Int {
        return  R.layout.daily_activity_search_company_daily_summaize_list

    }

    override fun createViewModel(): CompanyDailySummarizeModel {
        return CompanyDailySummarizeModel()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initInfo() {
        super.initInfo()
        // Adds status-bar padding to the search container so it is not drawn under the status bar.
        StatusBarUtil.setTabStausBarPadding(findViewById<FrameLayout>(R.id.flSearchContent))
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        findViewById<RecyclerView>(R.id.rvCompanyListTab).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        // Before any search has run, the first existing tab is marked selected. An empty list is
        // skipped, so get(0) cannot throw.
        if (viewModel!!.caseTabList.size > 0){
            viewModel?.caseTabList?.get(0)?.isSelect = true
        }
        // Tab click handler. It clears every isSelect flag before setting the clicked one, so at
        // most one tab shows as selected. It then copies the tab's orgId, level and name into the
        // view model, where the row-click routes read them.
        adapter = CaseTabAdapter( mActivity!!, viewModel!!.caseTabList) { i, child ->
            viewModel?.caseTabList?.forEach {
                it.isSelect = false
            }
            child.isSelect = true
            viewModel?.orgId  = child.orgId
            viewModel?.level  = child.level
            viewModel?.shopName  = child.name
            findViewById<TextView>(R.id.tvCompanyName).text = child.name

            // A level "1" organization has no next button, and the routes below pick Bu* screens
            // for it.
            if (viewModel?.level == "1"){
                findViewById<TextView>(R.id.tvNext).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.tvNext).visibility = View.VISIBLE

            }
            // Redraws the tabs for the new selection, then reloads the daily rows for the stored
            // organization. The row list is redrawn only when loadDailyData calls back.
            adapter?.notifyDataSetChanged()
            viewModel?.loadDailyData (next = {
                managerAdapter?.notifyDataSetChanged()
            })
        }
        adapter?.showSummary = false
        findViewById<RecyclerView>(R.id.rvCompanyListTab).adapter = adapter
        // The first callback dispatches on view type. Only type 4, the sales info item, acts, and
        // every other type is ignored. The second callback dispatches on the field key of the
        // tapped row.
        managerAdapter = ManagerDailyAdapter(viewModel?.dailyInterfaceList,  { viewType, lastResult, clickType ->
            when (viewType) {
                // sales info item
                4 ->{
                    // Opens sales statistics for the current organization and date range, using
                    // CaseDailyActivity.requestCode as the request code.
                    ManagerSaleStatisticsMoreActivity.start(this,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.orgId,viewModel?.level,viewModel?.shopName,
                        CaseDailyActivity.requestCode)
                }
            }
        }, { data, it ->
            when (it) {

                //到访人数
                "visitorCount" -> {
                    // For visitor counts, level "1" opens the Bu* screen and other levels open the
                    // company screen, which also receives the level.
                    if (viewModel?.level == "1"){
                        RoutePaths.openBuComeStatistics(viewModel?.orgId,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName)
                    }else{
                        RoutePaths.openCompanyComeStatistics(viewModel?.orgId,viewModel?.level,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName)
                    }


                }

                "getCustomerPlay" -> {
                    if (viewModel?.level == "1"){
                        RoutePaths.openOneselfGetCustomerDivision(viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.orgId,viewModel?.shopName,viewModel?.level)
                    }else{
                        RoutePaths.openOneselfGetCustomerCompany(viewModel?.orgId,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName,viewModel?.level,"1")

                    }
                }

                "totalClueCount" -> {
                    if (viewModel?.level == "1"){
                        RoutePaths.openBuClueStatistics(viewModel?.orgId,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName)
                    }else{
                        RoutePaths.openCompanyClueStatistics(viewModel?.orgId,viewModel?.level,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName)
                    }
                }
                "subscribe","subscribeNetWorth","cumulateNotFullPayment","cumulateContractNetWorth","actualSubscribeNetWorth","retreatSubscribe","notContract","cumulateNotContract","contract","contractNetWorth","fullPayment","cumulateFullPayment","retreatContract"->{
                    // All thirteen order keys share one branch. The key is converted by
                    // SalesQueryTypeMapper.toSalesQueryType, so each key opens the same screen
                    // with a different query type.
                    if (viewModel?.level == "1"){
                        RoutePaths.openBuOrderStatistics(viewModel?.orgId,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName,SalesQueryTypeMapper.toSalesQueryType(it))
                    }else{
                        RoutePaths.openCompanyOrderStatistics(viewModel?.orgId,viewModel?.level,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName,SalesQueryTypeMapper.toSalesQueryType(it),"1")
                    }

                }

                "buyback","cumulateBuyback" -> {
                    // Both buyback keys go to collection statistics, with the key mapped to a
                    // query type in the same way as the order keys.
                    if (viewModel?.level == "1"){
                        RoutePaths.openBuCollectionStatistics(viewModel?.orgId,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName,SalesQueryTypeMapper.toSalesQueryType(it))
                    }else{
                        RoutePaths.openCompanyCollectionStatistics(viewModel?.orgId,viewModel?.level,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.shopName,SalesQueryTypeMapper.toSalesQueryType(it))
                    }

                }
            }
        })
        // Attaches the daily row adapter to the list the base class supplies through getRvInfo.
        getRvInfo()?.adapter = managerAdapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            // Passes the current orgId and level twice, together with the selected date type and
            // range.
            RoutePaths.openCaseDailySummarize(this,viewModel?.orgId,viewModel?.level,viewModel?.orgId,viewModel?.level,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,0,17)
        }

        //取消
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            finish()
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Clearing the text fires afterTextChanged, which makes the close icon visible again.
            // The next line must run after it to hide the icon.
            findViewById<EditText>(R.id.etSearchInput).setText("")
            findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
        }

        findViewById<EditText>(R.id.etSearchInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // On every edit this records the key, shows the list and the close icon, and
                // queues a search check.
                val key = s.toString()
                searchText = key
                getRvInfo()?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
                // search only once the text has stayed unchanged for the delay
                findViewById<EditText>(R.id.etSearchInput).postDelayed({
                    try {
                        if (searchText.equals(key) && StringUtls.isCanSearch(key)){
                            viewModel?.applyOrgNameSearch(key){
                                refreshData()
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.e("HandSiginCustomerListActivity", "etHandSignSearchInput.postDelayed e=$e")
                    }
                }, 500)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Opens the keyboard on the search box as soon as the screen starts.
        KeyBoardUtil.showKeyboard(findViewById(R.id.etSearchInput))
    }

    override fun onDestroy() {
        super.onDestroy()
        setResult(Activity.RESULT_OK)
    }

    override fun isRefresh(): Boolean =
        false

    //请求日报列表
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshData() {
        // Requests the organizations that match the search. If any come back, the content view is
        // shown, index 0 is selected and its orgId, level and name are stored, and every other tab
        // is deselected. For example, three results select the first and clear the other two. An
        // empty result hides the content and shows the no-data view.
        viewModel?.requestManagerCaseDailyList(next = {
            if (viewModel!!.caseTabList.size > 0){
                findViewById<RelativeLayout>(R.id.rlContentRoot).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.GONE
                viewModel?.caseTabList?.forEachIndexed {index, caseTabResult->
                    if (index == 0){
                        caseTabResult.isSelect = true
                        viewModel?.orgId   = caseTabResult.orgId
                        viewModel?.level   = caseTabResult.level
                        viewModel?.shopName  = caseTabResult.name

                        findViewById<TextView>(R.id.tvCompanyName).text = caseTabResult.name

                        if (viewModel?.level == "1"){
                            findViewById<TextView>(R.id.tvNext).visibility = View.GONE
                        }else{
                            findViewById<TextView>(R.id.tvNext).visibility = View.VISIBLE

                        }
                    }else{
                        caseTabResult.isSelect = false
                    }
                }
                // Called only after the first tab's fields are stored in the view model. The tab
                // adapter is then notified so the new selection is drawn.
                viewModel?.loadDailyData (next = {
                    managerAdapter?.notifyDataSetChanged()
                })
                adapter?.notifyDataSetChanged()
            }else{
                findViewById<RelativeLayout>(R.id.rlContentRoot).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.VISIBLE

            }
        })
    }

    companion object {

        /**
         * identifyType is sent under the "select_date_type" extra, and the dates and organization
         * go under their own keys.
         */
        fun launch(activity: Any?,
                   organizationId: String?,
                   organizationLevel: String?,
                   identifyType: String?,
                   screenStartDate: String?,
                   screenEndDate: String?
        )  {
            ActivityStarter.startActivity(
                    activity,
                    SearchCompanyDailySummarizeActivity::class.java,
                    Pair("select_date_type", identifyType),
                    Pair("start_time", screenStartDate),
                    Pair("end_time", screenEndDate),
                    Pair("organization_id", organizationId),
                    Pair("organization_level", organizationLevel))
        }

    }
}
