/*
 * Shows approval to-do work as a list of task-category tabs with counts beside a list of items for
 * the selected tab. A tab click and the first-load auto-selection both do the same three things:
 * they write the tab label into viewModel.tabTag and infoAdapter.processType, show the search bar
 * only for "manager_upcoming_zero_appeal", and ask the model to load the first page. The model's
 * pageNext callback then redraws both lists. initData reloads the tab titles when the screen
 * starts, when a result comes back with request code 34, and on two EventBus messages. In those
 * later cases firstLoad is already false, so the current tab selection stays.
 */
package com.renbevo.modulemanager.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.TodoTaskTabAdapter
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_SUBSCRIPT
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_ZERO_APPEAL
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.ProcessApprovalAdapter
import com.renbevo.modulemanager.model.viewmodel.ProcessApprovalModel
import kotlinx.android.synthetic.main.activity_process_approval.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 审批
 */
@Route(path = "/modulemanager/ui/activity/ProcessApprovalActivity")
class ProcessApprovalActivity : RefreshBaseActivity<ProcessApprovalModel>() {

    /**
     * Backed by viewModel.tabs, and its selectedPosition is read again by initData after the
     * titles load.
     */
    var titleAdapter: TodoTaskTabAdapter? = null
    var infoAdapter: ProcessApprovalAdapter? = null
    var searchKeyword: String? = null
    /**
     * 首次加载时自动选中第一个有待办数量的标签
     */
    var firstLoad = true

    override fun getLayoutRes(): Int {
        return R.layout.activity_process_approval
    }

    override fun createViewModel(): ProcessApprovalModel? {
        return ProcessApprovalModel().apply {
            // Redraws both adapters and shows noDataRoot in place of rvInfo only when items has
            // size 0. A null items list compares as not equal to 0, so it leaves the list visible.
            pageNext = {
                closeHeaderOrFooter()
                titleAdapter?.notifyDataSetChanged()
                infoAdapter?.notifyDataSetChanged()
                if (viewModel?.items?.size == 0){
                    rvInfo?.visibility = View.GONE
                    noDataRoot?.visibility = View.VISIBLE
                } else {
                    rvInfo?.visibility = View.VISIBLE
                    noDataRoot?.visibility = View.GONE
                }
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        // Registering here is what lets onEvent receive messages, and onDestroy unregisters to
        // match.
        EventBusUtils.getInstance().register(this)

        viewModel?.userType = permissionType

        rvProcessApprovalTitle.layoutManager = LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false)
        // On a tab click, p is the clicked index. The model is retargeted before loadFirst runs,
        // and the highlight moves to p afterwards.
        titleAdapter = TodoTaskTabAdapter(mActivity!!,viewModel?.tabs) { p, bean ->
            viewModel?.tabTag = bean.label
            infoAdapter?.processType = bean.label
            if (bean.label == "manager_upcoming_zero_appeal"){
                rlSearchRoot.visibility = View.VISIBLE
            } else {
                rlSearchRoot.visibility = View.GONE
            }
            viewModel?.loadFirst()
            titleAdapter?.selectedPosition = p
        }
        rvProcessApprovalTitle.adapter = titleAdapter
        // Opens a detail screen chosen by the item's type string, and any other type does nothing.
        // For break-base-price items the order type becomes "1" when it is "认购" and "2" otherwise,
        // and the request code 34 is the one onActivityResult checks.
        infoAdapter = ProcessApprovalAdapter(viewModel?.items) { type, bean ->
            when (type) {
                "manager_upcoming_subscription_back" -> ManagerRetreatOrderActivity.navigateTo(mActivity!!, bean?.backId,"1")
                "manager_upcoming_contract_back" -> ManagerRetreatOrderActivity.navigateTo(mActivity!!, bean?.backId,"2")
                "manager_upcoming_subscription_annex", "manager_upcoming_contract_annex" -> RoutePaths.openAnnexAudit(this, bean?.annexId)
                "manager_upcoming_break_base_price" -> BreakBasePriceAuditActivity.launcher.start(mActivity!!, bean?.auditData?.orderId, if (bean?.auditData?.orderType == "认购") "1" else "2", bean?.auditId, bean?.orgName, 34)
                "manager_upcoming_zero_appeal" -> RoutePaths.openZeroAppealDetails(bean?.zeroScoreId,bean?.auditId,"2")
            }
        }
        rvInfo?.adapter = infoAdapter

        // Runs last so both adapters already exist when the tab-title callback uses them.
        initData()
    }

    override fun initListener() {
        super.initListener()
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val keywords = s.toString()
                searchKeyword = keywords
                if (keywords.isNotEmpty()) ivChooseSearchClose.visibility = View.VISIBLE else ivChooseSearchClose.visibility = View.GONE
                // Every edit posts its own runnable 500 ms later. For example, typing "a" then
                // "ab" quickly queues runnables for both, but only the "ab" one still matches
                // searchKeyword when it runs, so only one search is sent.
                etChooseSearchInput.postDelayed(SearchRunnable(this@ProcessApprovalActivity, keywords), 500L)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        ivChooseSearchClose.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            etChooseSearchInput.setText("")
            KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
        }

        ivChooseSearchClose.setOnClickListener {
            etChooseSearchInput.setText("")
            KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
        }
    }

