/*
 * Drives a screen for building an AI business-card portrait, either from one cropped job photo or
 * by starting a server generation job from three to five life photos. The view model holds two
 * lists: fetchedPortraits feeds the banner, and displayPortraits feeds the thumbnail strip, whose
 * slot 0 is a "generate" placeholder or the in-progress item. Tapping a thumbnail or swiping the
 * banner selects the matching item in the other view, and currentIndex records the banner
 * position. Picked photos return through onActivityResult and handlePhotoResult, are checked by
 * uploadImagesFile, and are routed by uploadType to setLifePhotoData or setJobPhotoData. The
 * shared-preference key "ai_card_task" marks a running job, so checkUnfinishedTask can resume
 * polling at startup, and requestQueue clears the key when the job ends.
 */
package com.renbevo.modulecoreestate.ui.activity.businesscard

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.lzy.imagepicker.DownloadSaveImg
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.view.CropImageView
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.enum_.AICardActionTypeEnum
import com.lorlatra.commonlibrary.model.enum_.UploadAICardType
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.request.AICardActionLogRequest
import com.lorlatra.commonlibrary.model.request.Content
import com.lorlatra.commonlibrary.model.result.img.ClibUploadAICardImagesResult
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.commom.loading.LoadingDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.AiPortraitAdapter
import com.renbevo.modulecoreestate.model.result.businesscard.AIPortraitResult
import com.renbevo.modulecoreestate.model.result.businesscard.PhotoQueueResult
import com.renbevo.modulecoreestate.model.viewmodel.businesscard.CreateBusinessCardModel
import com.renbevo.modulecoreestate.utils.AiPortraitBannerHolder
import com.renbevo.modulecoreestate.utils.TaskPoller
import com.zhpan.bannerview.BannerViewPager

import com.zhpan.bannerview.constants.PageStyle
import kotlinx.android.synthetic.main.es_activity_create_business_card.*

import org.jetbrains.anko.startActivity

/**
 * @ClassName CreateBusinessCardActivity
 * @Description 创建名片页
 */
@Route(path = "/moduleCoreEstate/businesscard/CreateBusinessCardActivity")
class CreateBusinessCardActivity : BaseActivity<CreateBusinessCardModel>() {

    /**
     * One picker configuration shared by both upload paths: showChoosePhotoDialog switches
     * cropping on or off before each pick, and handlePhotoResult hands every activity result back
     * to this same instance.
     */
    var photoListener: PhotoInterListenerEntity? = null
    /**
     * Bound to viewModel.fetchedPortraits, so a page position is read as an index into that list.
     */
    private var bannerPager: BannerViewPager<AIPortraitResult, AiPortraitBannerHolder>? = null
    private var portraitAdapter: AiPortraitAdapter? = null
    /**
     * Recreated each time the life-photo dialog opens and bound to viewModel.selectedImages with a
     * limit of 5.
     */
    private var lifePhotoAdapter: ImagePickerGridNoteAdapter? = null

    var uploadDialog: BaseDialog? = null
    var loadingDialog: LoadingDialog? = null
    /**
     * Root of the most recently inflated life-photo dialog; setLifePhotoData looks up its views
     * here, so it must be set before a life-photo result arrives.
     */
    var dialogRootView: View? = null

    /**
     * Last upload-check result; setJobPhotoData reads its imageUrlArr to start the upload task,
     * and handlePhotoResult assigns it just before that call.
     */
    var uploadResult: ClibUploadAICardImagesResult? = null
    /**
     * Position in viewModel.fetchedPortraits, the banner's list, not in displayPortraits; it is
     * handed to the preview page.
     */
    var currentIndex = 0
    /**
     * True from the moment a generation job is known to be queued or running, and false once the
     * queue reports nothing or "failed"; it is passed on to the preview page.
     */
    var generating = false

    override fun getLayoutRes(): Int = R.layout.es_activity_create_business_card

