/*
 * Shows order details as a vertical list in a view-pager page, using an OrderDetailsViewModel. The
 * first load and each refresh both run initView. It makes a new adapter over the view model's
 * items, attaches it to the RecyclerView and sets detailsCallback. Other code then hands order
 * details to that callback, which has the view model rebuild the items and the adapter redraw.
 */
package com.example.modulemyorder.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.OrderDetailsAdapter
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.viewmodel.OrderDetailsViewModel
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment

class ManagerOrderDetailsFragment :
    ViewPagerChildBaseFragment<OrderDetailsViewModel>() {

    /**
     * Null until the first load runs initView, and each later load replaces it with a new lambda.
     */
    var detailsCallback: ((detailsMode: OrderDetailsResult) -> Unit)? = null
    var adapter: OrderDetailsAdapter? = null

    override fun canLoading(): Boolean {
        return true
    }

    override fun fristLoading() {
        initView()
    }

    override fun refreshLoading() {
        initView()
    }

    override fun createViewModel(): OrderDetailsViewModel? {
        return OrderDetailsViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.ord_fragment_subsciption_details
    }

    /**
     * The callback it sets passes mActivity!! to buildItems, so it throws if it runs while
     * mActivity is null.
     */
    fun initView() {
        adapter = OrderDetailsAdapter(getViewModel()?.items)
        requireView().findViewById<RecyclerView>(R.id.rvCustomerInfo).layoutManager =
            LinearLayoutManager(mActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        requireView().findViewById<RecyclerView>(R.id.rvCustomerInfo).adapter = adapter
        // Rebuilds the list items from the delivered order details and refreshes the list
        detailsCallback = {
            getViewModel()?.buildItems(mActivity!!, it)
            adapter?.notifyDataSetChanged()
        }
    }

}
