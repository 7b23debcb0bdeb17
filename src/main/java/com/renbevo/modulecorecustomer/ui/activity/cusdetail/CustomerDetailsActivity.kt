/*
 * Shows one customer's details as a tab pager of info, activity and, for type "1" outside
 * permission "3", orders, together with title, bottom-bar and tip views whose visibility follows
 * the customer type, the permission type and the status fields of the loaded detail. initInfo
 * builds the fragments and tabs, registers for EventBus and starts loadCustomerDetails;
 * initListener and initClick then attach each button to a handler that opens another screen, a
 * dialog or a view-model request. Customer ids, the loaded customerDetail, other buildings and the
 * action lists are read from CustomerViewModel, and refreshActionViews and bindUserInfo recompute
 * the bars and consultant header from that detail. Request codes sit in the companion as mutable
 * values, and onActivityResult compares results against them to reload, post a refresh event or
 * finish. Switching building stores the choice in shared preferences, posts a building-change
 * event and restarts this screen for the customer there.
 */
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
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CASE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_SUBSCRIPT
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_CUSTOMER
import com.lorlatra.commonlibrary.model.constant.EVENT_REFRESH_CUSTOMER_DETAIL_CUSTOMERID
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
import androidx.viewpager.widget.ViewPager
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.view.pop.FollowRecordPopWindow
import com.renbevo.module_base_component.utils.LogUtil
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.result.CheckReportResult
import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.lorlatra.commonlibrary.view.pop.IconSelectorPopWindow
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerDetailMoreResult
import android.view.Window
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.lorlatra.commonlibrary.utils.DisplayUtil
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorecustomer.ui.activity.customer.DTDynamicAddCustomerActivity
import com.renbevo.modulecorecustomer.ui.activity.customer.EditCustomerActivity
import com.renbevo.modulecorecustomer.ui.activity.customer.ReferralCustomerActivity
import android.content.Intent
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.renbevo.module_base_component.view.TitleView
import android.annotation.SuppressLint
import android.widget.ImageView
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.ChooseConsulttantResult
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.model.result.customer.ChooseTabResult
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.widget.MsgView
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.renbevo.module_base_component.view.WCustomScrollViewPager
import com.renbevo.modulecorecustomer.ui.activity.customer.CreatCustomerActivity
import kotlin.jvm.internal.Ref
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.view.isVisible
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Context
import com.lorlatra.commonlibrary.utils.ActivityStarter

/**
 * desc   : 客户详情管理
 */