    /**
     * Fetches the tab titles. On the first call only, it picks the first tab whose tabCount is
     * above 0. Every call then redraws the tabs and loads the first page for the current tabTag.
     */
    fun initData() {
        viewModel?.initTaskTitle {
            if (firstLoad) {
                firstLoad = false
                // The loop@ label lets return@loop leave forEachIndexed at the first tab with a
                // nonzero count.
                run loop@{
                    viewModel?.tabs?.forEachIndexed { i, tab ->
                        if (tab.tabCount > 0) {
                            titleAdapter?.selectedPosition = i
                            viewModel?.tabTag = tab.label
                            infoAdapter?.processType = tab.label
                            if (tab.label == "manager_upcoming_zero_appeal"){
                                rlSearchRoot.visibility = View.VISIBLE
                            }else{
                                rlSearchRoot.visibility = View.GONE
                            }
                            return@loop
                        }
                    }
                }
                // Covers the case where the selection is still at index 0, whether tab 0 matched
                // or no tab matched: the search bar appears if tab 0 is the zero-appeal tab.
                if (titleAdapter?.selectedPosition == 0) {
                    val firstLabel = viewModel?.tabs?.get(0)?.label
                    if (firstLabel == "manager_upcoming_zero_appeal") {
                        rlSearchRoot.visibility = View.VISIBLE
                    }
                }
            }

            titleAdapter?.notifyDataSetChanged()
            viewModel?.loadFirst()
        }

    }

    /**
     * 输入停止后关键字未变化时才触发搜索
     */
    private class SearchRunnable(private val activity:ProcessApprovalActivity,private val keyword:String):Runnable{
        override fun run() {
            // Kotlin's String?.equals accepts a null receiver, so a null searchKeyword simply
            // fails the comparison.
            if (activity.searchKeyword.equals(keyword)){
                activity.viewModel?.updateKeywords(keyword)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 34 is the one given to BreakBasePriceAuditActivity. Clearing firstLoad
        // makes the reload keep the current tab.
        if (resultCode == RESULT_OK && requestCode == 34) {
            firstLoad = false
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        // Both message types refresh the counts and list in the same way, without reselecting a
        // tab.
        when (msg.type) {
            EVENT_BUS_INIT_SUBSCRIPT -> {
                firstLoad = false
                initData()
            }
            EVENT_BUS_ZERO_APPEAL -> {
                firstLoad = false
                initData()
            }
        }
    }

    override fun isPage(): Boolean {
       return true
    }
    override fun isRefresh(): Boolean {
       return true
    }
}
