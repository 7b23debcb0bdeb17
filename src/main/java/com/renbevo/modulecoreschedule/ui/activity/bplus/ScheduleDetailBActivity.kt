/*
 * Shows one schedule's detail, loads it through the view model and fills the text views in a
 * callback once it arrives. For a record with source "6", status "1" leaves the form open: the
 * title's right button shows, and each pick of visit status, actual time, receptionist or remark
 * is written into view model fields. Other statuses lock the form and show the recorded outcome.
 * The right button submits through updateVisteResult, then posts an event, sets RESULT_OK and
 * finishes. Callers open the screen with start or startForResult, passing the schedule id under
 * "shedule_id".
 */
package com.renbevo.modulecoreschedule.ui.activity.bplus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.ui.activity.ChooseReceptionistActivity
import com.lorlatra.commonlibrary.utils.DialogHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.model.result.SelectBean
import com.renbevo.modulecoreschedule.model.viewmodel.dt.ScheduleDetailDTViewModel
import com.renbevo.modulecoreschedule.ui.activity.SchduleHomeActivity
import kotlinx.android.synthetic.main.sch_activity_schedule_detail_b.*

import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/modulecoreschedule/ScheduleDetailBActivity")
class ScheduleDetailBActivity : BaseActivity<ScheduleDetailDTViewModel>() {

    override fun createViewModel(): ScheduleDetailDTViewModel? {
        return ScheduleDetailDTViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.sch_activity_schedule_detail_b
    }

