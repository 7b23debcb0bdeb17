/*
 * Shows a tabbed task list: the tabs choose an operation type, the main list holds upcoming tasks,
 * and a footer holds overdue tasks. initListener builds the tab adapter, both task adapters and
 * the inflated footer, then calls observeData and loadFirst. Each page result runs the pageNext
 * callback set in createViewModel, which rewrites the header count, sets footer visibility and
 * refreshes both lists. isFooterExpanded decides whether the overdue list or its show button is
 * visible. Screens opened with request code 273 reload the data when they return RESULT_OK.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.home.AllTaskAdapter
import com.renbevo.modulecorebplus.adapter.home.TaskTabAdapter
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult
import com.renbevo.modulecorebplus.model.viewmodel.AllTaskViewModel
import kotlinx.android.synthetic.main.bplus_activity_all_task.*

/**
 * 综合任务列表页
 */
@Route(path = "/modulecorebplus/ui/AllTaskActivity")
class AllTaskActivity : RefreshBaseActivity<AllTaskViewModel>() {
    //任务类型
    var taskTabAdapter: TaskTabAdapter? = null

    // Adapter for the main list, bound to the view model's upcomingTasks; the footer view is
    // attached to it as its last item.
    var infoAdapter: AllTaskAdapter? = null

    // Adapter for the overdue list inside the footer, bound to overdueTasks.
    var footerAdapter: AllTaskAdapter? = null