@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {
    /**
     * Info tab fragment, created in initInfo and added as page 0. setInfosFragment replaces only
     * this field; mFragments keeps the instance added in initInfo.
     */
    private var infosFragment: CustomerInfosFragment? = null

    /**
     * Activity tab fragment and page 1 of the pager. The page-1 refreshes in this class go through
     * mFragments, not through this field.
     */
    private var newsPrintFragment: CustomerNewsPrintFragment? = null

    /**
     * Order tab fragment. initInfo always creates it but adds it as page 2 only for customer type
     * "1" when permissionType is not "3".
     */
    private var orderMessageFragment: OrderMessageFragment? = null

    /**
     * Adapter for the horizontal picture strip. updateViewsByStatus replaces it with a new
     * instance on every call and setImageAdapter can swap it, so anything set on an earlier
     * instance, such as the click listener from initClick, does not carry over.
     */
    private var imageUploadAdapter: ImageUploadAdapter? = null

    /**
     * Cancel handler of the create-customer bottom sheet. The clicked view is not used.
     */
    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun showCaseDialog(activity: CustomerDetailsActivity, view: View) {
        // Checks the current customer in at the current building: customerCheckIn gets "2", the
        // detail's phone, name and userCustomerId, and the view model's user. In the callback,
        // page 1 is refreshed first whenever it is showing, whatever the status.
        activity.viewModel?.commonViewModel?.customerCheckIn(activity.viewModel?.buildingId,
            "2",
            activity.viewModel?.customerDetail?.customerPhone,
            activity.viewModel?.customerDetail?.customerName,
            activity.viewModel?.customerDetail?.userCustomerId,
            activity.viewModel?.userId,
            activity.viewModel?.userName, { result ->
                if (activity.getViewPagerView()?.currentItem == 1) {
                    (activity.mFragments[activity.getViewPagerView()?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                }
                // Status "3" only shows the dialog naming consultantName as the owner. No refresh
                // event is posted and no success dialog follows.
                if (result?.status == "3") {
                    activity.showOtherCustomerDialog(result.consultantName)
                } else {
                    // Every other status, a null result included, counts as success. A
                    // single-customer refresh event carries this userCustomerId, and then the
                    // "转到访成功" (converted to visit) dialog is shown.
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_CUSTOMER).apply { jsonString = activity.viewModel?.customerDetail?.userCustomerId })
                    if (activity.getViewPagerView()?.currentItem == 1) {
                        (activity.mFragments[activity.getViewPagerView()?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                    }
                    // Confirming the dialog reopens the details for the ids the server returned,
                    // with request code 0x123 (291 decimal) and the default type "1", and then
                    // closes this instance.
                    AlertDialog(activity)
                        .builder().setTitle("客户转到访成功")
                        .setSpannableMsg(SpannableStringUtils.Builder("客户")
                            .setForegroundColor(ContextCompat.getColor(activity, R.color.clib_color_text_important))
                            .append("【${result?.customerName}】")
                            .setForegroundColor(ContextCompat.getColor(activity, R.color.clib_color_text_important))
                            .setBold()
                            .append("签到成为您的到访客户")
                            .setForegroundColor(ContextCompat.getColor(activity, R.color.clib_color_text_important))
                            .create())
                        .setPositiveButton("我知道了") { _ ->
                            startCustomerDetails(activity, 1, result?.customerId, result?.userCustomerId, null, 0x123, true)
                            activity.finish()
                        }
                        .enableTip()
                        .setTip("转到访后，您可在“到访客户”列表中继续跟进、维护该客户")
                        .show()
                }
            })
    }

    /**
     * Asks for a phone number before conversion. The hand-sign flow uses it for customers whose
     * detail customerType is not "0", and next runs only after the number passes and both
     * view-model calls have answered.
     */
    private fun showWechatAddPhoneDialog(next: () -> Unit) {
        // Inflated without a parent, so the dialog's own wrap-content size and centre gravity
        // decide the layout.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.cus_dialog_wechat_add_phone, null)
        val dialog = BaseDialog.Builder(this)
            .setContentView(dialogView)
            .setWithAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .fromGravity(Gravity.CENTER)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
        dialog.show()
        // The shared layout also holds a customer-type selector. Here it is hidden and the
        // phone-input hint is shown instead.
        dialogView.findViewById<LinearLayout>(R.id.llCustomerTypeSelect).visibility = View.GONE
        dialogView.findViewById<LinearLayout>(R.id.tvInputPhoneHint).visibility = View.VISIBLE
        // Confirm validates and submits the typed number. Cancel only dismisses the dialog.
        dialogView.findViewById<TextView>(R.id.tvWechatAddPhoneEnter).setOnClickListener { view ->
            this@CustomerDetailsActivity.onAddPhoneConfirm(dialogView, this@CustomerDetailsActivity, dialog, next, view)
        }
        dialogView.findViewById<TextView>(R.id.tvWechatAddPhoneCancel).setOnClickListener { view ->
            this@CustomerDetailsActivity.dismissAddPhoneDialog(dialog, view)
        }

    }

    /**
     * Fills the channel tip from the view model's getChannelTip callback. StringUtls.isNotEmpty
     * decides between showing the text and hiding the whole tip view. initInfo calls this only for
     * clue-type screens.
     */
    private fun observeChannelTip() {
        viewModel?.getChannelTip {
            if (StringUtls.isNotEmpty(it)) {
                findViewById<TextView>(R.id.tvRemindTip).text = it
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
            }
        }
    }

    /**
     * Reads the number at click time. A number that passes checkPhoneNum closes the dialog, then
     * getWeChatCustomerByPhone runs, and only its callback starts weChatCustomerEditPhone. next
     * fires from that second callback, so both requests answer in order before the caller
     * continues.
     */
    private fun onAddPhoneConfirm(dialogView: View, activity: CustomerDetailsActivity, dialog: BaseDialog, next: () -> Unit, view: View) {
        val edAddPhone = dialogView.findViewById<EditText>(R.id.etAddPhoneDialog)
        val phone = edAddPhone.text.toString()
        if (StringUtls.checkPhoneNum(phone)) {
            dialog.dismiss()
            activity.viewModel?.getWeChatCustomerByPhone(phone) {
                activity.viewModel?.weChatCustomerEditPhone(phone) { next() }
            }
        } else {
            // An invalid number only shows a toast. The dialog stays open so the user can correct
            // it.
            Toast.makeText(activity, "请正确填写手机号", Toast.LENGTH_SHORT).show()
        }
    }

    private fun dismissAddPhoneDialog(dialog: BaseDialog, view: View) {
        dialog.dismiss()
    }

    // Shows a dialog that depends on the customer's status in the chosen building
    internal fun showCustomerStatusDialog(jsonObject: JSONObject, customer: CustomerListResult, qryOrg: QryOrgResult) {
        // getInt throws JSONException when status is missing or not a number, and values other
        // than 1 to 4 show nothing. 1 reports that the customer already visited and was received
        // by another user. 2 means the customer is already yours as a visiting customer there. 3
        // offers to join the building. 4 means the customer is already yours as a clue there.
        when (jsonObject.getInt("status")) {
            1 -> {
                AlertDialog(this)
                    .builder().setTitle(" ")
                    .setMsg(
                        "该客户已到访${StringUtls.getFitString(qryOrg.buildingAlias)}，" +
                            "并由${StringUtls.getFitString(jsonObject.optString("userName"))}接待"
                    )
                    .setPositiveButton("我知道了", { })
                    .show()
            }
            // "查看客户" (view customer) makes that building current and reopens the customer there as
            // a visiting record with the default type "1".
            2 -> {
                AlertDialog(this)
                    .builder().setTitle(" ")
                    .setSpannableMsg(
                        SpannableStringUtils.Builder("该客户已经为您在")
                            .append(StringUtls.getFitString(qryOrg.buildingAlias))
                            .append("的到访客户")
                            .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_text_important))
                            .create()
                    )
                    .setNegativeButton("取消", { })
                    .setPositiveButton("查看客户") { view -> openCustomerFromBuilding(this, qryOrg, customer, jsonObject, view) }
                    .show()
            }
            3 -> {
                // The customer's phone replaces the name when the name is empty. The question part
                // and the building part are coloured separately, with the building name in the
                // accent colour.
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
                    .builder().setTitle("请确认")
                    .setSpannableMsg(message)
                    .setNegativeButton("取消", { })
                    .setPositiveButton("立即加入") { view -> selectBuildingAndJoin(qryOrg, customer, view) }
                    .show()
            }
            // "查看客户" here goes through selectBuildingAndFinish, which reopens the record with type
            // "4" and no org result.
            4 -> {
                AlertDialog(this)
                    .builder().setTitle(" ")
                    .setSpannableMsg(
                        SpannableStringUtils.Builder("该客户已经为您在")
                            .append(StringUtls.getFitString(qryOrg.buildingAlias))
                            .append("的线索客户\n").create()
                    )
                    .setNegativeButton("取消", { })
                    .setPositiveButton("查看客户") { view -> selectBuildingAndFinish(qryOrg, customer, jsonObject, view) }
                    .show()
            }
        }
    }

    /**
     * initInfo wires this only for clue-type screens when permissionType is "2". A true answer
     * shows a tip that several consultants follow this clue, and tapping the tip opens the
     * consultant maintenance record for customerId.
     */
    private fun observeMoreCounselor() {
        viewModel?.isMoreCounselor {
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
                // A false or unreadable answer hides the whole tip row, including its close
                // button.
                findViewById<RelativeLayout>(R.id.rlTipOne).visibility = View.GONE
            }
        }
    }

    /**
     * Makes child the current building and restarts the details there. It saves the building's id
     * and JSON under "d_build_id" and "d_build", reinitialises the organisation on
     * personalInfoResult, points the view model at the building and refilters otherBuildings,
     * posts the building-change event, then opens the new record and finishes this one.
     */
    private fun openCustomerFromBuilding(activity: CustomerDetailsActivity, child: QryOrgResult, customer: CustomerListResult, jsonObject: JSONObject, view: View) {
        SharedPreferenceUtil.setValue(activity, "d_build_id", child?.buildingId)
        SharedPreferenceUtil.setValue(activity, "d_build", GsonUtils().toJson(child))
        personalInfoResult?.initOrgnize()
        activity.viewModel?.buildingId = child?.buildingId
        activity.viewModel?.filterOtherBuildings()
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST))
        // optString does not throw when userCustomerId is absent, unlike getInt in
        // showCustomerStatusDialog.
        val userCustomerId = jsonObject.optString("userCustomerId")
        // 0x123 is 291 decimal, the same request code that selectBuildingAndFinish and the
        // create-customer confirm handlers use.
        startCustomerDetails(activity, 1, customer.customerId, userCustomerId, null, 0x123, true)
        activity.finish()
    }

    /**
     * The request codes are mutable companion values, so all instances share them and the setters
     * change them for every instance. onActivityResult compares against their current values, not
     * their defaults.
     */
    companion object {
        /**
         * Default 36, equal to addFollowupRequestCode. It is matched first in onActivityResult,
         * where an OK result reloads the details.
         */
        var followupCode = 36

        /**
         * Default 37, and getStateTwo returns it. An OK result under this code posts a refresh
         * event and finishes the screen.
         */
        private var clueRequestCode = 37

        /**
         * Default 38, and getStateThree and getVisitRequestCode return it. An OK result under this
         * code posts a refresh event and reloads after 500 ms.
         */
        var requestCodeDetail = 38

        /**
         * Default 39, the same as customerRefreshRequestCode and visitRequestCode.
         * onActivityResult has no branch that compares against it.
         */
        private var callRequestCode = 39

        // Makes the chosen building the current one, then loads its standing book and continues with the customer
        private fun CustomerDetailsActivity.selectBuildingAndJoin(child: QryOrgResult, customer: CustomerListResult, it: View) {
            // Performs the same preference writes and organisation re-init as
            // openCustomerFromBuilding, but leaves the view model's buildingId unchanged. The
            // create-customer confirm handlers set buildingId later.
            SharedPreferenceUtil.setValue(this@selectBuildingAndJoin, "d_build_id", child.buildingId)
            SharedPreferenceUtil.setValue(this@selectBuildingAndJoin, "d_build", GsonUtils().toJson(child))
            getPersonalInfoResult()?.initOrgnize()
            // The standing-book group returned here holds the status options that
            // showCreateCustomerDialog turns into clue and visit choices. The building-change
            // event is posted only once that answer arrives.
            viewModel?.postStandingBookGet("1") { result: StandGroupResult ->
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST))
                showCreateCustomerDialog(result, customer, child)
            }
        }

        // Makes the chosen building the current one and reopens the details of the joined customer
        private fun CustomerDetailsActivity.selectBuildingAndFinish(
                child: QryOrgResult, customer: CustomerListResult, join: JSONObject,
                it: View
        ) {
            // Follows the same steps as openCustomerFromBuilding, using getPersonalInfoResult()
            // for the re-init.
            SharedPreferenceUtil.setValue(this@selectBuildingAndFinish, "d_build_id", child.buildingId)
            SharedPreferenceUtil.setValue(this@selectBuildingAndFinish, "d_build", GsonUtils().toJson(child))
            getPersonalInfoResult()?.initOrgnize()
            viewModel?.buildingId = child.buildingId
            LogUtil.e("fff", "buildingId=${child.buildingId}$child")
            viewModel?.filterOtherBuildings()
            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CHANGE_BUILDING_REFRESH_LIST))
            // Passes request code 291, no org result and type "4" instead of the default "1".
            startCustomerDetails(this@selectBuildingAndFinish, 1,
                    customer.customerId, join.optString("userCustomerId"), null, 291, true,
                    null, "4"
            )
            finish()
        }

        //页面请求码
        var addFollowupRequestCode = 36

        /**
         * Default 37, equal to the default of clueRequestCode. onActivityResult matches
         * clueRequestCode, not this field.
         */
        var customerEditRequestCode = 37

        /**
         * Default 39. onActivityResult does not compare against it.
         */
        var customerRefreshRequestCode = 39

        /**
         * Rob button handler. The confirmation and the takeCustomer call are in
         * showRobCustomerDialog.
         */
        private fun onRobClick(activity: CustomerDetailsActivity, view: View) {
            activity.showRobCustomerDialog()
        }

        /**
         * Opens the edit flow that matches customerType. Types "2" and "4" use
         * EditCustomerActivity, switching to startForWechatUser when the detail's own customerType
         * is not "0"; type "1" first asks checkCustomerHasTask; any other type does nothing. A
         * detail that has not loaded yet only shows a wait toast, and viewModel!! throws if the
         * view model is absent.
         */
        private fun onEditClick(activity: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            /*
             * 编辑客户详情
             * */
            if (activity.viewModel!!.customerDetail != null) {
                when(activity.viewModel?.customerType) {
                    "2", "4" -> {
                        if (activity.viewModel?.customerDetail?.customerType == "0") {
                            // Types "2" and "4" use followupCode, so an OK result from the editor
                            // reloads the details and may switch to a new userCustomerId.
                            EditCustomerActivity.startForResult(
                                activity,
                                followupCode,
                                activity.viewModel?.customerId,
                                activity.viewModel?.userCustomerId,
                                activity.viewModel?.customerType
                            )
                        } else {
                            EditCustomerActivity.startForWechatUser(
                                activity,
                                followupCode,
                                activity.viewModel?.customerId,
                                activity.viewModel?.userCustomerId,
                                activity.viewModel?.customerType,
                                true
                            )
                        }
                    }
                    "1" -> {
                        // With an open task, the dynamic form opens; otherwise the normal editor
                        // opens with the detail status. Both use getStateTwo(), that is
                        // clueRequestCode, so an OK result finishes this screen in
                        // onActivityResult.
                        activity.viewModel?.checkCustomerHasTask {
                            if (it)
                                DTDynamicAddCustomerActivity.start(
                                    activity,
                                    activity.viewModel?.customerId,
                                    activity.viewModel?.userCustomerId,
                                    activity.viewModel?.customerType,
                                    getStateTwo()
                                )
                            else EditCustomerActivity.startForResult(
                                activity,
                                getStateTwo(),
                                activity.viewModel?.customerId,
                                activity.viewModel?.userCustomerId,
                                activity.viewModel?.customerType,
                                activity.viewModel?.customerDetail?.status
                            )

                        }
                    }
                }
            } else {
                val toast = Toast.makeText(
                    activity,
                    "数据没有加载完成,请稍后......",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }

        /**
         * Reload button handler. It goes through loadCustomerDetails, so the follow records are
         * reloaded as well.
         */
        private fun onReloadClick(activity: CustomerDetailsActivity) {
            activity.loadCustomerDetails()

        }

        /**
         * Opens the invalid-customer protection screen with clueRequestCode, so an OK result
         * finishes this screen. The last argument maps customerType "1" to "2" and every other
         * value, null included, to "1".
         */
        private fun onInvalidCustomerClick(activity: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            /*
             * 无效客户保护
             * */
            InvalidCustomerActivity.start(activity,
                clueRequestCode,
                activity.viewModel?.customerId,
                activity.viewModel?.userCustomerId,
                when (activity.viewModel?.customerType) {
                    "1" -> "2"
                    "2" -> "1"
                    "3" -> "1"
                    "4" -> "1"
                    else -> "1"
                })
        }

        /**
         * The drag callback's canDrag answers true, so dragging the AppBarLayout is allowed. Any
         * exception, such as layout params that are not CoordinatorLayout's or a behaviour of
         * another class, is printed and ignored.
         */
        private fun disableAppBarDrag(activity: CustomerDetailsActivity) {
            try {
                val layoutParams = activity.findViewById<AppBarLayout>(R.id.appbarLayout).layoutParams as CoordinatorLayout.LayoutParams
                val behavior = layoutParams.behavior as AppBarLayout.Behavior?
                behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout) = true
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Referral entry, reached from tvReferralCustomer. The checks run only after
         * checkWuLaAccount calls back. A privacy-number customer or a masked-number customer only
         * gets an explanatory dialog; everyone else opens ReferralCustomerActivity with
         * getStateTwo(), so an OK result finishes this screen.
         */
        private fun showMaskPhoneDialog(activity: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            /*
              * 转介绍
              * */
            activity.viewModel?.checkWuLaAccount(activity) {
                // A null detail gives false here, so the flow goes on to the hasMask check.
                var isMaskPhone = activity.viewModel?.customerDetail?.isMaskPhone == 1
                if (isMaskPhone!!) {
                    EnterModelDialog(activity).setTitleText("请先沟通客户")
                        .setContent("隐私号客户无法转介，请先电话沟通")
                        .setRightButton("我知道了") {}
                        .applyStyle()
                        .bindObservable(activity.dialogGroup)
                        .show()
                } else {
                    // Kotlin's equals on a nullable String returns false for a null hasMask, so a
                    // null value falls through to the referral screen.
                    if (activity.viewModel?.customerDetail?.hasMask.equals( "2")) {
                        EnterModelDialog(activity).setTitleText("请补全手机号")
                            .setContent("掩号客户无法转介，请先补全手机号")
                            .setRightButton("我知道了") {}
                            .applyStyle()
                            .bindObservable(activity.dialogGroup)
                            .show()
                    } else {
                        ReferralCustomerActivity.start(
                            activity,
                            getStateTwo(),
                            activity.viewModel?.customerDetail,
                            activity.viewModel?.customerType
                        )
                    }
                }
            }
        }

        /**
         * Flips the follow state through changeAttention. A callback value of "1" means the
         * customer is now followed: filled star, "已关注" (followed) and a success toast. Any other
         * value restores the unfollowed look. In both cases a single-customer refresh event is
         * posted afterwards.
         */
        private fun toggleAttention(activity: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            //关注
            activity.viewModel?.changeAttention {
                if (it == "1") {
                    activity.findViewById<TextView>(R.id.tvAttention)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.clib_icon_star_sel_small_2,
                            0, 0, 0
                        )
                    activity.findViewById<TextView>(R.id.tvAttention).text =
                        "已关注"
                    val toast = Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    activity.findViewById<TextView>(R.id.tvAttention)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.clib_icon_star_no_attention,
                            0, 0, 0
                        )
                    activity.findViewById<TextView>(R.id.tvAttention).text =
                        "关注"
                    val toast = Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT)
                    toast.show()
                }
                EventBusUtils.getInstance()
                    .post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_CUSTOMER).apply {
                        jsonString = activity.viewModel?.customerDetail?.userCustomerId
                    })
            }
        }

        private fun showCaseSelector(activity: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            // mActivity!! and viewModel!! throw if either is null. Picking a building calls
            // joinOtherBuilding from the current building to the chosen one and reloads the
            // details when it answers.
            ListSelectIconRightDialog<QryOrgResult>(activity.mActivity!!).apply {
                setItemClickListener { _, child ->
                    activity.viewModel?.commonViewModel?.apply {
                        joinOtherBuilding(activity.viewModel!!.buildingId, child.buildingId, activity.viewModel?.customerId, activity.viewModel?.userCustomerId){
                            activity.loadCustomerDetails()
                        }
                    }
                }
                // The list is whatever filterOtherBuildings left in otherBuildings, shown with no
                // item preselected.
                updateData(activity.viewModel!!.otherBuildings, null)
                    .setTitleText("请选择案场 ")
                    .bindObservable(activity.dialogGroup)
                    .show()
            }

        }

        /**
         * Popup for the more button. Its items come from viewModel.moreActions, which
         * refreshActionViews and bindUserInfo may have pruned. Index 0 joins another building and
         * index 1 sets the customer invalid.
         */
        private fun showMoreMenu(activity: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            /*
           * 更多
           * */
            val naviHeight: Int
            val window: Window = activity.window
            // The navigation-bar height, when the bar exists, is added to the bottom offset when
            // the popup is shown, so the popup sits above the bar.
            if (DisplayUtil.hasNavigationBar(activity, window)) {
                naviHeight = DisplayUtil.getNavigationBarHeight(activity)
            } else {
                naviHeight = 0
            }
            val location = IntArray(2)
            activity.findViewById<TextView>(R.id.tvDtMore).getLocationOnScreen(location)
            // Worked example: tvDtMore at screen x 100 on a 1080 px wide screen, with dp2pxAuto
            // giving 48 for 16f and 60 for 20f. Integer division gives (1080 - 96) / 4 / 2 = 123,
            // so left = 100 + 123 - 60 = 163.
            val left =
                location[0] + (DisplayUtil.getScreenWidth(activity) - dp2pxAuto(activity, 16f) * 2) / 4 / 2 - dp2pxAuto(
                    activity, 20f
                )
            val top = location[1]
            dp2pxAuto(activity.mActivity!!, 105f)
            val customerDetailMoreResult: IconSelectorPopWindow<CustomerDetailMoreResult> =
                IconSelectorPopWindow(
                    activity.mActivity!!
                ) { v, item ->
                    when (item.index) {
                        0 -> {
                            // Same building picker as showCaseSelector, reached from inside the
                            // popup.
                            ListSelectIconRightDialog<QryOrgResult>(activity.mActivity!!).apply {
                                setItemClickListener { _, child ->
                                    activity.viewModel?.commonViewModel?.apply {
                                        joinOtherBuilding(activity.viewModel!!.buildingId, child.buildingId, activity.viewModel?.customerId, activity.viewModel?.userCustomerId){
                                            activity.loadCustomerDetails()
                                        }
                                    }
                                }
                                updateData(activity.viewModel!!.otherBuildings, null)
                                    .setTitleText("请选择案场")
                                    .bindObservable(activity.dialogGroup)
                                    .show()
                            }
                        }
                        1 -> {
                            // Privacy-number customers must be called first: the prompt uses i =
                            // 1. If the user chooses to call, the real number goes to
                            // queryAdviserPrivacyNumber through PrivacyNumberListener. The details
                            // reload whichever button was pressed.
                            if (activity.viewModel?.customerDetail?.isMaskPhone == 1) {
                                activity.showCallPromptDialog(1) { granted ->
                                    if (granted) {
                                        activity.viewModel?.customerDetail?.haoFangTruePhone?.let { phone ->
                                            activity.viewModel?.callPhoneViewModel?.queryAdviserPrivacyNumber(PrivacyNumberListener(activity, phone))
                                        }
                                    }
                                    activity.loadCustomerDetails()
                                }
                            } else {
                                // Other customers go straight to the invalid screen with
                                // getStateThree(), that is requestCodeDetail, so an OK result
                                // reloads instead of finishing. The type mapping matches
                                // onInvalidCustomerClick.
                                InvalidCustomerActivity.start(
                                    activity,
                                    getStateThree(),
                                    activity.viewModel?.customerId,
                                    activity.viewModel?.userCustomerId,
                                    when (activity.viewModel?.customerType) {
                                        "1" -> "2"
                                        "2" -> "1"
                                        "3" -> "1"
                                        "4" -> "1"
                                        else -> "1"
                                    }
                                )
                            }
                        }
                    }
                }
            // With BOTTOM gravity, the y value counts up from the bottom edge: 45 dp plus the
            // navigation-bar height, and the x value is the left computed above.
            customerDetailMoreResult.updateItems(activity.viewModel!!.moreActions)
                .showAtLocation(
                    activity.findViewById<TextView>(R.id.tvDtMore),
                    Gravity.BOTTOM or Gravity.LEFT,
                    left,
                    dp2pxAuto(activity, 45f) + naviHeight
                )
        }

        /**
         * Opens the linked visiting customer by visitUserCustomerId as type "1". A null id is
         * passed through unchanged.
         */
        private fun CustomerDetailsActivity.onVisitRecordClick() {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            RoutePaths.openCustomerDetailsByType(
                null, viewModel?.customerDetail?.visitUserCustomerId, "1"
            )
        }

        /**
         * Opens the follow-up screen with followupCode and 1, where onPhoneCallClick passes 0. An
         * OK result reloads the details.
         */
        private fun CustomerDetailsActivity.onWriteNotationClick() {
            AddFollowupContentActivity.start(
                this,
                followupCode,
                viewModel?.customerId,
                viewModel?.userCustomerId,
                1,
                viewModel?.customerDetail?.intentionLevel,
                viewModel?.customerType
            )
        }

        /**
         * Fills the shared SingleChooseConsultant selection and then opens the consultant chooser.
         * The customer counts as public exactly when the detail has a customerPublicId, and
         * isPrivacy is reduced to 1 or 0 before it is passed on.
         */
        private fun CustomerDetailsActivity.onDistributeClick() {
            viewModel?.publicCustomer = viewModel?.customerDetail?.customerPublicId != null
            val isPrivacy = if (viewModel?.customerDetail?.isPrivacy == 1) 1 else 0
            if (viewModel?.publicCustomer == true) {
                if (viewModel?.customerDetail?.customerPublicId != null) {
                    // Public customers are sent by customerPublicId, with a total of 1, and the
                    // chooser gets true as its third argument.
                    SingleChooseConsultant.get().total = 1
                    SingleChooseConsultant.get().customerIds = arrayListOf<Int>().apply {
                        add(StringUtls.stringToInt(viewModel?.customerDetail?.customerPublicId))
                    }
                    RoutePaths.openChoseConsultant(
                        viewModel?.customerType, isPrivacy, true
                    )
                }
            } else {
                // For a private customer, the current consultant is recorded as oldconsultant. The
                // id sent is customerId for type "1" and userCustomerId for every other type.
                val oldconsultant = ChooseConsulttantResult().apply {
                    userId = viewModel?.customerDetail?.userId
                    userName = viewModel?.customerDetail?.userName
                }
                if (viewModel?.customerType=="1"){
                    SingleChooseConsultant.get().customerIds = arrayListOf<Int>().apply {
                        add(StringUtls.stringToInt(viewModel?.customerDetail?.customerId))
                    }
                }else{
                    SingleChooseConsultant.get().customerIds = arrayListOf<Int>().apply {
                        add(StringUtls.stringToInt(viewModel?.customerDetail?.userCustomerId))
                    }
                }
                // Every field is set before openChoseConsultant, and onDestroy releases the shared
                // selection with SingleChooseConsultant.unRegister.
                SingleChooseConsultant.get().useCustomerId = viewModel?.userCustomerId
                SingleChooseConsultant.get().oldconsultant = oldconsultant
                SingleChooseConsultant.get().total = 1

                RoutePaths.openChoseConsultant(
                    viewModel?.customerType, isPrivacy
                )
            }
        }

        /**
         * Returns requestCodeDetail, the code of onActivityResult's reload branch, not
         * visitRequestCode.
         */
        fun getVisitRequestCode(): Int {
            return requestCodeDetail
        }

        /**
         * Each setter changes the code for every instance. If two codes become equal,
         * onActivityResult handles a result under the first match in the order followupCode,
         * clueRequestCode, requestCodeDetail.
         */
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

        fun getClueRequestCode(): Int {
            return clueRequestCode;
        }

        fun getCallRequestCode(): Int {
            return callRequestCode;
        }

        /**
         * getStateOne to getStateFour read followupCode, clueRequestCode, requestCodeDetail and
         * visitRequestCode, in that order. setStateOne to setStateFour write the same four fields,
         * whatever their parameter names say.
         */
        fun getStateOne(): Int {
            return followupCode
        }

        fun getStateTwo(): Int {
            return clueRequestCode
        }

        fun getStateThree(): Int {
            return requestCodeDetail
        }

        fun getStateFour(): Int {
            return visitRequestCode
        }

        fun setStateOne(callRequestCode: Int) {
            Companion.followupCode = callRequestCode
        }

        fun setStateTwo(followupRequestCode: Int) {
            Companion.clueRequestCode = followupRequestCode
        }

        fun setStateThree(clueRequestCode: Int) {
            Companion.requestCodeDetail = clueRequestCode
        }

        fun setStateFour(visitRequestCode: Int) {
            Companion.visitRequestCode = visitRequestCode
        }

        /**
         * Starts this screen for a result through ActivityStarter. Each argument goes under the
         * extra key that initInfo also uses for the fragment arguments. is_on_build defaults to
         * true and type to "1". Callers in this class pass 0x123 or 291, which are the same
         * number.
         */
        fun startCustomerDetails(
            context: Context,
            id: Int?,
            customerId: String?,
            user_customerId: String?,
            bundle_history_info_id: String?,
            requestCode: Int,
            is_on_build: Boolean? = true,
            result: QryOrgResult? = null,
            type: String = "1"
        ) {
            ActivityStarter.startActivityForResult(context, CustomerDetailsActivity::class.java, requestCode,
                    "bundle_company" to id,
                    "customerId" to customerId,
                    "user_customerId" to user_customerId,
                    "bundle_history_info_id" to bundle_history_info_id,
                    "is_on_build" to is_on_build,
                    "d_result" to result,
                    "type" to type
            )
        }

        /**
         * Default 39. In this class only getStateFour and setStateFour read or write it.
         */
        private var visitRequestCode = 39
    }

    private fun initClick() {
        onPageChangeListener = (object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Selecting page 1, the activity tab, posts a single-customer refresh event when
            // onBuild is true and always clears that tab's badge dot. A null customerDetail sends
            // a null id.
            override fun onPageSelected(position: Int) {
                if(position==1){
                    if (viewModel!!.onBuild){
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_CUSTOMER).apply {
                            jsonString = if (viewModel?.customerDetail!=null) viewModel?.customerDetail!!.userCustomerId else null
                        })
                    }
                    setClueTabBadge(false)

                }
            }
        })
        // Opens the follow-record dropdown under viewDropFollowRecord with the view model's
        // followRecords.
        findViewById<LinearLayout>(R.id.llPopFollowUp).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The follow-up record popup needs at least two records
            if (viewModel!!.followRecords.size < 2) {
                return@setOnClickListener
            }
            FollowRecordPopWindow(this).showRecords(viewModel!!.followRecords)
                    .showAsDropDown(findViewById<View>(R.id.viewDropFollowRecord))
        }
        // The three close buttons only hide their tip rows. observeMoreCounselor and
        // refreshActionViews can show those rows again on their next run.
        findViewById<RelativeLayout>(R.id.rlCloseTipOne).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            findViewById<RelativeLayout>(R.id.rlTipOne).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rlCloseTipTwo).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            findViewById<RelativeLayout>(R.id.rlTipTwo).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rlCloseTipThree).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            findViewById<RelativeLayout>(R.id.rlTipThree).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvHandSign).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            // An unselected tvHandSign stops here with the "already signed in today" toast.
            // Nothing in this class sets the selected state.
            if (!findViewById<TextView>(R.id.tvHandSign).isSelected){
                val toast = Toast.makeText(this,"该客户今日已签到，无需重复签到",Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            // The button label decides the flow. "转到访" (convert to visit) goes through
            // showVisitConfirmDialog, after checkPhoneCustomerWX and the add-phone dialog when the
            // detail customerType is not "0". Any other label performs a plain check-in.
            if (findViewById<TextView>(R.id.tvHandSign).text=="转到访"){
                if (viewModel?.customerDetail?.customerType=="0"){
                    showVisitConfirmDialog()
                }else{
                    viewModel?.checkPhoneCustomerWX {
                        showWechatAddPhoneDialog {
                            showVisitConfirmDialog()
                        }
                    }

                }
            }else{
                // In this dialog the positive button is "未到访" (not visited) and only runs
                // NotVisitedNoOp, while the coloured negative button "已到访" (visited) checks in.
                // showVisitConfirmDialog uses the opposite roles.
                AlertDialog(this).builder().setTitle("客户签到确认")
                        .setMsg("客户今日是否到访本案场？")
                        .setPositiveButton("未到访") {
                            NotVisitedNoOp()

                        }
                        .setNegativeButtonWithColor("已到访", ContextCompat.getColor(this, R.color.clib_color_4A6DDB)) {
                            // Sends the same check-in request as showCaseDialog, but this callback
                            // does not look at the result's status. It always posts the refresh
                            // event and shows the success dialog.
                            viewModel?.commonViewModel?.customerCheckIn(viewModel?.buildingId, "2", viewModel?.customerDetail?.customerPhone, viewModel?.customerDetail?.customerName, viewModel?.customerDetail?.userCustomerId, viewModel?.userId, viewModel?.userName) { result: CheckSignResult? ->
                                EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_CUSTOMER).apply {
                                    jsonString = viewModel?.customerDetail?.userCustomerId
                                })
                                // Page 1 is refreshed at once when it is showing. Page 0 and the
                                // details are refreshed only when the user closes the success
                                // dialog.
                                if (getViewPagerView()?.getCurrentItem() == 1) {
                                    ((mFragments[getViewPagerView()?.getCurrentItem()!!]) as ViewPagerChildCallBack).refreshLoading()
                                }
                                // The message is built from the result's customerName and
                                // checkInCount, the latter giving the "第N次来访" (Nth visit) line.
                                AlertDialog(this@CustomerDetailsActivity).builder().setTitle("签到成功")
                                        .setSpannableMsg(SpannableStringUtils.Builder("客户")
                                                .setForegroundColor(ContextCompat.getColor(this@CustomerDetailsActivity, R.color.clib_color_text_important))
                                                .append("【${result?.customerName}】")
                                                .setForegroundColor(ContextCompat.getColor(this@CustomerDetailsActivity, R.color.clib_color_text_important))
                                                .setBold()
                                                .append("第${result?.checkInCount}次来访\n")
                                                .setForegroundColor(ContextCompat.getColor(this@CustomerDetailsActivity, R.color.clib_color_text_important))
                                                .append("后续请至到访客户列表中维护该客户")
                                                .setForegroundColor(ContextCompat.getColor(this@CustomerDetailsActivity, R.color.clib_color_text_important))
                                                .create())
                                        .setPositiveButton("我知道了") {
                                            (mFragments[0] as ViewPagerChildCallBack).refreshLoading()
                                            loadCustomerDetails()
                                        }
                                        .setSingleButton().show()
                            }
                        }.show()
            }


        }

        // By code, the pairings below are: tvSendReport opens the report, tvAddFollowContent calls
        // or follows up, tvCustomerContact runs the privacy-number contact flow, tvUnOnBuildCallTa
        // contacts the customer, tvUnOnBuildCustomerContact switches building, tvContact forwards
        // to tvCustomerContact, and tvIniteOrder opens the order popup.
        findViewById<TextView>(R.id.tvSendReport).setOnClickListener {
            onCheckReportClick(it)
        }

        findViewById<TextView>(R.id.tvAddFollowContent).setOnClickListener {
            onPhoneCallClick(it)
        }

        findViewById<TextView>(R.id.tvCustomerContact).setOnClickListener {
            onPrivacyCallClick(it)
        }
        findViewById<TextView>(R.id.tvUnOnBuildCallTa).setOnClickListener {
            onContactClick(it)
        }
        findViewById<TextView>(R.id.tvUnOnBuildCustomerContact).setOnClickListener {
            onBuildingSelectClick(it)
        }

        findViewById<TextView>(R.id.tvContact).setOnClickListener {
            onContactShortcutClick(it)
        }
        findViewById<TextView>(R.id.tvIniteOrder).setOnClickListener {
            onMoreClick(it)
        }
        findViewById<TextView>(R.id.tvDtMore).setOnClickListener {
            showMoreMenu(this, it)
        }
        findViewById<TextView>(R.id.tvJoinBuilding).setOnClickListener {
            showCaseSelector(this, it)
        }
        findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            toggleAttention(this, it)
        }
        // The listener goes only on the adapter that exists at this moment; the ?. skips it when
        // there is none.
        imageUploadAdapter?.setListener(object : ImageUploadAdapter.ImageUploadActionListener {
            override fun onItemClick(view: View?, position: Int) {
                // Before previewing, each image's path is set to its url, and the preview receives
                // the whole list and the tapped position. A null or empty list does nothing.
                if (viewModel?.images != null && viewModel?.images!!.size > 0) {
                    viewModel?.images?.forEach {
                        it.path = it.url
                    }
                    getPhotoInterListenerEntity()?.showReviewDel(mActivity, viewModel?.images!!, position)
                }
            }

            // Delete requests from the strip are ignored here.
            override fun onDelete(position: Int) {
            }

        })
        // 推荐客户
        findViewById<TextView>(R.id.tvReferralCustomer).setOnClickListener {
            showMaskPhoneDialog(this, it)
        }
    }

    /**
     * i = 1 picks the wording for setting the customer invalid; any other value picks the
     * follow-up wording. next(true) means the user chose to call now and next(false) that they
     * postponed. Without mActivity, no dialog appears and next is never called.
     */
    private fun showCallPromptDialog(i: Int = 0, next: (Boolean) -> Unit) {
        val title = "提示"
        val des = if (i == 1) {
            "掩号客户请先电话沟通后才能设置无效"
        } else {
            "掩号客户请先电话沟通后录入跟进信息"
        }
        val warnOK = if (i == 1) {
            "稍后设置"
        } else {
            "稍后跟进"
        }
        mActivity?.let {
            com.lorlatra.commonlibrary.view.dialog.AlertDialog(it, true).builder()
                    .setTitle(title)
                    .setMsg(des)
                    .setPositiveButton("拨打电话") {
                        next(true)
                    }
                    .setNegativeButton(warnOK) {
                        next(false)
                    }.show()
        }
    }

    //报告
    private fun onCheckReportClick(view: View) {
        // Needs a non-empty userCustomerId. checkReport's answer supplies the reportId, and the
        // report screen opens with request code 273, which none of the default codes in
        // onActivityResult match.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (StringUtls.isNotEmpty(viewModel?.userCustomerId)) {
            viewModel?.checkReportViewModel?.checkReport(viewModel?.buildingId, viewModel?.userCustomerId, viewModel?.userId) { checkReport: CheckReportResult? ->
                RoutePaths.instance.openEsReportAndNotesForResult(
                        StringUtls.getFitString(viewModel?.customerId),
                        StringUtls.getFitString(viewModel?.userCustomerId),
                        "",
                        viewModel?.buildingName, viewModel?.customerDetail?.buildingId, checkReport?.reportId, mActivity!!, 273)
            }
        } else {
            Toast.makeText(this, "客户id为空，请退出重试", Toast.LENGTH_SHORT).show()
        }
    }

    //号码隐藏时拨打真实号码，否则添加跟进
    private fun onPhoneCallClick(view: View) {
        // A privacy-number customer goes through the call prompt. Other customers open the
        // follow-up screen with addFollowupRequestCode and mode 0; while that code and
        // followupCode both keep their default of 36, an OK result reloads through the
        // followupCode branch.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (viewModel?.customerDetail?.isMaskPhone == 1) {
            showCallPromptDialog { granted: Boolean ->
                if (granted) {
                    // The empty check runs before the let, so an empty number shows "客户手机号异常"
                    // (phone number abnormal) instead of starting a call.
                    if (StringUtls.isEmpty(viewModel?.customerDetail?.haoFangTruePhone)) {
                        Toast.makeText(this, "客户手机号异常", Toast.LENGTH_SHORT).show()
                        return@showCallPromptDialog
                    }
                    viewModel?.customerDetail?.haoFangTruePhone?.let { phone ->
                        viewModel?.callPhoneViewModel?.queryAdviserPrivacyNumber(PrivacyNumberListener(this, phone))
                    }
                }
            }
        } else {
            AddFollowupContentActivity.start(this, addFollowupRequestCode, viewModel?.customerId, viewModel?.userCustomerId, 0,
                    viewModel?.customerDetail?.intentionLevel, viewModel?.customerType)
        }
    }

    /**
     * 弹框提示该客户为其他人的客户
     */
    private fun showOtherCustomerDialog(title: String?) {
        // Shown when showCaseDialog's check-in returns status "3", naming the owning consultant in
        // the content text.
        EnterModelDialog(this).setTitleText("")
                .setContent("该客户为【$title】的客户")
                .setRightButton("我知道了", ShowOtherCustomerDialogAction)
                .applyStyle()
                .bindObservable(dialogGroup)
                .show()
    }

    //隐私号拨打
    private fun onPrivacyCallClick(view: View) {
        // Contact flow. With isPrivacy 1, a privacy number is fetched: clue types "2" and "4" bind
        // it to haoFangTruePhone, and other types bind it to the detail phone. Without privacy, a
        // masked customer (hasMask "2") is stopped with a toast and the rest get the contact list.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (viewModel?.customerDetail?.isPrivacy == 1) {
            val status = viewModel?.customerType
            if (status == "2" || status == "4") {
                // If haoFangTruePhone is null, nothing happens at all, not even the no-number
                // toast.
                viewModel?.customerDetail?.haoFangTruePhone?.let { phone ->
                    viewModel?.callPhoneViewModel?.queryAdviserPrivacyNumber { result: AdviserPrivacyResult? ->
                        if (StringUtls.isNotEmpty(result)) {
                            viewModel?.callPhoneViewModel?.updateSubscription(phone, result, BindAxbRecordListener(this, result, phone))
                        } else {
                            Toast.makeText(this, "暂无隐私号可用", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                // For other types, when no privacy number is free, the contact list loads through
                // ContactsLoadedListener instead of a toast.
                viewModel?.callPhoneViewModel?.queryAdviserPrivacyNumber { result: AdviserPrivacyResult? ->
                    if (StringUtls.isNotEmpty(result)) {
                        viewModel?.customerDetail?.phone?.let { phone ->
                            viewModel?.callPhoneViewModel?.updateSubscription(phone, result, BindAxbListener(this, result))
                        }
                    } else {
                        viewModel?.commonViewModel?.getContactList(viewModel?.userCustomerId, ContactsLoadedListener(this))
                    }
                }
            }
        } else {
            if (viewModel?.customerDetail?.hasMask == "2") {
                Toast.makeText(this, "该客户无号码，请先进行补全", Toast.LENGTH_SHORT).show()
                return
            }
            viewModel?.commonViewModel?.getContactList(viewModel?.userCustomerId) { contactList: ArrayList<ContactListResult> ->
                if (contactList.size <= 1) {
                    // Zero or one contact dials the detail phone directly, except when the detail
                    // customerType is "1"; that type always gets the selection dialog, even for an
                    // empty list.
                    if (viewModel?.customerDetail?.customerType != "1") {
                        RoutePaths.instance.dialPhone(this, viewModel?.customerDetail?.phone)
                        return@getContactList
                    }
                }
                // The list dialog gets -1 as its selection argument, where the building pickers
                // pass null.
                val dialog = ListSelectIconRightDialog<ContactListResult>(this)
                dialog.setItemClickListener(ChildContactClickListener(dialog, this))
                dialog.updateData(contactList, -1).setTitleText("联系客户").show()
            }
        }
    }

    /**
     * Simulates a tap on tvCustomerContact, so onPrivacyCallClick runs with its own click guard.
     */
    private fun onContactShortcutClick(view: View) {
        findViewById<TextView>(R.id.tvCustomerContact).performClick()
    }

    //切换案场
    private fun onBuildingSelectClick(view: View) {
        // Unlike showCaseSelector, this handler has no click guard. It hands the join answer to
        // CustomerListPreparedCallback together with the chosen building.
        val dialog = ListSelectIconRightDialog<QryOrgResult>(mActivity!!)
        dialog.setItemClickListener { _: Int, child: QryOrgResult ->
            viewModel?.commonViewModel?.joinOtherBuilding(viewModel!!.buildingId, child.buildingId, viewModel?.customerId, viewModel?.userCustomerId,
                    CustomerListPreparedCallback(this, child))
        }
        dialog.updateData(viewModel!!.otherBuildings, null).setTitleText("请选择案场").bindObservable(dialogGroup)
                .show()
    }

    //联系客户
    private fun onContactClick(view: View) {
        // More than one contact opens the selection dialog. Zero or one dials the detail phone
        // directly, without any privacy-number handling.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        viewModel?.commonViewModel?.getContactList(viewModel?.userCustomerId) { contactList: ArrayList<ContactListResult> ->
            if (contactList.size > 1) {
                val dialog = ListSelectIconRightDialog<ContactListResult>(this)
                dialog.setItemClickListener(ContactItemClickHandler(dialog, this))
                dialog.updateData(contactList, -1).setTitleText("联系客户").show()
            } else {
                RoutePaths.instance.dialPhone(this, viewModel?.customerDetail?.phone)
            }
        }
    }

    //更多操作弹窗
    private fun onMoreClick(view: View) {
        // Index 0 starts a subscription only for visited customers (hasVisited) by way of
        // getBuildingStatus; otherwise a dialog asks the user to sign the customer in first. Index
        // 1 asks isCanCreateContract. The items come from initActions, not moreActions.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        val location = IntArray(2)
        findViewById<TextView>(R.id.tvDtMore).getLocationOnScreen(location)
        val popWindow = IconSelectorPopWindow<CustomerDetailMoreResult>(mActivity!!) { _: Int, item: CustomerDetailMoreResult ->
            val index = item.index
            if (index == 0) {
                if (hasVisited()) {
                    viewModel?.commonViewModel?.getBuildingStatus(ProjectStatusToastHandler(this))
                } else {
                    AlertDialog(this).builder()
                            .setMessage("客户需到访后才可发起认购，请先为客户签到")
                            .setTitle("").setPositiveButton("我知道了", View.OnClickListener { }).show()
                }
            } else if (index == 1) {
                viewModel?.commonViewModel?.isCanCreateContract(viewModel?.userCustomerId, OrderCheckCallback(this))
            }
        }
        val window = popWindow.updateItems(viewModel!!.initActions)
        // measure(0, 0) passes UNSPECIFIED specs on both axes, so the popup reports its natural
        // height before it is placed.
        window.contentView.measure(0, 0)
        // Worked example: view.left 300 and a measured width of 200 give x = 300 + 100 - 40 = 360.
        // y is tvDtMore's screen top minus the popup height, which puts the popup just above that
        // button. x comes from the clicked view's left within its parent.
        val left = view.left
        val top = location[1]
        window.showAtLocation(view, 0, left + view.measuredWidth / 2 - 40,
                top - window.contentView.measuredHeight)
    }

    /**
     * Recomputes the visibility of the bottom bars, tips and title actions from permission and
     * status. The on/off-building block runs first, then the overdue tip, then the customerType
     * "5" block, so type "5" overrides everything before it. getPermissionType() and
     * viewModel.permissionType are both consulted.
     */
    internal fun refreshActionViews() {

        // Permission type "3" only hides the follow button and returns, skipping every later rule,
        // including the overdue tip and the type "5" block.
        if (getPermissionType() == "3") {
            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
            return
        }

        // onBuild!! throws when the view model is absent. Off-building customers lose all
        // on-building actions and get the llBottomUnOnBuild bar instead.
        if (!viewModel?.onBuild!!) {
            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
            findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
            findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
            findViewById<TitleView>(R.id.tvCustomerTitle).tvRight?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomUnOnBuild).visibility = View.VISIBLE

            // Clue types keep the building switch only when otherBuildings is not empty. Other
            // types keep the call button only when hasMask is "1".
            if (viewModel?.customerType == "4" ||
                viewModel?.customerType == "2"
            ) {

                if (viewModel!!.otherBuildings.size == 0) {
                    findViewById<TextView>(R.id.tvUnOnBuildCustomerContact).visibility = View.GONE
                }
            } else {
                if (viewModel?.customerDetail?.hasMask == "1") {

                } else {
                    findViewById<TextView>(R.id.tvUnOnBuildCallTa).visibility = View.GONE

                }

            }
        } else {

            // Permission "2" with no assigned consultant on the detail gets the tip asking to
            // assign a follower to this clue.
            if (viewModel?.permissionType.equals("2")) {
                if (StringUtls.isEmpty(viewModel?.customerDetail?.userId)) {
                    findViewById<TextView>(R.id.tvRemindTipTwo).text = "该线索客户暂无顾问跟进，请尽快分配跟进人"
                    findViewById<RelativeLayout>(R.id.rlTipTwo).visibility = View.VISIBLE
                }
            }

            // isEffectiveStatus "1" tunes the more button, "2" restricts the actions, and "3"
            // shows a reception tip and hides most actions. Any other value, null included,
            // changes nothing here.
            when (viewModel?.customerDetail?.isEffectiveStatus) {
                "1" -> {
                    // For clue types, the item with index 0 (join another building) is removed
                    // when there are no other buildings, which can leave moreActions empty.
                    if (viewModel?.customerType == "4" ||
                        viewModel?.customerType == "2"
                    ) {
                        findViewById<TextView>(R.id.tvDtMore).visibility = View.VISIBLE
                        if (viewModel!!.otherBuildings.size == 0) {
                            viewModel?.moreActions?.removeAll { result -> result.index == 0 }
                        }
                    } else {
                        // Other types with hasMask "2" hide both the more button and the join
                        // button.
                        if (viewModel?.customerDetail?.hasMask == "2") {
                            findViewById<TextView>(R.id.tvDtMore).visibility = View.GONE
                            findViewById<TextView>(R.id.tvJoinBuilding).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tvDtMore).visibility = View.VISIBLE
                        }
                    }
                    // Runs after the hasMask check. An empty moreActions hides tvDtMore, and a
                    // button hidden for a "2" hasMask stays hidden.
                    if (viewModel?.moreActions?.size == 0) {
                        findViewById<TextView>(R.id.tvDtMore).visibility = View.GONE
                    } else if (findViewById<TextView>(R.id.tvDtMore).visibility != View.GONE) {
                        findViewById<TextView>(R.id.tvDtMore).visibility = View.VISIBLE
                    }
                }
                "2" -> {
                    // Permission "1" sees the leave-building tips and loses every action. Other
                    // permissions keep llBottom and the follow button.
                    if (getPermissionType() == "1") {
                        findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.VISIBLE

                        findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                        findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
                        findViewById<TitleView>(R.id.tvCustomerTitle).tvRight?.visibility = View.GONE
                        findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAttention).visibility = View.VISIBLE
                    }

                }
                "3" -> {
                    // hereto "2" or "3" and hereto "1" pick different tip texts. Permission "1"
                    // gets plain text; other permissions get a text naming the receptionist, and
                    // for "2" or "3" it is clickable and opens VisitReportRecordActivity, with
                    // null fields passed as empty strings.
                    if ((viewModel?.customerDetail?.hereto == "3" || viewModel?.customerDetail?.hereto == "2")) {
                        if (viewModel?.permissionType == "1") {
                            findViewById<TextView>(R.id.tvRemindTipThree).text =
                                SpannableStringUtils.Builder("客户已于" + viewModel?.customerDetail?.visitDate + "到访，由其他顾问接待")
                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                                    .create()
                        } else {
                            findViewById<TextView>(R.id.tvRemindTipThree).text =
                                SpannableStringUtils.Builder("该客户所关联的到访客户已被分配至" + viewModel?.customerDetail?.receptionist + "接待")
                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                                    .append("查看详情")
                                    .create()
                            findViewById<TextView>(R.id.tvRemindTipThree).setOnClickListener {
                                VisitReportRecordActivity.start(this, viewModel?.customerDetail?.rechargeNum ?: "",
                                        viewModel?.customerDetail?.customerName ?: "",
                                        viewModel?.customerDetail?.customerId ?: "",
                                        viewModel?.customerDetail?.customerPhone ?: "",
                                        viewModel?.customerDetail?.isEffectiveStatus ?: "",
                                        viewModel?.customerDetail?.isEffective ?: "",
                                        false)
                            }

                        }

                    }
                    if (viewModel?.customerDetail?.hereto == "1") {
                        if (viewModel?.permissionType == "1") {
                            findViewById<TextView>(R.id.tvRemindTipThree).text =
                                SpannableStringUtils.Builder("该客户所关联的到访客户已被分配至其他顾问")
                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                                    .create()
                        } else {
                            findViewById<TextView>(R.id.tvRemindTipThree).text =
                                SpannableStringUtils.Builder("线索对应客户已由顾问" + viewModel?.customerDetail?.receptionist + "接待").setForegroundColor(
                                    ContextCompat.getColor(this, R.color.clib_color_999999)
                                ).create()
                        }
                    }
                    // The tip row is shown whatever hereto is, and the title action, the more,
                    // order, report, follow-up and contact buttons are hidden while tvContact is
                    // shown.
                    findViewById<RelativeLayout>(R.id.rlTipThree).visibility = View.VISIBLE

                    findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvContact).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDtMore).visibility = View.GONE
                    findViewById<TextView>(R.id.tvIniteOrder).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSendReport).visibility = View.GONE
                    findViewById<TextView>(R.id.tvAddFollowContent).visibility = View.GONE
                    findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                    // Permission "1" keeps the bottom bar and the follow button, and gets the join
                    // button only when other buildings exist.
                    if (getPermissionType() == "1") {
                        findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAttention).visibility = View.VISIBLE
                        if ((viewModel?.otherBuildings?.size ?: 0) > 0) {
                            findViewById<TextView>(R.id.tvJoinBuilding).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                        findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
                    }

                }
            }

            // overdueStatus "2" applies after the status branch. For permission "1" it also hides
            // the leave-building tips that status "2" may have just shown.
            if (viewModel?.customerDetail?.overdueStatus == "2") {
                if (getPermissionType() == "1") {
                    findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                    findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                    findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
                    findViewById<TitleView>(R.id.tvCustomerTitle).tvRight?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                    findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAttention).visibility = View.VISIBLE
                }

            }
        }


        // The overdue tip is reset first. Permission "1" sees texts for "1" (about to expire) and
        // "2" (protection period over); other permissions see only the "1" text, worded as a
        // reminder to the consultant.
        findViewById<TextView>(R.id.tvOverdueTip).visibility = View.GONE
        if (getPermissionType() == "1") {
            when (viewModel?.customerDetail?.overdueStatus) {
                "1" -> {
                    findViewById<TextView>(R.id.tvOverdueTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOverdueTip).text = "客户即将过期，请及时跟进"
                }
                "2" -> {
                    findViewById<TextView>(R.id.tvOverdueTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOverdueTip).text =
                        "该客户已超过保护期，不可进行任何操作。如需继续跟进，请联系专案将客户重新分配给你"
                }
                else ->
                    findViewById<TextView>(R.id.tvOverdueTip).visibility = View.GONE
            }
        } else {
            when (viewModel?.customerDetail?.overdueStatus) {
                "1" -> {
                    findViewById<TextView>(R.id.tvOverdueTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOverdueTip).text = "客户即将过期，请提醒顾问及时跟进"
                }
            }
        }

        // Customer type "5" hides every bar, tip and title action listed below. Only permission
        // "1" gets the rob bar.
        if (viewModel?.customerType == "5") {
            if (getPermissionType() == "1") {
                findViewById<LinearLayout>(R.id.llBottomRob).visibility = View.VISIBLE
            }
            findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
            findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
            findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomUnOnBuild).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE
            findViewById<TextView>(R.id.tvOverdueTip).visibility = View.GONE
            findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlTipOne).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlTipTwo).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlTipThree).visibility = View.GONE
        }


        LogUtil.e("fff", "overdueStatus ==" + viewModel?.customerDetail?.overdueStatus)

    }

    /**
     * Only RESULT_OK is handled. requestCode is compared with the companion codes' current values
     * in the order followupCode, clueRequestCode, requestCodeDetail. Any exception inside, such as
     * a failed fragment cast, is caught and dropped, which ends the handling at that point.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == RESULT_OK){
            try {
                when (requestCode) {
                    followupCode -> {
                        val userCustomerId = data?.getStringExtra("user_customerId")
                        // A new non-blank userCustomerId from the editor replaces the current one
                        // before reloading. Both branches call changeLoad, schedule
                        // loadCustomerDetails 500 ms later on the main looper and refresh the
                        // current page at once, and the event afterwards carries the id, possibly
                        // the new one.
                        if ((!userCustomerId.isNullOrBlank() && userCustomerId != viewModel?.userCustomerId)) {
                            viewModel?.userCustomerId = userCustomerId
                            changeLoad()
                            Handler(Looper.getMainLooper()).postDelayed({ loadCustomerDetails() }, 500)
                            (mFragments[getViewPagerView()?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                        } else {

                            LogUtil.e("fff", "requestCode ==$requestCode")
                            changeLoad()
                            Handler(Looper.getMainLooper()).postDelayed({ loadCustomerDetails()}, 500)
                            LogUtil.e("fff", "customerDetails ==")
                            (mFragments[getViewPagerView()?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                        }
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_CUSTOMER).apply {
                            jsonString = viewModel?.userCustomerId
                        })
                    }
                    clueRequestCode -> {
                       // waitForDistribution picks the case-customer event instead of the
                       // single-customer refresh. The screen then finishes.
                       EventBusUtils.getInstance().post(
                           EventBusMsg(if(viewModel?.waitForDistribution == true) EVENT_BUS_CASE_CUSTOMER else EVENT_BUS_REFRESH_SINGLE_CUSTOMER).apply {
                            jsonString = viewModel?.userCustomerId
                        })
                        finish()
                    }
                    requestCodeDetail -> {
                        // Refreshes by event and reloads after 500 ms without closing. Both
                        // invalid-screen results from showMoreMenu and checks from
                        // getVisitRequestCode end up here.
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_CUSTOMER).apply {
                            jsonString = viewModel?.userCustomerId
                        })
                        Handler(Looper.getMainLooper()).postDelayed({ loadCustomerDetails() }, 500)
                        (mFragments[getViewPagerView()?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                    }
                }
            }catch (e:Exception){}
        }
    }

    /**
     * Starts loading follow records through the view model, handing CopyFollowRecordAction the
     * view model and this activity for the answer.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshFollowRecord() {
        viewModel?.apply {
            getCustomerFollowRecordList(CopyFollowRecordAction(this, this@CustomerDetailsActivity))
        }
    }

    /**
     * Builds one event report with eventType 10, the current building, the user and company from
     * the login data, the role id read from preferences and the current time in milliseconds. It
     * is sent as a one-item list and the answer is ignored. initListener sends it only for
     * permission "1".
     */
    private fun sendReport() {
        val reportRequest = ReportRequest().apply {
            buildingId = personalInfoResult?.buildingId
            userId = loginUesr?.userId
            eventType = 10
            eventTimestamp = System.currentTimeMillis()
            roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
            companyId = loginUesr?.orgId
        }

        viewModel?.fullReportTool?.sendReport(ReportListRequest().apply {
            val arrayListOf = arrayListOf<ReportRequest>()
            arrayListOf.add(reportRequest)
            datas = (arrayListOf)
        }) { }
    }

    /**
     * Rebuilds moreActions with initMoreActions, then removes for privacy-number customers the
     * item named "加入其他案场" (join another building), matching on the name. Permission "2" shows the
     * consultant header and wires the distribute and write-notation buttons; permission "3" or
     * type "5" shows the header only.
     */
    internal fun bindUserInfo() {
        viewModel?.initMoreActions()
        if (viewModel?.customerDetail?.isMaskPhone == 1) {
            val iterator = viewModel?.moreActions?.iterator()
            if (iterator != null) {
                // A Kotlin for loop over an Iterator uses that same iterator, so iterator.remove()
                // drops the current element without a ConcurrentModificationException.
                for (bu in iterator) {
                    if (bu.name == "加入其他案场") {
                        iterator.remove()
                    }
                }
            }
        }


        // Other permissions leave the consultant header and these two buttons untouched here.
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

    internal fun showFollowupPrompt(next: (Boolean) -> Unit) {
        // Without a host activity no dialog appears and next is never called.
        val activity = mActivity ?: return
        AlertDialog(activity, true)
            .builder()
            .setTitle("提示")
            .setMsg("拨打客户电话后无论是否打通都需要写跟进记录，否则将会被扣分")
            .setMsgLeft()
            .setPositiveButton("填写跟进")
            {
                // next receives true when the user chooses to write the follow-up now, and false to
                // defer it.
                next(true)
            }
            .setNegativeButton("稍后填写") {
                next(false)
            }.show()
    }

    /**
     * Scans the standing book's "status" field for the option values "未到访" (not visited, the clue
     * tab) and "首访" (first visit, the visit tab) and keeps their optionIds as tab codes. If a
     * value appears twice, the last one wins; a missing value stays null, so its confirm handler
     * shows the empty-ledger toast.
     */
    private fun showCreateCustomerDialog(
        baseValueResult: StandGroupResult,
        customerBean: CustomerListResult,
        qryOrgResult: QryOrgResult
    ) {
        var clueChooseTabResult: ChooseTabResult? = null
        var visitChooseTabResult: ChooseTabResult? = null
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

        // Bottom sheet at full width, closable by touching outside. Each confirm wraps the tab
        // chosen above in a fresh Ref.ObjectRef that holds the value current at click time.
        BaseDialog.Builder(this).setContentView(view).fromGravity(Gravity.BOTTOM)
            .setCancelable(true).setCanceledOnTouchOutside(true).setFullWidth()
            .setDialogOnClickListener(R.id.llCreateClue) { dialog, view ->
                onClueTabConfirm(Ref.ObjectRef<ChooseTabResult?>().apply { element = clueChooseTabResult }, customerBean, baseValueResult, qryOrgResult, dialog, view)
            } .setDialogOnClickListener(R.id.llCreateVisit) { dialog, view ->
                onVisitTabConfirm(Ref.ObjectRef<ChooseTabResult?>().apply { element = visitChooseTabResult }, customerBean, baseValueResult, qryOrgResult, dialog, view)

            }
            .setDialogOnClickListener(R.id.tvDialogListSelectCancel) { dialog, view ->
                dismissDialog(dialog, view)
            }
            .create().show()
    }

    // 询问是否已拨通用户电话的提示框
    internal fun showCallConnectedDialog(next: (Boolean) -> Unit) {
        // As with the follow-up prompt, a missing activity means next is never invoked; true means
        // the call got through.
        val activity = mActivity ?: return
        AlertDialog(activity, true)
            .builder()
            .setTitle("提示")
            .setMsg("是否已拨通了用户电话？（拨通后才能设置为无效客户）")
            .setMsgLeft()
            .setPositiveButton("已拨通") { next(true) }
            .setNegativeButton("稍后再拨") { next(false) }
            .show()
    }

    /**
     * Photo settings created in initInfo with cropping off and compression on, and used by the
     * picture preview in initClick.
     */
    private var photoEntity: PhotoInterListenerEntity? = null

    fun getImageUploadAdapter(): ImageUploadAdapter? {
        return imageUploadAdapter
    }

    /**
     * 线索台账确认：台账不为空时跳转创建客户页面，否则提示
     */
    private fun onClueTabConfirm(
        clueTabResult: Ref.ObjectRef<ChooseTabResult?>,
        customer: CustomerListResult,
        result: StandGroupResult,
        qryOrgResult: QryOrgResult,
        dialog: Dialog,
        view: View
    ) {
        // A tab code opens CreatCustomerActivity for the clue ledger with request code 291 and the
        // "creatCustomerClue" argument, sets the view model's building and finishes. Without a
        // code, a toast says the ledger is empty. The dialog is dismissed in both cases.
        if (StringUtls.isNotEmpty(clueTabResult.element?.code)) {
            CreatCustomerActivity.start(
                mActivity!!,
                291,
                customer.customerId,
                customer.userCustomerId,
                viewModel?.customerSource,
                true,
                result,
                clueTabResult.element?.name,
                clueTabResult.element?.code,
                "creatCustomerClue"
            )
            viewModel?.buildingId = qryOrgResult.buildingId
            finish()
        } else {
            mActivity?.let {
                Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show()
            }
        }
        dialog.dismiss()
    }

    private fun onNextConfirm(next: (Boolean) -> Unit, view: View) {
        next(true)
    }

    /**
     * 到访台账确认：台账不为空时跳转创建客户页面，否则提示
     */
    private fun onVisitTabConfirm(
        visitTabResult: Ref.ObjectRef<ChooseTabResult?>,
        customer: CustomerListResult,
        result: StandGroupResult,
        qryOrgResult: QryOrgResult,
        dialog: Dialog,
        view: View
    ) {
        // Same as onClueTabConfirm, but for the visit ledger and without the final
        // "creatCustomerClue" argument.
        if (StringUtls.isNotEmpty(visitTabResult.element?.code)) {
            CreatCustomerActivity.start(
                mActivity!!,
                291,
                customer.customerId,
                customer.userCustomerId,
                viewModel?.customerSource,
                true,
                result,
                visitTabResult.element?.name,
                visitTabResult.element?.code
            )
            viewModel?.buildingId = qryOrgResult.buildingId
            finish()
        } else {
            mActivity?.let {
                Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show()
            }
        }
        dialog.dismiss()
    }

    private fun onNextCancel(next: (Boolean) -> Unit, view: View) {
        next(false)
    }

    fun getCustomerInfoFragment():CustomerInfosFragment?{
        return infosFragment
    }

    fun getCustomerNewsPrintFragment():CustomerNewsPrintFragment?{
        return newsPrintFragment
    }

    fun getOrderMessageFragment():OrderMessageFragment?{
        return orderMessageFragment
    }

    fun getPhotoInterListenerEntity():PhotoInterListenerEntity?{
        return photoEntity
    }

    override fun createViewModel(): CustomerViewModel {
        return CustomerViewModel()
    }

    @SuppressLint("SetTextI18n")
    fun loadCustomerDetails() {
        // Reloads the detail through loadDetailByType, handing CustomerDetailsRefresher the view
        // model and this activity, and then requests the follow records too, so every caller
        // refreshes both.
        viewModel?.let { it.loadDetailByType(CustomerDetailsRefresher(it, this)) }
        refreshFollowRecord()
    }

    /**
     * Shows or hides a dot on tab 1 in a fixed colour, sized 8 dp on both axes. Its offset is 38
     * except for customerType "1" when permissionType is not "3", which uses 5; the bottom offset
     * is always 0.
     */
    fun setClueTabBadge(isShowMsg: Boolean) {
        if (isShowMsg) {
            findViewById<SlidingTabLayout>(R.id.tlCustomerTab).showDot(1)
            val msgView: MsgView? = findViewById<SlidingTabLayout>(R.id.tlCustomerTab).getMsgView(1)
            if (msgView != null) {
                msgView.setBackgroundColor(Color.parseColor("#FF8242"))
                val lp = msgView.getLayoutParams()
                lp.height = dp2pxAuto(this@CustomerDetailsActivity,8f)
                lp.width = dp2pxAuto(this@CustomerDetailsActivity,8f)
                msgView.setLayoutParams(lp)
            }
            if (permissionType == "3") {
                findViewById<SlidingTabLayout>(R.id.tlCustomerTab).setMsgMargin(1, 38f, 0f)
            }else{
                if(viewModel?.customerType=="1"){
                    findViewById<SlidingTabLayout>(R.id.tlCustomerTab).setMsgMargin(1, 5f, 0f)
                }else{
                    findViewById<SlidingTabLayout>(R.id.tlCustomerTab).setMsgMargin(1, 38f, 0f)
                }
            }
        } else {
            findViewById<SlidingTabLayout>(R.id.tlCustomerTab).hideMsg(1)
        }
    }

    /**
     * Confirmation before conversion. Here "已到访" (visited) is the positive, coloured button and
     * runs showCaseDialog; "未到访" only calls NotVisitedNoOp.
     */
    fun showVisitConfirmDialog(){
        var activity:CustomerDetailsActivity=this
        AlertDialog(this)
            .builder()
            .setTitle("客户转到访确认")
            .setMessage("客户今日是否到访本案场？")
            .setNegativeButton(
                "未到访"
            ) {
                NotVisitedNoOp()
            }
            .setPositiveButton(
                "已到访",
                ContextCompat.getColor(
                    this,
                    com.renbevo.modulecorecustomer.R.color.clib_color_4A6DDB
                )
            ) {
                showCaseDialog(activity,it)
            }.show()
    }

    /**
     * 抢客弹窗
     */
    fun showRobCustomerDialog() {
        // Confirming calls viewModel.takeCustomer, and cancel does nothing. The dialog is tied to
        // dialogGroup like the other EnterModelDialogs here.
        EnterModelDialog(this)
            .setTitleText("")
            .setContent("抢客后，您将作为该客户的归属顾问，并要求完成跟进任务")
            .setLeftButton("取消") { }
            .setRightButton("确定") {
                viewModel?.takeCustomer()
            }
                .applyStyle()
                .bindObservable(dialogGroup)
                .show()
    }

    override fun getLayoutRes(): Int = R.layout.cus_activity_customer_details

    /**
     * Looks the pager up by id on every call and returns the WCustomScrollViewPager typed as a
     * plain ViewPager.
     */
    override fun getViewPagerView(): ViewPager? {
        return findViewById<WCustomScrollViewPager>(R.id.vpCustomerDetail)
    }

    /**
     * 根据不同状态刷新界面展示
     */
    fun updateViewsByStatus() {
        // Permissions "3" and "2" hide the edit action and sign-in and show the consultant row,
        // and "2" also shows llBottom. Every other permission shows edit and sign-in and the DT
        // bar, and shows the consultant row only for type "5".
        when (viewModel?.permissionType) {
            "3" -> {
                findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvHandSign).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.llConsultant).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.llBottomDT).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvCustomerContact).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.llBottom).setVisibility(View.GONE)
            }
            "2" -> {
                findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvHandSign).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.llConsultant).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.llBottomDT).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvCustomerContact).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.llBottom).setVisibility(View.VISIBLE)
            }
            else -> {
                findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tvHandSign).setVisibility(View.VISIBLE)
                if (viewModel?.customerType == "5") {
                    findViewById<LinearLayout>(R.id.llConsultant).setVisibility(View.VISIBLE)
                } else {
                    findViewById<LinearLayout>(R.id.llConsultant).setVisibility(View.GONE)
                }
                findViewById<LinearLayout>(R.id.llBottomDT).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.llBottom).setVisibility(View.GONE)
            }
        }

        // The clue flag marks customer types "2" and "4". The picture strip is then rebuilt with a
        // new adapter over viewModel.images.
        if (viewModel?.customerType == "2" || viewModel?.customerType == "4") {
            findViewById<ImageView>(R.id.ivClueCustomerFlag).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.ivClueCustomerFlag).setVisibility(View.GONE)
        }

        //上传图片
        imageUploadAdapter = ImageUploadAdapter(mActivity, viewModel?.images, false, 30 )

        //设置布局管理器
        findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).setLayoutManager(
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

        )
        //设置适配器
        findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).setAdapter(imageUploadAdapter)
    }

    /**
     * Runs in this order: refilter the buildings, set feature visibility, add the watermark,
     * register for EventBus (undone in onDestroy), set up the photo settings, status views and tag
     * list, then build the fragments and tabs and start the first load.
     */
    override fun initInfo() {
        super.initInfo()
        viewModel?.filterOtherBuildings()
        // The referral button depends on isSpecialCompanyCode, and the write-notation button
        // depends on isShow with a permission code.
        findViewById<TextView>(R.id.tvReferralCustomer).isVisible = if (viewModel?.isSpecialCompanyCode() == true)true else false
        findViewById<TextView>(R.id.tvWrittenNotation).isVisible = if (isShow("0102080300"))true else false
        WatermarkUtil.addWatermark(this,"${viewModel?.userName}  ${viewModel?.workNo}")
        EventBusUtils.getInstance().register(this)

        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        updateViewsByStatus()

        val mRecyclerAdapter = CustomerTagAdapter(this, arrayListOf())
        findViewById<RecyclerView>(R.id.rvCustomerTag).layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
        findViewById<RecyclerView>(R.id.rvCustomerTag).addItemDecoration(SpaceItemDecoration(dp2pxAuto(this,4f), 0, 0))
        findViewById<RecyclerView>(R.id.rvCustomerTag).adapter = mRecyclerAdapter

        viewModel?.run {
            // The info and activity fragments get the ids, type, onBuild flag, history id,
            // building id and selected org under the same keys that startCustomerDetails uses. The
            // order fragment gets only the two ids and the building.
            val customerInfosFragment = CustomerInfosFragment().apply {
                arguments = Bundle().apply {
                    putString("user_customerId", userCustomerId)
                    putString("customerId", customerId)
                    putString("type", customerType)
                    putBoolean("is_on_build", onBuild)
                    putString("bundle_history_info_id", historyInfoId)
                    putString("d_build_id", buildingId)
                    putSerializable("d_result", selectedOrg)
                }
            }
            infosFragment = customerInfosFragment

            val customerNewsPrintFragment = CustomerNewsPrintFragment().apply {
                arguments = Bundle().apply {
                    putString("customerId", customerId)
                    putString("user_customerId", userCustomerId)
                    putBoolean("is_on_build", onBuild)
                    putString("bundle_history_info_id", historyInfoId)
                    putString("type", customerType)
                    putString("d_build_id", buildingId)
                    putSerializable("d_result", selectedOrg)
                }
            }
            newsPrintFragment = customerNewsPrintFragment

            val orderFragment = OrderMessageFragment().apply {
                arguments = Bundle().apply {
                    putString("customerId", customerId)
                    putString("user_customerId", userCustomerId)
                    putString("d_build_id", buildingId)
                }
            }
            orderMessageFragment = orderFragment

            // Pages are added in the order info, activity, orders, and each branch sets tabTitles
            // to one title per fragment added here.
            mFragments.run {
                add(infosFragment!!)
                add(newsPrintFragment!!)
                when (customerType) {
                    "1" -> {
                        if (permissionType != "3") {
                            add(orderMessageFragment!!)
                            tabTitles = arrayOf("客户信息", "客户动态", "客户订单")
                            findViewById<TitleView>(R.id.tvCustomerTitle).tvTitle?.text = "客户详情"
                        } else {
                            tabTitles = arrayOf("客户信息", "客户动态")
                            findViewById<TitleView>(R.id.tvCustomerTitle).tvTitle?.text = "客户详情"
                        }
                    }
                    "5" -> {
                        tabTitles = arrayOf("客户信息", "客户动态")
                        findViewById<TitleView>(R.id.tvCustomerTitle).tvTitle?.text = "客户详情"
                    }
                    else -> {
                        tabTitles = arrayOf("客户信息", "客户动态")
                        findViewById<TitleView>(R.id.tvCustomerTitle).tvTitle?.text = "线索客户详情"
                        observeChannelTip()
                        // Clue-type screens load the channel tip, and for permission "2" also the
                        // several-consultants tip.
                        if(permissionType == "2"){
                            observeMoreCounselor()
                        }
                    }
                }
            }
            // The post defers disableAppBarDrag until the AppBarLayout's message queue runs it,
            // after initInfo has returned, so the bar has been through layout by then.
            findViewById<AppBarLayout>(R.id.appbarLayout).post { disableAppBarDrag(this@CustomerDetailsActivity) }
            // The first detail load starts at the end of initInfo, after the fragments are in
            // mFragments.
            loadCustomerDetails()
        }
    }

    override fun initListener() {
        super.initListener()
        // Binds the tab strip to the pager using tabTitles from initInfo and then refreshes the
        // pager adapter.
        findViewById<SlidingTabLayout>(R.id.tlCustomerTab).setViewPager(getViewPagerView(), viewModel!!.tabTitles)
        vAdapter?.notifyDataSetChanged()

        findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.setOnClickListener {
            onEditClick(this, it)
        }

        initClick()
        findViewById<TextView>(R.id.tvSetToInvalid).setOnClickListener { onInvalidCustomerClick(this, it) }

        // Permission "1" hides the order button for type "4" and sends the event report.
        if (viewModel?.permissionType == "1") {

            if (viewModel?.customerType == "4") {
                findViewById<TextView>(R.id.tvIniteOrder).isVisible = false
            }

            sendReport()
        }

        findViewById<TextView>(R.id.tvCustomerRob).setOnClickListener {
            onRobClick(this, it)
        }
    }

    /**
     * Replaces the strip adapter field only. It neither attaches the adapter to the RecyclerView
     * nor sets listeners.
     */
    fun setImageAdapter(adapter:ImageUploadAdapter?){
        this.imageUploadAdapter = adapter
    }

    //是否被访问过
    fun hasVisited():Boolean{
        // Anything but the status name "未到访" (not visited) counts as visited, including a null
        // detail or a null status name.
        return viewModel?.customerDetail?.statusName != "未到访"
    }

    fun setPhotoEntity(entity:PhotoInterListenerEntity?){
        photoEntity = entity
    }

    fun setInfosFragment(fragment:CustomerInfosFragment?){
        infosFragment = fragment
    }

    fun setNewsPrintFragment(fragment:CustomerNewsPrintFragment?){
        newsPrintFragment = fragment
    }

    fun setOrderMessageFragment(fragment:OrderMessageFragment?){
        orderMessageFragment = fragment
    }

    /**
     * Unregisters from EventBus, pairing the register in initInfo, and releases the shared
     * consultant selection filled by onDistributeClick.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
        SingleChooseConsultant.unRegister()
    }

    /**
     * Runs on the main thread. Branches are tested in order, so a type equal to several branch
     * values is handled by the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg){
       when(msg.type){
            EVENT_BUS_INIT_SUBSCRIPT->{
                // Only when the order tab exists, that is with three fragments, does this event
                // switch to tab 2 and refresh it.
                if(mFragments.size > 2){
                    findViewById<SlidingTabLayout>(R.id.tlCustomerTab).currentTab = 2
                    (mFragments[2] as ViewPagerChildCallBack).refreshLoading()
                }
            }
            // Reloads the details and refreshes the current page, as an OK result under
            // followupCode does.
            EVENT_BUS_CASE_CUSTOMER -> {
                changeLoad()
                loadCustomerDetails()
                (mFragments[getViewPagerView()?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
            }
            // This branch and the one for 4 only store a new id. Nothing reloads until a later
            // event or load.
            EVENT_REFRESH_CUSTOMER_DETAIL_CUSTOMERID -> {
                viewModel?.customerId = msg.jsonString
            }
            2 ->{
                loadCustomerDetails()
            }
           4->{
               val userCustomerIdFromEditCustomer = msg.jsonString
               viewModel?.userCustomerId = userCustomerIdFromEditCustomer
           }
        }
    }

    /**
     * Gate before a subscription order. An open task asks the user to complete the data in
     * DTDynamicAddCustomerActivity, and a masked number (hasMask "2") asks them to complete it in
     * EditCustomerActivity, both with followupCode so an OK result reloads. Otherwise
     * buildCustomerListResult continues with CheckGoSubscriptHandler.
     */
    fun checkGoSubscript(){
        viewModel?.checkCustomerHasTask {
            when {
                it -> {
                    AlertDialog(this)
                            .builder()
                            .setTitle("客户资料尚未完善，请完善后录入认购订单")
                            .setMsg("")
                            .setPositiveButton("确定") {
                                DTDynamicAddCustomerActivity.start(this,viewModel?.customerId,
                                        viewModel?.userCustomerId,viewModel?.customerType,
                                        followupCode)
                            }
                            .setNegativeButton("取消") {}
                            .show()
                }
                viewModel?.customerDetail?.hasMask == "2" -> {
                    AlertDialog(this)
                            .builder()
                            .setTitle("请先完成客户号码补全")
                            .setMsg("")
                            .setPositiveButton("确定") {
                                EditCustomerActivity.startForResult(this,followupCode,viewModel?.customerId,
                                    viewModel?.userCustomerId)
                            }
                            .setNegativeButton("取消") {}
                            .show()
                }
                else -> viewModel?.buildCustomerListResult(CheckGoSubscriptHandler)
            }
        }
    }
}
