/*
 * Renders a selectable list of ListShowInterface entries, one text row each, showing displayInfo.
 * Selection lives outside the adapter in choiceMap keyed by displayCode: a row whose code is a key
 * is drawn bold in the main color and marked selected. A tap only hands the entry to
 * choiceClickListener; the adapter never writes choiceMap, so the caller must update the map and
 * rebind to show a new choice. RadioChoiceBean entries also take their enabled state from isEnale.
 */
package com.example.modulemyorder.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.RadioChoiceBean
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 列表选择
 */
class ChoiceListAdapter(context: Context?, list: ArrayList<ListShowInterface>?) : BaseRecycleAdapter<ListShowInterface>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.order_subscritp_item_edit_choose
    }

    /**
     * Keys are displayCode values; only the keys are read here, and null means no row is drawn as
     * chosen.
     */
    var choiceMap: HashMap<String, ListShowInterface>? = null
    var choiceClickListener: ((ListShowInterface) -> Unit)? = null

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ListShowInterface> {
        return object :BaseRecycleViewHolder<ListShowInterface>(view){
            override fun upData(position: Int, child: ListShowInterface) {
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).text = StringUtls.getFitString(child.displayInfo)
                // The listener is on the text view, so only taps on the text reach
                // choiceClickListener.
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setOnClickListener {
                    choiceClickListener?.invoke(child)
                }
                // Other entry types leave the view's enabled state as it is.
                if (child is RadioChoiceBean){
                    itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isEnabled = child.isEnale
                }
                //点击后字体展示
                choiceMap?.let {
                    if (it.containsKey(child.displayCode)) {
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_main))
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_text_important))
                        itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
                // Uses the same key test as the styling above, and gives false when choiceMap is
                // null.
                itemView.findViewById<TextView>(R.id.tvItemDEditChooseInfo).isSelected = choiceMap?.containsKey(child.displayCode) ?: false
            }

        }
    }

}
