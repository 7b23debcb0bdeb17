/*
 * Builds the "mine" screen: a profile header, a list of `MineResult` menu rows, a footer with
 * logout and account-disable buttons, and the app update dialog. `refreshLoading` requests
 * personal info. On the first call (`menuItems` empty) it builds the list through `fristLoading`;
 * later calls only re-sync the Douyin row. Both paths then call `showUserInfo`, which fills the
 * header and updates `douyinItem` and `officialItem`. Rows are changed by mutating their `t`,
 * `status` or `title` fields and then notifying the adapter at that row's index in the shared
 * `menuItems`. `versionCheckPending` links the update dialog's finish callback to `onResume`,
 * which re-shows the dialog.
 */
package com.renbevo.modulecoremine.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.H5_APP_TIKTOK_AUTH
import com.lorlatra.commonlibrary.model.constant.H5_APP_TIKTOK_UNBIND
import com.lorlatra.commonlibrary.model.constant.VERSION_DES
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.exitUser
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.login.RoleBean
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.update.VersionUpdateResult
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.adapter.MineAdapter
import com.renbevo.modulecoremine.model.result.MineResult
import com.renbevo.modulecoremine.model.viewmodel.MineViewModel
import com.renbevo.modulecoremine.ui.activity.FeedBackActivity
import com.renbevo.modulecoremine.ui.activity.AuthenticationActivity
import com.renbevo.modulecoremine.ui.activity.PersonalActivity
import com.renbevo.modulecoremine.ui.activity.PrivacyCenterActivity
import com.renbevo.modulecoremine.ui.activity.PwdSettingActivity
import com.renbevo.modulecoremine.ui.activity.QrActivity
import org.jetbrains.anko.startActivity
import sskj.lee.appupdatelibrary.BaseUpdateDialogFragment
import sskj.lee.appupdatelibrary.SimpleUpdateFragment
import java.util.ArrayList

class MineFragment : ViewPagerChildBaseFragment<MineViewModel>() {

    /**
     * Created in `fristLoading` over the same `menuItems` instance, so it is null before the list
     * is built; every notify call goes through `?.` and does nothing until then.
     */
    var adapter: MineAdapter? = null

    /**
     * Shared with the adapter, so any insert, remove or field change here must be followed by a
     * notify. Its emptiness is what tells `refreshLoading` whether the list has been built yet.
     */
    var menuItems: ArrayList<MineResult<*>> = ArrayList()

    var douYinApi: DouYinOpenApi? = null
    /**
     * Becomes false only when an update finishes with `forceUpgrade == "1"`. The next `onResume`
     * then calls `showUpdateView`, which sets it back to true and re-opens the dialog; after a
     * non-forced update it stays true and nothing re-opens.
     */
    private var versionCheckPending = true

    /**
     * `t` holds the formatted cache size shown on the row. The click opens a confirm dialog;
     * confirming clears the cache, recomputes the size into `t` and redraws only this row.
     */
    private val cacheItem = MineResult<String>(R.mipmap.clib_icon_mine_clean, "清除缓存", null).apply {
        t = Utils.getCacheSizeStr(mActivity)

        this.clickBack = {
            val activity = mActivity!!
            EnterModelDialog(activity)
                .setTitleText("清除缓存")
                .setContent("将清除APP内所有文件缓存，请确认是否清除？")
                .setLeftButton("否", null)
                .setRightButton("是") {
                    Utils.clearCacheSize(mActivity!!)
                    t = Utils.getCacheSizeStr(mActivity)
                    // `this@apply` is `cacheItem` itself. `indexOf` returns -1 while the item is
                    // not yet in `menuItems`, and then no notify is sent.
                    val indexOf = menuItems.indexOf(this@apply)
                    if (indexOf != -1) {
                        adapter?.notifyItemChanged(indexOf)
                    }

                    Utils.ToastMessage(mActivity!!.applicationContext, "清除缓存", null)
                }
                .applyStyle()
                .bindObservable(dialogGroup)
                .show()
        }
    }

