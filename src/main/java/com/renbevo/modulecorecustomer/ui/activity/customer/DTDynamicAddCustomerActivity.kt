/*
 * Runs a dynamic customer-entry form: the view model's displayList is shown in rvInfo through a
 * DEditTextAdapter, and up to four anchor tabs stay in step with the list in both directions.
 * Tapping a tab scrolls to its group, and scrolling reselects the tab of the first visible row.
 * Callbacks registered in createViewModel let the view model open date, city, list, photo and
 * unbind dialogs; their answers are written back and the affected rows redrawn through refreshItem
 * or notifyDataSetChanged. Picked photos come back through onActivityResult and are handed to an
 * upload call. Saving passes through confirmThenRun, and leaving passes through confirmExit, which
 * asks checkChanged whether anything was edited.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.adapter.dedit.DEditTextAdapter
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterfaceIml
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.photo.PhotoInterListener
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.DTCitySelectDialog
import com.lorlatra.commonlibrary.view.dialog.DateDialogView
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.ClueChannelAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel
import kotlinx.android.synthetic.main.cus_activity_dt_dynamic_add_customer.*
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar

@Route(path = "/moduleCoreCusomter/customer/DTDynamicAddCustomerActivity")
class DTDynamicAddCustomerActivity : RefreshBaseActivity<DTDynamicAddCustomerViewModel>() {
    var adapter: DEditTextAdapter? = null
    var photoListener: PhotoInterListenerEntity? = null
    var channelAdapter: ClueChannelAdapter? = null
    var selectedTabTag: String? = null
    /**
     * Set to the current time in initListener; sendCreateReport takes its launch time as a
     * parameter and does not read this field.
     */
    var startTimestamp: Long? = null
    var photoSource: String? = null
    /**
     * The lambda runs each time it is invoked, not when the activity is built, so viewModel!! is
     * only dereferenced when the city dialog asks for a ChooseCityViewModel.
     */
    var cityViewModelProvider: () -> ChooseCityViewModel = { viewModel!!.getChooseCityViewModel() }
    override fun getLayoutRes(): Int = R.layout.cus_activity_dt_dynamic_add_customer

    override fun initListener() {
        super.initListener()
        // Focus is parked on the root layout here and again after most dialogs, so no edit field
        // holds focus when the form first appears.
        llAddCustomerRoot.requestFocus()
        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        startTimestamp = System.currentTimeMillis()
        // Both callbacks sync the tab: onScrolled keeps the highlight moving during a drag or
        // fling, and the idle state gives one final check on the row where scrolling stopped.
        rvInfo?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    syncTabWithFirstVisibleItem(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                syncTabWithFirstVisibleItem(recyclerView)
            }
        })
        // The back arrow and the save button each act only when Utils.isFastDoubleClick() returns
        // true.
        tvAddDTCustomerTitle.rlBack?.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                confirmExit { finish() }
            }
        }
        tvAddDTCustomerTitle.rlRight?.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                // Save runs editCustomer on the whole displayList and finishes the screen from its
                // completion callback, so finish waits for that call to report back.
                confirmThenRun {
                    viewModel?.editCustomer(viewModel?.displayList) { finish() }
                }
            }
        }
        // The view model's input listener gets a weak reference to rvInfo and is registered as a
        // scroll target of the keyboard adjuster, so it can move the list when the soft keyboard
        // changes the visible height.
        val keyboardOffsetHelper = SoftKeyboardAdjuster.createWithMode(llAddCustomerRoot, true)
        viewModel?.chooseInputListener?.apply {
            setRecyclerViewRef(WeakReference(rvInfo!!))
            keyboardOffsetHelper.addScrollTarget(this)
        }

        val list = viewModel!!.displayList
        // The adapter and the view model share the same displayList object, so changes the view
        // model makes to it show up after a notify call without building a new adapter.
        adapter = DEditTextAdapter(list) {}
        rvInfo?.adapter = adapter

        viewModel?.let {
            // All four status holders get the same edit flag from isStandingBookEmpty(). The casts
            // require each one to be a DEditStatusInterfaceIml; any other implementation throws
            // ClassCastException.
            val isStandingBookEmpty = it.isStandingBookEmpty()
            (it.basicStatus as DEditStatusInterfaceIml).edit = isStandingBookEmpty
            (it.statusListenerTwo as DEditStatusInterfaceIml).edit = isStandingBookEmpty
            (it.contactStatus as DEditStatusInterfaceIml).edit = isStandingBookEmpty
            (it.otherStatus as DEditStatusInterfaceIml).edit = isStandingBookEmpty
        }
        // The tabs are rebuilt only inside this completion callback, so their visibility reflects
        // the group lists as they stand after the customer data has loaded.
        viewModel?.postCustomerInfo("1") {
            adapter?.pKeyword = viewModel?.userCustomerId
            adapter?.notifyDataSetChanged()
            setStatusTabs()
        }
    }

    /**
     * 点击导航切换锚点定位
     */
    private fun onTabClick(view: View) {
        // The tapped view is selected by reference comparison, and the other three tabs are
        // deselected.
        tvDynamicAddTabName1.isSelected = view == tvDynamicAddTabName1
        tvDynamicAddTabName2.isSelected = view == tvDynamicAddTabName2
        tvDynamicAddTabName3.isSelected = view == tvDynamicAddTabName3
        tvDynamicAddTabName4.isSelected = view == tvDynamicAddTabName4
        val vm = viewModel ?: return
        val tag = view.tag
        // The view's tag is the lookup key. A result of -1 means no row matches, and the list does
        // not move.
        val position = vm.getDisplayIndex(tag)
        if (position != -1) {
            // An offset of 0 puts the group's first row at the top of the list. The cast assumes
            // rvInfo uses a LinearLayoutManager.
            val layoutManager = rvInfo?.layoutManager ?: return
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * 根据各分组是否有数据重新构建导航 tab
     */
    fun setStatusTabs() {
        val vm = viewModel ?: return
        var tabCount = 0
        // One listener is shared by all visible tabs, and onTabClick tells them apart by the view
        // it receives.
        val listener = View.OnClickListener { view -> onTabClick(view) }
        // Each tab and its indicator view appear only when their group has items. A tab hidden
        // here keeps any listener set earlier, but a GONE view cannot be tapped.
        if (vm.basicGroup.groupList.isNotEmpty()) {
            tvDynamicAddTabName1.visibility = View.VISIBLE
            tvDynamicAddTabName1.setOnClickListener(listener)
            vDynamicAddTab1.visibility = View.VISIBLE
            tabCount++
        } else {
            tvDynamicAddTabName1.visibility = View.GONE
            vDynamicAddTab1.visibility = View.GONE
        }
        if (vm.demandTitle.groupList.isNotEmpty()) {
            tvDynamicAddTabName2.visibility = View.VISIBLE
            tvDynamicAddTabName2.setOnClickListener(listener)
            vDynamicAddTab2.visibility = View.VISIBLE
            tabCount++
        } else {
            tvDynamicAddTabName2.visibility = View.GONE
            vDynamicAddTab2.visibility = View.GONE
        }
        if (vm.getIntentionTitleResult().groupList.isNotEmpty()) {
            tvDynamicAddTabName3.visibility = View.VISIBLE
            tvDynamicAddTabName3.setOnClickListener(listener)
            vDynamicAddTab3.visibility = View.VISIBLE
            tabCount++
        } else {
            tvDynamicAddTabName3.visibility = View.GONE
            vDynamicAddTab3.visibility = View.GONE
        }
        if (vm.profileGroup.groupList.isNotEmpty()) {
            tvDynamicAddTabName4.visibility = View.VISIBLE
            tvDynamicAddTabName4.setOnClickListener(listener)
            vDynamicAddTab4.visibility = View.VISIBLE
            tabCount++
        } else {
            tvDynamicAddTabName4.visibility = View.GONE
            vDynamicAddTab4.visibility = View.GONE
        }
        // The tab bar appears only when at least two groups have content. For example, if only
        // basicGroup and profileGroup are non-empty, tabCount is 2 and the bar shows; with one
        // group it stays hidden.
        llAddDTCustomerTab.visibility = if (tabCount > 1) View.VISIBLE else View.GONE
    }

    /**
     * 列表滚动联动导航
     */
    fun syncTabWithFirstVisibleItem(recyclerView: RecyclerView) {
        val vm = viewModel ?: return
        val list = vm.displayList ?: return
        // findFirstVisibleItemPosition returns a negative value when nothing is visible, and the
        // bounds check below also skips positions past the end of displayList.
        val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (position < 0 || position >= list.size) return
        updateTabSelection(list[position])
    }

    fun updateTabSelection(it: DEditInterface) {
        val vm = viewModel ?: return
        val tag = vm.getTitleTag(it) ?: return
        // Scroll events fire many times per gesture. Comparing with the last tag makes repeats
        // with the same group do nothing until the first visible row belongs to another group.
        if (tag == selectedTabTag) return
        selectedTabTag = tag
        // A tab is highlighted when its own view tag equals the group tag from getTitleTag, so the
        // tags set on the layout must match the values the view model returns.
        tvDynamicAddTabName1.isSelected = tvDynamicAddTabName1.tag == tag
        tvDynamicAddTabName2.isSelected = tvDynamicAddTabName2.tag == tag
        tvDynamicAddTabName3.isSelected = tvDynamicAddTabName3.tag == tag
        tvDynamicAddTabName4.isSelected = tvDynamicAddTabName4.tag == tag
    }

    /**
     * 二次确认弹窗
     */
    fun confirmThenRun(next: () -> Unit) {
        // If getLinkContentResult() returns null, this returns without calling next. When the
        // result exists but is hidden, next runs at once with no dialog.
        val mGroup = viewModel?.getLinkContentResult() ?: return
        if (mGroup.isVisible) {
            // When the channel-viewing section is visible, the save only runs after the positive
            // button; the negative button just closes the dialog.
            AlertDialog(mActivity!!).builder().setMsg("渠道带看单上传后不可修改，请仔细确认")
                    .setPositiveButton("确认") { next() }
                    .setNegativeButton("取消") { }.show()
        } else {
            next()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes other than these four get only the base class handling.
        when (requestCode) {
            PhotoInterListener.BUNDLE_TAKE_WECHAT,
            PhotoInterListener.BUNDLE_PHOTO_WECHAT -> {
                handleWechatPhotoResult(requestCode, resultCode, data)
            }

            PhotoInterListener.BUNDLE_PHOTO,
            PhotoInterListener.BUNDLE_TAKE -> {
                handlePhotoResult(requestCode, resultCode, data)
            }
        }
    }

    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoListener?.onActivityResult(mActivity, requestCode, resultCode, data, object : onPhotoNext {
            override fun onStart() {}

            override fun onError() {}

            override fun onEnd(list: ArrayList<*>?) {
                // An empty or null list means nothing was picked, and no upload is started.
                if (list.isNullOrEmpty()) return
                // Ordinary photos go to the screen's own view model, and PhotoSourceUpdater
                // receives the activity and the picked list. The unchecked cast assumes the picker
                // returns ImageItem objects.
                viewModel?.uploadImages(list as ArrayList<ImageItem>, PhotoSourceUpdater(this@DTDynamicAddCustomerActivity, list))
            }

            override fun onReviewBack(list: ArrayList<*>?) {}
        })
    }

    private fun handleWechatPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoListener?.onActivityResultForWechat(mActivity, requestCode, resultCode, data, object : onPhotoNext {
            override fun onStart() {}

            override fun onError() {}

            override fun onEnd(list: ArrayList<*>?) {
                if (list.isNullOrEmpty()) return
                LogUtil.e("fff", "list" + list + "===" + list.get(0))
                // Screenshots for the WeChat field are uploaded through the common view model
                // instead, with a WechatPhotoUpdater built from the same list and activity.
                viewModel?.getCommonViewModel()?.uploadImages(list as ArrayList<ImageItem>, WechatPhotoUpdater(list, this@DTDynamicAddCustomerActivity))

            }

            override fun onReviewBack(list: ArrayList<*>?) {}
        })
    }

    override fun onBackPressed() {
        // When canBack() is false, the back key does nothing. Otherwise the system back action is
        // deferred until confirmExit decides.
        if (canBack()) {
            confirmExit { super.onBackPressed() }
        }
    }

    /**
     * 如果数据有变化，询问是否取消返回
     */
    fun confirmExit(next: () -> Unit) {
        val vm = viewModel ?: return
        // checkChanged reports through a callback. True means the form differs from what was
        // loaded, and a warning dialog is shown; false runs next directly.
        vm.checkChanged(viewModel?.displayList) { result ->
            if (result) {
                llAddCustomerRoot.requestFocus()
                // The positive button ("取消返回") only closes the dialog and leaves the user on the
                // form. The negative button calls finish() itself, not next.
                AlertDialog(mActivity!!).builder()
                        .setMsg("\n您有未保存的已录信息，是否放弃保存直接返回？").setPositiveButton("取消返回") {
                        }
                        .setNegativeButton("直接返回") {
                            finish()
                        }.show()
            } else {
                next()
            }
        }
    }


    internal fun refreshItem(dei: DEditInterface) {
        // indexOf matches by equals, so the item must be present in displayList; an unknown item
        // is ignored.
        val index = viewModel!!.displayList.indexOf(dei)
        if (index != -1) {
            // Adapter positions include header rows, so the header count is added. For example,
            // data index 3 with one header redraws adapter position 4.
            adapter?.notifyItemChanged(index + adapter!!.getHeaderLayoutCount())
        }
    }

    internal fun sendCreateReport(launchTimestamp: Long?) {
        // Builds a one-event report from the building id, user id and org id, the current time and
        // the given launch time, then wraps it in a single-element list for sendReport.
        val reportRequest = ReportRequest()
        reportRequest.buildingId = personalInfoResult?.buildingId
        reportRequest.userId = loginUesr?.userId
        reportRequest.eventType = 9
        reportRequest.eventTimestamp = System.currentTimeMillis()
        reportRequest.launchTimestamp = launchTimestamp
        // When role_id is missing from shared preferences, the "" default is sent as roleId.
        reportRequest.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        reportRequest.companyId = loginUesr?.orgId
        reportRequest.source = "normal"
        val reportList = ReportListRequest()
        val data = ArrayList<ReportRequest>()
        data.add(reportRequest)
        reportList.datas = data
        viewModel?.getFullReportTool()?.sendReport(reportList) {}
    }

    override fun createViewModel(): DTDynamicAddCustomerViewModel? {
        return DTDynamicAddCustomerViewModel().apply {
            // Any item the view model reports as changed is redrawn individually through
            // refreshItem.
            setChildListener {
                refreshItem(it)
            }
            setOnCancelAction {
                llAddCustomerRoot.requestFocus()
            }
            // When the save finishes, the activity returns RESULT_OK. The user_customerId extra is
            // added only when userCustomerId is non-empty; it uses the same key that start()
            // passes in.
            setFinishedCallback {
                adapter?.notifyDataSetChanged()
                val intent = Intent()
                if (StringUtls.isNotEmpty(userCustomerId)) {
                    intent.putExtra("user_customerId", userCustomerId)
                }
                setResult(Activity.RESULT_OK, intent)
            }
            setSignResultCallback {
                // A sign result whose type is 0 clears the stored sign result. Any other type
                // stores it, and then the whole list is redrawn.
                if (it.type == 0) {
                    viewModel?.setSignResult(null)
                } else {
                    viewModel?.setSignResult(it)
                }
                adapter?.notifyDataSetChanged()
            }
            // The type of the chosen field picks the dialog: 0 opens a date picker, 2 opens the
            // province and city picker, and any other value opens a plain list of result.selList.
            chooseCallback = { result ->
                llAddCustomerRoot.requestFocus()
                when (result.type) {
                    0 -> {
                        //时间
                        val dialog = DateDialogView(mActivity!!, result.showText, ApplyChosenTextListener(result, this@DTDynamicAddCustomerActivity, viewModel!!))
                        dialog.dateOnly = true
                        val maxDate = Calendar.getInstance()
                        val minDate = Calendar.getInstance()
                        // The earliest date is seven days back. Calendar is lenient by default, so
                        // a negative day rolls into the previous month; on the 3rd, for example,
                        // day -4 becomes a date late in the prior month. The latest date is now.
                        minDate.set(Calendar.DAY_OF_MONTH, minDate.get(Calendar.DAY_OF_MONTH) - 7)
                        dialog.setDateRange(minDate, maxDate)
                        dialog.bindObservable(this@DTDynamicAddCustomerActivity.dialogGroup).show()
                        llAddCustomerRoot.requestFocus()
                    }
                    2 -> {
                        //省份
                        val dialog = DTCitySelectDialog(this@DTDynamicAddCustomerActivity).withCityResult(result.result).withProvinceList(viewModel?.cityShowList).withTitle("选择" + result.titleName)
                        // The city dialog gets the field's current value, the view model's
                        // province list and the deferred cityViewModelProvider;
                        // ApplyCitySelectionListener receives the chosen result.
                        dialog.withOnConfirmListener(ApplyCitySelectionListener(result, this@DTDynamicAddCustomerActivity)).withViewModelProvider(cityViewModelProvider).build().bindObservable(dialogGroup).show()
                    }
                    else -> {
                        //其他选项
                        val list = result.selList
                        val dialog = SelectListDialog<ListShowInterface>(this@DTDynamicAddCustomerActivity)
                        // The list listener gets the dialog itself along with the field and the
                        // view model. The list opens with result.chooseIndex passed as the current
                        // selection.
                        dialog.itemClickListener = ApplyListSelectionListener(result, dialog, this@DTDynamicAddCustomerActivity, viewModel!!)
                        dialog.setData(list, result.chooseIndex).bindObservable(dialogGroup).show()
                        llAddCustomerRoot.requestFocus()
                    }
                }
            }
            // The two photo listeners are fields declared further down this class; both set
            // photoSource before acting.
            setLinkPictureListener(linkContentPictureListener)
            setPhotoPickListener(multiPictureListener)
            listShowListener = {
                if ((it as DSelShowList).optionKey == "yes") {
                    viewModel?.getMultiPictureResult()?.isVisible = true
                } else {
                    viewModel?.getMultiPictureResult()?.isVisible = false
                    viewModel?.getMultiPictureResult()?.selList?.clear()
                }
                adapter?.notifyDataSetChanged()
            }
            // Action 1 removes the screenshot and redraws that row, and other non-zero actions are
            // ignored. For action 0, position -1 opens the photo chooser, and any other position
            // previews the current screenshot if one exists.
            setOnWeChatNumChange { result, position, action, _ ->
                if (action != 0) {
                    if (action == 1) {
                        //删除截图
                        result.chooseChild = null
                        refreshItem(result)
                    }
                } else if (position == -1) {
                    showWechatPhotoChooser()
                } else {
                    viewModel?.weChatNumResult?.chooseChild?.let {
                        photoListener?.showWechatReview(this@DTDynamicAddCustomerActivity, it)
                    }
                }
            }
            setRemoveBindingAction {
                // The unbind dialog does nothing until "确认解绑" is pressed; UnbindWeChatAction gets
                // the activity to act on.
                EnterModelDialog(this@DTDynamicAddCustomerActivity).setTitleText("微信号解绑确认")
                        .setContent("请确认是否解除微信号与当前客户的绑定关系（确认后将立即解绑）？")
                        .setLeftButton("确认解绑", UnbindWeChatAction(this@DTDynamicAddCustomerActivity))
                        .setRightButton("取消") { }.applyStyle()
                        .bindObservable(dialogGroup).show()
            }
        }
    }

    /**
     * 渠道带看单图片回调
     */
    private val linkContentPictureListener: ((DEditLinkContentAndPickPictureResult, Int, Int) -> Unit) =
            { result, type, position ->
                photoSource = "channelSource"
                when (position) {
                    // In position 0, a type of -1 opens the chooser, and any other type is a
                    // tapped image index to preview.
                    0 -> {
                        //相机和预览
                        when (type) {
                            -1 -> {
                                //选择图片
                                showPhotoChooser()
                            }
                            else -> {
                                // The preview index depends on the list size. With exactly 30
                                // images, type is used unchanged; otherwise one is subtracted. For
                                // example, with 5 images and type 3, the preview opens at index 2.
                                val imageItems = result.imageList
                                var newPosition = type
                                if (imageItems.size == 30) {
                                    //在原处预览
                                } else {
                                    //去掉新增的一张
                                    newPosition = type - 1
                                }
                                if (imageItems.size == 30) {
                                    // Every image's path is copied from its url before the preview
                                    // opens.
                                    imageItems.forEach {
                                        it.path = it.url
                                    }
                                    photoListener?.showReviewDel(mActivity, imageItems, type)
                                } else {
                                    imageItems.forEach {
                                        it.path = it.url
                                    }
                                    photoListener?.showReviewDel(mActivity, imageItems, newPosition)
                                }
                            }
                        }
                    }
                    // Position 1 is a delete callback, and type is the index of the deleted image,
                    // adjusted by the same size rule as the preview.
                    1 -> {
                        //回调删除
                        val imageItems = result.imageList
                        // The kept items are copied out before clear() runs, so clearing the list
                        // does not empty the copy. The list object is then refilled in place, so
                        // result still holds the same list instance. For example, with 4 images
                        // and type 2, index 1 is removed.
                        val response = imageItems?.filterIndexed { index, imageItem ->
                            if (imageItems.size == 30) {
                                index != type
                            } else {
                                index != type - 1
                            }
                        }
                        result.imageList.clear()
                        result.imageList.addAll(response as ArrayList<ImageItem>)
                        refreshItem(result)
                    }
                    2 -> {
                        // 渠道情况
                        showChannelDialog(result.tip)
                    }
                    // Position 10 previews selfImageList at index type with no size adjustment.
                    10 -> {
                        //预览
                        val imageItems = result.selfImageList
                        imageItems.forEach {
                            it.path = it.url
                        }
                        photoListener?.showReviewDel(mActivity, imageItems, type)
                    }

                }
            }

    /**
     * 显示渠道细支明细表
     */
    private fun showChannelDialog(channelsStr: String?) {
        // 解析渠道字符串
        viewModel?.apply {
            // The parsed channels are stored on the view model, and the dialog's adapter reads
            // them from there.
            clueChannels = ChannelJsonUtils.parseChannels(channelsStr)
        }

        // 初始化 Dialog 布局
        val view = LayoutInflater.from(mActivity).inflate(R.layout.cus_dialog_channel_details, null)

        // 初始化适配器和布局管理器
        channelAdapter = ClueChannelAdapter(mActivity!!, viewModel?.clueChannels)

        // Both lookups find the same RecyclerView; the first sets its layout manager and the
        // second sets channelAdapter.
        val rvChannelExpense: RecyclerView = view.findViewById(R.id.rvChannelExpense)
        rvChannelExpense.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rvChannelExpense).adapter = channelAdapter

        // 构建 Dialog
        BaseDialog.Builder(mActivity)
                .setContentView(view)
                .setDialogOnClickListener(R.id.tvSure) { dialog, _ -> dialog.dismiss() }
                .setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, _ -> dialog.dismiss() }
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create()
                .show()
    }

    /**
     * 特征照片回调
     */
    private val multiPictureListener: ((DEditMultiPicturetResult, Int, Int) -> Unit) = { result, type, position ->
        photoSource = "featurePhoto"
        when (position) {
            // Same flow as the link-content listener, applied to selList: type -1 opens the
            // chooser, any other type previews.
            0 -> {
                if (type == -1) {
                    //选择图片
                    showPhotoChooser()
                } else {
                    val imageItems = result.selList

                    // With exactly 30 pictures, the preview opens at the tapped index; otherwise
                    // at one less. For example, with 8 pictures and type 4, the preview opens at
                    // index 3.
                    var newPosition = type
                    if (imageItems.size == 30) {
                        //在原处预览
                    } else {
                        //去掉新增的一张
                        newPosition = type - 1
                    }
                    if (imageItems.size == 30) {
                        imageItems.forEach {
                            it.path = it.url
                        }
                        photoListener?.showReviewDel(mActivity, imageItems, type)
                    } else {
                        imageItems.forEach {
                            it.path = it.url
                        }
                        photoListener?.showReviewDel(mActivity, imageItems, newPosition)
                    }
                }

            }
            // Removes one picture from selList, using the same size-based index adjustment, then
            // redraws that row.
            1 -> {
                //回调删除
                val imageItems = result.selList
                // The filtered copy is built before selList is cleared, so the surviving pictures
                // are still there to add back.
                val response = imageItems?.filterIndexed { index, imageItem ->
                    if (imageItems.size == 30) {
                        index != type
                    } else {
                        index != type - 1
                    }
                }
                result.selList.clear()
                result.selList.addAll(response as ArrayList<ImageItem>)
                refreshItem(result)
            }
            else -> {
            }
        }
    }


    private val acceptItemListener: ((DEditInputSignResult, String, String?) -> Unit) =
             { _, _, _ ->
             }

    private fun showPhotoChooser() {
        val dialog = SelectListDialog<PhotoResult>(this)
        // Index 0 ("拍照") asks for CAMERA, and the other entry ("相册") asks for
        // READ_EXTERNAL_STORAGE. The permission callback's argument is then passed to the matching
        // permission handler.
        dialog.itemClickListener = { position, photoResult ->
            if (position == 0) {
                PermissionHelper.requestPermissionsWithForwardingFromActivity(this, arrayOf(Manifest.permission.CAMERA)) {
                    TakePhotoPermission(this@DTDynamicAddCustomerActivity)(it)
                }
            } else {
                PermissionHelper.requestPermissionsWithForwardingFromActivity(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ChoosePhotoPermission(this@DTDynamicAddCustomerActivity)(it)
                }
            }
        }
        dialog.setData(arrayListOf(PhotoResult("拍照"), PhotoResult("相册")), -1).bindObservable(dialogGroup).show()
    }

    private fun showWechatPhotoChooser() {
        val dialog = SelectListDialog<PhotoResult>(this)
        // Same chooser as showPhotoChooser, but with the WeChat permission handlers, so the result
        // arrives under the WeChat request codes in onActivityResult.
        dialog.itemClickListener = { position, photoResult ->
            if (position == 0) {
                PermissionHelper.requestPermissionsWithForwardingFromActivity(this, arrayOf(Manifest.permission.CAMERA)) {
                    TakeWechatPhotoPermission(this@DTDynamicAddCustomerActivity)(it)
                }
            } else {
                PermissionHelper.requestPermissionsWithForwardingFromActivity(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ChooseWechatPhotoPermission(this@DTDynamicAddCustomerActivity)(it)
                }
            }
        }
        dialog.setData(arrayListOf(PhotoResult("拍照"), PhotoResult("相册")), -1).bindObservable(dialogGroup).show()
    }

    override fun isRefresh(): Boolean {
        // This screen always reports false to the refresh check in RefreshBaseActivity.
        return false
    }

    companion object {
        /**
         * The three values travel as the intent extras user_customerId, type and customerId. The
         * caller gets its answer through requestCode, with RESULT_OK set once the save completes.
         */
        fun start(activity: Activity, customerId: String?, userCustomerId: String?, type: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(activity, DTDynamicAddCustomerActivity::class.java, requestCode,
                    "user_customerId" to userCustomerId, "type" to type, "customerId" to customerId
            )
        }
    }
}
