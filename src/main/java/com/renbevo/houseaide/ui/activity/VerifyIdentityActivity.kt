/*
 * Verifies a phone number by SMS code before moving on to password setting. The phone field is
 * prefilled from the view model, and text watchers on both fields keep the get-code button and the
 * title bar's confirm action enabled or disabled. Requesting a code sets the shared sending flag,
 * which blocks repeat requests and freezes the get-code button until a 120-second countdown ends
 * or the request fails. Confirming sends the code through the view model, and only its success
 * callback opens the next screen.
 */
package com.renbevo.houseaide.ui.activity

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.ClearableEditText
import com.renbevo.houseaide.R
import com.renbevo.houseaide.model.viewmodel.VerifyIdViewModel
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.ui.activity.PwdSettingActivity

class VerifyIdentityActivity : BaseActivity<VerifyIdViewModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_verify_identity

    /**
     * True from the moment a code request is sent until it fails or the countdown finishes. While
     * true, the text watcher leaves the get-code button's enabled state alone.
     */
    private var sending = false

    /**
     * Created with the activity and cancelled in onDestroy, so no tick writes to views after the
     * activity is gone.
     */
    private val countDownTimer = CodeCountDownTimer()

    override fun createViewModel(): VerifyIdViewModel? {
        return VerifyIdViewModel()
    }

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun initListener() {
        super.initListener()
        // The prefill happens before any watcher is attached, so no watcher sees it. That is why
        // the button states are computed explicitly here.
        findViewById<ClearableEditText>(R.id.etLoginPhone).setText(StringUtls.getFitString(viewModel?.phoneNumber))
        updateGetCodeButton()
        findViewById<ClearableEditText>(R.id.etLoginPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && !sending)
                    // Only an exact length of 11 enables the button, so "1380000000" (10
                    // characters) disables it. The length is not trimmed here, unlike in
                    // updateConfirmButton.
                    findViewById<TextView>(R.id.tvLoginGetCode).isEnabled = s.isNotEmpty() && s.length == 11
                updateConfirmButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<ClearableEditText>(R.id.etLoginCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<TextView>(R.id.tvLoginGetCode).setOnClickListener(::onGetCodeClick)
        findViewById<TitleView>(R.id.titleVerifyId).rlRight?.setOnClickListener(::onNextClick)
    }

    private fun onGetCodeClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (sending) {
            Utils.ToastMessage(applicationContext, "正在获取验证码，请稍后", null)
            return
        }
        // Reached only when no request or countdown is in progress.
        requestVerifyCode()
    }

    private fun onNextClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        val phone = findViewById<ClearableEditText>(R.id.etLoginPhone).text.toString().trim()
        if (phone.isEmpty()) {
            Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show()
            return
        }

        val code = findViewById<ClearableEditText>(R.id.etLoginCode).text.toString().trim()
        if (code.isEmpty()) {
            Toast.makeText(this, "请先输入验证码", Toast.LENGTH_SHORT).show()
            return
        }
        // The trimmed phone number is saved before verification so that the success callback
        // passes the same number to the password screen.
        viewModel?.phoneNumber = findViewById<ClearableEditText>(R.id.etLoginPhone).text.toString().trim()
        // The screen changes only from the success callback. On any other outcome the user stays
        // on this screen.
        viewModel?.verifyAuthCode(findViewById<ClearableEditText>(R.id.etLoginCode).text.toString().trim(), {
            PwdSettingActivity.launch(this,viewModel?.phoneNumber)
            finish()
        })
    }

    private fun requestVerifyCode() {
        findViewById<ClearableEditText>(R.id.etLoginPhone).text?.let {
            val phone = it.toString().trim()
            if (phone.isNotEmpty()) {
                // Set before the request is sent so that a second tap during the network call is
                // rejected by onGetCodeClick.
                sending = true
                viewModel?.postCode(phone, "2") {
                    if (it) {
                        // On success the countdown starts. The label is set to "120s" right away
                        // because the first onTick may report slightly less.
                        countDownTimer.start()
                        findViewById<TextView>(R.id.tvLoginGetCode).text = "120s"
                    } else {
                        // On failure the flag is cleared at once so the user can ask for another
                        // code.
                        sending = false
                    }
                }
            }
        }
    }

    /**
     * Runs for 120000 ms in 1000 ms steps. Each tick shows whole seconds left, for example 119400
     * ms shows as "119s".
     */
    inner class CodeCountDownTimer : CountDownTimer(1000 * 120, 1000) {
        override fun onFinish() {
            sending = false
            findViewById<TextView>(R.id.tvLoginGetCode).text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tvLoginGetCode).text = "${millisUntilFinished / 1000}s"
        }
    }

    /**
     * Enables the title bar's confirm area only when the trimmed phone is exactly 11 characters
     * and the trimmed code has at least 6. For example, "13800000000" with "12345" stays grey and
     * not clickable, while "123456" enables it. Both watchers call this, so it runs after every
     * edit.
     */
    private fun updateConfirmButton() {
        val phone = StringUtls.getFitString(findViewById<ClearableEditText>(R.id.etLoginPhone).text.toString())
        if (phone.trim().length == 11) {
            val code = StringUtls.getFitString(findViewById<ClearableEditText>(R.id.etLoginCode).text.toString())
            if (code.trim().length >= 6) {
                findViewById<TitleView>(R.id.titleVerifyId)
                        .apply {
                            tvRight?.setTextColor(ContextCompat.getColor(this@VerifyIdentityActivity, R.color.color_main))
                            rlRight?.isClickable = true
                        }
                return
            }
        }
        findViewById<TitleView>(R.id.titleVerifyId)
                .apply {
                    tvRight?.setTextColor(ContextCompat.getColor(this@VerifyIdentityActivity, R.color.clib_color_CCCCCC))
                    rlRight?.isClickable = false
                }
    }

    private fun updateGetCodeButton() {
        val phone = findViewById<ClearableEditText>(R.id.etLoginPhone).text.toString()
        if (!sending)
            findViewById<TextView>(R.id.tvLoginGetCode).isEnabled = phone.isNotEmpty() && phone.length == 11
    }

    companion object {
        /**
         * Passes the phone number as an extra under the key "phoneNumber".
         */
        fun start(context: Context, phoneNumber:String) {
            ActivityStarter.startActivity(context, VerifyIdentityActivity::class.java,
                    Pair("phoneNumber",phoneNumber)
            )
        }
    }
}
