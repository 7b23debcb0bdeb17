/*
 * Lists sales rankings by company, with badges for the top three ranks, and reports clicks through
 * the itemNext callback. rankingMode flips the direction in which ranks are counted: when it is
 * off, position 0 is first, and when it is on, the last position is first. updateRankingMode
 * changes the mode and also redraws every row.
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.content.Context
import android.view.View
import android.widget.TextView

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.SalesRankingResult

/**
 * itemNext receives the clicked SalesRankingResult. It is called from the holder's onItemClick.
 */
class SalesRankingAdapter(context: Context, list: ArrayList<SalesRankingResult>?,var itemNext: (data: SalesRankingResult) -> Unit) :
    BaseRecycleAdapter<SalesRankingResult>(context, list) {

    /**
     * Read on every bind. Setting it directly does not redraw the rows, unlike updateRankingMode.
     */
    var rankingMode = false
    override fun getLayoutRes(): Int {
        return R.layout.manager_item_sales_ranking
    }

    override fun createViewHolder(itemView: View): BaseRecycleViewHolder<SalesRankingResult> {
        return object : BaseRecycleViewHolder<SalesRankingResult>(itemView)
        {
            override fun upData(position: Int, child: SalesRankingResult) {
                // In ranking mode the ranks count down from the end of the list
                if (rankingMode) {
                    // With 10 items in ranking mode, positions 9, 8 and 7 get the first, second
                    // and third badges, and position 0 shows "10". In a list shorter than three,
                    // the positions that don't exist are never matched.
                    when (position) {
                        getDataList()?.size?.minus(1) -> {
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .setBackgroundResource(R.mipmap.clib_rank_one)
                            itemView.findViewById<TextView>(R.id.tvRanking).text = ""
                        }
                        getDataList()?.size?.minus(2) -> {
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .setBackgroundResource(R.mipmap.clib_rank_two)
                            itemView.findViewById<TextView>(R.id.tvRanking).text = ""
                        }
                        getDataList()?.size?.minus(3) -> {
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .setBackgroundResource(R.mipmap.clib_rank_three)
                            itemView.findViewById<TextView>(R.id.tvRanking).text = ""
                        }
                        else -> {
                            // Rows without a badge reset the background to white, since a recycled
                            // holder may still carry a badge image.
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .setBackgroundResource(R.color.white)
                            // The rank is the size minus the position, so position 3 of 10 reads
                            // "7".
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .text = (getDataList()?.size?.minus(position)).toString()
                        }
                    }
                } else {
                    // In normal mode the rank is position + 1, so position 5 reads "6". The first
                    // three rows clear their text so that only the badge shows.
                    when (position) {
                        0 -> {
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .setBackgroundResource(R.mipmap.clib_rank_one)
                            itemView.findViewById<TextView>(R.id.tvRanking).text = ""
                        }
                        1 -> {
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .setBackgroundResource(R.mipmap.clib_rank_two)
                            itemView.findViewById<TextView>(R.id.tvRanking).text = ""
                        }
                        2 -> {
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .setBackgroundResource(R.mipmap.clib_rank_three)
                            itemView.findViewById<TextView>(R.id.tvRanking).text = ""
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .setBackgroundResource(R.color.white)
                            itemView.findViewById<TextView>(R.id.tvRanking)
                                .text = (position + 1).toString()
                        }
                    }
                }
                itemView.findViewById<TextView>(R.id.tvCompanyName).text =
                    StringUtls.getFitString(child.orgCompanyName)


                // For valueType 1, value is parsed with stringToDouble, formatted with
                // matcherFormatMoney and followed by 万元. Every other valueType prints value as
                // given, followed by 套.
                when (child.valueType) {
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tvSaleDetails)
                            .text = "${
                            StringUtls.matcherFormatMoney(
                                StringUtls.stringToDouble(
                                    child.value
                                )
                            )
                        }万元"
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tvSaleDetails)
                            .text = "${StringUtls.getFitString(child.value)}套"
                    }
                }
                // The listener is reset on every bind, so it always carries the child that is
                // bound now.
                itemView.setOnClickListener { onItemClick(this@SalesRankingAdapter, child) }
            }

            /**
             * The callback runs only when Utils.isFastDoubleClick() returns true; otherwise the
             * click is dropped.
             */
            private fun onItemClick(adapter: SalesRankingAdapter, child: SalesRankingResult) {
                //排除重复点击
                if (!Utils.isFastDoubleClick()) {
                    return
                }
                adapter.itemNext.invoke(child)

            }


        }
    }

    /**
     * Every row's rank label depends on the mode, so the whole list is redrawn with
     * notifyDataSetChanged rather than a single item.
     */
    fun updateRankingMode(rankingMode: Boolean) {
        this.rankingMode = rankingMode
        notifyDataSetChanged()
    }
}
