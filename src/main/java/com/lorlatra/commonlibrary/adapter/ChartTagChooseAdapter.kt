/*
 * Binds ChartTagChooseInterface items to rows that show a check icon, a display text and an
 * optional short tag label, and reports row taps to a caller-supplied callback. The adapter keeps
 * that callback in checkNextCallback, and each ChartTagChooseViewHolder holds its adapter and
 * reads the field only when a tap happens. The adapter never changes isSelect itself: the callback
 * gets the item and its current isSelect, and the caller must update the item and rebind before
 * the icon changes.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.pinterface.ChartTagChooseInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import java.util.ArrayList

/**
 * T only constrains the list passed in; the base adapter, the holders and the callback all work on
 * ChartTagChooseInterface.
 */
class ChartTagChooseAdapter< T:ChartTagChooseInterface>(context: Context, list: ArrayList<T>?, checkNext:(bean:ChartTagChooseInterface,isSelect: Boolean) -> Unit) : BaseRecycleAdapter<ChartTagChooseInterface>(context, list) {
    var checkNextCallback = checkNext

    override fun getLayoutRes(): Int {
        return R.layout.clib_item_chart_select
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ChartTagChooseInterface> {
        return ChartTagChooseViewHolder(view,this)
    }

    class ChartTagChooseViewHolder(private val view: View, private val adapter: ChartTagChooseAdapter<*>) : BaseRecycleViewHolder<ChartTagChooseInterface>(view) {
        override fun upData(i: Int, child: ChartTagChooseInterface) {
            itemView.findViewById<TextView>(R.id.tvIndexName).setText(child.getDisplayInfo())

            // There are three icon states. isGray only matters when isSelect is true, so an
            // unselected item that is gray still shows the plain unchecked icon.
            if (child.isSelect) {
                if (child.isGray) {
                    itemView.findViewById<View>(R.id.viewChoose).setBackgroundResource(R.mipmap.clib_icon_square_checked_gray)
                } else {
                    itemView.findViewById<View>(R.id.viewChoose).setBackgroundResource(R.mipmap.clib_icon_square_checked)
                }
            } else {
                itemView.findViewById<View>(R.id.viewChoose).setBackgroundResource(R.mipmap.clib_icon_square_unchecked)
            }

            // Display types "1" and "2" each show tvPkTag with its own fixed text and background.
            // Any other value hides it. Holders are reused, so GONE is needed to clear a label
            // left from an earlier item.
            when(child.getDisplayType()){
                "1"->{
                    view.findViewById<TextView>(R.id.tvPkTag).setText("联")
                    view.findViewById<TextView>(R.id.tvPkTag).visibility= View.VISIBLE
                    view.findViewById<TextView>(R.id.tvPkTag).setBackgroundResource(R.drawable.clib_shape_tag_tra_37ccd7_r2)
                }
                "2"->{
                    view.findViewById<TextView>(R.id.tvPkTag).setText("竞")
                    view.findViewById<TextView>(R.id.tvPkTag).visibility= View.VISIBLE
                    view.findViewById<TextView>(R.id.tvPkTag).setBackgroundResource(R.drawable.clib_shape_tag_tra_fd6e19_r2)
                }
                else->{
                    view.findViewById<TextView>(R.id.tvPkTag).visibility= View.GONE
                }
            }

            itemView.findViewById<RelativeLayout>(R.id.rlChoose).setOnClickListener {
                // child is captured at bind, but its isSelect is read at tap time. The listener is
                // replaced on every bind, so it always refers to the item shown now.
                adapter.checkNextCallback.invoke(child, child.isSelect)
            }

        }
    }
}
