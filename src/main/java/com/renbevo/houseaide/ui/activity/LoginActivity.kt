/*
 * Drives the login screen, which has two modes: a phone number with an SMS code (loginType "1")
 * and an account with a password (loginType "2"), where the password mode can also require an
 * image code. Text watchers keep the login button enabled only when the current mode's fields are
 * filled. A login click first fetches the user's roles through the view model. With one role, it
 * gets a token, then the OAuth info, then checks the organisation and menu permissions, and only
 * then opens HomeActivity. A boolean preference under the key "phone_login_only_password" decides
 * whether the image code is hidden, and it is rewritten after logins and failures.
 */
package com.renbevo.houseaide.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.clearRoleId
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.request.MenuCodeRequest
import com.lorlatra.commonlibrary.model.request.login.LoginRequest
import com.lorlatra.commonlibrary.model.request.login.OauthInfoRequest
import com.lorlatra.commonlibrary.model.result.login.RoleBean
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.renbevo.houseaide.R
import com.renbevo.houseaide.model.viewmodel.LoginViewModel
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.constant.tokenMapParams
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.update.VersionUpdateResult
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.module_base_component.utils.password.AESUtil

import kotlinx.android.synthetic.main.app_activity_login.*

import org.jetbrains.anko.startActivity

import sskj.lee.appupdatelibrary.BaseUpdateDialogFragment
import sskj.lee.appupdatelibrary.SimpleUpdateFragment

@Route(path = "/app/LoginActivity")  //登录
class LoginActivity : BaseActivity<LoginViewModel>() {

    /**
     * True from the moment an SMS code request is sent until the countdown ends or the request
     * fails. While it is true, phone edits do not re-enable the get-code button, and a click only
     * shows a wait toast.
     */
    private var sendingCode = false

    /**
     * A 120 000 ms countdown that ticks once per second and drives the label on the get-code
     * button. It is started only after postCode reports success.
     */
    private val codeTimer =
        object : CountDownTimer(120 * 1000L, 1000L) {
            override fun onFinish() {
                // Clearing the flag here is what lets the phone watcher and the click handler
                // allow another request once the 120 s have run out.
                sendingCode = false
                tvLoginGetCode.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded down by integer division; for example, 119 500 ms
                // left shows "119s".
                tvLoginGetCode.text = "${millisUntilFinished / 1000}s"
            }

        }

    override fun getLayoutRes(): Int = R.layout.app_activity_login

    override fun createViewModel(): LoginViewModel? = LoginViewModel()

    /**
     * Set to true by showUpdateView, and by the dialog's onFinish to whether forceUpgrade differs
     * from "1".
     */
    private var updateSkippable: Boolean = true


