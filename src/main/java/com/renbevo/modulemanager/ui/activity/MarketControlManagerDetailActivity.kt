/*
 * Shows the sale-control grid for one building: a horizontal building strip, a horizontal unit
 * strip, a vertical list of floors and rooms, and a row of per-status room counts. initInfo and
 * the strip click handlers start a chain of view model calls: getUnitList, then
 * getRoomStatusTotal, then getRoomDetail, each started in the previous call's callback. The
 * pageNext hook set in createViewModel redraws the list, the empty state and the counts from the
 * view model. The editMode field and detailAdapter.editable move together between browsing and
 * batch selection. Single-room and batch dialogs then send new sale-status codes through
 * exitRoomState.
 */
package com.renbevo.modulemanager.ui.activity

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.model.result.RoomDTOS
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.BuildingStatusAdapter
import com.renbevo.modulemanager.adapter.ElementSortAdapter
import com.renbevo.modulemanager.adapter.MarketControlDetailAdapter
import com.renbevo.modulemanager.model.result.RoomEditVOS
import com.renbevo.modulemanager.model.result.RoomEditVOSResult
import com.renbevo.modulemanager.model.viewmodel.MarketControlManagerDetailViewModel

/**
 * Lint is suppressed for the concatenated text and full-list refreshes used throughout. The route
 * path is the string other modules must pass to ARouter to open this screen.
 */
@SuppressLint("SetTextI18n","NotifyDataSetChanged")
@Route(path= "/com/renbevo/modulemanager/ui/activity/MarketControlManagerDetailViewModel")
class MarketControlManagerDetailActivity:RefreshBaseActivity<MarketControlManagerDetailViewModel>() {

    /**
     * Built in initListener, so it is null until then; every use goes through a safe call.
     */
    var detailAdapter: MarketControlDetailAdapter? = null
    /**
     * Built in initListener with the view model's buildingStatusTotals list and the starting
     * buildingId.
     */
    var buildingAdapter: BuildingStatusAdapter? = null
    /**
     * Built in initListener with the view model's sortResults list; selectedCode is reassigned
     * after every unit-list load.
     */
    var sortAdapter: ElementSortAdapter? = null

    /**
     * False while browsing and true after the first press of the batch button. It decides whether
     * that button enters selection mode or opens the status dialog. It must change together with
     * detailAdapter.editable, as in the click handler and resetEditState.
     */
    private var editMode = false