    override fun createViewModel(): CreateBusinessCardModel {
        return CreateBusinessCardModel()
    }

    /**
     * Order matters: the banner must exist before the strip adapter can move it, and
     * checkUnfinishedTask runs last because its callbacks refresh both views.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initInfo() {
        super.initInfo()

        // Compression and the camera entry are off; the crop style set here is set again for job
        // photos in showChoosePhotoDialog.
        photoListener = PhotoInterListenerEntity().initCompression(false)
            .initShowCamera(false)
            .initCropStyle(CropImageView.Style.RECTANGLE)

        // initBannerPager dereferences bannerPager with !!, so this assignment has to come first.
        bannerPager = findViewById(R.id.banner_view)
        initBannerPager()

        // In displayPortraits, slot 0 is either an empty placeholder (the "generate" entry) or
        // the in-progress portrait, so an empty URL at index 0 opens the photo chooser instead of
        // selecting.
        portraitAdapter = AiPortraitAdapter(this, viewModel?.displayPortraits) { index, child ->
            // 滚动到对应的position
            rvImge?.layoutManager?.smoothScrollToPosition(rvImge, RecyclerView.State(), index)
            // Clears the selection on every fetched portrait before the tapped child is marked, so
            // at most one item is highlighted after the refresh.
            viewModel?.fetchedPortraits?.forEach { it.isSelect = false }

            // # 点击的是生成提示
            if (StringUtls.isEmpty(child.portraitUrl) && index == 0) {
                showChoosePhotoDialog()
            } else {
                // A non-empty item at strip slot 0 is the in-progress portrait, which
                // addGeneratingPortrait also puts at fetchedPortraits index 0, so banner position
                // 0 matches it directly.
                if (index == 0) {
                    child.isSelect = true
                    currentIndex = 0
                    bannerPager?.setCurrentItem(0)
                    portraitAdapter?.notifyDataSetChanged()
                } else {
                    // Strip and banner indexes differ by the placeholder, so the tapped item is
                    // found by id: portraitId when it is set, otherwise uploadId. For example, if
                    // strip index 2 has portraitId 7 and fetchedPortraits holds portraitId 7 at
                    // index 1, currentIndex becomes 1 and the banner jumps to page 1. The loop
                    // does not stop at a match, so the last match wins.
                    viewModel?.fetchedPortraits?.forEachIndexed { index2, result ->
                        if (child.portraitId != null) {
                            if (child.portraitId == result.portraitId) {
                                currentIndex = index2
                                bannerPager?.setCurrentItem(index2)
                            }
                        } else {
                            if (child.uploadId == result.uploadId) {
                                currentIndex = index2
                                bannerPager?.setCurrentItem(index2)
                            }
                        }
                    }
                    child.isSelect = true
                    portraitAdapter?.notifyDataSetChanged()
                }
            }
        }

        // A horizontal strip, so smoothScrollToPosition moves sideways to the selected thumbnail.
        rvImge.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvImge.adapter = portraitAdapter

        // 检查一下是否有没生成结束的队列任务
        checkUnfinishedTask()
    }

    private fun initBannerPager() {
        // Looping and autoplay are off, so a selected page position is used as-is to index
        // fetchedPortraits. Multi-page style with a reveal width lets neighbouring portraits show
        // at the edges, and the indicator is hidden.
        bannerPager!!.setIndicatorSlideMode(2)
            .setIndicatorVisibility(View.GONE)
            .setHolderCreator { createPortraitHolder(this@CreateBusinessCardActivity) }
            .setIndicatorSliderColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_D8D8D8), ContextCompat.getColor(mActivity!!, R.color.color_4A6DDB))
            .setIndicatorSliderWidth(resources.getDimensionPixelOffset(R.dimen.dp3), resources.getDimensionPixelOffset(R.dimen.dp3))
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // Mirrors a banner swipe onto the strip: every display item is deselected, the one
                // matching the page by portraitId (or by uploadId when portraitId is null) is
                // selected, and the strip scrolls to it. If nothing matches, index stays 0 and the
                // strip scrolls to its start.
                override fun onPageSelected(position: Int) {
                    currentIndex = position

                    val result = viewModel?.fetchedPortraits?.get(position)

                    var index = 0

                    viewModel?.displayPortraits?.forEachIndexed { i, data ->
                        data.isSelect = false

                        if (data.portraitId != null) {
                            if (data.portraitId == result?.portraitId) {
                                data.isSelect = true
                                index = i
                            }
                        } else {
                            if (data.uploadId == result?.uploadId) {
                                data.isSelect = true
                                index = i
                            }
                        }
                    }
                    rvImge?.layoutManager?.smoothScrollToPosition(rvImge, RecyclerView.State(), index)
                    portraitAdapter?.notifyDataSetChanged()
                }
                override fun onPageScrollStateChanged(state: Int) {}
            })
            .setCanLoop(false)
            .setAutoPlay(false)
            .setPageMargin(resources.getDimensionPixelOffset(R.dimen.dp22))
            .setRevealWidth(resources.getDimensionPixelOffset(R.dimen.dp16))
            .setPageStyle(PageStyle.MULTI_PAGE)
            .create(viewModel!!.fetchedPortraits)
    }

    override fun initListener() {
        super.initListener()
        // ivPreView is visible only when there are no portraits (see refreshPortraitViews), so
        // here it acts as the entry point for the first upload.
        ivPreView.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            showChoosePhotoDialog()
        }

        tvPreViewShare.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // The preview action is logged with the building id before the preview page opens.
            viewModel?.commonViewModel?.let {
                val request = AICardActionLogRequest()
                request.housesId = viewModel?.buildingId
                request.actionType = AICardActionTypeEnum.AICardPreview.type
                it.createAICardActionLog(request)
            }

            // currentIndex is the fetchedPortraits position, and generating tells the preview page
            // whether a job is still running.
            PreviewBusinessCardActivity.start(this@CreateBusinessCardActivity, currentIndex, generating)
        }
    }

    private fun createPortraitHolder(activity: CreateBusinessCardActivity): AiPortraitBannerHolder {
        // The holder reports a banner position, which is used to look up the portrait in
        // fetchedPortraits. The download runs only if write permission is already granted;
        // otherwise the permission is requested with request code 1 and nothing is saved on this
        // tap.
        return AiPortraitBannerHolder { downPhotoIndex ->
            // #选中了 bannerViewPager 的位置
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            val checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission)
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                activity.downloadPortrait(activity.viewModel?.fetchedPortraits?.get(downPhotoIndex))
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(permission), 1)
            }
        }
    }

    // 刷新主页的生成状态
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshCompletePage(b: () -> Unit) {

        // Logs the thread name for debugging which thread the list callback arrives on.
        LogUtil.e("fff", "refreshPage " + Thread.currentThread().name)

        // Reloads the portrait list through the view model, then rebuilds the views and hides the
        // in-progress tip. Each caller passes an empty callback.
        viewModel?.getAIPortraitList {
            refreshPortraitViews()

            tvCreateTip.visibility = View.GONE
            portraitAdapter?.notifyDataSetChanged()

            LogUtil.e("fff", "生成任务完成 refreshCompletePage")
            b()
        }

    }

    // 刷新主页的生成状态
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshDoingPage(queueResult: PhotoQueueResult, next: () -> Unit) {
        // Reloads the list first, so the in-progress item inserted by addGeneratingPortrait sits
        // on top of fresh data rather than being wiped by the reload.
        viewModel?.getAIPortraitList {
            addGeneratingPortrait(queueResult)
            portraitAdapter?.notifyDataSetChanged()
            LogUtil.e("fff", "生成任务进行中 refreshDoingPage")
            next()
        }
    }

    /**
     * The in-progress item uses the queue's first image URL and isCreate = true. It is inserted at
     * 0 of fetchedPortraits but replaces slot 0 of displayPortraits, so set(0) needs that list to
     * already hold an element. The views are refreshed even when imageUrlArr is empty.
     */
    private fun addGeneratingPortrait(result: PhotoQueueResult?) {
        // When the queue result or its image list is null, this returns before any views are
        // refreshed or tips switched.
        if (result == null) return
        val imageUrlArr = result.imageUrlArr ?: return
        if (imageUrlArr.isNotEmpty()) {
            val item = AIPortraitResult()
            item.portraitUrl = imageUrlArr[0]
            item.isCreate = true
            item.queue = result
            viewModel?.fetchedPortraits?.add(0, item)
            viewModel?.displayPortraits?.set(0, item)
        }
        refreshPortraitViews()

        tvTip.visibility = View.GONE
        tvCreateTip.visibility = View.VISIBLE
        // Keeps the banner on the previously selected position after the insertion.
        bannerPager?.setCurrentItem(currentIndex)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshPortraitViews() {
        if (viewModel != null) {
            // Switches between the list layout (banner, strip, full-opacity bottom bar) and the
            // empty layout, where only ivPreView shows and the bottom bar is dimmed to 0.3. create
            // rebinds the banner to the current list contents.
            if (viewModel!!.fetchedPortraits.size > 0) {
                banner_view.visibility = View.VISIBLE
                tvTip.visibility = View.VISIBLE
                ivPreView.visibility = View.GONE
                rlSmallImageList.visibility = View.VISIBLE
                rlBottomRoot.alpha = 1.0f
                bannerPager?.create(viewModel!!.fetchedPortraits)
            } else {
                banner_view.visibility = View.GONE
                tvTip.visibility = View.GONE
                ivPreView.visibility = View.VISIBLE
                rlSmallImageList.visibility = View.GONE
                rlBottomRoot.alpha = 0.3f
            }

        }
        portraitAdapter?.notifyDataSetChanged()
    }

    /**
     * Index 0 is taken to be the in-progress portrait. The latest queue status is attached to it
     * and the banner is rebuilt so the holder can show it, while the selected page stays the same.
     */
    private fun updateGeneratingPortrait(result: PhotoQueueResult?) {
        if (result == null) return
        val list = viewModel?.fetchedPortraits ?: return
        if (list.size > 0) {
            list[0].queue = result
            bannerPager?.create(viewModel?.fetchedPortraits)
            bannerPager?.setCurrentItem(currentIndex)
        }
    }

    /**
     * Runs on every poll tick. A null queue means no job remains: the task key is cleared and the
     * finished list is reloaded. Status "failed" clears the key and alerts the user. Any other
     * status only updates the in-progress item.
     */
    private fun requestQueue() {
        viewModel?.getAIPortraitQueue { queueResult ->
            if (queueResult == null) {
                generating = false
                SharedPreferenceUtil.setValue(
                    this@CreateBusinessCardActivity,
                    "ai_card_task", ""
                )
                TaskPoller().cancel()
                refreshCompletePage() {

                }
            } else {
                if (queueResult.status == "failed") {
                    generating = false
                    TaskPoller().cancel()
                    showAlertDialog("生成失败，请重新再试")
                    SharedPreferenceUtil.setValue(
                        this@CreateBusinessCardActivity,
                        "ai_card_task", ""
                    )
                } else {
                    updateGeneratingPortrait(queueResult)
                }
            }
        }
    }

    private fun startPolling() {
        // 轮询 生成一旦结束就取消
        TaskPoller().start(3000L, 3000L) {
            requestQueue()
        }
    }

    /**
     * The download is logged with the portrait id, then the image URL is handed to
     * DownloadSaveImg. A null item logs a null id and passes a null URL, and any exception is
     * printed rather than thrown.
     */
    private fun downloadPortrait(item: AIPortraitResult?) {
        try {
            viewModel?.commonViewModel?.let {
                val request = AICardActionLogRequest()
                request.housesId = viewModel?.buildingId
                request.actionType = AICardActionTypeEnum.AICardPhotoDownload.type
                val content = Content()
                content.portraitId = item?.portraitId
                request.content = content
                it.createAICardActionLog(request)
            }
            DownloadSaveImg.downloadImg(this@CreateBusinessCardActivity, item?.portraitUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The key holds "1" after a successful life-photo submit and "" once a job finishes or fails.
     * An empty value loads the list directly. Otherwise the queue is checked: null runs the
     * finished path, "failed" alerts without reloading the list, and any other status marks
     * generating, shows the in-progress page and starts polling.
     */
    private fun checkUnfinishedTask() {
        val getStr = SharedPreferenceUtil.getValue(
            this@CreateBusinessCardActivity,
            "ai_card_task", ""
        ).toString()
        if (StringUtls.isNotEmpty(getStr)) {
            viewModel?.getAIPortraitQueue { queueResult ->
                if (queueResult == null) {
                    SharedPreferenceUtil.setValue(
                        this@CreateBusinessCardActivity,
                        "ai_card_task", ""
                    )
                    TaskPoller().cancel()
                    generating = false
                    refreshCompletePage() {

                    }
                } else {
                    if (queueResult.status == "failed") {
                        generating = false
                        TaskPoller().cancel()
                        showAlertDialog("生成失败，请重新再试")
                        SharedPreferenceUtil.setValue(
                            this@CreateBusinessCardActivity,
                            "ai_card_task", ""
                        )
                    } else {
                        generating = true
                        refreshDoingPage(queueResult) {
                        }
                        startPolling()
                    }
                }
            }
        } else {
            refreshCompletePage() {

            }
        }
    }

    /**
     * Option 0 uploads an existing job photo: one image, cropped, logged with content type 2.
     * Option 1 generates from life photos: no crop, logged with content type 1, and selectedImages
     * is emptied so each dialog starts fresh.
     */
    private fun showChoosePhotoDialog() {
        val dialog = SelectListDialog<PhotoResult>(this)
        // Position 0 is the job-photo option and any other position is the life-photo option,
        // matching the order of the two entries passed to setData below.
        dialog.itemClickListener = { position, _ ->
            if (position == 0) {
                // 上传职业照
                viewModel?.uploadType = UploadAICardType.JOB_PHOTO
                // Cropping is turned on for the single job photo; the life-photo branch turns it
                // off again, because photoListener is shared.
                photoListener?.initCropStyle(CropImageView.Style.RECTANGLE)?.initCrop(true)

                viewModel?.commonViewModel?.let {
                    val request = AICardActionLogRequest()
                    request.housesId = viewModel?.buildingId
                    request.actionType = AICardActionTypeEnum.AICardUpload.type
                    val content = Content()
                    content.type = 2
                    request.content = content
                    it.createAICardActionLog(request)
                }

                // The picker opens only if read permission is granted, and it is limited to one
                // image.
                PermissionHelper.requestPermissionsFromActivity(this@CreateBusinessCardActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (it) {
                        photoListener?.choosePhoto(this@CreateBusinessCardActivity, 1)
                    }
                }
            } else {
                viewModel?.commonViewModel?.let {
                    val request = AICardActionLogRequest()
                    request.housesId = viewModel?.buildingId
                    request.actionType = AICardActionTypeEnum.AICardUpload.type
                    val content = Content()
                    content.type = 1
                    request.content = content
                    it.createAICardActionLog(request)
                }

                viewModel?.selectedImages?.clear()
                photoListener?.initCrop(false)
                viewModel?.uploadType = UploadAICardType.LIFE_PHOTO

                showUploadDialog()
            }
        }
        dialog.setData(
            arrayListOf(
                PhotoResult("已有职业照，去上传"),
                PhotoResult("暂无职业照，使用AI生成")
            ), -1
        ).bindObservable(dialogGroup)
            .show()
    }

    /**
     * 上传生活照
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showUploadDialog() {
        val inflater = LayoutInflater.from(this)
        dialogRootView = inflater.inflate(R.layout.es_dialog_upload_life_photo, null)

        // The adapter shares the view model's selectedImages list, and a 4-column grid shows up to
        // 5 photos plus the add cell.
        lifePhotoAdapter = ImagePickerGridNoteAdapter(this, viewModel?.selectedImages, 5)
        dialogRootView?.findViewById<RecyclerView>(R.id.rvLifePhoto)?.layoutManager =
            GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        dialogRootView?.findViewById<RecyclerView>(R.id.rvLifePhoto)?.adapter = lifePhotoAdapter
        // Delete and click are funnelled into onImageAction, with 2 meaning delete and 1 meaning
        // click.
        lifePhotoAdapter?.setListener(object : ImagePickerGridNoteAdapter.ItemActionListener {
            override fun onDelete(deletePosition: Int) {
                onImageAction(2, deletePosition)
            }

            override fun onItemClick(view: View?, onClickPosition: Int) {
                onImageAction(1, onClickPosition)
            }
        })

        // The close button dismisses the dialog, addImage picks up to 5 photos, and tvMakeSure
        // submits them. Touching outside does not close the dialog, but the back key can.
        this.uploadDialog = BaseDialog.Builder(this)
            .setContentView(dialogRootView)
            .setDialogOnClickListener(R.id.ivDialogHitRemindClose) { dialog, _ -> dialog.dismiss() }
            .setDialogOnClickListener(R.id.addImage) { dialog, _ ->
                if (!Utils.isFastDoubleClick()) return@setDialogOnClickListener

                // #这里选择照片
                photoListener?.choosePhoto(this@CreateBusinessCardActivity, 5)
            }
            .setDialogOnClickListener(R.id.tvMakeSure) { dialog, _ ->
                // #上传生活照
                uploadLifePhotos()
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .setFullWidth()
            .create()
        // Prevents a second show call on a dialog that is already on screen.
        if (uploadDialog != null && !uploadDialog!!.isShowing) {
            uploadDialog?.show()
        }
    }

    /**
     * Paths come from selectedImages; setLifePhotoData set each path to the server URL. At least
     * three are required, so with 2 selected only a toast appears and nothing is sent.
     */
    private fun uploadLifePhotos() {
        val paths = ArrayList<String>()
        viewModel?.selectedImages?.forEach {
            paths.add(it.path)
        }
        if (paths.size >= 3) {
            showMessageLoading("上传中")
            // On success the task key is written before the queue is read, so a relaunch can
            // resume this job through checkUnfinishedTask. The dialog is closed only after the
            // queue answers; on failure only the loading dialog closes and the photo dialog stays
            // open.
            viewModel?.uploadImageTask(paths, {

                SharedPreferenceUtil.setValue(this@CreateBusinessCardActivity, "ai_card_task", "1")
                viewModel?.getAIPortraitQueue { queueResult ->
                    uploadDialog?.dismiss()
                    dismissLoading()
                    addGeneratingPortrait(queueResult)
                    generating = true
                    startPolling()
                }
            }, {
                dismissLoading()
            })

        } else {
            val toast = Toast.makeText(this, "请至少上传三张有效图片", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    // action 1：点击（position 为 -1 时是添加），2：删除
    private fun onImageAction(action: Int, onPosition: Int) {
        // Position -1 is the add cell. It picks up to the remaining capacity: with 3 photos
        // selected, at most 2 more can be chosen.
        if (action == 1 && onPosition == -1) {
            photoListener?.choosePhoto(this, 5 - StringUtls.stringToInt(viewModel?.selectedImages?.size.toString()))
            return
        }
        // 通过 Action 差别处理：
        if (action == 2) {
            if (viewModel?.selectedImages?.size == 5) {
                viewModel?.selectedImages?.removeAt(onPosition)
            } else {
                viewModel?.selectedImages?.removeAt(onPosition)
            }
            // The grid is refreshed after removal. The dialog's button text and layout are updated
            // only by setLifePhotoData.
            lifePhotoAdapter?.setData(this@CreateBusinessCardActivity, viewModel?.selectedImages, 5)
            return
        }
        if (action != 1) return

        // Before review, each item's path is pointed at its server URL so the viewer shows the
        // uploaded image, then the clicked position opens in showReviewDel.
        if (viewModel?.selectedImages?.size == 5) {
            viewModel?.selectedImages?.forEach { data ->
                data.path = data.url
            }
            photoListener?.showReviewDel(mActivity, viewModel?.selectedImages!!, onPosition)
        } else {
            // Below 5 photos, the clicked position indexes selectedImages as it does at 5 photos.
            if (viewModel?.selectedImages != null && viewModel?.selectedImages!!.size > 0) {
                viewModel?.selectedImages?.forEach { data ->
                    data.path = data.url
                }
                photoListener?.showReviewDel(mActivity, viewModel?.selectedImages!!, onPosition)
            }
        }
    }

    /**
     * Every activity result goes to photoListener, which decides whether it is a picker result.
     * Only onEnd with a non-empty list does anything: the images are checked by uploadImagesFile
     * under the building id, then routed by uploadType.
     */
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoListener?.onActivityResult(mActivity, requestCode, resultCode, data, object : onPhotoNext {

            override fun onStart() {
            }

            // #这是根据返回的数据  处理对应的 数据
            @SuppressLint("NotifyDataSetChanged")
            override fun onEnd(images: ArrayList<*>?) {
                if (images.isNullOrEmpty()) return
                // Unchecked cast; the list is assumed to hold ImageItem entries.
                val needLinkedPhotos = images as ArrayList<ImageItem>
                // The loading dialog and upload are started on the UI thread.
                runOnUiThread {
                    showMessageLoading("检测中")
                    viewModel?.commonViewModel?.uploadImagesFile(viewModel?.buildingId, needLinkedPhotos, { result ->
                        dismissLoading()
                        uploadResult = result

                        if (viewModel?.uploadType == UploadAICardType.LIFE_PHOTO) {
                            setLifePhotoData(result)
                            if (result != null) {
                                val invalidNum = result.invalidNum
                                // A non-zero invalidNum is reported after the returned URLs are
                                // already added; for example, invalidNum 2 shows "有2张照片不符合要求".
                                if (invalidNum > 0) {
                                    showAlertDialog("有${invalidNum}张照片不符合要求，请根据示例重新上传")
                                }
                            }
                        } else {
                            // #上传到服务器
                            setJobPhotoData(result)
                            if (result != null) {
                                // Only an empty URL array triggers the no-face alert; a null array
                                // shows no alert.
                                if (result.imageUrlArr?.size == 0) {
                                    showAlertDialog("未检测到人脸，\n请根据示例重新上传符合条件的照片")
                                }
                            }
                        }
                    }, { code ->
                        dismissLoading()
                        // Error code 1404 shows the no-face message and 2404 the multiple-faces
                        // message; any other code only closes the loading dialog.
                        if (code == 1404) {
                            showAlertDialog("未检测到人脸，\n请根据示例重新上传符合条件的照片")
                        } else if (code == 2404) {
                            showAlertDialog("检测到多张人脸，\n请根据示例重新上传符合条件的照片")
                        }
                    })
                }
            }

            override fun onReviewBack(images: ArrayList<*>?) {
            }

            override fun onError() {
            }
        })
    }

    /**
     * Each returned URL is prepended, then displayPortraits is rebuilt as one empty placeholder
     * followed by portraitList. For example, portraitList [A, B] gives displayPortraits [empty,
     * A, B], so strip index i shows portrait i - 1.
     */
    fun setJobPhotoData(result: ClibUploadAICardImagesResult?) {
        result?.imageUrlArr?.forEach {
            val item = AIPortraitResult()
            item.isCreate = false
            item.portraitUrl = it
            viewModel?.fetchedPortraits?.add(0, item)
        }


        viewModel?.displayPortraits?.clear()
        viewModel?.displayPortraits?.add(AIPortraitResult())
        viewModel?.fetchedPortraits?.let { viewModel?.displayPortraits?.addAll(it) }

        refreshPortraitViews()

        // uploadResult is the same result handlePhotoResult just passed in, so its URLs are the
        // ones that were added above.
        uploadResult?.imageUrlArr?.let {

            // The share button stays disabled until the upload task answers, so the preview cannot
            // open before the new portrait has its uploadId.
            tvPreViewShare.isEnabled = false
            viewModel?.uploadImageTask(it.toMutableList(), { uploadPhotoResult ->
                viewModel?.fetchedPortraits?.get(0)?.let {
                    it.uploadId = uploadPhotoResult?.uploadId
                }
                viewModel?.fetchedPortraits?.forEach {
                    it.isCreate = false
                }
                tvPreViewShare.isEnabled = true
            }, {
                // On failure only the first item is removed. For the usual single job photo, that
                // is exactly the item just added.
                viewModel?.fetchedPortraits?.removeAt(0)
                refreshPortraitViews()
                tvPreViewShare.isEnabled = true
            })
        }
    }

    /**
     * Returned URLs are appended as ImageItems whose url and path are both the server URL. The
     * dialog then shows the photo grid instead of the add image once anything is selected, and the
     * button text says "立即生成" only at 3 or more photos; with 2 it shows the at-least-three prompt.
     */
    fun setLifePhotoData(result: ClibUploadAICardImagesResult?) {
        result?.imageUrlArr?.forEach {
            val item = ImageItem()
            item.url = it
            item.path = it
            viewModel?.selectedImages?.add(item)
        }

        val model = viewModel
        if (model != null) {
            if (model.selectedImages.size > 0) {
                dialogRootView?.findViewById<LinearLayout>(R.id.llLifePhoto)?.visibility = View.VISIBLE
                dialogRootView?.findViewById<ImageView>(R.id.addImage)?.visibility = View.GONE
            } else {
                dialogRootView?.findViewById<LinearLayout>(R.id.llLifePhoto)?.visibility = View.GONE
                dialogRootView?.findViewById<ImageView>(R.id.addImage)?.visibility = View.VISIBLE
            }
            if (model.selectedImages.size >= 3) {
                dialogRootView?.findViewById<TextView>(R.id.tvMakeSure)?.text = "立即生成"
            } else {
                dialogRootView?.findViewById<TextView>(R.id.tvMakeSure)?.text = "请至少上传三张有效照片"
            }
        }

        lifePhotoAdapter?.setData(this, viewModel?.selectedImages, 5)
    }

    fun showAlertDialog(msg: String) {
        // A single-button alert titled "提示"; the button only closes it.
        AlertDialog(this).builder().setTitle("提示").setDefaultStyle().setMsg(msg).setPositiveButton("我知道了") { }.show()
    }

    fun dismissLoading() {
        // Only the most recent loading dialog is dismissed, because showMessageLoading replaces
        // this field each time.
        loadingDialog?.dismiss()
    }

    fun showMessageLoading(msg: String) {
        // Builds a new non-cancelable dialog on every call and adds "..." to the message, so "上传中"
        // shows as "上传中...".
        loadingDialog = LoadingDialog.Builder(this)
            .setMessage("$msg...")
            .setShowMessage(true)
            .setCancelable(false)
            .setCancelOutside(false).create()
        loadingDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded whatever the request code; filtering is left to photoListener.
        handlePhotoResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels polling and closes both dialogs.
        TaskPoller().cancel()
        uploadDialog?.dismiss()
        dismissLoading()
    }

    companion object {
        fun start(context: Context) {
            // Opens the screen with no extras; the building id and lists come from the view model.
            context.startActivity<CreateBusinessCardActivity>()
        }
    }
}
