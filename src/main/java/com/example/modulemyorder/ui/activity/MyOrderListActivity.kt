/*
 * Shows a paged list of orders in two modes held in viewModel.listType: 0 for subscription orders
 * and 1 for contract orders. Each tab switch, filter choice (channel, product type, status, date)
 * or search writes its value into the view model and then calls loadFirst. The view model's
 * pageNext callback redraws the list, the count and the empty view. initInfo must run before
 * initListener, because initListener attaches the dismiss listener to the datePopWindow built in
 * initInfo. The EventBus registration made in initInfo is removed in onDestroy, and between the
 * two, single-order events replace one row in place.
 */
package com.example.modulemyorder.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.R
import com.example.modulemyorder.model.MyOderListModel
import com.lorlatra.commonlibrary.adapter.OrderListAdapter
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_ORDER
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TIP_TODO_TASK
import com.lorlatra.commonlibrary.model.result.DictionaryBean
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerSearchActivity
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.lorlatra.commonlibrary.view.pop.HomeMorePopup
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.view.pop.SelectorTypePopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorecustomer.view.SourceChoosPopWindow

import kotlinx.android.synthetic.main.ord_activity_my_order_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this screen by this exact path string, so callers must use the same spelling.
 */
@Route(path = "/modulemyorder/ui/activity/MyOderListActivity")
class MyOrderListActivity : RefreshBaseActivity<MyOderListModel>() {
    /**
     * Built in initInfo, then reused by clickTopTitle, the pageNext callback and onEvent.
     */
    var orderAdapter: OrderListAdapter? = null
    /**
     * Created once in initInfo and shown again on every date-filter click.
     */
    var datePopWindow: DatePickerPopup? = null

    companion object {
        /**
         * Request code for the order form and chooser screens; onActivityResult reloads the list
         * when a result with this code comes back OK. The `when` there tests 3 first, so if this
         * value were set to 3, the customer branch would take that result instead.
         */
        var refreshRequestCode = 1
    }

    override fun getLayoutRes() = R.layout.ord_activity_my_order_list

