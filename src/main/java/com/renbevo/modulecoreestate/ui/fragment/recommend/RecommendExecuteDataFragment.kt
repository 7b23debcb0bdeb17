/*
 * Shows a paged list of promoted and not-yet-promoted people for a recommendation request, plus
 * their counts and a role filter. The host passes a request through applyRequest, and initInfo
 * also picks up that stored request. The request is copied into the view model's searchRequest,
 * keeping the role ids and promote flag already chosen, and a first load starts. The view model's
 * pageNext callback then updates the counts, the header total and the empty state. The two count
 * tabs, pull-to-refresh, load-more and the role dialog all edit searchRequest (flag, page,
 * roleIds) and trigger a reload.
 */
package com.renbevo.modulecoreestate.ui.fragment.recommend

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.commonlibrary.R.color
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.ExecuteRecordAdapter
import com.renbevo.modulecoreestate.adapter2.ExecuteRoleAdapter
import com.renbevo.modulecoreestate.model.request.RecommendExecuteRequest
import com.renbevo.modulecoreestate.model.viewmodel.record.RecommendExecuteDataViewModel
import kotlinx.android.synthetic.main.fragment_recommend_execute_data.*

@SuppressLint("SetTextI18n")
class RecommendExecuteDataFragment : ViewPagerChildBaseFragment<RecommendExecuteDataViewModel>() {
    // Header inflated in initInfo and attached to the record adapter; it holds the total-count
    // text and the role filter button.
    var handerView: View? = null
    // Only the first request given to applyRequest is kept here, so initInfo can apply it once the
    // views exist.
    var request: RecommendExecuteRequest? = null
    var recordAdapter: ExecuteRecordAdapter? = null
    // Called on pull-to-refresh with the current searchRequest, so the host can react to the
    // reload.
    var requestListener: ((request: RecommendExecuteRequest?) -> Unit)? = null

    override fun getLayoutRes(): Int = R.layout.fragment_recommend_execute_data

