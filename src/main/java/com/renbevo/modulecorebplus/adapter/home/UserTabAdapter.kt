/*
 * Binds the user tab items of a RecyclerView. Each item shows a name, an icon loaded through
 * GlideUtils, an unread dot, and an optional new or hot badge. createViewHolder returns an
 * anonymous holder whose upData does all the binding, reading the item and the adapter's shared
 * tabWidth field. Taps run the item's own next lambda, so each tab carries its own action rather
 * than the adapter.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.UserTabResult

class UserTabAdapter(context: Context, list: ArrayList<UserTabResult>?) :
    BaseRecycleAdapter<UserTabResult>(context, list) {

    /**
     * Shared by all holders. It is filled on the first bind with 42dp converted by dp2pxAuto and
     * kept from then on.
     */
    var tabWidth = 0
    override fun getLayoutRes(): Int = R.layout.bplus_item_user_tab

    override fun createViewHolder(view: View): BaseRecycleViewHolder<UserTabResult> {
        return object : BaseRecycleViewHolder<UserTabResult>(view) {
            override fun upData(i: Int, child: UserTabResult) {
                if (tabWidth == 0) {
                    tabWidth = dp2pxAuto(itemView.context, 42f)
                }

                itemView.findViewById<TextView>(R.id.tvItemUserTabName).text = child.name
                // The same dt_sorting_tab mipmap is passed for both trailing drawable arguments.
                GlideUtils.load(child.imgRes,
                    itemView.findViewById<ImageView>(R.id.ivUserTabIcon),
                    com.renbevo.commonlibrary.R.mipmap.dt_sorting_tab,
                    com.renbevo.commonlibrary.R.mipmap.dt_sorting_tab)

                itemView.findViewById<TextView>(R.id.tvLayoutTabBarCycle).visibility =
                    if (child.isUnRead) View.VISIBLE else View.GONE
                // flag 1 shows the new badge and 2 shows the hot badge. Any other value hides
                // ivFlag, which also clears a badge left from an earlier item bound to this
                // recycled view.
                when (child.flag) {
                    1 -> {//new
                        itemView.findViewById<ImageView>(R.id.ivFlag).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.ivFlag).setImageResource(R.mipmap.clib_icon_new)
                    }
                    2 -> {//hot
                        itemView.findViewById<ImageView>(R.id.ivFlag).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.ivFlag).setImageResource(R.mipmap.clib_icon_hot)
                    }
                    else -> {
                        itemView.findViewById<ImageView>(R.id.ivFlag).visibility = View.GONE
                    }
                }

                itemView.findViewById<RelativeLayout>(R.id.rlHomeTabItem).setOnClickListener {
                    if (!Utils.isFastDoubleClick()) return@setOnClickListener
                    // next is nullable, so a tab without an action ignores taps. A tab with an
                    // action runs it only when Utils.isFastDoubleClick() returns true.
                    child.next?.invoke()
                }

            }
        }
    }

}
