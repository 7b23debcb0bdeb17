/*
 * Builds a plan attached to a report. The user picks a house type and optionally a room, edits the
 * area, total price and a review, and can set up a loan plan on an H5 page. The pickers and the
 * web page return through onActivityResult, told apart by the three request codes; each result
 * stores the choice on the view model and fills the form. The view model holds the shared state:
 * buildingId, reportId, houseTypeInfo, room, loanPlan and programmeName are read back when the
 * title bar's right button turns everything into a CreateProgrammeRequest. Whether llLoanDetail is
 * visible also serves as the flag that a loan plan exists, read by checkLoanPlan and confirmExit.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.example.modulemyorder.model.result.RoomDTOS
import com.example.modulemyorder.ui.activity.ChooseRoomActivity
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REPORT_ADD_PLAN
import com.renbevo.modulecoreestate.R
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.H5_LOAN_PLAN
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.edit.AndroidBug5497WorkaroundUpdate
import com.lorlatra.commonlibrary.utils.edit.KeyboardOffsetCallback
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.BuildingLoanInfo
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LoanInfoUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.model.request.CreateProgrammeRequest
import com.renbevo.modulecoreestate.model.result.HouseTypeInfo
import com.renbevo.modulecoreestate.model.result.LoanPlanResult
import com.renbevo.modulecoreestate.model.viewmodel.report.EsAddPlanViewModel
import org.jetbrains.anko.startActivityForResult

class EsAddPlanActivity : BaseActivity<EsAddPlanViewModel>() {

    /**
     * Request codes for the house type picker, the room picker and the loan plan web page;
     * onActivityResult uses them to tell the three returns apart.
     */
    val houseRequestCode = 277
    val roomRequestCode = 278
    val loanRequestCode = 23
    /**
     * Holds the last of the three edit texts to gain focus, and the keyboard workaround reads it
     * through getOffView. It is not cleared when focus leaves.
     */
    var focusview: View? = null
    /**
     * Whether the plan includes a loan. It starts true and ivLoanSwitch toggles it; it decides
     * both whether the loan section is visible and whether loan fields are sent.
     */
    var loanEnabled: Boolean = true
    override fun getLayoutRes(): Int {
        return R.layout.es_activity_add_plan
    }

    override fun initListener() {
        super.initListener()
        // The plan list section stays hidden until showHouseType sees one of its known house
        // types.
        findViewById<LinearLayout>(R.id.llPlanListRoot).visibility = View.GONE
        // Links the keyboard workaround to the root and the scroll view. The callback supplies no
        // recycler view and no extra offset, never asks to skip scrolling, and offers the focused
        // field as the view to keep in sight.
        AndroidBug5497WorkaroundUpdate
                .createWithScrollView(findViewById(R.id.llRoot), findViewById(R.id.scrollview))
                .setCallBack(object : KeyboardOffsetCallback {
                    override fun getRecyclerView(): View? {
                        return null
                    }

                    override fun getOffView(): View? {
                        return focusview
                    }

                    override fun shouldSkipScroll(keyheight: Boolean, offset: Int): Boolean {
                        return false
                    }

                    override fun getOffset(): Int {
                        return 0
                    }
                })

        // Each focus listener records only focus gains, so losing focus leaves focusview pointing
        // at the old field.
        findViewById<EditText>(R.id.esEtAddArea).setOnFocusChangeListener { view, b ->
            if (b) {
                focusview = findViewById(R.id.esEtAddArea)
            }
        }
        findViewById<EditText>(R.id.esEtAddTotalPrice).setOnFocusChangeListener { view, b ->
            if (b) {
                focusview = findViewById(R.id.esEtAddTotalPrice)
            }
        }
        findViewById<EditText>(R.id.esEtAddPlanReview).setOnFocusChangeListener { view, b ->
            if (b) {
                focusview = findViewById(R.id.esEtAddPlanReview)
            }
        }
        // Area and total price get the same pair of input filters from StringUtls, one of them
        // built with a limit of 16.
        findViewById<EditText>(R.id.esEtAddArea).filters = arrayOf(
                StringUtls.createNum2Filter(),
                StringUtls.createSizeFilter(16)
        )
        findViewById<EditText>(R.id.esEtAddTotalPrice).filters = arrayOf(
                StringUtls.createNum2Filter(),
                StringUtls.createSizeFilter(16)
        )
        // Called once here so the switch image and the loan section match the starting value of
        // loanEnabled before any tap.
        updateLoanSwitch()
        findViewById<ImageView>(R.id.ivLoanSwitch).setOnClickListener {
            loanEnabled = !loanEnabled
            updateLoanSwitch()
        }
        findViewById<TitleView>(R.id.esTvAddHourseTitle).rlRight?.setOnClickListener {
            // Nothing is sent while the loan switch is on and no plan has come back from the web
            // page.
            if (checkLoanPlan()) {
                val request = CreateProgrammeRequest()
                // Content and houseTotalPrice are set only when their text is non-empty, so blank
                // input leaves the request's default in place.
                if (StringUtls.isNotEmpty(findViewById<EditText>(R.id.esEtAddPlanReview).text.toString())) {
                    request.content = findViewById<EditText>(R.id.esEtAddPlanReview).text.toString()
                }
                loginUesr?.let {
                    request.createrId = it.userId
                }
                request.houseArea = findViewById<EditText>(R.id.esEtAddArea).text.toString()
                request.houseId = viewModel?.buildingId
                request.houseTypeId = viewModel?.houseTypeInfo?.houseTypeId
                // The same fixed label is sent with every plan.
                request.recommendationNum = "方案"
                request.unitNumber = viewModel?.room?.roomName

                // With the loan switched off, "0" is sent and none of the loan fields below are
                // filled, even if a plan was chosen earlier.
                request.loanPlanShow = if (loanEnabled) "1" else "0"
                if (loanEnabled) {
                    val loanPlan = viewModel?.loanPlan
                    // Plan codes become numeric strings: bx to "1" and bj to "2"; sd to "1", zh to
                    // "2" and gjj to "3". Any other code leaves the request field at its default.
                    when(loanPlan?.refundType) {
                        "bx" -> request.repayType = "1"
                        "bj" -> request.repayType = "2"
                    }
                    when(loanPlan?.loanType) {
                        "sd" -> request.loanType = "1"
                        "zh" -> request.loanType = "2"
                        "gjj" -> request.loanType = "3"
                    }
                    // The commercial (sd) and provident fund (gjj) parts are copied separately, so
                    // for a plan with only one part the other part's fields stay null.
                    request.monthDecline = loanPlan?.refund?.sub
                    request.businessAmount = loanPlan?.sd?.amount
                    request.businessYear = loanPlan?.sd?.year
                    request.businessRate = loanPlan?.sd?.rate
                    request.accumulationFundAmount = loanPlan?.gjj?.amount
                    request.accumulationFundYear = loanPlan?.gjj?.year
                    request.accumulationFundRate = loanPlan?.gjj?.rate
                    request.firstPay = loanPlan?.firstAmount
                    request.mouthPay = loanPlan?.refund?.monthPay
                }
                if (StringUtls.isNotEmpty(findViewById<EditText>(R.id.esEtAddTotalPrice).text.toString())) {
                    request.houseTotalPrice = findViewById<EditText>(R.id.esEtAddTotalPrice).text.toString()
                }
                request.reportId = viewModel?.reportId
                // This callback runs once the plan is created: it reports RESULT_OK to the caller,
                // posts EVENT_BUS_REPORT_ADD_PLAN to other listeners, then closes the screen.
                viewModel?.createProgramme(request) {
                    setResult(Activity.RESULT_OK, intent)
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REPORT_ADD_PLAN))
                    finish()
                }

            }
        }
        findViewById<TitleView>(R.id.esTvAddHourseTitle).rlBack?.setOnClickListener {
            confirmExit()
        }
        findViewById<LinearLayout>(R.id.esLlAddHourseLayout).setOnClickListener {

            // The picker receives the building and the house ids of earlier plans, and its choice
            // comes back under houseRequestCode.
            mActivity?.let { it1 ->
                it1.startActivityForResult<ChooseHouseTypeActivity>(houseRequestCode,
                        "buildingId" to viewModel?.buildingId,
                        "lastPlanHouseId" to viewModel?.lastPlanHouseIds)
            }
        }
        findViewById<LinearLayout>(R.id.esLlAddHousingLayout).setOnClickListener {
            // The current room is passed so the room picker can start from it; the choice comes
            // back under roomRequestCode.
            ChooseRoomActivity.start(this@EsAddPlanActivity, roomRequestCode, viewModel?.room, "2")
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Removing the room resets area and total price to the house type's values. Setting
            // the price text here also fires the total price watcher.
            findViewById<RelativeLayout>(R.id.rlRoomRoot).visibility = View.GONE
            findViewById<TextView>(R.id.tvRoomNum).text = ""
            viewModel?.room = null
            findViewById<EditText>(R.id.esEtAddTotalPrice).setText(StringUtls.double2Str(viewModel?.houseTypeInfo?.totalPrice))
            findViewById<EditText>(R.id.esEtAddArea).setText(StringUtls.getFitString(viewModel?.houseTypeInfo?.floorArea))
        }

        findViewById<TextView>(R.id.tvSettingLoanPlan).setOnClickListener {
            // The web page needs a total price, so empty text, or text that stringToInt turns into
            // 0, shows the "please enter total price" toast instead.
            if (findViewById<EditText>(R.id.esEtAddTotalPrice).text.toString().isNotEmpty()
                && StringUtls.stringToInt(findViewById<EditText>(R.id.esEtAddTotalPrice).text.toString()) != 0
            ) {
                val activity = mActivity!!
                // H5_LOAN_PLAN is filled with the user id, the building id and the current total
                // price, in that order, and appended to BASE_H5_URL.
                var url = BASE_H5_URL + String.format(H5_LOAN_PLAN,
                        viewModel?.userId, viewModel?.buildingId,
                        findViewById<EditText>(R.id.esEtAddTotalPrice).text.toString())
                // Passes "0" as the last argument, where the modify handler passes the stored
                // programmeName.
                WebLinkActivity.launchWithLoanMsg(activity, url, loanRequestCode, "0")
            } else {
                val toast = Toast.makeText(this@EsAddPlanActivity, "请输入总价", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        findViewById<TextView>(R.id.tvModifyLoanPlan).setOnClickListener {
            val activity = mActivity!!
            var url = BASE_H5_URL + String.format(H5_LOAN_PLAN,
                    viewModel?.userId, viewModel?.buildingId,
                    findViewById<EditText>(R.id.esEtAddTotalPrice).text.toString()
            )
            // Sends the stored plan JSON, so the page gets the current plan back; the new result
            // again arrives under loanRequestCode.
            WebLinkActivity.launchWithLoanMsg(activity, url, loanRequestCode, viewModel?.programmeName)
        }

        findViewById<EditText>(R.id.esEtAddPlanReview).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the length over 100; for example, 37 characters show "37/100".
                // This watcher only displays the count.
                val length = s.toString().length
                findViewById<TextView>(R.id.esTvAddPlanReviewNumber).text = "$length/100"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.esEtAddTotalPrice).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val totalPrice = s.toString()
                // Fires on every change, including the setText calls from showHouseType, the room
                // result and ivClose. Text that parses to zero or less, such as "0", is skipped.
                if (totalPrice.isNotEmpty() && StringUtls.stringToFloat(totalPrice) > 0) {
                    requestLoanInfo(totalPrice)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * 初始化贷款试算信息
     */
    fun requestLoanInfo(totalPrice: String) {
        // Puts the price into a BuildingLoanInfo and passes it to
        // LoanInfoUtils.getCommerceLoanInfo; the watcher has already rejected text that is empty
        // or not positive.
        if (totalPrice.isNotEmpty()) {
            val loanInfo = BuildingLoanInfo()
            loanInfo.total = totalPrice
            LoanInfoUtils.getCommerceLoanInfo(loanInfo)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled returns are ignored, so the form keeps its earlier values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == houseRequestCode) {
                if (data != null) {
                    // The house picker returns its choice as a serializable HouseTypeInfo under
                    // "choose_house".
                    val showEstate = data.getSerializableExtra("choose_house") as HouseTypeInfo
                    showHouseType(showEstate)
                }
            } else if (requestCode == roomRequestCode) {
                // A room result replaces any earlier room and shows the room row with its name and
                // area.
                viewModel?.room = data?.getSerializableExtra("data") as RoomDTOS
                findViewById<RelativeLayout>(R.id.rlRoomRoot).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvRoomNum).text = StringUtls.getFitString(viewModel?.room?.roomName)

                findViewById<EditText>(R.id.esEtAddArea).setText(StringUtls.getNumTwoForString(viewModel?.room?.area))
                try {
                    if (StringUtls.isNotEmpty(viewModel?.room?.facePrice) && StringUtls.isNotEmpty(viewModel?.room?.area)) {
                        // Total price is facePrice times area divided by 10000; for example,
                        // facePrice "15000" and area "100" give 1,500,000 / 10000 = 150, shown
                        // with two decimals.
                        val totalPrice = StringUtls.stringToDouble(viewModel?.room?.facePrice) * StringUtls.stringToDouble(viewModel?.room?.area) / 10000.00
                        findViewById<EditText>(R.id.esEtAddTotalPrice).setText(StringUtls.getNumWithTwo(totalPrice))
                        findViewById<EditText>(R.id.esEtAddTotalPrice).isFocusable = true
                        findViewById<EditText>(R.id.esEtAddTotalPrice).isFocusableInTouchMode = true
                    } else {
                        // If the face price or area is missing, or an exception occurs during the
                        // calculation, the price is set to "0", which the total price watcher
                        // skips.
                        findViewById<EditText>(R.id.esEtAddTotalPrice).setText("0")
                    }
                } catch (e: Exception) {
                    findViewById<EditText>(R.id.esEtAddTotalPrice).setText("0")
                }

            }else if(requestCode == loanRequestCode){
                // The raw JSON is kept in programmeName for the modify button, and parsed into
                // loanPlan for the detail view and the request.
                viewModel?.programmeName = data?.getStringExtra("data")
                viewModel?.loanPlan = GsonUtils().fromJson(viewModel?.programmeName, LoanPlanResult::class.java)
                showLoanPlanDetail()
            }
        }
    }

    override fun createViewModel(): EsAddPlanViewModel? {
        return EsAddPlanViewModel()
    }

    /**
     * Stores the chosen house type and adapts the form to its type. Shop, office and stall show
     * the plan list without the layout row, and stall labels the number field "车位号" (parking space
     * number) instead of "房号" (room number). Residence also shows the layout pattern. Any other
     * type changes no visibility, so the plan list stays as it was.
     */
    private fun showHouseType(houseInfo: HouseTypeInfo) {

        viewModel?.houseTypeInfo = houseInfo
        when (houseInfo.type) {
            "shop" -> {
                findViewById<LinearLayout>(R.id.llPlanListRoot).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.esLlAddHourseType).visibility = View.GONE
                findViewById<TextView>(R.id.tvRoomName).text = "房号"
            }
            "office" -> {
                findViewById<LinearLayout>(R.id.llPlanListRoot).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.esLlAddHourseType).visibility = View.GONE
                findViewById<TextView>(R.id.tvRoomName).text = "房号"
            }
            "stall" -> {
                findViewById<LinearLayout>(R.id.llPlanListRoot).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.esLlAddHourseType).visibility = View.GONE
                findViewById<TextView>(R.id.tvRoomName).text = "车位号"
            }
            "residence" -> {
                findViewById<LinearLayout>(R.id.llPlanListRoot).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.esLlAddHourseType).visibility = View.VISIBLE
                findViewById<TextView>(R.id.esTvAddHourseType).setText(StringUtls.getFitString(houseInfo.pattern))
                findViewById<TextView>(R.id.tvRoomName).text = "房号"
            }
        }

        // Name, area and price are filled for every type, and an empty totalPrice sets "0".
        findViewById<TextView>(R.id.esTvAddHourse).setText(StringUtls.getFitString(viewModel?.houseTypeInfo?.houseTypeName))
        findViewById<EditText>(R.id.esEtAddArea).setText(StringUtls.getNumTwoForString(viewModel?.houseTypeInfo?.floorArea))
        if (StringUtls.isNotEmpty(viewModel?.houseTypeInfo?.totalPrice)) {
            findViewById<EditText>(R.id.esEtAddTotalPrice).setText(StringUtls.getNumTwoForString(StringUtls.double2Str(viewModel?.houseTypeInfo?.totalPrice)))
            findViewById<EditText>(R.id.esEtAddTotalPrice).isFocusable = true
            findViewById<EditText>(R.id.esEtAddTotalPrice).isFocusableInTouchMode = true
        } else {
            findViewById<EditText>(R.id.esEtAddTotalPrice).setText("0")
        }

    }


    // 更新开关
    fun updateLoanSwitch() {
        // The switch image's selected state follows loanEnabled, and the loan section is shown
        // only while loans are enabled.
        if (loanEnabled) {
            findViewById<ImageView>(R.id.ivLoanSwitch).isSelected = true
            findViewById<LinearLayout>(R.id.llLoanPlan).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivLoanSwitch).isSelected = false
            findViewById<LinearLayout>(R.id.llLoanPlan).visibility = View.GONE
        }
    }
    // 更新贷款方案详情
    fun showLoanPlanDetail() {
        // 重置数据
        findViewById<LinearLayout>(R.id.llGjj).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSd).visibility = View.GONE
        findViewById<TextView>(R.id.tvMonthPaySub).visibility = View.GONE
        findViewById<LinearLayout>(R.id.esLlAddDownPaymentLayout).visibility = View.GONE
        // Optional rows are hidden first so that a plan without, for example, a provident fund
        // part does not keep rows from an earlier plan. With no plan, the method stops after this
        // reset.
        val loanPlan = viewModel?.loanPlan ?: return
        // Showing llLoanDetail and hiding the setting entry marks that a plan exists;
        // checkLoanPlan and confirmExit both test this visibility.
        findViewById<LinearLayout>(R.id.llLoanDetail).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlSettingRoot).visibility = View.GONE
        // 商贷
        loanPlan.sd?.run {
            findViewById<LinearLayout>(R.id.llSd).visibility = View.VISIBLE
            // Amounts get 万元 (ten thousand yuan), years get 年 and rates a percent sign; for
            // example, amount 100, year 30 and rate 4.9 show "100万元", "30年" and "4.9%".
            findViewById<TextView>(R.id.tvSdAmount).text = "${amount}万元"
            findViewById<TextView>(R.id.tvSdYear).text = "${year}年"
            findViewById<TextView>(R.id.tvSdRate).text = "$rate%"
        }
        // 公积金
        loanPlan.gjj?.run {
            findViewById<LinearLayout>(R.id.llGjj).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvGjjAmout).text = "${amount}万元"
            findViewById<TextView>(R.id.tvGjjYear).text = "${year}年"
            findViewById<TextView>(R.id.tvGjjRate).text = "$rate%"
        }
        val firstAmount = loanPlan?.firstAmount
        firstAmount?.let {
            findViewById<LinearLayout>(R.id.esLlAddDownPaymentLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEtAddDownPayment).text = it
        }
        val monthPay = loanPlan?.refund?.monthPay
        // The monthly payment row is always shown, and its title is reset to "月供" (monthly
        // payment) each time.
        findViewById<LinearLayout>(R.id.esLlAddMonthlyPaymentLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvEtAddMonthlyPayment).text = monthPay
        findViewById<TextView>(R.id.tvMonthlyPaymentTitle).text = "月供"
        val sub = loanPlan?.refund?.sub
        // A non-zero monthly decrease marks a payment that falls each month. For example, sub "20"
        // shows "（每月递减20）" and switches the title to "首月" (first month).
        if (sub != null && StringUtls.stringToInt(sub) != 0) {
            findViewById<TextView>(R.id.tvMonthPaySub).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMonthPaySub).text = "（每月递减${sub}）"
            findViewById<TextView>(R.id.tvMonthlyPaymentTitle).text = "首月"
        }
        // 贷款类型
        when(loanPlan?.loanType) {
            "sd" -> findViewById<TextView>(R.id.tvLoanTitle).text = "商业贷款"
            "zh" -> findViewById<TextView>(R.id.tvLoanTitle).text = "组合贷款"
            "gjj" -> findViewById<TextView>(R.id.tvLoanTitle).text = "公积金贷款"
        }
        // 还款方式
        when(loanPlan?.refundType) {
            "bx" -> findViewById<TextView>(R.id.tvRefundType).text = "等额本息"
            "bj" -> findViewById<TextView>(R.id.tvRefundType).text = "等额本金"
        }
    }


    // 点击标题栏返回或返回键时
    fun confirmExit() {
        // The screen closes without asking only when no loan plan is shown and the house type
        // name, room number and review are all empty; area and total price are not checked.
        if (findViewById<LinearLayout>(R.id.llLoanDetail).visibility != View.VISIBLE
            && findViewById<TextView>(R.id.esTvAddHourse).getText().toString().isEmpty()
            && findViewById<TextView>(R.id.tvRoomNum).getText().toString().isEmpty()
            && findViewById<EditText>(R.id.esEtAddPlanReview).getText().toString().isEmpty()
        ) {
            finish()
        } else {
            // Otherwise a dialog asks whether to drop the unsaved input. Only "直接返回" (return
            // directly) finishes; "取消返回" has an empty handler.
            AlertDialog(mActivity!!).build().setMsg("\n您有未保存的已录信息，是否放弃保存直接返回？").setNegativeButton("取消返回") {

            }.setPositiveButton("直接返回") {
                finish()
            }.show()
        }
    }

    /**
     * Returns false, with a "please fill in the loan plan" toast, when the loan switch is on but
     * no plan detail is shown. It returns true when loans are off, when a plan exists, or when
     * mActivity is null.
     */
    fun checkLoanPlan(): Boolean {
        mActivity?.let {
            if (findViewById<LinearLayout>(R.id.llLoanDetail).visibility != View.VISIBLE && loanEnabled) {
                Utils.ToastMessage(applicationContext, "请填写贷款方案", null)
                return false
            } else {
                return true
            }
        }
        return true
    }

    /**
     * Does not call super, so the system back key always goes through confirmExit, just like the
     * title bar's back button.
     */
    override fun onBackPressed() {
        confirmExit()
    }
}
