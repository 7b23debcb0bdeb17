/*
 * Lets the user edit a list of customer fields held by HomeNeedViewModel, shown in a RecyclerView
 * through EditTextAdapter. The view model asks for single-choice, multi-choice and city-choice
 * input through three listeners set in createViewModel. Each listener opens a dialog, writes the
 * pick back into the item, and refreshItem redraws only that row. Saving starts from the title
 * bar's right button: input is checked first, then viewType 2 adds a phone confirmation and a
 * duplicate-customer check, while other view types save and close directly.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.EditTextAdapter
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.edit.BaseResult
import com.lorlatra.commonlibrary.model.edit.ChooseCityResult
import com.lorlatra.commonlibrary.model.edit.ChooseMultiResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.CitySelectDailog
import com.lorlatra.commonlibrary.view.dialog.ListSelectDialog
import com.lorlatra.commonlibrary.view.dialog.TagChooseDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.BasicInfoCheckResult
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.HomeNeedViewModel
import kotlinx.android.synthetic.main.cus_activity_home_need.*
import java.lang.ref.WeakReference

@Route(path = "/moduleCoreCustomer/customer/HomeNeedEditActivity")
class HomeNeedEditActivity : BaseActivity<HomeNeedViewModel>() {

    /**
     * Created in initInfo and null before that, so refreshItem calls made earlier redraw nothing.
     */
    var editTextAdapter: EditTextAdapter? = null
    var editManager: SoftKeyboardAdjuster? = null
    var selectedPosition = 0

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_home_need
    }

    /**
     * The three listeners are attached before the view model is returned, so any request the view
     * model raises later reaches these dialogs.
     */
    override fun createViewModel(): HomeNeedViewModel? {
        val homeNeedViewModel = HomeNeedViewModel()
        homeNeedViewModel.singleListener = { chooseResult ->
            chooseResult.chooseList?.let {
                val dialog = ListSelectDialog<ListShowInterface>(this@HomeNeedEditActivity)
                dialog.itemClickListener = { position: Int, child: ListShowInterface ->
                    if (position != chooseResult.position) {
                        // changeList gets the dialog's own dataList together with the newly picked
                        // index.
                        chooseResult.changeList(dialog.dataList, position)
                        refreshItem(chooseResult)
                    }
                }
                // Opens with the current position preselected; if chooseList is null, a toast is
                // shown instead and no dialog opens.
                dialog
                    .updateData(it, chooseResult.position)
                    .bindObservable(dialogGroup)
                    .show()
            } ?: Utils.ToastMessage(this, "数据错误", null)
        }
        homeNeedViewModel.multiListener = { chooseResult ->
            LogUtil.e("BBB", "回调通过了吗")
            chooseResult.chooseList?.let {
                // Goes through the three-argument overload, so the tag dialog is opened with
                // position -1.
                showChooseTagDialog(chooseResult, it, chooseResult.dialogTitle)
            } ?: Utils.ToastMessage(this, "数据错误", null)
        }
        homeNeedViewModel.cityListener = { chooseCityResult ->
            showChooseCityDialog(chooseCityResult)
        }
        return homeNeedViewModel
    }

    private fun refreshItem(baseResult: BaseResult) {
        getViewModel()!!.editItems.let {
            // indexOf compares with equals, so -1 means the item is not in editItems and no row is
            // redrawn.
            val indexOf = it.indexOf(baseResult)
            if (indexOf != -1) {
                editTextAdapter?.notifyItemChanged(indexOf)
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        // viewType 0, 1 and 2 each pick a title; any other value leaves the layout's title text
        // unchanged.
        if (getViewModel()!!.viewType == 0) {
            tvNeedTitle.tvTitle?.text = "置业需求"
        } else if (getViewModel()!!.viewType == 1) {
            tvNeedTitle.tvTitle?.text = "客户画像"
        } else if (getViewModel()!!.viewType == 2) {
            tvNeedTitle.tvTitle?.text = "基本信息"
        }
        // The input listener gets only a WeakReference to rvEditNeed, and it is registered as a
        // scroll target only when the view model exposes one.
        editManager = SoftKeyboardAdjuster.createWithMode(llNeedRoot, true).also { editManager ->
            getViewModel()?.inputListener?.let {
                val weakReference: WeakReference<RecyclerView> = WeakReference(rvEditNeed)
                it.setRecyclerViewRef(weakReference)
                editManager.addScrollTarget(it)
            }
        }
        val lists = getViewModel()!!.editItems
        // The adapter is given the editItems list, and the initData callback below redraws every
        // row once the data arrives.
        editTextAdapter = EditTextAdapter(lists)
        rvEditNeed.layoutManager = LinearLayoutManager(this)
        rvEditNeed.adapter = editTextAdapter
        getViewModel()!!.initData { // 刷新列表
            editTextAdapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        super.initListener()
        tvNeedTitle.rlRight?.setOnClickListener {
            // When checkInput fails, nothing else happens and the screen stays open.
            if (getViewModel()!!.checkInput()) {
                if (getViewModel()!!.viewType == 2) {
                    isOkDialog {
                        getViewModel()?.saveHomeDemand { result ->
                            LogUtil.e("BBB", "BasicInfoCheckResult    $result")
                            // A null or empty check result means no matching customer was found,
                            // so the edit is accepted and the screen closes with RESULT_OK.
                            if (result == null || result.isEmpty()) {
                                setResult(RESULT_OK)
                                finish()
                            } else {
                                // Any similarType other than "1" or "2" shows nothing and leaves
                                // the screen open.
                                when (result.similarType) {
                                    "1" -> { // 已到访案场
                                        belongDialog(result)
                                    }
                                    "2" -> {
                                        // The left button only dismisses the dialog; the right
                                        // button closes the screen with RESULT_OK.
                                        EnterModelDialog(this)
                                            .setLeftButton("我知道了") { }
                                            .setRightButton("查看客户详情") {
                                                setResult(RESULT_OK)
                                                finish()
                                            }
                                            .setContent("该客户已在您的名下")
                                            .applyStyle()
                                            .bindObservable(dialogGroup)
                                            .show()
                                    }

                                }
                            }
                        }
                    }
                } else {
                    // The callback ignores its argument and always closes with RESULT_OK.
                    getViewModel()?.saveHomeDemand { // 非基本信息不需要去检测是否存在此用户
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }

        }
    }

    fun showChooseTagDialog(
        result: ChooseMultiResult,
        list: ArrayList<TagChooseInterface>,
        title: String
    ) {
        // A position of -1 is passed on to showWithItems.
        showChooseTagDialog(result, list, -1, title)
    }

    fun showChooseTagDialog(
        result: ChooseMultiResult,
        list: ArrayList<TagChooseInterface>,
        position: Int,
        title: String
    ) {
        TagChooseDialog<TagChooseInterface>(this)
            .showWithItems(list, position)
            .setDialogTitle(title)
            .setOnEnterListener {
                // Only the confirm callback writes the picked tags into the result; closing the
                // dialog any other way leaves the item unchanged.
                result.changeList(it)
                refreshItem(result)
            }
            .bindObservable(dialogGroup)
            .show()
    }

    fun showChooseCityDialog(result: ChooseCityResult) {
        // Nothing happens when chooseCityViewModel is null. Otherwise the city data is loaded
        // first, then the dialog opens with the province, city and county codes already stored in
        // result.
        getViewModel()?.chooseCityViewModel?.apply {
            this.loadCityData { cityList ->
                CitySelectDailog(this@HomeNeedEditActivity)
                    .withProvinceList(cityList).apply { selectedProvinceCode = result.pCode; selectedCityCode = result.cityCode; selectedCountyCode = result.countyCode }
                    .withOnConfirmListener { dialog ->
                        result.changeData(dialog)
                        refreshItem(result)
                    }
                    .withViewModelProvider {
                        // Reads the view model again on each call instead of using the instance
                        // captured by apply.
                        getViewModel()!!.chooseCityViewModel
                    }
                    .build().bindObservable(this@HomeNeedEditActivity.dialogGroup)
                    .show()
            }
        }
    }

    /**
     * When basicInfo already holds a non-empty customerPhone, the action runs at once. Otherwise a
     * confirmation shows the entered phone and name, and the action runs only from the positive
     * button; the negative button does nothing.
     */
    fun isOkDialog(nextShowDialog: () -> Unit) {
        // 已录入留资号码时直接继续，否则先确认号码
        if (!getViewModel()!!.basicInfo?.customerPhone.isNullOrEmpty()) {
            return nextShowDialog()
        }
        AlertDialog(this)
            .builder()
            .setTitle("保存确认")
            .setMsg(
                "\n警示：请再次确认录入的留资号码是否正确，一旦录入，不可修改！" +
                        "\n\n留资号码：  ${getViewModel()!!.customerPhoneResult?.inputData?.value}" +
                        "\n客户姓名：  ${getViewModel()!!.customerNameResult?.inputData?.value}"
            )
            .setPositiveButton("确认保存") {
                nextShowDialog()
            }
            .setNegativeButton("我再想想") {
            }
            .show()
    }

    /**
     * result may be null; each missing field is then passed on as null to the formatter or the
     * message template.
     */
    fun belongDialog(result: BasicInfoCheckResult?) {
        AlertDialog(this)
            .builder()
            .setTitle("客户已到访案场")
            .setMsg(
                "\n归属人：  ${FormatUtils.formatNameWithAlias(result?.userName, result?.orgName)}" +
                        "\n楼盘：  ${result?.buildingAlias}"
            )
            .setPositiveButton("OK") { }
            .show()
    }

    companion object {
        /**
         * Both constants are 1. start takes its own requestCode argument, so the caller must pass
         * REQUEST_CODE to match it.
         */
        const val REQUEST_CODE = 1
        const val RESULT_CODE = 1

        // 打开编辑页，company 默认为 2
        fun start(
            context: Any?,
            viewType: Int,
            customerId: String?,
            userCustomerId: String?,
            requestCode: Int,
            company: Int = 2
        ) {
            // Extras are sent under the keys viewType, customerId, user_customerId and
            // bundle_company. For example, start(ctx, 2, id, uid, REQUEST_CODE) sends
            // bundle_company = 2 through the default value.
            ActivityStarter.startActivityForResult(
                context,
                HomeNeedEditActivity::class.java,
                requestCode,
                "viewType" to viewType,
                "customerId" to customerId,
                "user_customerId" to userCustomerId,
                "bundle_company" to company
            )
        }
    }

}