    /**
     * Registers for EventBus, builds the adapter, and picks the starting tab. Picking the tab goes
     * through clickTopTitle, which resets every filter and triggers the first load.
     */
    override fun initInfo() {
        super.initInfo()
        EventBusUtils.getInstance().register(this)
        tvSubscript.isSelected = true
        // The row click opens the form that matches the current listType. Any other listType value
        // makes the click do nothing.
        orderAdapter = OrderListAdapter(viewModel!!.orderBeans) {
            when(viewModel?.listType){
                0->{
                    // SubscriptionFormActivity.start takes the request code second and the id
                    // third, while ContractFormActivity.start below takes them in the opposite
                    // order.
                    SubscriptionFormActivity.start(this, refreshRequestCode, it?.orderId)
                }
                1->{
                    ContractFormActivity.start(this, it?.orderId, refreshRequestCode)
                }
            }

        }.also { it.position = viewModel!!.listType }
        rvInfo?.adapter = orderAdapter

        // A listType of 1 starts on the contract tab. Every other value starts on the subscription
        // tab.
        if(viewModel?.listType==1){
            clickTopTitle(tvSignUp)
        }else {
            clickTopTitle(tvSubscript)
        }

        // The callback handles three cases. An empty start clears the filter and restores the
        // default label for the tab. A start with no end sets endDate to startStr, which makes a
        // single-day filter whose label is that date. With both set, the label shows the day count
        // from DateUtils.betweenDays. Every case then reloads from page one.
        datePopWindow = DatePickerPopup(this) { _, startStr, endStr ->
            viewModel?.startDate = startStr
            viewModel?.endDate = endStr
            if (startStr.isNullOrEmpty()) {
                when(viewModel?.listType){
                    0->{
                        tvDTSubscriptDate.text = "认购日期"
                    }
                    1->{
                        tvDTSubscriptDate.text = "签约日期"
                    }
                }
            } else if (endStr.isNullOrEmpty()) {
                viewModel?.endDate = startStr
                tvDTSubscriptDate.text = startStr.toString()
            } else {
                tvDTSubscriptDate.text = "已选" + DateUtils.betweenDays(startStr, endStr) + "天"
            }
            viewModel?.loadFirst()
        }
        // Whenever the onRefreshNext hook runs, it clears any orderIds restriction before the next
        // load.
        onRefreshNext = {
            viewModel?.orderIds = null
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initListener() {
        super.initListener()
        tvSubscript.setOnClickListener {
            onSubscriptClick(it)
        }
        tvSignUp.setOnClickListener {
            onSignUpClick(it)
        }
        titleOrderList.rlRight?.setOnClickListener {
            onTitleRightClick(it)
        }
        // A new search type is only stored in selectedHomeAdd. Nothing reloads until the next
        // search input.
        osvMyOlder.setSearchTypeChangeListener(viewModel!!.searchItems) {
            viewModel?.selectedHomeAdd = it
        }
        osvMyOlder.setOnSearchInPutListener{
            // Clearing the search text also drops a roomId picked through request code 34, so the
            // room restriction does not outlive the text.
            if (it == "") {
                viewModel?.roomId = null
            }
            viewModel?.setKeywordAndLoad(it)
        }
        rlDTChannelType.setOnClickListener { onChannelTypeClick(it) }
        rlDTProductType.setOnClickListener { onProductTypeClick(it) }
        rlDTOrderStatus.setOnClickListener { onOrderStatusClick(it) }
        rlDTSubscriptDate.setOnClickListener { onSubscriptDateClick(it) }
        // The safe call skips this step if datePopWindow was not yet created by initInfo.
        datePopWindow?.setOnDismissListener { onSubscriptDateDismiss() }
        // When isShow parses as true, a banner appears. Tapping it posts EVENT_BUS_TIP_TODO_TASK
        // with jsonString "3" and closes this screen. A null result leaves the banner untouched.
        // Either way, the list is loaded again once the task check answers.
        viewModel?.checkUpcomingTask {
            it?.let {
                if(StringUtls.toBolean(it.isShow)){
                    tvRemindMessage.visibility = View.VISIBLE
                    tvRemindMessage.text = StringUtls.getFitString(it.message)
                    tvRemindMessage.setOnClickListener {
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_TIP_TODO_TASK).apply { jsonString ="3" })
                        finish()
                    }
                }else{
                    tvRemindMessage.visibility = View.GONE
                }
            }
            viewModel?.loadFirst()
        }
    }

    /**
     * pageNext runs after each page arrives. It stops the refresh header or footer, redraws all
     * rows, writes the count from total (a total of "12" gives "共12笔订单"), and shows the list only
     * when the total is above zero. A total that parses to zero shows the empty view instead. Each
     * page also restarts the marquee.
     */
    override fun createViewModel(): MyOderListModel? {
        return MyOderListModel().also {
            it.pageNext = {
                closeHeaderOrFooter()
                orderAdapter?.notifyDataSetChanged()
                tvOrderListCount.text = "共" + StringUtls.stringToInt(viewModel?.orderListResult?.total) + "笔订单"
                if (StringUtls.stringToInt(viewModel?.orderListResult?.total) > 0) {
                    llEmptyRoot.visibility = View.GONE
                    rvInfo?.visibility = View.VISIBLE
                } else {
                    llEmptyRoot.visibility = View.VISIBLE
                    rvInfo?.visibility = View.GONE
                }
                startRemindMarquee()
            }
        }
    }

    /**
     * 切换到认购单
     * 点击事件
     */
    private fun onSubscriptClick(view: View) {
        // The handler continues only when Utils.isFastDoubleClick() returns true. The other click
        // handlers below use the same guard.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // listType must be set before clickTopTitle, which reads it for the adapter position, the
        // date label and the status dictionary.
        viewModel?.listType = 0
        clickTopTitle(tvSubscript)
    }

