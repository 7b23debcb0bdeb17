/*
 * Backs the personal ("mine") screen. It caches the user's profile, a Douyin-bound flag and a user
 * id. It hands the binding and expiry checks to CommonViewModel and push unregistration to
 * JpushViewModel, and sends every result back through a callback. Call order matters:
 * douYinWhetherBinding sets the flag that getPersonInfo reads, and setBundle fills the userId that
 * validateUser needs.
 */
package com.renbevo.modulecoremine.model.viewmodel

import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.CheckTheBindingPopUpsRequest
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.JpushViewModel
import com.lorlatra.commonlibrary.model.viewmodel.VersionUpdateManager
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoremine.model.request.ValidateUserRequest
import com.renbevo.modulecoremine.model.viewmodel.base.MineBaseViewModel

class MineViewModel : MineBaseViewModel() {
    /**
     * Cached profile. It is null until getPersonInfo or getPersonalInfo delivers a result, and is
     * cleared again by getPersonInfo when it goes stale.
     */
    var personalInfo: PersonalInfoResult? = null
    /**
     * Set only by douYinWhetherBinding. It stays false until that call returns.
     */
    var douYinBound = false
    var userId: String? = null


    var bindingViewModel: VersionUpdateManager = VersionUpdateManager(this)
    var jpushViewModel: JpushViewModel = JpushViewModel(this)

    //判断是否绑定了抖音 查询権限是否过期
    var commonViewModel: CommonViewModel = CommonViewModel(this)

    /**
     * The success callback passes the server's Boolean result straight to next, so next may
     * receive null.
     */
    fun binDingOfficialAccounts(next: (Boolean?) -> Unit) {
        httpRequest(
            apiStores.checkTheBindingPopUps(
                request = toFieldMap(CheckTheBindingPopUpsRequest("2"))
            ),
            {
                next(it)
            },
            {},
            {},
            Boolean::class.java,
            false
        )
    }

    /**
     * next runs only when the cached profile has a non-empty userId. Otherwise the user sees a
     * toast and next is never called.
     */
    fun douYinOverdue(next: (Boolean) -> Unit) {
        if (StringUtls.isNotEmpty(personalInfo?.userId)) {
            personalInfo?.userId?.let { id ->
                commonViewModel.getAuthorizationExpires(id) {
                    next(it)
                }
            }
        } else {
            toast("userId为空，请重新登录")
        }
    }

    /**
     * The flag is stored before next runs, so a getPersonInfo call made from inside next sees the
     * new value.
     */
    fun douYinWhetherBinding(next: (Boolean) -> Unit) {
        commonViewModel.whetherBinding() {
            douYinBound = it
            next(it)
        }
    }

    /**
     * Drops the cached profile when its tiktok field disagrees with douYinBound. For example,
     * bound = true with an empty tiktok gives null. Until the fetch returns, isJiangsuDivision
     * gives false and douYinOverdue shows its toast.
     */
    fun getPersonInfo(next: () -> Unit) {
        if (douYinBound) {
            if (StringUtls.isEmpty(personalInfo?.tiktok)) {
                personalInfo = null
            }
        }
        if (!douYinBound) {
            if (StringUtls.isNotEmpty(personalInfo?.tiktok)) {
                personalInfo = null
            }
        }
        getPersonalInfo {
            this.personalInfo = it
            next()
        }
    }

    fun isJiangsuDivision(): Boolean {
        // Returns false when the profile or its division is null.
        return personalInfo?.division?.displayCode == "320"
    }

    fun logout(next: () -> Unit) {
        // Returns without calling next if the activity reference is gone.
        val context = activity?.get() ?: return
        val registrationID = JPushInterface.getRegistrationID(context)
        // The push registration is dropped first. The logout request is only sent from the
        // unregister callback, and next runs only on its success path.
        jpushViewModel.unRegister(registrationID) {
            val request = BaseRequset()
            httpRequest(apiStores.logout(getRequest(request)),
                {
                    next()
                }, {}, {}, String::class.java
            )
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // userId is filled in asynchronously, so it can still be null right after setBundle
        // returns.
        getPersonalInfo {
            userId = it?.userId
        }
    }

    /**
     * 校验用户
     */
    var userIds = arrayListOf<String>()
    /**
     * Does nothing while userId is null. The list is cleared first so the request carries exactly
     * that one id.
     */
    fun validateUser(next: () -> Unit) {
        userId?.let { userId ->
            userIds.clear()
            userIds.add(userId)
            httpRequest(
                apiStores.validateUser(
                    getRequest(ValidateUserRequest().apply {
                        this.validate = 2
                        this.validTime = DateUtils.getNowDate()
                        this.userIds = this@MineViewModel.userIds
                    })
                ),
                {
                    next()
                }, {},
                {}, String::class.java
            )
        }
    }
}