    override fun initListener() {
        super.initListener()
        tvApkVersion.text = AppInfoUtil.getAppVersion(this)
        // The cast needs a Boolean to be stored under this key. The default of true means the
        // image code is hidden on a first launch.
        viewModel!!.isAgreeChecked =
            SharedPreferenceUtil.getValue(
                this,
                "phone_login_only_password",
                true
            ) as Boolean
        if (viewModel!!.isAgreeChecked) {
            // With the flag true, no image code is requested and its row stays hidden; otherwise a
            // fresh image code is fetched and shown.
            rlGraphCode.visibility = View.GONE
        } else {
            refreshGraphCode()
        }
        SharedPreferenceUtil.getValue(this, "user_phone", "").toString().apply {
            etLoginPhone.setText(this)
            if (etLoginPhone.text != null) {
                // Puts the cursor after the restored text.
                etLoginPhone.setSelection(etLoginPhone.text!!.length)
            }
            tvLoginGetCode.isEnabled = StringUtls.checkPhoneNum(this)
        }
        etLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    // While a code is being sent or counted down, the button keeps its disabled or
                    // countdown state whatever is typed.
                    if (!sendingCode) {
                        tvLoginGetCode.isEnabled = StringUtls.checkPhoneNum(toString())
                    }
                    updateLoginButtonState()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // These filters are attached after the restored text is set, so they limit only later
        // edits to 11 characters. switchLoginMode replaces them per mode.
        etLoginPhone.filters = arrayOf<InputFilter>(
            StringUtls.createNumOrEn(),
            StringUtls.createSizeFilter(11)
        )
        etLoginCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    updateLoginButtonState()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        etLoginPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    updateLoginButtonState()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        etGraphCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    updateLoginButtonState()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        tvLoginGetCode.setOnClickListener {
            // The click goes on only when Utils.isFastDoubleClick() returns true; any other result
            // drops it silently.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (sendingCode) {
                Utils.ToastMessage(
                    applicationContext,
                    "正在获取验证码，请稍后",
                    null
                )
                return@setOnClickListener
            }
            sendSmsCode()
        }
        tvLoginLogin.setOnClickListener {
            // The keyboard is hidden before the click checks, so it closes even when the click is
            // then rejected.
            KeyBoardUtil.hideKeyboardFromActivity(this)
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (!ivSelectPrivatPolicy.isSelected) {
                Toast.makeText(
                    this,
                    "请阅读并同意隐私条款",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }
            // Stale role data is cleared before the roles for the entered account are fetched.
            clearRoleId()
            viewModel?.getRools(etLoginPhone.text.toString().trim()) {
                viewModel?.roleList?.let { roles ->
                    if (roles.size > 0) {
                        // In password mode, the account must first be confirmed to have a
                        // password. If it has none, a toast points the user to code login and
                        // nothing is sent.
                        if (viewModel!!.loginType == "2") {
                            viewModel?.commonViewModel?.checkPassword(etLoginPhone.text.toString().trim()
                            ) {
                                if (it) {
                                    loginWithRoles(roles)
                                } else {
                                    Toast.makeText(
                                        this,
                                        "您还未设置密码，请选择验证码登录",
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            }
                            return@getRools
                        }
                        // Reached in code mode only; password mode returns above after its own
                        // checkPassword callback.
                        loginWithRoles(roles)
                    } else {
                        // An empty role list stops the login here, with the same toast that
                        // loginWithRoles uses for zero roles.
                        Utils.ToastMessage(
                            applicationContext,
                            "您还没权限访问，请联系服务人员",
                            null
                        )
                    }
                }
            }
        }
        updateLoginButtonState()
        tvChangeLoginMode.setOnClickListener {
            val loginType = viewModel?.loginType
            // Flips between the two modes. Any other value is left alone, and switchLoginMode then
            // changes nothing.
            if (loginType == "1") {
                viewModel?.loginType = "2"
            } else if (loginType == "2") {
                viewModel?.loginType = "1"
            }
            switchLoginMode()
        }
        ivSelectPrivatPolicy.isSelected = false
        // Builds the consent text with two clickable, coloured spans, and each span opens its H5
        // page under BASE_H5_URL with a title.
        tvPrivatePolicy.text =
            SpannableStringUtils.Builder("我已阅读并同意")
                .append("《用户服务协议》")
                .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_4A6DDB))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        RoutePaths.openPrivatePolicy(
                            mActivity,
                            BASE_H5_URL + "market/#/pages/privacy/userAgreement",
                            "用户服务协议"
                        )
                    }
                })
                .append("和")
                .append("《隐私条款》")
                .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_4A6DDB))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        RoutePaths.openPrivatePolicy(
                            mActivity,
                            BASE_H5_URL + "market/#/pages/privacy/index",
                            "隐私条款"
                        )
                    }
                })
                .create()
        // Without LinkMovementMethod, the TextView does not send taps to the ClickableSpans.
        tvPrivatePolicy.movementMethod = LinkMovementMethod.getInstance()
        rlSelectPrivatPolicy.setOnClickListener {
            ivSelectPrivatPolicy.isSelected = !ivSelectPrivatPolicy.isSelected
        }
        tvCheckUpdate.setOnClickListener {
            // This one account value skips the version request and always reports that the version
            // is already the latest.
            if (loginUesr?.account == "10000000000") {
                Utils.ToastMessage(
                    applicationContext,
                    "当前已经是最新版本",
                    null
                )
            } else {
                checkVersionUpdate()
            }
        }
        tvForgetPass.setOnClickListener {
            VerifyIdentityActivity.start(
                this, ""
            )
        }
        rlChangeCode.setOnClickListener {
            // Unlike refreshGraphCode, this only reloads the image and leaves the row's visibility
            // and the stored flag untouched.
            viewModel?.requestImgCode {
                updateLoginButtonState()
                // The image arrives as a base64 string in the result's Image field and is decoded
                // to a bitmap before Glide loads it.
                Glide.with(this)
                    .load(
                        PictureUtil.base64ToBitmap(it?.Image)
                    )
                    .into(ivGraphCode)
            }
        }
        viewModel?.fetchAppConfig()
    }

    /**
     * Requests a new image code and then shows its row. Callers use it after they set the
     * preference to false, so the flag reread here matches what updateLoginButtonState and
     * switchLoginMode test.
     */
    private fun refreshGraphCode() {
        viewModel?.requestImgCode {
            viewModel!!.isAgreeChecked =
                SharedPreferenceUtil.getValue(
                    this,
                    "phone_login_only_password",
                    true
                ) as Boolean
            rlGraphCode.visibility = View.VISIBLE
            updateLoginButtonState()
            Glide.with(this)
                .load(
                    PictureUtil.base64ToBitmap(it?.Image)
                )
                .into(ivGraphCode)
        }
    }

    /**
     * Sends a single-item report list after a successful login. Its user, company and building
     * come from the cached login user and personal info, and the role from the "role_id"
     * preference. The completion callback is empty, so the result is ignored.
     */
    private fun reportLoginEvent() {
        val report = ReportRequest()
        report.buildingId = personalInfoResult?.buildingId
        report.userId = loginUesr?.userId
        // eventType 3 and loginType 1 are fixed values, whatever mode the user logged in with.
        report.eventType = 3
        report.eventTimestamp = System.currentTimeMillis()
        report.roleId = SharedPreferenceUtil.getValue(
            BaseApplication.getInstance(),
            "role_id",
            ""
        ).toString()
        report.companyId = loginUesr?.orgId
        report.loginType = 1
        val request = ReportListRequest()
        val list = ArrayList<ReportRequest>()
        list.add(report)
        request.datas = list
        viewModel?.fullReportTool?.sendReport(request) {

        }
    }

    /**
     * Builds the LoginRequest for the current mode. With several roles it hands the request to
     * RoleChooseActivity; with one role it runs the token, OAuth, permission and home chain
     * itself. loginRequest stays null when loginType is neither "1" nor "2".
     */
    fun loginWithRoles(roles: ArrayList<RoleBean>) {
        var loginRequest: LoginRequest? = null
        // Code mode sends the SMS code as the third argument, no password, and an empty last
        // argument.
        if (viewModel!!.loginType == "1") {
            loginRequest =
                LoginRequest(
                    viewModel!!.loginType,
                    etLoginPhone.text.toString().trim(),
                    etLoginCode.text.toString().trim(),
                    null,
                    ""
                )
        } else if (viewModel!!.loginType == "2") {
            // Password mode encrypts the password with AESUtil. When an image code was fetched,
            // its typed text and its uuid are sent as well; otherwise the code is null and the
            // uuid empty.
            loginRequest =
                if (viewModel?.imageCodeResult == null) {
                    LoginRequest(
                        viewModel!!.loginType,
                        etLoginPhone.text.toString().trim(),
                        null,
                        AESUtil.getParamsEncrypt(
                            etLoginPwd.text.toString().trim()
                        ),
                        ""
                    )
                } else {
                    LoginRequest(
                        viewModel!!.loginType,
                        etLoginPhone.text.toString().trim(),
                        etGraphCode.text.toString().trim(),
                        AESUtil.getParamsEncrypt(
                            etLoginPwd.text.toString().trim()
                        ),
                        viewModel?.imageCodeResult?.uuid
                    )
                }
        }
        //如果有多个角色信息，进入角色选择界面
        if (roles.size > 1) {
            // The role chooser goes on with the login. When it returns RESULT_OK under this
            // request code, onActivityResult turns the image code on.
            RoleChooseActivity.launch(
                this,
                loginRequestCode,
                loginRequest
            )
            //一个角色信息，直接走流程
        } else if (roles.size > 0) {
            // With exactly one role, that role's roleId and id go onto the request as roleId and
            // authId.
            loginRequest?.roleId = roles[0].roleId
            loginRequest?.authId = roles[0].id
            viewModel?.getToken(loginRequest, tokenMapParams(),
                {
                    it?.saveTokenInfo()
                    SharedPreferenceUtil.setValue(
                        this,
                        "user_phone",
                        etLoginPhone.text.toString().trim()
                    )
                    saveRoleId(
                        roles[0].roleId,
                        roles[0].roleName,
                        roles[0].roleType,
                        roles[0].id,
                        roles[0].appId
                    )
                    // A password login that gets a token turns the stored flag back to true, which
                    // hides the image code on the next launch.
                    if (loginRequest?.type == "2") {
                        SharedPreferenceUtil.setValue(
                            this,
                            "phone_login_only_password",
                            true
                        )
                    }
                    val oauthInfoRequest = OauthInfoRequest(
                        it?.userId, loginRequest?.roleId, loginRequest?.authId
                    )
                    viewModel?.getOauthInfo(oauthInfoRequest, { loginResult ->
                        checkPermission(
                            loginResult?.userInfo?.userId,
                            loginResult?.organizationLevel
                        ) {
                            val permissionPermRequest = MenuCodeRequest(
                                SharedPreferenceUtil.getValue(
                                    this,
                                    "role_id",
                                    ""
                                ).toString(),
                                loginResult?.userInfo?.userId,
                                SharedPreferenceUtil.getValue(
                                    this,
                                    "role_type",
                                    ""
                                ).toString()
                            )
                            permissionPermRequest.authId = roles[0]?.id
                            // All three fields must be non-empty before the permission codes are
                            // requested; otherwise the "no function permission" toast shows and
                            // login stops.
                            if (StringUtls.isNotEmpty(
                                    permissionPermRequest.userId
                                ) && StringUtls.isNotEmpty(
                                    permissionPermRequest.roleId
                                ) && StringUtls.isNotEmpty(
                                    permissionPermRequest.roleType
                                )
                            ) {
                                viewModel?.commonViewModel?.getPermssionCode(
                                    permissionPermRequest,
                                    {
                                        // The result must be non-empty and not the literal "[]".
                                        // Only then is the user info saved, the login reported and
                                        // any open HomeActivity finished, so the home screen
                                        // relaunches with the current loginType.
                                        if (StringUtls.isNotEmpty(it) && "[]" != it) {
                                            loginResult?.saveUserInfo()
                                            reportLoginEvent()
                                            appManager?.finishActivity(
                                                HomeActivity::class.java
                                            )
                                            HomeActivity.launchWithLoginType(
                                                this,
                                                viewModel?.loginType
                                            )
                                        } else {
                                            Utils.ToastMessage(
                                                applicationContext,
                                                "没有功能权限",
                                                null
                                            )
                                        }
                                    },
                                    {

                                    })
                                // This success toast is shown as soon as the permission request is
                                // sent, before its result is known, so it also appears when the
                                // result later shows no permissions.
                                Utils.ToastMessage(
                                    applicationContext,
                                    "登录成功",
                                    null
                                )
                            } else {
                                Utils.ToastMessage(
                                    applicationContext,
                                    "没有功能权限",
                                    null
                                )
                            }
                        }
                    }, {
                        // When the failure value converts to an integer of 3 or more, the flag is
                        // set to false and an image code is fetched, so the next password attempt
                        // needs one.
                        if (StringUtls.stringToInt(it) >= 3) {
                            SharedPreferenceUtil.setValue(
                                this,
                                "phone_login_only_password",
                                false
                            )
                            refreshGraphCode()
                        }
                    })
                }, {
                    // Token failures use the same threshold: 3 or more turns on the image code;
                    // lower values change nothing here.
                    if (StringUtls.stringToInt(it) >= 3) {
                        SharedPreferenceUtil.setValue(this, "phone_login_only_password", false)
                        refreshGraphCode()
                    }
                }
            )
        } else {
            // Reached only with an empty list; the click handler already filters that case out
            // before calling.
            Utils.ToastMessage(
                applicationContext,
                "您还没权限访问，请联系服务人员",
                null
            )
        }
    }

    /**
     * Shows the fields for the current loginType and clears the field of the mode being left. That
     * stale text then cannot satisfy updateLoginButtonState or be sent in a LoginRequest.
     */
    fun switchLoginMode() {
        when (viewModel?.loginType) {
            "1" -> {
                etLoginPwd.visibility = View.GONE
                llLoginCode.visibility = View.VISIBLE
                etLoginPwd.setText("")
                tvForgetPass.visibility = View.GONE
                tvChangeLoginMode.text = "使用密码登录"
                etLoginPhone.hint = "请输入手机号码"
                etLoginPhone.filters = arrayOf<InputFilter>(
                    StringUtls.createNumFilter(),
                    StringUtls.createSizeFilter(11)
                )
                rlGraphCode.visibility = View.GONE
            }
            "2" -> {
                etLoginPwd.visibility = View.VISIBLE
                llLoginCode.visibility = View.GONE
                etLoginCode.setText("")
                tvForgetPass.visibility = View.VISIBLE
                etLoginPhone.hint = "请输入工号/手机号"
                tvChangeLoginMode.text = "使用验证码登录"
                etLoginPhone.filters = arrayOf<InputFilter>(
                    StringUtls.createNumOrEn(),
                    StringUtls.createSizeFilter(11)
                )
                // In password mode, the image-code row follows the stored flag: it is hidden while
                // the flag is true and shown once a failure or role choice has set it false.
                rlGraphCode.visibility = if (viewModel!!.isAgreeChecked) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Does nothing when the trimmed phone text is empty or null. Format checks are left to the
     * get-code button's enabled state.
     */
    fun sendSmsCode() {
        etLoginPhone.text?.trim()
            ?.run {
                if (length > 0) {
                    // Set before the network call, so a second tap during the request is turned
                    // away by the click handler.
                    sendingCode = true
                    viewModel?.postCode(
                        toString(),
                        "1"
                    ) {
                        if (it) {
                            codeTimer.start()
                            // Sets the label right away, because the timer's first onTick comes
                            // only after about a second.
                            tvLoginGetCode.text = "120s"
                        } else {
                            // A failed send unlocks the button at once, with no countdown.
                            sendingCode = false
                        }
                    }
                }
            }
    }

    /**
     * Enables login only when every field the current mode needs is non-blank after trimming. Code
     * mode needs phone and SMS code. Password mode needs phone and password, plus the image code
     * while the flag is false. Any other loginType leaves the button as it is.
     */
    fun updateLoginButtonState() {
        if (viewModel!!.loginType == "1") {
            tvLoginLogin.isEnabled = if (etLoginPhone.text?.trim().isNullOrEmpty()) {
                false
            } else {
                if (etLoginCode.text?.trim().isNullOrEmpty()) {
                    false
                } else {
                    true
                }
            }
        } else if (viewModel!!.loginType == "2") {
            if (viewModel!!.isAgreeChecked) {
                tvLoginLogin.isEnabled = if (etLoginPhone.text?.trim().isNullOrEmpty()) {
                    false
                } else {
                    if (etLoginPwd.text?.trim().isNullOrEmpty()) {
                        false
                    } else {
                        true
                    }
                }
            } else {
                tvLoginLogin.isEnabled = if (etLoginPhone.text?.trim().isNullOrEmpty()) {
                    false
                } else {
                    if (etGraphCode.text?.trim().isNullOrEmpty()) {
                        false
                    } else {
                        if (etLoginPwd.text?.trim().isNullOrEmpty()) {
                            false
                        } else {
                            true
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling the timer stops ticks from writing to the button after the activity is destroyed.
     */
    override fun onDestroy() {
        codeTimer.cancel()
        super.onDestroy()
    }

    /**
     * Shows the update dialog only when the shared view model has an upgrade URL; otherwise it
     * does nothing. c is invoked when the user cancels the dialog.
     */
    private fun showUpdateDialog(
        b: VersionUpdateResult,
        c: () -> Unit
    ) {
        if (viewModel!!.sharedViewModel.hasUpgradeUrl()) {
            val fragment = SimpleUpdateFragment()
            fragment.setOnFinishListener(
                object : SimpleUpdateFragment.OnFinishListener {
                    override fun onError() {
                        mActivity?.run {
                            Utils.ToastMessage(
                                this@LoginActivity.applicationContext,
                                "文件下载失败，请重新下载",
                                null
                            )
                        }
                        // After a download error, showUpdateView removes this "tag" fragment and
                        // opens a new dialog.
                        showUpdateView()
                    }

                    override fun onFinish() {
                        // Sets updateSkippable to false only when forceUpgrade is exactly "1"; any
                        // other value, null included, makes it true.
                        updateSkippable = b.forceUpgrade != "1"
                    }

                    override fun onCancel() {
                        c.invoke()
                    }
                }
            )
            val args = Bundle()
            // The dialog reads the version info from its arguments under
            // BaseUpdateDialogFragment.INTENT_KEY.
            args.putSerializable(
                BaseUpdateDialogFragment.INTENT_KEY,
                viewModel!!.sharedViewModel.versionInfo
            )
            fragment.arguments = args
            fragment.show(
                supportFragmentManager,
                "tag"
            )
        }
    }

    /**
     * Asks for version info with the current app version. Only when the callback's dialogOpen is
     * true does it show the update dialog or an "already latest" toast; a failed request shows the
     * "already latest" toast too.
     */
    private fun checkVersionUpdate() {
        viewModel?.sharedViewModel?.requestVersionUpdate(
            AppInfoUtil.getAppVersion(mActivity!!),
            false,
            { hasUpgrade, dialogOpen ->
                if (dialogOpen) {
                    if (hasUpgrade) {
                        showUpdateView()
                    } else {
                        Utils.ToastMessage(
                            applicationContext,
                            "当前已经是最新版本",
                            null
                        )
                    }
                }
            },
            {
                Utils.ToastMessage(
                    applicationContext,
                    "当前已经是最新版本",
                    null
                )
            }
        )
    }

    fun showUpdateView() {
        // Removes any update dialog still attached under "tag", so repeated calls don't stack
        // dialogs. It then reopens the dialog from the cached versionUpdateResult; if that is
        // null, nothing is shown.
        updateSkippable = true
        (supportFragmentManager.findFragmentByTag(
            "tag"
        )).apply {
            if (this != null)
                supportFragmentManager.beginTransaction().remove(this).commit()
        }

        viewModel?.sharedViewModel?.versionUpdateResult?.let {
            showUpdateDialog(
                it,
                {
                }
            )
        }
    }

    /**
     * next runs only when the organisation check passes. Otherwise a toast is shown and nothing more
     * happens.
     */
    private fun checkPermission(
        userId: String?,
        organizationLevel: String?,
        next: () -> Unit
    ) {
        // The list is created for each call and filled inside the async callback, so results from
        // earlier checks never carry over.
        val datas = ArrayList<ThreeLevel>()
        // When permissionType is "1" or "2", the decision depends on the user's buildings; for any
        // other value it depends on organizationLevel alone.
        if (permissionType == "1" || permissionType == "2") {
            viewModel?.commonViewModel?.qryOrgBuildings(
                userId
            ) {
                if (it != null) {
                    // Flattens three levels of nesting and keeps only the third-level entries. A
                    // null result leaves the list empty, which leads to the toast.
                    it.forEach { orgBean ->
                        orgBean.child.forEach {
                            it.child.forEach {
                                //第三级
                                datas.add(it)
                            }
                        }
                    }
                }
                //项目列表是否有数据
                if (datas.size > 0) {
                    next.invoke()
                } else {
                    Toast.makeText(
                        this,
                        "您当前未加入任何案场，请先加入案场后再登录",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        } else {
            // Levels "1" to "4" all fall through to next(); any other value, null included, shows
            // a toast and returns before next() runs.
            when (organizationLevel) {
                "1" -> {
                }
                "2" -> {
                }
                "3" -> {
                }
                "4" -> {
                }
                else -> {
                    Toast.makeText(
                        this,
                        "您当前没有功能权限，请联系管理员",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return
                }
            }
            next.invoke()
        }
    }

    companion object {
        fun start(activity: Activity?) {
            activity?.run {
                // Null activities are skipped; otherwise LoginActivity is started through Anko's
                // reified startActivity.
                activity.startActivity<LoginActivity>()
            }
        }
    }

    /**
     * Request code passed to RoleChooseActivity.launch; onActivityResult matches only this value.
     */
    val loginRequestCode = 18

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK return from the role chooser sets the stored flag to false and fetches an
        // image code, so the image code is required from then on.
        if (resultCode == Activity.RESULT_OK && requestCode == loginRequestCode) {
            SharedPreferenceUtil.setValue(
                this,
                "phone_login_only_password",
                false
            )
            refreshGraphCode()
        }
    }
}
