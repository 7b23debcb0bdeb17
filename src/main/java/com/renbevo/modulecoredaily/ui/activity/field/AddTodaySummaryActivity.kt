/*
 * Runs a screen for adding or editing a daily summary, which is a text body plus up to 9 attached
 * pictures. initInfo builds the picture grid, its drag handling and the photo helper, then loads
 * the existing summary when viewModel.orderId is non-empty. The view model's imageItems list is
 * the state shared by everything here: the adapter shows it, and deleting, uploading and loading
 * all change it. After each change the adapter is rebound with setData. Photos come back through
 * onActivityResult, are uploaded and then appended to the list. Saving joins the image URLs, calls
 * the update or save method depending on orderId, starts updateTask, returns RESULT_OK and
 * finishes.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.viewmodel.field.AddTodaySummaryModel
import kotlinx.android.synthetic.main.daily_activity_add_today_summary.*
import widget.recycler.drag.helper.ItemDragCallback
import widget.recycler.drag.helper.RecyclerTouchListener

/**
 * 新增/编辑今日小结
 */
class AddTodaySummaryActivity : RefreshBaseActivity<AddTodaySummaryModel>()
{
    companion object
    {
        // Opens the screen for a result under the extras "orderId" and "start_time". After a
        // successful save the caller gets RESULT_OK with its requestCode.
        fun start(context: Context, orderId: String?, startTime: String?, requestCode: Int)
        {
            ActivityStarter.startActivityForResult(context, AddTodaySummaryActivity::class.java, requestCode
                    , "orderId" to orderId, "start_time" to startTime)
        }
    }

    /**
     * Null until initInfo creates it, so every use goes through a safe call.
     */
    var adapter:ImagePickerGridNoteAdapter? = null
    /**
     * Set up in initInfo with cropping off and compression on. It starts the camera or album,
     * shows the preview and parses the returned photos in setPhotoResult.
     */
    var photoEntity : PhotoInterListenerEntity? = null

    override fun getLayoutRes(): Int = R.layout.daily_activity_add_today_summary

    override fun createViewModel(): AddTodaySummaryModel = AddTodaySummaryModel()

    override fun initInfo()
    {
        super.initInfo()

        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)

        // The limit of 9 pictures is repeated in every setData call and in the full checks
        // below, so change them all together.
        adapter = ImagePickerGridNoteAdapter(this, viewModel?.imageItems, 9)
        // Lays the pictures out in three columns, so 9 pictures fill three rows.
        rvAnnexPicture.setLayoutManager(GridLayoutManager(this, 3, RecyclerView.VERTICAL, false))
        rvAnnexPicture.setAdapter(adapter)
        adapter?.setListener(object : ImagePickerGridNoteAdapter.ItemActionListener
        {

            override fun onItemClick(view : View?, position:Int)
            {
                handleImageAction(1, position)
            }

            override fun onDelete(position:Int)
            {
                handleImageAction(2, position)
            }


        })


        val callback = ItemDragCallback(adapter, false, true)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(rvAnnexPicture)
        // Drag starts from this touch listener, not from a long-press default, and layout position
        // 0 is never dragged. When the adapter holds fewer than 9 images, the position equal to
        // images.size is also excluded. For example, with 4 images a drag can start at positions 1
        // to 3, but not at 0 or 4.
        rvAnnexPicture.addOnItemTouchListener(object : RecyclerTouchListener(rvAnnexPicture)
        {
            override fun startDrag(viewHolder: RecyclerView.ViewHolder)
            {
                if (adapter?.images?.size == 9)
                {
                    if (viewHolder.getLayoutPosition() != 0)
                    {
                        helper.startDrag(viewHolder)
                    }
                } else
                {
                    if (viewHolder.getLayoutPosition() != 0)
                    {
                        if (viewHolder.getLayoutPosition() == adapter?.images?.size)
                        {
                            return
                        }
                        helper.startDrag(viewHolder)
                    }
                }
            }

            fun startSwipe(viewHolder: RecyclerView.ViewHolder)
            {

            }
        })

