/*
 * Shows and edits the user's profile as a RecyclerView with an inflated avatar header and rows
 * built from PersonResult items. initListener wires the header, the title-bar save button and the
 * adapter, then asks the view model for the profile; its callback fills the avatar, the audit
 * badge and the rows. An avatar change goes through a selection dialog, a permission request and
 * PhotoInterListenerEntity, whose result comes back through onActivityResult and is stored as the
 * view model's cardImage. WeChat and work-year edits are copied into
 * viewModel.personalInfoRequest, and saving calls uploadImages, whose callback broadcasts a
 * refresh event and finishes the screen.
 */
package com.renbevo.modulecoremine.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.EVENT_REFRESH_USER_INFO
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.getScreenSize
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.adapter.PersonalAdapter
import com.renbevo.modulecoremine.model.result.PersonResult
import com.renbevo.modulecoremine.model.viewmodel.PersonalViewModel

/**
 * Path registered with ARouter so other modules can open this screen by path.
 */
@Route(path = "/modulecoremine/activity/PersonalActivity")
class PersonalActivity : RefreshBaseActivity<PersonalViewModel>() {

    /**
     * Backing list handed to PersonalAdapter; adapter positions for these rows come after the
     * adapter's header count.
     */
    var personList: ArrayList<PersonResult> = ArrayList()
    var headerView: View? = null
    var adapter: PersonalAdapter? = null
    /**
     * Kept as a field so saveUserInfo reads the same InputListenerResult that the editable row
     * writes into; its click action is empty because the row is edited in place.
     */
    var wechatItem = PersonResult("微信") {}.apply {
        hintText = "请填写"
        isCanEdit = true
        isShowClick = true
        inputListenerResult = InputListenerResult()
    }
    /**
     * Its click lambda opens the work-year dialog; the same instance must be in personList because
     * notifyItemChanged finds it with indexOf.
     */
    var workItem = PersonResult("工作年限") {
        showWorkYearChooser()
    }.apply {
        hintText = "请选择"
        isShowClick = true
    }

    /**
     * Turns a list index into an adapter position by adding the header count, e.g. workItem at
     * index 3 with one header refreshes position 4. An item not in personList (index -1), as
     * before fillInfoList has run, is ignored.
     */
    private fun notifyItemChanged(personResult: PersonResult) {
        val index = personList.indexOf(personResult)
        if (index != -1) {
            adapter?.notifyItemChanged(index + adapter!!.getHeaderLayoutCount())
        }
    }

    /**
     * The chosen option's name is shown on the row while its code goes into the save request.
     */
    private fun showWorkYearChooser() {
        val dialog = SelectListDialog<PhotoResult>(this)
        dialog.itemClickListener = { position, item ->
            workItem.result = item.name
            viewModel?.personalInfoRequest?.workExperience = item.code
            notifyItemChanged(workItem)
        }
        // Each option pairs a label with a code string from "1" to "5"; picking the third entry
        // writes "3" to workExperience.
        val list = arrayListOf(
            PhotoResult("1年以内", "1"),
            PhotoResult("1-3年", "2"),
            PhotoResult("3-5年", "3"),
            PhotoResult("5-10年", "4"),
            PhotoResult("10年以上", "5")
        )
        dialog.setData(list, -1)
            .bindObservable(dialogGroup)
            .show()
    }

    /**
     * Set in initListener; until then the photo actions and result handling are skipped by the
     * safe calls.
     */
    var photoEntity: PhotoInterListenerEntity? = null

    private fun showPhotoChooser() {

        val dialog = SelectListDialog<PhotoResult>(this)
        // Position 0 is the first entry of the list below (camera) and any other position is the
        // second (album), so reordering that list changes which permission and action run.
        dialog.itemClickListener = { position, item ->
            when (position) {
                0 -> {
                    // The camera is opened only inside the grant callback; if the permission is
                    // refused nothing happens.
                    PermissionHelper.requestPermissionsFromActivity(
                        this@PersonalActivity,
                        arrayOf(Manifest.permission.CAMERA)
                    ) { granted ->
                        if (granted) {
                            photoEntity?.takePhoto(this@PersonalActivity)
                        }
                    }
                }

                else -> {
                    // Same pattern for the album, gated on read-storage permission.
                    PermissionHelper.requestPermissionsFromActivity(
                        this@PersonalActivity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) { granted ->
                        if (granted) {
                            photoEntity?.choosePhoto(this@PersonalActivity)
                        }
                    }

                }
            }
        }
        // Order must match the position check in itemClickListener above.
        val list = arrayListOf(PhotoResult("拍照"), PhotoResult("相册"))
        dialog.setData(list, -1)
            .bindObservable(dialogGroup)
            .show()
    }