    // The pageNext callback stops both the refresh and the load-more animation and writes the two
    // tab counts. It sets the header total from the count that matches the active tab, then shows
    // either the list or the no-data block.
    override fun createViewModel(): RecommendExecuteDataViewModel {
        return RecommendExecuteDataViewModel().apply {
            pageNext = {
                srInfo.finishRefresh()
                srInfo.finishLoadMore()
                tvPromotionOkPerson.text = viewModel?.searchRequest?.promoteUserCount + "人"
                tvPromotionUnFinishedPerson.text = viewModel?.searchRequest?.notPromoteUserCount + "人"

                if (searchRequest?.promoteFlag == 1) {
                    // promoteFlag 1 is the promoted tab, so with promoteUserCount 12 the header
                    // reads 共12人; any other flag uses notPromoteUserCount.
                    handerView?.findViewById<TextView>(R.id.tvStatisticsPerson)?.text =
                        "共" + viewModel?.searchRequest?.promoteUserCount + "人"
                } else {
                    handerView?.findViewById<TextView>(R.id.tvStatisticsPerson)?.text =
                        "共" + viewModel?.searchRequest?.notPromoteUserCount + "人"
                }
                //无数据展示
                if (executeRecords?.isEmpty() == true) {
                    rvInfo?.visibility = View.GONE
                    llNoDataRoot?.visibility = View.VISIBLE
                } else {
                    rvInfo?.visibility = View.VISIBLE
                    llNoDataRoot?.visibility = View.GONE
                    // The adapter was built on the view model's executeRecords, so only a redraw
                    // is requested.
                    recordAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        handerView =
            LayoutInflater.from(mActivity).inflate(R.layout.fragment_recommend_execute_headview, null)

        initAdapterAndRecycler()
        // The first load runs only when a request has arrived and this pager page is the one the
        // user can see.
        if (request != null && userVisibleHint) {
            // Any roleIds and promoteFlag already set on the current searchRequest carry over into
            // the incoming request before it replaces searchRequest.
            viewModel?.searchRequest?.let {
                request?.roleIds = it.roleIds
                request?.promoteFlag = it.promoteFlag
            }
            viewModel?.searchRequest = request
            viewModel?.loadFirst()
        }
    }

    private fun initAdapterAndRecycler() {
        // The adapter takes the view model's executeRecords list and the header view, so initInfo
        // must inflate handerView before calling this.
        recordAdapter = ExecuteRecordAdapter(activity!!, viewModel?.executeRecords)
        handerView?.let { recordAdapter?.addHeaderView(it) }
        rvInfo?.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        rvInfo?.adapter = recordAdapter
        rvInfo?.isNestedScrollingEnabled = false
    }

    fun applyRequest(request: RecommendExecuteRequest?, goToDetails: Boolean = false) {
        if (this.request == null) {
            this.request = request
        }

        val tvGoToDetailHint = view?.findViewById<TextView>(R.id.tvGoToDetailHint)
        // Before the fragment's view exists this returns early, and initInfo later applies the
        // stored request.
        if (tvGoToDetailHint == null) {
            return
        }
        if (goToDetails) {
            tvGoToDetailHint.visibility = View.VISIBLE
        } else {
            tvGoToDetailHint.visibility = View.GONE
        }

        //沿用当前请求中已选的角色
        request?.roleIds = viewModel?.searchRequest?.roleIds!!
        //沿用当前请求中的推广标识
        request?.promoteFlag = viewModel?.searchRequest?.promoteFlag

        // The new request becomes searchRequest and the list reloads from the first page.
        let {
            viewModel?.searchRequest = request
            viewModel?.loadFirst()
        }
    }

    override fun initListener() {
        super.initListener()
        // Promoted tab: sets flag 1, tells the adapter to show promote counts, highlights this tab
        // and greys the other, then reloads from page 1.
        requireView().findViewById<RelativeLayout>(R.id.llPromotionOkPerson).setOnClickListener {
            // A tap on the tab already active does nothing, which avoids a redundant reload.
            if (viewModel?.searchRequest?.promoteFlag == 1) {
                return@setOnClickListener
            }
            recordAdapter?.showPromoteCount = true
            viewModel?.searchRequest?.promoteFlag = 1
            requireView().findViewById<RelativeLayout>(R.id.llPromotionOkPerson).setBackgroundResource(R.mipmap.es_recommend_person_select)
            requireView().findViewById<RelativeLayout>(R.id.llPromotionUnFinishedPerson).background = null
            requireView().findViewById<TextView>(R.id.tvPromotionOkPerson).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    color.clib_color_ff4a6ddb
                )
            )
            requireView().findViewById<TextView>(R.id.tvPromotionOkPersonHint).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    color.clib_color_ff4a6ddb
                )
            )
            requireView().findViewById<TextView>(R.id.tvPromotionUnFinishedPerson).setTextColor(
                ContextCompat.getColor(context!!, color.clib_black_333333)
            )
            requireView().findViewById<TextView>(R.id.tvPromotionUnFinishedPersonHint).setTextColor(
                ContextCompat.getColor(context!!, color.clib_black_333333)
            )
            requireView().findViewById<TextView>(R.id.tvNoDataMsg).text = "暂无推广人员"
            // The page is reset because the record list switches to the other group.
            viewModel?.searchRequest?.page = 1
            viewModel?.loadExecuteRecords()
        }