    companion object {
        /**
         * Hands ActivityStarter this class and a "chooseIndex" pair, which selects the tab the
         * screen starts on.
         */
        fun start(context: Any?, chooseIndex: Int) {
            ActivityStarter.startActivity(context, AllTaskActivity::class.java, "chooseIndex" to chooseIndex)
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_activity_all_task
    }

    override fun createViewModel(): AllTaskViewModel? {
        return AllTaskViewModel().apply {
            // Runs after each page of data arrives. Example: counts that convert to 3 overdue and
            // 5 upcoming give the header text 共8个任务，其中3个已逾期.
            pageNext = {
                closeHeaderOrFooter()
                //更新header显示的数量为viewModel.taskListResult的overdueTaskCount+upcomingTaskCount
                tvUpcomintOverdueTaskCount.text = "共${StringUtls.stringToInt(viewModel?.taskListResult?.overdueTaskCount) + StringUtls.stringToInt(viewModel?.taskListResult?.upcomingTaskCount)}个任务，其中${StringUtls.stringToInt(viewModel?.taskListResult?.overdueTaskCount)}个已逾期"
                //更新footer显示的隐藏或显示状态
                updateFooterVisibility()
                //如果数据的逾期列表有数据就显示tvShowOverdueTask，否则隐藏
                if (viewModel?.overdueTasks?.size!! > 0 && !this@AllTaskActivity.isFooterExpanded) {
                    // This runs after updateFooterVisibility; while the list is collapsed, the
                    // overdue-list size decides the show-overdue button.
                    footerView?.findViewById<TextView>(R.id.tvShowOverdueTask)?.visibility = View.VISIBLE
                } else {
                    // Also reached when the footer is expanded, because the expanded list replaces
                    // the button.
                    footerView?.findViewById<TextView>(R.id.tvShowOverdueTask)?.visibility = View.GONE
                }

                //根据viewModel?.upcomingTasks显示footerView的llNoDataRootTask
                if (viewModel?.upcomingTasks?.size == 0) {
                    // The no-data block depends only on upcomingTasks being empty; an empty
                    // overdue list does not show it.
                    footerView?.findViewById<LinearLayout>(R.id.llNoDataRootTask)?.visibility = View.VISIBLE
                } else {
                    footerView?.findViewById<LinearLayout>(R.id.llNoDataRootTask)?.visibility = View.GONE
                }
                infoAdapter?.notifyDataSetChanged()
                footerAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun isRefresh(): Boolean {
        // Returning false turns off the base class refresh for this screen.
        return false
    }

    //监听数据变化
    fun observeData() {
        // The callback is registered after all three adapters exist, so each notifyDataSetChanged
        // call reaches a real adapter.
        viewModel?.initTaskTitle {
            taskTabAdapter?.notifyDataSetChanged()
            infoAdapter?.notifyDataSetChanged()
            footerAdapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        super.initListener()
        viewModel?.apply {
            // A spacing of 0 is replaced with 8dp, converted to pixels, before it is used for the
            // tab spacing decoration.
            if (taskCount == 0) taskCount = dp2pxAuto(8f)
            rvTaskTitle.addItemDecoration(SpaceItemDecoration(taskCount, 0, 0))

            //任务类型rv
            rvTaskTitle.layoutManager = LinearLayoutManager(this@AllTaskActivity, LinearLayoutManager.HORIZONTAL, false)
            // Picking a tab switches the operation type of both lists, collapses the overdue list
            // and reloads from the first page.
            taskTabAdapter = TaskTabAdapter(this@AllTaskActivity, tabs) { position, child ->
                chooseIndex = position
                infoAdapter?.setOperateType(position)
                footerAdapter?.setOperateType(position)
                //重置已逾期列表展开状态
                isFooterExpanded = false
                viewModel?.loadFirst()
            }
            // Highlights the tab that matches the chooseIndex already held by the view model.
            taskTabAdapter?.selectedPosition = chooseIndex
            rvTaskTitle.adapter = taskTabAdapter

            //内容rv
            rvInfo?.layoutManager = LinearLayoutManager(this@AllTaskActivity, LinearLayoutManager.VERTICAL, false)

            //底部footer
            footerView = LayoutInflater.from(this@AllTaskActivity).inflate(R.layout.bplus_item_all_task_footer, null)

            // The action depends on the current tab: 0 opens customer editing, 1 starts a report,
            // and 2 opens customer details. Any other index does nothing.
            infoAdapter = AllTaskAdapter(upcomingTasks) { position, result ->
                when (viewModel?.chooseIndex) {

                    // Request code 273 is the code onActivityResult checks before it reloads.
                    0 -> RoutePaths.openCreatCustomerForEdit(mActivity!!, result?.customerId, result?.userCustomerId, 273)
                    1 -> sendReport(result)
                    2 -> RoutePaths.openCustomerDetailsByDetailType(mActivity!!, result?.customerId, result?.userCustomerId, 273)
                }
            }
            // The footer is inflated above so it exists before addFooterView and the lookups of
            // its child views below.
            infoAdapter?.setOperateType(viewModel?.chooseIndex)
            //添加FooterView到任务列表
            infoAdapter?.addFooterView(footerView)
            rvInfo?.adapter = infoAdapter

            //已逾期任务列表
            footerAdapter = AllTaskAdapter(overdueTasks) { position, result ->
                when (viewModel?.chooseIndex) {
                    // Same as the main list, except editing gets an extra argument of 1 when the
                    // task comes from the overdue list.
                    0 -> RoutePaths.openCreatCustomerForEdit(mActivity!!, result?.customerId, result?.userCustomerId, 273, 1)
                    1 -> sendReport(result)
                    2 -> RoutePaths.openCustomerDetailsByDetailType(mActivity!!, result?.customerId, result?.userCustomerId, 273)
                }
            }
            footerAdapter?.setOperateType(viewModel?.chooseIndex)
            footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.layoutManager = LinearLayoutManager(this@AllTaskActivity, LinearLayoutManager.VERTICAL, false)
            footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.adapter = footerAdapter
            //点击事件
            footerView?.findViewById<TextView>(R.id.tvShowOverdueTask)?.setOnClickListener {
                // Expanding hides the no-data block, then updateFooterVisibility shows the overdue
                // list and tips and hides this button.
                footerView?.findViewById<LinearLayout>(R.id.llNoDataRootTask)?.visibility = View.GONE
                isFooterExpanded = true
                updateFooterVisibility()
            }
        }
        observeData()
        //发送请求
        viewModel?.loadFirst()
    }

    // Inflated with a null parent in initListener. Until then, pageNext and updateFooterVisibility
    // reach it only through safe calls, so they do nothing.
    var footerView: View? = null
    var isFooterExpanded = false // 控制是否展开已逾期任务列表

    // Checks the customer name, then confirms case membership, then checks the report, and only
    // then opens report creation.
    fun sendReport(task: HomeTaskContentResult?) {
        // An empty surname from the customer name stops the flow with a prompt to enter the exact
        // name.
        if (Utils.getUserSurnames(task?.customerName).isEmpty()) {
            val toast = Toast.makeText(this@AllTaskActivity, "请填写用户的准确姓名", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            viewModel?.judgeCaseViewModel?.checkDtCustomer(viewModel?.buildingId, task?.customerId, task?.userCustomerId, viewModel?.userId) {
                // A null membership result ends the flow without any message.
                if (it != null) {
                    // Status "1" means the customer is in this case. Any other status shows the
                    // 请先加入本案 prompt.
                    if (it.status == "1") {
                        viewModel?.checkReportViewModel?.checkReport(viewModel?.buildingId, task?.userCustomerId, viewModel?.userId) {
                            // The reportId passed here comes from the checkReport callback result,
                            // not from the task.
                            RoutePaths.openEsCreateReport(
                                StringUtls.getFitString(task?.customerId)!!,
                                StringUtls.getFitString(task?.userCustomerId)!!,
                                StringUtls.getFitString(task?.sendId)!!,
                                StringUtls.getFitString(task?.gender)!!,
                                StringUtls.getFitString(task?.customerName)!!,
                                StringUtls.getFitString(it?.reportId)!!,
                                mActivity!!,
                                273
                            )
                        }
                    } else {
                        val toast = Toast.makeText(this@AllTaskActivity, "请先加入本案", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }
    }

    // 更新 footerView 的子项显示逻辑
    fun updateFooterVisibility() {
        // Expanded shows the overdue list and tips and hides the show button. Collapsed does the
        // reverse.
        if (isFooterExpanded) {
            footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.visibility = View.VISIBLE
            footerView?.findViewById<TextView>(R.id.tvShowOverdueTask)?.visibility = View.GONE
            footerView?.findViewById<TextView>(R.id.tvShowOverdueTips)?.visibility = View.VISIBLE
        } else {
            footerView?.findViewById<RecyclerView>(R.id.rvTaskFooter)?.visibility = View.GONE
            footerView?.findViewById<TextView>(R.id.tvShowOverdueTask)?.visibility = View.VISIBLE
            footerView?.findViewById<TextView>(R.id.tvShowOverdueTips)?.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the 273 passed when this screen opens editing, details or report creation, so a
        // successful return reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 273) {
            viewModel?.loadFirst()
        }
    }
}
