/*
 * Binds MineResult rows into the mine_item_mine layout and sends each tap to that row's own
 * clickBack callback. The base adapter gets the layout from getLayoutRes and holders from
 * createViewHolder, then calls upData for each row. Which styling a row gets depends on comparing
 * its title and status with fixed strings.
 */
package com.renbevo.modulecoremine.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbevo.module_base_component.commom.base.BaseOtherRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.result.MineResult

class MineAdapter(
    context: Context, list: MutableList<MineResult<*>>?
) :
    BaseOtherRecycleAdapter<MineResult<*>>(context, list) {
    /**
     * Pixel value from dp2pxAuto(22f).
     */
    var itemSpacing: Int = context.dp2pxAuto(22f)

    override fun getLayoutRes(): Int {
        return R.layout.mine_item_mine
    }

    init {
        // The listener keeps the constructor list and looks up the tapped position in that list.
        mOnItemClickListener = MineItemClickListener(list)
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<MineResult<*>> {
        return MineViewHolder(view)
    }

    class MineViewHolder(view: View) :
        BaseRecycleViewHolder<MineResult<*>>(view) {
        /**
         * Each view's state is reset first or set on both branches, so a holder bound again for
         * another row does not keep the earlier row's arrow, colour, size or status.
         */
        override fun upData(position: Int, child: MineResult<*>) {
            itemView.findViewById<TextView>(R.id.tvItemMineTitle).text = child.title
            itemView.findViewById<TextView>(R.id.tvItemMineTitle)
                .setCompoundDrawablesWithIntrinsicBounds(child.resId, 0, 0, 0)
            itemView.findViewById<TextView>(R.id.tvItemMineRight).text =
                child.t?.toString() ?: ""
            // Hidden by default and shown again only in the branch below when the status is
            // non-empty.
            itemView.findViewById<TextView>(R.id.tvItemMineStatus).visibility =
                View.GONE

            // An exact title match hides the arrow but keeps its space, since it uses INVISIBLE
            // and not GONE.
            if (child.title == "微信公众号") {
                itemView.findViewById<ImageView>(R.id.ivItemRight).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.ivItemRight).visibility = View.VISIBLE
            }
            // This is a substring match, so any title that contains this text gets the bold,
            // size-16 style.
            if(child.title.contains("抖音账号")){
                itemView.findViewById<TextView>(R.id.tvItemMineRight).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_4A6DDB))
                itemView.findViewById<TextView>(R.id.tvItemMineRight).textSize = 16f
                itemView.findViewById<TextView>(R.id.tvItemMineRight).typeface = Typeface.DEFAULT_BOLD
                //是否绑定过期
                if (StringUtls.isNotEmpty(child.status)) {
                    itemView.findViewById<TextView>(R.id.tvItemMineStatus).text = child.status
                    itemView.findViewById<TextView>(R.id.tvItemMineStatus).visibility =
                        View.VISIBLE
                    // Only this exact status string is red, and any other non-empty status is
                    // grey.
                    if (child.status == "（已过期）") {
                        itemView.findViewById<TextView>(R.id.tvItemMineStatus)
                            .setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
                    } else {
                        itemView.findViewById<TextView>(R.id.tvItemMineStatus)
                            .setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_666666))
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tvItemMineStatus).visibility =
                        View.GONE
                }
            }else {
                // Other rows go back to the grey, size-12, regular style, which undoes any bold
                // styling left from a previous bind.
                itemView.findViewById<TextView>(R.id.tvItemMineRight)
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                itemView.findViewById<TextView>(R.id.tvItemMineRight).textSize = 12f
                itemView.findViewById<TextView>(R.id.tvItemMineRight).typeface = Typeface.DEFAULT
            }
        }
    }

    class MineItemClickListener(private val list: List<MineResult<*>>?) :
        BaseRecycleViewHolder.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The callback runs only when Utils.isFastDoubleClick() returns true, and the tap is
            // dropped otherwise.
            if (!Utils.isFastDoubleClick()) return
            // A null list or null clickBack does nothing, but a position past the end of the list
            // throws from get.
            list?.get(position)?.clickBack?.invoke()
        }
    }

}
