/*
 * Hosts the home screen: a bottom tab bar backed by a pager of fragments chosen by permission
 * flags, plus a middle add button that opens a sheet for new customers, reports, subscriptions and
 * contracts. initListener builds the fragments and adapter. initInfo registers an app-state
 * listener that re-runs the message, building, permission-code and password checks, and onResume
 * repeats push registration and the update, Douyin, account-binding and password checks. EventBus
 * delivers push payloads and in-app events to onEvent, while the sticky H5 start event goes
 * through onEventBus and a one-second delayed handler. Dialogs live in nullable fields so several
 * are built once and shown again, and many paths end in logout, exitUser and finish.
 */
package com.renbevo.houseaide.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CALL_BACK_DATA
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CHECK_MSG
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_H5_START_APP
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_MESSAGE_FLAG
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TIP_TODO_TASK
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TODO_TASK_FLAG
import com.lorlatra.commonlibrary.model.constant.EVENT_REFRESH_USER_INFO
import com.lorlatra.commonlibrary.model.constant.H5_APP_MESSAGE_DETAILS
import com.lorlatra.commonlibrary.model.constant.H5_APP_TIKTOK_AUTH
import com.lorlatra.commonlibrary.model.constant.H5_BINDING_OFFICIAL_ACCOUNTS
import com.lorlatra.commonlibrary.model.constant.clearPersonallnfo
import com.lorlatra.commonlibrary.model.constant.exitUser
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.setPersonalInfoResult
import com.lorlatra.commonlibrary.model.jpush.JpushExtraResult
import com.lorlatra.commonlibrary.model.request.MenuCodeRequest
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.model.result.MsgCenterResult
import com.lorlatra.commonlibrary.model.result.customer.ChooseTabResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.login.RoleBean
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.NotificationHelper
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.DataCompletionDialog
import com.renbevo.houseaide.R
import com.renbevo.houseaide.app.MyApplication
import com.renbevo.houseaide.model.result.H5ReqResult
import com.renbevo.houseaide.model.viewmodel.HomeViewModel
import com.renbevo.jpushlib.model.jpush.JpushCustomerBean
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.adapter.ViewPageAdapter
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.commom.constant.REQUEST_REFRESH_LOGIN_PASSWORD
import com.renbevo.module_base_component.commom.constant.getTokenInfo
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.model.result.update.VersionUpdateResult
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.view.TabBarView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject
import sskj.lee.appupdatelibrary.BaseUpdateDialogFragment
import sskj.lee.appupdatelibrary.SimpleUpdateFragment
import java.net.URLEncoder

/**
 * Registered under this route path, so other modules can open the screen through ARouter.
 */
@Route(path = "/ui/activity/HomeActivity")
class HomeActivity : ViewPagerBaseActivity<HomeViewModel>() {
    companion object {
        /**
         * Does nothing when the activity is null; otherwise starts this screen with no extras.
         */
        fun launch(activity: Activity?) {
            activity ?: return
            activity.startActivity<HomeActivity>()
        }

        /**
         * Passes loginType as the "loginType" extra through ActivityStarter; loginAndEnter calls
         * this with "2" when it re-enters the home screen.
         */
        fun launchWithLoginType(context: Context, loginType: String?) {
            ActivityStarter.startActivity(context, HomeActivity::class.java, "loginType" to loginType)
        }
    }

    /**
     * 首次登陆设置密码dialog
     */
    var pwdDialog: AlertDialog? = null

    /**
     * Notification-permission prompt, created on the first showOpenNotificationDialog call and
     * reused afterwards.
     */
    var openNotifyDialog: BaseDialog? = null

    /**
     * Douyin open API client, created in onCreate from this activity.
     */
    var douyinApi: com.bytedance.sdk.open.douyin.api.DouYinOpenApi? = null
    /**
     * Home message popup; showHomeMessageDialog replaces it with a new dialog each time a message
     * is shown.
     */
    var messageDialog: BaseDialog? = null
    /**
     * Official-account binding prompt, built once and dismissed by showUnCloseDialog when binding
     * is no longer required.
     */
    var bindAccountDialog: BaseDialog? = null
    /**
     * Profile completion dialog, built lazily and non-cancelable; showCompleteInfoDialog dismisses
     * it once the profile is complete.
     */
    private var completionDialog: DataCompletionDialog? = null
    /**
     * Dialog for event 9000, built on the first such event and only shown again for later ones.
     */
    var noBelongDialog: AlertDialog? = null


    //密码过期弹窗
    var pwdExpireDialog: AlertDialog? = null


    //密码即将过期弹窗
    var pwdSoonExpireDialog: AlertDialog? = null

    //各个tab页fragment共用的参数
    private val fragmentArgs = Bundle()

    /**
     * 检测权限码变更
     */
    private fun checkPermissionCodeChange() {
        // Reads the saved role, user and role type; the server check runs only when all three are
        // non-empty, otherwise the method returns silently.
        val roleId: String =
            SharedPreferenceUtil.getValue(this@HomeActivity, "role_id", "").toString()
        val userId: String =
            SharedPreferenceUtil.getValue(this@HomeActivity, "user_id", "").toString()
        val roleType: String =
            SharedPreferenceUtil.getValue(this@HomeActivity, "role_type", "").toString()
        val request = MenuCodeRequest(roleId, userId, roleType)
        // The auth id comes from the same preference store and is sent with the request.
        request.authId = SharedPreferenceUtil.getValue(this@HomeActivity, "role_auth_id", "").toString()
        if (StringUtls.isNotEmpty(request.userId) && StringUtls.isNotEmpty(request.roleId) && StringUtls.isNotEmpty(request.roleType)) {
            viewModel?.commonViewModel?.checkPermissionCode(
                request, {
                    // Compares the code returned by the server with the one stored at login.
                    // Example: stored "A,B" and returned "A,B,C" shows the toast, clears the user
                    // and finishes the activity. Errors are dropped by the empty failure callback.
                    val permissionCode: String =
                        SharedPreferenceUtil.getValue(BaseApplication.getInstance()?.baseContext, "role_permission_code", "").toString()
                    if (permissionCode != it) {
                        mActivity?.let {
                            Utils.ToastMessage(it.applicationContext, "权限功能改变，请重新登录", null)
                            exitUser(it)
                            it.finish()
                        }
                    }
                }, {}
            )
        }
    }

    /**
     * 验证当前选中的角色是否在角色列表中
     */
    private fun isCurrentRoleValid(): Boolean {
        // Returns false when the view model or its role list is missing; otherwise true only if a
        // loaded role's id equals the saved role_id.
        val currentRoleId = SharedPreferenceUtil.getValue(this, "role_id", "").toString()
        val roleList = viewModel?.roleList ?: return false
        return roleList.any { it.roleId == currentRoleId }
    }

