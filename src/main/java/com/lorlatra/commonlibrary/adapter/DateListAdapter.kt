/*
 * Shows DataListRequestItem entries as single text rows. The row whose desc equals selectedDesc
 * gets a highlight text colour, and its background depends on the item's type. Tapping a row
 * stores its desc as selectedDesc and passes the position and desc to onSelect, which the caller
 * supplies through the constructor and may replace later.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.DataListRequestItem
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class DateListAdapter(context: Context, list: ArrayList<DataListRequestItem>?, next: (position:Int,desc:String)->Unit) :
    BaseRecycleAdapter<DataListRequestItem>(context, list) {

    /**
     * Selection is matched by desc text, not by position, so items sharing a desc are highlighted
     * together; null highlights no row.
     */
    var selectedDesc: String? = null

    var onSelect: (position:Int,desc:String)->Unit = next

    override fun getLayoutRes(): Int = R.layout.item_dialog_date_list

    override fun createViewHolder(view: View): BaseRecycleViewHolder<DataListRequestItem> {
        return object : BaseRecycleViewHolder<DataListRequestItem>(view){
            override fun upData(position: Int, item: DataListRequestItem) {
                itemView.findViewById<TextView>(R.id.tvItemDateDialog).text = item.desc
                if(item.desc == selectedDesc){
                    itemView.findViewById<TextView>(R.id.tvItemDateDialog).setTextColor(ContextCompat.getColor(context!!,R.color.clib_color_4A6DDB))
                }else{
                    itemView.findViewById<TextView>(R.id.tvItemDateDialog).setTextColor(ContextCompat.getColor(context!!,R.color.clib_color_text_important))
                }
                // Types 1 and 2 each use their own pair of backgrounds for selected and unselected
                // rows, and type 3 is always white. Any other type sets no background, so a
                // recycled row keeps its previous one.
                when(item.type){
                    1 -> {
                        if(item.desc == selectedDesc){
                            itemView.findViewById<TextView>(R.id.tvItemDateDialog).setBackgroundColor(Color.parseColor("#F6F6F8"))
                        }else{
                            itemView.findViewById<TextView>(R.id.tvItemDateDialog).setBackgroundColor(Color.parseColor("#EEEEEE"))
                        }
                    }
                    2 -> {
                        if(item.desc == selectedDesc){
                            itemView.findViewById<TextView>(R.id.tvItemDateDialog).setBackgroundColor(Color.parseColor("#FFFFFF"))
                        }else{
                            itemView.findViewById<TextView>(R.id.tvItemDateDialog).setBackgroundColor(Color.parseColor("#F5F5F5"))
                        }
                    }
                    3 ->{
                        itemView.findViewById<TextView>(R.id.tvItemDateDialog).setBackgroundColor(Color.parseColor("#FFFFFF"))
                    }
                }

                // The click only records selectedDesc and calls onSelect with the position
                // captured at bind time. It does not rebind rows, so the new highlight appears
                // only when the list is bound again.
                itemView.setOnClickListener {
                    selectedDesc = item.desc
                    onSelect(position,item.desc)
                }
            }
        }
    }
}
