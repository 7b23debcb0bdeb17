/*
 * Lets the user mark a customer invalid, either by picking a reason from a list or by typing one.
 * initInfo builds the reason adapter over the view model's causeList, chooses which input to show
 * from permissionType, then loads the causes. Picking a reason stores it in invalidReason and
 * toggles the free-text box. Submit checks the input, asks for confirmation through alert, and on
 * confirmation calls setInvalidCustomer; the save callback then returns RESULT_OK and finishes.
 * Launching through start with a request code lets the caller receive that result.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.InvalidCustomerAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.InvalidCustomerViewModel

import kotlinx.android.synthetic.main.activity_invalid_customer.*

import org.jetbrains.anko.toast

class InvalidCustomerActivity : RefreshBaseActivity<InvalidCustomerViewModel>()
{
	var adapter: InvalidCustomerAdapter? = null
	/**
	 * Set only by the adapter's selection callback; it stays null until a reason is picked, and
	 * onSubmitClick then reports that no reason was chosen.
	 */
	var invalidReason: String? = null

	/**
	 * Only the exact "其他" option shows the free-text box; any other value, including null, hides
	 * it.
	 */
	private fun updateReasonView(reason: String?)
	{
		if (reason == "其他") rlOtherTypeRoot.visibility = View.VISIBLE
		else rlOtherTypeRoot.visibility = View.GONE
	}

	companion object
	{
		fun start(context: Any, requestCode: Int, customerId: String?, user_customerId: String?, user_customer_type: String?)
		{
			// The request code ties this screen to the caller, which gets RESULT_OK after a
			// successful save.
			ActivityStarter.startActivityForResult(context, InvalidCustomerActivity::class.java, requestCode, "customerId" to customerId, "user_customerId" to user_customerId, "user_customer_type" to user_customer_type)
		}

		// 提交点击
		private fun onSubmitClick(activity: InvalidCustomerActivity, view: View)
		{
			// The tap goes on only when Utils.isFastDoubleClick() returns true; otherwise the
			// method returns before hiding the keyboard.
			if (!Utils.isFastDoubleClick()) return
			activity.apply {
				val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
				KeyBoardUtil.hideKeyboard(tvSubmit)
			}
			// With permissionType "1", a listed reason is required, and "其他" also needs text in
			// etSuggest. With any other value, only the typed text is checked and sent.
			when (permissionType)
			{
				"1" ->
				{
					val reason = activity.invalidReason
					if (StringUtls.isNotEmpty(reason))
					{
						if (reason == "其他")
						{
							if (StringUtls.isEmpty(activity.etSuggest.text)) activity.toast("请填写具体原因")
							else
							{
								// For "其他", the typed text is saved, not the option label.
								activity.alert { if (it) activity.viewModel?.setInvalidCustomer(activity.etSuggest.text.toString()) { activity.toast("保存成功"); activity.setResult(Activity.RESULT_OK);activity.finish() } }
							}
						}
						else activity.alert { if (it) activity.viewModel?.setInvalidCustomer(activity.invalidReason) { activity.toast("保存成功"); activity.setResult(Activity.RESULT_OK);activity.finish() } }
					}
					else activity.toast("请选择无效原因")
				}
				else ->
				{
					if (StringUtls.isEmpty(activity.etSuggest.text))
					{
						activity.toast("请填写无效原因")
					}
					else activity.alert { if (it) activity.viewModel?.setInvalidCustomer(activity.etSuggest.text.toString()) { activity.toast("保存成功"); activity.setResult(Activity.RESULT_OK);activity.finish() } }
				}
			}
		}

		// 弹框点击
		private fun onConfirmClick(next: ((Boolean) -> Unit), view: View)
		{
			// Both dialog buttons call next, so each alert callback checks the boolean, and only
			// true starts the save.
			next(true)
		}

		// 取消点击
		private fun onCancelClick(next: ((Boolean) -> Unit), view: View)
		{
			next(false)
		}
	}

	private fun alert(next: (Boolean) -> Unit)
	{
		// If mActivity is null, no dialog appears and next is never called, so nothing is saved.
		mActivity?.run { AlertDialog(this, true).builder().setTitle("确认将客户置为无效？").setMessage("设为“无效”后，该客户将在你的列表中沉底").setDefaultStyle().setPositiveButton("确认") { onConfirmClick(next, it) }.setNegativeButton("取消") { onCancelClick(next, it) }.show() }
	}

	override fun getLayoutRes(): Int = R.layout.activity_invalid_customer
	override fun createViewModel(): InvalidCustomerViewModel = InvalidCustomerViewModel()

	override fun initInfo()
	{
		super.initInfo()
		SoftKeyboardAdjuster.create(rlInvalidRoot)
		// The adapter holds the view model's causeList, so the notify in requestData shows
		// whatever the view model has loaded. The callback refreshes every row after recording the
		// choice.
		adapter = InvalidCustomerAdapter(viewModel?.causeList) {
			updateReasonView(it)
			invalidReason = it
			adapter?.notifyDataSetChanged()
		}
		rvDataList.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
		rvDataList.adapter = adapter
		// The starting visibility matches the submit rules: the list alone for permissionType "1",
		// the text box alone otherwise.
		if (permissionType == "1")
		{
			rlOtherTypeRoot.visibility = View.GONE
			rvDataList.visibility = View.VISIBLE
		}
		else
		{
			rlOtherTypeRoot.visibility = View.VISIBLE
			rvDataList.visibility = View.GONE
		}
		requestData()
	}

	override fun initListener()
	{
		super.initListener()
		tvSubmit.setOnClickListener { onSubmitClick(this, it) }
		etSuggest.addTextChangedListener(object : TextWatcher
										 {
											 override fun afterTextChanged(s: Editable?)
											 {
												 // The counter shows the current length over 200,
												 // e.g. "12/200"; this watcher does not enforce the
												 // limit.
												 if (s != null) tvBottomTips.text = "${s.length}/200"
											 }

											 override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
											 {
											 }

											 override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
											 {
											 }
										 })
	}

	fun requestData()
	{
		viewModel?.getInvalidCauseList { adapter?.notifyDataSetChanged() }
	}

	override fun isRefresh(): Boolean = false
}
