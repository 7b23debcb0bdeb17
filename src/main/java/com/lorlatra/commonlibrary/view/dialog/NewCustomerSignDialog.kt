/*
 * Shows a sign-in dialog for a brand-new customer and asks the user to complete the customer's
 * basic details. The caller constructs it and then calls bindData with a CheckSignResult and a
 * callback. bindData fills the fields, toggles the gender and feature sections, and wires the save
 * button. Gender taps record the chosen option id, and saveCustomerInfo reads it when it assembles
 * the parameter map. The map is then passed to the callback and no request is made here. Apart
 * from the second tip line, the behaviour matches NewCluesSignDialog.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.view.DisplayDialog

import java.util.HashMap

/**
 * 新客户签到弹窗
 */
class NewCustomerSignDialog(context: Context) : DisplayDialog(context) {

    /**
     * The optionId of the selected gender. It is null until a matching option is tapped, and while
     * it is null it is omitted from the params.
     */
    var gender: String? = null

    /**
     * Assigned in bindData, and the gender handlers read their options from it. Before bindData
     * runs, a gender tap only changes the selected state of the views.
     */
    var checkSignResult: CheckSignResult? = null

    /**
     * Inflates the layout and attaches the close, gender and counter listeners.
     * setCancelable(false) blocks cancelling by back press or outside touch.
     */
    init {
        val view = layoutInflater.inflate(R.layout.clib_dialog_user_new_customer_sign, null)
        addCustomView(view)
        showView?.let {
            it.findViewById<ImageView?>(R.id.ivDialogUserQrClose)?.let { ivClose ->
                bindClickToDismiss(ivClose, null)
            }
            it.findViewById<TextView>(R.id.tvNewCustomerFemale)?.setOnClickListener { view ->
                selectFemale(it, this, view)
            }
            it.findViewById<TextView>(R.id.tvNewCustomerMale)?.setOnClickListener { view ->
                selectMale(it, this, view)
            }
            val editText = it.findViewById<EditText>(R.id.edtMoreFeature)
            editText.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // Updates the counter to length/200, so 120 characters shows "120/200". This runs
                // for the prefilled text set in bindData as well.
                override fun afterTextChanged(s: Editable?) {
                    it.findViewById<TextView>(R.id.tvEditMoreNum).text = "${s?.length}/200"
                }
            })
        }
        setCancelable(false)
    }

    /**
     * Marks female as selected and male as not, then copies the optionId of the option keyed
     * "women" into gender. The last match wins, and if nothing matches the previous value stays.
     */
    private fun selectFemale(rootView: View, dialog: NewCustomerSignDialog, view: View) {
        rootView.findViewById<TextView>(R.id.tvNewCustomerFemale).isSelected = true
        rootView.findViewById<TextView>(R.id.tvNewCustomerMale).isSelected = false
        val genderStandVOs = dialog.checkSignResult?.genderStand?.optionVOs
        genderStandVOs?.forEachIndexed { index, dSelShowList ->
            if (dSelShowList.optionKey == "women") {
                dialog.gender = dSelShowList.optionId
            }
        }
    }

    /**
     * Same as selectFemale, but for the option keyed "man".
     */
    private fun selectMale(rootView: View, dialog: NewCustomerSignDialog, view: View) {
        rootView.findViewById<TextView>(R.id.tvNewCustomerFemale).isSelected = false
        rootView.findViewById<TextView>(R.id.tvNewCustomerMale).isSelected = true
        val genderStandVOs = dialog.checkSignResult?.genderStand?.optionVOs
        genderStandVOs?.forEachIndexed { index, dSelShowList ->
            if (dSelShowList.optionKey == "man") {
                dialog.gender = dSelShowList.optionId
            }
        }
    }


    /**
     * Collects the form and the ids into a map for the caller. The dialog stays open afterwards.
     */
    private fun saveCustomerInfo(
        checkSignResult: CheckSignResult,
        rootView: View,
        dialog: NewCustomerSignDialog,
        next: (params: HashMap<String, Any>) -> Unit,
        view: View
    ) {
        // Only a true result from Utils.isFastDoubleClick() lets the save continue.
        val accepted = Utils.isFastDoubleClick()
        LogUtil.e("BBB", "click" + accepted)
        if (!accepted) {
            return
        }

        // Returns early without calling next when there is no logged-in user id.
        val userId = loginUesr?.userId ?: return

        val params: HashMap<String, Any> = HashMap()
        params["userId"] = userId
        params["createrId"] = userId
        params["updaterId"] = userId
        params["didNotVisit"] = false
        personalInfoResult?.buildingId?.let {
            params["buildingId"] = it
        }

        checkSignResult.userCustomerId?.let {
            params["userCustomerId"] = it
        }
        checkSignResult.customerId?.let {
            params["customerId"] = it
        }


        // Merged after the id keys, so a base field with the same name replaces one of them. The
        // form values written below override base fields in turn.
        val baseParmas = FormatUtils.toFieldMap(BaseRequset())
        if (baseParmas != null) {
            params.putAll(baseParmas)
        }


        LogUtil.e("BBB", "Name" + rootView.findViewById<EditText>(R.id.edtCustomerName).text)
        // Always present, and empty when the name field is blank.
        params["customerName"] =
            rootView.findViewById<EditText>(R.id.edtCustomerName).text.toString()

        dialog.gender?.let { params["gender"] = it }

        params["customerFeature"] =
            rootView.findViewById<EditText>(R.id.edtMoreFeature).text.toString()

        LogUtil.e("BBB", "params" + GsonUtils().toJson(params))

        next(params)
    }


    /**
     * Binds the data and returns this for chaining. Calling it a second time rebinds save to the
     * new result and callback.
     */
    fun bindData(
        checkSignResult: CheckSignResult,
        next: (params: HashMap<String, Any>) -> Unit
    ): NewCustomerSignDialog {
        this.checkSignResult = checkSignResult
        // Quoted phone for the tip. A null phone becomes the text "null".
        val customerPhone = "“${checkSignResult.customerPhone}”"


        showView?.let { rootView ->
            rootView.findViewById<EditText>(R.id.edtCustomerName).setText(
                StringUtls.getFitString(checkSignResult.customerName)
            )

            rootView.findViewById<TextView>(R.id.tvSingTime).text =
                DateUtils.formatTime("yyyy-MM-dd HH:mm", checkSignResult.checkInTime)

            rootView.findViewById<EditText>(R.id.edtMoreFeature).setText(
                StringUtls.getFitString(checkSignResult.customerFeature)
            )
            rootView.findViewById<TextView>(R.id.tvCustomerPhone).text =
                checkSignResult.customerPhone

            // Builds the two-line tip, with the bold, highlighted quoted phone between grey text.
            // The second line asks the user to complete the customer's basic information soon.
            rootView.findViewById<TextView>(R.id.tvDialogNewCustomerTips).text =
                SpannableStringUtils.Builder("客户")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .append(customerPhone)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_text_important))
                    .setBold()
                    .append("签到成为您的本案客户")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .append("\n")
                    .append("请尽快完善客户基本信息，以免遗忘")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .create()

            // Hiding the gender row when genderStand is null means gender stays null and is not
            // sent.
            if (checkSignResult.genderStand == null) {
                rootView.findViewById<RelativeLayout>(R.id.rlNewCustomerGender).visibility = View.GONE
            } else {
                rootView.findViewById<RelativeLayout>(R.id.rlNewCustomerGender).visibility = View.VISIBLE
            }

            // The feature section is visible only when customerFeatureStand exists. Its text field
            // is sent when saving either way.
            if (checkSignResult.customerFeatureStand == null) {
                rootView.findViewById<LinearLayout>(R.id.llCustomerFeature).visibility = View.GONE
            } else {
                rootView.findViewById<LinearLayout>(R.id.llCustomerFeature).visibility = View.VISIBLE
            }

            rootView.findViewById<TextView>(R.id.tvSaveCustomerInfo)
                .setOnClickListener {
                    saveCustomerInfo(checkSignResult, rootView, this, next, it)
                }
        }
        return this
    }

    override fun shouldAdjustLayout(): Boolean = false
}
