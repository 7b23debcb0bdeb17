/*
 * Lets the user build a new schedule by picking a follow type from a list dialog, a date and time
 * from a DialogHelper dialog, and a customer from ChooseCustomerSearchActivity. Each choice is
 * stored on the view model and shown in the matching text view. The title bar's right button hands
 * those stored values to addDtSchedule, whose callback posts an event, returns RESULT_OK and
 * closes the screen. The chosen customer comes back through onActivityResult under request code 1.
 */
package com.renbevo.modulecoreschedule.ui.activity.dt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerSearchActivity
import com.lorlatra.commonlibrary.utils.DialogHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.model.result.SelectBean
import com.renbevo.modulecoreschedule.model.viewmodel.home.AddScheduleDTViewModel
import com.renbevo.modulecoreschedule.ui.activity.SchduleHomeActivity
import kotlinx.android.synthetic.main.sch_activity_add_schedule_d_t.*
import org.jetbrains.anko.startActivity

/**
 * 添加Schedule
 */
@Route(path = "/modulecoreschedule/AddScheduleDTActivity")
class AddScheduleDTActivity : BaseActivity<AddScheduleDTViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.sch_activity_add_schedule_d_t
    }

    override fun createViewModel(): AddScheduleDTViewModel? {
        return AddScheduleDTViewModel()
    }

    override fun initInfo() {
        super.initInfo()

        rlFollowType.setOnClickListener { showFollowTypeDialog(it) }
        rlFollowTime.setOnClickListener { showDatePicker(it) }
        rlChooseCustomer?.setOnClickListener { openChooseCustomer(it) }
        tvAddScheduleTitle.rlRight?.setOnClickListener { submitSchedule(it) }
    }

    private fun showFollowTypeDialog(view: View?) {
        val dialog = SelectListDialog<SelectBean>(this)
        // The clicked index is kept as status and passed back as the dialog's second argument next
        // time; followType is the index plus one, so the first item gives "1".
        dialog.itemClickListener = { id: Int, bean: SelectBean ->
            viewModel?.status = id
            viewModel!!.followType = (id + 1).toString()
            tvFollowType.text = StringUtls.getFitString(bean.name)
        }
        // Item order fixes the codes: 首看回访 is "1", 回笼回访 "2" and 日常回访 "3", the same mapping
        // ScheduleDetailDtActivity uses to show labels.
        dialog.setData(
                arrayListOf(SelectBean("首看回访"), SelectBean("回笼回访"), SelectBean("日常回访")),
                viewModel?.status!!
        )
                .bindObservable(dialogGroup)
                .show()
    }

    private fun showDatePicker(view: View?) {
        DialogHelper.showDialog(this, "选择日期和时间") {
            tvChooseTime.text = it
            viewModel!!.followTime = it
        }
    }

    private fun openChooseCustomer(view: View?) {
        ChooseCustomerSearchActivity.startForResult(this, 1)
    }

    private fun submitSchedule(view: View?) {
        viewModel!!.addDtSchedule {
            EventBusUtils.getInstance().post(SchduleHomeActivity())
            // RESULT_OK is set before finish so that a caller that used startForResult receives
            // it.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // A missing data Intent or extra gives null and leaves the screen unchanged; an extra
            // of another type makes this cast throw.
            val customerInfo = data?.getSerializableExtra("choose_customer") as CustomerListResult?
            if (customerInfo != null) {
                tvCustomer.text = "${customerInfo.name}(${customerInfo.phone})"
                viewModel!!.customer = customerInfo.customerId.toString()
                viewModel!!.remark = customerInfo.userCustomerId
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<AddScheduleDTActivity>()
        }

        fun startForResult(activity: Activity) {
            activity.startActivityForResult(Intent(activity, AddScheduleDTActivity::class.java), 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses whatever DialogHelper is showing, such as the date picker, when the screen is
        // destroyed.
        DialogHelper.dismissDialog()
    }
}
