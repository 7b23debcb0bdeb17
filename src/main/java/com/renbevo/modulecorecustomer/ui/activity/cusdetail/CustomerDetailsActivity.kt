package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Dialog
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.commom.pinterface.ViewPagerChildCallBack
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerInfosFragment
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerNewsPrintFragment
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.OrderMessageFragment
import org.json.JSONObject

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {

    private var infosFragment: CustomerInfosFragment? = null
    private var newsPrintFragment: CustomerNewsPrintFragment? = null
    private var orderMessageFragment: OrderMessageFragment? = null
    private var photoInterListener: PhotoInterListenerEntity? = null
    private var imageUploadAdapter: ImageUploadAdapter? = null

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun showCaseDialog(a: CustomerDetailsActivity, view: View) {
        // Whatever the result, the page at index 1 is refreshed when it is the current one. That
        // page must implement ViewPagerChildCallBack or the cast throws.
        a.viewModel?.commonViewModel?.customerCheckIn(a.viewModel?.buildingId,
            "2",
            a.viewModel?.customerDetail?.customerPhone,
            a.viewModel?.customerDetail?.customerName,
            a.viewModel?.customerDetail?.userCustomerId,
            a.viewModel?.customerSource,
            a.viewModel?.userName, { result ->
                if (a.viewPagerView?.currentItem == 1) {
                    (a.mFragments[a.viewPagerView?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                }
                // Status "3" hands off to applyT1FromOutside with the consultant's name. Every
                // other status is treated as a successful check-in.
                if (result?.status == "3") {
                    applyT1FromOutside(a, result.consultantName)
                } else {
                    // Event 102 carries the userCustomerId of this screen's customer. That page is
                    // then refreshed again after the event is posted.
                    EventBusUtils.getInstance().post(EventBusMsg(102).apply { setJsonString(a.viewModel?.customerDetail?.userCustomerId) })
                    if (a.viewPagerView?.currentItem == 1) {
                        (a.mFragments[a.viewPagerView?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                    }
                    AlertDialog(a)
                        .b().q("客户转到访成功")
                        .g(SpannableStringUtils.Builder("客户")
                            .setForegroundColor(ContextCompat.getColor(a, R.color.clib_color_text_important))
                            .append("【${result?.customerName}】")
                            .setForegroundColor(ContextCompat.getColor(a, R.color.clib_color_text_important))
                            .setBold()
                            .append("签到成为您的到访客户")
                            .setForegroundColor(ContextCompat.getColor(a, R.color.clib_color_text_important))
                            .create())
                        .n("我知道了") { _ ->
                            startCustomerDetails(a, 1, result?.customerId, result?.userCustomerId, null, 0x123, true)
                            // This screen closes once the details for the checked-in customer are
                            // opened, so only the new screen remains.
                            a.finish()
                        }
                        .v()
                        .d("转到访后，您可在“到访客户”列表中继续跟进、维护该客户")
                        .t()
                }
            })
    }

    private fun showWechatAddPhoneDialog(next: () -> Unit) {
        // The view is inflated without a parent, so the root's layout params are dropped. The size
        // is set on the builder instead.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.cus_dialog_wechat_add_phone, null)
        val dialog = BaseDialog.Builder(this)
            .setContentView(dialogView)
            .setWithAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .fromGravity(Gravity.CENTER)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
        dialog.show()
        // The shared layout is used here only for entering a phone number. The type selector is
        // hidden and the phone hint is shown.
        dialogView.findViewById<LinearLayout>(R.id.llCustomerTypeSelect).visibility = View.GONE
        dialogView.findViewById<LinearLayout>(R.id.tvInputPhoneHint).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.tvWechatAddPhoneEnter).setOnClickListener { view ->
            this@CustomerDetailsActivity.onAddPhoneConfirm(dialogView, this@CustomerDetailsActivity, dialog, next, view)
        }
        dialogView.findViewById<TextView>(R.id.tvWechatAddPhoneCancel).setOnClickListener { view ->
            this@CustomerDetailsActivity.dismissAddPhoneDialog(dialog, view)
        }

    }

    private fun observeChannelTip() {
        viewModel?.getChannelTip2 {
            // An empty or missing tip hides the view rather than showing blank text.
            if (StringUtls.isNotEmpty(it)) {
                findViewById<TextView>(R.id.tvRemindTip).text = it
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
            }
        }
    }

    private fun onAddPhoneConfirm(dialogView: View, a: CustomerDetailsActivity, dialog: BaseDialog, next: () -> Unit, view: View) {
        val edAddPhone = dialogView.findViewById<EditText>(R.id.etAddPhoneDialog)
        val phone = edAddPhone.text.toString()
        // Only a number that passes checkPhoneNum closes the dialog. Otherwise the dialog stays
        // open and a toast asks for a correct number.
        if (StringUtls.checkPhoneNum(phone)) {
            dialog.dismiss()
            // next runs only after getWeChatCustomerByPhone calls back and complementWeChat then
            // calls back too.
            a.viewModel?.getWeChatCustomerByPhone(phone) {
                a.viewModel?.complementWeChat(phone) { next() }
            }
        } else {
            Toast.makeText(a, "请正确填写手机号", Toast.LENGTH_SHORT).show()
        }
    }

    private fun dismissAddPhoneDialog(dialog: BaseDialog, view: View) {
        dialog.dismiss()
    }

    // Shows a dialog that depends on the customer's status in the chosen building
    private fun showCustomerStatusDialog(jsonObject: JSONObject, customer: CustomerListResult, qryOrg: QryOrgResult) {
        // getInt throws JSONException when "status" is missing or not a number. Any status other
        // than 1 to 4 shows no dialog.
        when (jsonObject.getInt("status")) {
            1 -> {
                AlertDialog(this)
                    .b().q(" ")
                    .h(
                        "该客户已到访${StringUtls.getFitString(qryOrg.buildingAlias)}，" +
                            "并由${StringUtls.getFitString(jsonObject.optString("userName"))}接待"
                    )
                    .n("我知道了", this::noOpClickH)
                    .t()
            }
            2 -> {
                AlertDialog(this)
                    .b().q(" ")
                    .g(
                        SpannableStringUtils.Builder("该客户已经为您在")
                            .append(StringUtls.getFitString(qryOrg.buildingAlias))
                            .append("的到访客户")
                            .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_text_important))
                            .create()
                    )
                    .k("取消", this::noOpClickI)
                    .n("查看客户") { view -> openCustomerFromBuilding(this, qryOrg, customer, jsonObject, view) }
                    .t()
            }
            3 -> {
                // When the customer has no name, the prompt shows the phone number instead.
                val customerName: SpannableStringBuilder = if (StringUtls.isNotEmpty(customer.name)) {
                    SpannableStringUtils.Builder("是否将客户【" + StringUtls.getFitString(customer.name) + "】加入")
                        .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_text_important))
                        .append(StringUtls.getFitString(qryOrg.buildingAlias) + "?")
                        .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_4A6DDB))
                        .create()
                } else {
                    SpannableStringUtils.Builder("是否将客户【" + StringUtls.getFitString(customer.phone) + "】加入")
                        .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_text_important))
                        .append(StringUtls.getFitString(qryOrg.buildingAlias) + "?")
                        .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_4A6DDB))
                        .create()
                }
                val message = customerName
                AlertDialog(this)
                    .b().q("请确认")
                    .g(message)
                    .k("取消", this::noOpClickK)
                    .n("立即加入") { view -> selectBuildingAndJoin(this, qryOrg, customer, view) }
                    .t()
            }
            4 -> {
                AlertDialog(this)
                    .b().q(" ")
                    .g(
                        SpannableStringUtils.Builder("该客户已经为您在")
                            .append(StringUtls.getFitString(qryOrg.buildingAlias))
                            .append("的线索客户\n").create()
                    )
                    .k("取消", this::noOpClickM)
                    .n("查看客户") { view -> selectBuildingAndFinish(this, qryOrg, customer, jsonObject, view) }
                    .t()
            }
        }
    }

    private fun observeMoreCounselor() {
        viewModel?.checkMoreCounselor {
            // Any value that toBolean does not read as true hides the tip row.
            if (StringUtls.toBolean(it)) {
                val spanTextOne = SpannableStringUtils.Builder("该线索客户有多个顾问正在跟进 ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                    .append("点击查看").create()
                findViewById<TextView>(R.id.tvRemindTipOne).text = spanTextOne
                findViewById<RelativeLayout>(R.id.rlTipOne).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRemindTipOne).setOnClickListener { _ ->
                    if (!Utils.isFastDoubleClick()) return@setOnClickListener
                    RoutePaths.instance.openConsultantMaintainRecord(viewModel?.customerId)
                }
            } else {
                findViewById<RelativeLayout>(R.id.rlTipOne).visibility = View.GONE
            }
        }
    }

    private fun openCustomerFromBuilding(a: CustomerDetailsActivity, child: QryOrgResult, customer: CustomerListResult, jsonObject: JSONObject, view: View) {
        // These steps switch the current building to the chosen one. The building id and its JSON
        // are stored, the view model is updated and filtered, and event 100 is posted, all before
        // the details screen opens.
        SharedPreferenceUtil.setValue(a, "d_build_id", child?.buildingId)
        SharedPreferenceUtil.setValue(a, "d_build", GsonUtils().toJson(child))
        personalInfoResult?.initOrgnize()
        a.viewModel?.setBuildingId(child?.buildingId)
        a.viewModel?.filterOtherBuildings()
        EventBusUtils.getInstance().post(EventBusMsg(100))
        // optString returns an empty string, not null, when the key is absent.
        val userCustomerId = jsonObject.optString("userCustomerId")
        // The customerId comes from the list item, while userCustomerId comes from the status
        // response.
        startCustomerDetails(a, 1, customer.customerId, userCustomerId, null, 0x123, true)
        a.finish()
    }

    /**
     * These request codes all have distinct values.
     */
    companion object {
        private var followupCode = 0x24
        private var clueRequestCode = 0x25
        private var requestCodeDetail = 0x26
        private var callRequestCode = 0x27
    }

}