    /**
     * Installs pageNext before returning the view model. The callback reads floorDTOS and
     * roomStatusTotal from the captured local viewModel and updates the views from them.
     */
    override fun createViewModel(): MarketControlManagerDetailViewModel {
        val viewModel = MarketControlManagerDetailViewModel()

        // The adapter is notified first. Then exactly one branch runs: an empty floor list shows
        // the no-data view and hides the list, batch button, hint and counts; a non-empty one
        // reverses that.
        viewModel.pageNext = {
            detailAdapter?.notifyDataSetChanged()
            if (viewModel.floorDTOS.isEmpty()||viewModel.floorDTOS.size==0){
                //显示暂无数据
                findViewById<RecyclerView>(R.id.rlMarketControlDetailList).visibility = View.GONE
                // The no-data root comes from the base class and may be null, hence the safe call.
                getNoDataRoot()?.visibility = View.VISIBLE
                //隐藏销控按钮和提示信息
                findViewById<Button>(R.id.buSellContral).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llControlDetailHint)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.liSellControlDetailCount)?.visibility = View.GONE
            }else{
                // Hands the same floorDTOS list to the adapter so later notifies draw the loaded
                // floors.
                detailAdapter?.setDataList(viewModel.floorDTOS) //刷新主列表
                //显示列表数据和提示信息
                findViewById<RecyclerView>(R.id.rlMarketControlDetailList)?.visibility = View.VISIBLE
                getNoDataRoot()?.visibility = View.GONE
                // The batch button is shown again only when the permission code allows it. Without
                // that permission it stays hidden, as initInfo left it.
                if (isShow("0102190101")){
                    findViewById<Button>(R.id.buSellContral).visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.llControlDetailHint)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.liSellControlDetailCount)?.visibility = View.VISIBLE
            }
            val statusTotal = viewModel.roomStatusTotal
            if (statusTotal != null && statusTotal.sumRoom != 0) {
                // Counts are rewritten only when totals exist and sumRoom is non-zero. When
                // sumRoom is 0, the count views keep whatever they last showed.
                refreshStatusCounts()
            }


        }
        return viewModel
    }


    /**
     * Layout inflated by the base activity for this screen.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_market_control_manager_detail
    }

    /**
     * The title text and the permission check run before loading starts. The load chain is nested
     * because room totals and details are fetched for viewModel.unitId, which is only settled once
     * getUnitList completes.
     */
    override fun initInfo() {
        super.initInfo()
        refreshTitle()

        //设置权限
        if (!isShow("0102190101"))
        // The if has no braces, so only this line depends on the permission check.
        findViewById<Button>(R.id.buSellContral).visibility = View.GONE

        findViewById<TitleView>(R.id.tvMarketControlDetailTitle).tvTitle?.text = viewModel?.buildingName


        // After the units arrive, the unit strip is pointed at the chosen unitId and the unit
        // count label shows the list size. The totals-then-detail reload then starts.
        viewModel?.getUnitList {
            sortAdapter?.selectedCode = viewModel?.unitId
            findViewById<TextView>(R.id.tvMarketControlDetailNumber).text = "单元数：" + viewModel?.sortResults?.size
            sortAdapter?.notifyDataSetChanged()
            viewModel?.getRoomStatusTotal {
                viewModel?.getRoomDetail()
            }
        }

    }

    /**
     * Builds the three adapters, their layout managers and the batch and cancel button handlers.
     * Each adapter shares its list object with the view model, so a notify redraws whatever the
     * view model last loaded.
     */
    override fun initListener() {
        super.initListener()
        //房间列表
        detailAdapter = MarketControlDetailAdapter(
            this, viewModel?.floorDTOS,
            editMode,
            {
                // The detail dialog opens only when Utils.isFastDoubleClick() returns true for
                // this tap.
                if (Utils.isFastDoubleClick()) {
                    showRoomDetailDialog(it)
                }
            },
            {
                // The batch button mirrors the selection count. With 3 rooms selected it reads
                // "调整(已选3项)" in the active style; at 0 it falls back to plain "调整" in the default
                // style.
                if(it>0){
                    findViewById<Button>(R.id.buSellContral).setBackgroundResource(R.drawable.market_contral_detail_button_style)
                    findViewById<Button>(R.id.buSellContral).text = "调整(已选${it}项)"

                }else{
                    findViewById<Button>(R.id.buSellContral).setBackgroundResource(R.drawable.market_contral_detail_button_defalt_style)
                    findViewById<Button>(R.id.buSellContral).text = "调整"
                }
            }
        )
        // Floors stack vertically in the main list.
        findViewById<RecyclerView>(R.id.rlMarketControlDetailList).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rlMarketControlDetailList).adapter = detailAdapter

        //顶部当前位置列表
        buildingAdapter = BuildingStatusAdapter(
            this,viewModel?.buildingStatusTotals,
            viewModel?.buildingId,
            { item, it ->
                viewModel?.buildingId = item.buildingId
                viewModel?.buildingDisplayName = item.name
                viewModel?.buildingType = item.buildingType
                // smoothScrollToPosition is called on the layout manager with a fresh
                // RecyclerView.State. CenterLayoutManager places the tapped chip according to its
                // own scrolling.
                findViewById<RecyclerView>(R.id.rvBuildingList)?.layoutManager?.smoothScrollToPosition(
                    findViewById<RecyclerView>(R.id.rvBuildingList), RecyclerView.State(),
                    it
                )
                //修改标题上的数据
                refreshTitle()
                // Redraws the strip so the chips reflect the newly selected building.
                buildingAdapter?.notifyDataSetChanged()
                //重新获取单元列表
                viewModel?.getUnitList {
                    sortAdapter?.selectedCode = viewModel?.unitId
                    findViewById<TextView>(R.id.tvMarketControlDetailNumber).text =
                        "单元数：" + viewModel?.sortResults?.size
                    sortAdapter?.notifyDataSetChanged()
                    viewModel?.getRoomStatusTotal {
                        viewModel?.getRoomDetail()
                    }
                }
            }
        )
        // The adapter is attached before the horizontal CenterLayoutManager; both are in place
        // before the initial scroll below.
        findViewById<RecyclerView>(R.id.rvBuildingList).adapter = buildingAdapter
        findViewById<RecyclerView>(R.id.rvBuildingList).layoutManager =
            CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        // The strip starts at productIndex, or at position 0 when that is null.
        findViewById<RecyclerView>(R.id.rvBuildingList)?.layoutManager?.smoothScrollToPosition(
            findViewById<RecyclerView>(R.id.rvBuildingList), RecyclerView.State(),
            viewModel?.productIndex?:0
        )

        //单元列表
        sortAdapter = ElementSortAdapter(
            this,
            viewModel?.sortResults,
            viewModel?.unitId,
            {
                viewModel?.unitId = it.sortCode
                sortAdapter?.notifyDataSetChanged()
                viewModel?.getRoomStatusTotal {
                    viewModel?.getRoomDetail()
                }
            }
        )
        findViewById<RecyclerView>(R.id.rlMarketControlDetailElementList).adapter = sortAdapter
        findViewById<RecyclerView>(R.id.rlMarketControlDetailElementList).layoutManager =
            CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

        //批量销控
        findViewById<Button>(R.id.buSellContral).setOnClickListener {
            // Entering selection mode shows the cancel button and resets the label to "调整" until
            // rooms are picked. The list is redrawn so rooms become selectable.
            if(!editMode){
                detailAdapter?.editable = true
                findViewById<Button>(R.id.buCancelSellControl).visibility  = View.VISIBLE
                findViewById<Button>(R.id.buSellContral).setBackgroundResource(R.drawable.market_contral_detail_button_defalt_style)
                findViewById<Button>(R.id.buSellContral).text = "调整"
                editMode = true
                //刷新列表
                detailAdapter?.notifyDataSetChanged()
            }else{
                //弹出多选修改状态Dialog
                if (detailAdapter?.getSelectedRoomList()?.size==0){
                    return@setOnClickListener
                }
                showChangeStateDialog(detailAdapter?.getSelectedRoomList())
            }
        }

        //取消销控
        findViewById<Button>(R.id.buCancelSellControl).setOnClickListener {
            // Leaves selection mode and drops any selected rooms.
            resetEditState()
        }

    }



    //房间详情dialog
    private fun showRoomDetailDialog(item: RoomDTOS?) {
        // Fills a read-only room card. Each missing text field shows "-", and prices are shown as
        // the value followed by "元". The building label is copied from tvMarketControlName's
        // source, the title view, so it matches the current refreshTitle output.
        BaseDialog.Builder(this)
            .setContentView(R.layout.market_control_manager_dialog)
            .setText(R.id.tvRoomNumber, item?.roomName)
            .setText(R.id.tvSubscriptTime, item?.subscriptionDate?:"-")
            .setText(R.id.tvSubscriptContractor, item?.counselorName?:"-")
            .setText(R.id.tvContractTime, item?.contractDate?:"-")
            .setText(R.id.tvContractor, item?.contractorName?:"-")
            .setText(R.id.tvCustomerName, item?.customerName?:"-")
            .setText(R.id.tvFacePrice, if(item?.facePrice!=null){item.facePrice.toString()+"元"}else{"-"})
            .setText(R.id.tvFaceTotalPrice, if(item?.faceTotalPrice!=null){item.faceTotalPrice.toString()+"元"}else{"-"})
            .setText(
                R.id.tvMarketControlName,
                findViewById<TextView>(R.id.tvMarketControlDetailName).text.toString()
            )
            .setCanceledOnTouchOutside(false)
            .create().apply {
                val tvOrderStatus = findViewById<TextView>(R.id.tvOrderStatus)
                val llCanControl = findViewById<LinearLayout>(R.id.llCanControl)  //取消销控和销控调整按钮界面
                val llDismissDialog = findViewById<LinearLayout>(R.id.llDismissDialog)  //取消销控按钮在底部界面

                val buDialogCancelSellControl = findViewById<Button>(R.id.buDialogCancelSellControl)
                val buDialogSellContral = findViewById<Button>(R.id.buDialogSellContral)
                val buDialogDismiss = findViewById<Button>(R.id.buDialogDismiss)
                // Without the permission code, the adjust button is hidden and only the cancel
                // button in that row remains.
                if (!isShow("0102190101")){
                    buDialogSellContral.visibility = View.GONE
                }


                // Cancel and dismiss only close the dialog; neither changes any data.
                buDialogCancelSellControl.setOnClickListener{
                    dismiss()
                }
                buDialogDismiss.setOnClickListener{
                    dismiss()
                }
                // Adjust closes this card and opens the single-room status dialog for the same
                // room.
                buDialogSellContral.setOnClickListener{
                    dismiss()
                    showTipsDialog(item)
                }
                //主题颜色设置
                when(item?.sellStatus){   //"1"=未开售  "2"=可售  "3"=认购  "4"=签约  "5"=案场销控  "6"=联代已售
                    "1"->{
                        tvOrderStatus.text = "未开售"
                        tvOrderStatus.setBackgroundResource(R.drawable.market_contral_detail_state_nosale)
                        llDismissDialog.visibility = View.VISIBLE

                    }
                    "2"->{
                        tvOrderStatus.text = "可售"
                        tvOrderStatus.setTextColor(ContextCompat.getColor(this@MarketControlManagerDetailActivity, com.renbevo.commonlibrary.R.color.black_333))
                        tvOrderStatus.setBackgroundResource(R.drawable.market_contral_detail_state_cansale)
                        llCanControl.visibility = View.VISIBLE
                    }
                    "3"->{
                        tvOrderStatus.text = "认购"
                        tvOrderStatus.setBackgroundResource(R.drawable.market_contral_detail_state_subsript)
                        llDismissDialog.visibility = View.VISIBLE

                    }
                    "4"->{
                        tvOrderStatus.text = "签约"
                        tvOrderStatus.setBackgroundResource(R.drawable.market_contral_detail_state_contract)
                        llDismissDialog.visibility = View.VISIBLE

                    }
                    "5"->{
                        tvOrderStatus.text = "案场销控"
                        tvOrderStatus.setBackgroundResource(R.drawable.market_contral_detail_state_marketcontrol)
                        llCanControl.visibility = View.VISIBLE
                    }
                    "6"->{
                        tvOrderStatus.text = "联代已售"
                        tvOrderStatus.setBackgroundResource(R.drawable.market_contral_detail_state_tobesould)
                        llCanControl.visibility = View.VISIBLE
                    }
                    else -> { }
                }
            }.show()
    }


    //销控单个房间的dialog
    private fun showTipsDialog(it: RoomDTOS?){
        val roomDTOS = it
        var selectState=""
        // Inflated with no parent because BaseDialog receives the view through setContentView.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tips_sell_control_change_state,null)
        val tipsDialog =  BaseDialog.Builder(this)
            .setContentView(dialogView)
            .fromGravity(Gravity.CENTER)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
        dialogView.findViewById<Button>(R.id.tvTipsDialogCancel).setOnClickListener {
            tipsDialog.dismiss()
        }
        dialogView.findViewById<Button>(R.id.tvTipsDialogEnter).setOnClickListener {
            // Confirm is ignored until a row has been tapped.
            if (selectState.isNotEmpty()){
                var toSell = RoomEditVOS(roomDTOS?.roomId,selectState)
                // The daily action log entry is written before the status change is submitted as a
                // one-element RoomEditVOSResult.
                viewModel?.commonViewModel?.createDailyActionLog(DailyActionTypeEnum.Control.type,viewModel?.personalBuildingId,viewModel?.userId)
                viewModel?.exitRoomState(RoomEditVOSResult(arrayListOf(toSell)))
                tipsDialog.dismiss()
            }
        }

        // Each row marks its own icon with the pass image and clears the other two, then records
        // its status code.
        dialogView.findViewById<RelativeLayout>(R.id.llTipsDialogSellControl).setOnClickListener {
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogSellControl),com.renbevo.commonlibrary.R.mipmap.clib_audit_status_icon_pass)
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogToBeSold),com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect)
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogCanSell),com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect)
            selectState = "5"
        }
        dialogView.findViewById<RelativeLayout>(R.id.llTipsDialogToBeSold).setOnClickListener {
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogSellControl),com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect)
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogToBeSold),com.renbevo.commonlibrary.R.mipmap.clib_audit_status_icon_pass)
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogCanSell),com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect)
            selectState = "6"
        }
        dialogView.findViewById<RelativeLayout>(R.id.llTipsDialogCanSell).setOnClickListener {
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogSellControl),com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect)
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogToBeSold),com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect)
            GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogCanSell),com.renbevo.commonlibrary.R.mipmap.clib_audit_status_icon_pass)
            selectState = "2"
        }

        // The initial icons mark the room's current status. For statuses outside 5, 6 and 2, all
        // three icons show as unselected.
        GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogSellControl),if (roomDTOS?.sellStatus == "5"){com.renbevo.commonlibrary.R.mipmap.clib_audit_status_icon_pass}else{com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect})
        GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogToBeSold),if (roomDTOS?.sellStatus == "6"){com.renbevo.commonlibrary.R.mipmap.clib_audit_status_icon_pass}else{com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect})
        GlideUtils.load(null,dialogView.findViewById<ImageView>(R.id.ivTipsDialogCanSell),if (roomDTOS?.sellStatus == "2"){com.renbevo.commonlibrary.R.mipmap.clib_audit_status_icon_pass}else{com.renbevo.commonlibrary.R.mipmap.radiobutton_unselect})
        tipsDialog.show()

    }


    /**
     * A bottom sheet for the batch selection, at width -1 (MATCH_PARENT) and 220dp high. It is
     * shown before the listeners are attached, which still happens before any tap can be handled.
     */
    @SuppressLint("InflateParams")
    private fun showChangeStateDialog(list: ArrayList<RoomEditVOS>?) {
        var selectState=""
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_sell_control_change_state,null)
        val changeStateDialog = BaseDialog.Builder(this)
            .setContentView(dialogView)
            .setWithAndHeight(-1, dp2px(220f))
            .fromGravity(Gravity.BOTTOM)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
        changeStateDialog.show()
        //点击取消
        dialogView.findViewById<TextView>(R.id.tvDialogCancel).setOnClickListener {
            changeStateDialog.dismiss()
        }

        //点击确定
        dialogView.findViewById<TextView>(R.id.tvDialogEnter).setOnClickListener {
            // Confirm needs both a chosen status and a non-null list. The chosen code is written
            // into every RoomEditVOS in the list, and that list is then sent.
            if (selectState.isNotEmpty()&&list!=null){
                list.forEach {
                    it.sellStatus=selectState
                }
                if (list==null) return@setOnClickListener
                // The action is logged, the status change is submitted, and the sheet is closed.
                viewModel?.commonViewModel?.createDailyActionLog(DailyActionTypeEnum.Control.type,viewModel?.personalBuildingId,viewModel?.userId)
                viewModel?.exitRoomState(RoomEditVOSResult(list))
                changeStateDialog.dismiss()
                // Clicking the cancel button runs resetEditState, so the screen leaves selection
                // mode after each batch submit.
                findViewById<Button>(R.id.buCancelSellControl).performClick()
            }
        }

        //点击案场销控
        dialogView.findViewById<TextView>(R.id.tvSellControl).setOnClickListener {
            // The chosen option is highlighted in blue and the other two return to black.
            // selectState holds the code that confirm will send.
            selectState = "5"
            dialogView.findViewById<TextView>(R.id.tvSellControl).setTextColor(ContextCompat.getColor(this, R.color.color_4A6DDB))
            dialogView.findViewById<TextView>(R.id.tvToBeSold).setTextColor(ContextCompat.getColor(this, R.color.black_333))
            dialogView.findViewById<TextView>(R.id.tvCanSell).setTextColor(ContextCompat.getColor(this, R.color.black_333))
        }

        //点击联代已售
        dialogView.findViewById<TextView>(R.id.tvToBeSold).setOnClickListener {
            selectState = "6"
            dialogView.findViewById<TextView>(R.id.tvSellControl).setTextColor(ContextCompat.getColor(this, R.color.black_333))
            dialogView.findViewById<TextView>(R.id.tvToBeSold).setTextColor(ContextCompat.getColor(this, R.color.color_4A6DDB))
            dialogView.findViewById<TextView>(R.id.tvCanSell).setTextColor(ContextCompat.getColor(this, R.color.black_333))

        }

        //点击可售
        dialogView.findViewById<TextView>(R.id.tvCanSell).setOnClickListener {
            selectState = "2"
            dialogView.findViewById<TextView>(R.id.tvSellControl).setTextColor(ContextCompat.getColor(this, R.color.black_333))
            dialogView.findViewById<TextView>(R.id.tvToBeSold).setTextColor(ContextCompat.getColor(this, R.color.black_333))
            dialogView.findViewById<TextView>(R.id.tvCanSell).setTextColor(ContextCompat.getColor(this, R.color.color_4A6DDB))
        }
    }


    /**
     * Every piece of selection state is returned to browsing: selections cleared, adapter and
     * editMode false, cancel button hidden, label back to "批量销控". The clear comes before the
     * notify so selection marks vanish on redraw.
     */
    private fun resetEditState() {
        detailAdapter?.selectedRooms?.clear()
        detailAdapter?.editable = false
        editMode = false
        findViewById<Button>(R.id.buCancelSellControl).visibility  = View.GONE
        findViewById<Button>(R.id.buSellContral).text = "批量销控"
        findViewById<Button>(R.id.buSellContral).setBackgroundResource(R.drawable.market_contral_detail_button_style)
        detailAdapter?.notifyDataSetChanged()
    }


    /**
     * The detail name reads as buildingName, a dash, then buildingDisplayName; the type line shows
     * buildingType. The room dialog copies this name, so it should be called after each building
     * change.
     */
    private fun refreshTitle() {
        //从viewModel中取出数据并更新标题
        findViewById<TextView>(R.id.tvMarketControlDetailName).setText(viewModel?.buildingName.toString() +"-" + viewModel?.buildingDisplayName)
        findViewById<TextView>(R.id.tvMarketControlDetailType).setText(viewModel?.buildingType)
    }


    /**
     * Each statusTotals entry writes its roomCount into the view for its saleStatus code. Codes
     * outside 1 to 6 are ignored, and a status missing from the list keeps its previous number.
     */
    private fun refreshStatusCounts() {
        val list = viewModel?.roomStatusTotal?.statusTotals
        list?.forEach {
            when(it.saleStatus){
                "1" -> findViewById<TextView>(R.id.tvMarketControlDetailNoSale).text = it.roomCount.toString()
                "2" -> findViewById<TextView>(R.id.tvMarketControlDetailCanSale).text = it.roomCount.toString()
                "3" -> findViewById<TextView>(R.id.tvMarketControlDetailSubsript).text = it.roomCount.toString()
                "4" -> findViewById<TextView>(R.id.tvMarketControlDetailContract).text = it.roomCount.toString()
                "5" -> findViewById<TextView>(R.id.tvMarketControlDetailMarketContorl).text = it.roomCount.toString()
                "6" -> findViewById<TextView>(R.id.tvMarketControlDetailToBeSold).text = it.roomCount.toString()
            }
        }
    }

}
