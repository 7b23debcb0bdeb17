/*
 * Verification-code screen: it shows the user's masked phone, requests a code, runs a 120-second
 * resend countdown, and opens PwdSettingActivity and closes itself once a code is confirmed. The
 * sendingCode flag and CodeCountDownTimer together gate resends. The flag is set when a request
 * starts and is cleared only when the request fails or the countdown finishes.
 */
package com.renbevo.modulecoremine.ui.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.viewmodel.AuthenViewModel

import kotlinx.android.synthetic.main.mine_authentication.*
import org.jetbrains.anko.startActivity

/**
 * Describe: 认证
 */
@Route(path = "/modulecoremine/activity/AuthenticationActivity")
class AuthenticationActivity : BaseActivity<AuthenViewModel>() {


    override fun getLayoutRes(): Int = R.layout.mine_authentication

    override fun createViewModel(): AuthenViewModel? = AuthenViewModel()

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so that no further ticks write to the view
        // after the screen is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun initInfo() {
        super.initInfo()
    }

    override fun initListener() {
        super.initListener()
        tvAuthenticateTitle.rlRight?.setOnClickListener(this::onConfirmClick)
        tvUserPhone.text = StringUtls.strMobileMask(viewModel?.phone)
        tvAuthenGetCode.setOnClickListener(this::onGetCodeClick)
    }

    private fun onConfirmClick(view: View) {
        // Continues only when isFastDoubleClick returns true; the get-code button uses the same
        // guard.
        if (!Utils.isFastDoubleClick()) return
        val code = etAuthentCode.text.toString().trim()
        if (code.isEmpty()) {
            Toast.makeText(this, "请先输入验证码", Toast.LENGTH_SHORT).show()
            return
        }
        // On success the callback opens PwdSettingActivity and finishes this screen, so going back
        // does not return here.
        viewModel?.authCode(etAuthentCode.text.toString().trim()) {
            this@AuthenticationActivity.startActivity<PwdSettingActivity>()
            finish()
        }
    }


    private var sendingCode: Boolean = false
    private val countDownTimer = CodeCountDownTimer()

    private fun onGetCodeClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        if (sendingCode) {
            Utils.ToastMessage(applicationContext, "正在获取验证码，请稍后", null)
            return
        }
        sendingCode = true
        viewModel?.sendCode {
            if (it) {
                countDownTimer.start()
                // The full duration is shown at once and later ticks rewrite it. For example,
                // about 119400 ms left gives 119400 / 1000 = 119, shown as 119s.
                tvAuthenGetCode.text = "120s"
            } else {
                sendingCode = false
            }
        }
    }

    /**
     * Runs for 120 seconds with 1-second ticks. Finishing allows new requests and restores the
     * button label.
     */
    inner class CodeCountDownTimer : CountDownTimer(120 * 1000, 1000) {

        override fun onFinish() {
            sendingCode = false
            findViewById<TextView>(R.id.tvAuthenGetCode).text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tvAuthenGetCode).text = "${millisUntilFinished / 1000}s"
        }

    }
}
