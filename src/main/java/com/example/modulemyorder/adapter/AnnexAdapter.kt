/*
 * Binds each annex section into a RecyclerView row: a title and a horizontal image list backed by
 * a new ImageUploadAdapter over the item's selList. Image taps and deletes don't change the list
 * here; they set item.operateType and call item.chooseNext with a mode code (2 for delete, 1 or 0
 * for a tap depending on itemType) plus the image position. A save button appears on the first row
 * only, and pressing it clears isDelete on every image before passing the item to saveClick.
 */
package com.example.modulemyorder.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class AnnexAdapter(context: Context, list: ArrayList<SubscriptFormAnnexBean>?,
                   var itemOnClick: (SubscriptFormAnnexBean) -> Unit,
                   var saveClick: (SubscriptFormAnnexBean) -> Unit
) : BaseRecycleAdapter<SubscriptFormAnnexBean>(context, list) {
    /**
     * Read only while a row binds, so rows already on screen keep their save-button visibility
     * until they are bound again.
     */
    var modifyEnabled: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.ord_item_rv_subscript_annex
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<SubscriptFormAnnexBean> {
        return object : BaseRecycleViewHolder<SubscriptFormAnnexBean>(view) {
            override fun upData(position: Int, item: SubscriptFormAnnexBean) {
                // All three conditions must hold: position 0 with isShow true still hides the
                // button once modifyEnabled is true, and any later row hides it whatever isShow
                // says.
                itemView.findViewById<RelativeLayout>(R.id.btnSubscriptAnnexSave).visibility = if (position == 0 && !modifyEnabled && item.isShow) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.tvAnnexText).setText("编辑")
                itemView.findViewById<ImageView>(R.id.ivAnnexImage).setImageResource(R.mipmap.icon_edit_blue)
                itemView.findViewById<TextView>(R.id.subscriptAnnexTitle).text = item.title
                val recyclerView = itemView.findViewById<RecyclerView>(R.id.rvSubscriptAnnex)
                val layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.layoutManager = layoutManager
                // A fresh image adapter is built on every bind, so it reflects the item's current
                // selList, backup fields and itemType each time the row is redrawn.
                val adapter = ImageUploadAdapter(context, item.selList, item.backupStatus, item.backupDate, item.itemType, 30)
                itemView.findViewById<RecyclerView>(R.id.rvSubscriptAnnex).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                itemView.findViewById<RecyclerView>(R.id.rvSubscriptAnnex).adapter = adapter
                adapter.setListener(object : ImageUploadAdapter.ImageUploadActionListener {
                    override fun onDelete(position: Int) {
                        // A delete passes the same code 2 as chooseNext's first argument; position
                        // is the image's index in the inner list.
                        item.operateType = 2
                        item.chooseNext?.invoke(2, position, item)
                    }

                    override fun onItemClick(view: View?, position: Int) {
                        item.operateType = 1
                        // A tap always records operateType 1, but the mode sent on is 1 when
                        // itemType is true and 0 otherwise.
                        item.chooseNext?.invoke(if (item.itemType) 1 else 0, position, item)
                    }
                })
                //保存
                itemView.findViewById<RelativeLayout>(R.id.btnSubscriptAnnexSave).setOnClickListener {
                    // Every image in selList is reset, not only the ones touched, before saveClick
                    // receives the item.
                    item.selList.forEach {
                        it.isDelete = false

                    }
                    saveClick(item)
                }
            }
        }
    }

}