    override fun initInfo() {
        super.initInfo()

        // The fields are read through safe calls, so a null scheduleDetailResult passes nulls to
        // getFitString instead of throwing.
        viewModel!!.getScheduleDetail {
            tvBCustomerNamePhone.text = "${StringUtls.getFitString(viewModel!!.scheduleDetailResult?.name)} ${StringUtls.getFitString(viewModel!!.scheduleDetailResult?.phone)}"
            tvBScheduleDate.text = StringUtls.getFitString(viewModel!!.scheduleDetailResult?.scheduleDate)
            tvReceptionName.text = StringUtls.getFitString(viewModel!!.scheduleDetailResult?.receptionName)
            tvBContent.text = StringUtls.getFitString(viewModel!!.scheduleDetailResult?.content)
            tvVisiteBuildingName.text = StringUtls.getFitString(viewModel!!.scheduleDetailResult?.buildingName)
            // Editability changes only for source "6". For any other source the views keep their
            // layout defaults.
            if (viewModel!!.scheduleDetailResult?.source == "6"){
                // Status "1" is the only case that shows the submit button and enables the remark
                // field.
                if (viewModel!!.scheduleDetailResult?.status == "1"){
                    tvScheduleDetailTitle.rlRight?.visibility = View.VISIBLE
                    editBVisitRemark.isEnabled = true
                }else{
                    editBVisitRemark.isEnabled = false
                    tvScheduleDetailTitle.rlRight?.visibility = View.GONE
                    // Status "4" shows 未到访 and hides the actual-time and actual-receptionist rows.
                    // Status "2" shows 已到访, and any other status shows empty text.
                    tvStatus.text =
                            when(viewModel!!.scheduleDetailResult?.status){
                                "4"->{
                                    rlActualRecepitTime.visibility = View.GONE
                                    rlActualRecepitionist.visibility = View.GONE
                                    "未到访"
                                }
                                "2"->"已到访"
                                else ->""
                            }
                    LogUtil.e("BBB","bulidingName"+ viewModel!!.scheduleDetailResult?.buildingName)
                    tvActualTIme.text = StringUtls.getFitString(viewModel!!.scheduleDetailResult?.actualScheduleDate)
                    tvActualReceptionist.text = StringUtls.getFitString(viewModel!!.scheduleDetailResult?.actualReceptionName)
                    // Filling the remark here fires the TextWatcher, so viewModel.remark is set
                    // from the loaded value too.
                    editBVisitRemark.setText(StringUtls.getFitString(viewModel!!.scheduleDetailResult?.visitRemark))

                    // Clearing the drawables and disabling the three rows keeps the pickers below
                    // from opening on a closed record.
                    tvStatus.setCompoundDrawables(null,null,null,null)
                    tvActualTIme.setCompoundDrawables(null,null,null,null)
                    tvActualReceptionist.setCompoundDrawables(null,null,null,null)
                    rlVisiteStatus.isEnabled = false
                    rlActualRecepitTime.isEnabled = false
                    rlActualRecepitionist.isEnabled = false
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        rlCustomer.setOnClickListener {
            viewModel!!.scheduleDetailResult?.let {
                RoutePaths.instance.openCustomerDetailsByType(it.customerId, it.userCustomerId)
            }
        }
        rlVisiteStatus.setOnClickListener {
            // A new dialog is built on each click. viewModel.type both stores the chosen position
            // and preselects it on the next open, so it must be non-null before the first click.
            var scheduleTypeDialog = SelectListDialog<SelectBean>(this@ScheduleDetailBActivity)
            scheduleTypeDialog.itemClickListener = { position, bean ->
                viewModel?.type = position
                tvStatus.text = bean.name
                when (bean.name) {
                    "未到访" ->{
                        rlActualRecepitTime.visibility = View.GONE
                        rlActualRecepitionist.visibility =View.GONE
                        viewModel!!.visitStatus = "4"
                    }
                    "已到访" ->{
                        rlActualRecepitTime.visibility = View.VISIBLE
                        rlActualRecepitionist.visibility =View.VISIBLE
                        viewModel!!.visitStatus = "2"
                    }
                }
            }
            scheduleTypeDialog.setData(arrayListOf(SelectBean("未到访")
                    , SelectBean("已到访")
            ),viewModel?.type!!).bindObservable(dialogGroup).show()
        }
        rlActualRecepitTime.setOnClickListener {
            // The picked time string is both displayed and kept as actualVisitTime for the submit
            // call.
            DialogHelper.showDialog(this, "") {
                tvActualTIme.text = it
                viewModel!!.actualVisitTime = it
            }
        }
        rlActualRecepitionist.setOnClickListener {
            // onActivityResult below reads the chosen receptionist only under request code 2.
            ChooseReceptionistActivity.startForResult(this@ScheduleDetailBActivity)
        }
        tvScheduleDetailTitle.rlRight?.setOnClickListener {

            // Posting the event, setting the result and finishing happen only when the view model
            // invokes this callback.
            viewModel!!.updateVisteResult {
                EventBusUtils.getInstance().post(SchduleHomeActivity())
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        editBVisitRemark.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every edit overwrites remark with the whole current text.
                viewModel!!.remark = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent is ignored. Otherwise a VisiteuildingBean is read from "intent_data", its
        // userName is shown and its userId becomes the receptionist.
        if (requestCode == 2 && data != null) {
            val visiteuildingBean = data.getSerializableExtra("intent_data") as VisiteuildingBean?
            if (visiteuildingBean != null) {
                tvActualReceptionist.text =visiteuildingBean.userName.toString()
                viewModel!!.receptionist = visiteuildingBean.userId
            }
        }
    }

    override fun onDestroy() {
        // Closes any dialog opened through DialogHelper, such as the time picker, before the
        // activity is torn down.
        DialogHelper.dismissDialog()
        super.onDestroy()
    }
    companion object {
        /**
         * Both starters put the id under the same "shedule_id" key. startForResult uses request
         * code 1, so the caller gets RESULT_OK after a successful submit.
         */
        fun start(context: Context, scheduleId: String?) {
            AnkoInternals.internalStartActivity(context, ScheduleDetailBActivity::class.java,
                    arrayOf("shedule_id" to scheduleId))
        }
        fun startForResult(activity: Activity, scheduleId: String?) {
            val intent = Intent(activity, ScheduleDetailBActivity::class.java)
            intent.putExtra("shedule_id", scheduleId)
            activity.startActivityForResult(intent, 1)
        }
    }
}
