/*
 * Shows one subscription order in a two-page pager and drives the order's actions from a bottom
 * bar. The first page is a details page chosen by approval mode, and the second is an annex page.
 * refreshData asks the view model to load the order, then updateOrderHeader and updateStatusUi
 * rebuild the header, status stamp and bottom bar from the order's dictionary status label.
 * onSubmitClick later dispatches on the text that updateStatusUi wrote onto the submit button. The
 * audit button opens a dialog whose choice and inputs go through checkOrderData and
 * CheckDataAction, and both outcomes reload the order. approveMode is read once from
 * getPermissionType in initInfo and decides the page order, the button set and which screens the
 * actions open.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.CheckAdapter
import com.example.modulemyorder.adapter.OrderNoticeAdapter
import com.example.modulemyorder.adapter.OrderNoteAdapter
import com.example.modulemyorder.adapter.OrderSuggestAdapter
import com.example.modulemyorder.model.request.AuditOrderRequest
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.viewmodel.SubscriptionFormViewModel
import com.example.modulemyorder.ui.fragment.ManagerOrderDetailsFragment
import com.example.modulemyorder.ui.fragment.SubscriptAnnexFragment
import com.example.modulemyorder.ui.fragment.SubscriptDetailsFragment
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_SUBSCRIPT
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_TODO_TASK
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_ORDER
import com.lzy.imagepicker.bean.ImageItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.RotateTextView
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

import java.util.ArrayList

/**
 * Registered under this route path. The companion helpers instead start it for a result, with an
 * orderId extra and, optionally, a buildingId extra.
 */
@Route(path = "/modulemyorder/ui/activity/SubscriptionFormActivity")
@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
class SubscriptionFormActivity : ViewPagerBaseActivity<SubscriptionFormViewModel>() {
    /**
     * All three fragments are built in initInfo, but only one of the two details fragments is
     * added to the pager, chosen by approveMode.
     */
    var subscriptDetailsFragment: SubscriptDetailsFragment? = null
    var subscriptAnnexFragment: SubscriptAnnexFragment? = null
    var managerOrderDetailsFragment: ManagerOrderDetailsFragment? = null
    override fun getLayoutRes(): Int {
        return R.layout.ord_activity_subscript_form
    }

    override fun initInfo() {
        super.initInfo()
        // approveMode is read once here and kept on the view model. The suggestion click,
        // bindListenersPage, updateStatusUi and the remind tip all branch on this stored value,
        // while showCheckOrderDialog and setAnnexTip call getPermissionType again.
        viewModel?.approveMode = getPermissionType()
        // Cropping is off and compression is on. handlePhotoResult does nothing while this
        // listener is null, so it must be set before any photo result arrives.
        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(true)

        // The watermark text is the view model's userName and workNo, separated by two spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        // The fragments are built and added only when the view model exists; without it the pager
        // gets no pages.
        getViewModel()?.let {
            subscriptDetailsFragment = SubscriptDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("order_type","1")
                }
            }

            subscriptAnnexFragment = SubscriptAnnexFragment().apply {
                LogUtil.e("fff", "viewModel!!.subscriptAnnexFragment" + viewModel)
                arguments = Bundle().apply {
                }
            }


