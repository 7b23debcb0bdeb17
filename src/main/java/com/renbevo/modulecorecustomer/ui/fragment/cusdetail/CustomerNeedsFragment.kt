/*
 * Shows the customer's needs as a title/content list with an edit button, and reloads them on
 * first load and after a successful edit. fristLoading creates the adapter over titleContents and
 * only then calls refreshLoading, so the view model's callbacks find an adapter to notify.
 * refreshLoading hands observeNeeds two callbacks: one redraws the whole list and one redraws a
 * single changed item.
 */
package com.renbevo.modulecorecustomer.ui.fragment.cusdetail

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.CustomerNeedAdapter as TitleContentAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerNeedViewModel
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.HomeNeedEditActivity

/**
 * 客户需求
 */
class CustomerNeedsFragment : ViewPagerChildBaseFragment<CustomerNeedViewModel>() {
    var adapter: TitleContentAdapter ?= null
    override fun createViewModel(): CustomerNeedViewModel {
        return CustomerNeedViewModel()
    }

    override fun canLoading(): Boolean {
        return isAdded()
    }

    override fun fristLoading() {
        adapter = TitleContentAdapter(viewModel!!.titleContents)
        requireView().findViewById<RecyclerView>(R.id.rvCustomerNeeds).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvCustomerNeeds).adapter = adapter

        // Unlike the basic-info tab, no loaded-data check guards this tap; the editor opens with 0
        // as its second argument.
        requireView().findViewById<TextView>(R.id.edInfos).setOnClickListener {
            HomeNeedEditActivity.start(
                this,
                0,
                viewModel!!.customerId,
                viewModel?.userCustomerId,
                2
            )
        }
        refreshLoading()
    }

    override fun getLayoutRes() = R.layout.cus_fragment_customer_needs

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result, whatever its requestCode, is reported to the host activity and reloads
        // the needs.
        if (resultCode == Activity.RESULT_OK){
            mActivity?.setResult(Activity.RESULT_OK)
            refreshLoading()
        }
    }

    override fun refreshLoading() {
        viewModel!!.observeNeeds({adapter?.notifyDataSetChanged()}
        ){
           // indexOf matches by equals and returns the first match. An item no longer in
           // titleContents gives -1 and is skipped, while index 3 redraws only the fourth row.
           val index =  viewModel!!.titleContents.indexOf(it)
            if (index != -1){
                adapter?.notifyItemChanged(index)
            }
        }
    }
}