        // Not-yet-promoted tab: the mirror of the promoted tab, using flag 2 and hiding promote
        // counts in the adapter.
        requireView().findViewById<RelativeLayout>(R.id.llPromotionUnFinishedPerson).setOnClickListener {
            if (viewModel?.searchRequest?.promoteFlag == 2) {
                return@setOnClickListener
            }
            recordAdapter?.showPromoteCount = false
            viewModel?.searchRequest?.promoteFlag = 2

            requireView().findViewById<RelativeLayout>(R.id.llPromotionUnFinishedPerson).setBackgroundResource(R.mipmap.es_recommend_person_select)
            requireView().findViewById<RelativeLayout>(R.id.llPromotionOkPerson).background = null
            requireView().findViewById<TextView>(R.id.tvPromotionUnFinishedPerson).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    color.clib_color_ff4a6ddb
                )
            )
            requireView().findViewById<TextView>(R.id.tvPromotionUnFinishedPersonHint).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    color.clib_color_ff4a6ddb
                )
            )
            requireView().findViewById<TextView>(R.id.tvPromotionOkPerson).setTextColor(
                ContextCompat.getColor(context!!, color.clib_black_333333)
            )
            requireView().findViewById<TextView>(R.id.tvPromotionOkPersonHint).setTextColor(
                ContextCompat.getColor(context!!, color.clib_black_333333)
            )
            requireView().findViewById<TextView>(R.id.tvNoDataMsg).text = "暂无未推广人员"
            viewModel?.searchRequest?.page = 1
            viewModel?.loadExecuteRecords()
        }

        //前往详情
        requireView().findViewById<TextView>(R.id.tvGoToDetailHint).setOnClickListener {
            // A deep copy is taken so that clearing its roleIds for the detail screen leaves the
            // current filter unchanged.
            val request = Utils.depCopy(viewModel?.searchRequest)
            request?.roleIds?.clear()
            RoutePaths.instance.openRecommendExecuteChild(request!!)
        }

        //srInfo
        requireView().findViewById<SmartRefreshLayout>(R.id.srInfo).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // A pull-to-refresh reloads from page 1 and passes the current searchRequest to
            // requestListener.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel?.searchRequest?.page = 1
                viewModel?.loadFirst()
                requestListener?.invoke(viewModel?.searchRequest)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more advances the page, e.g. from 3 to 4, and fetches only that page of
                // records.
                viewModel?.searchRequest?.page = viewModel?.searchRequest?.page!! + 1
                viewModel?.loadExecuteRecords()
            }
        })

        //筛选
        handerView?.findViewById<TextView>(R.id.tvStatisticsPersonScreen)?.setOnClickListener {
            // Roles are fetched on the first tap only; later taps reuse viewModel.roles and open
            // the dialog right away.
            if (viewModel?.roles != null) {
                showRoleDialog()
            } else {
                viewModel?.loadChooseRoles {
                    showRoleDialog()
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showRoleDialog() {
        val inflater = LayoutInflater.from(mActivity)
        // The content view is inflated fresh on each call, so the role list is rebuilt from
        // viewModel.roles every time the dialog opens.
        val contentView: View = inflater.inflate(R.layout.es_dialog_choose_role_name_execute, null)
        val rvRole = contentView.findViewById<RecyclerView>(R.id.rvRole)
        //如果当前rvRole已有适配器，不再添加
        if (rvRole.adapter == null) {
            val h1 = ExecuteRoleAdapter(viewModel?.roles)
            //设置选中的ids
            h1.selectedRoleIds = viewModel?.searchRequest?.roleIds!!
            rvRole.adapter = h1

            val manager = FlexboxLayoutManager(mActivity)
            manager.flexDirection = FlexDirection.ROW
            manager.flexWrap = FlexWrap.WRAP
            manager.justifyContent = JustifyContent.FLEX_START
            rvRole.layoutManager = manager
        }


        val dialog = BaseDialog.Builder(mActivity)
            .setContentView(contentView)
            .setFullWidth()
            .fromGravity(Gravity.BOTTOM)
            .setDialogOnClickListener(R.id.tvDismiss) { dialog, _ ->
                dialog.dismiss()
            }.setDialogOnClickListener(R.id.tvSure) { dialog, _ ->
                if (Utils.isFastDoubleClick()) {
                    // On confirm, the adapter's selectedRoleIds become the filter, the dialog
                    // closes and the list reloads from page 1. All of this runs only when
                    // Utils.isFastDoubleClick returns true.
                    if (rvRole.adapter is ExecuteRoleAdapter) {
                        viewModel?.searchRequest?.roleIds = (rvRole.adapter as ExecuteRoleAdapter).selectedRoleIds
                    }
                    dialog.dismiss()
                    viewModel?.searchRequest?.page = 1
                    viewModel?.loadFirst()
                }
            }.setCancelable(true).setCanceledOnTouchOutside(false).create()

        dialog.show()
    }

    // Both loading hooks below are left empty; the loads start from initInfo, applyRequest and the
    // listeners instead.
    override fun canLoading(): Boolean = true

    override fun fristLoading() {}

    override fun refreshLoading() {}
}