    /**
     * 查询密码过期时间，并根据剩余天数显示对应的密码过期弹窗
     */
    private fun checkPwdExpire() {
        // The user id comes from the application-wide preferences; the expiry request runs even if
        // it is empty.
        val userId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "user_id", "").toString()
        viewModel?.commonViewModel?.getUserPwdExpireDate(userId, {
            if (StringUtls.isNotEmpty(it)) {
                // betweenDays compares today with the returned expiry date, and the result is
                // lowered by one before use. Example: 4 becomes 3 and shows the "3天" warning,
                // while 5 becomes 4 and shows nothing.
                val day = DateUtils.betweenDays(DateUtils.getNowDate(), it)
                LogUtil.e("fff", "day=$day")

                showPwdExpireDialog(day - 1)
            }
        })
    }

    /**
     * Confirm handler of the no-building dialog: it logs out, then clears the local user and
     * closes the screen inside the logout callback.
     */
    private fun onNoBuildingConfirm(view: View) {
        viewModel?.logout {
            mActivity?.let {
                Utils.ToastMessage(it.applicationContext, "退出成功", null)
                exitUser(it)
                it.finish()
            }
        }
    }

    /**
     * 校验功能权限码，有权限时重新进入首页
     * @param authName 权限id
     * @param userId 用户id
     * @param call 进入首页后的回调
     */
    internal fun loginAndEnter(authName: String?, userId: String?, call: () -> Unit) {
        // Builds the permission request from the saved role id and role type, with the caller's
        // userId, and authName as the auth id.
        val request = MenuCodeRequest(
            SharedPreferenceUtil.getValue(this, "role_id", "").toString(),
            userId,
            SharedPreferenceUtil.getValue(this, "role_type", "").toString()
        )
        request.authId = authName
        if (StringUtls.isNotEmpty(request.userId) && StringUtls.isNotEmpty(request.roleId) && StringUtls.isNotEmpty(request.roleType)) {
            viewModel?.commonViewModel?.getPermssionCode(request, {
                // An empty reply or the literal "[]" counts as no permission; anything else is
                // treated as a granted permission list.
                if (StringUtls.isNotEmpty(it) && "[]" != it) {
                    Utils.ToastMessage(applicationContext, "登录成功", null)
                    // Order matters: cached personal info is cleared and open login and home
                    // activities are finished before a fresh home screen starts with login type
                    // "2". The callback then runs and this instance finishes.
                    clearPersonallnfo()
                    appManager?.finishActivity(LoginActivity::class.java)
                    appManager?.finishActivity(HomeActivity::class.java)
                    launchWithLoginType(this, "2")
                    call.invoke()
                    finish()
                } else {
                    Utils.ToastMessage(applicationContext, "没有功能权限", null)
                }
            }, {})
        } else {
            // The same toast appears when user, role or role type is missing, and the server is
            // not called.
            Utils.ToastMessage(applicationContext, "没有功能权限", null)
        }
    }

    /**
     * 检查版本更新，强制更新时显示更新提示
     */
    private fun checkVersionUpdate() {
        // Sends the installed version name. After a success the decision reads
        // versionUpdateResult.forceUpgrade, so only a value of "1" opens the update dialog here.
        viewModel?.libraryViewModel?.requestVersionUpdate(
            AppInfoUtil.getAppVersion(this),
            false, { isSuccess, isForceUpdate ->
                if (isSuccess && viewModel?.libraryViewModel?.versionUpdateResult?.forceUpgrade == "1") {
                    // showUpdateView removes any earlier update fragment before showing a new one.
                    showUpdateView()
                }
            },
            {}
        )
    }

    /**
     * Confirm handler for the event-25 removal dialog; it runs the same logout, clear and finish
     * sequence as the other logout handlers.
     */
    private fun onRemovedFromBuildingConfirm(view: View) {
        viewModel?.logout {
            mActivity?.let {
                Utils.ToastMessage(it.applicationContext, "退出成功", null)
                exitUser(it)
                it.finish()
            }
        }
    }

    /**
     * 新增客户的底部弹窗，可选择新增线索客户或到访客户
     */
    internal fun showCreateCustomerDialog(result: StandGroupResult) {

        // Both stay null if the standing-book result has no "status" field or no matching option,
        // and the matching button then shows the empty-ledger toast.
        var clueTabResult: ChooseTabResult? = null
        var visitTabResult: ChooseTabResult? = null
        //这里找到线索状态 "未到访" 的optionId;找到线索状态 "首访" 的optionId
        result.baseInfoVos?.forEach { standResult ->
            if (standResult.fieldKey == "status") {
                // Each match overwrites the previous one, so if two options carry the same label
                // the last one wins.
                standResult.optionVOs?.forEach {
                    if (it.optionValue == "未到访") {
                        clueTabResult = ChooseTabResult("线索客户", StringUtls.getFitString(it.optionId))
                    }
                    if (it.optionValue == "首访") {
                        visitTabResult = ChooseTabResult("到访客户", StringUtls.getFitString(it.optionId))
                    }
                }
            }
        }
        // A full-width bottom sheet that back press or an outside touch can dismiss.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_create_customer, null)
        val mDialog = BaseDialog.Builder(this)
            .setContentView(view)
            .fromGravity(Gravity.BOTTOM)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setFullWidth()
            .setDialogOnClickListener(R.id.llCreateClue) { dialogPlus, _ ->
                if (StringUtls.isNotEmpty(clueTabResult?.code)) {
                    // Request code 273 brings the result back to onActivityResult, which
                    // re-selects the current tab; the last argument differs between the two
                    // buttons.
                    RoutePaths.openCreatCustomer(mActivity!!, result, clueTabResult?.name, clueTabResult?.code, 273, "creatCustomerClue")
                } else {
                    mActivity?.let {
                        Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show()
                    }
                }
                // The sheet closes whether or not navigation happened.
                dialogPlus.dismiss()
            }
            .setDialogOnClickListener(R.id.llCreateVisit) { dialogPlus, _ ->
                if (StringUtls.isNotEmpty(visitTabResult?.code)) {
                    RoutePaths.openCreatCustomer(mActivity!!, result, visitTabResult?.name, visitTabResult?.code, 273, "creatCustomerVisit")
                } else {
                    mActivity?.let {
                        Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show()
                    }
                }
                dialogPlus.dismiss()
            }
            //tvDialogListSelectCancel"取消"
            .setDialogOnClickListener(R.id.tvDialogListSelectCancel) { dialogPlus, _ ->
                dialogPlus.dismiss()
            }.create()
        mDialog.show()
    }

    //案场切换消息处理：有该案场角色时打开案场日报，否则提示没有查看权限
    private fun handleBuildingSwitch(msg: EventBusMsg, activity: HomeActivity) {
        // The sticky event is removed only after navigating, after a failed role switch or after
        // showing the no-permission dialog. If buildingId is empty, or the user declines the role
        // switch, the event stays sticky.
        val result = GsonUtils().fromJson(msg.jsonString, H5ReqResult::class.java)
        // When the payload has no buildingId, nothing happens and the sticky event stays.
        if (StringUtls.isNotEmpty(result?.buildingId)) {
            // Loads the roles for that building. The callback then chooses between direct
            // navigation, a role-switch prompt and the no-permission notice.
            activity.viewModel?.loadRolesByBuilding(
                StringUtls.getFitString(result?.buildingId)
            ) {
                // Example: if roles load and the saved role_id is among them, the screen navigates
                // at once; if none matches, the first role is offered; with no roles the event is
                // removed and the notice shown.
                if (activity.viewModel!!.roleList.size > 0){
                    if (activity.isCurrentRoleValid()){
                        activity.postAndNavigate(result, msg)
                    }else{
                        activity.showSwitchRoleDialog(activity.viewModel!!.roleList[0]) {
                            RoleConfirmedCallback(activity, result!!, msg)(it)
                        }
                    }
                }else{
                    EventBus.getDefault().removeStickyEvent(msg)
                    activity.showNoMessagePermissionDialog()
                }
            }
        }
    }

    //打开抖音授权
    internal fun openDouyinAuthPage() {
        // Opens the TikTok authorization H5 page inside WebLinkActivity.
        WebLinkActivity.launch(
            mActivity!!,
            BASE_H5_URL + H5_APP_TIKTOK_AUTH
        )
    }


    /**
     * Every normal tab gets equal weight in the bar and shares the same title color resource.
     */
    private fun createTabView(name: String, icon: Int) =
        TabBarView(this)
            .setTitle(name)
            .setTitleDrawable(icon)
            .setEqualWeight()
            .setTitleColor(R.color.app_home_tab_color)

    /**
     * Wires the add sheet's four actions and the close icon to handlers, and each handler
     * dismisses the same dialog.
     */
    private fun bindAddDialogListeners(view: View, dialog: BaseDialog) {
        val activity = this
        view.findViewById<LinearLayout>(R.id.llCreateCustom).setOnClickListener { v ->
            activity.onAddCustomerClick(activity, dialog, v)
        }
        view.findViewById<LinearLayout>(R.id.llSendReport).setOnClickListener { v ->
            activity.onSendReportClick(dialog, v)
        }
        view.findViewById<LinearLayout>(R.id.llStartSub).setOnClickListener { v ->
            activity.onStartSubscribeClick(activity, dialog, v)
        }
        view.findViewById<LinearLayout>(R.id.llStartContract).setOnClickListener { v ->
            activity.onStartContractClick(activity, dialog, v)
        }
        view.findViewById<ImageView>(R.id.ivDialogClose).setOnClickListener { v ->
            activity.onDialogCloseClick(dialog, v)
        }
    }

    //底部tab栏中间的新增按钮
    private fun createMiddleTabView(): View {
        // The button has a fixed 75×52 dp size from dp2pxAuto and is centered horizontally, unlike
        // the equal-weight tabs.
        val inflate = LayoutInflater.from(mActivity)
        val tabView = inflate.inflate(R.layout.layout_tab_bar_middle, null) as LinearLayout
        val param = LinearLayout.LayoutParams(
            dp2pxAuto(mActivity!!, 75f),
            dp2pxAuto(mActivity!!, 52f))
        param.gravity = Gravity.CENTER_HORIZONTAL
        tabView.layoutParams = param
        val activity = this
        // Clicks go through checkBuildingChange first, and the add sheet opens only when it
        // reports true.
        tabView.setOnClickListener { view ->
            activity.onMiddleTabClick(activity, view)
        }
        return tabView
    }


    private fun onAddCustomerClick(activity: HomeActivity, dialog: BaseDialog, view: View) {
        // Proceeds only when Utils.isFastDoubleClick returns true; otherwise the click is ignored
        // and the sheet stays open.
        if (!Utils.isFastDoubleClick()) return
        // Asks about the current building's state. "5" and "6" block adding with their toasts; any
        // other value loads standing book "1" and opens the create-customer sheet.
        activity.viewModel?.commonViewModel?.isHideOverdueCustomerBtn(getPersonalInfoResult()?.buildingId, {
            if (it == "5") {
                activity.mActivity?.let {
                    Toast.makeText(
                        it,
                        "该项目已撤场，无法新增客户", Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (it == "6") {
                activity.mActivity?.let {
                    Toast.makeText(
                        it,
                        "该项目已结案，无法新增客户", Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                activity.viewModel?.fetchStandingBook("1") { result ->
                    activity.showCreateCustomerDialog(result)
                }

            }
        })
        // The add sheet closes right after the check is issued, without waiting for its callback.
        dialog.dismiss()
    }

    private fun onMiddleTabClick(activity: HomeActivity, view: View) {
        activity.checkBuildingChange {
            if (it) {
                activity.showAddSelectDialog()
            }
        }
    }

    private fun onSendReportClick(dialog: BaseDialog, view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Opens the report screen with its default arguments and then closes the sheet.
        RoutePaths.openEsReportAndNotesDefault()
        dialog.dismiss()

    }

    /**
     * Used only for the delayed handling of the sticky building-switch event; onDestroy clears its
     * queue.
     */
    private val handler = DelayHandler()
    private fun onStartSubscribeClick(activity: HomeActivity, dialog: BaseDialog, view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Status "4", "5" and "6" each block the subscription with their own toast. Any other
        // value starts the subscribe-permission check, and OpenChooseCustomerAction receives its
        // outcome.
        activity.viewModel?.commonViewModel?.isHideOverdueCustomerBtn(getPersonalInfoResult()?.buildingId, {
            when (it) {
                "4" -> {
                    activity.mActivity?.let {
                        Toast.makeText(
                            it,
                            "该项目已停售，无法发起认购", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                "5" -> {
                    activity.mActivity?.let {
                        Toast.makeText(
                            it,
                            "该项目已撤场，无法发起认购", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                "6" -> {
                    activity.mActivity?.let {
                        Toast.makeText(
                            it,
                            "该项目已结案，无法发起认购", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                else -> {
                    activity.viewModel?.commonViewModel?.checkSubscribePermission(
                        getPersonalInfoResult()?.buildingId, OpenChooseCustomerAction(activity)
                    )
                }
            }
        })

        dialog.dismiss()
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the activity.
     */
    class DelayHandler : Handler()

    private fun onStartContractClick(activity: HomeActivity, dialog: BaseDialog, view: View) {
        if (!Utils.isFastDoubleClick()) return
        /**
         * A null building is passed. StringUtls.toBolean reads the reply: true opens the
         * subscription picker in mode 1, and anything else shows the ineligibility toast.
         */
        activity.viewModel?.commonViewModel?.isCanCreateContract(null, {
            if (StringUtls.toBolean(it)) {
                RoutePaths.openInitSubscript(null, 1)
            } else {
                activity.mActivity?.let {
                    Toast.makeText(
                        it,
                        "无认购单，或认购单不符合签约条件，请查看认购单状态", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        dialog.dismiss()
    }

    private fun onDialogCloseClick(dialog: BaseDialog, view: View) {
        dialog.dismiss()
    }

    // 调用接口获取数据
    private fun fetchHomeMessage() {
        // The popup is shown only in the query callback, and showHomeMessageDialog checks
        // homeMsgResult itself, so a query with no message shows nothing.
        viewModel?.queryPagedMessages {
            showHomeMessageDialog()
        }
    }

    //设置对应位置tab的角标
    private fun setTabBadge(position: Int, count: Int) {
        // Positions index only the real tabs, because the middle add button is not in mViews.
        // Out-of-range positions are ignored.
        val views = mViews
        if (views != null && position < views.size) {
            (views[position] as TabBarView?)?.setBadgeCount(count)
        }
    }

    //点击中间新增按钮弹出的选择弹窗
    private fun showAddSelectDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_select, null)
        // Full width and 220 dp high, anchored to the bottom. Listeners are bound after show on
        // the same view that was set as content.
        val dialog = BaseDialog.Builder(this)
            .setContentView(view)
            .setWithAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(220f))
            .fromGravity(Gravity.BOTTOM)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .create()
        dialog.show()
        bindAddDialogListeners(view, dialog)
    }

    override fun createViewModel(): HomeViewModel = HomeViewModel()

    override fun createExitName(): String = resources.getString(R.string.app_app_name)

    /**
     * 根据用户的权限创建底部导航栏的标签视图
     * “0200000000”为待办权限，“0300000000”为中间新增按钮权限（中间按钮不作为tab页）
     */
    override fun createTabViews(): ArrayList<View> {
        // Tabs go into llHomeTabBarRoot, and all except the middle button also go into the
        // returned list, so list indices match the fragment order in initListener. Example with
        // both flags: the bar shows 首页, 待办, +, 消息, 我的 while the list holds four views at indices 0
        // to 3; without the to-do flag it holds three.
        val views = ArrayList<View>()
        var style: View

        style = createTabView("首页", R.drawable.app_home_tab_work)
        findViewById<LinearLayout>(R.id.llHomeTabBarRoot)?.addView(style)
        views.add(style)

        if (isShow("0200000000")) {
            style = createTabView("待办", R.drawable.app_home_tab_task)
            findViewById<LinearLayout>(R.id.llHomeTabBarRoot)?.addView(style)
            views.add(style)
        }
        // The middle button is added to the bar only, so it never becomes a pager position.
        if (isShow("0300000000")) {
            val tabView = createMiddleTabView()
            findViewById<LinearLayout>(R.id.llHomeTabBarRoot).addView(tabView)
        }

        style = createTabView("消息", R.drawable.app_home_tab_msg)
        findViewById<LinearLayout>(R.id.llHomeTabBarRoot)?.addView(style)
        views.add(style)

        style = createTabView("我的", R.drawable.app_home_tab_mine)
        findViewById<LinearLayout>(R.id.llHomeTabBarRoot)?.addView(style)
        views.add(style)

        return views
    }

    /**
     * Must equal the number of fragments built in initListener: four with the to-do tab, three
     * without.
     */
    override fun getAdapterCount() = if (isShow("0200000000")) 4L else 3L

    override fun getLayoutRes(): Int = R.layout.app_activity_home

    override fun isHome(): Boolean = true

    override fun isStausBarWithDark(): Boolean = false

    override fun initInfo() {
        //把登录类型存储起来
        SharedPreferenceUtil.setValue(this, "login_type", viewModel!!.loginType)
        // The listener's flag gates the checks. On true it fetches the home message, checks
        // building membership for permission types "1" and "2", and compares the permission code.
        // It also checks password expiry unless the login account equals the fixed number shown.
        MyApplication.getInstance()?.setAppStateListener {
            if (it) {
                fetchHomeMessage()
                if (getPermissionType() == "2" || getPermissionType() == "1") {
                    checkIsOffBuild()
                }
                checkPermissionCodeChange()

                if (getLoginUesr()?.account != "10000000000") {
                    checkPwdExpire()
                }
            }
        }
    }

    //检查资料是否完善，未完善时弹出资料补全弹窗
    fun showCompleteInfoDialog() {
        // Builds the completion dialog once, non-cancelable and bound to dialogGroup, and shows it
        // only when it is not already visible. A complete profile dismisses it.
        viewModel?.checkUserInfoComplete({
            if (!it) {
                mActivity?.let {
                    if (completionDialog == null) {
                        completionDialog = DataCompletionDialog(it)
                        completionDialog?.setCancelable(false)
                        completionDialog?.setCanceledOnTouchOutside(false)
                        completionDialog?.setEnterListener { }?.bindObservable(dialogGroup)
                    }
                    if (completionDialog?.isShowing == false) {
                        completionDialog?.show()
                    }
                }
            } else {
                completionDialog?.dismiss()
            }
        })
    }

    override fun initListener() {
        super.initListener()
        // Pairs with the unregister in onDestroy; EventBus also hands pending sticky events to
        // onEventBus during this registration.
        EventBusUtils.getInstance().register(this)
        // If a restored fragment list no longer matches the permission-based count, it is cleared
        // and rebuilt so that tabs and pages line up.
        if (mFragments.size.toLong() != getAdapterCount()) {
            mFragments.clear()
        }
        if (mFragments.isEmpty()) {
            // All fragments receive the same Bundle instance, which holds the home permission
            // result under "info".
            fragmentArgs.putSerializable("info", viewModel?.homePermissionResult)

            // Each fragment is created by its fully qualified class name through the
            // FragmentFactory, so a wrong name fails only at runtime.
            mFragments.add(
                supportFragmentManager.fragmentFactory
                    .instantiate(classLoader, "com.renbevo.modulecorebplus.ui.fragment.WorkBenchFragment")
                    .apply {
                        arguments = fragmentArgs
                    })
            //0200000000：待办事项权限
            if (isShow("0200000000")) {
                mFragments.add(supportFragmentManager.fragmentFactory
                    .instantiate(classLoader, "com.renbevo.modulecorebplus.ui.fragment.TodoTaskFragment")
                    .apply {
                        arguments = fragmentArgs
                    })
            }
            mFragments.add(
                supportFragmentManager.fragmentFactory
                    .instantiate(classLoader, "com.renbevo.modulecorebplus.ui.fragment.BplushMsgFragment")
                    .apply {
                        arguments = fragmentArgs
                    })
            mFragments.add(
                supportFragmentManager.fragmentFactory
                    .instantiate(classLoader, "com.renbevo.modulecoremine.ui.fragment.MineFragment")
                    .apply {
                        arguments = fragmentArgs
                    })
        }
        // A new adapter wraps the list, and the first tab is selected before the directory sync
        // and the app config fetch start.
        vAdapter = ViewPageAdapter(supportFragmentManager, mFragments)
        // Keeps one page on each side of the current page alive.
        getViewPagerView()?.offscreenPageLimit = 1
        getViewPagerView()?.adapter = vAdapter
        vAdapter?.notifyDataSetChanged()
        clickPosition(0)
        viewModel?.syncDirectory()
        viewModel?.fetchAppConfig()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        LogUtil.e("fff", "homeActivity  requestCode=$requestCode")
        when (requestCode) {
            // After a successful password change the login-type flag is cleared and the
            // first-login password dialog closes.
            REQUEST_REFRESH_LOGIN_PASSWORD -> if (resultCode == Activity.RESULT_OK) {
                SharedPreferenceUtil.setValue(this, "login_type", "")
                pwdDialog?.dismiss()
            }
            // These request codes re-select the current tab to refresh it, whatever the result
            // code; 273 is the code the create-customer buttons use.
            18 -> clickPosition(choosePosition)
            34 -> {
                clickPosition(choosePosition)
            }
            273 -> {
                clickPosition(choosePosition)
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 3 expects a CustomerListResult under "choose_customer" and opens the
                // schedule screen in mode 2.
                3 -> {
                    val data1 = data?.getSerializableExtra("choose_customer")
                            as CustomerListResult
                    RoutePaths.openSchduleHome(data1, 2)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the Douyin API client for this activity after the base setup.
        douyinApi = com.bytedance.sdk.open.douyin.DouYinOpenApiFactory.create(this)
    }

    override fun onDestroy() {
        // Unregisters from EventBus and drops pending delayed runnables, so handleBuildingSwitch
        // never runs after destruction.
        EventBusUtils.getInstance().unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    internal fun postAndNavigate(result: H5ReqResult?, msg: EventBusMsg) {
        // Removing the sticky event before navigating keeps EventBus from delivering it again when
        // a subscriber next registers.
        EventBus.getDefault().removeStickyEvent(msg)
        RoutePaths.openCaseDailyForBuilding(
            result?.dateType, result?.startDate, result?.endDate,
            result?.buildingId, result?.buildingName
        )
    }

    private fun showAddCustomerFailDialog(msg: String?, telPhone: String?) {
        // Shows nothing when msg is empty. The right button dials telPhone and the left button
        // only closes.
        if (StringUtls.isNotEmpty(msg)) {
            EnterModelDialog(this)
                .setLeftButton("线下处理") { }.setRightButton("联系Ta") {
                    RoutePaths.dialPhone(this, telPhone)
                }.setTitleText(msg!!).applyStyle().bindObservable(dialogGroup)
                .show()
        }
    }

    //检测权限码是否已超过一天未更新
    private fun isPermissionCodeExpired(): Boolean {
        try {
            // Returns true when more than 86,400,000 ms have passed since
            // role_permission_code_time. With no stored time the default of 1 makes the gap that
            // large, so it returns true. A stored value of another type throws inside the try and
            // gives false.
            val currentTimeMillis: Long = System.currentTimeMillis()
            // 判断上次存储的权限码时间是否超过一天（86400000毫秒 = 24小时 * 60分钟 * 60秒 * 1000毫秒）
            if (currentTimeMillis - (SharedPreferenceUtil.getValue(
                    this,
                    "role_permission_code_time", 1L
                ) as Long) > 86400000
            ) {
                return true
            }
        } catch (e: Exception) {

        }
        return false

    }

    private fun showAddCustomerSuccess(msg: String?) {
        // Opens the customer list with request code 289 first, then shows the toast only when the
        // message is non-empty.
        RoutePaths.openDTCustomerList(this, 289)
        if (msg != null && msg.isNotEmpty())
            Utils.ToastMessage(this.applicationContext, msg, null)
    }

    private fun showBindOfficialAccountDialog() {
        // Built once: non-cancelable, 280×205 dp, with a three-part message whose middle part uses
        // the highlight color.
        if (bindAccountDialog == null) {
            val inflate = LayoutInflater.from(this)
                .inflate(R.layout.binding_official_account_dialog, null)
            bindAccountDialog = BaseDialog.Builder(this)
                .setContentView(inflate)
                .setWithAndHeight(dp2px(280f), dp2px(205f))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
            val text = SpannableStringUtils.Builder("您未在麦房宝公众号中")
                .setForegroundColor(
                    ContextCompat.getColor(inflate.context, R.color.clib_color_666666)
                )
                .setFontSize(14, true)
                .append("绑定您的登录手机号，")
                .setForegroundColor(ContextCompat.getColor(inflate.context, R.color.clib_color_FF8340))
                .setFontSize(14, true)
                .append("无法继续使用APP功能;请先绑定后再重新登录")
                .setForegroundColor(ContextCompat.getColor(inflate.context, R.color.clib_color_666666))
                .setFontSize(14, true)
                .create()

            inflate.findViewById<TextView>(R.id.tvOfficialText).text = text
            val activity = this
            // One button logs out and the other opens the binding page; showUnCloseDialog
            // dismisses the dialog once binding is no longer required.
            inflate.findViewById<TextView>(R.id.tvQuitLogin)
                .setOnClickListener { activity.onQuitLoginClick(activity, it) }
            inflate.findViewById<TextView>(R.id.tvGoToBinding)
                .setOnClickListener { activity.onGoToBindingClick(activity, it) }
        }
        // Shown only when not already visible, so repeated resumes do not stack it.
        if (bindAccountDialog?.isShowing == false) {
            bindAccountDialog?.show()
        }
    }

    private fun onQuitLoginClick(activity: HomeActivity, view: View) {
        activity.viewModel?.logout {
            activity.mActivity?.let {
                Utils.ToastMessage(it.applicationContext, "退出成功", null)
                exitUser(it)
                it.finish()
            }
        }
    }

    private fun onGoToBindingClick(activity: HomeActivity, view: View) {
        // Opens the binding H5 page in WebLinkActivity, using the launch variant with a title bar.
        WebLinkActivity.launchWithTitleBar(
            activity.mActivity!!,
            BASE_H5_URL + String.format(H5_BINDING_OFFICIAL_ACCOUNTS),
            false
        )
    }

    //切换过案场时先确认是否为当前案场录入客户
    private fun checkBuildingChange(next: (Boolean) -> Unit) {
        // The pending building name is read and cleared at once, so the confirmation appears only
        // for the first add after a switch. Example: if "d_building_change" holds a name, the
        // dialog asks, and a second tap goes straight to next(true).
        val targetStr = SharedPreferenceUtil.getValue(this, "d_building_change", "").toString()
        SharedPreferenceUtil.setValue(this, "d_building_change", "")
        if (StringUtls.isNotEmpty(targetStr)) {
            // If mActivity is null while a name is pending, next is never called and the add sheet
            // does not open.
            mActivity?.let {
                AlertDialog(it, true).builder()
                    .setTitle("")
                    .setMsg("您已切换至“${targetStr}”\n确认要为此案场录入客户？")
                    .setPositiveButton(
                        "确定"
                    ) {
                        next(true)
                    }
                    .setNegativeButton(
                        "取消"
                    ) {
                        next(false)
                    }
                    .show()
            }
        } else {
            next(true)
        }
    }

    private fun showSwitchRoleDialog(result: RoleBean?, next: (Boolean) -> Unit) {
        when {
            // Without mActivity nothing is shown and next is never called, so the building event
            // is left unhandled.
            mActivity != null -> {
                AlertDialog(mActivity!!).builder()
                    .setTitle("")
                    .setMsg("当前登录角色无案场权限，无法查看案场日报。检测到您有“" + result?.roleName + "”角色可查看该案场日报，是否立即切换角色？")
                    .applyMsgStyle()
                    .setPositiveButton("切换角色") {
                        next(true)
                    }
                    .setNegativeButton("取消") {
                        next(false)
                    }
                    .show()
            }
        }
    }

    //首页消息弹窗
    @SuppressLint("InflateParams")
    private fun showHomeMessageDialog() {
        // Nothing is shown without a home message result; otherwise a new dialog replaces
        // messageDialog.
        if (viewModel?.homeMsgResult != null) {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_home_message, null)
            messageDialog = BaseDialog.Builder(mActivity)
                .setContentView(view)
                .fromGravity(Gravity.CENTER)
                .setWithAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create()
            view.findViewById<TextView>(R.id.tvMessaeHomeTitle).text = viewModel?.homeMsgResult?.msgTitle
            view.findViewById<WebView>(R.id.tvMessaeHomeData)
                .loadDataWithBaseURL(null, viewModel?.homeMsgResult?.sendContent!!, "text/html", "UTF-8", null)
            view.findViewById<ImageView>(R.id.ivDialogDismiss).setOnClickListener {
                messageDialog?.dismiss()
            }
            view.findViewById<TextView>(R.id.tvMessaeHomeGoToDetail).setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                // The message is marked read first. Only that callback opens the detail page,
                // whose URL carries the message id and the URL-encoded X-Token.
                viewModel?.markMsgRead(viewModel?.homeMsgResult?.id) {
                    val token = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "X-Token", "").toString()
                    val h5Url = getH5Url(
                        String.format(
                            H5_APP_MESSAGE_DETAILS,
                            viewModel?.homeMsgResult?.id, URLEncoder.encode(token, "UTF-8")
                        )
                    )
                    WebLinkActivity.launch(mActivity, h5Url)
                }
                messageDialog?.dismiss()
            }
            messageDialog?.show()
            // Called every time the popup is shown, right after show.
            viewModel?.uploadTopThreeMsg()
        }
    }

    //抖音授权过期提醒，当天已提醒过则不再弹出
    internal fun showDouYinOverdueDialog(next: (Boolean) -> Unit) {
        // Compares today's date string with the stored "d_is_overdue_dy_date"; when they are
        // equal, no dialog appears and next is not called.
        val currentTimeStr = SharedPreferenceUtil.getValue(this, "d_is_overdue_dy_date", "").toString()
        if (DateUtils.getNowDate() != currentTimeStr) {
            mActivity?.let {
                AlertDialog(it).builder().setTitle("抖音授权过期提醒")
                    .setMsg("你的抖音账号授权已过期，是否要重新进行授权？")
                    .applyMsgStyle().setPositiveButton("去授权") {
                        next(true)
                    }.setNegativeButton(
                        "取消"
                    ) {
                        next(false)
                    }.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //注册极光推送设备
        viewModel?.jpushViewModel?.let { jpushViewModel ->
            val registrationID = JPushInterface.getRegistrationID(this)
            // Registers the push registration id on every resume, passing the version string
            // shown.
            jpushViewModel.registerDevice(registrationID, "3.17.1")
        }
        LogUtil.e("fff", "getLoginUesr()?.account=${getLoginUesr()?.account}")
        // Skips the update, binding and password checks for the fixed account number; the Douyin
        // check runs for every account.
        if (getLoginUesr()?.account != "10000000000") {
            checkVersionUpdate()
        }
        checkDouYinIsOverdue()

        if (getLoginUesr()?.account != "10000000000") {
            showUnCloseDialog()//查询用户是否绑定公众号
            // A stored "1" means the user chose 稍后设置 on the soon-expiry dialog.
            // showPwdExpireDialog clears it once the password has expired.
            if (SharedPreferenceUtil.getValue(this, "d_is_login_expire", "").toString() != "1") {
                checkPwdExpire()
            }
        }
    }

    //查询是否被调离案场，被调离时提示重新登录
    private fun checkIsOffBuild() {
        // An empty result or one without a userId means the user no longer belongs to the
        // building. The dialog opens on the app's current activity, and its only button logs out.
        viewModel?.fetchCustomerDetail {
            if (StringUtls.isEmpty(it) || StringUtls.isEmpty(it?.userId)) {
                val loginuser = getPersonalInfoResult()
                AlertDialog(appManager?.currentActivity())
                    .builder()
                    .setTitle(" ")
                    .setSpannableMsg(
                        SpannableStringUtils.Builder(
                            "已被调离“${loginuser?.buildingName}”案场，\n请重新登录账户"
                        ).setForegroundColor(
                            ContextCompat.getColor(this, R.color.clib_color_333333)
                        ).setFontSize(15, true).create()
                    )
                    .setPositiveButton("确认") {
                        onBuildingDismissClick(this, it)
                    }
                    .show()
            }
        }
    }

    private fun onBuildingDismissClick(activity: HomeActivity, view: View) {
        // The logout callback shows a toast, clears the user through exitUser and finishes.
        activity.viewModel?.logout {
            activity.mActivity?.let {
                Utils.ToastMessage(it.applicationContext, "退出成功", null)
                exitUser(it)
                it.finish()
            }
        }

    }

    //根据不同的事件类型，进行相应的页面跳转、角标更新或弹窗显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onEvent(msg: EventBusMsg) {
        LogUtil.e("fff", "onEvent msg=" + msg.type + msg.jsonString)
        // Event types are compared with constants and literal codes; any other type is ignored.
        when (msg.type) {
            // 更新消息tab角标（有待办tab时消息tab位于第3个）
            EVENT_BUS_MESSAGE_FLAG -> {
                // The message tab's index depends on the to-do tab: 2 when that tab exists, 1
                // otherwise. Only "1" lights the badge, any other string clears it, and a null
                // payload leaves it unchanged.
                if (isShow("0200000000")) {
                    msg.jsonString?.let { it ->
                        if (it == "1") {
                            setTabBadge(2, 1)
                        } else {
                            setTabBadge(2, 0)
                        }
                    }
                } else {
                    msg.jsonString?.let { it ->
                        if (it == "1") {
                            setTabBadge(1, 1)
                        } else {
                            setTabBadge(1, 0)
                        }
                    }
                }
            }
            // 更新待办tab角标
            EVENT_BUS_TODO_TASK_FLAG -> {
                // Without the to-do permission there is no to-do tab, so the event is ignored.
                // Only "true" sets the badge.
                if (isShow("0200000000")) {
                    msg.jsonString?.let {
                        if (it == "true") {
                            setTabBadge(1, 1)
                        } else {
                            setTabBadge(1, 0)
                        }
                    }
                }
            }
            // 推送的消息，打开消息详情
            10 -> {
                // The payload is the push extras wrapper, and its extras string is parsed again as
                // MsgCenterResult. A null at either parse step stops the handling.
                msg.jsonString?.let { json ->
                    val utils = GsonUtils()
                    utils.fromJson(json, JpushExtraResult::class.java)?.extras?.let { extras ->
                        utils.fromJson(extras, MsgCenterResult::class.java)?.let { jpushResult ->
                            if (jpushResult.personalId != null) {
                                viewModel?.markMsgRead(jpushResult.personalId) {
                                    val h5Url = getH5Url(
                                        String.format(
                                            H5_APP_MESSAGE_DETAILS,
                                            jpushResult.personalId, URLEncoder.encode(
                                                StringUtls.getFitString(
                                                    getTokenInfo()?.access_token
                                                ), "UTF-8"
                                            )
                                        )
                                    )
                                    WebLinkActivity.launch(mActivity, h5Url)
                                }
                            } else {
                                viewModel?.fetchPersonalMessage(jpushResult.msgId) { personalId ->
                                    runOnUiThread {
                                        viewModel?.markMsgRead(personalId) {
                                            val h5Url = getH5Url(
                                                String.format(
                                                    H5_APP_MESSAGE_DETAILS,
                                                    personalId, URLEncoder.encode(
                                                        StringUtls.getFitString(
                                                            getTokenInfo()?.access_token
                                                        ), "UTF-8"
                                                    )
                                                )
                                            )
                                            WebLinkActivity.launchWithFlags(
                                                this,
                                                h5Url,
                                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 推送的客户信息，打开客户详情
            23 -> {
                msg.jsonString?.let { json ->
                    val utils = GsonUtils()
                    // Customer push: the inner extras are read as CheckSignResult, and both
                    // customer ids go to the details route.
                    utils.fromJson(json, JpushExtraResult::class.java)?.extras?.let { extras ->
                        utils.fromJson(extras, CheckSignResult::class.java)?.let { result ->
                            RoutePaths.openCustomerDetailsByType(result.customerId, result.userCustomerId)
                        }
                    }
                }
            }

            // 当前用户被调离当前案场
            25 -> {
                msg.jsonString?.let { json ->
                    GsonUtils().fromJson(json, JpushExtraResult::class.java)?.extras?.let { extras ->
                        val jsonObject = JSONObject(extras)
                        // buildingId and buildingName are read with optString. The dialog appears
                        // only when buildingId equals the building in the current personal info.
                        // Malformed extras make JSONObject throw JSONException, which @Throws
                        // declares.
                        val buildingId = jsonObject.optString("buildingId")
                        val buildingName = jsonObject.optString("buildingName")
                        if (buildingId == getPersonalInfoResult()?.buildingId) {
                            AlertDialog(appManager?.currentActivity()).builder().setTitle(" ")
                                .setSpannableMsg(
                                    SpannableStringUtils.Builder(
                                        "已被调离“${buildingName}”案场，\n请重新登录账户"
                                    ).setForegroundColor(
                                        ContextCompat.getColor(this, R.color.clib_color_333333)
                                    ).setFontSize(15, true).create()
                                )
                                .setPositiveButton("确认") {
                                    onRemovedFromBuildingConfirm(it)
                                }
                                .show()
                        }
                    }
                }
            }

            //退出登录
            401 -> exitUser(false, this@HomeActivity)

            EVENT_REFRESH_USER_INFO -> {
                // Clears the cached personal info, then re-selects the current tab so that it
                // reloads.
                setPersonalInfoResult(null)
                clickPosition(choosePosition)
            }

            // 当前无归属案场
            9000 -> {
                LogUtil.e("code", "code3")
                // Built on the first event; later events only show the existing dialog.
                if (noBelongDialog == null) {
                    noBelongDialog = AlertDialog(appManager?.currentActivity()).builder().setTitle(" ")
                        .setSpannableMsg(
                            SpannableStringUtils.Builder("您当前暂无归属案场，或已被案场，\n移除")
                                .setForegroundColor(
                                    ContextCompat.getColor(this, R.color.clib_color_333333)
                                ).setFontSize(15, true).create()
                        )
                        .setPositiveButton("确认") {
                            onNoBuildingConfirm(it)
                        }
                }
                noBelongDialog?.show()
            }

            EVENT_BUS_TIP_TODO_TASK -> setCurrentItem(1)

            EVENT_BUS_CHECK_MSG -> setCurrentItem(2)

            // 抖音授权结果
            EVENT_BUS_CALL_BACK_DATA -> if (StringUtls.isNotEmpty(msg.jsonString)) {
                // A non-empty payload is exchanged for an access token. On success changeLoad runs
                // and a toast confirms the authorization.
                viewModel?.commonViewModel?.generateAccessTokenByCode(msg.jsonString) {
                    changeLoad()
                    mActivity?.let {
                        Toast.makeText(
                            it, "授权成功", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // 推送的新增客户结果
            2001 -> {
                // Status "1" opens the customer list with an optional toast, "2" shows the failure
                // dialog with a call button, and any other status does nothing.
                msg.jsonString?.let { json ->
                    val utils = GsonUtils()
                    utils.fromJson(json, JpushExtraResult::class.java)?.extras?.let { extras ->
                        utils.fromJson(extras, JpushCustomerBean::class.java)?.let { bean ->
                            if (bean.addCustomerStatus == "1") {
                                showAddCustomerSuccess(bean.msg)
                            } else if (bean.addCustomerStatus == "2") {
                                showAddCustomerFailDialog(bean.msg, bean.userPhone)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A sticky subscription, so the building-switch event still reaches this activity if it was
     * posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventBus(msg: EventBusMsg) {
        LogUtil.e("fff", "onEventBus msg=" + msg.type + msg.jsonString)
        when (msg.type) {
            //案场切换消息，延迟1秒处理
            EVENT_BUS_H5_START_APP ->
                handler.postDelayed(
                    {
                        // Delayed by 1000 ms through handler; if the activity is destroyed first,
                        // onDestroy removes the runnable.
                        handleBuildingSwitch(msg, this)
                    }, 1000L
                )
        }
    }

    //没有该案场日报查看权限的提示
    private fun showNoMessagePermissionDialog() {
        // Informational only: the confirm button has an empty handler.
        mActivity?.let {
            AlertDialog(it).builder().setTitle("").setMsg(
                "您没有该案场的“案场日报”查看权限，无法在App中查看该案场日报”。"
            ).applyMsgStyle().setPositiveButton(
                "我知道了"
            ) {

            }.show()
        }
    }


    //开启通知权限弹窗
    fun showOpenNotificationDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.clib_dialog_open_notification, null)
        if (openNotifyDialog == null) {
            openNotifyDialog = BaseDialog.Builder(this)
                .setContentView(view)
                .setWithAndHeight(dp2px(280f), dp2px(302f))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
        }
        // Back press and outside touches cannot close it.
        openNotifyDialog?.show()
        val mOpen = view.findViewById<TextView>(R.id.tvDialogOpen)
        mOpen.setOnClickListener {
            // Opens the system notification settings through NotificationHelper.
            NotificationHelper.openNotificationSettings(mActivity!!)
        }
    }

    //提示用户设置登录密码
    internal fun showSetPasswordDialog() {
        // Created once, and later calls show the same dialog. A successful password change comes
        // back as REQUEST_REFRESH_LOGIN_PASSWORD to onActivityResult, which dismisses it.
        if (pwdDialog == null) {
            pwdDialog = AlertDialog(mActivity).builder()
                .setTitle("请设置登录密码")//弹窗标题
                .setMsg("设置后，您可通过手机号/工号+密码方式直接登录")//弹窗业务内容
                .applyMsgStyle()
                .setPositiveButton("立即设置") {
                    RoutePaths.openPwdSetting(this, REQUEST_REFRESH_LOGIN_PASSWORD)
                }
                .setNegativeButton("退出登录") {
                    viewModel?.logout {
                        mActivity?.let {
                            Utils.ToastMessage(it.applicationContext, "退出成功", null)
                            exitUser(it)
                            it.finish()
                        }
                    }
                }
        }
        pwdDialog?.show()
    }

    //接口返回true时弹出绑定公众号弹窗，否则检查通知权限
    fun showUnCloseDialog() {
        // A true reply shows the binding dialog. false or null dismisses that dialog if it is
        // showing, then prompts when notifications are disabled.
        viewModel?.checkOfficialAccountBinding({
            if (it == true) {
                showBindOfficialAccountDialog()
            } else {
                bindAccountDialog?.let { dialog -> if (dialog.isShowing) dialog.dismiss() }

                if (!NotificationHelper.isNotificationEnabled(this)) {
                    showOpenNotificationDialog()
                }
            }
        })
    }

    //版本更新弹窗
    private fun showUpdateFragment(
        result: VersionUpdateResult,
        b: () -> Unit
    ) {
        // No dialog appears unless the library view model has an upgrade URL. The fragment uses
        // the tag "tag", which showUpdateView looks up to remove a previous instance.
        if (viewModel!!.libraryViewModel.hasUpgradeUrl()) {
            val fragment = SimpleUpdateFragment()
            fragment.setOnFinishListener(object : SimpleUpdateFragment.OnFinishListener {
                override fun onFinish() {

                }

                override fun onCancel() {
                    b.invoke()
                }

                // On a download error a toast is shown and the dialog is built again through
                // showUpdateView.
                override fun onError() {
                    mActivity?.let { Utils.ToastMessage(it.applicationContext, "文件下载失败，请重新下载", null) }
                    showUpdateView()
                }
            })
            val bundle = Bundle()
            // The update fragment gets versionInfo under BaseUpdateDialogFragment.INTENT_KEY.
            bundle.putSerializable(BaseUpdateDialogFragment.INTENT_KEY, viewModel!!.libraryViewModel.versionInfo)
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "tag")
        }

    }

    //移除已显示的更新弹窗后重新显示
    fun showUpdateView() {
        // Removes the previous fragment with the shared tag before a new one is shown; nothing is
        // shown without a versionUpdateResult.
        val fragment = supportFragmentManager.findFragmentByTag("tag")
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        viewModel?.libraryViewModel?.versionUpdateResult?.let {
            showUpdateFragment(it) { }
        }
    }


    @SuppressLint("SuspiciousIndentation")
    private fun showPwdExpireDialog(day: Int) {
        // Three ranges: below 0 is expired, 0 to 3 is soon to expire, and above 3 shows nothing.
        // Example: day 0 reads "今晚过期" and day 2 reads "2天后过期".
        if (day < 0) {//已过期
            // Clearing the later flag lets onResume check expiry again once the password has
            // expired.
            SharedPreferenceUtil.setValue(this, "d_is_login_expire", "")
            mActivity?.let { activity ->
                if (pwdExpireDialog == null) {
                    pwdExpireDialog = AlertDialog(activity)
                        .builder()
                        .setTitle("您的密码已过期")
                        .setMsg("请设置新密码。设置后，您可继续使用APP功能")
                        .applyMsgStyle()
                        .setPositiveButton("立即设置") {
                            RoutePaths.openPwdSetting(this, REQUEST_REFRESH_LOGIN_PASSWORD)
                        }
                        .setNegativeButton("退出登录") {
                            // Logout runs first; its callback then clears the user and finishes
                            // the activity.
                            viewModel?.logout {
                                Utils.ToastMessage(activity.applicationContext, "退出成功", null)
                                exitUser(activity)
                                activity.finish()
                            }
                        }
                }
                pwdExpireDialog?.show()
            }

        } else if (day <= 3) {//即将过期 展示
            val date = if (day == 0) {
                "今晚"
            } else {
                "${day}天"
            }
            val subfix = if (day == 0) {
                "过期，过期后将无法使用，请尽快设置新密码"
            } else {
                "后过期，过期后将无法使用，请尽快设置新密码"
            }
            // Three spans: a grey prefix, the highlighted date part and a grey suffix.
            val text = SpannableStringUtils.Builder("您的密码将在")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_999999))
                .append(date)
                .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_fd6e19))
                .append(subfix)
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_999999))
                .create()

            mActivity?.let {
                if (pwdSoonExpireDialog == null) {
                    pwdSoonExpireDialog = AlertDialog(it)
                        .builder()
                        .setTitle("您的密码即将过期")
                        .setSpannableMsg(text)
                        .applyMsgStyle()
                        .setPositiveButton("立即设置") {
                            RoutePaths.openPwdSetting(this, REQUEST_REFRESH_LOGIN_PASSWORD)
                        }.setNegativeButton("稍后设置") {
                            //稍后设置后不再提示密码即将过期
                            SharedPreferenceUtil.setValue(this, "d_is_login_expire", "1")
                        }
                }
                pwdSoonExpireDialog?.show()
            }
        }
    }


    //检查抖音授权是否过期，过期时提醒重新授权
    private fun checkDouYinIsOverdue() {
        // Without a saved user id the Douyin expiry check is skipped.
        val id: String =
            SharedPreferenceUtil.getValue(this, "user_id", "").toString()//登录用户id
        if (StringUtls.isNotEmpty(id)) {
            viewModel?.commonViewModel?.getAuthorizationExpires(id) {
                // Only a true reply prompts, and agreeing opens the authorization page.
                if (it == true) {
                    showDouYinOverdueDialog { agree ->
                        if (agree) openDouyinAuthPage()
                    }
                }
            }
        }

    }

}
