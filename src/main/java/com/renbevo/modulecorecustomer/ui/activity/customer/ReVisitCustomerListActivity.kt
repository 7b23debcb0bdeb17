/*
 * Shows a paged, refreshable list of customers due for a revisit; its rows come from the view
 * model's customerList, which the adapter also holds. initListener builds the adapter before
 * calling loadFirst, so the adapter exists when the first page's pageNext callback notifies it.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.customer.RevisitCustomerAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.customer.RevisitDTCustomerListViewModel

@Route(path = "/moduleCoreCusomter/customer/ReVisitCustomerListActivity")
class ReVisitCustomerListActivity : RefreshBaseActivity<RevisitDTCustomerListViewModel>() {

    var adapter: RevisitCustomerAdapter? = null

    override fun getLayoutRes() = R.layout.cus_activity_re_visit_customer_list

    override fun isPage(): Boolean = true

    override fun createViewModel() = RevisitDTCustomerListViewModel().apply {
        // Runs after each page load: redraws rows, ends the refresh animation, and shows the empty
        // view only when customerList holds nothing.
        pageNext = {
            adapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
            if (customerList.isEmpty()) {
                getNoDataRoot()?.visibility = View.VISIBLE
                getRvInfo()?.visibility = View.GONE
            } else {
                getNoDataRoot()?.visibility = View.GONE
                getRvInfo()?.visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        super.initListener()
        //空布局
        initEmptyView(R.mipmap.cus_icon_null_customer, "暂无待回访客户~", 66, 391)

        adapter = RevisitCustomerAdapter(
            mActivity!!,
            viewModel?.customerList,
            { pos, customer ->
                RoutePaths.openChooseFollowType(
                    this@ReVisitCustomerListActivity,
                    291, customer.customerId, customer.userCustomerId, customer.phone
                )
            },
            ReVisitItemClickAction
        )
        getRvInfo()?.adapter = adapter

        viewModel?.loadFirst()
    }
}
