/*
 * Edits an existing customer record on a form split across two RecyclerViews: basicAdapter shows
 * the view model's selected list and otherAdapter shows its displayList, and both are refreshed
 * when postCustomerInfo calls back. The view model raises a callback for each kind of field, such
 * as date, city and list choices, photo grids, channel images, phone completion, and the WeChat
 * number and attachment. The activity answers each one with a dialog, a picker or a single-row
 * refresh through refreshItem. Picked photos come back through onActivityResult, are routed by
 * request code, and are uploaded before their field is refreshed. Up to four section tabs follow
 * the lower list's first visible row, leaving checks for unsaved changes, and saving runs the view
 * model's input checks first.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.adapter.dedit.DEditTextAdapter
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.photo.PhotoInterListener
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.view.ActivationCodeView
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.DTCitySelectDialog
import com.lorlatra.commonlibrary.view.dialog.DateDialogView
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.ClueChannelAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel
import kotlinx.android.synthetic.main.cus_activity_edit_customer.*
import java.util.ArrayList
import java.util.Calendar

/**
 * Opened by route or through the companion starters, which pass customerId, user_customerId, type
 * and one further flag as extras; the layout's views are reached through the synthetic imports.
 */
@Route(path = "/moduleCoreCusomter/customer/EditCustomerActivity")
class EditCustomerActivity : BaseActivity<DTDynamicAddCustomerViewModel>() {

    /**
     * Adapter for the upper list, built on viewModel.getSelectedList(); refreshItem also reads its
     * header count for both lists.
     */
    var basicAdapter : DEditTextAdapter? = null
    /**
     * Adapter for the lower, sectioned list, built on viewModel.displayList; onScrolledTo and the
     * tab clicks index into the same list.
     */
    var otherAdapter : DEditTextAdapter? = null

    /**
     * Four-character code typed into the phone-completion dialog; it is reset to an empty string
     * each time that dialog opens, so a code from an earlier dialog is never reused.
     */
    var verifyCode : String? = null
    /**
     * Records which photo field started the current pick; each photo callback sets it before it
     * opens a chooser or preview.
     */
    var sourceTag : String? = null
    /**
     * Shared camera, gallery and preview helper, built in initListener with cropping off and
     * compression on; every picker and result handler below goes through it.
     */
    var photoListener : PhotoInterListenerEntity? = null

    /**
     * 根据当前可见区域的第一个判断所在板块
     */
    fun onScrolledTo(recyclerView : RecyclerView){
        // Without a view model there is no list to map positions onto, so nothing is highlighted.
        val list = viewModel?.displayList ?: return

        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Only the first visible row decides the section, so a short last section can stay
        // unhighlighted if the list cannot scroll far enough to bring it to the top.
        val pos = linearLayoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns NO_POSITION (-1) on an empty list, and the range
        // check also guards against a list that shrank after the layout pass.
        if (pos >= 0 && pos < list.size) {
            val result = list[pos]
            selectTabFor(result)
        }
    }

    /**
     * Tag string of the highlighted section; selectTabFor compares against it so repeated scroll
     * events with the same section do no view work.
     */
    var currentTab: String? = null

    /**
     * 根据字段取得对应的标签类别并高亮标签
     */
    fun selectTabFor(result: DEditInterface) {
        // A null tag, from a row with no section or a missing view model, leaves the current
        // highlight as it is.
        val tab = viewModel?.getTitleTag(result)
        if (tab != null && currentTab != tab) {
            currentTab = tab
            // Each tab's view tag holds its section key, so exactly the tab whose tag equals the
            // new key is selected and the other three are cleared.
            tvDynamicAddTabName1.isSelected = tvDynamicAddTabName1.tag == tab
            tvDynamicAddTabName2.isSelected = tvDynamicAddTabName2.tag == tab
            tvDynamicAddTabName3.isSelected = tvDynamicAddTabName3.tag == tab
            tvDynamicAddTabName4.isSelected = tvDynamicAddTabName4.tag == tab
        }
    }

