/*
 * Binds review-suggestion records into a list, one row per OrderSuggestBean. Each holder gets a
 * reference back to the adapter so it can reach the click callback and the current list size. On
 * each bind, upData first hides the status stamp and the details link. It then picks the icon,
 * heading and person label by type, and picks stamp images from the order set or the contract set
 * by orderType. The details link shows only on the last row, and only when that record has a
 * backId. Finally the stamp is hidden again on every row after position 0.
 */
package com.example.modulemyorder.adapter

import android.content.Context
import android.view.View

import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.OrderSuggestBean
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import kotlinx.android.synthetic.main.ord_item_suggest_details.view.*

class OrderSuggestAdapter(context: Context, list: ArrayList<OrderSuggestBean>?,var detailsClick: (OrderSuggestBean) -> Unit) : BaseRecycleAdapter<OrderSuggestBean>(context, list) {

    override fun getLayoutRes(): Int = R.layout.ord_item_suggest_details

    // Passes this adapter into the holder so each row can call detailsClick and read getDataList()
    // when deciding whether it is the last row.
    override fun createViewHolder(view: View): BaseRecycleViewHolder<OrderSuggestBean> = SuggestViewHolder(view, this)

    // Holder that fills one item view from one OrderSuggestBean, using the synthetic view
    // accessors of ord_item_suggest_details.
    class SuggestViewHolder(private val view: View, private val adapter: OrderSuggestAdapter) : BaseRecycleViewHolder<OrderSuggestBean>(view) {

        override fun upData(position: Int, child: OrderSuggestBean) {
            // The listener is set again on every bind, so a recycled view always reports the
            // record it currently shows, not the one it showed before.
            view.tvGoDetails.setOnClickListener {
                adapter.detailsClick.invoke(child)
            }
            // Both views are reset before the branches below because views are recycled; without
            // this, a stamp or link from an earlier row could stay visible.
            view.ivSuggestStatus.visibility = View.GONE
            view.tvGoDetails.visibility = View.GONE
            // A type other than 0 or 1 sets none of the texts or the icon, so the row keeps
            // whatever the recycled view showed last.
            when (child.type) {
                0 -> {
                    //审核建议
                    view.ivOrderImage.setImageResource(R.mipmap.order_icon_proposal)
                    view.tvOrderTypeName.text = "审核建议"
                    view.tvSuggestContent.text = child.reason
                    view.ivOrderDate.text = child.time
                    view.tvPeopleName.text = "审核人：${child.name}"
                    // orderType 0 uses the order_* stamp images; any other value falls into the
                    // else branch with the contract_* images.
                    when (child.orderType) {
                        0 -> {
                            //退购
                            if (child.backId != null) {
                                // Each of the values 1, 2 and 3 selects one stamp image and makes
                                // it visible; any other value leaves the stamp hidden from the
                                // reset above.
                                when (child.businessResult) {
                                    1 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.order_return_pass)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                    2 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.order_sear)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                    3 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.order_return_ing)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                }
                                // position equals size - 1 only for the last row, so with 3
                                // records only position 2 can show the link. The `!!` requires the
                                // adapter's list to be non-null here.
                                if(position == adapter.getDataList()!!.size - 1){
                                    view.tvGoDetails.visibility =View.VISIBLE
                                }
                            }
                        }
                        else -> {
                            //退签
                            if (child.backId != null) {
                                // Same 1/2/3 mapping as the order branch, but with the contract
                                // stamp images.
                                when (child.businessResult) {
                                    1 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.contract_return_pass)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                    2 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.contract_sear)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                    3 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.contract_return_ing)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                }
                                if(position == adapter.getDataList()!!.size - 1){
                                    view.tvGoDetails.visibility =View.VISIBLE
                                }
                            }
                        }
                    }
                }
                // Unlike type 0, the heading text is chosen per orderType inside the branch below,
                // while the applicant label is shared.
                1 -> {
                    view.ivOrderImage.setImageResource(R.mipmap.order_icon_reate)
                    view.tvSuggestContent.text = child.reason
                    view.ivOrderDate.text = child.time
                    view.tvPeopleName.text = "申请人：${child.name}"
                    when (child.orderType) {
                        0 -> {
                            //退购
                            view.tvOrderTypeName.text = "退购原因"
                            if (child.backId != null) {
                                when (child.businessResult) {
                                    1 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.order_return_pass)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                    2 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.order_sear)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                    3 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.order_return_ing)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                }
                                // The link rule matches type 0: it shows only on the last row and
                                // only for a record with a backId.
                                if (position == adapter.getDataList()!!.size - 1) {
                                    view.tvGoDetails.visibility = View.VISIBLE
                                }
                            }
                        }
                        else -> {
                            //退签
                            view.tvOrderTypeName.text = "退签原因"
                            if (child.backId != null) {
                                when (child.businessResult) {
                                    1 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.contract_return_pass)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                    2 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.contract_sear)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                    3 -> {
                                        view.ivSuggestStatus.setImageResource(R.mipmap.contract_return_ing)
                                        view.ivSuggestStatus.visibility = View.VISIBLE
                                    }
                                }
                                if (position == adapter.getDataList()!!.size - 1) {
                                    view.tvGoDetails.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
            // only the first item shows the status stamp
            if (position > 0) {
                // This runs after every branch above, so it overrides any stamp they chose. With
                // rows at positions 0, 1 and 2, only position 0 can show a stamp, while the
                // details link on position 2 is left as set.
                view.ivSuggestStatus.visibility = View.GONE
            }
        }
    }


}
