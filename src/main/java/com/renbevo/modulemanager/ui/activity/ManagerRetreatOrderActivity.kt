/*
 * Shows one withdrawal order: contract-back when the view model's orderType is "2",
 * subscription-back otherwise. The screen has a header card, a pager with a details tab and an
 * annex tab, and an audit dialog. initInfo builds the suggestion list and the two fragments.
 * initListener sets up the tabs, tab styling, clicks and pull-to-refresh, then calls
 * loadOrderDetail. loadOrderDetail fetches the matching details and, in its callback, feeds the
 * fragments and fills the card, status stamp and audit bar. An audit is sent through the view
 * model, and the details reload afterwards.
 */
package com.renbevo.modulemanager.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.adapter.OrderSuggestAdapter
import com.example.modulemyorder.model.request.AuditOrderRequest
import com.example.modulemyorder.ui.activity.ContractFormActivity
import com.example.modulemyorder.ui.activity.SubscriptionFormActivity
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_BACK_ORDER
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.RotateTextView
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.viewmodel.ManagerRetreatOrderViewModel
import com.renbevo.modulemanager.ui.fragment.ManagerOrderListLeftFragment
import com.renbevo.modulemanager.ui.fragment.ManagerRetreatAnnexFragment
import com.renbevo.modulemanager.ui.fragment.ManagerRetreatDetailsFragment

/**
 * PackageName: com.renbevo.modulemanager.ui.activity
 * description：退签单详情
 */