    /**
     * Does nothing unless the binding view model reports an upgrade URL. `result` is used only for
     * its `forceUpgrade` flag, and the dialog's content comes from `versionInfo` in the arguments
     * bundle. On a download error the user sees a toast and `showUpdateView` removes and
     * re-creates the dialog so the download can be retried.
     */
    private fun showUpdateDialog(result: VersionUpdateResult, cancelCallback: () -> Unit) {
        if (viewModel!!.bindingViewModel.hasUpgradeUrl()) {
            val fragment = SimpleUpdateFragment().apply {
                setOnFinishListener(object : SimpleUpdateFragment.OnFinishListener {
                    override fun onError() {
                        mActivity?.let {
                            Utils.ToastMessage(it.applicationContext, "文件下载失败，请重新下载", null)
                        }
                        showUpdateView()
                    }

                    override fun onFinish() {
                        versionCheckPending = result.forceUpgrade != "1"
                    }

                    override fun onCancel() {
                        cancelCallback.invoke()
                    }
                })
            }

            val bundle = Bundle()
            bundle.putSerializable(BaseUpdateDialogFragment.INTENT_KEY, viewModel!!.bindingViewModel.versionInfo)
            fragment.arguments = bundle
            // The tag "tag" must match the lookup in `showUpdateView`, which removes the old
            // dialog before showing a new one.
            fragment.show(childFragmentManager, "tag")
        }
    }

    override fun isPage(): Boolean = true

    override fun canLoading(): Boolean = true

    override fun isRefresh(): Boolean = false

    override fun changeLoading() {
        super.changeLoading()
        // Re-reads and redraws the profile header every time the base class changes the loading
        // state.
        showUserInfo()
    }