        // Runs after the adapter exists, because the load callback rebinds it with setData.
        requestData()
    }

    @SuppressLint("SetTextI18n")
    override fun initListener()
    {
        super.initListener()
        // Only the counter and the tip react to typing; nothing here stops input past 1000. For
        // example, 301 characters show "301/1000" and make rlTip visible, while 300 characters
        // hide it.
        edtFollowContent.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?)
            {
                s?.let {
                    tvBottomTips.text = s.length.toString() + "/1000"
                    if (s.length > 300)
                    {
                        rlTip.visibility = View.VISIBLE
                    } else
                    {
                        rlTip.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }
        })

        tvSave.setOnClickListener(::saveSummary)

    }

    /**
     * Every result is handed on to the photo helper, whatever its requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        setPhotoResult(requestCode, resultCode, data)
    }

    private fun saveSummary(view: View)
    {
        // 避免两次点击
        if (!Utils.isFastDoubleClick()) return

        // The summary text is required in both branches below; an empty text only shows a toast
        // and nothing is sent.
        val followContent = edtFollowContent.text.toString()

        //图片
        val str = StringBuilder()
        // Joins the picture URLs with commas and no trailing comma, so [a, b, c] becomes "a,b,c".
        // A null or empty list gives an empty string.
        viewModel?.imageItems?.let {
            if (it.isNotEmpty())
            {
                for ((index, item) in it.withIndex())
                {
                    str.append(item.url)
                    if (index != it.size - 1) str.append(",")
                }
            }
        }


        // A non-empty orderId means an existing summary is updated; otherwise a new one is saved.
        // Both paths then follow the same steps.
        if (StringUtls.isNotEmpty(viewModel?.orderId)) //编辑
        {
            if (StringUtls.isNotEmpty(followContent)) //小结必填
            {
                // The result and finish run right after updateTask is started, not inside its
                // callback, so the screen closes without waiting for the task update.
                viewModel?.updateDailySection(followContent,str.toString()) {
                    //更新任务
                    viewModel?.updateTask(TaskTypeEnum.DailyNewspaperMaintain.value) {

                    }

                    this.setResult(Activity.RESULT_OK)
                    this.finish()
                }
            } else
            {
                val toast = Toast.makeText(this, "请填写小结内容", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        else //新增
        {
            if (StringUtls.isNotEmpty(followContent))
            {
                // Same flow as the edit branch, but through saveDailySection for a new summary.
                viewModel?.saveDailySection(followContent,str.toString()) {
                    //更新任务
                    viewModel?.updateTask(TaskTypeEnum.DailyNewspaperMaintain.value) {

                    }

                    this.setResult(Activity.RESULT_OK)
                    this.finish()
                }
            } else
            {
                val toast = Toast.makeText(this, "请填写小结内容", Toast.LENGTH_SHORT)
                toast.show()
            }
        }

    }

    /**
     * 图片改变时处理器
     */
    private fun handleImageAction(action: Int, position: Int)
    {
        // Action 1 is a tap and action 2 is a delete, both coming from the adapter listener set in
        // initInfo.
        when (action)
        {
            1 -> {
                //position为-1时选择图片
                if (position == -1)
                {
                    // Position -1 is the add slot, so the chooser opens instead of a preview.
                    showPhotoChooser()
                } else
                {
                    //判断图片最大数量是否为9
                    if (viewModel?.imageItems?.size == 9)
                    {
                        viewModel?.imageItems?.forEach {
                            it.path = it.url
                        }
                        // Before the preview, each path is set from its url, because the preview
                        // reads path while saved or uploaded items carry url.
                        photoEntity?.showReviewDel(mActivity, viewModel?.imageItems!!, position)
                    } else
                    {
                        // With a null or empty list, tapping a picture does nothing.
                        if (viewModel?.imageItems != null && viewModel?.imageItems!!.size > 0)
                        {
                            viewModel?.imageItems?.forEach {
                                it.path = it.url
                            }
                            photoEntity?.showReviewDel(mActivity, viewModel?.imageItems!!, position)
                        }
                    }
                }
            }

            2 -> {
                // Removes the item from the shared list, then rebinds the adapter so the grid
                // matches it. The tip is shown only when exactly 9 pictures remain.
                viewModel?.imageItems?.removeAt(position)
                adapter?.setData(this, viewModel?.imageItems, 9)
                if (viewModel?.imageItems?.size == 9)
                {
                    tvImageTip.visibility = View.VISIBLE
                } else
                {
                    tvImageTip.visibility = View.GONE
                }
            }
        }

    }

    /**
     * 开启相机或者相册
     */
    private fun showPhotoChooser()
    {
        val dialog = SelectListDialog<PhotoResult>(this)
        // Item 0 is the camera entry and any other item is the album, matching the order in which
        // resultList is filled below. Each branch asks for its permission first and does nothing
        // if it is refused.
        dialog.itemClickListener = { position, _ ->
            when (position)
            {
                0 -> {

                    PermissionHelper.requestPermissionsWithForwardingFromActivity(this, arrayOf<String>("android.permission.CAMERA")) { allGranted ->
                        if (allGranted)
                        {
                            photoEntity?.takePhoto(this)
                        }
                    }
                }
                else -> {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(this, arrayOf<String>("android.permission.READ_EXTERNAL_STORAGE")) { allGranted ->
                        if (allGranted)
                        {
                            // Asks the album only for the slots still free, so with 4 pictures
                            // already attached at most 5 can be picked.
                            photoEntity?.choosePhoto(this, 9 - StringUtls.stringToInt(viewModel?.imageItems?.size.toString()))
                        }
                    }
                }
            }
        }
        val resultList = arrayListOf<PhotoResult>()
        resultList.add(PhotoResult("拍照"))
        resultList.add(PhotoResult("相册"))

        dialog.setData(resultList, -1).bindObservable(dialogGroup).show()
    }

    /**
     * 上传照片
     */
    private fun setPhotoResult(requestCode: Int, resultCode: Int, intent: Intent?)
    {
        photoEntity?.onActivityResult(mActivity, requestCode, resultCode, intent, object : onPhotoNext
        {
            override fun onStart()
            {

            }

            override fun onError()
            {

            }

            // Non-empty results are cast to ImageItem and uploaded first. They join imageItems and
            // the grid only inside the upload callback, so pictures that are picked but never
            // uploaded do not appear.
            override fun onEnd(list: ArrayList<*>?)
            {
                list?.let {
                    if (it.isNotEmpty())
                    {
                        val imageItems = it as ArrayList<ImageItem>
                        viewModel?.commonViewModel?.uploadImages(imageItems
                        ) {
                            viewModel?.imageItems?.addAll(imageItems)
                            adapter?.setData(this@AddTodaySummaryActivity, viewModel?.imageItems, 9)
                            // The tip shows only at exactly 9 pictures, the same rule as after a
                            // delete and after loading.
                            if (viewModel?.imageItems?.size == 9)
                            {
                                tvImageTip.visibility = View.VISIBLE
                            } else
                            {
                                tvImageTip.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            override fun onReviewBack(list: ArrayList<*>?)
            {


            }

        })
    }

    /**
     * Loads only in edit mode, that is when orderId is non-empty; a new summary keeps the view
     * model's initial imageItems.
     */
    private fun requestData()
    {
        if (StringUtls.isNotEmpty(viewModel?.orderId)) {
            viewModel?.findDailySection {
                // The list is replaced with a new one parsed from the saved URLs, each drawn from its
                // URL. The adapter must be rebound because it still holds the old list.
                viewModel?.imageItems =
                    ChannelJsonUtils.getStringImageItemList(viewModel?.summaryResult?.imageUrls)
                // Each path is filled from its url so the grid and the preview can show the saved
                // pictures.
                viewModel?.imageItems?.forEach { it.path = it.url }
                adapter?.setData(this, viewModel?.imageItems, 9)
                // getFitString is applied to the stored content before it goes into the field, and
                // setting the text also runs the counter listener.
                edtFollowContent.setText(StringUtls.getFitString(viewModel?.summaryResult?.content) )
                if (viewModel?.imageItems?.size == 9) {
                    tvImageTip.visibility = View.VISIBLE
                } else {
                    tvImageTip.visibility = View.GONE
                }
            }
        }
    }

}
