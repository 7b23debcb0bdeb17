/*
 * Runs photo picking, camera capture, cropping, compression and preview for an Activity or
 * Fragment, on top of the shared ImagePicker singleton. Each entry point first configures
 * ImagePicker from the crop, camera, size and style settings held here, then starts a picker,
 * camera or preview screen for a result. The caller must forward onActivityResult (or
 * onActivityResultForWechat for the wechat request codes) to this same instance, because the
 * camera file path lives in an instance field. The result handlers dispatch on request and result
 * codes: gallery items are renamed and optionally compressed, camera shots go to crop, compression
 * or straight to onPhotoNext, and crop results re-enter the gallery path. Most methods return this
 * so that settings and actions can be chained.
 */
package com.lorlatra.commonlibrary.model.photo

import com.lorlatra.commonlibrary.model.photo.PhotoInterListener.Companion.BUNDLE_CROP
import com.lorlatra.commonlibrary.model.photo.PhotoInterListener.Companion.BUNDLE_PHOTO
import com.lorlatra.commonlibrary.model.photo.PhotoInterListener.Companion.BUNDLE_PHOTO_WECHAT
import com.lorlatra.commonlibrary.model.photo.PhotoInterListener.Companion.BUNDLE_TAKE
import com.lorlatra.commonlibrary.model.photo.PhotoInterListener.Companion.BUNDLE_TAKE_WECHAT
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageCropActivity
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ui.ImagePreviewDelActivity
import com.lzy.imagepicker.ui.ImagePreviewRotateSaveActivity
import com.lzy.imagepicker.ui.ImagePreviewSaveActivity
import com.lzy.imagepicker.view.CropImageView
import com.lorlatra.commonlibrary.utils.compress.ImageCompressor
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.PictureUtil
import java.io.File

open class PhotoInterListenerEntity : PhotoInterListener {

    /**
     * Set by createPhotoIntent when the camera is launched and read by the camera branch of each
     * result handler, so the result must reach the same instance that started the camera.
     */
    private var takeImageFile: File? = null

    /**
     * Read when results arrive, in onSelectView and the camera branches, so changing it between
     * launch and result affects the current pick.
     */
    override var isCompression: Boolean = true              //是否压缩



    /**
     * Used twice: initImagePicker copies it into ImagePicker (single-select and limit 1 when
     * true), and the camera branches read it to decide whether to open ImageCropActivity.
     */
    override var isCrop: Boolean = true                        //是否剪切

    /**
     * Copied into ImagePicker.isShowCamera on every initImagePicker call; change it with
     * initShowCamera before opening the album.
     */
    private var showCamera: Boolean = true                     //是否显示拍照


    // 选择图片
    override fun choosePhoto(activity: Activity?): PhotoInterListenerEntity {
        openAlbum(activity, 1)
        return this
    }

    // 选择微信图片
    override fun chooseWechatPhoto(activity: Activity?): PhotoInterListener {
        openAlbum(activity, 1, BUNDLE_PHOTO_WECHAT)
        return this
    }

    // 打开相册
    private fun openAlbum(activity: Activity?, size: Int, requestCode: Int = BUNDLE_PHOTO) {
        initImagePicker(size, activity)
        val intent = Intent(activity, ImageGridActivity::class.java)
        startActivity(activity, intent, requestCode)
    }

    // 实例化图片选择器
    private fun initImagePicker(size: Int, context: Context?) {
        // Inside run the receiver is the ImagePicker instance, so a bare isCrop names the picker's
        // property; the check below needs the this@PhotoInterListenerEntity qualifier to read this
        // class's setting. For example, with isCrop false and size 9, the picker allows up to 9
        // images in multi mode; with isCrop true, size is ignored and the limit is 1.
        ImagePicker.getInstance().run {
            //设置图片加载器
            imageLoader = GlideImageLoader()
            //显示拍照按钮
            isShowCamera = showCamera

            if (this@PhotoInterListenerEntity.isCrop) {
                isMultiMode = false     //默认是单选
                isCrop = true           //裁剪
                selectLimit = 1         //最大选择图片数量
            } else {
                isMultiMode = true      //默认是多选
                isCrop = false          //裁剪
                selectLimit = size      //最大选择图片数量
            }
        }
        // Runs after the mode setup on every call, so crop shape and sizes always reflect the
        // current width, height and mStyle.
        initPhotoSize(context)
    }

