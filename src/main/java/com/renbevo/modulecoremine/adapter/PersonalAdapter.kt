/*
 * Shows PersonResult rows as a title with either an editable field or a read-only value, an
 * optional arrow, and one of two dividers. upData uses isCanEdit to choose the right-side widget.
 * It connects the EditText to the row's inputListenerResult through the adapter's single
 * EditTextBinder. Taps go through PersonalItemClickListener to the row's clickBack. Both branches
 * set the visibility of both widgets, so a reused holder never shows both the EditText and the
 * TextView.
 */
package com.renbevo.modulecoremine.adapter

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorlatra.commonlibrary.utils.edit.EditTextBinder
import com.renbevo.module_base_component.commom.base.BaseOtherRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.result.PersonResult

class PersonalAdapter(context: Context, dataList: MutableList<PersonResult>?) :
    BaseOtherRecycleAdapter<PersonResult>(context, dataList) {
    /**
     * Pixel values from dp2pxAuto(7f), with groupSpacing below from dp2pxAuto(12f).
     */
    var itemSpacing: Int = context.dp2pxAuto(7f)
    var groupSpacing: Int = context.dp2pxAuto(12f)
    /**
     * One binder is shared by every holder's EditText in this adapter.
     */
    var manager = EditTextBinder { false }

    init {
        mOnItemClickListener = PersonalItemClickListener(dataList)
    }

    override fun getLayoutRes(): Int {
        return R.layout.mine_item_personal
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<PersonResult> {
        return object : BaseRecycleViewHolder<PersonResult>(view) {
            override fun upData(position: Int, child: PersonResult) {
                itemView.findViewById<TextView>(R.id.tvItemPersonalTitle).text = child.title
                // The arrow is removed from layout with GONE when the row isn't clickable.
                itemView.findViewById<ImageView>(R.id.ivItemPersonalRight)
                    .visibility =
                    if (child.isShowClick) View.VISIBLE else View.GONE
                if (child.isCanEdit) {//可编辑
                    itemView.findViewById<TextView>(R.id.tvItemPersonalRight).visibility = View.GONE
                    itemView.findViewById<EditText>(R.id.etItemPersonalRight).visibility =
                        View.VISIBLE
                    itemView.findViewById<EditText>(R.id.etItemPersonalRight).hint =
                        child.hintText
                    // Binding happens only when the row has a listener, and the row position is
                    // passed along with the EditText. The trailing block is empty.
                    child.inputListenerResult?.let {
                        manager.bind(
                            itemView.findViewById<EditText>(R.id.etItemPersonalRight),
                            it,
                            position
                        ) {

                        }
                    }

                } else {
                    itemView.findViewById<EditText>(R.id.etItemPersonalRight).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvItemPersonalRight).visibility =
                        View.VISIBLE
                    // This hint appears when the TextView's text is empty.
                    itemView.findViewById<TextView>(R.id.tvItemPersonalRight).hint =
                        child.hintText
                    itemView.findViewById<TextView>(R.id.tvItemPersonalRight).text =
                        StringUtls.getFitString(child.result)
                }
                // Page rows swap the normal divider for the page divider, and exactly one of the
                // two is visible after binding.
                if (child.isPage) {
                    itemView.findViewById<View>(R.id.vItemPersonalLine).visibility = View.GONE
                    itemView.findViewById<View>(R.id.vItemPersonalPageLine).visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<View>(R.id.vItemPersonalPageLine).visibility = View.GONE
                    itemView.findViewById<View>(R.id.vItemPersonalLine).visibility = View.VISIBLE
                }

            }
        }
    }

    class PersonalItemClickListener(private val list: List<PersonResult>?) :
        BaseRecycleViewHolder.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Uses the same condition as MineItemClickListener, so the callback runs only when
            // isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return
            // A null list or null clickBack does nothing, and an index past the end of the list
            // throws.
            list?.get(position)?.clickBack?.invoke()//点击事件
        }
    }

}
