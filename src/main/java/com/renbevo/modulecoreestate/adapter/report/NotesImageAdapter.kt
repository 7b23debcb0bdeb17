/*
 * Binds a list of image strings into recycler rows: each row loads its string into ivNotesImage
 * through GlideUtils.loadLimitBuild, and a tap calls the shared next callback with no arguments,
 * so the caller learns that an image was tapped but not which one or where.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R

/**
 * 报备图片
 */
class NotesImageAdapter(context: Context, list: ArrayList<String>?, var next: () -> Unit) : BaseRecycleAdapter<String>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.es_item_child_report_notes_image
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<String> {
        return object : BaseRecycleViewHolder<String>(view) {
            override fun upData(position: Int, item: String) {
                // The item string is passed unchanged as the image source, and 66 is handed
                // straight to loadLimitBuild.
                GlideUtils.loadLimitBuild(item, itemView.findViewById<ImageView>(R.id.ivNotesImage), 66)
                // The listener is set again on every bind, which replaces the one left by the item
                // this reused holder showed before.
                itemView.setOnClickListener {
                    if (!Utils.isFastDoubleClick())
                        return@setOnClickListener
                    next.invoke()
                }
            }
        }
    }

}