    /**
     * context must be non-null whenever width or height is 0, because those branches apply !! to
     * it for the dp conversion.
     */
    private fun initPhotoSize(context: Context?) {

        ImagePicker.getInstance().run {
            //设置是否保存长宽比
            isSaveRectangle = true

            //设置图片加载器
            imageLoader = GlideImageLoader()

            //设置裁剪框的形状
            style = mStyle


            //裁剪框的宽度。单位像素
            if (width == 0) {
                // A width of 0 means no custom size was set, so the crop box uses a 375dp default
                // converted to pixels.
                focusWidth = (context!!).dp2pxAuto(375f)
            } else {
                focusWidth = width
            }

            //裁剪输出宽度
            outPutX = 1000

            // Output height keeps the crop box's ratio against the fixed 1000 output width. For
            // example, width 500 and height 250 give focusWidth 500 and outPutY = 1000 * 0.5 =
            // 500. With height 0, the output is a 1000 by 1000 square.
            if (height == 0) {
                //裁剪框的高度。单位像素
                focusHeight = (context!!).dp2pxAuto(375f)

                //裁剪输出高度
                outPutY = 1000
            } else {

                //裁剪框的高度。单位像素
                focusHeight = height

                outPutY = (1000 * (height * 1.0f / focusWidth)).toInt()
            }
        }
    }

    // 选择图片
    override fun choosePhoto(activity: Activity?, size: Int): PhotoInterListenerEntity {
        openAlbum(activity, size)
        return this
    }

    // 选择图片
    override fun choosePhoto(fragment: Fragment?): PhotoInterListenerEntity {
        openAlbum(fragment, 1)
        return this
    }

    // 选择图片
    override fun choosePhoto(fragment: Fragment?, size: Int): PhotoInterListenerEntity {
        openAlbum(fragment, size)
        return this
    }

    // 打开相册
    private fun openAlbum(fragment: Fragment?, size: Int) {
        // Both the fragment and its host activity must be non-null here; the !! throws otherwise,
        // and there is no isCanClick check on this path.
        val activity = fragment!!.activity!!
        initImagePicker(size, activity)
        val intent = Intent(fragment.activity, ImageGridActivity::class.java)
        // The picker result comes back to the fragment, so it must be delivered to
        // onActivityResult(fragment, ...).
        startActivity(fragment, intent, BUNDLE_PHOTO)
    }

    // 拍照
    override fun takePhoto(activity: Activity?): PhotoInterListenerEntity {
        openCamera(activity, BUNDLE_TAKE)
        return this
    }

    override fun takeWechatPhoto(activity: Activity?): PhotoInterListener {
        openCamera(activity, BUNDLE_TAKE_WECHAT)
        return this
    }

    // 剪辑图片
    override fun clipPhoto(activity: Activity?): PhotoInterListenerEntity {
        return this
    }

    // 剪辑图片
    override fun clipPhoto(fragment: Fragment?): PhotoInterListenerEntity {
        return this
    }

    // 拍照
    override fun takePhoto(fragment: Fragment?): PhotoInterListenerEntity {
        openCamera(fragment, BUNDLE_TAKE)
        return this
    }

    // 回调页面
    override fun startActivity(activity: Activity?, intent: Intent, bundle: Int): PhotoInterListenerEntity {
        // A null activity is ignored silently: nothing starts and no callback fires.
        if (activity != null) {
            activity.startActivityForResult(intent, bundle)
        }
        return this
    }

    // 回调页面
    override fun startActivity(fragment: Fragment?, intent: Intent, bundle: Int): PhotoInterListenerEntity {
        if (fragment != null) {
            fragment.startActivityForResult(intent, bundle)
        }
        return this
    }


    // 是否可以进行操作
    private fun isCanClick(activity: Activity?): Boolean {
        // False for a null or finishing activity. Every result handler and openCamera stop early
        // on false, so no callback is delivered in that case.
        return !(activity == null || activity.isFinishing)
    }

