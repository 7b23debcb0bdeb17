// Stand-in for lzy ImagePicker (com.lzy.imagepicker.ui.ImageGridActivity), written for this
// project. Shows the device's images in a grid; the user picks up to ImagePicker.selectLimit (one
// in single mode) and the picks come back with result code RESULT_CODE_ITEMS under
// EXTRA_RESULT_ITEMS. In single mode with cropping on, the pick goes through ImageCropActivity.
package com.lzy.imagepicker.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

open class ImageGridActivity : Activity() {

    private val images = ArrayList<ImageItem>()
    private lateinit var doneButton: Button
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val picker = ImagePicker.getInstance()
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val bar = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
        bar.addView(TextView(this).apply { text = "图片" }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        doneButton = Button(this).apply {
            visibility = if (picker.isMultiMode) View.VISIBLE else View.GONE
            setOnClickListener { finishWithSelection() }
        }
        bar.addView(doneButton)
        root.addView(bar)
        val list = RecyclerView(this).apply { layoutManager = GridLayoutManager(this@ImageGridActivity, 3) }
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        loadImages()
        val size = resources.displayMetrics.widthPixels / 3
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = images.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val cell = FrameLayout(parent.context)
                cell.layoutParams = RecyclerView.LayoutParams(size, size)
                cell.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })
                return object : RecyclerView.ViewHolder(cell) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = images[position]
                val cell = holder.itemView as FrameLayout
                val imageView = cell.getChildAt(0) as ImageView
                picker.imageLoader?.displayImage(this@ImageGridActivity, item.path, imageView, size, size)
                cell.foreground = null
                cell.setBackgroundColor(if (picker.isSelect(item)) Color.parseColor("#636AFD") else Color.TRANSPARENT)
                cell.setPadding(6, 6, 6, 6)
                cell.setOnClickListener { onPick(holder.adapterPosition) }
            }
        }
        list.adapter = adapter
        updateDoneButton()
    }

    private fun loadImages() {
        val projection = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED
        )
        try {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { c ->
                while (c.moveToNext()) {
                    val path = c.getString(1) ?: continue
                    images.add(ImageItem().apply {
                        name = c.getString(0)
                        this.path = path
                        size = c.getLong(2)
                        width = c.getInt(3)
                        height = c.getInt(4)
                        mimeType = c.getString(5)
                        addTime = c.getLong(6)
                    })
                }
            }
        } catch (e: SecurityException) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onPick(position: Int) {
        if (position < 0 || position >= images.size) return
        val picker = ImagePicker.getInstance()
        val item = images[position]
        if (!picker.isMultiMode) {
            picker.clearSelectedImages()
            picker.addSelectedImageItem(position, item, true)
            if (picker.isCrop) {
                startActivityForResult(Intent(this, ImageCropActivity::class.java), ImagePicker.REQUEST_CODE_CROP)
            } else {
                finishWithSelection()
            }
            return
        }
        if (picker.isSelect(item)) {
            picker.addSelectedImageItem(position, item, false)
        } else if (picker.getSelectImageCount() >= picker.selectLimit) {
            Toast.makeText(this, "最多选择${picker.selectLimit}张图片", Toast.LENGTH_SHORT).show()
        } else {
            picker.addSelectedImageItem(position, item, true)
        }
        adapter.notifyItemChanged(position)
        updateDoneButton()
    }

    private fun updateDoneButton() {
        val picker = ImagePicker.getInstance()
        doneButton.text = "完成(${picker.getSelectImageCount()}/${picker.selectLimit})"
        doneButton.isEnabled = picker.getSelectImageCount() > 0
    }

    private fun finishWithSelection() {
        val intent = Intent()
        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, ArrayList(ImagePicker.getInstance().getSelectedImages()))
        setResult(ImagePicker.RESULT_CODE_ITEMS, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ImagePicker.REQUEST_CODE_CROP && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            setResult(ImagePicker.RESULT_CODE_ITEMS, data)
            finish()
        }
    }
}
