package com.renbevo.houseaide.ui.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.clearPersonallnfo
import com.lorlatra.commonlibrary.model.constant.isLogin
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.model.request.MenuCodeRequest
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.request.login.LoginRequest
import com.lorlatra.commonlibrary.model.request.login.OauthInfoRequest
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.houseaide.R
import com.renbevo.houseaide.model.viewmodel.RoleChooseViewModel
import com.renbevo.houseaide.role.RoleChooseAdapter
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.commom.constant.tokenInfo
import com.renbevo.module_base_component.commom.constant.tokenMapParams
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

@Route(path = "/app/RoleChooseActivity")
class RoleChooseActivity : BaseActivity<RoleChooseViewModel>() {

    var adapter: RoleChooseAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.app_activity_role_choose
    }

    override fun createViewModel(): RoleChooseViewModel? {
        return RoleChooseViewModel()
    }

    override fun initListener() {
        super.initListener()
        findViewById<RecyclerView>(R.id.rlRoleChooseInfo).layoutManager = LinearLayoutManager(this)
        adapter = RoleChooseAdapter(this@RoleChooseActivity, getViewModel()!!.roleList2, getViewModel()!!.isMultipleApps)
        adapter?.setSelectedRoleId(getViewModel()?.roleId)
        findViewById<RecyclerView>(R.id.rlRoleChooseInfo).adapter = adapter
        adapter?.mOnItemClickListener = object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The tap is handled only when Utils.isFastDoubleClick() returns true. Otherwise
                // it is dropped before anything is saved or requested.
                if (!Utils.isFastDoubleClick()) {
                    return
                }
                // The chosen role is stored first because startApp later builds its menu request
                // from the stored "role_id" and "role_type" preferences.
                saveRoleId(getViewModel()!!.roleList2[position].roleId, getViewModel()!!.roleList2[position].roleName,
                        getViewModel()!!.roleList2[position].roleType, getViewModel()!!.roleList2[position].id,
                        getViewModel()!!.roleList2[position].appId)
                SharedPreferenceUtil.setValue(BaseApplication.getInstance()?.baseContext, "d_building_change", "")
                // With a stored login, the token's userId goes straight into the oauth request.
                // Otherwise a token is fetched first with loginRequest, which now carries the
                // tapped roleId and authId, and the oauth request uses the new token's userId.
                if (isLogin(mActivity)) {
                    val userId = tokenInfo?.userId
                    getViewModel()?.getOauthInfo(OauthInfoRequest(userId, getViewModel()!!.roleList2[position].roleId!!,
                            getViewModel()!!.roleList2[position].id),
                            {
                                checkIsHasBuild(it?.userInfo?.userId, it?.organizationLevel) {
                                    startApp(getViewModel()!!.roleList2[position].id, it?.userInfo?.userId
                                    ) {
                                        // 身份选择之后
                                        it?.saveUserInfo()
                                        sendReport()
                                    }
                                }
                            }, {
                        // The failure value is parsed as a number. Values of 3 or more finish with
                        // RESULT_OK so the caller can react. Lower values finish with the default
                        // result.
                        if (StringUtls.stringToInt(it) >= 3) {
                            setResult(Activity.RESULT_OK)
                        }
                        finish()
                    })
                } else {
                    getViewModel()?.run {
                        loginRequest?.roleId = getViewModel()!!.roleList2[position].roleId
                        loginRequest?.authId = getViewModel()!!.roleList2[position].id
                        getToken(loginRequest, tokenMapParams(), {
                            it?.saveTokenInfo()
                            SharedPreferenceUtil.setValue(this@RoleChooseActivity, "user_phone", loginRequest?.searchKey)
                            // Login type "2" is remembered as password-only phone login.
                            if (loginRequest?.type == "2") {
                                SharedPreferenceUtil.setValue(this@RoleChooseActivity, "phone_login_only_password", true)
                            }
                            getOauthInfo(OauthInfoRequest(it?.userId, loginRequest?.roleId, loginRequest?.authId),
                                    {
                                        checkIsHasBuild(it?.userInfo?.userId, it?.organizationLevel) {
                                            startApp(getViewModel()!!.roleList2[position].id, it?.userInfo?.userId
                                            ) {
                                                // 身份选择之后
                                                it?.saveUserInfo()
                                                sendReport()
                                            }
                                        }
                                    }, {
                                if (StringUtls.stringToInt(it) >= 3) {
                                    setResult(Activity.RESULT_OK)
                                }
                                finish()
                            })
                        }, {
                            if (StringUtls.stringToInt(it) >= 3) {
                                setResult(Activity.RESULT_OK)
                            }
                            finish()
                        })
                    }
                }
            }
        }
    }

    /**
     * This gate runs next only on success. Permission types "1" and "2" need at least one
     * third-level building. For example, 2 top nodes, each with one child holding 3 entries, give
     * 6. Other types need organizationLevel "1" to "4". On failure a toast shows, and the screen
     * stays open for another choice.
     */
    private fun checkIsHasBuild(userId: String?, level: String?, next: () -> Unit) {
        val list = arrayListOf<ThreeLevel>()
        val type = permissionType
        if (type == "1" || type == "2") {
            // Only grandchildren of each result item are counted; top-level and middle nodes never
            // count as buildings.
            getViewModel()?.commonViewModel?.qryOrgBuildings(userId) { result ->
                result?.forEach { item -> item.child.forEach { ch -> ch.child.forEach { list.add(it) } } }
                when {
                    list.size > 0 -> {
                        next()
                    }
                    else -> {
                        Toast.makeText(this@RoleChooseActivity, "您当前未加入任何案场，请先加入案场后再登录", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            when (level) {
                "1", "2", "3", "4" -> {
                    next()
                    return
                }
            }
            Toast.makeText(this@RoleChooseActivity, "您当前没有功能权限，请联系管理员", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This needs non-empty userId, role_id and role_type, and a permission-code reply that is
     * neither empty nor "[]". Any of these missing shows a toast and stops.
     */
    fun startApp(authId: String?, userId: String?, next: () -> Unit) {
        val request = MenuCodeRequest(SharedPreferenceUtil.getValue(this@RoleChooseActivity, "role_id", "").toString(),
                userId,
                SharedPreferenceUtil.getValue(this@RoleChooseActivity, "role_type", "").toString())
        request.authId = authId
        if (StringUtls.isNotEmpty(request.userId) && StringUtls.isNotEmpty(request.roleId) && StringUtls.isNotEmpty(request.roleType)) {
            getViewModel()?.commonViewModel?.getPermssionCode(request, {
                if (StringUtls.isNotEmpty(it) && "[]" != it) {
                    // next runs before navigation, so user info is saved and the report is queued
                    // before this screen finishes.
                    next()
                    if (adapter != null) {
                        Utils.ToastMessage(this@RoleChooseActivity.applicationContext, "登录成功", null)
                        // Login and home screens are closed so that HomeActivity starts fresh with
                        // the current login type, leaving a single home on the stack.
                        clearPersonallnfo()
                        this@RoleChooseActivity.appManager?.finishActivity(LoginActivity::class.java)
                        this@RoleChooseActivity.appManager?.finishActivity(HomeActivity::class.java)
                        HomeActivity.launchWithLoginType(this@RoleChooseActivity, getViewModel()?.loginRequest?.type)
                        finish()
                    }
                } else {
                    Utils.ToastMessage(this@RoleChooseActivity.applicationContext, "没有功能权限", null)
                }
            }, {
            })
        } else {
            Utils.ToastMessage(this@RoleChooseActivity.applicationContext, "没有功能权限", null)
        }
    }

    /**
     * A single-event list is reported, tagged with the current building, user, company and stored
     * role_id.
     */
    private fun sendReport() {
        // 上报切换身份
        val request = ReportRequest()
        request.buildingId = personalInfoResult?.buildingId
        request.userId = loginUesr?.userId
        request.eventType = 3
        request.eventTimestamp = System.currentTimeMillis()
        request.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        request.companyId = loginUesr?.orgId
        request.loginType = 1
        val list = ReportListRequest()
        val dta = arrayListOf<ReportRequest>()
        dta.add(request)
        list.datas = dta
        getViewModel()?.fullReportTool?.sendReport(list) {
        }
    }

    companion object {
        /**
         * The caller receives the result through requestCode. The LoginRequest extra carries the
         * phone, type and searchKey used by the not-logged-in branch.
         */
        fun launch(context: Context, requestCode: Int, loginRequest: LoginRequest?) {
            ActivityStarter.startActivityForResult(context, RoleChooseActivity::class.java, requestCode,
                    "LoginRequest" to loginRequest)
        }
    }
}