    /**
     * Every activity result is forwarded here with its requestCode; only the onEnd callback acts
     * on it.
     */
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoEntity?.onActivityResult(mActivity, requestCode, resultCode, data,
            object :
                onPhotoNext {

                override fun onStart() {
                }

                override fun onError() {
                }

                override fun onEnd(list: java.util.ArrayList<*>?) {
                    // A null or empty result leaves the view model and header unchanged.
                    if (list.isNullOrEmpty()) return
                    // Only the first picked image is used; stored as cardImage so uploadImages can
                    // send it when the user saves.
                    val item: ImageItem = list[0] as ImageItem
                    viewModel!!.cardImage = item
                    // Wrapped in runOnUiThread so the header image is set on the main thread
                    // whichever thread calls onEnd.
                    runOnUiThread {
                        GlideUtils.loadCycleUser(
                            item.path,
                            headerView?.findViewById(R.id.ivPersonalUser)
                        )
                    }
                }

                override fun onReviewBack(list: java.util.ArrayList<*>?) {
                }

            })
    }

    /**
     * Loads the saved avatar into the header first, then styles the header from the audit status
     * returned by the common view model.
     */
    private fun showAvatarAndAudit() {
        viewModel?.personalInfo?.let {
            headerView?.let { view ->
                GlideUtils.loadLimitCycleUser(
                    it.avatarUrl, view.findViewById(R.id.ivPersonalUser), 70
                )
            }
        }
        // 判断用户头像审核状态：1待审核，2审核不通过
        viewModel?.commonViewModel?.getUserAvatarStatus { status ->
            if (status.equals("1")) {
                // Pending state: coloured ring, dark inner fill, a visible badge with text and a
                // translucent black filter over the avatar.
                headerView?.findViewById<FrameLayout>(R.id.flPersonalUser)
                    ?.setBackgroundResource(R.drawable.clib_circle_ff9d00)
                headerView?.findViewById<FrameLayout>(R.id.flPersonalUser2)
                    ?.setBackgroundResource(R.drawable.clib_circle_fill_66000000)
                headerView?.findViewById<TextView>(R.id.tvIconAudit)?.visibility = View.VISIBLE
                headerView?.findViewById<TextView>(R.id.tvIconAudit)?.text = "待审核"
                headerView?.findViewById<TextView>(R.id.tvIconAudit)
                    ?.setBackgroundResource(R.drawable.clib_bg_ff9d00_r7)
                // The filter is applied to the drawable currently in the ImageView; if there is
                // none yet the safe call skips it.
                headerView?.findViewById<ImageView>(R.id.ivPersonalUser)?.drawable?.setColorFilter(
                    0x66000000,
                    PorterDuff.Mode.SRC_ATOP
                )
            } else if (status.equals("2")) {
                // Rejected state uses the same layout as pending but with a different ring and
                // badge colour and text.
                headerView?.findViewById<FrameLayout>(R.id.flPersonalUser)
                    ?.setBackgroundResource(R.drawable.clib_circle_ff5545)
                headerView?.findViewById<FrameLayout>(R.id.flPersonalUser2)
                    ?.setBackgroundResource(R.drawable.clib_circle_fill_66000000)
                headerView?.findViewById<TextView>(R.id.tvIconAudit)?.visibility = View.VISIBLE
                headerView?.findViewById<TextView>(R.id.tvIconAudit)?.text = "未通过"
                headerView?.findViewById<TextView>(R.id.tvIconAudit)
                    ?.setBackgroundResource(R.drawable.clib_bg_ff5545_r7)
                headerView?.findViewById<ImageView>(R.id.ivPersonalUser)?.drawable?.setColorFilter(
                    0x66000000,
                    PorterDuff.Mode.SRC_ATOP
                )

            } else {
                // Any other status resets both backgrounds to transparent, hides the badge and
                // clears the filter, undoing either styled state.
                headerView?.findViewById<FrameLayout>(R.id.flPersonalUser)
                    ?.setBackgroundColor(Color.parseColor("#00000000"))
                headerView?.findViewById<FrameLayout>(R.id.flPersonalUser2)
                    ?.setBackgroundColor(Color.parseColor("#00000000"))
                headerView?.findViewById<TextView>(R.id.tvIconAudit)?.visibility = View.GONE
                headerView?.findViewById<ImageView>(R.id.ivPersonalUser)?.drawable?.clearColorFilter()
            }

        }
    }

    override fun isRefresh(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.mine_activity_personal
    }

    /**
     * Order matters: headerView is inflated before the adapter, which adds it with a non-null
     * assertion, and the adapter is attached before getPersonInfo so fillInfoList's notify reaches
     * it.
     */
    override fun initListener() {
        super.initListener()

        // Logs the screen size and the measured size of the root layout; nothing else uses these
        // values.
        val screenSize = getScreenSize(resources)
        LogUtil.w("123", "size1113 = ${screenSize[0]},${screenSize[1]}")
        Utils.getWidthAndHeight(findViewById<LinearLayout>(R.id.llMinePersonal)) { w, h ->
            LogUtil.w("123", "size1114 = $w,$h")
        }

        SoftKeyboardAdjuster.create(findViewById<LinearLayout>(R.id.llMinePersonal))

        photoEntity = PhotoInterListenerEntity().initCompression(false)
        // Inflated without a parent; it enters the list only through addHeaderView.
        headerView =
            LayoutInflater.from(mActivity).inflate(R.layout.mine_header_personal, null)
        adapter = PersonalAdapter(this, personList).apply {
            addHeaderView(headerView!!)
        }

        headerView?.findViewById<RelativeLayout>(R.id.rlPersonalUser)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            showPhotoChooser()
        }
        // The title bar's right button sets RESULT_OK for the caller of startActivityForResult and
        // then starts the save.
        findViewById<TitleView>(R.id.tvPersonalTitle).rlRight
            ?.setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                setResult(Activity.RESULT_OK)
                saveUserInfo()
            }

        getRvInfo()?.adapter = adapter
        // Both steps run in the callback, after personalInfo has been loaded.
        viewModel?.getPersonInfo({
            showAvatarAndAudit()
            fillInfoList()
        })
    }

    /**
     * Appends name and phone as plain rows, then the shared WeChat and work-year items.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun fillInfoList() {
        viewModel?.personalInfo?.let {
            personList.add(PersonResult("姓名", StringUtls.getFitString(it.userName)))
            personList.add(PersonResult("电话", StringUtls.getFitString(it.phone)))
            // The WeChat value goes into the input holder rather than result, because the editable
            // row and saveUserInfo both read it there.
            wechatItem.inputListenerResult?.text = StringUtls.getFitString(it.wechat)
            personList.add(wechatItem)
            workItem.result = it.workTimeName
            personList.add(workItem)
        }
        // Refreshes the whole list, header included; the lint warning for this call is suppressed
        // above.
        adapter?.notifyDataSetChanged()
    }

    override fun createViewModel(): PersonalViewModel {
        return PersonalViewModel()
    }

    /**
     * The work year is already in the request from the dialog; here only the WeChat text is added,
     * and only when it differs from the loaded value.
     */
    fun saveUserInfo() {
        if (viewModel?.personalInfo?.wechat != wechatItem.inputListenerResult?.textValue) {
            viewModel?.personalInfoRequest?.wechat = wechatItem.inputListenerResult?.textValue
        }

        // The success callback posts EVENT_REFRESH_USER_INFO so other screens reload the user,
        // shows a toast and closes this screen; until it runs the screen stays open.
        viewModel?.uploadImages {

            val msg = EventBusMsg(EVENT_REFRESH_USER_INFO)
            EventBusUtils.getInstance().post(msg)
            Utils.ToastMessage(applicationContext, "修改成功", null)
            this.finish()
        }
    }

    /**
     * Base handling runs first, then the result goes to the photo handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handlePhotoResult(requestCode, resultCode, data)
    }


    /**
     * Opens this screen for a result under requestCode; the untyped context is passed as is to
     * ActivityStarter.
     */
    companion object {
        @JvmStatic
        fun start(context: Any, requestCode: Int) {
            ActivityStarter.startActivityForResult(
                context, PersonalActivity::class.java,
                requestCode
            )
        }
    }
}
