/*
 * Lists wallet entries as one rounded card. The first row carries the header and the top corners,
 * the last row has the bottom corners, and the rows between have square corners. upData reads the
 * base adapter's dataList and context to set header visibility and background by position. It also
 * colours the title by status, formats the signed amount, and passes the tapped row to the next
 * callback given at construction.
 */
package com.renbevo.modulecoremine.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.enum_.WalletWithdrawTypeEnum
import com.renbevo.module_base_component.commom.base.BaseOtherRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.result.WalletListChildResult

class WalletAdapter(
    context: Context,
    list: MutableList<WalletListChildResult>?,
    var next: (WalletListChildResult) -> Unit

) :
    BaseOtherRecycleAdapter<WalletListChildResult>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.mine_item_wallet
    }


    override fun onBindViewHolder(
        holder: BaseRecycleViewHolder<WalletListChildResult>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only delegates, so binding still goes through the base class and then upData.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<WalletListChildResult> {
        return object : BaseRecycleViewHolder<WalletListChildResult>(view) {
            override fun upData(position: Int, child: WalletListChildResult) {
                // dataList and context come from the base adapter. If dataList is null, the header
                // and background keep whatever the holder had before.
                val list = dataList
                if (list != null) {
                    // A single row is both first and last, so it gets the header and the fully
                    // rounded background.
                    if (list.size == 1) {
                        view.findViewById<LinearLayout>(R.id.llWalletItemTitle).visibility =
                            View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.llWalletItem).background =
                            context?.getResources()?.getDrawable(R.drawable.clib_shape_rec_fill_white_r8)
                    } else {
                        // For example, with 3 rows, position 0 shows the header with top corners,
                        // 1 hides the header with the plain background, and 2 hides it with bottom
                        // corners.
                        if (position == 0) {
                            view.findViewById<LinearLayout>(R.id.llWalletItemTitle).visibility =
                                View.VISIBLE
                            view.findViewById<LinearLayout>(R.id.llWalletItem).background =
                                context?.getResources()
                                    ?.getDrawable(R.drawable.mine_wallet_white_top_r8)
                        } else {
                            if (position == list.size - 1) {
                                view.findViewById<LinearLayout>(R.id.llWalletItemTitle).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.llWalletItem).background =
                                    context?.getResources()
                                        ?.getDrawable(R.drawable.mine_wallet_white_bottom_r8)
                            } else {
                                view.findViewById<LinearLayout>(R.id.llWalletItemTitle).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.llWalletItem).background =
                                    context?.getResources()
                                        ?.getDrawable(R.drawable.mine_wallet_white)
                            }
                        }
                    }
                }
                // Skipped when context is null, which leaves the title with its previous colour.
                context?.let {
                    // The title is red only when status equals the type of
                    // WalletWithdrawTypeEnum.提现失败, and black_333 otherwise.
                    if (child.status == WalletWithdrawTypeEnum.提现失败.type) {
                        view.findViewById<TextView>(R.id.tvWalletItemTitle)
                            .setTextColor(ContextCompat.getColor(it, R.color.clib_color_f81b1b))
                    } else {
                        view.findViewById<TextView>(R.id.tvWalletItemTitle)
                            .setTextColor(ContextCompat.getColor(it, R.color.black_333))
                    }
                }

                itemView.findViewById<TextView>(R.id.tvWalletItemTitle).text = child.typeName
                itemView.findViewById<TextView>(R.id.tvWalletItemDate).text = child.createTime
                // Only type "WITHDRAW" gets a minus sign, and every other type gets a plus. For
                // example, amountText "12.50" with WITHDRAW shows "-12.50元".
                if (child.type == "WITHDRAW") {
                    itemView.findViewById<TextView>(R.id.tvWalletItemMoney).text =
                        "-" + child.amountText + "元"
                } else {
                    itemView.findViewById<TextView>(R.id.tvWalletItemMoney).text =
                        "+" + child.amountText + "元"
                }

                // The listener is replaced on every bind so it captures this child and not a row
                // this holder showed earlier.
                itemView.findViewById<LinearLayout>(R.id.llWalletItem).setOnClickListener {
                    next.invoke(child)
                }
            }

        }
    }

}