    var clueChannelAdapter: ClueChannelAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_edit_customer
    }

    /**
     * The lambda is evaluated only when the city dialog calls it, so viewModel is dereferenced at
     * selection time rather than when the activity is built.
     */
    var chooseCityProvider: () -> ChooseCityViewModel = { viewModel!!.getChooseCityViewModel() }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        super.initListener()
        // ADJUST_PAN pans the window instead of resizing it, so the two lists keep their size
        // while an input row is being typed into.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        //右侧按钮文字加粗
        titleEdit.tvRight?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // For customer types "2" and "4" the title is replaced; any other type keeps the layout's
        // title.
        if (viewModel?.getCustomerType() == "2" || viewModel?.getCustomerType() == "4") {
            titleEdit.tvTitle?.text = "编辑线索客户"
        }


        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(true)

        // Both adapters hold the view model's lists directly, so later changes made by the view
        // model appear after a notify call and need no new adapter.
        val list = viewModel!!.getSelectedList()
        basicAdapter = DEditTextAdapter(list) { }
        rvBasicInfoCustomer.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter is given the customer id as its pKeyword before it is attached to the list.
        basicAdapter?.pKeyword = viewModel?.userCustomerId
        rvBasicInfoCustomer.adapter = basicAdapter

        val list1 = viewModel!!.displayList

        otherAdapter = DEditTextAdapter(list1) { }
        rvOtherInfoCustomer.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvOtherInfoCustomer.adapter = otherAdapter


        // The fetch is asynchronous; until it calls back, both lists show whatever the view model
        // already holds, and the tabs stay in the layout's initial state.
        viewModel?.postCustomerInfo("2") {
            basicAdapter?.notifyDataSetChanged()
            otherAdapter?.notifyDataSetChanged()
            // Tab visibility depends on which groups the fetch filled, so it must run after the
            // data arrives and not in initListener itself.
            updateTabVisibility()
        }

        rvOtherInfoCustomer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // onScrolled below already fires for every pixel moved, and this idle check
                    // catches the final position after a fling or a programmatic scroll.
                    onScrolledTo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onScrolledTo(recyclerView)
            }
        })

        // Every save path first passes the title check. The screen returns RESULT_OK and finishes
        // only from the callback of the path taken. A WeChat edit is first checked through
        // checkCustomerWX. Every save then goes through SignInfoSubmitAction (standby phones are checked first).
        titleEdit.rlRight?.setOnClickListener {
            // checkInputData runs its callback only once the displayed fields pass its check; the
            // WeChat rules below are extra checks made only when the WeChat field is being edited.
            viewModel?.checkInputData(viewModel?.displayList) {
                if (viewModel?.getWeChatInputResult()?.editWechat() == true) {
                    // Order matters: the number format is checked first, then the attachment, and
                    // only then is the server asked through checkCustomerWX, so a bad entry never
                    // causes a network call.
                    if (viewModel?.getWeChatInputResult()?.checkWeChat() == false) {
                        Utils.ToastMessage(this@EditCustomerActivity, "请正确填写微信号", null)
                        return@checkInputData
                    }
                    // An attachment must be present; deleting it through setOnWeChatNumChange type
                    // 1 sets chooseChild to null and blocks saving here.
                    if (viewModel?.getWeChatInputResult()?.chooseChild == null) {
                        Utils.ToastMessage(this@EditCustomerActivity, "请上传微信附件", null)
                        return@checkInputData
                    }
                    viewModel?.checkCustomerWX(viewModel?.getWeChatInputResult()?.inputDataWechat?.text) {
                        SignInfoSubmitAction(this@EditCustomerActivity).invoke()
                    }
                } else {
                    SignInfoSubmitAction(this@EditCustomerActivity).invoke()
                }

            }


        }


        titleEdit.rlBack?.setOnClickListener {
            // The leave check runs only when Utils.isFastDoubleClick() returns true; otherwise the
            // tap is ignored.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            confirmLeave { finish() }
        }
    }

    /**
     * 离开时的确认
     */
    fun confirmLeave(next: () -> Unit) {
        // Compares allEditItems, not just displayList, so changes in either list count as unsaved.
        viewModel?.checkChanged(viewModel?.allEditItems) { changed ->
            if (changed) {
                // Moving focus to the tab bar takes it from any input row before the dialog
                // appears.
                llAddDTCustomerTab.requestFocus()
                AlertDialog(mActivity!!)
                    .build()
                    .setMessage("\n您有未保存的已录信息，是否放弃保存直接返回？")
                    .setNegativeButton("取消返回") {}
                    .setPositiveButton("直接返回") {
                        // The positive button calls finish() directly instead of next, so leaving
                        // after a change always just closes the screen, even when this was called
                        // from onBackPressed.
                        finish()
                    }
                    .show()
            } else {
                next()
            }
        }
    }

    fun showSoftInput() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Does nothing when no view has focus, because the window token is taken from the focused
        // view.
        if (currentFocus != null) imm.showSoftInputFromInputMethod(
            currentFocus!!.windowToken,
            0
        )
    }

    /**
     * 放弃保存返回
     */
    override fun onBackPressed() {
        // When canBack() is false the back press is swallowed and neither the check nor the
        // default handling runs.
        if (canBack()) {
            confirmLeave { super.onBackPressed() }
        }
    }

    fun updateTabVisibility() {
        val model = viewModel ?: return
        // One listener serves all four tabs; it tells them apart by comparing the clicked view and
        // then reads the section key from view.tag.
        val onTabClick = View.OnClickListener { view ->
            LogUtil.e("BBB", "可以点击吗")
            tvDynamicAddTabName1.isSelected = (view == tvDynamicAddTabName1)
            tvDynamicAddTabName2.isSelected = (view == tvDynamicAddTabName2)
            tvDynamicAddTabName3.isSelected = (view == tvDynamicAddTabName3)
            tvDynamicAddTabName4.isSelected = (view == tvDynamicAddTabName4)
            // The outer scroll container is moved first so the tab bar sits at the top, and then
            // the inner list is scrolled to the section's first row.
            consecutiveScroll.scrollTo(0, llAddDTCustomerTab.top)
            // getDisplayIndex maps a tab tag to its first row in displayList; -1, or a null view
            // model, means there is no row and only the highlight changes.
            val index = viewModel?.getDisplayIndex(view.tag) ?: -1
            // Clicking does not update currentTab, so a later scroll that lands in the section
            // already in currentTab will not reselect that tab.
            if (index != -1) {
                val layoutManager =
                    rvOtherInfoCustomer?.layoutManager as LinearLayoutManager?
                layoutManager?.scrollToPositionWithOffset(index, 0)
            }
        }

        // Counts the visible tabs so the bar can be hidden when it would have only one choice.
        var shown = 0

        // A tab is shown and given the click listener only when its group has fields; a hidden tab
        // keeps any listener it was given earlier.
        if (model.getBasicInfoGroup().groupList.isNotEmpty()) {
            tvDynamicAddTabName1.visibility = View.VISIBLE
            tvDynamicAddTabName1.setOnClickListener(onTabClick)
            shown++
        } else tvDynamicAddTabName1.visibility = View.GONE

        if (model.demandTitle.groupList.isNotEmpty()) {
            tvDynamicAddTabName2.visibility = View.VISIBLE
            tvDynamicAddTabName2.setOnClickListener(onTabClick)
            shown++
        } else tvDynamicAddTabName2.visibility = View.GONE

        if (model.getIntentionTitleResult().groupList.isNotEmpty()) {
            tvDynamicAddTabName3.visibility = View.VISIBLE
            tvDynamicAddTabName3.setOnClickListener(onTabClick)
            shown++
        } else tvDynamicAddTabName3.visibility = View.GONE

        if (model.profileGroup.groupList.isNotEmpty()) {
            tvDynamicAddTabName4.visibility = View.VISIBLE
            tvDynamicAddTabName4.setOnClickListener(onTabClick)
            shown++
        } else tvDynamicAddTabName4.visibility = View.GONE

        // The bar appears only for two or more sections, for example basic and profile groups
        // filled with the other two empty gives shown = 2 and a visible bar; a single section
        // hides the bar.
        llAddDTCustomerTab.visibility = if (shown > 1) View.VISIBLE else View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createViewModel(): DTDynamicAddCustomerViewModel {
        return DTDynamicAddCustomerViewModel().apply {
            // Registers all field callbacks on the new view model before it is returned, so they
            // are in place before initListener starts the data fetch.
            setCheckInAllowed(false)
            setSignResultCallback { it1 ->
                if (it1.type == 0) {
                    viewModel?.setSignResult(null)
                    otherAdapter?.notifyDataSetChanged()
                } else {
                    viewModel?.removeChildSign(it1)
                    otherAdapter?.notifyDataSetChanged()
                }
            }
            setPhoneNumCallback { phoneNumResult ->
                try {
                    val displayContent = phoneNumResult.displayContent
                    // The shown number is split around a four-digit gap: characters 0 to 2 become
                    // the prefix and everything from index 7 on the suffix. For an 11-character
                    // value the suffix is characters 7 to 10, and the dialog's four digits fill
                    // positions 3 to 6.
                    val startNum = displayContent!!.substring(0, 3)
                    val lastNum = displayContent.substring(7)

                    showCompletionPhoneDialog(startNum, lastNum, CachePhoneApplier(phoneNumResult, this@EditCustomerActivity))
                    LogUtil.e("fff", "phoneNumResult=$phoneNumResult")
                } catch (e: Exception) {
                    LogUtil.e("fff", "phoneClickBtn e=$e")
                }
            }
            chooseCallback = { result ->
                titleEdit.requestFocus()
                when (result.type) {
                    0 -> {
                        DateDialogView(
                            mActivity!!,
                            result.showText,
                            ChooseTextApplier(result, this@EditCustomerActivity, viewModel!!)
                        ).apply {
                            dateOnly = true
                            val beginCal = Calendar.getInstance()
                            val endCal = Calendar.getInstance()
                            // The range starts seven days before today; Calendar is lenient by
                            // default, so on the 3rd the value -4 rolls back into the previous
                            // month instead of failing.
                            beginCal.set(Calendar.DAY_OF_MONTH, beginCal.get(Calendar.DAY_OF_MONTH) - 7)
                            // The end is the current time, so only dates from the past week up to
                            // now can be chosen.
                            setDateRange(beginCal, endCal)
                        }.bindObservable(observable).show()
                    }
                    2 -> {
                        DTCitySelectDialog(this@EditCustomerActivity)
                            .withCityResult(result.result)
                            .withProvinceList(viewModel?.cityShowList)
                            .withTitle("选择${result.titleName}")
                            .withOnConfirmListener(CitySelectionApplier(result, this@EditCustomerActivity))
                            .withViewModelProvider(chooseCityProvider)
                            .build()
                            .bindObservable(observable)
                            .show()
                    }
                    else -> {
                        // Any other type opens a list picker with result.chooseIndex preselected;
                        // ListSelectionApplier receives the dialog as well as the field.
                        val list = result.selList
                        SelectListDialog<ListShowInterface>(this@EditCustomerActivity).apply {
                            itemClickListener = ListSelectionApplier(result, this, this@EditCustomerActivity, viewModel!!)
                        }.setData(list, result.chooseIndex)
                            .bindObservable(observable)
                            .show()
                    }
                }
            }

            setPhotoPickListener { result: DEditMultiPicturetResult, delete: Int, type: Int ->
                sourceTag = "channelSource"
                when (type) {
                    0 -> {
                        if (delete == -1) {
                            showPhotoChooser()
                        } else {
                            // Positions are shifted only when the list does not hold exactly 30
                            // items. With 30 items, position 3 previews item 3; with 12 items,
                            // position 3 previews item 2.
                            if (result.selList.size == 30) {
                                // Uploaded items have a url but the preview reads path, so path is
                                // overwritten with url before the preview opens.
                                result.selList.forEach { it1 ->
                                    it1.path = it1.url
                                }
                                photoListener?.showReviewDel(mActivity, result.selList, delete)
                            } else {
                                result.selList.forEach { it2 ->
                                    it2.path = it2.url
                                }
                                photoListener?.showReviewDel(mActivity, result.selList, delete - 1)
                            }
                        }
                    }
                    // Type 1 deletes the row at the same shifted index used for preview;
                    // rebuilding the list in place keeps the field's list object, which the
                    // adapter already holds.
                    1 -> {
                        // Filtering by index removes one row even when two rows are equal; an
                        // index out of range removes nothing.
                        val kept = result.selList.filterIndexed { index, _ ->
                            if (result.selList.size == 30) {
                                index != delete
                            } else {
                                index != delete - 1
                            } }
                        result.selList.clear()
                        result.selList.addAll(kept)
                        // Only this field's row is redrawn, found by identity in either list.
                        refreshItem(result)
                    }
                }
            }


            // Same index and preview rules as the photo-pick callback, but sourceTag marks the
            // pick as coming from the feature-photo field.
            setMultiPictureCallback { result: DEditMultiPicturetResult, delete, type: Int ->
                sourceTag = "featurePhoto"
                when (type) {
                    0 -> {
                        if (delete == -1) {
                            showPhotoChooser()
                        } else {
                            if (result.selList.size == 30) {
                                result.selList.forEach { it1 ->
                                    it1.path = it1.url
                                }
                                photoListener?.showReviewDel(mActivity, result.selList, delete)
                            } else {
                                result.selList.forEach { it2 ->
                                    it2.path = it2.url
                                }
                                photoListener?.showReviewDel(mActivity, result.selList, delete - 1)
                            }
                        }
                    }
                    1 -> {
                        val kept = result.selList.filterIndexed { index, _ ->
                            if (result.selList.size == 30) {
                                index != delete
                            } else {
                                index != delete - 1
                            } }
                        result.selList.clear()
                        result.selList.addAll(kept)
                        refreshItem(result)
                    }
                }
            }
            // Works on the channel result's imageList with the same 30-item index rule; type 2
            // instead shows the channel detail dialog.
            setChannelCallback { result, delete, type ->
                sourceTag = "clueSourceChannel"
                when (type) {
                    0 -> {
                        if (delete == -1) {
                            showPhotoChooser()
                        } else {
                            if (result.imageList.size == 30) {
                                result.imageList.forEach { it1 ->
                                    it1.path = it1.url
                                }
                                photoListener?.showReviewDel(mActivity, result.imageList, delete)
                            } else {
                                result.imageList.forEach { it2 ->
                                    it2.path = it2.url
                                }
                                photoListener?.showReviewDel(mActivity, result.imageList, delete - 1)
                            }
                        }
                    }
                    1 -> {
                        val kept = result.imageList.filterIndexed { index, _ ->
                            if (result.imageList.size == 30) {
                                index != delete
                            } else {
                                index != delete - 1
                            } }
                        result.imageList.clear()
                        result.imageList.addAll(kept)
                        refreshItem(result)
                    }
                    2 -> {
                        // A null tip is passed as an empty string, so the detail dialog still
                        // opens with whatever the parser returns.
                        showChannelDetail(result.tip.orEmpty())
                    }
                }
            }

            // Unbinding happens only through the dialog's confirm button; cancel does nothing.
            setRemoveBindingAction {
                val dialog = EnterModelDialog(this@EditCustomerActivity)
                dialog.setTitleText("微信号解绑确认")
                    .setContent("请确认是否解除微信号与当前客户的绑定关系（确认后将立即解绑）？")
                    .setRightButton("确认解绑", UnbindWechatAction(this@EditCustomerActivity))
                    .setLeftButton("取消") { }
                    .applyStyle()
                    .bindObservable(observable)
                    .show()
            }

            // -1 means the add tile, which opens the WeChat chooser; any other position previews
            // the stored attachment, and nothing happens if there is none.
            setOnWeChatNumChange { result: DEditInputWeChatNumResult, delete: Int, type: Int, _ ->
                when (type) {
                    0 -> {
                        if (delete == -1) {
                            showWechatPhotoChooser()
                        } else {
                            viewModel?.getWeChatInputResult()?.chooseChild?.let { it2 -> photoListener?.showWechatReview(this@EditCustomerActivity, it2) }
                        }
                    }
                    1 -> {
                        // Clearing the attachment also makes the save check in initListener stop
                        // at "请上传微信附件" until a new one is uploaded.
                        result.chooseChild = null
                        refreshItem(result)
                    }
                }

            }

            // The boolean field's listener always opens the add-phone dialog; the value it is
            // given is not used.
            setBooleanListener {
                showWechatAddPhoneDialog()
            }


        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showWechatAddPhoneDialog() {
        // Inflated with a null parent, so the dialog builder, not the layout's root parameters,
        // sets its 270 by 190 dp size.
        val rootView = LayoutInflater.from(this).inflate(R.layout.cus_dialog_wechat_add_phone, null)
        val dialog = BaseDialog.Builder(this)
            .setContentView(rootView)
            .setWithAndHeight(dp2px(270f), dp2px(190f))
            .fromGravity(Gravity.CENTER)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()

        dialog.show()
        rootView.findViewById<TextView>(R.id.tvWechatAddPhoneEnter).setOnClickListener {
            val phoneNum = rootView.findViewById<EditText>(R.id.etAddPhoneDialog).text.toString()
            // An invalid number keeps the dialog open with a toast, so the user can correct it.
            if (!StringUtls.checkPhoneNum(phoneNum)) {
                Toast.makeText(this@EditCustomerActivity, "请正确填写手机号", Toast.LENGTH_SHORT).show()
            } else {
                dialog.dismiss()
                // Mode "1" lookup; the phone is stored on the view model and shown only after the
                // lookup calls back, and only then is weChatCustomerEditPhone sent.
                viewModel?.getDTCustomerByPhone("1", phoneNum) {
                    viewModel?.customerPhone = phoneNum
                    viewModel!!.wechatUserAddPhoneNumResult?.phone = phoneNum
                    basicAdapter?.notifyDataSetChanged()
                    viewModel?.weChatCustomerEditPhone(phoneNum) { dialog.dismiss() }
                }
            }

        }
        rootView.findViewById<TextView>(R.id.tvWechatAddPhoneCancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 刷新两个列表中对应的条目
     */
    internal fun refreshItem(dei: DEditInterface) {
        // The same field may sit in either list, so both are searched and each match is redrawn;
        // -1 means the field is not in that list.
        val indexOf = viewModel!!.getSelectedList().indexOf(dei)
        if (indexOf != -1) {
            // Adapter positions count header rows, so the list index is shifted by the header
            // count.
            basicAdapter?.notifyItemChanged(indexOf + basicAdapter!!.getHeaderLayoutCount())
        }
        val indexOf2 = viewModel!!.displayList.indexOf(dei)
        if (indexOf2 != -1) {
            // The lower list's position is also shifted by basicAdapter's header count, not
            // otherAdapter's.
            otherAdapter?.notifyItemChanged(indexOf2 + basicAdapter!!.getHeaderLayoutCount())
        }
    }

    private fun showChannelDetail(tip: String) {
        viewModel?.let {
            // The tip text is parsed into channel rows and stored on the view model, and the new
            // adapter reads that stored list.
            val clueChannels = ChannelJsonUtils.getClueChannelList(tip)
            it.clueChannels = clueChannels
        }

        val rootView =
            LayoutInflater.from(mActivity).inflate(R.layout.cus_dialog_channel_details, null)
        // A new adapter is built on each open, so the dialog always shows the rows parsed from
        // this tip.
        clueChannelAdapter = ClueChannelAdapter(mActivity!!, viewModel?.clueChannels)
        rootView.findViewById<RecyclerView>(R.id.rvChannelExpense).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rvChannelExpense).adapter = clueChannelAdapter

        // Both the confirm button and the close icon only dismiss; outside touches do not close
        // the dialog, but the back key does.
        BaseDialog.Builder(mActivity)
            .setContentView(rootView)
            .setDialogOnClickListener(R.id.tvSure) { dialog, _ ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false).create().show()
    }

    /**
     * 显示补全手机号弹窗
     */
    private fun showCompletionPhoneDialog(startNum: String, lastNum: String, next: (String) -> Unit) {
        val rootView = LayoutInflater.from(this).inflate(R.layout.cus_completion_phone_number_dialog, null)
        // The empty string fails the four-character check, so confirming before the code view
        // reports completion shows the error toast.
        verifyCode = ""
        rootView.findViewById<ActivationCodeView>(R.id.activationCodeView)
            .setInputCompleteListener { input ->
                verifyCode = input
                KeyBoardUtil.hideKeyboard(rootView.findViewById<ActivationCodeView>(R.id.activationCodeView))
                rootView.findViewById<ActivationCodeView>(R.id.activationCodeView).clearFocus()
            }

        BaseDialog.Builder(this)
            .setContentView(rootView)
            .setWithAndHeight(
                dp2px(270f),
                dp2px(208f)
            )
            .setText(R.id.tvPhoneNumOne, startNum)
            .setText(R.id.tvPhoneNumTwo, lastNum)
            .setDialogOnClickListener(R.id.tvDismiss) { dialog, _ ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.tvSure) { dialog, _ ->
                if (verifyCode != null && verifyCode?.length == 4) {
                    // The phone is rebuilt as prefix, code and suffix; for example "138" + "1234"
                    // + "5678" gives "13812345678".
                    val phoneNum = "$startNum$verifyCode$lastNum"
                    LogUtil.e("BBB", "showCompletionPhoneNumDialog  phoneNum=$phoneNum")
                    // Mode "3" lookup; next and the success toast run only when it calls back,
                    // while the dialog is dismissed right away without waiting.
                    viewModel?.getDTCustomerByPhone("3",phoneNum) {
                        next.invoke(phoneNum)
                        Toast.makeText(this@EditCustomerActivity, "补全成功", Toast.LENGTH_SHORT).show()

                    }
                    dialog.dismiss()
                } else {
                    Toast.makeText(this@EditCustomerActivity, "请输入有效的4位数字", Toast.LENGTH_SHORT).show()
                }
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false).create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the two WeChat codes and the two plain photo codes are handled; any other request
        // code gets only the base class handling.
        if (requestCode == PhotoInterListener.BUNDLE_TAKE_WECHAT || requestCode == PhotoInterListener.BUNDLE_PHOTO_WECHAT) {
            handleWechatPhotoResult(requestCode, resultCode, data)
        } else if (requestCode == PhotoInterListener.BUNDLE_PHOTO || requestCode == PhotoInterListener.BUNDLE_TAKE) {
            handlePhotoResult(requestCode, resultCode, data)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // photoListener turns the camera or gallery result into an image list and calls onEnd; the
        // other callbacks are left empty.
        photoListener?.onActivityResult(mActivity, requestCode, resultCode, data,
            object : onPhotoNext {
                override fun onError() {}
                override fun onReviewBack(res: ArrayList<*>?) {}
                override fun onStart() {}

                override fun onEnd(res: ArrayList<*>?) {
                    // A cancelled or empty pick uploads nothing and changes no field.
                    if (res == null || res.isEmpty()) return
                    @Suppress("UNCHECKED_CAST")
                    viewModel?.uploadImages(res as ArrayList<ImageItem>, EditCustomerPhotoResultAction(res, this@EditCustomerActivity))
                }

            })
    }

    //打开相册选择
    private fun showPhotoChooser() {
        val dialog = SelectListDialog<PhotoResult>(this)
            .apply {
                // Row 0 is the camera and needs CAMERA; any other row is the gallery and needs
                // READ_EXTERNAL_STORAGE. Each action runs in the permission helper's callback.
                itemClickListener = { pos, _ ->
                    if (pos == 0) {
                        PermissionHelper.requestPermissionsWithForwardingFromActivity(
                            this@EditCustomerActivity,
                            arrayOf(Manifest.permission.CAMERA)
                        ) { photoListener?.takePhoto(this@EditCustomerActivity) }
                    } else {
                        PermissionHelper.requestPermissionsWithForwardingFromActivity(
                            this@EditCustomerActivity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ) { photoListener?.choosePhoto(this@EditCustomerActivity) }
                    }
                }
            }
        // -1 preselects no row; this chooser is bound to dialogGroup, while the field dialogs
        // above use observable.
        dialog.setData(
            arrayListOf(
                PhotoResult("拍照"),
                PhotoResult("相册")
            ),
            -1
        ).bindObservable(dialogGroup)
            .show()
    }

    //打开微信相册选择
    private fun showWechatPhotoChooser() {
        val dialog = SelectListDialog<PhotoResult>(this)
            .apply {
                // Same choices as showPhotoChooser, but the WeChat calls return under the WeChat
                // request codes, so results go to handleWechatPhotoResult.
                itemClickListener = { pos, _ ->
                    if (pos == 0) {
                        PermissionHelper.requestPermissionsWithForwardingFromActivity(
                            this@EditCustomerActivity,
                            arrayOf(Manifest.permission.CAMERA)
                        ) { photoListener?.takeWechatPhoto(this@EditCustomerActivity) }
                    } else {
                        PermissionHelper.requestPermissionsWithForwardingFromActivity(
                            this@EditCustomerActivity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ) { photoListener?.chooseWechatPhoto(this@EditCustomerActivity) }
                    }
                }
            }
        dialog.setData(
            arrayListOf(
                PhotoResult("拍照"),
                PhotoResult("相册")
            ),
            -1
        ).bindObservable(dialogGroup)
            .show()
    }

    private fun handleWechatPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoListener?.onActivityResultForWechat(mActivity, requestCode, resultCode, data,
            object : onPhotoNext {
                override fun onError() {}
                override fun onReviewBack(res: ArrayList<*>?) {}
                override fun onStart() {}

                override fun onEnd(res: ArrayList<*>?) {
                    if (res == null || res.isEmpty()) return
                    @Suppress("UNCHECKED_CAST")
                    val images = res as ArrayList<ImageItem>
                    LogUtil.e("fff", "list$res===${res[0]}")
                    // The attachment is set and its row redrawn only after the upload calls back,
                    // so the save check sees it only once the upload has finished.
                    viewModel?.getCommonViewModel()?.uploadImages(images) {
                        viewModel?.getWeChatInputResult()?.let { result ->
                            result.chooseChild = images[0]
                            refreshItem(result)
                        }
                    }
                }

            })
    }

    companion object {
        /**
         * type defaults to "1", and customer_status is passed as given, possibly null.
         */
        fun startForResult(context: Context, requestCode: Int, customerId: String?, user_customerId: String?, type: String? = "1", customerStatus: String? = null) {
            ActivityStarter.startActivityForResult(
                context,
                EditCustomerActivity::class.java,
                requestCode,
                "customerId" to customerId,
                "user_customerId" to user_customerId,
                "type" to type,
                "customer_status" to customerStatus
            )
        }

        /**
         * type defaults to "4", which the toolbar check in initListener treats like "2";
         * editWechatUser is passed as a Boolean extra.
         */
        fun startForWechatUser(context: Context, requestCode: Int, customerId: String?, user_customerId: String?, type: String? = "4", editWechatUser: Boolean) {
            ActivityStarter.startActivityForResult(
                context,
                EditCustomerActivity::class.java,
                requestCode,
                "customerId" to customerId,
                "user_customerId" to user_customerId,
                "type" to type,
                "editWechatUser" to editWechatUser
            )
        }
    }
}