    /**
     * 切换到签约单
     * 点击事件
     */
    private fun onSignUpClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        viewModel?.listType = 1
        clickTopTitle(tvSignUp)
    }

    /**
     * 右上角的加号
     * 点击事件
     */
    private fun onTitleRightClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The drop-down lists viewModel.homeAddList. It is anchored to the title's right button
        // and shifted 76dp left and 4dp up.
        HomeMorePopup<HomeAddResult>(mActivity!!) { _, item ->
            when (item.index) {
                // Building status codes "4", "5" and "6" each block creation with a toast. Any
                // other code goes on to the permission check.
                1 -> {// 创建认购，先检查项目状态
                    viewModel?.commonViewModel?.getBuildingStatus { status ->
                        when (status) {
                            "4" -> {
                                Toast.makeText(this, "该项目已停售，无法发起认购", Toast.LENGTH_SHORT).show()
                            }
                            "5" -> {
                                Toast.makeText(this, "该项目已撤场，无法发起认购", Toast.LENGTH_SHORT).show()
                            }
                            "6" -> {
                                Toast.makeText(this, "该项目已结案，无法发起认购", Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                // The lambda opens the customer chooser with request code 3.
                                // onActivityResult turns the chosen customer into a new
                                // subscription.
                                viewModel?.commonViewModel?.checkSubscribePermission(viewModel?.buildingId) {
                                    ChooseCustomerSearchActivity.startForResult(this, 3)
                                }
                            }
                        }
                    }
                }
                2 -> { //创建合同
                    // Only a value that StringUtls.toBolean reads as true opens the subscription
                    // chooser. Anything else, null included, shows the toast.
                    viewModel?.commonViewModel?.isCanCreateContract(null) {
                        if(StringUtls.toBolean(it)){
                            ChooseSubscriptListActivity.startForResult(this, refreshRequestCode, 1)
                        }
                        else
                        {
                            Toast.makeText(this,"无认购单，或认购单不符合签约条件，请查看认购单状态",Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }.updateItems(viewModel!!.homeAddList)
            .showAsDropDown(
                titleOrderList.rlRight,
                -dp2pxAuto(mActivity!!, 76f),
                -dp2pxAuto(mActivity!!, 4f)
            )
    }

    /**
     * 渠道方式的筛选
     * 点击事件
     */
    private fun onChannelTypeClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The header stays highlighted while the popup is open. The dismiss listener below decides
        // whether the highlight remains.
        tvDTChannelType.isSelected = true
        tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        // Channels are loaded first, and only then is the popup built and bound to
        // viewModel.channelResults.
        viewModel?.loadChannelsThen{
            // A confirmed choice stores the results and tab type, then updateChannelText rebuilds
            // channelIds and reloads.
            SourceChoosPopWindow(mActivity!!) { result, tabType ->
                viewModel?.channelResults = result
                viewModel?.tabType = tabType
                updateChannelText(tabType)
            }.apply {
                setOnDismissListener {
                    tvDTChannelType.isSelected = false
                    tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
                    // The highlight colour stays after closing only when at least one channel id
                    // is in use.
                    if(viewModel?.channelIds?.size?:0>0){
                        tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
                    }
                }
            }.bind(viewModel?.channelResults!!, viewModel?.tabType)
                .showAsDropDown(rlDTChannelType)
        }
    }

    /**
     * 产品类型的筛选
     * 点击事件
     */
    private fun onProductTypeClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        tvDTProductType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        tvDTProductType.isSelected = true
        // Confirming a choice rebuilds productTypes from the chosen dictValue entries and reloads.
        // productTypeResult is kept so that updateSelection can reopen the popup with the same
        // choice.
        SelectorTypePopWindow(this) { type ->
            viewModel?.productTypeResult = type

            val list = ArrayList<String>()
            type?.chooseMap?.forEach { entry ->
                (entry.value as DictionaryBean).apply {
                    list.add(StringUtls.getFitString(this.dictValue))
                    // With exactly one choice, the label is that entry's dictLabelCn. With two or
                    // more, the block below replaces it with a count; for example, three choices
                    // give "已选3个".
                    if (type?.chooseMap?.size == 1) {
                        tvDTProductType.text = this.dictLabelCn
                    }
                }
            }
            // A null chooseMap leaves the label unchanged, but productTypes still becomes an empty
            // list.
            type?.chooseMap?.let { chooseMap ->
                when {
                    chooseMap.size > 0 -> {
                        if (chooseMap.size > 1) {
                            tvDTProductType.text = "已选" + chooseMap.size + "个"
                        }
                    }
                    else -> {
                        tvDTProductType.text = "订单类型"
                    }
                }
            }
            viewModel?.productTypes = list
            viewModel?.loadFirst()
        }.apply {
            setOnDismissListener { onProductTypeDismiss() }
        }.updateSelection(viewModel?.productTypeResult)
            .showAsDropDown(rlDTProductType)
    }

    /**
     * 产品类型框关闭
     */
    private fun onProductTypeDismiss() {
        // The colour resets first and turns back to the highlight only if a product filter is
        // active, so closing without a choice un-highlights the header.
        tvDTProductType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        tvDTProductType.isSelected = false
        if (viewModel?.productTypes?.size?:0>0) {
            tvDTProductType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
    }

    /**
     * 订单状态筛选
     * 点击事件
     */
    private fun onOrderStatusClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        tvDTOrderStatus.isSelected = true
        tvDTOrderStatus.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        // Works like the product-type popup, but it writes to statusList. Its options come from
        // orderStatusResult, which clickTopTitle refills per tab.
        SelectorTypePopWindow(this) { type ->
            var list = ArrayList<String>()
            type?.chooseMap?.forEach { entry ->
                (entry.value as DictionaryBean).apply {
                    list.add(StringUtls.getFitString(dictValue))
                    if (type?.chooseMap?.size == 1) {
                        tvDTOrderStatus.text = this.dictLabelCn
                    }
                }
            }
            type?.chooseMap?.let { chooseMap ->
                when {
                    chooseMap.size > 0 -> {
                        if (chooseMap.size > 1) {
                            tvDTOrderStatus.text = "已选" + chooseMap.size + "个"
                        }
                    }
                    else -> {
                        tvDTOrderStatus.text = "订单状态"
                    }
                }
            }
            viewModel?.statusList = list
            viewModel?.loadFirst()
        }.apply {
            setOnDismissListener { onOrderStatusDismiss() }
        }.updateSelection(viewModel?.orderStatusResult)
            .showAsDropDown(rlDTOrderStatus)
    }
    /**
     * 订单状态框关闭监听
     */
    private fun onOrderStatusDismiss() {
        tvDTOrderStatus.isSelected = false
        tvDTOrderStatus.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        // The header stays highlighted after closing only while statusList holds at least one
        // value.
        if (viewModel?.statusList?.size?:0 > 0) {
            tvDTOrderStatus.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
    }
    /**
     * 日期筛选
     * 点击事件
     */
    private fun onSubscriptDateClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        tvDTSubscriptDate.isSelected = true
        tvDTSubscriptDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        // The popup is shown first, then given the current startDate and endDate to display.
        datePopWindow?.showAsDropDown(rlDTSubscriptDate)
        datePopWindow?.setDateRange(
            viewModel?.startDate,
            viewModel?.endDate,
            1
        )
    }

    /**
     * 日期选择框关闭监听
     */
    private fun onSubscriptDateDismiss() {
        tvDTSubscriptDate.isSelected = false
        tvDTSubscriptDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        // Only startDate decides the highlight; the date callback copies startDate into endDate
        // when no end is chosen.
        if (!viewModel?.startDate.isNullOrEmpty()) {
            tvDTSubscriptDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
        }
    }

    /**
     * 根据选中的渠道刷新筛选文字并重新加载
     */
    fun updateChannelText(tabType: Int?) {
        // Collects displayCode from every selected channel and uses the first selected channel's
        // displayInfo as the label. None selected restores "渠道名称", one shows its name, and N
        // selected shows "已选N个". A null tabType leaves the label alone but still clears channelIds
        // and reloads.
        val idList = ArrayList<String>()
        if (tabType != null) {
            var text = ""
            var total = 0
            var findOne = false
            viewModel?.channelResults?.filter {it.isSelected}?.forEachIndexed { _, channelResult ->
                idList.add(channelResult.displayCode)
                total++
                if (!findOne) text = channelResult.displayInfo
                findOne = true
            }
            if(total == 0){
                tvDTChannelType.text="渠道名称"
                tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_text_important))
            }
            else if(total == 1){
                tvDTChannelType.text=text
                tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
            else {
                tvDTChannelType.text="已选"+total+"个"
                tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB))
            }
        }
        viewModel?.channelIds = idList
        viewModel?.loadFirst()
    }

    // 点击头部标题
    fun clickTopTitle(selView: View) {
        tvSubscript.isSelected = false
        tvSignUp.isSelected = false
        selView.isSelected = true
        orderAdapter?.position = viewModel!!.listType
        viewModel?.startDate = null
        viewModel?.endDate = null
        viewModel?.productTypes?.clear()
        viewModel?.statusList?.clear()
        viewModel?.channelIds?.clear()
        tvDTChannelType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        tvDTOrderStatus.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        tvDTProductType.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        tvDTSubscriptDate.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_text_important))
        tvDTOrderStatus.text = "订单状态"
        tvDTProductType.text = "产品类型"
        tvDTChannelType.text = "渠道名称"
        //重置日期标题
        when(viewModel?.listType){
            0-> tvDTSubscriptDate.text = "认购日期"
            1-> tvDTSubscriptDate.text = "签约日期"
        }
        //重置订单状态的选项
        when(viewModel?.listType){
            0-> {
                // The status options are reloaded from the "orderStatus" dictionary for
                // subscriptions and from "appStatus" for contracts. A null dictionary list leaves
                // the options empty after the clear.
                DirectionaryHelper.getDirectionaryInfoList(this, "orderStatus").let { list ->
                    viewModel?.orderStatusResult?.run {selList.clear();chooseMap.clear();list?.let { selList.addAll(it) } }
                }
            }
            1-> {
                DirectionaryHelper.getDirectionaryInfoList(this, "appStatus").let { list ->
                    viewModel?.orderStatusResult?.run {selList.clear();chooseMap.clear();list?.let { selList.addAll(it) } }
                }
            }
        }
        viewModel?.loadFirst()
    }

    /**
     * Only RESULT_OK results are handled. Cancelled results leave the list and the filters
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                3 -> {
                    // The cast to a non-null CustomerListResult throws if the "choose_customer"
                    // extra is missing. InitSubscriptActivity is then started with request code 2,
                    // which has no branch here.
                    val result = data?.getSerializableExtra("choose_customer") as CustomerListResult
                    InitSubscriptActivity.startForCustomer(this, result, 2)
                }
                refreshRequestCode -> viewModel?.loadFirst()
                34 -> {
                    val name = data?.getStringExtra("selectRoomName")
                    // A null or empty room name is ignored, and in that case roomId is left as it
                    // was.
                    if (name != null && name.isNotEmpty()) {
                        osvMyOlder.setSearchTest(name)
                        viewModel?.roomId = data?.getStringExtra("selectRoomId")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initInfo, so events stop reaching a destroyed screen.
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * 订单变化后刷新列表中对应的条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        // jsonString carries the order id to refresh. ThreadMode.MAIN lets the callback touch the
        // adapter directly.
        if(msg.type == EVENT_BUS_REFRESH_SINGLE_ORDER){
            var position: Int? = null
            if(StringUtls.isNotEmpty(msg.jsonString)){
                viewModel?.refreshSingleOrder(msg.jsonString?:"",{ bean ->
                    if(bean!=null){
                        // Every match overwrites position, so the last matching row wins. For ids
                        // a, b, c and a returned bean with id b, position becomes 1. With no
                        // match, nothing changes.
                        viewModel?.orderBeans?.forEachIndexed { index, order ->
                            if (order.orderId == bean.orderId) {
                                position = index
                            }
                        }
                        position?.let { index ->
                            viewModel?.orderBeans?.set(index, bean)
                            orderAdapter?.notifyItemChanged(index)
                        }
                    }
                })
            }
        }
    }

    /**
     * Only defers to the base class; nothing screen-specific happens on resume.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * 提醒消息的跑马灯效果
     */
    fun startRemindMarquee(){
        // An infinite repeat limit keeps the banner scrolling for as long as it is shown.
        tvRemindMessage.marqueeRepeatLimit = Integer.MAX_VALUE
        tvRemindMessage.isFocusable = true
        //设置成跑马灯模式
        tvRemindMessage.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvRemindMessage.isSingleLine = true
        // A TextView only runs its marquee while it is selected, and pageNext calls this after
        // every load to start the scrolling again.
        tvRemindMessage.isSelected = true
        tvRemindMessage.isFocusableInTouchMode = true
        tvRemindMessage.setHorizontallyScrolling(true)

    }


}
