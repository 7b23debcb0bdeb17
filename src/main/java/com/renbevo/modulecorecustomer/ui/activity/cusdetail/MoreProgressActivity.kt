/*
 * Shows a customer's progress entries under a header with the phone number the customer left.
 * start passes the CustomerDetailResult and customerId as extras. initInfo reads customerDetail
 * and progressItems from the view model and binds them to the header text and a list.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.MoreProgressAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.MoreProgressViewModel

import kotlinx.android.synthetic.main.cus_activity_more_progress.*

import org.jetbrains.anko.startActivity

class MoreProgressActivity : RefreshBaseActivity<MoreProgressViewModel>()
{
	companion object
	{
		fun start(context: Context, customerDetail: CustomerDetailResult?, customerId: String?)
		{
			context.startActivity<MoreProgressActivity>("CustomerDetailResult" to customerDetail, "customerId" to customerId)
		}
	}

	var adapter: MoreProgressAdapter? = null

	override fun getLayoutRes(): Int = R.layout.cus_activity_more_progress

	override fun createViewModel(): MoreProgressViewModel? = MoreProgressViewModel()

	override fun initInfo()
	{
		super.initInfo()
		// viewModel!! throws if no view model is set. A null customerDetail or phone still reaches
		// StringUtls.getFitString.
		tvStayPhone.text = "客户留资号码：" + StringUtls.getFitString(viewModel!!.customerDetail?.phone)
		adapter = MoreProgressAdapter(viewModel!!.progressItems)
		rvProgress.layoutManager = LinearLayoutManager(this)
		rvProgress.adapter = adapter
	}

	override fun initListener()
	{
		super.initListener()
	}
}