    /**
     * Appends every row and the footer each time it runs, so it must run only once per list.
     * `refreshLoading` ensures this by calling it only while `menuItems` is empty. Row order: QR,
     * password, cache, version, optional role switch, privacy, feedback, optional official
     * account, with the Douyin row then inserted before the last row.
     */
    @SuppressLint("InflateParams", "NotifyDataSetChanged")
    override fun fristLoading() {
        //初始化
        douYinApi = DouYinOpenApiFactory.create(mActivity)

        (view?.findViewById<LinearLayout>(R.id.llMineRoot)!!.layoutParams as RelativeLayout.LayoutParams).apply {
            // Pushes the root below the status bar by its height. The cast assumes the root's
            // parent is a `RelativeLayout`, so changing the parent layout type breaks this cast.
            topMargin = StatusBarUtil.getStatusBarHeight(mActivity)
        }.let {
            view?.findViewById<LinearLayout>(R.id.llMineRoot)!!.layoutParams = it
        }

        adapter = MineAdapter(mActivity!!, menuItems)

        getRvInfo()?.adapter = adapter

        menuItems.add(MineResult<String>(R.mipmap.clib_icon_mine_qr, "APP下载二维码") {
            mActivity?.startActivity<QrActivity>()
        })
        menuItems.add(MineResult<String>(R.mipmap.clib_icon_mine_change_pwd, "修改登录密码") {
            val commonViewModel = viewModel?.commonViewModel
            // `checkPassword` answers true or false. True opens `AuthenticationActivity` with the
            // phone under "user_phone"; false opens `PwdSettingActivity` with it under
            // "phoneNumber". The two screens use different extra keys.
            commonViewModel?.checkPassword(viewModel!!.personalInfo?.phone) {
                if (it) {
                    mActivity?.startActivity<AuthenticationActivity>("user_phone" to viewModel!!.personalInfo?.phone)
                } else {
                    mActivity?.startActivity<PwdSettingActivity>("phoneNumber" to viewModel!!.personalInfo?.phone)
                }
            }
        })
        menuItems.add(cacheItem)
        menuItems.add(MineResult<String>(R.mipmap.clib_icon_mine_version, "检查版本") {
            // For this single hard-coded account the version request is skipped and only the toast
            // is shown. The same account also never gets `officialItem`.
            if (loginUesr?.account == "13900000001") {
                Utils.ToastMessage(mActivity, "当前已经是最新版本", null)
            } else {
                checkVersionUpdate()
            }
        }.apply { t = "V" + AppInfoUtil.getAppVersion(mActivity!!) + VERSION_DES })

        // The role switch row appears only when a user is logged in and the stored "role_Info"
        // JSON parses to more than one `RoleBean`. A null list or a one-entry list adds nothing.
        if (null != loginUesr) {
            val roleInfo = SharedPreferenceUtil.getValue(mActivity, "role_Info", "").toString()
            val type = object : TypeToken<ArrayList<RoleBean>>() {}.type
            val list: ArrayList<RoleBean>? = GsonUtils().fromJson(roleInfo, type)
            if (list != null && list.size > 1)
                menuItems.add(MineResult<String>(R.mipmap.clib_icon_mine_user, "切换角色") {
                    Utils.ToastMessage(mActivity!!.applicationContext, "切换角色", null)
                    RoutePaths.openRoleChoose()
                })
        }

        menuItems.add(MineResult<String>(R.mipmap.clib_icon_my_privacy, "隐私条款") {
            PrivacyCenterActivity.start(mActivity!!)
        })
        menuItems.add(MineResult<String>(R.mipmap.clib_icon_my_edit, "意见反馈") {
            mActivity?.startActivity<FeedBackActivity>()
        })

        if (loginUesr?.account != "13900000001") {
            menuItems.add(officialItem)
        }

        // Runs after all fixed rows exist, so the Douyin row lands before whichever row is last.
        // Example: with 7 rows ending in `officialItem`, `i` is 6, Douyin takes index 6 and the
        // official row moves to 7.
        updateDouyinItem()

        //添加底部视图
        adapter?.let { it1 ->
            val inflater: LayoutInflater = LayoutInflater.from(mActivity)
            // Inflated with no parent; the lint warning is suppressed in the annotation above.
            val view: View = inflater.inflate(R.layout.mine_footer_exit, null)
            view.findViewById<TextView>(R.id.tvFooterMineExit).setOnClickListener(this@MineFragment::onLogoutClick)
            view.findViewById<TextView>(R.id.tvDisableAccount).setOnClickListener(this@MineFragment::onDisableAccountClick)
            it1.addFooterView(view)
        }

        // A single full refresh covers all the inserts above.
        adapter?.notifyDataSetChanged()
        // Tapping the header area opens the personal info screen.
        view?.findViewById<View>(R.id.vMineUserInfoUser)!!.setOnClickListener(this::openPersonalActivity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // After a finished forced upgrade, returning to this screen brings the update dialog back.
        if (!versionCheckPending) {
            showUpdateView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun refreshLoading() {
        // Clears the shared `personalInfoResult` before the profile is requested again.
        personalInfoResult = null
        if (menuItems.isEmpty()) {
            // The list is built inside the callback, after personal info has returned.
            viewModel?.getPersonalInfo {
                LogUtil.w("fff", "24 it= #" + GsonUtils().toJson(it))
                fristLoading()
                showUserInfo()

                // The cache size is recomputed on every refresh, so the row reflects files written
                // since the last visit.
                cacheItem.t = Utils.getCacheSizeStr(mActivity)
                val indexOf = menuItems.indexOf(cacheItem)
                if (indexOf != -1) {
                    adapter?.notifyItemChanged(indexOf)
                }

            }
        } else {
            viewModel?.getPersonalInfo {
                LogUtil.w("fff", "54 it= #" + GsonUtils().toJson(it))
                // On later refreshes only the Douyin row is re-checked; the other rows stay as
                // built.
                updateDouyinItem()
                showUserInfo()

                cacheItem.t = Utils.getCacheSizeStr(mActivity)
                val indexOf = menuItems.indexOf(cacheItem)
                if (indexOf != -1) {
                    adapter?.notifyItemChanged(indexOf)
                }

            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.mine_frag_mine

    override fun createViewModel(): MineViewModel = MineViewModel()

    /**
     * Can be called many times without harm: `contains` stops duplicates and stops removing an
     * absent row. When `douYinBound` is true the row is taken out of the list.
     */
    private fun updateDouyinItem() {
        try {
            if (viewModel?.douYinBound == true) {
                if (menuItems.contains(douyinItem)) {
                    menuItems.remove(douyinItem)
                }
            } else {
                if (!menuItems.contains(douyinItem)) {
                    // On an empty list `i` is -1, `add` throws, and the catch prints the trace,
                    // leaving the list unchanged.
                    val i = menuItems.size - 1
                    // The handler reads `douyinItem.t` at click time, so it follows the label last
                    // set in `showUserInfo`. Both bind labels open the auth page, the unbind label
                    // opens the unbind H5 page, and any other value, including null, does nothing.
                    douyinItem.clickBack = {
                        if (douyinItem.t == "去绑定" || douyinItem.t == "重新绑定") {
                            openTiktokAuth()
                        } else if (douyinItem.t == "解除绑定") {
                            WebLinkActivity.launch(mActivity!!, BASE_H5_URL + H5_APP_TIKTOK_UNBIND)
                        }
                    }
                    menuItems.add(i, douyinItem)
                }
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onLogoutClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        val activity = mActivity!!
        EnterModelDialog(activity)
            .setTitleText("是否退出")
            .setContent("你确定要退出吗？")
            .setLeftButton("取消", null)
            .setRightButton("确定") {
                // Leaves only after the logout callback fires, and only if the fragment still has
                // an activity: it clears the user through `exitUser` and finishes the host
                // activity.
                viewModel?.logout {
                    mActivity?.let { activity ->
                        Utils.ToastMessage(activity.applicationContext, "退出成功", null)
                        exitUser(activity)
                        activity.finish()
                    }

                }
            }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }

    private fun onDisableAccountClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        val activity = mActivity!!
        EnterModelDialog(activity)
            .setTitleText("是否注销")
            .setContent("你确定要注销该账号吗？")
            .setLeftButton("取消", null)
            .setRightButton("确定") {
                // Same exit path as logout, but it is driven by `validateUser`.
                viewModel?.validateUser {
                    mActivity?.let { activity ->
                        Utils.ToastMessage(activity.applicationContext, "注销成功", null)
                        exitUser(activity)
                        activity.finish()
                    }

                }
            }
            .applyStyle()
            .bindObservable(dialogGroup)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results go further; the request code is then logged.
        if (resultCode != Activity.RESULT_OK)
            return

        LogUtil.e("fff", "onActivityResult requestCode=${requestCode}")
        when (requestCode) {
            // 34 is the request code passed in `openTiktokAuth`. Returning from the auth page
            // clears the cached info and redraws the header and Douyin labels.
            34 -> {
                personalInfoResult = null
                showUserInfo()
            }
        }

    }

    /**
     * Resets the pending flag, removes any dialog still tagged "tag", and shows a new one only if
     * a `versionUpdateResult` is stored. The cancel callback passed here is empty.
     */
    fun showUpdateView() {
        versionCheckPending = true
        childFragmentManager.findFragmentByTag("tag")?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        viewModel?.let {
            val updateManager = it.bindingViewModel
            updateManager.versionUpdateResult?.let {
                showUpdateDialog(it) {

                }
            }
        }
    }

    private fun openPersonalActivity(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // Opened with request code 819. `onActivityResult` has no branch for it, so an OK result
        // is only logged.
        PersonalActivity.start(this, 819)
    }

    /**
     * Runs after `getPersonInfo` returns. When `personalInfo` is null the header, Douyin and
     * official updates are skipped, but the avatar audit status below is still fetched and
     * applied.
     */
    private fun showUserInfo() {
        viewModel?.let { model ->
            model.getPersonInfo {
                val result = model.personalInfo
                if (null != result) {
                    LogUtil.w("fff", "showUserInfo it= #" + GsonUtils().toJson(result))
                    GlideUtils.loadLimitCycleUser(
                        result.avatarUrl,
                        view?.findViewById<ImageView>(R.id.ivMineUserInfoIcon),
                        70
                    )

                    view?.findViewById<TextView>(R.id.tvMineUserInfoCompany)!!.let {
                        it.setText(
                            StringUtls.getFitString(result.topOrgName, "-", result.orgName)
                        )
                    }

                    view?.findViewById<TextView>(R.id.tvMineUserInfoName)!!.let {
                        // Shown as name followed by the work number in full-width brackets, e.g.
                        // "Name（1001）".
                        it.setText(StringUtls.getFitString(result.userName) + "（" + StringUtls.getFitString(result.workNo) + "）")
                    }

                    view?.findViewById<TextView>(R.id.tvMineUserInfoPosition)!!.let {
                        // The position line is the role name saved in preferences, not a field of
                        // the fetched profile.
                        it.setText(SharedPreferenceUtil.getValue(mActivity!!, "role_name", "").toString())
                    }

                    // The title carries the Douyin account name when one is set.
                    if (StringUtls.isNotEmpty(result.tiktok)) {
                        douyinItem.title = "抖音账号：${result.tiktok}"
                    } else {
                        douyinItem.title = "抖音账号"
                    }

                    // Bound and expired gives the re-bind label with an expired status. Bound and
                    // valid gives the unbind label with an empty status. Unbound gives the bind
                    // label, an unbound status and a plain title.
                    viewModel?.douYinWhetherBinding { bound ->
                        if (bound) {
                            viewModel?.douYinOverdue {
                                if (it) {
                                    douyinItem.t = "重新绑定"
                                    douyinItem.status = "（已过期）"
                                } else {
                                    douyinItem.t = "解除绑定"
                                    douyinItem.status = ""
                                }

                                // When the row was removed because `douYinBound` is true, the
                                // index is -1 and the label changes are kept but not drawn.
                                val indexOf = menuItems.indexOf(douyinItem)
                                if (indexOf != -1) {
                                    adapter?.notifyItemChanged(indexOf)
                                }
                            }
                        } else {
                            douyinItem.t = "去绑定"
                            douyinItem.status = "（未绑定）"
                            douyinItem.title = "抖音账号"
                            val indexOf = menuItems.indexOf(douyinItem)
                            if (indexOf != -1) {
                                adapter?.notifyItemChanged(indexOf)
                            }
                        }
                    }

                    // Only a true answer changes the row; there is no branch that puts it back to
                    // an unbound text.
                    viewModel?.binDingOfficialAccounts {
                        if (it == true) {
                            officialItem.t = "已绑定"
                            val indexOf = menuItems.indexOf(officialItem)
                            if (indexOf != -1) {
                                adapter?.notifyItemChanged(indexOf)
                            }
                        }
                    }

                }

                viewModel?.commonViewModel?.getUserAvatarStatus {
                    // "1" (pending) and "2" (rejected) both show the badge, a colored ring and a
                    // dark overlay. The avatar is tinted with black at alpha 0x66 (about 40%). Any
                    // other value hides the badge and clears the ring, overlay and tint.
                    when (it) {
                        //待审核
                        "1" -> {
                            view?.findViewById<TextView>(R.id.tvIconAudit)!!.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.tvIconAudit)!!.text = "待审核"
                            view?.findViewById<TextView>(R.id.tvIconAudit)!!
                                .setBackgroundResource(R.drawable.clib_bg_ff9d00_r7)
                            view?.findViewById<FrameLayout>(R.id.flMineUserInfoIcon)!!
                                .setBackgroundResource(R.drawable.clib_circle_ff9d00)
                            view?.findViewById<FrameLayout>(R.id.flMineUserInfoIcon2)!!
                                .setBackgroundResource(R.drawable.clib_circle_fill_66000000)
                            view?.findViewById<ImageView>(R.id.ivMineUserInfoIcon)?.let {
                                // The tint applies to the drawable in the view at this moment; an
                                // image that arrives later is not tinted by this call.
                                it.drawable?.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP)

                            }
                        }
                        //拒绝通过
                        "2" -> {
                            view?.findViewById<TextView>(R.id.tvIconAudit)!!.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.tvIconAudit)!!.text = "未通过"
                            view?.findViewById<TextView>(R.id.tvIconAudit)!!
                                .setBackgroundResource(R.drawable.clib_bg_ff5545_r7)
                            view?.findViewById<FrameLayout>(R.id.flMineUserInfoIcon)!!
                                .setBackgroundResource(R.drawable.clib_circle_ff5545)
                            view?.findViewById<FrameLayout>(R.id.flMineUserInfoIcon2)!!
                                .setBackgroundResource(R.drawable.clib_circle_fill_66000000)
                            view?.findViewById<ImageView>(R.id.ivMineUserInfoIcon)?.let {
                                it.drawable?.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP)

                            }
                        }
                        else -> {
                            view?.findViewById<FrameLayout>(R.id.flMineUserInfoIcon)!!.setBackgroundColor(Color.parseColor("#00000000"))
                            view?.findViewById<FrameLayout>(R.id.flMineUserInfoIcon2)!!.setBackgroundColor(Color.parseColor("#00000000"))
                            view?.findViewById<TextView>(R.id.tvIconAudit)!!.visibility = View.GONE
                            view?.findViewById<ImageView>(R.id.ivMineUserInfoIcon)?.let {
                                it.drawable?.clearColorFilter()
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Request code 34 is the one handled in `onActivityResult`.
     */
    private fun openTiktokAuth() {
        WebLinkActivity.launchWithTitleAndFlag(
            mActivity!!, "", BASE_H5_URL + H5_APP_TIKTOK_AUTH, 34
        )
    }

    /**
     * Property initializers run when the fragment is constructed, so these rows exist before
     * `fristLoading` or `showUserInfo` touch them.
     */
    private val douyinItem = MineResult<String>(R.mipmap.clib_icon_dy, "抖音账号", null)
    private val officialItem = MineResult<String>(R.mipmap.official_accounts, "微信公众号", null)

    private fun checkVersionUpdate() {
        viewModel?.let {
            // The callback acts only when `finished` is true. A new version opens the update
            // dialog; otherwise the user sees the latest-version toast. The trailing lambda shows
            // that same toast.
            it.bindingViewModel.requestVersionUpdate(AppInfoUtil.getAppVersion(mActivity!!), false, { hasNewVersion: Boolean, finished: Boolean ->
                if (finished) {
                    if (hasNewVersion) {
                        showUpdateView()
                    } else {
                        Utils.ToastMessage(mActivity, "当前已经是最新版本", null)
                    }
                }
            }) {
                Utils.ToastMessage(mActivity, "当前已经是最新版本", null)
            }
        }
    }

}
