/*
 * Renders a list of options as single text rows, each showing the item's display info after
 * StringUtls.getFitString. A row looks chosen when the item's display code is a key in chooseMap,
 * which the caller fills and owns. A tap only hands the item to onItemClick, so the caller must
 * update chooseMap and rebind rows for the look to change.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 选项列表
 */
class ChooseAdapter(context: Context?, list: ArrayList<ListShowInterface>?) : BaseRecycleAdapter<ListShowInterface>(context, list) {
    /**
     * 是否选中集合
     */
    var chooseMap: HashMap<String, ListShowInterface>? = null

    /**
     * 点击事件
     */
    var onItemClick: ((ListShowInterface) -> Unit)? = null
    override fun createViewHolder(view: View): BaseRecycleViewHolder<ListShowInterface> {
        return object : BaseRecycleViewHolder<ListShowInterface>(view) {

            override fun upData(position: Int, child: ListShowInterface) {
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).text = StringUtls.getFitString(child.getDisplayInfo())
                // The listener captures the child from this bind. No selection state changes here;
                // the callback alone decides what a tap does.
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setOnClickListener {
                    onItemClick?.invoke(child)
                }
                // 未设置选中集合时不改动文字样式
                chooseMap?.let { map ->
                    if (map.containsKey(child.getDisplayCode())) {
                        // Only the presence of the display code in chooseMap matters, not the
                        // stored value. A chosen row gets color_main in bold.
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_main))
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        // The else branch restores normal weight and color_text_important, so a
                        // reused row drops a highlight left over from an earlier bind.
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_text_important))
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
                // This runs even when chooseMap is null, in which case it is false. So the
                // selected state is reset on every bind, unlike the colour and weight above.
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isSelected = chooseMap?.containsKey(child.getDisplayCode()) ?: false
            }
        }
    }

    override fun getLayoutRes(): Int =
        R.layout.clib_item_d_edit_choose
}
