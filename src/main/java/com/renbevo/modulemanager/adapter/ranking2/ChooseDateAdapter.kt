/*
 * Binds a row of date choices, drawing the entry whose isSelect is true in bold and the others in
 * normal weight. compactStyle picks between two looks: compact clears the background and uses a
 * blue and grey pair, and the other keeps the layout's background and uses its own pair. Taps
 * report the position and item to nextListener. The adapter never changes isSelect itself, so the
 * caller must update the data and refresh for the highlight to move.
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.ChooseDateBean
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import kotlinx.android.synthetic.main.manager_item_choose_date_tag.view.*

class ChooseDateAdapter(
    compactStyle: Boolean,
    context: Context,
    list: ArrayList<ChooseDateBean>?,
    var nextListener: (Int, item: ChooseDateBean) -> Unit
) :
    BaseRecycleAdapter<ChooseDateBean>(context, list) {

    // Set once from the constructor argument in init; a later change shows on the next bind.
    var compactStyle = false

    init {
        this.compactStyle = compactStyle
    }

    override fun getLayoutRes(): Int {
        return R.layout.manager_item_choose_date_tag
    }


    override fun createViewHolder(view: View): BaseRecycleViewHolder<ChooseDateBean> {
        return object : BaseRecycleViewHolder<ChooseDateBean>(view) {
            override fun upData(position: Int, child: ChooseDateBean) {
                itemView.apply {
                    // Compact mode sets a transparent background; the other branch sets none, so
                    // the layout's background stays.
                    if (compactStyle) {
                        tvItemDate.setBackgroundResource(R.color.clib_transparent)
                        // isSelect is compared with true, so null counts as not selected.
                        if (child.isSelect == true) {
                            tvItemDate.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            tvItemDate.setTextColor(ContextCompat.getColor(context, R.color.clib_color_4A6DDB))
                        } else {
                            tvItemDate.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            tvItemDate.setTextColor(ContextCompat.getColor(context, R.color.clib_color_666666))
                        }
                    } else {
                        if (child.isSelect == true) {
                            tvItemDate.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            tvItemDate.setTextColor(ContextCompat.getColor(context, R.color.clib_color_765f3f))
                        } else {
                            tvItemDate.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            tvItemDate.setTextColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                        }
                    }
                    tvItemDate.text = StringUtls.getFitString(child.dateTitle)
                    // Also sets the view's selected state, so any state-based drawable on it
                    // follows the same flag.
                    tvItemDate.isSelected = child.isSelect == true
                    setOnClickListener {
                        // Taps go on only when Utils.isFastDoubleClick() returns true.
                        if (!Utils.isFastDoubleClick()){
                            return@setOnClickListener
                        }
                        // position is the one passed to upData at bind time and is not read again
                        // at click time, so it matches the list as of the last bind.
                        nextListener(position, child)
                    }
                }
            }

        }
    }
}