@Route(path = "/modulemanager/ui/activity/ManagerRetreatOrderActivity")
class ManagerRetreatOrderActivity :
    ViewPagerBaseActivity<ManagerRetreatOrderViewModel>() {
    /**
     * Passed the loaded image items after every load, but only through a safe call, so nothing
     * happens while it stays null.
     */
    var uploadAdapter: ImageUploadAdapter? =
        null
    /**
     * Built in initInfo over viewModel.suggestList and notified after each detail load so the
     * suggestion rows redraw.
     */
    var orderSuggestAdapter: OrderSuggestAdapter? = null
    /**
     * First page of the pager; loadOrderDetail hands it the loaded result through its
     * contractListener or subscriptListener.
     */
    var detailsFragment: ManagerRetreatDetailsFragment? = null
    /**
     * Second page of the pager; loadOrderDetail passes it the annex list through the lambda
     * returned by getInputListener.
     */
    var annexFragment: ManagerRetreatAnnexFragment? = null
    /**
     * Read once in initInfo; only the values "1" and "2" make the customer row open customer
     * details.
     */
    var permissionType: String? = null

    /**
     * 提交审批
     */
    private fun submitAudit(
        view: View,
        request: AuditOrderRequest,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    ) {
        // Tap handlers in showCheckOrderDialog keep at most one of tvPass and tvFail selected, so
        // this chain checks pass first, then fail, then neither.
        if (view.findViewById<TextView>(R.id.tvPass).isSelected) {
            // Pass needs no reason text; the request goes out at once, and either callback comes
            // from the view model's result.
            request.approveResult = "1"
            viewModel?.auditOrder(request, {
                onSuccess.invoke()
            }, {
                onFail.invoke()
            })
        } else if (view.findViewById<TextView>(R.id.tvFail).isSelected) {
            // Reject is sent as "2" and, unlike pass, requires the suggestion text as the reject
            // reason.
            request.approveResult = "2"
            // A blank or whitespace-only suggestion stops here with a toast; neither callback
            // runs, so the dialog stays open for editing.
            if (view.findViewById<EditText>(R.id.etSuggest).text.toString().isBlank()) {
                Toast.makeText(this@ManagerRetreatOrderActivity, "请填写审核建议", Toast.LENGTH_SHORT)
                    .show()
                return
            } else {
                // The text is stored as typed, without trimming, even though the blank check
                // ignored whitespace.
                request.rejectReason = view.findViewById<EditText>(R.id.etSuggest).text.toString()
            }
            viewModel?.auditOrder(request, {
                onSuccess.invoke()
            }, {
                onFail.invoke()
            })
        } else {
            // Reached when neither option was chosen; the dialog stays open and no request is
            // sent.
            Toast.makeText(this@ManagerRetreatOrderActivity, "请填写审核结果", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds and shows the audit dialog. It fills an AuditOrderRequest whose type and title follow
     * the order type, then lets the user choose pass or reject and type a suggestion. Confirming
     * submits through submitAudit.
     */
    fun showCheckOrderDialog() {
        // A new request per dialog, so a choice made in a dismissed dialog never carries into the
        // next one.
        val request = AuditOrderRequest()
        val view = LayoutInflater.from(this).inflate(R.layout.manager_dialog_check_order, null)
        // Same rule as the rest of the screen: only "2" means contract-back; any other value, null
        // included, is treated as subscription-back.
        if ("2" == viewModel?.orderType) {
            request.type = "CONTRACT_BACK"
            view.findViewById<TextView>(R.id.tvCheckOrderTitle).text = "退签审核"
        } else {
            request.type = "SUBSCRIPTION_BACK"
            view.findViewById<TextView>(R.id.tvCheckOrderTitle).text = "退购审核"
        }
        // The back code identifies the order under audit; it is read from the view model each time
        // the dialog opens.
        request.businessId = viewModel?.backCode

        // Tapping pass selects it, clears reject and hides the reject-type area.
        view.findViewById<TextView>(R.id.tvPass).setOnClickListener {
            view.findViewById<TextView>(R.id.tvPass).isSelected = true
            view.findViewById<TextView>(R.id.tvFail).isSelected = false
            view.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.GONE
        }
        // Tapping reject reverses that and shows the reject-type area.
        view.findViewById<TextView>(R.id.tvFail).setOnClickListener {
            view.findViewById<TextView>(R.id.tvPass).isSelected = false
            view.findViewById<TextView>(R.id.tvFail).isSelected = true
            view.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.VISIBLE
        }

        // Keeps the counter under the suggestion box in step with the text, e.g. 42 characters
        // shows "42/300"; the 300 here is display only and is not checked on submit.
        view.findViewById<EditText>(R.id.etSuggest).addTextChangedListener(object : TextWatcher {
            // Only this callback does work; the two before it are required by TextWatcher.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    view.findViewById<TextView>(R.id.tvBottomTips).text =
                        "${it.length}/300"
                }
            }

            // Left empty on purpose; only the finished text matters for the counter.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Left empty on purpose for the same reason.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The dialog is 280dp wide and wraps its height. It can be cancelled with back but not by
        // touching outside, and the two close controls just dismiss it.
        BaseDialog.Builder(this)
            .setContentView(view)
            .setWithAndHeight(dp2px(280F), ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDialogOnClickListener(R.id.tvDismiss) { dialog, view ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, view ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.tvSure) { dialog, _ ->
                if (Utils.isFastDoubleClick()) {
                    // Uses the inflated layout, not the click lambda's view, because the pass,
                    // reject and suggestion fields live there. Success and failure both dismiss
                    // and reload so the status card shows the server state.
                    submitAudit(view, request, {
                        dialog.dismiss()
                        // Reloading refreshes the status stamp and hides or shows the audit bar
                        // for the new result.
                        loadOrderDetail()
                    }, {
                        dialog.dismiss()
                        // Failure takes the same path as success: the dialog closes and the
                        // details are fetched again.
                        loadOrderDetail()
                    })
                }
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }

    /**
     * Entry point for callers that hold a back code and order type.
     */
    companion object Navigator {
        /**
         * Passes the two values as extras under the keys "backCode" and "order_type"; either may
         * be null.
         */
        fun navigateTo(context: Context, backCode: String?, orderType: String?) {
            // Delegates the intent building to ActivityStarter with the activity class and the two
            // key-value pairs.
            ActivityStarter.startActivity(
                context,
                ManagerRetreatOrderActivity::class.java,
                Pair("backCode", backCode),
                Pair("order_type", orderType)
            )
        }
    }

    /**
     * A plain new instance each time the base class asks.
     */
    override fun createViewModel(): ManagerRetreatOrderViewModel? {
        return ManagerRetreatOrderViewModel()
    }

    /**
     * The layout must contain every view id this class looks up with findViewById.
     */
    override fun getLayoutRes(): Int {
        return R.layout.manager_activity_retreat_order
    }

    /**
     * Runs before initListener's tab and load setup. It fixes the permission type, the suggestion
     * list and the fragment list that the pager and loads use later.
     */
    override fun initInfo() {
        super.initInfo()
        // Read here so every later load uses the same value.
        permissionType = getPermissionType()
        // The empty lambda means tapping a suggestion row does nothing extra. The double-bang will
        // throw if mActivity or viewModel is still null.
        orderSuggestAdapter = OrderSuggestAdapter(
            mActivity!!,
            viewModel!!.suggestList
        ) { }
        findViewById<RecyclerView>(R.id.rvOrderSuggest).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvOrderSuggest).adapter = orderSuggestAdapter
        // Draws whatever suggestList already holds; it is notified again after each load.
        orderSuggestAdapter!!.notifyDataSetChanged()

        // The fragments are only created when a view model exists; later code uses
        // detailsFragment!! only inside this block.
        viewModel?.run {
            detailsFragment = ManagerRetreatDetailsFragment().apply {
                arguments = Bundle().apply {
                    // Always "1", whatever the activity's own order type is.
                    putString("order_type", "1")
                }
            }
            annexFragment = ManagerRetreatAnnexFragment().apply {
                arguments = Bundle()
            }
            // Order matters: index 0 is the details page and index 1 the annex page, matching the
            // two tab titles set in updateTabs.
            mFragments.apply {
                add(detailsFragment!!)
                add(annexFragment!!)
            }
        }
    }

    /**
     * 设置Tab
     */
    private fun updateTabs() {
        // Refreshes the pager adapter over the fragments added in initInfo before the tab strip is
        // attached to the pager.
        vAdapter?.notifyDataSetChanged()
        // Order type "2" gives the contract-back titles and labels; anything else gives the
        // subscription-back ones. The tab titles are stored on the view model so onPageSelected
        // can count them.
        if ("2" == viewModel?.orderType) {
            viewModel?.tabTitles = arrayOf("退签详情", "退签附件")
            findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).setViewPager(
                getViewPagerView(),
                viewModel?.tabTitles
            )
            findViewById<TitleView>(R.id.orderSuggestTitleView).setTitleName("退签单")
            findViewById<TextView>(R.id.tvSubscriptFormSource).text = "退签房源"
        } else {
            viewModel?.tabTitles = arrayOf("退购详情", "退购附件")
            findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).setViewPager(
                getViewPagerView(),
                viewModel?.tabTitles
            )
            findViewById<TitleView>(R.id.orderSuggestTitleView).setTitleName("退购单")
            findViewById<TextView>(R.id.tvSubscriptFormSource).text = "退购房源"
        }
        // Styles the first tab as selected, 16sp bold, before any page change has fired
        // onPageSelected.
        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).getTitleView(0).textSize = 16f
        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).getTitleView(0).paint.isFakeBoldText =
            true
    }


    /**
     * The order is fixed: tabs are attached first, then the page listener, then the app bar tweak,
     * and the first load runs last.
     */
    override fun initListener() {
        super.initListener()
        updateTabs()
        initPageChangeListener()
        // Posted so the behavior is read after layout, when the coordinator has attached it; a
        // null behavior just skips the callback.
        findViewById<AppBarLayout>(R.id.appbarLayout).post {
            val behavior =
                (findViewById<AppBarLayout>(R.id.appbarLayout).layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior?
            // 始终允许拖动AppBarLayout
            behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                // Always returning true lets the app bar be dragged even when the content below
                // cannot scroll.
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }
        loadOrderDetail()
    }

    /**
     * 监听tab切换设置样式
     */
    fun initPageChangeListener() {
        // Stored in the base class's onPageChangeListener field; nothing in this class registers
        // it on the pager itself.
        onPageChangeListener = (object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // For two tab titles count is 1, so tabs 0 and 1 are visited. The selected one
                // becomes 16sp bold and the other 14sp regular. With no titles count is -1 and
                // nothing changes.
                val count = viewModel!!.tabTitles.size - 1
                if (count >= 0) {
                    for (i in 0..count) {
                        if (position == i) {
                            findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).apply {
                                getTitleView(i).textSize = 16f
                                getTitleView(i).paint.isFakeBoldText = true
                            }
                        } else {
                            findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).apply {
                                getTitleView(i).textSize = 14f
                                getTitleView(i).paint.isFakeBoldText = false
                            }
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // Tapping the slogan copies the order number shown in tvSubscriptNumber to the clipboard
        // as plain text.
        findViewById<TextView>(R.id.tvCardSlogan).setOnClickListener {
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(
                ClipData.newPlainText(
                    "",
                    findViewById<TextView>(R.id.tvSubscriptNumber).text
                )
            )
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
        }

        // The audit button opens the dialog only when isFastDoubleClick returns true.
        findViewById<TextView>(R.id.tvAgainSubmit)
            .setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    // Any exception while building the dialog is logged and swallowed, so a broken
                    // layout does not crash the screen.
                    try {
                        showCheckOrderDialog()
                    } catch (e: Exception) {
                        LogUtil.e("showCheckOrderDialog exception:", e.toString())
                    }
                }
            }

        // Pull-to-refresh only; load-more is off because the page holds a single order.
        findViewById<SmartRefreshLayout>(R.id.retreatSmartRefresh).apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                // The header is closed from onLoaded, which runs only when the view model calls
                // back. If it never calls back, the header stays open.
                loadOrderDetail {
                    this.closeHeaderOrFooter()
                }
            }
        }
    }

    /**
     * Posts the back code before the activity is torn down so listeners can refresh that single
     * order.
     */
    override fun onDestroy() {
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_BACK_ORDER).apply {
            jsonString = viewModel?.backCode
        })
        super.onDestroy()
    }

    /**
     * 获取详情接口
     */
    fun loadOrderDetail(onLoaded: (() -> Unit)? = null) {
        // Order type "2" shows the contract-back data; any other value takes the subscription-back
        // branch. The first callback step in both branches is onLoaded, so the refresh header
        // closes before the views are filled.
        if ("2" == viewModel?.orderType) {//退签
            findViewById<TextView>(R.id.tvRemindMessageDetailRight).text = "查看签约单"
            viewModel?.loadBackSubscriptDetails { backContractDetails ->
                onLoaded?.invoke()
                // Passes the fresh result to the details page only when both its listener and the
                // stored result are non-null.
                detailsFragment?.contractListener?.let { listener ->
                    viewModel?.backContractDetailsResult?.let { listener.invoke(it) }
                }
                // The annex list goes through getFitString before reaching the annex page's input
                // lambda.
                annexFragment?.getInputListener()?.invoke(StringUtls.getFitString(viewModel?.backContractDetailsResult?.annexList))
                findViewById<TextView>(R.id.tvSubscriptNumber).text =
                    StringUtls.getFitString(backContractDetails?.backCode)
                findViewById<TextView>(R.id.tvSubscriptFormCustomNameDetails).text =
                    StringUtls.getFitString(backContractDetails?.customerName)
                findViewById<TextView>(R.id.tvSubscriptFormProductDetails).text =
                    StringUtls.getFitString(backContractDetails?.productName)
                findViewById<TextView>(R.id.tvSubscriptFormSourceDetails).text =
                    StringUtls.getFitString(backContractDetails?.roomName)
                findViewById<TextView>(R.id.tvConsultantName).text =
                    StringUtls.getFitString(backContractDetails?.counselorName)
                GlideUtils.loadCycleUser(
                    backContractDetails?.headPortrait,
                    findViewById<ImageView>(R.id.ivCustomerIcon)
                )
                findViewById<TextView>(R.id.tvAgainSubmit).text = "审核退签单"
                findViewById<TextView>(R.id.tvRemindMessage).text =
                    "签约单-${StringUtls.getFitString(backContractDetails?.contractCode)}"
                // A blank contract id leaves the related-order row as it was. Otherwise the row is
                // shown and a tap opens the contract form with this id, the request code and the
                // building id.
                StringUtls.getFitString(backContractDetails?.contractId).run {
                    if (this.isNullOrBlank()) {
                        return@run
                    } else {
                        findViewById<RelativeLayout>(R.id.rlRemindMessage).visibility =
                            View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.orderMessageDetail).setOnClickListener {
                            ContractFormActivity.startWithBuilding(
                                this@ManagerRetreatOrderActivity,
                                this,
                                ManagerOrderListLeftFragment.getRequestCode(),
                                viewModel?.buildingId
                            )
                        }
                    }
                }

                // 1 shows the finished stamp and hides both the suggestions and the audit bar. 2
                // shows the rejected stamp and hides the audit bar. 3 shows the pending stamp and
                // shows the audit bar only when isShow allows its code. Any other value, null
                // included, leaves these views unchanged.
                when (backContractDetails?.businessResult) {
                    1 -> {
                        findViewById<ImageView>(R.id.ivReturnStatus)
                            .setImageResource(R.mipmap.tab_finish)
                        findViewById<RotateTextView>(R.id.tvSaleStatus).text = "已通过"
                        findViewById<RecyclerView>(R.id.rvOrderSuggest).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llAgainSubmitRoot).visibility = View.GONE
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.ivReturnStatus)
                            .setImageResource(R.mipmap.tab_reject)
                        findViewById<LinearLayout>(R.id.llAgainSubmitRoot).visibility = View.GONE
                        findViewById<RotateTextView>(R.id.tvSaleStatus).text = "已驳回"
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.ivReturnStatus)
                            .setImageResource(R.mipmap.tab_ing)
                        findViewById<LinearLayout>(R.id.llAgainSubmitRoot).apply {
                            visibility =
                                if (isShow("0102100201")) View.VISIBLE else View.GONE
                        }
                        findViewById<RotateTextView>(R.id.tvSaleStatus).text = "待审核"
                    }
                }
                // The suggestion rows are redrawn for every status, though status 1 has already
                // hidden them.
                orderSuggestAdapter!!.notifyDataSetChanged()
                uploadAdapter?.setData(
                    mActivity,
                    viewModel?.imageItems,
                    false,
                    30
                )
                // Only permission types "1" and "2" get a clickable customer row and the arrow.
                // Otherwise the arrow is hidden and no listener is set in this call.
                if (permissionType == "1" || permissionType == "2") {
                    findViewById<RelativeLayout>(R.id.rlSubscriptCustom).setOnClickListener {
                        if (Utils.isFastDoubleClick()) {
                            // The customer ids are read when tapped, from the latest stored
                            // result, not from this callback's argument.
                            RoutePaths.openCustomerDetailsByType(
                                viewModel?.backContractDetailsResult?.customerId,
                                viewModel?.backContractDetailsResult?.userCustomerId
                            )
                        }
                    }
                    findViewById<ImageView>(R.id.ivCustomerGo).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivCustomerGo).visibility = View.GONE
                }
            }
        } else {
            // Subscription-back branch; it mirrors the contract branch, but its fields sit under
            // orContractWebInfoBackVO, orContractBaseInfoVO and orRoomDetailsVO.
            findViewById<TextView>(R.id.tvRemindMessageDetailRight).text = "查看认购单"
            viewModel?.loadBackContractDetails { backSubscriptDetails ->
                onLoaded?.invoke()
                detailsFragment?.subscriptListener?.let { listener ->
                    viewModel?.backSubscriptDetailsResult?.let { listener.invoke(it) }
                }
                // Here the annex list comes from the web info part of the stored subscription
                // result.
                annexFragment?.getInputListener()?.invoke(StringUtls.getFitString(viewModel?.backSubscriptDetailsResult?.orContractWebInfoBackVO?.orAnnexList))
                findViewById<TextView>(R.id.tvSubscriptNumber).text =
                    StringUtls.getFitString(backSubscriptDetails.orContractWebInfoBackVO?.backCode)
                findViewById<TextView>(R.id.tvSubscriptFormCustomNameDetails).text =
                    StringUtls.getFitString(backSubscriptDetails.orContractBaseInfoVO?.customerName)
                findViewById<TextView>(R.id.tvSubscriptFormProductDetails).text =
                    StringUtls.getFitString(backSubscriptDetails.orRoomDetailsVO?.productName)
                findViewById<TextView>(R.id.tvSubscriptFormSourceDetails).text =
                    StringUtls.getFitString(backSubscriptDetails.orRoomDetailsVO?.roomName)
                findViewById<TextView>(R.id.tvConsultantName).text =
                    StringUtls.getFitString(backSubscriptDetails.orContractBaseInfoVO?.counselorName)
                GlideUtils.loadCycleUser(
                    backSubscriptDetails.orContractBaseInfoVO?.headPortrait,
                    findViewById<ImageView>(R.id.ivCustomerIcon)
                )
                findViewById<TextView>(R.id.tvAgainSubmit).text = "审核退购单"
                // Only the first related order is used; an empty or null list gives getOrNull(0)
                // null and nothing after the dash.
                findViewById<TextView>(R.id.tvRemindMessage).text =
                    "认购单-${StringUtls.getFitString(backSubscriptDetails.relationOrderVOS?.getOrNull(0)?.orderCode)}"
                // Inside run, this is the first related order's id. A null or blank id leaves the
                // row as it was; otherwise a tap opens the subscription form with that id.
                backSubscriptDetails.relationOrderVOS?.getOrNull(0)?.orderId.run {
                    if (this.isNullOrBlank()) {
                        return@run
                    } else {
                        findViewById<RelativeLayout>(R.id.rlRemindMessage).visibility =
                            View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.orderMessageDetail).setOnClickListener {
                            SubscriptionFormActivity.startWithBuilding(
                                mActivity!!,
                                ManagerOrderListLeftFragment.getRequestCode(),
                                this,
                                viewModel?.buildingId
                            )
                        }
                    }
                }

                // The status is a string here, but it maps the same way as the contract branch:
                // "1" finished, "2" rejected, "3" pending with the audit bar behind isShow. Any
                // other value changes nothing.
                when (backSubscriptDetails.orContractBaseInfoVO?.status) {
                    "1" -> {
                        findViewById<ImageView>(R.id.ivReturnStatus)
                            .setImageResource(R.mipmap.tab_finish)
                        findViewById<RotateTextView>(R.id.tvSaleStatus).text = "已通过"
                        findViewById<RecyclerView>(R.id.rvOrderSuggest).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llAgainSubmitRoot).visibility = View.GONE
                    }
                    "2" -> {
                        findViewById<ImageView>(R.id.ivReturnStatus)
                            .setImageResource(R.mipmap.tab_reject)
                        findViewById<RotateTextView>(R.id.tvSaleStatus).text = "已驳回"
                        findViewById<LinearLayout>(R.id.llAgainSubmitRoot).visibility = View.GONE
                    }
                    "3" -> {
                        findViewById<ImageView>(R.id.ivReturnStatus)
                            .setImageResource(R.mipmap.tab_ing)
                        findViewById<LinearLayout>(R.id.llAgainSubmitRoot).apply {
                            visibility =
                                if (isShow("0102090201")) View.VISIBLE else View.GONE
                        }
                        findViewById<RotateTextView>(R.id.tvSaleStatus).text = "待审核"
                    }
                }
                // The suggestion rows are redrawn after each subscription load as well.
                orderSuggestAdapter!!.notifyDataSetChanged()
                uploadAdapter?.setData(
                    mActivity,
                    viewModel?.imageItems,
                    false,
                    30
                )
                // Same permission rule as the contract branch, but the customer ids come from the
                // subscription's base info.
                if (permissionType == "1" || permissionType == "2") {
                    findViewById<RelativeLayout>(R.id.rlSubscriptCustom).setOnClickListener {
                        if (Utils.isFastDoubleClick()) {
                            RoutePaths.openCustomerDetailsByType(
                                viewModel?.backSubscriptDetailsResult?.orContractBaseInfoVO?.customerId,
                                viewModel?.backSubscriptDetailsResult?.orContractBaseInfoVO?.userCustomerId
                            )
                        }
                    }
                    findViewById<ImageView>(R.id.ivCustomerGo).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivCustomerGo).visibility = View.GONE
                }
            }
        }
    }


}
