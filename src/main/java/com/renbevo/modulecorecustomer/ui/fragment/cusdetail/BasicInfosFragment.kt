/*
 * Shows a customer's basic information as a title/content list and lets the user open an editor
 * for it. fristLoading builds the adapter over the view model's titleContents and wires the edit
 * button, while refreshLoading asks the view model for basic info and redraws the list in its
 * callback. When the editor returns RESULT_OK, onActivityResult passes that result up to the host
 * activity and reloads.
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
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.BasicInfoViewModel
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.HomeNeedEditActivity

class BasicInfosFragment :
    ViewPagerChildBaseFragment<BasicInfoViewModel>() {

    /**
     * Null until fristLoading runs, so callers use adapter? and a refresh before then redraws
     * nothing.
     */
    var adapter: TitleContentAdapter? = null

    override fun createViewModel(): BasicInfoViewModel {
        return BasicInfoViewModel()
    }

    override fun canLoading(): Boolean {
        return isAdded()
    }


    override fun fristLoading() {
        adapter = TitleContentAdapter(viewModel!!.titleContents)
        requireView().findViewById<RecyclerView>(R.id.rvCustomerBasic).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvCustomerBasic).adapter = adapter
        requireView().findViewById<TextView>(R.id.edBasic)?.setOnClickListener {
            // The editor opens only once basic info has been loaded into basicInfoBean; before
            // that a tap does nothing. The second argument is 2 here, 0 in CustomerNeedsFragment
            // and 1 in CustomerPortraitFragment.
            if (viewModel!!.basicInfoBean != null) {
                HomeNeedEditActivity.start(
                    this,
                    2,
                    viewModel!!.customerId,
                    viewModel?.userCustomerId,
                    2
                )
            }
        }
    }

    override fun getLayoutRes() = R.layout.cus_fragment_base_infos

    override fun initInfo() {
        super.initInfo()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so an OK result from any activity started by this fragment
        // triggers the reload.
        if (resultCode == Activity.RESULT_OK) {
            mActivity?.setResult(Activity.RESULT_OK)
            refreshLoading()
        }
    }

    override fun refreshLoading() {
        // The adapter holds the titleContents list it was built with, so the redraw shows new rows
        // only if getBasicInfo fills that same list.
        viewModel!!.getBasicInfo {
            adapter?.notifyDataSetChanged()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
