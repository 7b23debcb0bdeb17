/*
 * Renders a read-only preview of DEditInterface entries in two layouts: plain title/value rows
 * under TYPE_DETAILS, and a titled horizontal picture strip under type 16. convert sends each row,
 * by its view type, to bindDetails or bindMultiPicture. Taps and deletes in the nested
 * ImageUploadAdapter go through PictureCallback to the entry's own pickNext. That way the code
 * that owns the data handles them, with the picture position and an action code.
 */
package com.example.modulemyorder.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturePreviewResult
import com.renbevo.module_base_component.utils.StringUtls

import java.util.ArrayList

class SubscriptDetailsAdapter(list: ArrayList<DEditInterface>?) : BaseMultiItemQuickAdapter<DEditInterface, BaseViewHolder>(list) {

    // Forwards picture actions to the item's pickNext: 1 = delete, 0 = click
    private class PictureCallback(val child: DEditInterface) : ImageUploadAdapter.ImageUploadActionListener {
        /**
         * The cast holds because a PictureCallback is only made in bindMultiPicture, after the `is
         * DEditMultiPicturePreviewResult` check.
         */
        override fun onDelete(position: Int) {
            (child as DEditMultiPicturePreviewResult).pickNext?.invoke(child, position, 1)
        }

        override fun onItemClick(view: View?, position: Int) {
            (child as DEditMultiPicturePreviewResult).pickNext?.invoke(child, position, 0)
        }
    }

    init {
        // TYPE_DETAILS uses the same title/value layout as OrderDetailsAdapter's type 2, so both
        // bind the same two TextView ids.
        addItemType(TYPE_DETAILS, R.layout.ord_fragment_rv_subscript_details)
        addItemType(16, R.layout.ord_subscript_item_multi_text_preview_picture)
    }

    override fun convert(helper: BaseViewHolder?, item: DEditInterface?) {
        helper?.itemView?.apply {
            if (item != null) {
                when (helper?.itemViewType) {
                    TYPE_DETAILS -> {
                        bindDetails(this, item, helper!!.layoutPosition)
                    }
                    16 -> {
                        bindMultiPicture(this, item, helper!!.layoutPosition)
                    }
                }

            }

        }
    }

    fun bindDetails(itemView: View, child: DEditInterface, position: Int) {
        itemView.findViewById<TextView>(R.id.tvSubscriptionDetailsTitle).text =
                StringUtls.getFitString(child.titleName)
        // The value is shown exactly as displayContent gives it. Unlike the title, it is not
        // passed through getFitString.
        itemView.findViewById<TextView>(R.id.tvSubscriptionDetailsValue).text = child.displayContent

    }

    fun bindMultiPicture(itemView: View, child: DEditInterface, position: Int) {
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text = StringUtls.getFitString(child.titleName)
        // For any other DEditInterface under type 16, only the title is set here.
        if (child is DEditMultiPicturePreviewResult) {
            itemView.findViewById<TextView>(R.id.tvSubscriptEditInputContent).text =
                    StringUtls.getFitString(child.sourceTitle)
            // A new ImageUploadAdapter is built over the entry's selList on every bind. A recycled
            // row therefore never shows the pictures of the entry it held before.
            var adapter = ImageUploadAdapter(mContext, child.selList, false, 30)

            itemView.findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).layoutManager =
                    LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).adapter = adapter
            // The callback wraps this row's entry, so pickNext receives the entry whose picture
            // was tapped or deleted.
            adapter.setListener(PictureCallback(child))
        }
    }

    companion object {
        const val TYPE_DETAILS = 260
    }
}