    // 是否可以进行操作
    private fun isCanClick(fragment: Fragment?): Boolean {
        // A fragment that is not added to an activity counts as unusable.
        return !(fragment == null || fragment.isAdded == false)
    }

    // 回调方法
    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        next: onPhotoNext
    ): PhotoInterListenerEntity {
        if (!isCanClick(activity)) return this
        // Gallery picks arrive with ImagePicker's RESULT_CODE_ITEMS rather than RESULT_OK, under
        // the BUNDLE_PHOTO request code used by openAlbum.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == BUNDLE_PHOTO) {
            onSelectView(activity, data, next)
        } else if (resultCode == Activity.RESULT_OK && requestCode == BUNDLE_TAKE) {
            try {
                // The !! throws if no camera file was created. The catch below then logs it and
                // calls next.onError().
                val imagePath = takeImageFile!!.absolutePath
                val imageItem = ImageItem()
                imageItem.path = imagePath
                // Keeps the text after the last slash, so "/a/b/IMG_1.jpg" gives "IMG_1.jpg". A
                // path with no slash gives lastIndexOf -1, and the whole path becomes the name.
                val newPath =
                    imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length)
                imageItem.name = newPath
                val images = ArrayList<ImageItem>().apply {

                    add(imageItem)
                }

                // 是否剪切
                if (isCrop) {
                    // The crop intent carries no extras. Instead, the shot is placed as the only
                    // selected item in the shared ImagePicker, after clearing any earlier
                    // selection.
                    val intent = Intent(activity, ImageCropActivity::class.java)
                    ImagePicker.getInstance().apply {
                        clearSelectedImages()
                        addSelectedImageItem(0, images[0], true)
                    }
                    // The cropped image comes back under BUNDLE_CROP and is handled by the crop
                    // branch below, which then goes through onSelectView.
                    activity!!.startActivityForResult(intent, BUNDLE_CROP)

                } else if (isCompression) { // 是否压缩
                    compressImage(activity, images, next)
                } else {
                    next.onEnd(images)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e("PhotoInterListenerEntity", "onActivityResult  e=$e")
                next.onError()
            }
        } else if (requestCode == BUNDLE_CROP) {

            // Any crop result is handled here whatever its result code. Backing out, missing data
            // or a missing "extra_result_items" list is reported as onError.
            if (resultCode == ImagePicker.RESULT_CODE_BACK || data == null
                || (data != null && data.getSerializableExtra("extra_result_items") == null)
            ) {
                next.onError()
                return this
            }
            onSelectView(activity, data!!, next)
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
            val images = data.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
            next.onReviewBack(images)
        }
        return this
    }

    /**
     * Same dispatch as the Activity handler, except that gallery and camera results are matched on
     * the wechat request codes. Crop and preview results still use the shared BUNDLE_CROP and
     * REQUEST_CODE_PREVIEW codes.
     */
    override fun onActivityResultForWechat(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        next: onPhotoNext
    ): PhotoInterListenerEntity {
        if (!isCanClick(activity)) return this
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == BUNDLE_PHOTO_WECHAT) {
            onSelectView(activity, data, next)
        } else if (resultCode == Activity.RESULT_OK && requestCode == BUNDLE_TAKE_WECHAT) {
            try {
                val imagePath = takeImageFile!!.absolutePath
                val imageItem = ImageItem()
                imageItem.path = imagePath
                val newPath =
                    imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length)
                imageItem.name = newPath
                val images = ArrayList<ImageItem>().apply {

                    add(imageItem)
                }

                // 是否剪切
                if (isCrop) {
                    val intent = Intent(activity, ImageCropActivity::class.java)

                    ImagePicker.getInstance().apply {
                        clearSelectedImages()
                        addSelectedImageItem(0, images[0], true)
                    }

                    activity!!.startActivityForResult(intent, BUNDLE_CROP)

                } else if (isCompression) { // 是否压缩
                    compressImage(activity, images, next)
                } else {
                    next.onEnd(images)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e("PhotoInterListenerEntity", "onActivityResult  e=$e")
                next.onError()
            }
        } else if (requestCode == BUNDLE_CROP) {

            if (resultCode == ImagePicker.RESULT_CODE_BACK || data == null
                || (data != null && data.getSerializableExtra("extra_result_items") == null)
            ) {
                next.onError()
                return this
            }
            onSelectView(activity, data!!, next)
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
            val images = data.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
            next.onReviewBack(images)
        }
        return this
    }

    /**
     * The fragment counterpart: the fragment must be added, and its host activity is used wherever
     * a Context is needed.
     */
    override fun onActivityResult(
        fragment: Fragment?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        next: onPhotoNext
    ): PhotoInterListenerEntity {
        if (!isCanClick(fragment)) return this
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == BUNDLE_PHOTO) {
            val activity = fragment!!.activity!!
            onSelectView(activity, data, next)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            try {
                val imagePath = takeImageFile!!.absolutePath
                val imageItem = ImageItem()
                imageItem.path = imagePath
                val newPath =
                    imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length)
                imageItem.name = newPath
                val images = ArrayList<ImageItem>().apply {

                    add(imageItem)
                }

                // 是否剪切
                if (isCrop) {
                    val activity = fragment!!.activity!!
                    val intent = Intent(activity, ImageCropActivity::class.java)

                    ImagePicker.getInstance().apply {
                        clearSelectedImages()
                        addSelectedImageItem(0, images[0], true)
                    }

                    // The crop screen is started from the fragment, so the BUNDLE_CROP result
                    // returns to the fragment's onActivityResult.
                    fragment!!.startActivityForResult(intent, BUNDLE_CROP)

                } else if (isCompression) { // 是否压缩
                    val activity = fragment!!.activity!!
                    compressImage(activity, images, next)
                } else {
                    next.onEnd(images)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e("PhotoInterListenerEntity", "onActivityResult  e=$e")
                next.onError()
            }
        } else if (requestCode == BUNDLE_CROP) {

            if (resultCode == ImagePicker.RESULT_CODE_BACK || data == null
                || data.getSerializableExtra("extra_result_items") == null
            ) {
                next.onError()
                return this
            }
            val activity = fragment!!.activity!!
            onSelectView(activity, data!!, next)
        }
        return this
    }

    // 选择图片回调
    private fun onSelectView(context: Context?, data: Intent, next: onPhotoNext) {
        // The cast to a non-null list throws if "extra_result_items" is absent; only the crop
        // branches check for it first. File paths stay unchanged, and only the names get a random
        // suffix. The new name is what compressImage passes to PictureUtil.getAlbumPath.
        val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
        if (images.isNotEmpty()) {
            images.forEach {
                it.name = getFileName(it.name)
            }
        }
        // 是否压缩
        if (isCompression) {
            compressImage(context, images, next)
        } else {
            next.onEnd(images)
        }
    }

    /**
     * A null, empty or dot-less name is replaced entirely by "temp_" plus a number plus ".jpg", so
     * "abc" becomes something like "temp_123456.jpg".
     */
    private fun getFileName(name: String?): String {
        val strBuf = StringBuilder(128)
        if (!TextUtils.isEmpty(name)) {
            // 如果有后缀的情况下
            if (name!!.contains(".")) {
                // The prefix runs up to the last dot, while the suffix runs from the last
                // dot. For example, "IMG_1.jpg" becomes "IMG_1_" + n + ".jpg".
                val prefix = name.substring(0, name.lastIndexOf("."))
                val suffix = name.substring(name.lastIndexOf("."), name.length)
                // Math.random() is in [0, 1), so (r * 9 + 1) * 100000 falls in [100000, 1000000)
                // and the suffix is always six digits. For example, r = 0.5 gives 550000. Two
                // items can still draw the same number.
                strBuf.append(prefix).append("_${((Math.random() * 9 + 1) * 100000).toInt()}").append(suffix)
            } else {
                // 如果没后缀的情况下
                strBuf.append("temp").append("_${((Math.random() * 9 + 1) * 100000).toInt()}").append(".jpg")
            }
        } else {
            strBuf.append("temp").append("_${((Math.random() * 9 + 1) * 100000).toInt()}").append(".jpg")
        }
        return strBuf.toString()
    }

    // 压缩图片s
    private fun compressImage(context: Context?, imageItems: List<ImageItem>, next: onPhotoNext) {
        // With a null context nothing is reported, not even onStart.
        if (context == null) return
        // onStart fires once per batch, before any compression. An empty list gets onStart and
        // then no onEnd, since onSuccess never runs.
        next.onStart()
        val imageList = ArrayList<ImageItem>()
        imageItems.forEach { item ->
            ImageCompressor.with(context)
                .load(item.path)
                .setTargetDir(PictureUtil.getAlbumPath(item.name, context))
                .launch(object : ImageCompressor.OnCompressListener {
                    override fun onError(e: Throwable) {
                        // Fires once per failed item, and that item never joins imageList, so
                        // onEnd is not reached for the batch.
                        next.onError()
                    }

                    override fun onSuccess(file: File) {
                        val imageItem = ImageItem()
                        val compressPath = file.absolutePath
                        imageItem.path = compressPath
                        val newPath = compressPath.substring(
                            compressPath.lastIndexOf("/") + 1,
                            compressPath.length
                        )
                        imageItem.name = newPath
                        // Results are added in the order onSuccess is called. Each success
                        // replaces the original path with the compressed file's path and name.
                        imageList.add(imageItem)
                        // onEnd fires exactly once, when the count of successes equals the input
                        // count. For example, with 3 inputs it fires on the third success.
                        if (imageList.size == imageItems.size) {
                            next.onEnd(imageList)
                        }
                    }
                })
        }
    }


    //拍照返回uri
    private fun createPhotoIntent(context: Context): Intent {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Starting the camera with FLAG_ACTIVITY_CLEAR_TOP is a fixed part of the intent built
        // here.
        takePictureIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        LogUtil.e("fff", "takePictureIntent.resolveActivity(context.packageManager)=${takePictureIntent.resolveActivity(context.packageManager)}")
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.packageManager) != null) {
            // Create the File where the photo should go
            takeImageFile = PictureUtil.getImageDirectoryPath(context)

            // Continue only if the File was successfully created
            if (takeImageFile != null) {
                // The Uri from Utils.fromFile tells the camera where to write. This is the same
                // file whose absolute path the result handlers read back.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.fromFile(context, takeImageFile!!))
            }
        }
        // When no camera activity resolves, the intent is returned without EXTRA_OUTPUT, and
        // takeImageFile keeps whatever an earlier call stored.
        return takePictureIntent
    }

    private fun openCamera(activity: Activity?, requestCode: Int) {
        // isCanClick has just ruled out null, so the !! below cannot throw. A finishing activity
        // simply skips the camera.
        if (!isCanClick(activity)) return

        startActivity(activity!!, createPhotoIntent(activity), requestCode)
    }

    private fun openCamera(fragment: Fragment?, requestCode: Int) {
        if (!isCanClick(fragment)) return

        // isAdded is checked above, but the host activity is still unwrapped with !!.
        val activity = fragment!!.activity!!
        startActivity(fragment, createPhotoIntent(activity), requestCode)
    }

    /**
     * A width or height of 0 selects the 375dp default crop box in initPhotoSize. Set both before
     * calling choosePhoto, since they are read only when the picker is configured.
     */
    var width = 0
    var height = 0
    /**
     * CIRCLE unless changed by initCropStyle; the value reaches ImagePicker on the next
     * initImagePicker call.
     */
    var mStyle = CropImageView.Style.CIRCLE
    fun initCropStyle(style: CropImageView.Style): PhotoInterListenerEntity {
        mStyle = style
        return this
    }

    /**
     * Uses a limit of 10, which applies only when isCrop is false. The list and start position go
     * to the preview screen as extras, and a back press returns the list through onReviewBack in
     * the Activity result handlers.
     */
    fun showReviewSave(activty: Activity?, images: ArrayList<ImageItem>, position: Int) {
        // The picker is set up only after the isCanClick check passes. The Picasso loader then
        // replaces the Glide loader until initImagePicker runs again.
        if (!isCanClick(activty)) return
        initImagePicker(10, activty)
        ImagePicker.getInstance().apply {
            imageLoader = PicassoImageLoader()
        }
        val intent = Intent(activty, ImagePreviewSaveActivity::class.java)
        intent.putExtra("extra_image_items", images)
        intent.putExtra("selected_image_position", position)
        intent.putExtra("extra_type", "图片预览")//标记从哪个页面跳转过去
        activty!!.startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    fun showReviewSaveRotate(activty: Activity?, images: ArrayList<ImageItem>, position: Int) {
        if (!isCanClick(activty)) return
        // Same setup as showReviewSave, but it opens the rotate-and-save preview screen instead.
        initImagePicker(10, activty)
        ImagePicker.getInstance().apply {
            imageLoader = PicassoImageLoader()
        }
        val intent = Intent(activty, ImagePreviewRotateSaveActivity::class.java)
        intent.putExtra("extra_image_items", images)
        intent.putExtra("selected_image_position", position)
        intent.putExtra("extra_type", "图片预览")//标记从哪个页面跳转过去
        activty!!.startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    fun showReviewDel(activty: Activity?, images: ArrayList<ImageItem>, position: Int) {
        if (!isCanClick(activty)) return
        initImagePicker(10, activty)
        ImagePicker.getInstance().apply {
            imageLoader = PicassoImageLoader()
        }
        val intent = Intent(activty, ImagePreviewDelActivity::class.java)
        intent.putExtra("extra_image_items", images)
        intent.putExtra("selected_image_position", position)
        intent.putExtra("extra_type", "图片预览")//标记从哪个页面跳转过去
        // Passing false for "extra_isDelete" to the delete preview screen is part of every intent
        // it receives here.
        intent.putExtra("extra_isDelete", false)
        activty!!.startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    /**
     * Wraps a single item in a list and opens the preview at position 0. A back press arrives as
     * onReviewBack under REQUEST_CODE_PREVIEW, like the other preview methods.
     */
    fun showWechatReview(activty: Activity?, images: ImageItem) {
        if (!isCanClick(activty)) return
        initImagePicker(1, activty)
        ImagePicker.getInstance().apply {
            imageLoader = PicassoImageLoader()
        }
        val list = ArrayList<ImageItem>()
        list.add(images)
        val intent = Intent(activty, ImagePreviewDelActivity::class.java)
        intent.putExtra("extra_image_items", list)
        intent.putExtra("selected_image_position", 0)
        intent.putExtra("extra_type", "图片预览")//标记从哪个页面跳转过去
        intent.putExtra("extra_isDelete", false)
        activty!!.startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    fun showWechatReview(activty: Activity?, images: String) {
        if (!isCanClick(activty)) return
        initImagePicker(1, activty)
        ImagePicker.getInstance().apply {
            imageLoader = PicassoImageLoader()
        }
        val list = ArrayList<ImageItem>()
        val item = ImageItem()
        // Only url is set on the item; path and name stay empty, so the preview screen has just
        // the url to show.
        item.url = images
        list.add(item)
        val intent = Intent(activty, ImagePreviewDelActivity::class.java)
        intent.putExtra("extra_image_items", list)
        intent.putExtra("selected_image_position", 0)
        intent.putExtra("extra_type", "图片预览")//标记从哪个页面跳转过去
        intent.putExtra("extra_isDelete", false)
        activty!!.startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    /**
     * Changes affect the next initImagePicker call and any result handled afterwards, because
     * isCrop is read at both points.
     */
    override fun initCrop(isCrop: Boolean): PhotoInterListenerEntity {
        this.isCrop = isCrop
        return this
    }

    override fun initCompression(isCompression: Boolean): PhotoInterListenerEntity {
        this.isCompression = isCompression
        return this
    }

    /**
     * Takes effect only when initImagePicker next runs, so call it before choosePhoto.
     */
    fun initShowCamera(showCamera: Boolean): PhotoInterListenerEntity {
        this.showCamera = showCamera
        return this
    }
}
