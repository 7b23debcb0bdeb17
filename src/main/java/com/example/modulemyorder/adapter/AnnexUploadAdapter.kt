/*
 * RecyclerView adapter with several item types. init registers a layout for each type, and convert
 * dispatches each row by its itemViewType to a bind method. Text rows only fill title, unit and
 * content views. Photo rows build a nested horizontal image adapter and hand clicks and deletes
 * back through callbacks stored on the item, with an integer code for the action. The post-photo
 * switch changes isPostPhoto and choseType on the item itself. It also toggles between the photo
 * list and the time row, so the item's state and the visible row stay in step.
 */
package com.example.modulemyorder.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.AnnexPostPhotoChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextMultiDetailResult
import com.lorlatra.commonlibrary.adapter.ImagePickerDelAdapter
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.renbevo.module_base_component.utils.StringUtls

class AnnexUploadAdapter(list: ArrayList<DEditInterface>?) :
    BaseMultiItemQuickAdapter<DEditInterface, BaseViewHolder>(
        list
    ) {
    /**
     * These values are registered in init and matched in convert. A type missing from either place
     * gets no layout or no binding.
     */
    companion object {
        const val TYPE_SINGLE_TEXT = 260
        const val TYPE_POST_PHOTO = 261

        const val TYPE_MULTI_TEXT = 272
    }

    init {
        addItemType(TYPE_SINGLE_TEXT, R.layout.ord_annex_item_show_text_detail_single)
        addItemType(TYPE_MULTI_TEXT, R.layout.ord_subsript_item_show_text_detail_multi)
        addItemType(TYPE_POST_PHOTO, R.layout.ord_subscript_item_post_photo)
        // The literal 12 is matched again in convert, so both places must change together.
        addItemType(12, R.layout.ord_subscript_item_preview_picture)
    }

    /**
     * If the holder, its view or the item is null, nothing is bound. A type not listed in the when
     * leaves the recycled view as it was.
     */
    override fun convert(v: BaseViewHolder?, item: DEditInterface?) {
        val itemView = v?.itemView

        if (v != null && itemView != null && item != null) {
            when (v.itemViewType) {
                TYPE_SINGLE_TEXT -> bindSingleTextItem(itemView, item, v.layoutPosition)
                TYPE_MULTI_TEXT -> bindMultiTextItem(itemView, item, v.layoutPosition)
                TYPE_POST_PHOTO -> bindPostPhotoItem(itemView, item, v.layoutPosition)
                12 -> bindPictureItem(itemView, item, v.layoutPosition)
            }
        }
    }

    //加载图片组件
    fun bindPictureItem(
        itemView: View,
        interfaceResult: DEditInterface,
        pos: Int
    ) {

        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text =
            StringUtls.getFitString(interfaceResult.titleName)


        // An item that is not a DEditMultiPicturetResult gets only its title.
        if (interfaceResult is DEditMultiPicturetResult) {


            // A new adapter is created on every bind over the item's selList, so a recycled row
            // always shows the current item's pictures.
            val pictureAdapter =
                ImageUploadAdapter(mContext, interfaceResult.selList, false, 30)

            itemView.findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).adapter =
                pictureAdapter

            //图片相关操作
            pictureAdapter.setListener(ImageUploadListener(interfaceResult))

            //是否显示
            if ((interfaceResult).isVisible) {
                itemView.findViewById<LinearLayout>(R.id.consPicTure).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.consPicTure).visibility = View.GONE
            }
        }
    }


    /**
     * Built only inside the DEditMultiPicturetResult check in bindPictureItem, so the casts hold.
     * pickNext receives the item, the position and 0 for a click or 1 for a delete.
     */
    private class ImageUploadListener(val interfaceResult: DEditInterface) :
        ImageUploadAdapter.ImageUploadActionListener {

        override fun onItemClick(view: View?, position: Int) {
            (interfaceResult as DEditMultiPicturetResult).pickNext?.invoke(
                interfaceResult,
                position,
                0
            )
        }

        override fun onDelete(pos: Int) {
            (interfaceResult as DEditMultiPicturetResult).pickNext?.invoke(
                interfaceResult,
                pos,
                1
            )
        }
    }

    /**
     * The time row is hidden first. For a matching item, isVisibleTiemPhone then decides it again,
     * and any other item keeps it hidden.
     */
    fun bindPostPhotoItem(itemView: View, child: DEditInterface, pos: Int) {
        bindCommonFields(itemView, child, pos)
        itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility = View.GONE

        if (child is AnnexPostPhotoChooseInterface) {

            // viewType 1 shows the switch and 2 hides it. Any other value keeps whatever
            // visibility the recycled view had.
            when (child.viewType) {
                1 -> itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).visibility = View.VISIBLE
                2 -> itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).visibility = View.GONE
            }
            //按钮状态
            itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).isSelected = child.isPostPhoto

            itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).setOnClickListener {

                // Toggling sets choseType to 3 when turned on and 2 when turned off. For example,
                // false becomes true, choseType becomes 3, the photo list shows and the time row
                // hides. The initial bind leaves choseType unchanged.
                child.isPostPhoto =
                    !child.isPostPhoto

                if (child.isPostPhoto) {
                    child.choseType = 3
                } else {
                    child.choseType = 2
                }
                itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).isSelected = child.isPostPhoto

                isVisibleTiemPhone(itemView, child)
            }

            // This also runs at bind time, so a recycled view reflects the item's current
            // isPostPhoto.
            isVisibleTiemPhone(itemView, child)



            itemView.findViewById<LinearLayout>(R.id.llChosePostTime).setOnClickListener {
                // Code 2 asks the item's callback to choose a time for this row position.
                child.chooseNext?.invoke(2, pos, child)
            }
            itemView.findViewById<LinearLayout>(R.id.llChosePostTime)
                .findViewById<TextView>(R.id.tvSubsriptItemPhotoTime).text = child.showStr

            val imagePickerAdapter = ImagePickerDelAdapter(mContext, child.selList, 30)

            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).adapter = imagePickerAdapter


            imagePickerAdapter.setListener(PostPhotoPickerListener((child)))
        }
    }

    /**
     * Constructed only inside the AnnexPostPhotoChooseInterface check, so the casts hold.
     * operateType is set before chooseNext(3, ...), to 1 for a click and 2 for a delete, so the
     * callback can tell the two apart.
     */
    private class PostPhotoPickerListener constructor(private val child: DEditInterface) :
        ImagePickerGridNoteAdapter.ItemActionListener {
        override fun onItemClick(view: View?, position: Int) {
            (child as AnnexPostPhotoChooseInterface).operateType = 1
            child.chooseNext?.invoke(3, position, child)
        }

        override fun onDelete(pos: Int) {
            (child as AnnexPostPhotoChooseInterface).operateType = 2
            child.chooseNext?.invoke(3, pos, child)
        }
    }

    /**
     * The title is always set. The unit is set only for SuscriptShowTextDetailResult, and the main
     * marker is always INVISIBLE, so it still keeps its space.
     */
    fun bindSingleTextItem(itemView: View, child: DEditInterface, pos: Int) {
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text =
            StringUtls.getFitString(child.titleName)

        if (child is SuscriptShowTextDetailResult) {
            itemView.findViewById<TextView>(R.id.tvSubscriptShowSignInputUnit).text = child.unit
        }
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputMain).visibility = View.INVISIBLE
        itemView.findViewById<TextView>(R.id.tvSubscriptEditSignInputContent).text = child.displayContent
    }

    /**
     * This mirrors bindSingleTextItem for SuscriptShowTextMultiDetailResult, using the multi-line
     * unit and content views.
     */
    fun bindMultiTextItem(itemView: View, child: DEditInterface, pos: Int) {
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text =
            StringUtls.getFitString(child.titleName)

        if (child is SuscriptShowTextMultiDetailResult) {
            itemView.findViewById<TextView>(R.id.tvSubscriptShowMultiInputUnit).text = child.unit
        }
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputMain).visibility = View.INVISIBLE
        itemView.findViewById<TextView>(R.id.tvSubscriptEditMultiInputContent).text = child.displayContent
    }


    /**
     * The photo list and the time row are mutually exclusive: isPostPhoto true shows the list, and
     * false shows the time row.
     */
    fun isVisibleTiemPhone(itemView: View, child: AnnexPostPhotoChooseInterface) {
        if (child.isPostPhoto) {
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility = View.VISIBLE
        }
    }

    fun bindCommonFields(itemView: View, child: DEditInterface, pos: Int) {
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text =
            StringUtls.getFitString(child.titleName)

        // INVISIBLE rather than GONE keeps the marker's space, so titles line up whether or not an
        // item is main.
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputMain).visibility =
            if (child.isMain()) View.VISIBLE else View.INVISIBLE
    }
}
