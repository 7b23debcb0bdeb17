package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.utils.DisplayUtil
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.lorlatra.commonlibrary.view.pop.IconSelectorPopWindow
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerDetailMoreResult
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import com.renbevo.modulecorecustomer.ui.activity.customer.DTDynamicAddCustomerActivity
import com.renbevo.modulecorecustomer.ui.activity.customer.EditCustomerActivity
import com.renbevo.modulecorecustomer.ui.activity.customer.ReferralCustomerActivity
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.OrderMessageFragment

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {

    private var orderMessageFragment: OrderMessageFragment? = null
    private var photoInterListener: PhotoInterListenerEntity? = null
    private var imageUploadAdapter: ImageUploadAdapter? = null

    companion object{

        /**
         * Request codes are kept in the companion and shared by every instance. Only followupCode
         * and clueRequestCode are passed to started screens here.
         */
        private var followupCode = 36
        private var clueRequestCode = 37
        private var requestCodeDetail = 38
        private var callRequestCode = 39

        /**
         * Handlers live in the companion, so each takes the activity explicitly and reaches its
         * view model through it.
         */
        private fun onRobClick(this_: CustomerDetailsActivity, view: View) {
            this_.showRobCustomerDialog()
        }

        private fun onEditClick(a: CustomerDetailsActivity, view: View) {
            // The handler continues only when Utils.isFastDoubleClick() returns true. The same
            // guard opens every click handler below except onRobClick and onReloadClick.
            if (!Utils.isFastDoubleClick()) {
                return
            }
            /*
             * 编辑客户详情
             * */
            if (a.viewModel!!.getCustomerDetail() != null) {
                // Source types "2" and "4" open the edit screen and "1" asks the view model which
                // editor to use. Any other value, including null, does nothing.
                when(a.viewModel?.getSourceType()) {
                    "2", "4" -> {
                        // Only customerType "0" omits the trailing true flag to startEdit.
                        if (a.viewModel?.getCustomerDetail()?.customerType == "0") {
                            EditCustomerActivity.startEdit(
                                a,
                                followupCode,
                                a.viewModel?.getCustomerId(),
                                a.viewModel?.getUserCustomerId(),
                                a.viewModel?.getSourceType()
                            )
                        } else {
                            EditCustomerActivity.startEdit(
                                a,
                                followupCode,
                                a.viewModel?.getCustomerId(),
                                a.viewModel?.getUserCustomerId(),
                                a.viewModel?.getSourceType(),
                                true
                            )
                        }
                    }
                    "1" -> {
                        a.viewModel?.checkDynamicEdit {
                            if (it)
                                DTDynamicAddCustomerActivity.start(
                                    a,
                                    a.viewModel?.getCustomerId(),
                                    a.viewModel?.getUserCustomerId(),
                                    a.viewModel?.getSourceType(),
                                    getStateTwo()
                                )
                            else EditCustomerActivity.start(
                                a,
                                getStateTwo(),
                                a.viewModel?.getCustomerId(),
                                a.viewModel?.getUserCustomerId(),
                                a.viewModel?.getSourceType(),
                                a.viewModel?.getCustomerDetail()?.status
                            )

                        }
                    }
                }
            } else {
                val toast = Toast.makeText(
                    a,
                    "数据没有加载完成,请稍后......",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }

        private fun onReloadClick(this_: CustomerDetailsActivity) {
            this_.loadCustomerDetails()

        }

        private fun onInvalidCustomerClick(this_: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            /*
             * 无效客户保护
             * */
            InvalidCustomerActivity.start(this_,
                clueRequestCode,
                this_.viewModel?.getCustomerId(),
                this_.viewModel?.getUserCustomerId(),
                when (this_.viewModel?.getSourceType()) {
                    "1" -> "2"
                    "2" -> "1"
                    "3" -> "1"
                    "4" -> "1"
                    else -> "1"
                })
        }

        /**
         * Any failure is swallowed here, whether the view is missing or the layout params or
         * behavior have another type. A null behavior leaves the app bar untouched.
         */
        private fun disableAppBarDrag(this_: CustomerDetailsActivity) {
            try {
                val layoutParams = this_.findViewById<AppBarLayout>(R.id.appbarLayout).layoutParams as CoordinatorLayout.LayoutParams
                val behavior = layoutParams.behavior as AppBarLayout.Behavior?
                behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    // Every drag request is answered true.
                    override fun canDrag(appBarLayout: AppBarLayout) = true
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        private fun showMaskPhoneDialog(a: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            /*
              * 转介绍
              * */
            a.viewModel?.checkReferral(a) {
                // A missing detail or a null isMaskPhone compares unequal to 1, so both count as
                // not masked.
                var isMaskPhone = a.viewModel?.getCustomerDetail()?.isMaskPhone == 1
                if (isMaskPhone!!) {
                    EnterModelDialog(a).setTitleText("请先沟通客户")
                        .setContent("隐私号客户无法转介，请先电话沟通")
                        .setRightButton("我知道了") {}
                        .applyStyle()
                        .setDialogGroup(a.dialogGroup)
                        .show()
                } else {
                    // On a null hasMask, equals gives false, so the customer goes on to referral.
                    if (a.viewModel?.getCustomerDetail()?.hasMask.equals( "2")) {
                        EnterModelDialog(a).setTitleText("请补全手机号")
                            .setContent("掩号客户无法转介，请先补全手机号")
                            .setRightButton("我知道了") {}
                            .applyStyle()
                            .setDialogGroup(a.dialogGroup)
                            .show()
                    } else {
                        ReferralCustomerActivity.start(
                            a,
                            getStateTwo(),
                            a.viewModel?.getCustomerDetail(),
                            a.viewModel?.getSourceType()
                        )
                    }
                }
            }
        }

        private fun toggleAttention(a: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            //关注
            a.viewModel?.changeAttention {
                // "1" puts the tab in its followed state. Any other value resets it to "关注".
                if (it == "1") {
                    a.findViewById<TextView>(R.id.tvAttention)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.clib_icon_star_sel_small_2,
                            0, 0, 0
                        )
                    a.findViewById<TextView>(R.id.tvAttention).text =
                        "已关注"
                    val toast = Toast.makeText(a, "关注成功", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    a.findViewById<TextView>(R.id.tvAttention)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.clib_icon_star_no_attention,
                            0, 0, 0
                        )
                    a.findViewById<TextView>(R.id.tvAttention).text =
                        "关注"
                    val toast = Toast.makeText(a, "取消关注成功", Toast.LENGTH_SHORT)
                    toast.show()
                }
                // Posted after either outcome, carrying the detail's userCustomerId, which may be
                // null.
                EventBusUtils.getInstance()
                    .post(EventBusMsg(102).apply {
                        jsonString = a.viewModel?.getCustomerDetail()?.userCustomerId
                    })
            }
        }

        private fun showCaseSelector(a: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            ListSelectIconRightDialog<QryOrgResult>(a.mActivity!!).apply {
                setItemClickListener { _, child ->
                    a.viewModel?.getCommonViewModel()?.apply {
                        // Moves the customer from the current building to the chosen one, then
                        // reloads the details once the switch completes.
                        switchCase(a.viewModel!!.getBuildingId(), child.buildingId, a.viewModel?.getCustomerId(), a.viewModel?.getUserCustomerId()){
                            a.loadCustomerDetails()
                        }
                    }
                }
                // getCaseList() is read when the dialog opens, so the list reflects the last
                // loaded details.
                updateData(a.viewModel!!.getCaseList(), null)
                    .setTitleText("请选择案场 ")
                    .setDialogGroup(a.dialogGroup)
                    .show()
            }

        }

        private fun showMoreMenu(a: CustomerDetailsActivity, view: View) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            /*
           * 更多
           * */
            val naviHeight: Int
            val window: Window = a.window
            // With no navigation bar the popup offset gets no extra height.
            if (DisplayUtil.hasNavigationBar(a, window)) {
                naviHeight = DisplayUtil.getNavigationBarHeight(a)
            } else {
                naviHeight = 0
            }
            val location = IntArray(2)
            a.findViewById<TextView>(R.id.tvDtMore).getLocationOnScreen(location)
            // Integer division throughout. With a 1080 px screen, 16 dp = 48 px and 20 dp = 60 px:
            // (1080 - 96) / 4 / 2 = 123, so left = x + 123 - 60 = x + 63.
            val left =
                location[0] + (DisplayUtil.getScreenWidth(a) - dp2pxAuto(a, 16f) * 2) / 4 / 2 - dp2pxAuto(
                    a, 20f
                )
            val top = location[1]
            dp2pxAuto(a.mActivity!!, 105f)
            val customerDetailMoreResult: IconSelectorPopWindow<CustomerDetailMoreResult> =
                IconSelectorPopWindow(
                    a.mActivity!!
                ) { v, item ->
                    when (item.index) {
                        0 -> {
                            // Same case-selection flow as showCaseSelector.
                            ListSelectIconRightDialog<QryOrgResult>(a.mActivity!!).apply {
                                setItemClickListener { _, child ->
                                    a.viewModel?.getCommonViewModel()?.apply {
                                        switchCase(a.viewModel!!.getBuildingId(), child.buildingId, a.viewModel?.getCustomerId(), a.viewModel?.getUserCustomerId()){
                                            a.loadCustomerDetails()
                                        }
                                    }
                                }
                                updateData(a.viewModel!!.getCaseList(), null)
                                    .setTitleText("请选择案场")
                                    .setDialogGroup(a.dialogGroup)
                                    .show()
                            }
                        }
                        1 -> {
                            // A masked-phone customer must pass verifyMaskPhone first. Afterwards
                            // the details are reloaded instead of opening the invalid-customer
                            // screen.
                            if (a.viewModel?.getCustomerDetail()?.isMaskPhone == 1) {
                                a.verifyMaskPhone(1) {
                                    a.loadCustomerDetails()
                                }
                            } else {
                                InvalidCustomerActivity.start(
                                    a,
                                    getStateThree(),
                                    a.viewModel?.getCustomerId(),
                                    a.viewModel?.getUserCustomerId(),
                                    when (a.viewModel?.getSourceType()) {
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
            // The popup items come from getMoreList(). Only indexes 0 and 1 trigger an action, and
            // any other index is ignored.
            customerDetailMoreResult.setData(a.viewModel!!.getMoreList())
                .showAtLocation(
                    a.findViewById<TextView>(R.id.tvDtMore),
                    Gravity.BOTTOM or Gravity.LEFT,
                    left,
                    dp2pxAuto(a, 45f) + naviHeight
                )
        }
    }

}
