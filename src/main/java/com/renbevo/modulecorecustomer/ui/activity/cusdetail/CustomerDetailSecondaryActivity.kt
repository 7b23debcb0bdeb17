/*
 * Shows one customer's details as three swipeable tabs (needs, portrait, basic info), each
 * fragment given the same customer id and user customer id from the view model's detail result.
 * initListener builds the fragments, refreshes the pager adapter, binds the tab strip to the
 * pager, then sets up the bottom bar by role. Two buttons open the subscription and follow-up
 * screens with request code 36, and any RESULT_OK that comes back is passed on as this activity's
 * own result.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerDetailViewModel
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.BasicInfosFragment
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerNeedsFragment
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerPortraitFragment
import kotlinx.android.synthetic.main.cus_activity_customer_detail_secondary.*

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailSecondaryActivity")
class CustomerDetailSecondaryActivity : ViewPagerBaseActivity<CustomerDetailViewModel>() {

    override fun createViewModel(): CustomerDetailViewModel? = CustomerDetailViewModel()

    override fun getLayoutRes() = R.layout.cus_activity_customer_detail_secondary

    // The pager comes from the synthetic view binding of this layout, so it is only available once
    // the layout has been inflated.
    override fun getViewPagerView(): ViewPager? = vpCustomerDetail

    // The fragments read detailResult at this moment; if it is still null, every fragment gets
    // null ids in its arguments.
    override fun initListener() {
        super.initListener()
        mFragments.add(CustomerNeedsFragment().also {
            it.arguments = Bundle().apply {
                putString("customerId", viewModel?.detailResult?.customerId)
                putString("user_customerId", viewModel?.detailResult?.userCustomerId)
            }
        })
        mFragments.add(CustomerPortraitFragment().also {
            it.arguments = Bundle().apply {
                putString("customerId", viewModel?.detailResult?.customerId)
                putString("user_customerId", viewModel?.detailResult?.userCustomerId)
            }
        })
        mFragments.add(BasicInfosFragment().also {
            it.arguments = Bundle().apply {
                putString("customerId", viewModel?.detailResult?.customerId)
                putString("user_customerId", viewModel?.detailResult?.userCustomerId)
            }
        })
        // Without this notify, the pager would not pick up the fragments just added to mFragments.
        // The safe call skips it when no adapter exists.
        vAdapter?.notifyDataSetChanged()
        // The tab strip uses the same pager, so the titles line up by position with the fragments
        // in the order added above. The double bang throws if the view model is null.
        tlCustomerTab.setViewPager(getViewPagerView(), viewModel!!.tabTitles)
        // The bottom bar depends on the current user's role
        getRole({
            // The first getRole branch shows the right-hand area with the send-report button.
            llBottomRight.visibility = View.VISIBLE
            tvSendReport.visibility = View.VISIBLE
        }, {
            // Only a status exactly equal to "13" shows the subscription button; any other value,
            // including null, hides the whole right-hand area.
            if (viewModel?.detailResult?.status == "13") {
                llBottomRight.visibility = View.VISIBLE
                tvSubscription.visibility = View.VISIBLE
            } else {
                llBottomRight.visibility = View.GONE
            }
        })
        tvSubscription.setOnClickListener {
            // Passes both ids and the full detail object; the double bang throws if the view model
            // is null.
            SubscribeBActivity.start(this@CustomerDetailSecondaryActivity, 36, viewModel?.detailResult?.customerId,
                    viewModel!!.detailResult?.userCustomerId, viewModel!!.detailResult)
        }
        tvBAddFollow.setOnClickListener {
            // Uses the same request code 36 as the subscription screen, so onActivityResult cannot
            // tell the two apart.
            ChooseFollowTypeActivity.launch(this@CustomerDetailSecondaryActivity, 36, viewModel?.detailResult?.customerId, viewModel?.detailResult?.userCustomerId,
                    viewModel!!.detailResult?.status, viewModel!!.detailResult?.phone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK, whatever the request code, marks this activity as OK; other results leave
        // its result unchanged.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK)
        }
    }

    companion object {
        // Opens this page for a result, passing the customer detail along
        fun start(source: Any?, requestCode: Int, detailResult: CustomerDetailResult?) {
            // The detail is sent under the key "customerDetailResult", and the result returns to
            // whatever source the starter accepts.
            ActivityStarter.startActivityForResult(source, CustomerDetailSecondaryActivity::class.java, requestCode, "customerDetailResult" to detailResult)
        }
    }
}
