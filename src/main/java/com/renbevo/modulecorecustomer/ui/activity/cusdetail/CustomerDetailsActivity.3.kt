package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.result.CheckReportResult
import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.lorlatra.commonlibrary.view.pop.IconSelectorPopWindow
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerDetailMoreResult
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerInfosFragment

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {

    /**
     * These request codes are kept distinct from each other and from 273 so that returned results
     * can be told apart.
     */
    companion object {
        //页面请求码
        var addFollowupRequestCode = 36
        var customerEditRequestCode = 37
        var customerRefreshRequestCode = 39
    }

    private var infosFragment: CustomerInfosFragment? = null

    var imageUploadAdapter: ImageUploadAdapter? = null

    //报告
    private fun onCheckReportClick(view: View) {
        // The handler continues only when Utils.isFastDoubleClick() returns true. Otherwise the
        // click is dropped.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (StringUtls.isNotEmpty(viewModel?.userCustomerId)) {
            // The report page opens only once checkReport answers, passing its reportId, which may
            // be null, with request code 273.
            viewModel?.checkReportViewModel?.checkReport(viewModel?.reportCustomerId, viewModel?.userCustomerId, viewModel?.checkSource) { checkReport: CheckReportResult? ->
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
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // A masked number is dialled only after call permission is granted. A denial does nothing.
        if (viewModel?.customerDetail?.isMaskPhone == 1) {
            checkCallPermission { granted: Boolean ->
                if (granted) {
                    if (StringUtls.isEmpty(viewModel?.customerDetail?.haoFangTruePhone)) {
                        Toast.makeText(this, "客户手机号异常", Toast.LENGTH_SHORT).show()
                        // This returns from the permission callback only, so no privacy number is
                        // requested.
                        return@checkCallPermission
                    }
                    viewModel?.customerDetail?.haoFangTruePhone?.let { phone ->
                        viewModel?.callPhoneViewModel?.getAdviserPrivacy(MaskPhoneCallCallback(this, phone))
                    }
                }
            }
        } else {
            AddFollowupContentActivity.start(this, addFollowupRequestCode, viewModel?.customerId, viewModel?.userCustomerId, 0,
                    viewModel?.customerDetail?.intentionLevel, viewModel?.customerStatus)
        }
    }

    /**
     * 弹框提示该客户为其他人的客户
     */
    private fun showOtherCustomerDialog(title: String?) {
        EnterModelDialog(this).setTitleText("")
                .setContent("该客户为【$title】的客户")
                .setRightButton("我知道了", ShowOtherCustomerDialogCallback())
                .applyStyle()
                .bindObservable(dialogGroup)
                .show()
    }

    //隐私号拨打
    private fun onPrivacyCallClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (viewModel?.customerDetail?.isPrivacy == 1) {
            val status = viewModel?.customerStatus
            // Status "2" or "4" dials haoFangTruePhone through a privacy number and only shows a
            // toast when none is available. Other statuses dial phone instead and fall back to the
            // contact list.
            if (status == "2" || status == "4") {
                viewModel?.customerDetail?.haoFangTruePhone?.let { phone ->
                    viewModel?.callPhoneViewModel?.getAdviserPrivacy { result: AdviserPrivacyResult? ->
                        if (StringUtls.isNotEmpty(result)) {
                            viewModel?.callPhoneViewModel?.callPrivacyPhone(phone, result, PrivacyPhoneCallCallback(this, result, phone))
                        } else {
                            Toast.makeText(this, "暂无隐私号可用", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                viewModel?.callPhoneViewModel?.getAdviserPrivacy { result: AdviserPrivacyResult? ->
                    if (StringUtls.isNotEmpty(result)) {
                        viewModel?.customerDetail?.phone?.let { phone ->
                            viewModel?.callPhoneViewModel?.callPrivacyPhone(phone, result, PrivacyContactCallCallback(this, result))
                        }
                    } else {
                        viewModel?.commonViewModel?.getContactList(viewModel?.userCustomerId, ContactListCallback(this))
                    }
                }
            }
        } else {
            // A hasMask value of "2" blocks calling until the number is completed.
            if (viewModel?.customerDetail?.hasMask == "2") {
                Toast.makeText(this, "该客户无号码，请先进行补全", Toast.LENGTH_SHORT).show()
                return
            }
            viewModel?.commonViewModel?.getContactList(viewModel?.userCustomerId) { contactList: ArrayList<ContactListResult> ->
                if (contactList.size <= 1) {
                    if (viewModel?.customerDetail?.customerType != "1") {
                        RoutePaths.instance.callPhone(this, viewModel?.customerDetail?.phone)
                        return@getContactList
                    }
                }
                val dialog = ListSelectIconRightDialog<ContactListResult>(this)
                dialog.setOnItemSelectListener(ContactSelectCallback(dialog, this))
                dialog.setData(contactList, -1).setTitle("联系客户").show()
            }
        }
    }

    private fun onContactShortcutClick(view: View) {
        // The shortcut reuses the click handler on tvCustomerContact, so both entry points behave
        // the same.
        findViewById<TextView>(R.id.tvCustomerContact).performClick()
    }

    //切换案场
    private fun onBuildingSelectClick(view: View) {
        val dialog = ListSelectIconRightDialog<QryOrgResult>(mActivity!!)
        dialog.setOnItemSelectListener { _: Int, child: QryOrgResult ->
            viewModel?.commonViewModel?.changeBuilding(viewModel!!.orgId, child.buildingId, viewModel?.customerId, viewModel?.userCustomerId,
                    ChangeBuildingCallback(this, child))
        }
        // orgList is shown with no preselected item. A null viewModel throws here.
        dialog.setData(viewModel!!.orgList, null).setTitle("请选择案场").bindDialogGroup(dialogGroup)
                .show()
    }

    //联系客户
    private fun onContactClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // More than one contact shows a chooser. Otherwise, including an empty list, the detail
        // phone is dialled.
        viewModel?.commonViewModel?.getContactList(viewModel?.userCustomerId) { contactList: ArrayList<ContactListResult> ->
            if (contactList.size > 1) {
                val dialog = ListSelectIconRightDialog<ContactListResult>(this)
                dialog.setOnItemSelectListener(ContactDialogSelectCallback(dialog, this))
                dialog.setData(contactList, -1).setTitle("联系客户").show()
            } else {
                RoutePaths.instance.callPhone(this, viewModel?.customerDetail?.phone)
            }
        }
    }

    //更多操作弹窗
    private fun onMoreClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        val location = IntArray(2)
        findViewById<TextView>(R.id.tvDtMore).getLocationOnScreen(location)
        val popWindow = IconSelectorPopWindow<CustomerDetailMoreResult>(mActivity!!) { _: Int, item: CustomerDetailMoreResult ->
            val index = item.index
            // Index 0 starts a subscription, but only for a visited customer. Index 1 submits the
            // extra option. Any other index does nothing.
            if (index == 0) {
                if (isCustomerVisited()) {
                    viewModel?.commonViewModel?.startSubscribe(SubscribeCallback(this))
                } else {
                    AlertDialog(this).builder()
                            .setMessage("客户需到访后才可发起认购，请先为客户签到")
                            .setTitle("").setPositiveButton("我知道了", View.OnClickListener { }).show()
                }
            } else if (index == 1) {
                viewModel?.commonViewModel?.submitMoreOption(viewModel?.userCustomerId, MoreOptionCallback(this))
            }
        }
        val window = popWindow.createPopupWindow(viewModel!!.moreItems)
        // The content view has not been laid out yet, so it is measured here. Without this,
        // measuredHeight would be 0 and the popup would cover the button.
        window.contentView.measure(0, 0)
        val left = view.left
        val top = location[1]
        // The popup is centred on the tapped view and offset 40 px left, with its bottom edge at
        // the top of tvDtMore. For example, left 600 and width 100 give x = 610. The x value comes
        // from view.left, which is parent-relative, while y comes from screen coordinates.
        window.showAtLocation(view, 0, left + view.measuredWidth / 2 - 40,
                top - window.contentView.measuredHeight)
    }
}
