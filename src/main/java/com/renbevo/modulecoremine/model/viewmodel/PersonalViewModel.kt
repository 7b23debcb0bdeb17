/*
 * Backs the screen where the signed-in user edits a personal business card: it loads the profile
 * into a pending request, offers tag dictionaries to pick from, and saves the edits. Saving runs
 * as a chain of callbacks: an optional avatar upload, the profile update, a promote record, a
 * mini-program code fetch, a hidden card view built in the window, a screenshot of that card, an
 * upload of the shot, and a post of its URL as the card image. personalInfoRequest gathers the
 * edits along the way, and personalInfo being null means "not loaded". getPersonInfo must finish
 * before uploadImages, createGoodAtList or createTagList will do anything.
 */
package com.renbevo.modulecoremine.model.viewmodel

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.network.api.ApiService
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.request.login.PersonalInfoRequest
import com.lorlatra.commonlibrary.model.result.img.ClibUploadImagesResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.model.viewmodel.UserTagViewModel
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.request.BusinessUpDataRequest
import com.renbevo.modulecoremine.model.viewmodel.base.MineBaseViewModel
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class PersonalViewModel : MineBaseViewModel() {

    /**
     * Used here only for the avatar upload; the other requests go through apiStores from the base
     * class.
     */
    var apiService: ApiService =
        ServiceFactory.createRetrofitService(ApiService::class.java)

    /**
     * Set by getPersonInfo and set back to null after a successful save, so hasPersonalInfo blocks
     * further edits until the profile is reloaded.
     */
    var personalInfo: PersonalInfoResult? = null
    var userTagViewModel: UserTagViewModel = UserTagViewModel(this)
    /**
     * userId and updaterId come from setBundle; wechat, avatar, experience and tag codes are
     * copied in by getPersonInfo and then overwritten by edits and uploads.
     */
    var personalInfoRequest = PersonalInfoRequest()


    /**
     * Cached dictionary entries: once a list is non-empty, createGoodAtList and createTagList
     * reuse it instead of requesting it again.
     */
    var expertiseList: ArrayList<TagChooseInterface> = arrayListOf()
    var tagList: ArrayList<TagChooseInterface> = arrayListOf()

    /**
     * Avatar picked but not yet uploaded; when it is set, uploadImages uploads it before updating
     * the profile.
     */
    var cardImage: ImageItem? = null

    var shareImagePath: String? = null// 分享的小程序码 base64

    var promoteReportModel = PromoteReportModel(this)
    var commonViewModel = CommonViewModel(this)
    /**
     * Temporary card added to the decor view by loadShareCardDataMinApp and removed again once
     * shareMinapp has captured it.
     */
    var view: View? = null


    var buildingId: String? = null
    var userId: String? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The request ids are filled at once, while buildingId and userId arrive through the
        // getPersonalInfo callback; they stay null until it answers, and createPromoteRecord and
        // upDateInsertCardImg read them.
        loginUesr?.let { loginUesr ->
            personalInfoRequest.userId = loginUesr.userId
            personalInfoRequest.updaterId = loginUesr.userId
        }
        getPersonalInfo {
            buildingId = it?.buildingId
            userId = it?.userId
        }
    }

    /**
     * 是否有数据
     */
    fun hasPersonalInfo(): Boolean {
        val isHas = personalInfo != null
        if (!isHas)
            toast("数据加载中...")
        return isHas
    }

    /**
     * 更新卡片信息
     */
    fun updateUserInfo(next: () -> Unit) {
        // With no signed-in user this returns silently and next is never called; failures also
        // reach empty handlers, so next runs only when the whole chain succeeds.
        if (loginUesr == null) return
        httpRequest(
            apiStores.updateUserInfo(getRequest(personalInfoRequest)),
            {
                // The value from the promote-record callback is passed on as the code string for
                // the mini-program request, and the URL from shareMinapp becomes the stored card
                // image.
                promoteReportModel.createPromoteRecord(
                    buildingId,
                    userId,
                    SnContentTypeEnum.CARD.value
                ) {
                    loadShareCardDataMinApp(it) {
                        shareMinapp {
                            upDateInsertCardImg(it) {
                                personalInfo = null
                                next()
                            }
                        }
                    }
                }
            },
            {
            },
            {
            },
            PersonalInfoResult::class.java
        )
    }

    /**
     * 上传头像/获取上传的路径
     */
    fun uploadImages(next: () -> Unit) {
        // Returns without calling next while the profile is still loading.
        if (!hasPersonalInfo()) return

        if (cardImage == null) {
            // With no new avatar and a request that reports itself empty, next runs with no
            // network call.
            if (personalInfoRequest.isEmpty()) next()
            else updateUserInfo(next)
        } else {// 有图片需要上传
            // Exactly one file is sent, so expectedCount is 1 and the update starts after the
            // single upload callback.
            var expectedCount = 0// 预期执行的次数
            var callbackCount = 0// 已经执行的次数
            expectedCount++
            val uploadFiles: MutableList<File> = ArrayList()// 图片
            File(cardImage!!.path).run { uploadFiles.add(this) }

            val videoMap = HashMap<String, RequestBody>()
            val fileList = buildImageParts(uploadFiles)

            // appName and appVersion go as multipart text parts beside the file; the activity
            // reference is force-unwrapped here.
            val appName = RequestBody.create(MediaType.parse("multipart/form-data"), "dt")
            val appVersion =
                RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    AppInfoUtil.getAppVersion(activity?.get()!!)
                )
            videoMap["appName"] = appName
            videoMap["appVersion"] = appVersion
            httpRequest(
                apiService.uploadImages(videoMap, fileList),
                { data: ClibUploadImagesResult? ->
                    callbackCount++
                    var url = ""
                    data?.run {
                        // The returned URLs are joined with commas, e.g. results a and b give
                        // "a,b"; entries with a null imageURL are skipped.
                        uploadImageResults?.forEachIndexed { i, img ->
                            img.imageURL?.let {
                                url += if (i != uploadImageResults!!.size - 1)
                                    "$it,"
                                else
                                    it
                            }
                        }
                    }

                    // Overwrites the avatar even when no URL came back, leaving it empty in that
                    // case.
                    personalInfoRequest.avatarUrl = url

                    LogUtil.e("BBB", "sfdafsd运行")
                    if (expectedCount == callbackCount) {
                        updateUserInfo(next)
                    }
                },
                {
                },
                {
                },
                ClibUploadImagesResult::class.java
            )
        }
    }

    fun shareMinapp(next: (String) -> Unit) {
        // The capture runs 200 ms after being posted, after the card has been added to the window;
        // if view is null, nothing runs and next is never called.
        view?.postDelayed({
            Utils.viewShot(
                view?.findViewById<LinearLayout>(R.id.llBusinessCardRootMinApp),
                Utils.getFilePath("temp.jpg")
            ) { bitmap, path ->
                view?.let { card -> card.post { (card.parent as? ViewGroup)?.removeView(card) } }
                // After the shot, the card is removed from its parent on the UI thread, and the
                // saved file is wrapped as an ImageItem for the upload.
                val uploadFiles: ArrayList<ImageItem> = ArrayList()// 图片
                val item = ImageItem()
                item.path = path
                uploadFiles.add(item)

                commonViewModel.uploadImages(uploadFiles) {
                    // next receives the url field of the same item, read once commonViewModel's
                    // upload callback has run.
                    next(uploadFiles[0].url)
                }
            }
        }, 200)
    }

    /**
     * code64 goes out as req.s with pageType "1"; the reply is kept as a base64 image in
     * shareImagePath and decoded into a bitmap for the card.
     */
    private fun loadShareCardDataMinApp(code64: String?, next: () -> Unit) {
        val req = WxMiniCodeRequest()
        req.s = code64
        req.pageType = "1"
        promoteReportModel.getProgramCode(req) {
            shareImagePath = it

            // The card is inflated as its own root and then added to the window, so its views are
            // found under the returned view.
            val group = (activity?.get() as Activity).window?.decorView as ViewGroup
            view = LayoutInflater.from(group.context).inflate(
                R.layout.mine_layout_share_business_card_minapp,
                group,
                false
            )
            group.addView(view)

            // The avatar is read from the pending request, so an avatar uploaded moments earlier
            // shows on the card.
            GlideUtils.loadCycleUser(
                personalInfoRequest.avatarUrl,
                view?.findViewById<ImageView>(R.id.ivPortraintIconMinApp)
            )

            view?.findViewById<TextView>(R.id.tvShareUserNameMinApp)?.run {
                // Name and phone come from the loaded profile, while WeChat comes from the pending
                // edits.
                text = StringUtls.getFitString(personalInfo?.userName)
            }
            LogUtil.e("BBB", "userName2_minapp" + personalInfo?.userName)
            view?.findViewById<TextView>(R.id.tvSharePhoneMinApp)?.run {
                text = StringUtls.getFitString(personalInfo?.phone)
            }
            view?.findViewById<TextView>(R.id.tvShareWeChatMinApp)?.run {
                text = StringUtls.getFitString(personalInfoRequest.wechat)
            }
            view?.findViewById<CircleImageView>(R.id.ivMiniDisplayCodeMinApp)?.run {
                setImageBitmap(PictureUtil.base64ToBitmap(shareImagePath))
            }
            next()
        }
    }

    /**
     * userId is the one captured in setBundle; on failure the empty handlers run and next is not
     * called.
     */
    fun upDateInsertCardImg(url: String, next: () -> Unit) {
        val stores = apiStores
        val model = BusinessUpDataRequest().apply {
            userId = this@PersonalViewModel.userId
            cardImgUrl = url
        }
        httpRequest(
            stores.upDateInsertCardImg(FormatUtils.toFieldMap(model)),
            {
                next()
            },
            {
            },
            {
            },
            Boolean::class.java,
            false
        )
    }

    /**
     * 展业标签/展业风格
     */
    fun createGoodAtList(next: () -> Unit) {
        if (!hasPersonalInfo()) return
        // A cached list skips the request and calls next at once.
        if (expertiseList.isNotEmpty()) return next()
        userTagViewModel.getDictList("USER_CARD_EXPERTISE_FIELD", {
            // The list is cleared before filling so a repeated callback cannot duplicate entries;
            // an empty result shows a toast and next is not called.
            expertiseList.clear()
            if (it != null)
                expertiseList.addAll(it)
            if (expertiseList.isNotEmpty())
                next()
            else
                toast("数据错误")
        }, {
        })
    }

    /**
     * 个性标签
     */
    fun createTagList(next: () -> Unit) {
        if (!hasPersonalInfo()) return
        if (tagList.isNotEmpty()) return next()
        userTagViewModel.getDictList("USER_CARD_PERSONLITY_TAGS", {
            tagList.clear()

            if (it != null)
                tagList.addAll(it)

            if (tagList.isNotEmpty())
                next()
            else
                toast("数据错误")
        }, {
        })
    }

    /**
     * 拼接列表到字符串
     */
    fun joinSelectedTags(
        list: ArrayList<TagChooseInterface>,
        next: (ArrayList<String>?) -> Unit
    ): String {
        // Only selected entries count. For example, with A and C selected the result is "A、C" and
        // next gets their two display codes; with none selected it returns "" and next gets null.
        val answer = StringBuilder("")
        val displayCodes = arrayListOf<String>()
        list.forEach {
            if (it.isSelect) {
                answer.append(it.getDisplayInfo())
                    .append("、")
                displayCodes.add(it.getDisplayCode())
            }
        }
        if (answer.isNotEmpty())
            // Removes the trailing one-character separator left after the last entry.
            answer.deleteCharAt(answer.length - 1)

        next(displayCodes.ifEmpty { null })
        return answer.toString()
    }

    /**
     * 构造 parts
     */
    fun buildImageParts(
        files: List<File>
    ): List<MultipartBody.Part>? {
        // Each file becomes a part named "multipartFiles" with type image/jpg and the file's own
        // name.
        val parts: MutableList<MultipartBody.Part> = ArrayList(files.size)
        for (file in files) {
            val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
            val part = MultipartBody.Part.createFormData("multipartFiles", file.name, requestBody)
            parts.add(part)
        }
        return parts
    }


    /**
     * 获取个人信息
     */
    fun getPersonInfo(next: () -> Unit) {
        if (loginUesr == null) return
        // Copies the profile into the request, so a save without changes resends the current
        // values; a null profile leaves the request as it was.
        getPersonalInfo {
            personalInfo = it
            personalInfo?.let {
                personalInfoRequest.wechat = it.wechat
                personalInfoRequest.avatarUrl = it.avatarUrl
                personalInfoRequest.workExperience = it.workExperience

                val expertiseFields = it.expertiseFields
                // Tags are stored as display codes; a null or empty list keeps the request's
                // previous value.
                if (!expertiseFields.isNullOrEmpty()) {
                    val field = arrayListOf<String>()
                    expertiseFields.forEach {
                        field.add(it.getDisplayCode())
                    }
                    if (expertiseFields.isNotEmpty()) {
                        personalInfoRequest.expertiseFields = field
                    }
                }

                val personalityTags = it.personalityTags
                if (!personalityTags.isNullOrEmpty()) {
                    val field = arrayListOf<String>()
                    personalityTags.forEach {
                        field.add(it.getDisplayCode())
                    }
                    if (personalityTags.isNotEmpty()) {
                        personalInfoRequest.personalityTags = field
                    }
                }
            }
            // next runs even when the profile came back null.
            next()
        }
    }
}
