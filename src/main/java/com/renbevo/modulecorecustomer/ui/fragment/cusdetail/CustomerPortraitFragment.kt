/*
 * Shows the customer portrait as a title/content list with an edit button, built the same way as
 * the other detail tabs. fristLoading creates the adapter over the view model's titleContents and
 * wires the button, whose editor launch runs inside getRole's second callback. refreshLoading
 * fetches the portrait and redraws the whole list. A RESULT_OK from the editor reports OK to the
 * host activity and triggers that refresh.
 */
package com.renbevo.modulecorecustomer.ui.fragment.cusdetail

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.constant.getRole
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.CustomerNeedAdapter as TitleContentAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerPortraitViewModel
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.HomeNeedEditActivity

/**
 * 客户画像
 */
class CustomerPortraitFragment : ViewPagerChildBaseFragment<CustomerPortraitViewModel>(){
    /**
     * Set in fristLoading; the adapter? call in refreshLoading does nothing before that.
     */
    var adapter:TitleContentAdapter ?= null


    override fun createViewModel(): CustomerPortraitViewModel {
        return CustomerPortraitViewModel()
    }

    override fun canLoading(): Boolean {
        return isAdded()
    }

    override fun fristLoading() {
        adapter = TitleContentAdapter(viewModel!!.titleContents)
        requireView().findViewById<RecyclerView>(R.id.rvCustomerPortraint).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvCustomerPortraint).adapter = adapter
        requireView().findViewById<TextView>(R.id.edInfosPortrait)?.setOnClickListener {
            // The first callback passed to getRole is empty, so the editor opens only when getRole
            // invokes the second one. The second argument 1 sets this call apart from the 0 and 2
            // used by the needs and basic-info tabs.
            getRole({},{
                HomeNeedEditActivity.start(
                    this,
                    1,
                    viewModel!!.customerId,
                    viewModel?.userCustomerId,
                    2
                )
            })

        }
    }

    override fun getLayoutRes() = R.layout.cus_fragment_customer_portrait

    override fun initInfo() {
        super.initInfo()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is ignored here as well, so any OK result reloads the portrait.
        if (resultCode == Activity.RESULT_OK){
            mActivity?.setResult(Activity.RESULT_OK)
            refreshLoading()
        }
    }

    override fun refreshLoading() {
            // The redraw relies on getCustomerPortrait updating the same titleContents list the
            // adapter was built with.
            viewModel!!.getCustomerPortrait {
                adapter?.notifyDataSetChanged()
            }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
