/*
 * Collects a visit schedule entry and submits it. The building name is shown from the view model.
 * The receptionist comes back from a separate chooser activity through onActivityResult, or is
 * preset to the first team member. The visit time comes from a date-time dialog, the invite
 * channel from a list dialog, and the remark from typed text. Each choice is written into a view
 * model field, and the view model holds them until the title bar's right button calls
 * addBPlusSchedule. Its callback posts an event, returns RESULT_OK and finishes.
 */
package com.renbevo.modulecoreschedule.ui.activity.bplus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.modulecoreschedule.R
import com.lorlatra.commonlibrary.model.result.CustomerBean
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.pinterface.ReceptionistItem
import com.lorlatra.commonlibrary.ui.activity.ChooseReceptionistActivity
import com.lorlatra.commonlibrary.utils.DialogHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreschedule.model.result.SelectBean
import com.renbevo.modulecoreschedule.model.viewmodel.home.AddScheduleBPlusViewModel
import com.renbevo.modulecoreschedule.ui.activity.SchduleHomeActivity
import kotlinx.android.synthetic.main.sch_activity_add_schedule.*
import org.jetbrains.anko.startActivity

/**
 *    desc   :日程b加信息
 */
@Route(path = "/modulecoreschedule/AddScheduleBPlusActivity")
class AddScheduleBPlusActivity : BaseActivity<AddScheduleBPlusViewModel>() {

    override fun createViewModel(): AddScheduleBPlusViewModel? {
        return AddScheduleBPlusViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.sch_activity_add_schedule
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<AddScheduleBPlusActivity>()
        }

        /**
         * Request code 2 is used, so the caller gets RESULT_OK under that code once
         * closeAndNotifyHome finishes this screen.
         */
        fun startForResult(activity: Activity) {
            activity.startActivityForResult(Intent(activity, AddScheduleBPlusActivity::class.java), 2)
        }
    }

    override fun initInfo() {
        super.initInfo()
    }

    override fun initListener() {
        super.initListener()
        // The building name is read once here, so later changes to viewModel.buildingName do not
        // refresh this label.
        tvBuildingName.text = viewModel!!.buildingName
        rlReceptionist.setOnClickListener { openReceptionistChooser() }
        rlReceptTime.setOnClickListener { openReceptTimePicker() }
        rlInvite.setOnClickListener { openInviteChannelDialog() }
        // Only afterTextChanged does work: every edit overwrites remark with the whole current
        // text.
        editVisitRemark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                viewModel!!.remark = editable.toString()
            }
        })
        tvAddScheduleBTitle.rlRight?.setOnClickListener { closeAndNotifyHome() }

        // The first member returned for "2" becomes the default receiver, if it is a
        // VisiteuildingBean. An empty list skips this. Only userName is shown here, while the
        // chooser result at onActivityResult appends workNo.
        viewModel?.commonViewModel?.getTeamMembers("2", {
            if (it!!.size > 0) {
                var model: ReceptionistItem? = it.get(0)
                if (model != null) {
                    if (model is VisiteuildingBean) {
                        tvReceptNameWorkNo.text = StringUtls.getFitString(model.userName)
                        viewModel!!.receiver = model.userId
                    }

                }

            }
        }

        )
    }


    private fun openReceptionistChooser() {
        ChooseReceptionistActivity.startForResult(this)
    }

    private fun openReceptTimePicker() {
        // The picked string is stored unchanged in both the label and viewModel.visitTime.
        DialogHelper.showDialog(this, "选择日期和时间") { dateStr ->
            tvVisiteTime.text = dateStr
            viewModel!!.visitTime = dateStr
        }
    }

    private fun openInviteChannelDialog() {
        val dialog = SelectListDialog<SelectBean>(this).apply {
            // The clicked index is stored as status, so picking the second entry of the list below
            // sets status to 1.
            itemClickListener = { position, t ->
                viewModel?.status = position
                this@AddScheduleBPlusActivity.tvInviteChannel.text = t.name
                Utils.ToastMessage(this@AddScheduleBPlusActivity, t.getDisplayInfo(), null)
            }
        }
        // The current status is passed back as the selected index, so reopening the dialog marks
        // the earlier choice. The dialog is bound to dialogGroup before it is shown.
        dialog.setData(arrayListOf(SelectBean("电话"), SelectBean("微信"), SelectBean("安居客"), SelectBean("房天下"), SelectBean("房多多")), viewModel?.status!!)
            .bindObservable(dialogGroup)
            .show()
    }


    private fun closeAndNotifyHome() {
        // Everything inside runs only when addBPlusSchedule invokes this callback. A new
        // SchduleHomeActivity instance serves as the posted event object.
        viewModel!!.addBPlusSchedule {
            EventBusUtils.getInstance().post(SchduleHomeActivity())
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The chooser's "intent_data" extra is cast to VisiteuildingBean. The label joins userName
        // and workNo with no separator, and userId becomes the receiver.
        if (requestCode == 2) {
            var data = data?.getSerializableExtra("intent_data")
            if (data != null) {
                data as VisiteuildingBean
                tvReceptNameWorkNo.text = StringUtls.getFitString(data.userName) + StringUtls.getFitString(data.workNo)
                viewModel!!.receiver = data.userId

            }
        } else if (requestCode == 2) {
            if (data != null) {
                val data = data.getSerializableExtra("customer_info")
                if (data != null) {
                    viewModel?.customer = data as CustomerBean
                    tvNamePhone.text = StringUtls.getFitString(viewModel?.customer?.name) + ' ' + StringUtls.getFitString(viewModel?.customer?.phone)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog DialogHelper still holds, such as a date-time picker left open when
        // the activity is destroyed.
        DialogHelper.dismissDialog()
    }

}
