/*
 * Binds each BuildingStatusTotal to a market-control row that shows the building name, a
 * sell-state badge, an optional toggle button, the total room count and room counts by sale
 * status. The sell badge and the toggle both depend on the same two flags, isSellControl and
 * bindBatch. The caller supplies two callbacks: managerOnClick for the toggle button and
 * itemOnClick for a tap on the whole row with its position.
 */
package com.renbevo.modulemanager.adapter

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.BuildingStatusTotal
import kotlinx.android.synthetic.main.market_list_item_style.view.*

class MarketControlAdapter(
    mContext: Context,
    list: ArrayList<BuildingStatusTotal>?,
    var managerOnClick :((BuildingStatusTotal)->Unit),
    var itemOnClick :((BuildingStatusTotal, Int)->Unit)
): BaseRecycleAdapter<BuildingStatusTotal>(mContext, list) {
    override fun getLayoutRes(): Int {
        return R.layout.market_list_item_style
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BuildingStatusTotal> {
        return object :BaseRecycleViewHolder<BuildingStatusTotal>(view){
            override fun upData(i: Int, child: BuildingStatusTotal) {
                itemView.tvMarketControlName.text = child.name
                // A building counts as not for sale when sales control is on or bindBatch is not
                // true. For example, isSellControl=false with bindBatch=null gives "不可售", while
                // isSellControl=null with bindBatch=true gives "可售".
                if (child.isSellControl == true || child.bindBatch != true) {
                    itemView.tvSellState.text = "不可售"
                    itemView.tvSellState.setBackgroundResource(R.drawable.market_control_list_donotsell)
                    // context comes from the base class and can be null. In that case the badge
                    // keeps its previous text colour, and only its text and background change.
                    context?.let {
                        itemView.tvSellState.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.clib_color_999999
                            )
                        )
                    }
                }else{
                    itemView.tvSellState.text = "可售"
                    itemView.tvSellState.setBackgroundResource(R.drawable.market_control_list_cansell)
                    context?.let {
                        itemView.tvSellState.setTextColor(
                            ContextCompat.getColor(
                                it,
                                com.renbevo.commonlibrary.R.color.clib_color_2CD451
                            )
                        )
                    }
                }

                // The toggle appears only for a bound batch and only when isShow returns true for
                // the fixed code. Its label is "取消销控" when isSellControl is true and "整栋销控" when
                // it is false or null, so the label offers to reverse the current state.
                if (child.bindBatch == true && isShow("0102190100")) {
                    itemView.tvMarketControlState.visibility = View.VISIBLE
                    if (child.isSellControl == true){
                        itemView.tvMarketControlState.text = "取消销控"
                    }else{
                        itemView.tvMarketControlState.text = "整栋销控"
                    }
                }else{
                    itemView.tvMarketControlState.visibility = View.GONE
                }
                itemView.tvProjectAllCount.text = "总套数: ${child.sumRoom}"
                // Each entry's saleStatus picks which count view gets its roomCount, following the
                // code table in the inline comments. Codes outside "1"–"6" are ignored, a null
                // statusTotals leaves every count view untouched, and when two entries share a
                // code the later entry's count is the one shown.
                child.statusTotals?.run {
                    this.forEach {
                        when(it.saleStatus){
                            "1" -> {//未售套
                                itemView.tvManagerProjectNoSale.text = it.roomCount.toString()
                            }
                            "2" -> {//可售套
                                itemView.tvManagerProjectVendibility.text = it.roomCount.toString()
                            }
                            "3" -> {//认购套
                                itemView.tvManagerProjectSubsript.text = it.roomCount.toString()
                            }
                            "4" -> {//签约套
                                itemView.tvManagerProjectContract.text = it.roomCount.toString()
                            }
                            "5" -> {//销控套
                                itemView.tvManagerProjectMarketControl.text = it.roomCount.toString()
                            }
                            "6" -> {//待售套
                                itemView.tvManagerProjectToBeSold.text = it.roomCount.toString()
                            }
                        }
                    }
                }

                itemView.tvMarketControlState.setOnClickListener {
                    // managerOnClick runs only when Utils.isFastDoubleClick() returns true. This
                    // listener is separate from the row listener below.
                    if (Utils.isFastDoubleClick()){
                        managerOnClick.invoke(child)
                    }
                }
                itemView.setOnClickListener {
                    // The row click passes the child and its bound position, and this adapter
                    // keeps no selection state of its own.
                    itemOnClick.invoke(child, i)
                }
            }
        }
    }
}
