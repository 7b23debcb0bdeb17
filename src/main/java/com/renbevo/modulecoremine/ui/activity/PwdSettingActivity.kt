/*
 * Lets the user set a new password in two fields, then submits it through PwdViewModel. Two
 * identical text watchers keep the title bar's right button enabled and coloured only while both
 * fields pass a length check. The button's click handler runs three checks in a fixed order. The
 * first check that fails writes its message into tvRemindTip and stops. If all three pass,
 * updatePwd is called with a success callback and a failure callback, and both fields are still
 * read directly from the views at that moment.
 */
package com.renbevo.modulecoremine.ui.activity

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.ClearableEditText
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.viewmodel.PwdViewModel

@Route(path = "/modulecoremine/activity/PwdSettingActivity")
class PwdSettingActivity : BaseActivity<PwdViewModel>() {

    companion object {
        /**
         * The number travels as an extra under the key "phoneNumber". It is nullable, so a caller
         * without a number can still open this screen.
         */
        fun launch(context: Context, phoneNumber: String?) {
            ActivityStarter.startActivity(context, PwdSettingActivity::class.java, "phoneNumber" to phoneNumber)
        }
    }

    override fun createViewModel(): PwdViewModel {
        return PwdViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.mine_pwd_setting
    }

    override fun initListener() {
        super.initListener()

        // The tip starts hidden and only the click handler makes it visible. Once shown, it keeps
        // the latest message until the screen closes.
        findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
        findViewById<ClearableEditText>(R.id.etPwd).addTextChangedListener(object : TextWatcher {
            // Each watcher reads both fields, so typing in either one re-evaluates the button.
            // Example: "Abcd1234" and "abc" give lengths 8 and 3, so the button turns grey and
            // disabled. The two values do not have to match here; matching is checked on click.
            override fun afterTextChanged(editable: Editable?) {
                val realPassword1 = findViewById<ClearableEditText>(R.id.etPwd).text.toString()
                val realPassword2 = findViewById<ClearableEditText>(R.id.edtConfirmPwd).text.toString()
                // The 8-character threshold applies after trimming, so padding with spaces does
                // not count toward the length.
                if (StringUtls.getFitString(realPassword1).trim().length >= 8 && StringUtls.getFitString(
                        realPassword2
                    ).trim().length >= 8
                ) {
                    findViewById<TitleView>(R.id.tvPwdSetTitle).tvRight?.setTextColor(ContextCompat.getColor(this@PwdSettingActivity,R.color.color_main))
                    // Disabling rlRight also blocks the click listener attached to it further
                    // down, so the validation below only runs once both fields are long enough.
                    findViewById<TitleView>(R.id.tvPwdSetTitle).rlRight?.isEnabled = true
                } else {
                    findViewById<TitleView>(R.id.tvPwdSetTitle).tvRight?.setTextColor(ContextCompat.getColor(this@PwdSettingActivity,R.color.clib_color_CCCCCC))
                    findViewById<TitleView>(R.id.tvPwdSetTitle).rlRight?.isEnabled = false
                }
            }

            // Empty bodies that the TextWatcher interface requires; only afterTextChanged does any
            // work.
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<ClearableEditText>(R.id.edtConfirmPwd).addTextChangedListener(object :
            TextWatcher {
            // Mirrors the etPwd watcher line for line, so any change to the rule must be made in
            // both.
            override fun afterTextChanged(editable: Editable?) {
                val realPassword1 = findViewById<ClearableEditText>(R.id.etPwd).text.toString()
                val realPassword2 = findViewById<ClearableEditText>(R.id.edtConfirmPwd).text.toString()
                if (StringUtls.getFitString(realPassword1).trim().length >= 8 && StringUtls.getFitString(
                        realPassword2
                    ).trim().length >= 8
                ) {
                    findViewById<TitleView>(R.id.tvPwdSetTitle).tvRight?.setTextColor(ContextCompat.getColor(this@PwdSettingActivity,R.color.color_main))
                    findViewById<TitleView>(R.id.tvPwdSetTitle).rlRight?.isEnabled = true
                } else {
                    findViewById<TitleView>(R.id.tvPwdSetTitle).tvRight?.setTextColor(ContextCompat.getColor(this@PwdSettingActivity,R.color.clib_color_CCCCCC))
                    findViewById<TitleView>(R.id.tvPwdSetTitle).rlRight?.isEnabled = false
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The check order decides which message wins. Emptiness is checked first, then the
        // StringUtls format rule, then whether the two entries match.
        findViewById<TitleView>(R.id.tvPwdSetTitle).rlRight?.setOnClickListener {
            val newPassword = findViewById<ClearableEditText>(R.id.etPwd).text.toString()
            // This tests the raw, untrimmed text, so an input of only spaces gets past this check
            // and is handled by the format check instead.
            if (newPassword.isEmpty()) {
                findViewById<TextView>(R.id.tvRemindTip).text = "请输入密码，且确保前后2次密码一致"
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
                return@setOnClickListener
            }
            // The rule itself lives in StringUtls.isMatchesLoginPassword. The message shown here
            // describes it to the user as 8 to 18 digits and letters, including both cases.
            if (!StringUtls.isMatchesLoginPassword(newPassword)) {
                findViewById<TextView>(R.id.tvRemindTip).text = "密码长度需8-18位的数字、字母，且字母必须包含大小写"
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
                return@setOnClickListener
            }
            val realPassword2 = findViewById<ClearableEditText>(R.id.edtConfirmPwd).text.toString()
            // The raw strings are compared, so "Abc12345" and "Abc12345 " count as different, even
            // though both are trimmed before sending.
            if (newPassword != realPassword2) {
                findViewById<TextView>(R.id.tvRemindTip).text = "您前后输入的密码不一致，请重新输入"
                findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
                return@setOnClickListener
            }
            // Both values are trimmed before being handed to the view model. The first lambda is
            // the success path and the second receives an error string.
            viewModel?.updatePwd(newPassword.trim(), findViewById<ClearableEditText>(R.id.edtConfirmPwd).text.toString().trim(),
                {
                    Toast.makeText(this@PwdSettingActivity, "新密码设置成功", Toast.LENGTH_SHORT).show();
                    //修改成功
                    setResult(Activity.RESULT_OK)
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // password was changed.
                    finish()
                },
                {
                    // The failure text comes from the view model and reuses the same tip view as
                    // the local checks.
                    findViewById<TextView>(R.id.tvRemindTip).text = it
                    findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
                }
            )
        }

    }


}
