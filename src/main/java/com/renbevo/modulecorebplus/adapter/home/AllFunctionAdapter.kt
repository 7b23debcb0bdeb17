/*
 * Binds UserTabResult entries as function tiles, each a name with an icon set through
 * StringUtls.setTVDrawables and an optional action button. The mode field picks the button: 0
 * hides it, 1 shows a delete icon only on entries whose canDelete is true, and 2 shows an add icon
 * on every entry. A tap on the tile passes the position, the entry and its canDelete flag to next.
 * Because mode is read during binding, a change shows only on rows bound afterwards.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseOtherRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.UserTabResult

class AllFunctionAdapter(context: Context, list: java.util.ArrayList<UserTabResult>?, var next: (index: Int, child: UserTabResult, isCanDel: Boolean) -> Unit) :
    BaseOtherRecycleAdapter<UserTabResult>(context, list) {
    /**
     * Icon size in pixels, used as both width and height. It stays 0 until the first bind converts
     * 49dp with dp2pxAuto, then that value is reused.
     */
    var itemWidth: Int = 0
    /**
     * Any value other than 0, 1 or 2 matches no branch, so the button keeps whatever state the
     * recycled view last had.
     */
    var mode = 0

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_all_function
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<UserTabResult> {
        return object : BaseRecycleViewHolder<UserTabResult>(view) {
            override fun upData(i: Int, child: UserTabResult) {
                if (itemWidth == 0) {
                    itemWidth = dp2pxAuto(itemView.context, 49f)
                }
                itemView.findViewById<TextView>(R.id.tvItemAllFunctionName).also {
                    it.text = child.name
                }

                itemView.findViewById<TextView>(R.id.tvItemAllFunctionName).also {
                    StringUtls.setTVDrawables(it, child.imgResId, 1, itemWidth, itemWidth)
                }

                when (mode) {

                    0 -> {
                        itemView.findViewById<ImageView>(R.id.ivItemAllFunctionBtn).also {
                            it.visibility = View.GONE

                        }
                    }

                    1 -> {
                        // A recycled holder may still show a delete icon, so the else branch must
                        // hide it again.
                        if (child.canDelete) {
                            itemView.findViewById<ImageView>(R.id.ivItemAllFunctionBtn).also {
                                it.setImageResource(R.mipmap.bplus_icon_function_del)
                                it.visibility = View.VISIBLE
                            }

                        } else {
                            itemView.findViewById<ImageView>(R.id.ivItemAllFunctionBtn).also {
                                it.visibility = View.GONE
                            }
                        }
                    }

                    2 -> {
                        itemView.findViewById<ImageView>(R.id.ivItemAllFunctionBtn).also {
                            it.setImageResource(R.mipmap.bplus_icon_funcation_toadd)
                            it.visibility = View.VISIBLE
                        }
                    }
                }
                // The listener is replaced on each bind so it captures this row's index and entry,
                // not those of the item the view held before.
                itemView.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) return@setOnClickListener
                    next.invoke(i, child, child.canDelete)
                }
            }
        }
    }
}
