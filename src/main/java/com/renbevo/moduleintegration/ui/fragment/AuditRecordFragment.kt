/*
 * Lists an appeal's audit record nodes in a vertical RecyclerView. fristLoading calls setupViews,
 * which binds an AuditRecordAdapter over the view model's nodes and then calls refreshLoading to
 * store detailCallback. Invoking that callback replaces the nodes with the result's appealNodeList
 * and notifies the adapter.
 */
package com.renbevo.moduleintegration.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.adapter.AuditRecordAdapter
import com.renbevo.moduleintegration.model.result.AppealDetailsResult
import com.renbevo.moduleintegration.model.viewmodel.AuditRecordModel

/**
 * @description 审核结果
 */
class AuditRecordFragment : ViewPagerChildBaseFragment<AuditRecordModel>() {
    override fun getLayoutRes(): Int = R.layout.integration_fragment_audit_record

    override fun isLoadMore(): Boolean {
        return false
    }

    override fun isRefresh(): Boolean {
        return false
    }

    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun createViewModel(): AuditRecordModel? {
        return AuditRecordModel()
    }

    override fun fristLoading() {
        setupViews()
    }

    var recordAdapter: AuditRecordAdapter? = null
    private fun setupViews() {
        recordAdapter = AuditRecordAdapter(
            viewModel?.nodes
        )
        getRvInfo()?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        getRvInfo()?.adapter = recordAdapter
        refreshLoading()
    }

    override fun refreshLoading() {
        // Clears the list before adding, so repeated calls do not pile up duplicate nodes. If this
        // runs before setupViews, recordAdapter is still null, so the data changes without a
        // redraw.
        detailCallback = { details ->
            LogUtil.e("fff","AuditRecordFragment="+details)
            viewModel?.nodes?.clear()
            viewModel?.nodes?.addAll(details.appealNodeList)
            recordAdapter?.notifyDataSetChanged()
        }
    }

    var detailCallback: ((AppealDetailsResult) -> Unit)? = null
}
