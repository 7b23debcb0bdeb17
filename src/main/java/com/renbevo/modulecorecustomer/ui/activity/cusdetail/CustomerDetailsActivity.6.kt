package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerInfosFragment
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.ChooseConsulttantResult
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.model.result.customer.ChooseTabResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.view.dialog.AlertDialog

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {

    companion object {
        private fun CustomerDetailsActivity.onVisitRecordClick() {
            // Both setters write to the companion, so the values are shared by every instance of
            // this screen and stay in effect for every later launch.
            if (!Utils.isFastDoubleClick()) {
                return
            }
            RoutePaths.MarketControlManagerDetail(
                null, viewModel?.customerDetail?.visitUserCustomerId, "1"
            )
        }

        private fun CustomerDetailsActivity.onWriteNotationClick() {
            AddFollowupContentActivity.FollowupLauncher.start(
                this,
                followupCode,
                viewModel?.customerId,
                viewModel?.userCustomerId,
                1,
                viewModel?.customerDetail?.intentionLevel,
                viewModel?.customerType
            )
        }

        private fun CustomerDetailsActivity.onDistributeClick() {
            // A customer counts as public exactly when customerPublicId is present, and this flag
            // is refreshed on every click.
            viewModel?.isPublicCustomer = viewModel?.customerDetail?.customerPublicId != null
            val isPrivacy = viewModel?.customerDetail?.isPrivacy == 1
            if (viewModel?.isPublicCustomer == true) {
                if (viewModel?.customerDetail?.customerPublicId != null) {
                    // The shared SingleChooseConsultant singleton is filled before the chooser
                    // route opens and carries exactly one customer here.
                    SingleChooseConsultant.get().total = 1
                    SingleChooseConsultant.get().customerIds = arrayListOf<Int>().apply {
                        add(StringUtls.stringToInt(viewModel?.customerDetail?.customerPublicId))
                    }
                    // The extra true argument is passed only on the public-customer path.
                    RoutePaths.openChoseConsultant(
                        viewModel?.customerType, isPrivacy, true
                    )
                }
            } else {
                // The current consultant is handed over so the chooser knows who the customer
                // moves away from.
                val oldconsultant = ChooseConsulttantResult().apply {
                    userId = viewModel?.customerDetail?.userId
                    userName = viewModel?.customerDetail?.userName
                }
                // Customer type "1" is keyed by customerId; every other type is keyed by
                // userCustomerId.
                if (viewModel?.customerType=="1"){
                    SingleChooseConsultant.get().customerIds = arrayListOf<Int>().apply {
                        add(StringUtls.stringToInt(viewModel?.customerDetail?.customerId))
                    }
                }else{
                    SingleChooseConsultant.get().customerIds = arrayListOf<Int>().apply {
                        add(StringUtls.stringToInt(viewModel?.customerDetail?.userCustomerId))
                    }
                }
                SingleChooseConsultant.get().useCustomerId = viewModel?.userCustomerId
                SingleChooseConsultant.get().oldconsultant = oldconsultant
                SingleChooseConsultant.get().total = 1

                RoutePaths.openChoseConsultant(
                    viewModel?.customerType, isPrivacy
                )
            }
        }

        /**
         * Default request codes 0x24 to 0x27 are all different, so results from each launched
         * screen can be told apart.
         */
        private var followupCode = 0x24
        fun getVisitRequestCode(): Int {
            // Returns requestCodeDetail, the same field that setVisitRequestCode overwrites.
            return requestCodeDetail
        }

        private var clueRequestCode = 0x25
        private var requestCodeDetail = 0x26
        private var callRequestCode = 0x27

        fun setCallRequestCode(callRequestCode: Int) {
            Companion.callRequestCode = callRequestCode
        }

        fun setFollowupRequestCode(followupCode: Int) {
            Companion.followupCode = followupCode
        }

        fun setClueRequestCode(requestCode: Int) {
            clueRequestCode = requestCode
        }

        fun setVisitRequestCode(requestCode: Int) {
            requestCodeDetail = requestCode
        }
    }

    private var infosFragment: CustomerInfosFragment? = null

    @SuppressLint("SetTextI18n")
    private fun refreshFollowRecord() {
        viewModel?.apply {
            loadFollowRecord {
            }
        }
    }

    private fun sendReport() {
        val reportRequest = ReportRequest().apply {
            buildingId = personalInfoResult?.buildingId
            userId = loginUesr?.userId
            eventType = 10
            eventTimestamp = System.currentTimeMillis()
            // Falls back to the empty default when no "role_id" value has been stored.
            roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
            companyId = loginUesr?.orgId
        }

        // The report is sent as a one-element batch, and the result callback ignores the outcome.
        viewModel?.fullReportTool?.sendReport(ReportListRequest().apply {
            val arrayListOf = arrayListOf<ReportRequest>()
            arrayListOf.add(reportRequest)
            datas = (arrayListOf)
        }) { }
    }

    private fun bindUserInfo() {
        viewModel?.initMoreActions()
        // This filter runs after initMoreActions, so it trims the list that call just built.
        // Removal goes through the iterator driving the loop, so entries can be dropped mid-walk.
        if (viewModel?.customerDetail?.isMaskPhone == 1) {
            val iterator = viewModel?.moreActions?.iterator()
            if (iterator != null) {
                for (bu in iterator) {
                    if (bu.name == "加入其他案场") {
                        iterator.remove()
                    }
                }
            }
        }


        // Permission "2" shows the consultant header and wires the distribute and notation
        // buttons. Permission "3" or customer type "5" shows the header only, with no click
        // handlers.
        if (viewModel?.permissionType == "2") {
            findViewById<TextView>(R.id.tvuserName).text =
                StringUtls.getFitString(viewModel?.customerDetail?.userName)
            GlideUtils.loadCycleUser(
                viewModel?.customerDetail?.userAvatarUrl,
                findViewById<ImageView>(R.id.ivuserAvatarUrl)
            )

            findViewById<TextView>(R.id.tvDistributCustomer).setOnClickListener { onDistributeClick() }
            findViewById<TextView>(R.id.tvWrittenNotation).setOnClickListener { onWriteNotationClick() }
        } else if (viewModel?.permissionType == "3" || viewModel?.customerType == "5") {

            findViewById<TextView>(R.id.tvuserName).text =
                StringUtls.getFitString(viewModel?.customerDetail?.userName)
            GlideUtils.loadCycleUser(
                viewModel?.customerDetail?.userAvatarUrl,
                findViewById<ImageView>(R.id.ivuserAvatarUrl)
            )
        }
    }

    private fun showFollowupPrompt(l1: (Boolean) -> Unit) {
        // Without a host activity no dialog appears and l1 is never called.
        val activity = mActivity ?: return
        AlertDialog(activity, true)
            .b()
            .q("提示")
            .h("拨打客户电话后无论是否打通都需要写跟进记录，否则将会被扣分")
            .i()
            .n("填写跟进")
            {
                // l1 receives true when the user chooses to write the follow-up now, and false to
                // defer it.
                l1(true)
            }
            .k("稍后填写") {
                l1(false)
            }.t()
    }


    private fun showCreateCustomerDialog(
        baseValueResult: StandGroupResult,
        customerBean: CustomerListResult,
        qryOrgResult: QryOrgResult
    ) {
        var clueChooseTabResult: ChooseTabResult? = null
        var visitChooseTabResult: ChooseTabResult? = null
        // Only the "status" field is scanned. The "未到访" option maps to the clue tab and "首访" to
        // the visit tab. If an option is missing its tab stays null and is passed on as null. If
        // one appears twice, the last match wins.
        baseValueResult.baseInfoVos?.forEach {
            if (it.fieldKey == "status") {
                it?.optionVOs?.forEach {
                    if (it.optionValue == "未到访") {
                        clueChooseTabResult = ChooseTabResult(
                            "线索客户",
                            StringUtls.getFitString(it.optionId)
                        )
                    }
                    if (it.optionValue == "首访") {
                        visitChooseTabResult = ChooseTabResult(
                            "到访客户",
                            StringUtls.getFitString(it.optionId)
                        )
                    }

                }
            }
        }
        val view =
            LayoutInflater.from(this).inflate(R.layout.cus_dialog_create_customer, null)

        BaseDialog.Builder(this).setContentView(view).fromGravity(Gravity.BOTTOM)
            .setCancelable(true).setCanceledOnTouchOutside(true).setFullWidth()
            .setDialogOnClickListener(R.id.llCreateClue) { dialog, view ->
                handleClueConfirmClick(clueChooseTabResult, this, customerBean, baseValueResult, qryOrgResult, dialog, view)
            } .setDialogOnClickListener(R.id.llCreateVisit) { dialog, view ->
                handleVisitConfirmClick(visitChooseTabResult, this, customerBean, baseValueResult, qryOrgResult, dialog, view)

            }
            .setDialogOnClickListener(R.id.tvDialogListSelectCancel) { dialog, view ->
                dismissDialog(dialog, view)
            }
            .create().show()
    }

    // 询问是否已拨通用户电话的提示框
    private fun showCallConnectedDialog(l1: (Boolean) -> Unit) {
        // As with the follow-up prompt, a missing activity means l1 is never invoked; true means
        // the call got through.
        val activity = mActivity ?: return
        AlertDialog(activity, true)
            .b()
            .q("提示")
            .h("是否已拨通了用户电话？（拨通后才能设置为无效客户）")
            .i()
            .n("已拨通") { l1(true) }
            .k("稍后再拨") { l1(false) }
            .t()
    }
}