            managerOrderDetailsFragment = ManagerOrderDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("order_type","1")
                }
            }

            // The mode decides which details fragment becomes page 0, and the annex fragment is
            // always page 1. skipType "1" in initListener depends on this order.
            if (viewModel?.approveMode == "1") {
                mFragments.add(subscriptDetailsFragment!!)
                findViewById<LinearLayout>(R.id.llConsultant).visibility = View.GONE
            } else {
                mFragments.add(managerOrderDetailsFragment!!)
            }

            mFragments.add(subscriptAnnexFragment!!)

            // The pager adapter has to be told about the pages added to mFragments, or it keeps
            // showing none.
            vAdapter?.notifyDataSetChanged()
        }

        // The suggestion list is hidden, but its adapter and layout manager are still wired below.
        findViewById<RecyclerView>(R.id.rvOrderSuggest).visibility = View.GONE
        // A suggestion click uses the item's backId. In approveMode "1" it opens
        // ReturnPurchaseOrderActivity with that id and "1"; every other mode routes through
        // openManagerRetreatOrderByBuilding with the order's buildingId.
        suggestAdapter = OrderSuggestAdapter(
            mActivity!!,
            viewModel?.suggestions
        ){
            if (viewModel?.approveMode == "1"){
                ReturnPurchaseOrderActivity.start(this@SubscriptionFormActivity, it.backId.toString(), "1")
            }else{
                RoutePaths.openManagerRetreatOrderByBuilding("1",it.backId.toString(),viewModel?.buildingId)
            }
        }
        findViewById<RecyclerView>(R.id.rvOrderSuggest).layoutManager = LinearLayoutManager(mActivity,
            LinearLayoutManager.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.rvOrderSuggest).adapter = suggestAdapter
        suggestAdapter?.notifyDataSetChanged()

        // The notice adapter is created only once, so a second initInfo call keeps the existing
        // adapter. Its item callback removes the notice at the given index from the view model's
        // noticeList and then redraws the list.
        if (remindAdapter == null) {
            remindAdapter = OrderNoticeAdapter(this, viewModel?.noticeList,viewModel?.buildingId) {
                viewModel?.noticeList?.removeAt(it)
                if(remindAdapter != null){
                    remindAdapter?.notifyDataSetChanged()
                }
            }
            remindAdapter!!.mode = 0

            findViewById<RecyclerView>(R.id.tvRemindMessage).layoutManager = LinearLayoutManager(
                mActivity, LinearLayoutManager.VERTICAL, false
            )
            findViewById<RecyclerView>(R.id.tvRemindMessage).adapter = remindAdapter
        }
    }

    var isNoteEnabled: Boolean = false

    /** The order's status label (dictionary "orderStatus" of its status), set on every refresh. */
    var langOrderStatus: String? = null

    override fun initListener() {
        super.initListener()

        // Tab titles come from the view model. Tab 0 is given the selected styling (16f, bold) by
        // hand, because the page-change listener only fires when the page changes, not on first
        // display.
        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).setViewPager(getViewPagerView(), viewModel!!.tabTitles)
        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).getTitleView(0).setTextSize(16f)
        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab)
            .getTitleView(0).paint.isFakeBoldText = true
        // This must run after setViewPager, because the page listener styles title views that the
        // tab layout creates from tabTitles.
        bindListenersPage()

        // Posted so it runs after the app bar is attached and laid out, when its CoordinatorLayout
        // params carry the behavior.
        findViewById<AppBarLayout>(R.id.appbarLayout).post { disableAppBarDrag() }

        // skipType "1" opens the second tab, which initInfo always fills with the annex fragment.
        if (viewModel?.skipType == "1"){
        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab).setCurrentTab(1 )
        }

        // Pull-to-refresh only. Load-more is off, and the header closes through the callback that
        // refreshData runs after its reload work.
        findViewById<SmartRefreshLayout>(R.id.subscriptSmartRefresh).apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                refreshData {
                    closeHeaderOrFooter()
                }
            }
        }

        // Like the other click handlers here, this one continues only when
        // Utils.isFastDoubleClick() returns true.
        findViewById<TextView>(R.id.tvRemindTip).setOnClickListener {
            if(!Utils.isFastDoubleClick()){
                return@setOnClickListener
            }
            // In approveMode "1", updateAuditStatus is started and the annex list opens right
            // away without waiting for its callback.
            if (viewModel?.approveMode == "1") {
                viewModel?.updateAuditStatus { }
            }
            AnnexUploadListActivity.start(this,
                34,
                viewModel?.orderDetails?.orderCode,
                "1",
                viewModel?.approveMode)
        }
    }

    /**
     * Gives the app bar's behavior a DragCallback whose canDrag returns true for any app bar. When
     * the layout params carry no behavior, nothing is changed.
     */
    private fun disableAppBarDrag() {
        val layoutParams = findViewById<AppBarLayout>(R.id.appbarLayout).layoutParams as CoordinatorLayout.LayoutParams
        val appBarLayoutBehavior = layoutParams.behavior as AppBarLayout.Behavior?
        if (appBarLayoutBehavior != null) {
            appBarLayoutBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }
    }

    /**
     * On RESULT_OK, three request codes reload the order: REQUEST_CODE (18, used for edit,
     * contract and return-purchase screens), 291, and 4387 (the add-note request). Photo handling
     * runs afterwards for every result, whatever the request and result codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE -> {
                    refreshData()
                }

                291 -> {
                    refreshData()
                }

                4387 -> {
                    refreshData()
                }
            }
        }
        handlePhotoResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first load happens on creation; the header, status stamp and bottom bar stay in
        // their layout defaults until it completes.
        refreshData()
    }

    /**
     * Loads the order through the view model. The lambda handed to SubscriptionFormRefresher
     * updates the header, then passes updateStatusUi the "orderStatus" dictionary label of
     * showStatus, and finally runs initDataCallback. Pull-to-refresh uses that callback to close
     * its header. Other callers pass nothing.
     */
    private fun refreshData(initDataCallback: (() -> Unit)? = null) {
        viewModel?.getOrderDetail(SubscriptionFormRefresher({
            updateOrderHeader(viewModel?.orderDetails)
            updateStatusUi(
                DirectionaryHelper.getDirectionaryValue(mActivity, "orderStatus", viewModel?.orderDetails?.showStatus)
            )
            initDataCallback?.invoke()
        }, this))
    }

    var remindAdapter: OrderNoticeAdapter? = null
    var noteAdapter: OrderNoteAdapter? = null
    var suggestAdapter: OrderSuggestAdapter? = null

    /**
     * Builds the view model and installs chooseCallback. It acts only on code 3 with a
     * SuscriptPostPhotoChooseInterface payload, and stores that payload in postPhotoChooser so
     * later photo results go to the same row. For that payload, operateType 2 deletes a photo,
     * position -1 opens the camera/gallery choice, and any other position previews the row's
     * photos with delete.
     */
    override fun createViewModel(): SubscriptionFormViewModel {
        return SubscriptionFormViewModel().apply {
            this.chooseCallback = { code, position, data ->
                when (code) {
                    3 -> {
                        if (data is SuscriptPostPhotoChooseInterface) {
                            postPhotoChooser = data
                            if (data.operateType == 2) {
                                // When isFill() is true, position indexes selList directly.
                                // Otherwise the position is one ahead of selList, so position 3
                                // removes selList[2]. Only breakPriceAdapter is notified
                                // afterwards.
                                if (data.isFill()) {
                                    postPhotoChooser?.selList?.removeAt(position)
                                } else {
                                    postPhotoChooser?.selList?.removeAt(position - 1)
                                }
                                breakPriceAdapter?.notifyDataSetChanged()
                            } else if (position == -1) {
                                this@SubscriptionFormActivity.choosePhoto(data)
                            } else {
                                // Each item's path is overwritten with its url before the preview,
                                // so showReviewDel receives url values in path. The same
                                // one-position shift applies when isFill() is false: position 2
                                // previews selList[1].
                                if(data.isFill()){
                                    for (photoResult in data.selList) {
                                        photoResult.path = photoResult.url
                                    }
                                    photoListener?.showReviewDel(mActivity, data.selList, position)
                                }else{
                                    for (photoResult in data.selList) {
                                        photoResult.path = photoResult.url
                                    }
                                    photoListener?.showReviewDel(mActivity, data.selList, position - 1)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds a new CheckAdapter over viewModel.mainInputs to the dialog's channel-expense list. In
     * this class it is reached only when the audit dialog is built for an order whose
     * cooperationTypeId is "1".
     */
    private fun setupChannelExpenseList(view: View) {
        channelExpenseAdapter = CheckAdapter(viewModel?.mainInputs)
        view.findViewById<RecyclerView>(R.id.rvChannelExpense)
            .layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rvChannelExpense).adapter = channelExpenseAdapter
    }

    /**
     * Copies the current text of tvSubscriptNumber with an empty clip label, then toasts. It is
     * bound to tvCardSlogan clicks, not to the number view itself.
     */
    private fun copySubscriptNumber(it: View) {
        //获取剪贴板管理器：
        val cm = getSystemService(
            CLIPBOARD_SERVICE
        ) as ClipboardManager
        val mClipData =
            ClipData.newPlainText("", findViewById<TextView>(R.id.tvSubscriptNumber).text)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)

        val toast = Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Opens customer details using both the customer id and the user customer id.
     * bindListenersPage wires this only in approveMode "1" or "2".
     */
    private fun openCustomer(it: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        RoutePaths.openCustomerDetailsByType(
            viewModel?.orderDetails?.customerId, viewModel?.orderDetails?.userCustomerId
        )
    }

    /**
     * The cancel button always goes through applyReturnPurchase and its contract check, whatever
     * label updateStatusUi gave it.
     */
    private fun onCancelClick(it: View) {
        if(!Utils.isFastDoubleClick()){
           return
        }
        applyReturnPurchase()
    }

    /**
     * Dispatches on the exact label that updateStatusUi put on tvSubscriptFormSubmit, so a label
     * changed there must be changed here too; a label with no branch does nothing. The "申请退购"
     * branch here starts ApplyReturnPurchaseActivity directly, without the contractId check that
     * applyReturnPurchase makes.
     */
    private fun onSubmitClick(v: View) {
        if(!Utils.isFastDoubleClick()){
            return
        }
        val btnText = findViewById<TextView>(R.id.tvSubscriptFormSubmit).text
        if (btnText == "撤回认购单") {
            confirmExit()
        } else if (btnText == "编辑") {
            this.openInitSubscript()
        } else if (btnText == "重新发起") {
            this.reopenInitSubscript()
        } else if (btnText == "发起签约") {
            this.startContract()
        } else if (btnText == "审核认购单") {
            // The channel-expense list is shown only when cooperationTypeId, after getFitString,
            // is "1". Exceptions thrown while building the dialog are logged and swallowed, so the
            // screen stays open.
            try {
                if ("1" == StringUtls.getFitString(viewModel?.orderDetails?.cooperationTypeId)) {
                    showCheckOrderDialog(true)
                } else {
                    showCheckOrderDialog(false)
                }
            } catch (e:Exception){
                e.printStackTrace()
                LogUtil.e("showCheckOrderDialog exception:",e.toString())
            }
        } else if (btnText == "申请退购") {
            ApplyReturnPurchaseActivity.start(
                this, viewModel?.orderId, "1",
                REQUEST_CODE
            )
        } else if (btnText == "添加备注") {
            // 4387 is the request code that onActivityResult matches to reload the order once a
            // note is added.
            RoutePaths.openOrderAddNote(viewModel?.orderId,null,this@SubscriptionFormActivity,4387)
        }
    }

    /**
     * Only the positive button acts: it calls cancelApprove and reloads the order in its callback.
     * The negative button just closes the dialog.
     */
    private fun confirmExit(){
        AlertDialog(mActivity!!).builder()
            .setMsg("撤回后需要重新编辑后提交\n 是否撤回？").setPositiveButton("确定",
                ContextCompat.getColor(mActivity!!, com.renbevo.commonlibrary.R.color.clib_color_999999)
            ) {

                viewModel?.cancelApprove {
                    refreshData()
                }

            }.setNegativeButtonWithColor("取消",
                ContextCompat.getColor(mActivity!!, com.renbevo.commonlibrary.R.color.clib_color_4A6DDB)
            ) { }.show()
    }

    /**
     * An order that already has a contractId cannot start another contract; the dialog offers to
     * open that contract instead, with REQUEST_CODE so returning reloads this order. Otherwise
     * InitContractActivity starts with the order's subscriptionId.
     */
    private fun startContract(){
        if (StringUtls.isNotEmpty(viewModel?.orderDetails?.contractId)) {
            AlertDialog(mActivity!!).builder().setMsg("已关联签约订单，无法重复签约").setPositiveButton(
                "查看签约单",
                ContextCompat.getColor(mActivity!!, com.renbevo.commonlibrary.R.color.clib_color_4A6DDB)
            ) {
                ContractFormActivity.startWithBuilding(
                    this@SubscriptionFormActivity,
                    viewModel?.orderDetails?.contractId,
                    REQUEST_CODE,
                    viewModel?.buildingId
                )
            }.setNegativeButtonWithColor("取消",
                ContextCompat.getColor(mActivity!!, com.renbevo.commonlibrary.R.color.clib_color_999999)
            ) { }.show()
        } else {

            viewModel?.let {
                InitContractActivity.startForSubscription(this,
                    it.orderDetails?.subscriptionId,
                    REQUEST_CODE)
            }

        }
    }

    /**
     * Uses the same contractId check as startContract: an order with a contract cannot be
     * returned, and the dialog offers to open the contract. Otherwise ApplyReturnPurchaseActivity
     * starts with the orderId and "1".
     */
    private fun applyReturnPurchase(){
        if (StringUtls.isNotEmpty(viewModel?.orderDetails?.contractId)) {
            AlertDialog(mActivity!!).builder().setMsg("已关联签约订单，无法退购").setPositiveButton(
                "查看签约单",
                ContextCompat.getColor(mActivity!!, com.renbevo.commonlibrary.R.color.clib_color_4A6DDB)
            ) {

                ContractFormActivity.startWithBuilding(
                    this@SubscriptionFormActivity,
                    viewModel?.orderDetails?.contractId,
                    REQUEST_CODE,
                    viewModel?.buildingId
                )

            }.setNegativeButtonWithColor("取消",
                ContextCompat.getColor(mActivity!!, com.renbevo.commonlibrary.R.color.clib_color_999999)
            ) { }.show()
        } else {
            ApplyReturnPurchaseActivity.start(
                this, viewModel?.orderId,"1",
                REQUEST_CODE
            )
        }
    }

    /**
     * Edits orderDetailsCopy, not orderDetails. Every annex in the copy has chooseNext set to null
     * before the copy is handed to InitSubscriptActivity in mode 1. REQUEST_CODE makes a
     * successful return reload the order. Nothing happens while viewModel is null.
     */
    private fun openInitSubscript(){
        if (viewModel != null) {
            if (viewModel!!.orderDetailsCopy != null && viewModel!!.orderDetailsCopy?.annexes != null) {
                for (annex in viewModel!!.orderDetailsCopy?.annexes!!) {
                    annex.chooseNext = null
                }
            }

            InitSubscriptActivity.start(
                this,
                viewModel!!.orderDetailsCopy,
                REQUEST_CODE, 1
            )
        }
    }

    /**
     * Follows the same steps as openInitSubscript, but is reached from the "重新发起" label instead of
     * "编辑".
     */
    private fun reopenInitSubscript(){
        if (viewModel != null) {
            if (viewModel!!.orderDetailsCopy != null && viewModel!!.orderDetailsCopy?.annexes != null) {
                for (annex in viewModel!!.orderDetailsCopy?.annexes!!) {
                    annex.chooseNext = null
                }
            }

            InitSubscriptActivity.start(
                this,
                viewModel!!.orderDetailsCopy,
                REQUEST_CODE, 1
            )
        }
    }

    /**
     * Rebuilds the status stamp and the bottom bar from orderStatusTable. Every call first hides
     * the adjust message and remind list, shows the stamp image and clears isFormChanged. The
     * approveMode "1" branch then sets the buttons for each label. Every other mode starts from a
     * hidden bottom bar and cancel button. In mode "1", a label that matches no branch leaves the
     * bottom bar as the previous refresh set it.
     */
    @SuppressLint("SetTextI18n")
    private fun updateStatusUi(orderStatusTable: String?) {
        findViewById<RelativeLayout>(R.id.rlAdjustMessage).visibility = View.GONE

        findViewById<ImageView>(R.id.ivSaleStatus).visibility = View.VISIBLE
        // The stamp text repeats the same dictionary lookup that produced orderStatusTable.
        findViewById<RotateTextView>(R.id.tvSaleStatus).text =
            DirectionaryHelper.getDirectionaryValue(mActivity, "orderStatus", viewModel?.orderDetails?.showStatus)
        viewModel?.isFormChanged = false
        findViewById<RecyclerView>(R.id.tvRemindMessage).visibility = View.GONE


        LogUtil.e("fff","contractType==" + DirectionaryHelper.getDirectionaryValue(mActivity, "appStatus", viewModel?.orderDetails?.contractType))


        if (viewModel?.approveMode == "1") {
            when (orderStatusTable) {
                "未签约" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_ing)
                    findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.VISIBLE
                    viewModel?.isFormChanged = true
                    // With a contractId, the bar stays only when the contract's "appStatus" label
                    // is "待提交" or "已驳回", and then as a single "申请退购" submit button with cancel
                    // hidden; any other label hides the bar. Without a contractId, both buttons
                    // show: "申请退购" on cancel and "发起签约" on submit.
                    if (StringUtls.isNotEmpty(viewModel?.orderDetails?.contractId)){
                        val btnError = DirectionaryHelper.getDirectionaryValue(mActivity, "appStatus", viewModel?.orderDetails?.contractType)
                        if (btnError == "待提交" || btnError == "已驳回"){
                            findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "申请退购"
                            findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                        }else{
                            findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormCancel).text = "申请退购"
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "发起签约"
                    }

                    // This runs after the branches above, so an adjustment status of UNSUBSTITUTED
                    // or APPROVAL on orderDetailsCopy hides the bar whatever they set.
                    if (viewModel?.orderDetailsCopy?.subscriptionAdjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetailsCopy?.subscriptionAdjustmentStatus == "APPROVAL") {
                        findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.GONE
                    }

                }
                "已签约" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_finish)
                    findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.GONE
                    viewModel?.isFormChanged = true
                }
                "退购中" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_ing)
                    findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.GONE
                    viewModel?.isFormChanged = true


                }
                "待提交" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_ing)
                    findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "编辑"
                    findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.GONE
                }
                "待审核" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_ing)
                    findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "撤回认购单"
                    findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.GONE
                }
                "已退签" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_retreat)
                    findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.GONE
                }
                "已驳回" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_reject)
                    findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "重新发起"
                    findViewById<TextView>(R.id.tvSubscriptFormSubmit).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                }
                "已退购" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_retreat)
                    findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.GONE
                }
            }
        } else {
            // These defaults mean that, outside mode "1", the bar appears only in branches that
            // show it explicitly, each gated by an isShow check.
            findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.GONE
            findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.GONE
            when (orderStatusTable) {
                "未签约" -> {
                    isNoteEnabled = true
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_ing)

                    // When the isShow check below passes, it overwrites the submit text with
                    // "添加备注". So in this mode "发起签约" is never left on a visible button, and the
                    // "申请退购" cancel label stays on a hidden view.
                    if (StringUtls.isEmpty(viewModel?.orderDetails?.contractId)){
                        findViewById<TextView>(R.id.tvSubscriptFormCancel).text = "申请退购"
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "发起签约"
                    }

                    if (isShow("0102090103")) {
                        findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "添加备注"
                        isNoteEnabled = true
                    }
                }
                "待审核" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_ing)
                    findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "审核认购单"
                    findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.GONE
                    // The bar shows only when isShow("0102090101") passes, and is hidden again
                    // when isBreakLowPrice is "1". For example, a permitted user on an order with
                    // isBreakLowPrice "1" sees no audit button.
                    findViewById<LinearLayout>(R.id.llBottomRoot).visibility = if (isShow("0102090101")) View.VISIBLE else View.GONE
                    if (viewModel?.orderDetails?.isBreakLowPrice == "1") {
                        findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.GONE
                    }
                }
                "已退签" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_retreat)
                    if (isShow("0102090103")) {
                        findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "添加备注"
                        isNoteEnabled = true
                    }
                }
                "已退购" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_retreat)
                    if (isShow("0102090103")) {
                        findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "添加备注"
                        isNoteEnabled = true
                    }
                }
                "退购中" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_ing)
                    if (isShow("0102090103")) {
                        findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "添加备注"
                        isNoteEnabled = true
                    }
                }
                "已签约" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_finish)
                    if (isShow("0102090103")) {
                        findViewById<LinearLayout>(R.id.llBottomRoot).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "添加备注"
                        isNoteEnabled = true
                    }
                }
                "已驳回" -> {
                    // "已驳回" and "待提交" only set the submit text here; the bar stays hidden from the
                    // defaults above.
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_reject)
                    findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "重新发起"
                }
                "待提交" -> {
                    findViewById<ImageView>(R.id.ivSaleStatus).setImageResource(R.mipmap.tab_ing)
                    findViewById<TextView>(R.id.tvSubscriptFormSubmit).text = "编辑"
                    findViewById<TextView>(R.id.tvSubscriptFormCancel).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Forwards every activity result to photoListener and does nothing if it is unset. Of the
     * callbacks, only onEnd acts; preview return and errors are ignored.
     */
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (photoListener != null) {
            photoListener!!.onActivityResult(
                mActivity, requestCode, resultCode, data,
                object : onPhotoNext {
                    override fun onStart() {}
                    override fun onEnd(result: ArrayList<*>?) {
                        // Uploads happen only for a non-empty pick and a present commonViewModel.
                        // Once every picked image has been uploaded, each item carries its
                        // uploaded url, and PhotoResultAction adds the picks to postPhotoChooser
                        // and refreshes the 图片上传 row's list.
                        if (result != null && result.isNotEmpty() && viewModel != null && viewModel!!.commonViewModel != null) {
                            viewModel!!.commonViewModel!!.uploadImages(
                                result as ArrayList<ImageItem>,
                                PhotoResultAction(this@SubscriptionFormActivity, result)
                            )
                        }
                    }

                    override fun onReviewBack(result: ArrayList<*>?) {
                    }

                    override fun onError() {}
                }
            )
        }
    }

    /**
     * Both adapters are rebuilt each time the audit dialog is built. breakPriceAdapter is also
     * redrawn by chooseCallback after a photo is removed.
     */
    var channelExpenseAdapter: CheckAdapter? = null
    var breakPriceAdapter: CheckAdapter? = null

    /**
     * Set in initInfo; handlePhotoResult and the photo previews in chooseCallback reach it through
     * safe calls.
     */
    var photoListener: PhotoInterListenerEntity? = null

    //====================对话框====================
    fun showCheckOrderDialog(isQuDao: Boolean) {
        // The audit request names this order with type SUBSCRIPTION. onCheckSubmit passes it on
        // only when the user confirms with tvSure.
        val checkRequest = AuditOrderRequest().apply {
            type = "SUBSCRIPTION"
            businessId = viewModel?.orderId
        }

        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.dialog_check_order, null
        )

        dialogView.findViewById<TextView>(R.id.tvCheckOrderTitle).text = "认购审核"
        dialogView.findViewById<TextView>(R.id.tvCheckOrderTip).text = "顾问认购单提交是否及时"

        // The break-price list and its warning appear only when the view model reports a break-low
        // price and the permission type is not "3". Otherwise the list and the warning are both
        // hidden.
        if ((viewModel?.isBreakLowPrice() == true) && getPermissionType() !="3") {

            setupBreakPriceList(dialogView)
            dialogView.findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tvRemindTip).text = "该认购单价格已低于底价"

        } else {
            dialogView.findViewById<RecyclerView>(R.id.rvBreakPrice).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
        }

        // When cooperationTypeId is "6", a notice inserts channelSourceName twice, with
        // getFitString applied to each insertion.
        if (viewModel?.orderDetails?.cooperationTypeId == "6"){
            dialogView.findViewById<RelativeLayout>(R.id.rlWulaMessage).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tvWulaMessage).text = "该订单为"  + StringUtls.getFitString(viewModel?.orderDetails?.channelSourceName) + "渠道订单，渠道合作类型及费用将在订单审核通过后由" +  StringUtls.getFitString(viewModel?.orderDetails?.channelSourceName) + "运营人员填写"
        }

        // isQuDao decides whether the dialog shows the channel-expense inputs that are bound over
        // mainInputs.
        if (isQuDao) {
            dialogView.findViewById<RecyclerView>(R.id.rvChannelExpense).visibility = View.VISIBLE
            setupChannelExpenseList(dialogView)
        } else {
            dialogView.findViewById<RecyclerView>(R.id.rvChannelExpense).visibility = View.GONE
        }

        // Pass and Fail are mutually exclusive toggles. Each one switches between the submit
        // section and the fail-type section on the same dialog view.
        dialogView.findViewById<TextView>(R.id.tvPass).setOnClickListener {
            onPassClick(dialogView,it)
        }
        dialogView.findViewById<TextView>(R.id.tvFail).setOnClickListener {
            onFailClick(dialogView,it)
        }
        dialogView.findViewById<TextView>(R.id.tvSuggestOne).setOnClickListener {
            onSuggestOneClick(dialogView,it)
        }
        dialogView.findViewById<TextView>(R.id.tvSuggestTwo).setOnClickListener {
            onSuggestTwoClick(dialogView,it)
        }

        // typing an own suggestion deselects the preset ones
        dialogView.findViewById<EditText>(R.id.etSuggest).doAfterTextChanged {
            dialogView.findViewById<TextView>(R.id.tvSuggestOne).isSelected = false
            dialogView.findViewById<TextView>(R.id.tvSuggestTwo).isSelected = false
        }

        // The dialog closes from tvDismiss, from the close icon or by back-press, but not by
        // touching outside. tvSure sends the dialog view and request to onCheckSubmit.
        val finalDialog =
            BaseDialog.Builder(this).setContentView(dialogView)
                .setDialogOnClickListener(R.id.tvDismiss) { dialog, view ->
                    dismissDialog(dialog, view)
                }
                .setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, view ->
                    dismissDialogSecond(dialog, view)
                }
                .setDialogOnClickListener(R.id.tvSure) { dialog, view ->
                    onCheckSubmit(
                        dialog,
                        view,
                        dialogView,
                        checkRequest
                    )
                }
                .setCancelable(true).setCanceledOnTouchOutside(false).create()
        finalDialog.show()
    }

    /**
     * Selecting the second preset suggestion deselects the first one.
     */
    private fun onSuggestTwoClick(roorView: View, view:View) {
        view.isSelected = true
        roorView.findViewById<TextView>(R.id.tvSuggestOne).isSelected = false
    }

    /**
     * Selecting the first preset suggestion deselects the second one.
     */
    private fun onSuggestOneClick(roorView: View, view:View) {
        view.isSelected = true
        roorView.findViewById<TextView>(R.id.tvSuggestTwo).isSelected = false
    }

    /**
     * Choosing fail deselects Pass, hides the submit section and the break-price list, and shows
     * the fail-type section.
     */
    private fun onFailClick(roorView: View, view:View) {
        roorView.findViewById<TextView>(R.id.tvPass).isSelected = false
        roorView.findViewById<View>(R.id.rlCheckSubmitRoot).visibility = View.GONE
        view.isSelected = true
        roorView.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.VISIBLE
        roorView.findViewById<RecyclerView>(R.id.rvBreakPrice).visibility = View.GONE
    }

    /**
     * Choosing pass reverses onFailClick. It shows the submit section and the break-price list,
     * and hides the fail-type section.
     */
    private fun onPassClick(roorView: View, view:View) {
        view.isSelected = true
        roorView.findViewById<View>(R.id.rlCheckSubmitRoot).visibility = View.VISIBLE
        roorView.findViewById<TextView>(R.id.tvFail).isSelected = false
        roorView.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.GONE
        roorView.findViewById<RecyclerView>(R.id.rvBreakPrice).visibility = View.VISIBLE
    }

    /**
     * Binds a CheckAdapter over viewModel.annexInputs. The list starts hidden and is shown by
     * onPassClick.
     */
    private fun setupBreakPriceList(view: View) {
        view.findViewById<RecyclerView>(R.id.rvBreakPrice).visibility = View.GONE

        breakPriceAdapter = CheckAdapter(viewModel?.annexInputs)
        view.findViewById<RecyclerView>(R.id.rvBreakPrice)
            .layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rvBreakPrice).adapter = breakPriceAdapter
    }

    /**
     * Continues only when Utils.isFastDoubleClick() returns true; the dialog itself is dismissed
     * only in the callbacks below.
     */
    private fun onCheckSubmit(
        dialog: Dialog,
        v: View,
        view: View,
        checkRequest: AuditOrderRequest
    ) {
        if (!Utils.isFastDoubleClick()) {
            return
        }

        // Both outcomes do the same thing here: dismiss the dialog, post EventBusMsg(EVENT_BUS_INIT_TODO_TASK) and
        // reload the order. The failed callback comes first in the argument order.
        checkOrderData(
            view, checkRequest,
            {
                dialog.dismiss()
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
                refreshData()
            },
            {
                dialog.dismiss()
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
                refreshData()
            }
        )

    }

    /**
     * Runs CheckDataAction only from validateMainInputs's callback. The action receives the
     * success lambda before the failed one, which is the reverse of this method's own parameter
     * order. A null callback is skipped through the safe invoke.
     */
    private fun checkOrderData(
        view: View,
        checkRequest: AuditOrderRequest,
        doOnFailed: (() -> Unit)?,
        doOnSuccess: (() -> Unit)?
    ) {
        viewModel?.validateMainInputs {
            CheckDataAction(view, this, checkRequest, { doOnSuccess?.invoke() }, { doOnFailed?.invoke() }).invoke()
        }

    }

    /**
     * Closes the dialog without submitting anything.
     */
    private fun dismissDialog(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Closes the dialog in the same way as dismissDialog.
     */
    private fun dismissDialogSecond(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Shows the remark count in the "（共…条）" format. Every call replaces the expand toggle's click
     * listener. The toggle flips isRemarkExpanded, gives noteAdapter the list from getRemarkNotes,
     * relabels itself "收起" or "展开", and then redraws.
     */
    fun updateOrderHeader(orderDetails: OrderDetailsResult?) {
        findViewById<TextView>(R.id.tvOrderHeaderViewNum).text =
            "（共" + orderDetails?.remarkList?.size + "条）"
        findViewById<TextView>(R.id.tvSubOrderNoteStatus).text =
            if (viewModel?.isRemarkExpanded == true) "收起" else "展开"
        findViewById<TextView>(R.id.tvSubOrderNoteStatus).setOnClickListener {
            if (viewModel?.isRemarkExpanded == true) {
                viewModel?.isRemarkExpanded = false
                noteAdapter?.setDataList(viewModel?.getRemarkNotes())
            } else {
                viewModel?.isRemarkExpanded = true
                noteAdapter?.setDataList(viewModel?.getRemarkNotes())
            }
            findViewById<TextView>(R.id.tvSubOrderNoteStatus).text =
                if (viewModel?.isRemarkExpanded == true) "收起" else "展开"
            noteAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Offers two choices. Position 0 asks for CAMERA permission and continues in
     * ChoosePhotoPermissionAction. Any other position asks for READ_EXTERNAL_STORAGE and passes
     * the chooser data to ChoosePhotoWithLimitAction. The dialog is bound to dialogGroup before it
     * is shown.
     */
    private fun choosePhoto(data: SuscriptPostPhotoChooseInterface?) {
        SelectListDialog<PhotoResult>(this).apply {
            itemClickListener = { position, _ ->
                if (position == 0) { // 拍照
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                        this@SubscriptionFormActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        ChoosePhotoPermissionAction(this@SubscriptionFormActivity)
                    )
                } else { // 相册
                    // The gallery is limited to the slots left of 30 in the chooser's selection.
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                        this@SubscriptionFormActivity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        ChoosePhotoWithLimitAction(this@SubscriptionFormActivity, data)
                    )
                }
            }
        }.setData(
            arrayListOf(
                PhotoResult("拍照"),
                PhotoResult("相册")
            ),
            -1
        ).bindObservable(
            dialogGroup
        )?.show()
    }

    /**
     * The photo row being edited. chooseCallback sets it on every code 3 event, so a later pick
     * lands in the row that was last interacted with.
     */
    var postPhotoChooser: SuscriptPostPhotoChooseInterface? = null

    /**
     * Installs the page-change listener and the bottom-bar, slogan and customer click handlers.
     * Only approveMode "1" and "2" make the customer row clickable and show its arrow.
     */
    fun bindListenersPage() {
        onPageChangeListener = (object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The selected title gets 16f bold text and every other title gets 14f regular, so
                // exactly one tab looks active.
                for (i in 0 until viewModel!!.tabTitles.size) {
                    if (position == i) {
                        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab)
                            .getTitleView(i).setTextSize(16f)
                        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab)
                            .getTitleView(i).paint.isFakeBoldText = true
                    } else {
                        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab)
                            .getTitleView(i).setTextSize(14f)
                        findViewById<SlidingTabLayout>(R.id.slSubscriptFormTab)
                            .getTitleView(i).paint.isFakeBoldText = false
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        findViewById<TextView>(R.id.tvSubscriptFormSubmit).setOnClickListener { onSubmitClick(it) }
        findViewById<TextView>(R.id.tvSubscriptFormCancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tvCardSlogan).setOnClickListener { copySubscriptNumber(it) }

        if (viewModel?.approveMode == "1" || viewModel?.approveMode == "2") {
            findViewById<RelativeLayout>(R.id.rlSubscriptCustom).setOnClickListener { openCustomer(it) }
            findViewById<ImageView>(R.id.ivCustomerGo).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivCustomerGo).visibility = View.GONE
        }
    }

    /**
     * The tip text comes from the view model's isUploadedAttach callback. It shows when the text
     * is non-empty and the permission type is not "3", and hides otherwise.
     */
    fun setAnnexTip(s:String?) {
        viewModel?.let {
            it.isUploadedAttach { tip ->
                if (StringUtls.isNotEmpty(tip) && getPermissionType()!="3"){
                    findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvRemindTip).text = StringUtls.getFitString(tip)
                }else{
                    findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Posts EVENT_BUS_INIT_SUBSCRIPT and EVENT_BUS_REFRESH_SINGLE_ORDER, the latter with this
     * orderId in jsonString. Only then does it unregister from the bus and call super.
     */
    override fun onDestroy() {
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_SUBSCRIPT))
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_ORDER).apply {
            jsonString = viewModel?.orderId
        })
        EventBusUtils.getInstance().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * The request code used for the child screens whose successful return reloads this order
         * in onActivityResult.
         */
        const val REQUEST_CODE = 18

        /**
         * Starts this screen for a result with the "orderId" and "buildingId" extras; the building
         * id is later used for routing and for the notice adapter.
         */
        fun startWithBuilding(context: Context, requestCode: Int, orderId: String?, buildingId: String?) {
            ActivityStarter.startActivityForResult(context, SubscriptionFormActivity::class.java, requestCode,
                "orderId" to orderId,
                "buildingId" to buildingId)
        }

        /**
         * Starts this screen for a result with only the "orderId" extra, so no buildingId extra is
         * passed.
         */
        fun start(context: Context, requestCode: Int, orderId: String?) {
            ActivityStarter.startActivityForResult(context, SubscriptionFormActivity::class.java, requestCode,
                "orderId" to orderId)
        }
    }
}
