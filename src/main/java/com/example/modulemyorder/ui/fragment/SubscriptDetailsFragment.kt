/*
 * Shows the subscription details as a vertical list. On the first load or a refresh, initView
 * binds a DetailsAdapter to the view model's infoItems and assigns listCallback. A caller then
 * invokes listCallback with an OrderDetailsResult, the view model fills the items, and the list
 * redraws. listCallback stays null until initView has run.
 */
package com.example.modulemyorder.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.DetailsAdapter
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.viewmodel.OrderDetailInfoViewModel
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import kotlinx.android.synthetic.main.ord_fragment_subsciption_details.*

//认购详情
class SubscriptDetailsFragment : ViewPagerChildBaseFragment<OrderDetailInfoViewModel>() {

    var listCallback: ((bean: OrderDetailsResult) -> Unit)? = null
    var adapter: DetailsAdapter? = null

    override fun canLoading() = true

    override fun createViewModel() = OrderDetailInfoViewModel()

    override fun fristLoading() = initView()

    override fun refreshLoading() = initView()

    fun initView() {
        // A new adapter is built on every load. The callback's notifyDataSetChanged redraws the
        // list after fillItems.
        this.adapter = DetailsAdapter(this.viewModel?.infoItems)
        rvCustomerInfo.layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvCustomerInfo.adapter = adapter
        listCallback = {
            viewModel?.fillItems(mActivity!!, it)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutRes() = R.layout.ord_fragment_subsciption_details


}
