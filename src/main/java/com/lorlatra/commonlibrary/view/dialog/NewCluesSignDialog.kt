/*
 * Shows a sign-in dialog for a customer who was already entered but has not yet visited, and
 * collects edits to that customer before they are saved. The caller constructs the dialog and then
 * calls bindData with a CheckSignResult and a callback. bindData fills the form, shows or hides
 * the gender and feature sections, and wires the save button. The gender taps store the matching
 * option id in gender, and saveCustomerInfo later reads it. Saving builds a parameter map from the
 * logged-in user, the personal info, the sign result, the base request fields and the form inputs.
 * It then passes that map to the callback, and this code makes no request of its own.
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
 * 已录入未到访客户的签到弹窗
 */
class NewCluesSignDialog(context: Context) : DisplayDialog(context) {

    /**
     * Holds the optionId of the chosen gender option. It stays null until a gender tap finds a
     * matching option, and when it is null the "gender" key is left out of the saved params.
     */
    var gender: String? = null

    /**
     * Set by bindData. The gender handlers read their options from it, so a gender tap before
     * bindData leaves gender untouched.
     */
    var checkSignResult: CheckSignResult? = null

    /**
     * Sets up the listeners that do not depend on data. setCancelable(false) means a back press or
     * an outside touch will not cancel the dialog.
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

                // Shows the current length over 200, so 37 characters reads "37/200". The setText
                // in bindData also fires this, so the counter matches the prefilled feature text.
                override fun afterTextChanged(s: Editable?) {
                    it.findViewById<TextView>(R.id.tvEditMoreNum).text = "${s?.length}/200"
                }
            })
        }
        setCancelable(false)
    }

    /**
     * Selects female and clears male, then scans the options for optionKey "women" and copies its
     * optionId into gender. If several options match, the last one wins. If none match, gender
     * keeps whatever value it had before.
     */
    private fun selectFemale(rootView: View, dialog: NewCluesSignDialog, view: View) {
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
     * Mirrors selectFemale, but looks for optionKey "man".
     */
    private fun selectMale(rootView: View, dialog: NewCluesSignDialog, view: View) {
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
     * Builds the save parameters and hands them to next. The dialog is not dismissed here.
     */
    private fun saveCustomerInfo(
        checkSignResult: CheckSignResult,
        rootView: View,
        dialog: NewCluesSignDialog,
        next: (params: HashMap<String, Any>) -> Unit,
        view: View
    ) {
        // The code continues only when Utils.isFastDoubleClick() returns true; otherwise the tap
        // does nothing.
        val accepted = Utils.isFastDoubleClick()
        LogUtil.e("BBB", "click" + accepted)
        if (!accepted) {
            return
        }

        // Without a logged-in user id the method returns early, so the callback is never called.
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


        // Base request fields are merged after the ids, so a field with the same name overwrites
        // an id key. The form fields below are added afterwards, so they override the base fields
        // in turn.
        val baseParmas = FormatUtils.toFieldMap(BaseRequset())
        if (baseParmas != null) {
            params.putAll(baseParmas)
        }


        LogUtil.e("BBB", "Name" + rootView.findViewById<EditText>(R.id.edtCustomerName).text)
        // Always sent, even as an empty string when the name field is blank.
        params["customerName"] =
            rootView.findViewById<EditText>(R.id.edtCustomerName).text.toString()

        dialog.gender?.let { params["gender"] = it }

        params["customerFeature"] =
            rootView.findViewById<EditText>(R.id.edtMoreFeature).text.toString()

        LogUtil.e("BBB", "params" + GsonUtils().toJson(params))

        next(params)
    }


    /**
     * Stores the result, fills the views and binds save. It returns this so the caller can chain,
     * for example bindData(...).show(). Calling it again replaces the save listener with one that
     * captures the new result and callback.
     */
    fun bindData(
        checkSignResult: CheckSignResult,
        next: (params: HashMap<String, Any>) -> Unit
    ): NewCluesSignDialog {
        this.checkSignResult = checkSignResult
        // Wraps the phone in curly quotes for the tip. A null phone prints as "null" because of
        // the string template.
        val customerPhone = "“${checkSignResult.customerPhone}”"


        showView?.let { rootView ->
            rootView.findViewById<EditText>(R.id.edtCustomerName).setText(
                StringUtls.getFitString(checkSignResult.customerName)
            )

            rootView.findViewById<TextView>(R.id.tvSingTime).text =
                DateUtils.formatTime("yyyy-MM-dd HH:mm", checkSignResult.checkInTime)

            rootView.findViewById<TextView>(R.id.tvCustomerPhone).text =
                checkSignResult.customerPhone
            rootView.findViewById<EditText>(R.id.edtMoreFeature).setText(
                StringUtls.getFitString(checkSignResult.customerFeature)
            )

            // Builds the two-line tip: grey text, then the bold, highlighted quoted phone, then
            // grey text. It ends with a line saying the data was already synced.
            rootView.findViewById<TextView>(R.id.tvDialogNewCustomerTips).text =
                SpannableStringUtils.Builder("客户")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .append(customerPhone)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_text_important))
                    .setBold()
                    .append("签到成为您的本案客户")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .append("\n")
                    .append("该客户您已录入未到访，客户数据已同步")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .create()

            // With no genderStand the gender row is hidden, so no gender can be picked and
            // "gender" is never sent.
            if (checkSignResult.genderStand == null) {
                rootView.findViewById<RelativeLayout>(R.id.rlNewCustomerGender).visibility = View.GONE
            } else {
                rootView.findViewById<RelativeLayout>(R.id.rlNewCustomerGender).visibility = View.VISIBLE
            }

            // The feature section is shown only when customerFeatureStand exists. Its text is
            // still sent when saving, even if the section is hidden.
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
