/*
 * Shows each annex group as a title above a horizontal strip of images, driven by
 * ImageUploadAdapter over the item's selList. Delete and click events from that strip are turned
 * into calls on the item's own chooseNext callback, after operateType records which kind of action
 * happened. That lets the code that supplies each SubscriptFormAnnexBean decide what each action
 * does.
 */
package com.renbevo.modulemanager.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulemanager.R

class SubscriptAnnexAdapter(context: Context, list: ArrayList<SubscriptFormAnnexBean>?) : BaseRecycleAdapter<SubscriptFormAnnexBean>(context, list) {

    override fun createViewHolder(view: View): BaseRecycleViewHolder<SubscriptFormAnnexBean> {
        return object : BaseRecycleViewHolder<SubscriptFormAnnexBean>(view) {
            override fun upData(position: Int, item: SubscriptFormAnnexBean) {
                itemView.findViewById<TextView>(R.id.subscriptAnnexTitle).text = item.title
                with(itemView.findViewById<RecyclerView>(R.id.rvSubscriptAnnex)) {
                    layoutManager = LinearLayoutManager(this@SubscriptAnnexAdapter.context).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                }
                val adapter = ImageUploadAdapter(context, item.selList, false, 30)
                // This layout manager replaces the one set in the with block above, so the strip
                // ends up using the item view's context.
                itemView.findViewById<RecyclerView>(R.id.rvSubscriptAnnex).layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                itemView.findViewById<RecyclerView>(R.id.rvSubscriptAnnex).adapter = adapter
                adapter.setListener(object : ImageUploadAdapter.ImageUploadActionListener {
                    override fun onDelete(position: Int) {
                        // A delete reports action code 2, together with the image position and the
                        // item itself.
                        item.operateType = 2
                        item.chooseNext?.invoke(2, position, item)
                    }

                    override fun onItemClick(view: View?, position: Int) {
                        item.operateType = 1
                        // The when has only an else branch, so every position is handled alike. An
                        // itemType of true sends action 1 and false sends 0, and nothing happens
                        // when chooseNext is null.
                        when (position) {
                            else -> {
                                item.chooseNext?.let {
                                    if (item.itemType) it.invoke(1, position, item)
                                    else it.invoke(0, position, item)
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.manager_item_rv_subscript_annex
    }
}
